/*
 * Edits the market watch settings: scrips per page, one of four column orientations, and which
 * exchange index tickers appear, all kept in the "MVMPreferences" store shared with
 * Setting_Orientation. loadSettings fills the widgets from stored values, and the orientation
 * button opens a dialog whose choice is held in m_nOrientationIndex until Save. saveSettings
 * validates the page size and writes all values. After a successful commit it copies them into
 * AppConstants and rebuilds AppConstants.indexList. Picking the fourth entry also opens
 * Setting_Orientation, which stores its own column slots and ORIENTATION 3.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.pelvelor.android.R;

import common.AppConstants;

public class Settings extends Activity {

	EditText txtNoOfScrip;
	Button btnOrientation;
	Button btnSave;
	AlertDialog alert;
	SharedPreferences m_sharedPreferences;
	CheckBox chkbxShowBSE, chkbxShowNSE, chkbxShowMCX, chkbxShowMCXSX;
	ListView listView;
	Spinner spinnerOrientation;

	/**
	 * Index into l_strOrientation and the value stored under ORIENTATION; 3 means the custom
	 * layout.
	 */
	int m_nOrientationIndex = 0;

	/**
	 * Array positions are the stored orientation numbers, so the order must not change;
	 * loadSettings indexes this array with the stored value directly.
	 */
	String[] l_strOrientation = { "Std BP AP LTP BQ AQ LUT",
			"Cust1 High Low LTP Open NtChg LUT", "Cust2 BP AP LTP High Low NtChg",
			"Custom" };

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.settings);

			txtNoOfScrip = (EditText) findViewById(R.id.settings_scripsnumber_txtfld);
			btnOrientation = (Button) findViewById(R.id.settings_btnorientation);
			chkbxShowBSE = (CheckBox) findViewById(R.id.settings_bse_index);
			chkbxShowNSE = (CheckBox) findViewById(R.id.settings_nse_index);
			chkbxShowMCX = (CheckBox) findViewById(R.id.settings_mcx_index);
			chkbxShowMCXSX = (CheckBox) findViewById(R.id.settings_mcxsx_index);
			btnOrientation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Settings.this);
					builder.setTitle("Select");
					builder.setItems(l_strOrientation,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int item) {
									// Both branches record the choice, and the custom one also
									// opens the column picker at once. Nothing is persisted until
									// Save.
									if(item == 3)	{
										// custom orientation list 		
										startActivity(new Intent(Settings.this, Setting_Orientation.class));
										btnOrientation.setText(l_strOrientation[item]);
										m_nOrientationIndex = item;
										
									} else {
										
										btnOrientation.setText(l_strOrientation[item]);
										m_nOrientationIndex = item;
									}
									
								}
							});
					alert = builder.create();
					// The adapter is set when the dialog is shown, after create, once its list
					// view exists.
					alert.setOnShowListener(new DialogInterface.OnShowListener(){
						@Override
						public void onShow(DialogInterface alertType) {
							listView = (((AlertDialog)alertType).getListView());
	    					// Specifying the Array and its context
	    					listView.setAdapter(
	    					new ListViewAdapter(Settings.this, 
	    							R.layout.custom_list_view_row,
	    							l_strOrientation,
	    							20,
	    							0));
						}
					});
					alert.show();
				}
			});

			// Runs before the save button is wired. An exception anywhere in this block is caught
			// and the rest of setup is skipped.
			loadSettings();

			btnSave = (Button) findViewById(R.id.settings_btnsave);
			btnSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					saveSettings();
				}
			});

		} catch (Exception e) {
		}
	}
	
	@Override
	public void onResume()	{
		super.onResume();

		// Attaches the save listener again here so Save works even if onCreate stopped early.
		btnSave = (Button) findViewById(R.id.settings_btnsave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				saveSettings();
			}
		});
	}

	/**
	 * The value 5 is only an initial value; an empty or non-numeric field ends the method with a
	 * toast before anything is stored.
	 */
	public void saveSettings() {
		int l_nScripsPerPage = 5;
		try {
			l_nScripsPerPage = Integer.parseInt(txtNoOfScrip.getText()
					.toString());
		} catch (Exception e) {
			Toast.makeText(
					this,
					"Settings can not be saved. Please enter number of scrips per page.",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Accepts 3 to 9 inclusive; for example, 10 shows the range message and writes nothing.
		if (l_nScripsPerPage >= 3 && l_nScripsPerPage <= 9) {
			int l_nOrientation = 0;
			// Forces index 3 whenever the button shows the custom label, matching the value
			// Setting_Orientation stores.
			if (btnOrientation.getText().equals("Custom")) {
				m_nOrientationIndex = 3;
			}
			l_nOrientation = m_nOrientationIndex;

			m_sharedPreferences = getSharedPreferences(
					"MVMPreferences", Activity.MODE_PRIVATE);
			SharedPreferences.Editor p_Editor = m_sharedPreferences.edit();
			// Store the Orientation type of the Market Watch
			p_Editor.putInt("ORIENTATION", l_nOrientation);
			p_Editor.putInt("SCRIPPERPAGE", l_nScripsPerPage);

			p_Editor.putBoolean("BSEINDEX",
					chkbxShowBSE.isChecked());
			p_Editor.putBoolean("NSEINDEX",
					chkbxShowNSE.isChecked());
			p_Editor.putBoolean("MCXINDEX",
					chkbxShowMCX.isChecked());
			p_Editor.putBoolean("MCXSXINDEX",
					chkbxShowMCXSX.isChecked());

			if (p_Editor.commit()) {
				AppConstants.iOrientation = l_nOrientation;

				AppConstants.iNoOfScripsPerPageInMW = l_nScripsPerPage;

				// save Settings and accordingly display Indices
				AppConstants.indexList.clear();
				int ctr = 0;
				if (AppConstants.bMCXIndex) {
					AppConstants.bShowMCXIndexSettings = chkbxShowMCX.isChecked();
					if (chkbxShowMCX.isChecked()) {
						Index index = new Index("4944:0", "MCX COMDEX");
						AppConstants.indexList.put(ctr, index);
						ctr++;
					}
				}
				if (AppConstants.bBSEIndex) {
					AppConstants.bShowBSEIndexSettings = chkbxShowBSE.isChecked();
					if (chkbxShowBSE.isChecked()) {
						Index index = new Index("658:0", "SENSEX");
						AppConstants.indexList.put(ctr, index);
						ctr++;
					}
				}
				if (AppConstants.bNSEIndex) {
					AppConstants.bShowNSEIndexSettings = chkbxShowNSE.isChecked();
					if (chkbxShowNSE.isChecked()) {
						Index index = new Index("3556:0", "NIFTY");
						AppConstants.indexList.put(ctr, index);
						ctr++;
					}
				}
				if (AppConstants.bMCXSXIndex) {
					AppConstants.bShowMCXSXIndexSettings = chkbxShowMCXSX.isChecked();
					if (chkbxShowMCXSX.isChecked()) {
						Index index = new Index("12674:0", "SX40");
						AppConstants.indexList.put(ctr, index);
						ctr++;
					}
				}
				Toast.makeText(this, "Settings saved", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this,
					"Number of scrips per page should be between 3 to 9",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	public void loadSettings() {
		m_sharedPreferences = getSharedPreferences(
				"MVMPreferences", Activity.MODE_PRIVATE);
		// Shows 5 when no page size has been saved.
		txtNoOfScrip
				.setText(""
						+ m_sharedPreferences.getInt(
								"SCRIPPERPAGE", 5));
		
		// Defaults to 2 when absent. A stored value outside 0 to 3 throws on the array lookup
		// below.
		m_nOrientationIndex = m_sharedPreferences.getInt(
				"ORIENTATION", 2);
		btnOrientation
				.setText(l_strOrientation[m_sharedPreferences.getInt(
								"ORIENTATION",
								2)]);

		// Checkboxes for disabled exchanges keep their layout visibility and state. Enabled ones
		// default to checked when no value is stored.
		if (AppConstants.bBSEIndex) {
			chkbxShowBSE.setVisibility(View.VISIBLE);
			chkbxShowBSE.setChecked(m_sharedPreferences.getBoolean(
					"BSEINDEX", true));
		}

		if (AppConstants.bNSEIndex) {
			chkbxShowNSE.setVisibility(View.VISIBLE);
			chkbxShowNSE.setChecked(m_sharedPreferences.getBoolean(
					"NSEINDEX", true));
		}

		if (AppConstants.bMCXIndex) {
			chkbxShowMCX.setVisibility(View.VISIBLE);
			chkbxShowMCX.setChecked(m_sharedPreferences.getBoolean(
					"MCXINDEX", true));
		}

		if (AppConstants.bMCXSXIndex) {
			chkbxShowMCXSX.setVisibility(View.VISIBLE);
			chkbxShowMCXSX.setChecked(m_sharedPreferences.getBoolean(
					"MCXSXINDEX", true));
		}
	}
}
