/*
 * Shows the active price alerts from the shared profile list and lets the user change or remove
 * one through a long-press menu. The menu's "Modify" item opens a form that is prefilled from the
 * row's description, and its Set button validates the form and sends an add request. The "Remove"
 * item sends a remove request at once. Both requests go through AppConstants.sendrequest. Each
 * network update then reloads the list, turns the long-press menu back on and shows the message as
 * a toast.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelor.android.R;

import common.AppConstants;
import common.TagData;
import common.Utilities;

public class Alerts extends Activity implements NetworkCallListener {
	ListView listview;
	public NetworkCallTask networkCallTask;
	/**
	 * Rows from getAlerts(). Column 0 is the raw description and column 1 is the key passed to
	 * getAlert. List position i shows row i.
	 */
	String m_strData[][];
	/**
	 * Set by showAlertDialog and cancelled by validateAndSetAlert after a successful send, so Set
	 * must only be reachable from a dialog created here.
	 */
	AlertDialog alertPopup = null;
	Button btnHistory;
	/**
	 * Cleared by removeAlert and set back to true in onNetworkCallUpdate, so the menu cannot be
	 * opened again while a remove is waiting for its reply.
	 */
	boolean m_bshowContextMenu = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {			
			setContentView(R.layout.alerts);

			btnHistory = (Button) findViewById(R.id.alerts_btnHistory);
			btnHistory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showAlertHistory();
				}
			});

			this.listview = (ListView) this.findViewById(R.id.alerts_listview);
			listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// arg2 is the list position. It indexes m_strData directly because
					// updateListView builds the adapter from the same array in the same order.
					String f_strKey = m_strData[arg2][1];
					String f_strDesc = m_strData[arg2][0];

					if (m_bshowContextMenu) {
						showContextMenu(f_strKey, f_strDesc);
					}
					return false;
				}
			});

			updateListView();

			networkCallTask = new NetworkCallTask(this);

			MVMConstants.alerts = this;
		} catch (Exception ex) {
		}
	}

	private void showAlertHistory() {
		Intent alerthistory = new Intent(this, AlertHistory.class);
		startActivity(alerthistory);
	}

	/**
	 * Only the displayed copy has '*' replaced. m_strData keeps the raw description, which
	 * showAlertDialog and GetAlertDirection later search for '>', '<' or '='.
	 */
	private void updateListView() {
		m_strData = AppConstants.profilelist.getAlerts();
		String[] l_strTemp = new String[m_strData.length];

		for (int i = 0; i < l_strTemp.length; i++) {
			l_strTemp[i] = m_strData[i][0];
			if (l_strTemp[i].contains("*")) {
				l_strTemp[i] = l_strTemp[i].replace("*", " ");
			}
		}

		this.listview.setAdapter(new ListViewAdapter(this,
				R.layout.custom_list_view_row, l_strTemp, 20, 1));
		Utilities.runLayoutAnimation(this, listview);
	}

	/**
	 * Item 0 is Modify and item 1 is Remove, following the order of Commands. The list adapter is
	 * replaced in onShow, after the dialog has built its list, so the rows use
	 * custom_list_view_row while the setItems handler still maps positions 0 and 1.
	 */
	private void showContextMenu(final String f_strKey, final String f_strDesc) {
		final String[] Commands = new String[] { "Modify", "Remove" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(Commands, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					showAlertDialog(f_strKey, f_strDesc);
				} else if (item == 1) {
					removeAlert(f_strKey, f_strDesc);
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface alert) {
				ListView llistView = ((AlertDialog) alert).getListView();
				llistView.setAdapter(new ListViewAdapter(Alerts.this,
						R.layout.custom_list_view_row, Commands, 20, 0));
			}
		});
		alert.show();
	}

	/**
	 * Checks for '>' first, then '<', then '='. For example, "X>100" gives "10", "X<100" gives
	 * "11", "X=100" gives "12", and text with none of these gives "0". These are the same codes
	 * validateAndSetAlert builds for the LTP type with directions 0, 1 and 2.
	 */
	private String GetAlertDirection(String f_strScripDesc) {
		return f_strScripDesc.contains(">") ? "10" : f_strScripDesc
				.contains("<") ? "11" : f_strScripDesc.contains("=") ? "12"
				: "0";
	}

	/**
	 * Turns off the long-press menu until the next update arrives. It then sends the stored
	 * segment, instrument, key and already-scaled price, with a direction code rebuilt from the
	 * description and a final argument of 2 (validateAndSetAlert sends 1). The direction code is
	 * also saved in AppConstants.strRequestString.
	 */
	private void removeAlert(String f_strKey, String f_strDesc) {
		m_bshowContextMenu = false;
		TagData l_objTagData = AppConstants.profilelist.getAlert(f_strKey);
		AppConstants.strRequestString = GetAlertDirection(f_strDesc);
		AppConstants.sendrequest.sendAddOrRemoveAlertRequest(
				l_objTagData.iSegmentId, l_objTagData.iInstrumentId,
				l_objTagData.strKeyOfData,
				Integer.parseInt(GetAlertDirection(f_strDesc)),
				l_objTagData.iPrice, 2);
	}

	/**
	 * Checks run in this order: type, direction, empty price, unparsable or zero price, alert
	 * limit. The first check that fails shows a toast and returns false, and the dialog stays
	 * open. A value of -1 is what getCheckedRadioButtonId returns when nothing in the group is
	 * checked.
	 */
	private boolean validateAndSetAlert(String f_strKey, int f_nType,
			int f_nDirection, String f_strPrice) {
		boolean bisValidAndSet = false;
		try {
			TagData l_objTagData = AppConstants.profilelist.getAlert(f_strKey);
			Double l_nPrice = 0.0;
			if (f_nType == -1) {
				Toast.makeText(this, "Select alert type", Toast.LENGTH_SHORT)
						.show();
				return false;
			}

			if (f_nDirection == -1) {
				Toast.makeText(this, "Select alert direction",
						Toast.LENGTH_SHORT).show();
				return false;
			}

			if (f_strPrice.trim().equals("")) {
				Toast.makeText(this, "Please enter price", Toast.LENGTH_SHORT)
						.show();
				return false;
			} else {
				try {
					// Text that parseDouble rejects, such as "abc", goes to the inner catch. A
					// parsed 0 or 0.0 is rejected separately.
					l_nPrice = Double.parseDouble(f_strPrice);
					if (l_nPrice == 0) {
						Toast.makeText(this, "Alert price can not be zero",
								Toast.LENGTH_SHORT).show();
						return false;
					}
				} catch (Exception ex) {
					Toast.makeText(this, "Please enter proper price",
							Toast.LENGTH_SHORT).show();
					return false;
				}
			}

			// The limit of five only blocks new scrips. With five alerts already stored, an alert
			// whose key already exists can still be modified.
			if (AppConstants.profilelist.getNoOfAlerts() == 5
					&& !AppConstants.profilelist
							.ifAlertExists(l_objTagData.strKeyOfData)) {
				Toast.makeText(this, "Maximum 5 scrips can be set for alert",
						Toast.LENGTH_SHORT).show();
				return false;
			}

			// Radio button ids are turned into codes: LTP becomes type 0, and greater than, less
			// than and equal to become directions 0, 1 and 2.
			if (f_nType == R.id.setalert_rdbtn_LTP) {
				f_nType = 0;
			}

			if (f_nDirection == R.id.setalert_rdbtn_greaterthan) {
				f_nDirection = 0;
			} else if (f_nDirection == R.id.setalert_rdbtn_lesserthan) {
				f_nDirection = 1;
			} else if (f_nDirection == R.id.setalert_rdbtn_equalto) {
				f_nDirection = 2;
			}
			// Converts the price to an integer in the scrip's units. For example, 123.45 with
			// iDivisionFactor 2 becomes 12345.0, which Math.round turns into 12345.
			l_nPrice = l_nPrice * Math.pow(10, l_objTagData.iDivisionFactor);

			// The condition code joins the digit (type + 1) with the direction digit, so LTP with
			// less than gives "1" + "1", which is 11.
			AppConstants.sendrequest.sendAddOrRemoveAlertRequest(
					l_objTagData.iSegmentId, l_objTagData.iInstrumentId,
					l_objTagData.strKeyOfData,
					Integer.parseInt("" + (f_nType + 1) + f_nDirection),
					(int) Math.round(l_nPrice), 1);

			// Runs only after the request has been handed off. An exception anywhere above goes to
			// the outer catch, so the method returns false and the dialog stays open.
			alertPopup.cancel();
			bisValidAndSet = true;

		} catch (Exception ex) {
		}

		return bisValidAndSet;
	}

	/**
	 * Does nothing if no TagData exists for the key. LTP is always checked. The text after the
	 * first comparison sign becomes the price, and the matching direction button is checked; for
	 * example, "X>105.5" puts "105.5" in the box and checks greater than. An exception while
	 * building the form is printed, and the dialog is not shown.
	 */
	private void showAlertDialog(final String f_strKey, String f_strDesc) {
		TagData l_objTagData = AppConstants.profilelist.getAlert(f_strKey);
		if (l_objTagData != null) {
			try {
				final View textEntryView = LayoutInflater.from(this).inflate(
						R.layout.setalert_dialog, null);

				Button l_btn = (Button) textEntryView
						.findViewById(R.id.setalert_btn_set);
				// The handler reads the form when Set is clicked, so the user's edits after
				// prefilling are what get validated. Its boolean result is ignored because
				// validateAndSetAlert shows its own toasts and closes the dialog itself.
				l_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						int l_nAlertType = ((RadioGroup) textEntryView
								.findViewById(R.id.setalert_dialog_alerttype))
								.getCheckedRadioButtonId();
						int l_nAlertDirection = ((RadioGroup) textEntryView
								.findViewById(R.id.setalert_dialog_direction))
								.getCheckedRadioButtonId();
						String l_strPrice = ((TextView) textEntryView
								.findViewById(R.id.setalert_dialog_price))
								.getText().toString();
						validateAndSetAlert(f_strKey, l_nAlertType,
								l_nAlertDirection, l_strPrice);
					}
				});

				TextView l_tv = (TextView) textEntryView
						.findViewById(R.id.setalert_dialog_scripname);
				l_tv.setText(l_objTagData.strScripDesc);

				RadioButton l_rdb = (RadioButton) textEntryView
						.findViewById(R.id.setalert_rdbtn_LTP);
				l_rdb.setChecked(true);

				String l_strAlertDesc;
				l_strAlertDesc = f_strDesc;
				if (l_strAlertDesc.contains(">")) {
					String[] l_strAlertDescPrice = l_strAlertDesc.split(">");
					EditText edit = (EditText) textEntryView
							.findViewById(R.id.setalert_dialog_price);
					edit.setText(l_strAlertDescPrice[1]);
					RadioButton l_rdb_alertneedletter = (RadioButton) textEntryView
							.findViewById(R.id.setalert_rdbtn_greaterthan);
					l_rdb_alertneedletter.setChecked(true);
				} else if (l_strAlertDesc.contains("<")) {
					String[] l_strAlertDescPrice = l_strAlertDesc.split("<");
					EditText edit = (EditText) textEntryView
							.findViewById(R.id.setalert_dialog_price);
					edit.setText(l_strAlertDescPrice[1]);
					RadioButton l_rdb_alertneedletter = (RadioButton) textEntryView
							.findViewById(R.id.setalert_rdbtn_lesserthan);
					l_rdb_alertneedletter.setChecked(true);
				} else if (l_strAlertDesc.contains("=")) {
					String[] l_strAlertDescPrice = l_strAlertDesc.split("=");
					EditText edit = (EditText) textEntryView
							.findViewById(R.id.setalert_dialog_price);
					edit.setText(l_strAlertDescPrice[1]);

					RadioButton l_rdb_alertneedletter = (RadioButton) textEntryView
							.findViewById(R.id.setalert_rdbtn_equalto);
					l_rdb_alertneedletter.setChecked(true);
				}

				// create the dialog here
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setView(textEntryView);
				builder.setTitle("Modify Alert");

				// Kept in the field so validateAndSetAlert can cancel this dialog once the request
				// has been sent.
				alertPopup = builder.create();
				alertPopup.setCancelable(true);
				alertPopup.show();
			} catch (Exception ex) {
				System.out.println(ex.toString());
			}
		}
	}

	@Override
	public void onNetworkCallComplete(Message msg) {
	}

	@Override
	public void onNetworkCallStart() {
	}

	/**
	 * This is the only listener callback with a body. Each update reloads m_strData and the list
	 * from the profile list and turns the long-press menu back on before the trimmed message is
	 * shown.
	 */
	@Override
	public void onNetworkCallUpdate(String updateMsg) {
		updateListView();
		m_bshowContextMenu = true;

		Toast.makeText(this, updateMsg.trim(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNetworkCallCancel() {
	}
}
