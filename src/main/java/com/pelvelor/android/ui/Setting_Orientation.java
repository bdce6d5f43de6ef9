/*
 * Lets the user build a custom market watch layout by choosing exactly six columns, which fill six
 * ordered slots shown in txt1 to txt6. Each checkbox click goes through CheckBoxSelected to
 * FillValue, which either removes that column from its slot or puts it in the first empty one. The
 * box's checked state is then set from that outcome. saveSettings writes the six slots as Rate1 to
 * Rate6, with ORIENTATION 3, into the "MVMPreferences" store. loadSettings, called from onCreate
 * before the save button is wired, reads them back and checks the matching boxes.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelor.android.R;

import common.AppConstants;

public class Setting_Orientation extends Activity {
	/**
	 * Six slot views in display order; an empty text means the slot is free.
	 */
	TextView txt1, txt2, txt3, txt4, txt5, txt6;
	CheckBox chkbxBP, chkbxBQ, chkbxAP, chkbxAQ, chkbxLTP, chkbxLUT, chkbxOpen,
			chkbxHign, chkbxLow, chkbxNetChg;
	Button btnSave;
	/**
	 * Reassigned from getSharedPreferences on each load and save rather than kept between calls.
	 */
	SharedPreferences m_sharedPreferences;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_orientation);
		chkbxBP = (CheckBox) findViewById(R.id.settings_orientation_bidprice);
		chkbxBP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBoxSelected(v, chkbxBP);
			}
		});
		chkbxBQ = (CheckBox) findViewById(R.id.settings__orientation_bidqty);
		chkbxBQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBoxSelected(v, chkbxBQ);
			}
		});
		chkbxAP = (CheckBox) findViewById(R.id.settings__orientation_askprice);
		chkbxAP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBoxSelected(v, chkbxAP);
			}
		});
		chkbxAQ = (CheckBox) findViewById(R.id.settings__orientation_askqty);
		chkbxAQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBoxSelected(v, chkbxAQ);
			}
		});
		chkbxLTP = (CheckBox) findViewById(R.id.settings__orientation_LTP);
		chkbxLTP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBoxSelected(v, chkbxLTP);
			}
		});
		chkbxLUT = (CheckBox) findViewById(R.id.settings__orientation_LUT);
		chkbxLUT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBoxSelected(v, chkbxLUT);
			}
		});
		chkbxOpen = (CheckBox) findViewById(R.id.settings__orientation_open);
		chkbxOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBoxSelected(v, chkbxOpen);
			}
		});
		chkbxHign = (CheckBox) findViewById(R.id.settings__orientation_hign);
		chkbxHign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBoxSelected(v, chkbxHign);
			}
		});
		chkbxLow = (CheckBox) findViewById(R.id.settings__orientation_low);
		chkbxLow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBoxSelected(v, chkbxLow);
			}
		});
		chkbxNetChg = (CheckBox) findViewById(R.id.settings_orientation_netchg);
		chkbxNetChg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBoxSelected(v, chkbxNetChg);
			}
		});

		txt1 = (TextView) findViewById(R.id.Rate_1);
		txt2 = (TextView) findViewById(R.id.Rate_2);
		txt3 = (TextView) findViewById(R.id.Rate_3);
		txt4 = (TextView) findViewById(R.id.Rate_4);
		txt5 = (TextView) findViewById(R.id.Rate_5);
		txt6 = (TextView) findViewById(R.id.Rate_6);
		// Must run after all ten checkboxes and six slots are looked up, since it writes to both.
		loadSettings();
		btnSave = (Button) findViewById(R.id.settings_btnsave1);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				saveSettings();
			}
		});
	}

	/**
	 * Replaces the checked state the click just toggled with FillValue's result, so a box stays
	 * checked only while its column sits in a slot. With all six slots taken, clicking an
	 * unchecked box leaves it unchecked. The view argument is not used.
	 */
	private void CheckBoxSelected(View v, CheckBox chkBox) {
		CharSequence value = chkBox.getText();
		boolean b = FillValue(value);
		if (b)
			chkBox.setChecked(true);
		else
			chkBox.setChecked(false);
	}

	/**
	 * Searches slots 1 to 6 for the label, clearing the first match and returning false; only when
	 * no slot holds it does it fill the lowest-numbered empty slot and return true. For slots
	 * "LTP", "", "Open" and three empty, clicking High fills slot 2 and returns true, while
	 * clicking LTP clears slot 1 and returns false. A cleared slot leaves a gap that the next
	 * choice fills, so slot order is not click order. When all six are full and the label is
	 * absent, nothing changes and false is returned.
	 */
	public boolean FillValue(CharSequence value) {
		boolean ret = false;

		if (txt1.getText().equals(value)) {
			txt1.setText("");
		} else if (txt2.getText().equals(value)) {
			txt2.setText("");
		} else if (txt3.getText().equals(value)) {
			txt3.setText("");
		} else if (txt4.getText().equals(value)) {
			txt4.setText("");
		} else if (txt5.getText().equals(value)) {
			txt5.setText("");
		} else if (txt6.getText().equals(value)) {
			txt6.setText("");
		} else if (txt1.getText().length() == 0) {
			txt1.setText(value);
			ret = true;
		} else if (txt2.getText().length() == 0) {
			txt2.setText(value);
			ret = true;
		} else if (txt3.getText().length() == 0) {
			txt3.setText(value);
			ret = true;
		} else if (txt4.getText().length() == 0) {
			txt4.setText(value);
			ret = true;
		} else if (txt5.getText().length() == 0) {
			txt5.setText(value);
			ret = true;
		} else if (txt6.getText().length() == 0) {
			txt6.setText(value);
			ret = true;
		}
		return ret;
	}

	/**
	 * Saves only when all six slots are filled; otherwise it shows a prompt and writes nothing.
	 */
	public void saveSettings() {
		if ((txt1.getText().length() != 0) && (txt2.getText().length() != 0)
				&& (txt3.getText().length() != 0)
				&& (txt4.getText().length() != 0)
				&& (txt5.getText().length() != 0)
				&& (txt6.getText().length() != 0)) {

			m_sharedPreferences = getSharedPreferences(
					"MVMPreferences", Activity.MODE_PRIVATE);
			// The edits below are written together by the single commit call.
			SharedPreferences.Editor p_Editor = m_sharedPreferences.edit();

			// Store the Orientation type of the Market Watch
			p_Editor.putInt("ORIENTATION", 3);

			// Store the selected column of each rate position
			p_Editor.putString("Rate1",
					(String) txt1.getText());
			p_Editor.putString("Rate2",
					(String) txt2.getText());
			p_Editor.putString("Rate3",
					(String) txt3.getText());
			p_Editor.putString("Rate4",
					(String) txt4.getText());
			p_Editor.putString("Rate5",
					(String) txt5.getText());
			p_Editor.putString("Rate6",
					(String) txt6.getText());

			// The in-memory orientation and the confirmation toast follow only a successful
			// commit; a failed commit leaves both untouched and shows no message.
			if (p_Editor.commit()) {
				AppConstants.iOrientation = 3;
				Toast.makeText(this, "Settings saved", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(this, "Please select 6 Columns", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Missing keys load as empty strings, which leave their slot free and match no checkbox.
	 */
	public void loadSettings() {

		m_sharedPreferences = getSharedPreferences("MVMPreferences",
				Activity.MODE_PRIVATE);
		txt1.setText(m_sharedPreferences.getString(
				"Rate1", ""));
		CheckViewSelected(m_sharedPreferences.getString(
				"Rate1", ""));

		txt2.setText(m_sharedPreferences.getString(
				"Rate2", ""));
		CheckViewSelected(m_sharedPreferences.getString(
				"Rate2", ""));

		txt3.setText(m_sharedPreferences.getString(
				"Rate3", ""));
		CheckViewSelected(m_sharedPreferences.getString(
				"Rate3", ""));

		txt4.setText(m_sharedPreferences.getString(
				"Rate4", ""));
		CheckViewSelected(m_sharedPreferences.getString(
				"Rate4", ""));

		txt5.setText(m_sharedPreferences.getString(
				"Rate5", ""));
		CheckViewSelected(m_sharedPreferences.getString(
				"Rate5", ""));

		txt6.setText(m_sharedPreferences.getString(
				"Rate6", ""));
		CheckViewSelected(m_sharedPreferences.getString(
				"Rate6", ""));

	}

	/**
	 * Checks the box whose fixed label equals the stored value and never unchecks any. A value
	 * matching none of the ten labels, including an empty one, changes nothing, so its slot stays
	 * filled with no box checked.
	 */
	public void CheckViewSelected(String value) {

		if (value.equals("Bid Price")) {
			chkbxBP.setChecked(true);
		}
		if (value.equals("Bid Qty")) {
			chkbxBQ.setChecked(true);
		}
		if (value.equals("Ask Price")) {
			chkbxAP.setChecked(true);
		}
		if (value.equals("Ask Qty")) {
			chkbxAQ.setChecked(true);
		}
		if (value.equals("LTP")) {
			chkbxLTP.setChecked(true);
		}
		if (value.equals("LUT")) {
			chkbxLUT.setChecked(true);
		}
		if (value.equals("Open")) {
			chkbxOpen.setChecked(true);
		}
		if (value.equals("High")) {
			chkbxHign.setChecked(true);
		}
		if (value.equals("Low")) {
			chkbxLow.setChecked(true);
		}
		if (value.equals("Net Chg")) {
			chkbxNetChg.setChecked(true);
		}

	}
}
