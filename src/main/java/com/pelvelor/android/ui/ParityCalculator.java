/*
 * Drives a parity calculator screen: the user picks a symbol, base and future contracts, a
 * currency option and a fineness, types CIF, duty, bank cost and rate, and adds the entry to the
 * parity watch list. onCreate wires the widgets and calls onNetworkCallStart, which shows a
 * progress dialog and sends the parity request. onNetworkCallComplete dismisses the dialog and
 * fills the symbols from AppConstants.parityStore. That in turn fills the fields and contract
 * lists for the first symbol. The selection indexes kept in fields are what addToParityWatchList
 * reads when Add is pressed.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelor.android.R;

import common.AppConstants;

/**
 * As a NetworkCallListener it gets the request callbacks; only onNetworkCallStart and
 * onNetworkCallComplete do any work, and onNetworkCallStart is also called directly from onCreate.
 */
public class ParityCalculator extends Activity implements NetworkCallListener {

	// >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
	// GUI Elements.
	// >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

	Button m_btnSymbol, m_btnBaseContract, m_btnFutContract, m_btnCurrencyOption, m_btnFineness;
	/**
	 * Their text is read as-is by addToParityWatchList; showFieldsAsPerSymbol rewrites CIF, duty
	 * and bank cost through the same view ids each time the symbol changes.
	 */
	EditText m_edtvwCIF, m_edtvwCustDuty, m_edtvwBankCost, m_edtvwRate;
	/**
	 * Shows the watch list's record count as "n/5"; it is set on create and refreshed after each
	 * add.
	 */
	TextView txtvwNoOfRecords;

	// >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
	// Variables.
	// >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

	String[] m_strSymbol;
	/**
	 * Holds the base labels only, taken from column 0 of m_strBaseContractKeyValue, so index i in
	 * both arrays is the same contract.
	 */
	String[] m_strBaseContract;
	/**
	 * Holds the future labels from column 0 of m_strFutureContractKeyValue, index-aligned with it
	 * in the same way.
	 */
	String[] m_strFutureContract;
	/**
	 * Each row is {label, value}; addToParityWatchList sends both columns of the selected row.
	 */
	String[][] m_strBaseContractKeyValue, m_strFutureContractKeyValue;
	/**
	 * Hold the current selections. Symbol, base and future go back to 0 whenever their lists are
	 * rebuilt. The fineness default 6 matches the button's initial text m_strFineness[6], "995".
	 */
	int m_nSymbolIndex = 0, m_nCurrencyIndex = 0, m_nBaseIndex = 0, m_nFutureIndex = 0, m_nFinenessIndex = 6;
	/**
	 * The order matters: index 0 hides and clears the rate field, and each index also picks the
	 * same row of strUSDINR.
	 */
	String[] m_strCurrencyOptions = new String[] { "USDINRCOMP", "Other" };
	String[] m_strFineness = new String[] { "989", "990", "991", "992", "993", "994", "995", "996", "997", "998", "999" };

	ArrayAdapter<String> arrayAdapter;

	/**
	 * m_nCurrencyIndex chooses the row; column 0 and column 1 are both passed to addToParityWatch.
	 * For example, "Other" sends "Other" and "USDINR".
	 */
	final String[][] strUSDINR = new String[][] { { "USDINRCOMP", "17^1^4^6069:USDINRCOMP:0" }, { "Other", "USDINR" } };
	
	/**
	 * A new dialog replaces this on every startProgressBar call, so stopProgressBar dismisses only
	 * the latest one.
	 */
	private ProgressDialog popup;

	public NetworkCallTask networkCallTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.paritycalculator);

			// ######################################################################################################
			// ##INSTANTIATING OBJECT ======================================================
			// ######################################################################################################
			txtvwNoOfRecords = (TextView) findViewById(R.id.paritycalculator_records_txtvw);
			// Reads the count before any network data arrives, so MVMConstants.paritywatch must
			// already be set when this screen opens.
			txtvwNoOfRecords.setText(MVMConstants.paritywatch.getTotalNoOfRecords() + "/5");

			m_btnSymbol = (Button) findViewById(R.id.paritycalculator_symbol_btn);
			m_btnBaseContract = (Button) findViewById(R.id.paritycalculator_basecontract_btn);
			m_btnFutContract = (Button) findViewById(R.id.paritycalculator_futurecontract_btn);
			m_btnCurrencyOption = (Button) findViewById(R.id.paritycalculator_currencyoption_btn);
			m_btnFineness = (Button) findViewById(R.id.paritycalculator_fineness_btn);

			m_edtvwRate = (EditText) findViewById(R.id.paritycalculator_currencyrate_txtvw);
			m_edtvwBankCost = (EditText) findViewById(R.id.paritycalculator_bankcost);
			m_edtvwCustDuty = (EditText) findViewById(R.id.paritycalculator_custduty);
			m_edtvwCIF = (EditText) findViewById(R.id.paritycalculator_cif);
			// ######################################################################################################
			// ADD BUTTON =================================================================
			// ######################################################################################################
			Button btnAdd = (Button) findViewById(R.id.paritycalculator_add);
			btnAdd.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					addToParityWatchList();
				}
			});

			// ######################################################################################################
			// ##RESET BUTTON ==========================================================
			// ######################################################################################################
			Button btnReset = (Button) findViewById(R.id.paritycalculator_reset);
			btnReset.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Reset reloads the stored CIF, duty and bank cost and rebuilds the contract
					// lists for the current symbol, back at their first contracts.
					if (m_strSymbol != null) {
						showFieldsAsPerSymbol(m_nSymbolIndex);
					}
				}
			});

			// ######################################################################################################
			// ##WATCH BUTTON ==========================================================
			// ######################################################################################################
			Button btnWatch = (Button) findViewById(R.id.paritycalculator_watch);
			btnWatch.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showParityWatch();
				}
			});

			// Shows option 0 to match the default m_nCurrencyIndex of 0.
			m_btnCurrencyOption.setText(m_strCurrencyOptions[0]);

			m_btnCurrencyOption.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ParityCalculator.this);
					builder.setTitle("Select");
					builder.setItems(m_strCurrencyOptions, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							m_btnCurrencyOption.setText(m_strCurrencyOptions[item]);
							m_nCurrencyIndex = item;
							// For the first option the rate is hidden and emptied, so
							// addToParityWatchList sends an empty rate string. Any other option
							// shows the field and keeps whatever was typed.
							if (item == 0) {
								m_edtvwRate.setVisibility(View.INVISIBLE);
								m_edtvwRate.setText("");
							} else {
								m_edtvwRate.setVisibility(View.VISIBLE);
							}
						}
					});
					AlertDialog alert = builder.create();
					alert.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialog) {
							final ListView listView = ((AlertDialog) dialog).getListView();
							// Swaps in the custom row layout when the dialog shows. The same array
							// is passed in, so row positions still match the item index reported
							// to the setItems listener.
							listView.setAdapter(new ListViewAdapter(ParityCalculator.this, R.layout.custom_list_view_row, m_strCurrencyOptions, 20, 0));
						}
					});
					alert.show();

				}
			});

			// Index 6 is "995", matching the default m_nFinenessIndex.
			m_btnFineness.setText(m_strFineness[6]);

			m_btnFineness.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ParityCalculator.this);
					builder.setTitle("Select");
					builder.setItems(m_strFineness, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							m_btnFineness.setText(m_strFineness[item]);
							m_nFinenessIndex = item;
						}
					});
					AlertDialog alert = builder.create();
					alert.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialog) {
							final ListView listView = ((AlertDialog) dialog).getListView();
							listView.setAdapter(new ListViewAdapter(ParityCalculator.this, R.layout.custom_list_view_row, m_strFineness, 20, 0));
						}
					});
					alert.show();
				}
			});

			networkCallTask = new NetworkCallTask(this);
			// Publishes this instance globally before the request goes out.
			MVMConstants.paritycalculator = this;
			
			// The symbol, base and future arrays stay null until onNetworkCallComplete fills them.
			// Until then Reset does nothing, and Add fails and swallows the exception.
			onNetworkCallStart();
			
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
	}

	private void addToParityWatchList() {
		try {
			if (MVMConstants.paritywatch != null) {
				String l_strRate = m_edtvwRate.getText().toString();
				String l_strBankCost = m_edtvwBankCost.getText().toString();
				String l_strCustDuty = m_edtvwCustDuty.getText().toString();
				String l_strCIF = m_edtvwCIF.getText().toString();
				// Arguments are: currency index, currency name and value, rate, base label and
				// value, future label and value, symbol, CIF, duty, bank cost and fineness.
				// Fineness is sent even when its field is hidden for SILVER or COPPER.
				MVMConstants.paritywatch.addToParityWatch(m_nCurrencyIndex, strUSDINR[m_nCurrencyIndex][0], strUSDINR[m_nCurrencyIndex][1], l_strRate, m_strBaseContractKeyValue[m_nBaseIndex][0], m_strBaseContractKeyValue[m_nBaseIndex][1], m_strFutureContractKeyValue[m_nFutureIndex][0], m_strFutureContractKeyValue[m_nFutureIndex][1], m_strSymbol[m_nSymbolIndex], l_strCIF, l_strCustDuty, l_strBankCost, m_strFineness[m_nFinenessIndex]);
			}
			// Refreshes the "n/5" count so it matches the list after the add.
			txtvwNoOfRecords.setText(MVMConstants.paritywatch.getTotalNoOfRecords() + "/5");
		} catch (Exception ex) {
		}
	}

	// ######################################################################################################
	// ONNETWORKCALLCANCEL ###########################################################
	// ######################################################################################################

	public void onNetworkCallCancel() {
	}

	// ######################################################################################################
	// ONNETWORKCALLCOMPLETE ###########################################################
	// ######################################################################################################

	public void onNetworkCallComplete(Message msg) {
		// Dismisses the dialog before the views are filled, so the lists are usable as soon as
		// they appear.
		stopProgressBar();
		// The symbol data is read from AppConstants.parityStore, not from msg.
		setSymbolSpinnerData();
	}

	// ######################################################################################################
	// ONNETWORKCALLSTART ###########################################################
	// ######################################################################################################

	public void onNetworkCallStart() {
		startProgressBar();
		// The dialog is shown first so it covers the wait. The request itself carries no
		// parameters from this screen.
		AppConstants.sendrequest.sendParityCalcRequest();
	}

	// ######################################################################################################
	// ONNETWORKCALLUPDATE ###########################################################
	// ######################################################################################################

	public void onNetworkCallUpdate(String updateMsg) {
	}

	// ######################################################################################################
	// ##SYMBOL INITIALIZATION ========================================================
	// ######################################################################################################
	private void setSymbolSpinnerData() {
		// Expects at least one key, since index 0 is read right away and becomes the selected
		// symbol.
		m_strSymbol = AppConstants.parityStore.getKeys();
		m_btnSymbol.setText(m_strSymbol[0]);
		m_nSymbolIndex = 0;
		showFieldsAsPerSymbol(m_nSymbolIndex);
		// Each completion sets this listener again, replacing the previous one. The dialog reads
		// m_strSymbol when clicked, so it always lists the latest keys.
		m_btnSymbol.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ParityCalculator.this);
				builder.setTitle("Select");
				builder.setItems(m_strSymbol, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						m_btnSymbol.setText(m_strSymbol[item]);
						m_nSymbolIndex = item;
						showFieldsAsPerSymbol(item);
					}
				});
				AlertDialog alert = builder.create();
				alert.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						final ListView listView = ((AlertDialog) dialog).getListView();
						listView.setAdapter(new ListViewAdapter(ParityCalculator.this, R.layout.custom_list_view_row, m_strSymbol, 20, 0));
					}
				});
				alert.show();
			}
		});
	}

	private void showFieldsAsPerSymbol(int f_nSymbolIndex) {
		// Trimming and uppercasing lets the store lookup and the GOLD/SILVER/COPPER checks match
		// entries such as " gold " as "GOLD". The contract lookups at the end use the raw entry
		// instead.
		String l_strSymbolName = m_strSymbol[f_nSymbolIndex].trim().toUpperCase();
		// Expects at least three values: [0] CIF, [1] customs duty, [2] bank cost.
		String[] l_strCIFCustDutyBankCost = AppConstants.parityStore.getCIFCustDutyBankCost(l_strSymbolName);
		((EditText) findViewById(R.id.paritycalculator_cif)).setText(l_strCIFCustDutyBankCost[0]);
		((EditText) findViewById(R.id.paritycalculator_custduty)).setText(l_strCIFCustDutyBankCost[1]);
		((EditText) findViewById(R.id.paritycalculator_bankcost)).setText(l_strCIFCustDutyBankCost[2]);

		// GOLD shows all four rows. SILVER hides fineness. COPPER hides all four and empties the
		// three fields. Any other symbol keeps the visibility left by the previous selection.
		// INVISIBLE keeps the rows' space in the layout.
		if (l_strSymbolName.equals("GOLD")) {
			findViewById(R.id.paritycalculator_cif_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.paritycalculator_custduty_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.paritycalculator_bankcost_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.paritycalculator_fineness_layout).setVisibility(View.VISIBLE);
		} else if (l_strSymbolName.equals("SILVER")) {
			findViewById(R.id.paritycalculator_cif_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.paritycalculator_custduty_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.paritycalculator_bankcost_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.paritycalculator_fineness_layout).setVisibility(View.INVISIBLE);
		} else if (l_strSymbolName.equals("COPPER")) {
			// The store values just written are blanked for COPPER, so Add sends empty CIF, duty
			// and bank cost.
			findViewById(R.id.paritycalculator_cif_layout).setVisibility(View.INVISIBLE);
			findViewById(R.id.paritycalculator_custduty_layout).setVisibility(View.INVISIBLE);
			findViewById(R.id.paritycalculator_bankcost_layout).setVisibility(View.INVISIBLE);
			findViewById(R.id.paritycalculator_fineness_layout).setVisibility(View.INVISIBLE);

			((EditText) findViewById(R.id.paritycalculator_cif)).setText("");
			((EditText) findViewById(R.id.paritycalculator_custduty)).setText("");
			((EditText) findViewById(R.id.paritycalculator_bankcost)).setText("");

		}

		// Each call rebuilds its list, resets its index to 0 and rebinds its button, so changing
		// symbol always drops the earlier contract choices.
		updateFutureContract(AppConstants.parityStore.getFutureContract(m_strSymbol[f_nSymbolIndex]));
		updateBaseContract(AppConstants.parityStore.getBaseContract(m_strSymbol[f_nSymbolIndex]));
	}

	// ######################################################################################################
	// ##FUTURE CONTRACT DATA ========================================================
	// ######################################################################################################
	private void updateFutureContract(String[][] strTempFutureContract) {
		// The rows are kept by reference for addToParityWatchList, and a label array is built from
		// column 0. For example, rows {{"A","1"},{"B","2"}} give labels {"A","B"}.
		m_strFutureContractKeyValue = strTempFutureContract;
		int iLength = strTempFutureContract.length;
		m_strFutureContract = new String[iLength];
		for (int i = 0; i < iLength; i++) {
			m_strFutureContract[i] = strTempFutureContract[i][0];
		}
		// Expects at least one row, since label 0 is shown and selected at once.
		m_btnFutContract.setText(m_strFutureContract[0]);
		m_nFutureIndex = 0;

		// Replaced on each rebuild. The dialog reads m_strFutureContract when clicked, so it lists
		// the current symbol's contracts.
		m_btnFutContract.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ParityCalculator.this);
				builder.setTitle("Select");
				builder.setItems(m_strFutureContract, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						m_btnFutContract.setText(m_strFutureContract[item]);
						m_nFutureIndex = item;
					}
				});
				AlertDialog alert = builder.create();
				alert.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						final ListView listView = ((AlertDialog) dialog).getListView();
						listView.setAdapter(new ListViewAdapter(ParityCalculator.this, R.layout.custom_list_view_row, m_strFutureContract, 20, 0));
					}
				});
				alert.show();
			}
		});
	}

	// ######################################################################################################
	// ##BASE CONTRACT DATA ========================================================
	// ######################################################################################################
	private void updateBaseContract(String[][] strTempBaseContract) {
		// Same steps as updateFutureContract, but for the base list: keep the rows, pull column 0
		// as labels, select index 0 and rebind the button.
		m_strBaseContractKeyValue = strTempBaseContract;
		int iLength = strTempBaseContract.length;
		m_strBaseContract = new String[iLength];
		for (int i = 0; i < iLength; i++) {
			m_strBaseContract[i] = strTempBaseContract[i][0];
		}
		// Expects at least one base row for the same reason.
		m_btnBaseContract.setText(m_strBaseContract[0]);
		m_nBaseIndex = 0;

		m_btnBaseContract.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ParityCalculator.this);
				builder.setTitle("Select");
				builder.setItems(m_strBaseContract, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						m_btnBaseContract.setText(m_strBaseContract[item]);
						m_nBaseIndex = item;
					}
				});
				AlertDialog alert = builder.create();
				alert.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						final ListView listView = ((AlertDialog) dialog).getListView();
						listView.setAdapter(new ListViewAdapter(ParityCalculator.this, R.layout.custom_list_view_row, m_strBaseContract, 20, 0));
					}
				});
				alert.show();
			}
		});
	}
	
	// ######################################################
	// ##SHOWPARITYWATCH
	// ######################################################
	private void showParityWatch() {
		// finish() closes this screen, so whichever activity lies beneath it in the back stack, if
		// any, is shown again.
		finish();
	}

	// ##PROGRESS BAR ========================================================
	private void startProgressBar() {
		// Cancelable, so the back key can close it early. stopProgressBar later calls dismiss on
		// it either way.
		popup = new ProgressDialog(this);
	    popup.setMessage("Loading...");
	    popup.setIndeterminate(true);
	    popup.setCancelable(true);
	    popup.show();
	}

	private void stopProgressBar() {
		// Guards against a completion arriving before any dialog was created.
		if(popup != null){
			popup.dismiss();
		}
	}
}
