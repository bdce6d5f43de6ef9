/*
 * Shows a portfolio as a list of holdings and lets the user buy, sell, view or remove the tapped
 * holding through dialogs. onCreate registers the screen in MVMConstants.portfolio1 and sends the
 * portfolio request. The rows arrive later as a String[][] in onNetworkCallComplete, which binds
 * them through EAdapter and shows the total last stored by setTotalValue. Tapping a row stores its
 * index in m_nSelectedIndex, and every menu action then reads m_strPortfolioData at that index.
 * Buy and sell entries go through validateAndAddToPortfolio, which sends an add request with
 * action code "1"; removal sends action code "2".
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelor.android.R;

import common.AppConstants;
import common.Utilities;

public class Portfolio1 extends Activity implements NetworkCallListener {

	public NetworkCallTask networkCallTask;

	ListView portfolioList;
	ListView portfoliolist2;
	TextView titleLabel;
	TextView subtitleLabel;
	TextView valueLabel;
	Button actionButton;
	CheckBox firstCheckBox;
	CheckBox secondCheckBox;
	ListView listView;
	AlertDialog alert;
	ListView List;
	/**
	 * Stays -1 until a row is tapped; the buy and sell popups do nothing while it is negative.
	 */
	int m_nSelectedIndex = -1;
	/**
	 * Holds the open buy or sell dialog so that validateAndAddToPortfolio and the cancel buttons
	 * can close it.
	 */
	AlertDialog alertPopup = null;
	/**
	 * One row per holding: column 2 is the scrip name, 3 the LTP text, 4 the profit/loss text, and
	 * column 1 packs "&"-separated records of "$"-separated fields.
	 */
	String[][] m_strPortfolioData;
	String[][] m_strPortfolioDetailData;
	TextView txtTotalValue;
	/**
	 * Both messages are filled by setTotalValue and reach the screen only at the next
	 * onNetworkCallComplete.
	 */
	String m_strTotalProfitLoss = "";
	String m_strUpdateMsg = "";
	String[] trans = { "BUY", "SELL" };
	int m_nindex;

	int mode = MODE_PRIVATE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.portfolio1);

			portfolioList = (ListView) findViewById(R.id.portfolio1List);
			// The tapped position is stored before the menu opens, because each menu action reads
			// the row at that index.
			portfolioList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					m_nSelectedIndex = arg2;

					showContextMenu();

				}
			});

			Button btnAdd = (Button) findViewById(R.id.portfolio1_btnadd);
			btnAdd.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					showAddScripActivity();
				}
			});

			txtTotalValue = (TextView) findViewById(R.id.portfolio1_lbltotalvalue);

			networkCallTask = new NetworkCallTask(this);
			MVMConstants.portfolio1 = this;
			AppConstants.sendrequest.sendPortfolioRequest1();
		} catch (Exception ex) {
		}
	}

	// PMS replies go to the first registered screen, so a finished one must not stay registered.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The slot is cleared only while it still holds this instance, so a newer Portfolio1 that
		// registered since then keeps its slot.
		if (MVMConstants.portfolio1 == this)
			MVMConstants.portfolio1 = null;
	}

	/**
	 * Only stores the values; nothing on screen changes until onNetworkCallComplete runs.
	 */
	public void setTotalValue(String f_strTotal, String f_strUpdateMsg) {
		m_strTotalProfitLoss = f_strTotal;
		m_strUpdateMsg = f_strUpdateMsg;
	}

	private void showContextMenu() {

		final String[] Commands = { "Buy", "Sell", "Details", "Remove" };

		AlertDialog alert = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Position 0 opens buy, 1 opens sell, 2 opens details, and any other position asks to
		// remove.
		builder.setItems(Commands, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int item) {

				if (item == 0) {
					showBuyPopup("BUY");

				} else if (item == 1)
					showSellPopup("SELL");
				else if (item == 2)
					showdetailPopup();
				else {
					removeAndUpdateScreen();
				}

			}
		});

		alert = builder.create();
		// Once shown, the dialog's list gets a ListViewAdapter over the same Commands array, so
		// the positions passed to the click handler still match the labels.
		alert.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface alertType) {
				List = ((AlertDialog) alertType).getListView();
				List.setAdapter(new ListViewAdapter(Portfolio1.this,
						R.layout.custom_list_view_row, Commands, 20, 0));
			}
		});
		alert.show();
	}

	/**
	 * Returns true only when a request was sent. Both strings must parse as non-zero doubles, but
	 * they are sent as the original text. Any parse or indexing error shows the "proper value"
	 * toast and returns false.
	 */
	private boolean validateAndAddToPortfolio(String f_strQty, String f_strPrice) {
		double l_nQty;
		double l_nPrice;
		String l_strData = "";
		boolean l_strset = false;
		try {

			l_nQty = Double.parseDouble(f_strQty);
			l_nPrice = Double.parseDouble(f_strPrice);

			// Only zero is rejected, so the negative values built by the sell path pass here.
			if (l_nQty == 0 || l_nPrice == 0) {
				Toast.makeText(this, "Qty and Price can not be zero",
						Toast.LENGTH_SHORT).show();
			} else {

				l_strData = m_strPortfolioData[m_nSelectedIndex][1];
				if (l_strData.startsWith("&")) {
					l_strData = l_strData.substring(1, l_strData.length());
				}
				// Example: column 1 "&A$B$C$x$5&A$B$C$y$3" becomes "A$B$C$x$5&A$B$C$y$3" and
				// splits to A, B, C, x, "5&A", and so on, so the first three fields of the first
				// record are sent.
				String[] temp = Utilities.split(l_strData, "$");
				AppConstants.sendrequest.sendAddRemovePMSRequest(temp[0],
						temp[1], temp[2], f_strQty, f_strPrice, "1");
				// The popup closes only on success, so a rejected entry leaves the dialog open for
				// correction.
				alertPopup.cancel();
				l_strset = true;

			}

		} catch (Exception ex) {
			Toast.makeText(this, "Enter proper value for Qty and Price",
					Toast.LENGTH_SHORT).show();
		}
		return l_strset;

	}

	/**
	 * Sends columns 0, 1, 2, 5 and 6 of the selected row with the same action code "2" that the
	 * remove confirmation uses.
	 */
	private void removetransaction() {
		AppConstants.sendrequest.sendAddRemovePMSRequest(
				m_strPortfolioData[m_nSelectedIndex][0],
				m_strPortfolioData[m_nSelectedIndex][1],
				m_strPortfolioData[m_nSelectedIndex][2],
				m_strPortfolioData[m_nSelectedIndex][5],
				m_strPortfolioData[m_nSelectedIndex][6], "2");
	}

	private void showBuyPopup(CharSequence text) {
		if (m_nSelectedIndex >= 0) {
			try {
				LayoutInflater factory = LayoutInflater.from(this);
				final View textEntryView = factory.inflate(
						R.layout.portfolio_entry_dialog2, null);
				Button l_btnsave = (Button) textEntryView
						.findViewById(R.id.portfolio_entry_dialog1_ok);
				l_btnsave.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {

						String l_strPrice = ((TextView) textEntryView
								.findViewById(R.id.portfolio_entry_dialog1_price))
								.getText().toString();
						String l_strQty = ((TextView) textEntryView
								.findViewById(R.id.portfolio_entry_dialog1_qty))
								.getText().toString();

						// A typed minus sign is refused because the sell path adds the sign
						// itself; "-5" there would become "--5" and fail to parse.
						if (l_strPrice.contains("-")
								|| l_strQty.contains("-")) {
							Toast.makeText(Portfolio1.this,
									"Please Enter Proper Values",
									Toast.LENGTH_SHORT).show();
						} else {
							if (validateAndAddToPortfolio(l_strQty, l_strPrice)) {

							}
						}
					}
				});

				Button l_btncancel = (Button) textEntryView
						.findViewById(R.id.portfolio_entry_dialog1_cancel);
				l_btncancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						alertPopup.cancel();
					}
				});
				((TextView) textEntryView
						.findViewById(R.id.portfolio_entry_dialog1_price))
						.setText("");
				((TextView) textEntryView
						.findViewById(R.id.portfolio_entry_dialog1_qty))
						.setText("");
				((TextView) textEntryView
						.findViewById(R.id.portfolio_entry_dialog1_scripname))
						.setText(m_strPortfolioData[m_nSelectedIndex][2]);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setView(textEntryView);
				builder.setTitle("BUY TRANSACTION");
				// Kept in the field so that the save and cancel handlers close this dialog.
				alertPopup = builder.create();

				alertPopup.setCancelable(true);
				alertPopup.show();
			} catch (Exception ex) {
				System.out.println(ex.toString());
			}
		}
	}

	/**
	 * Sums field 4 of every record in column 1 and rejects a sell larger than that sum. Example:
	 * "&A$B$C$x$10&A$B$C$y$-4" sums to 6, so 6 passes and 7 fails. The sign of the requested
	 * quantity is ignored.
	 */
	private boolean isSellQtyValid(double m_nQty) {
		boolean l_bValid = true;
		double l_nuttransqty = 0;
		String s1 = "";
		String[] temp;
		m_nQty = Math.abs(m_nQty);
		s1 = m_strPortfolioData[m_nSelectedIndex][1];
		if (s1.startsWith("&")) {
			s1 = s1.substring(1, s1.length());
		}
		temp = Utilities.split(s1, "&");
		m_strPortfolioDetailData = new String[temp.length][7];
		for (int i = 0; i < temp.length; i++) {
			String temp1 = "";
			temp1 = temp[i];
			// Empty records come from a doubled or trailing "&" and are skipped.
			if (temp1.length() == 0)
				continue;
			else {
				String[] temp2 = Utilities.split(temp1, "$");
				// A non-numeric field 4 makes parseDouble throw, and this method does not catch
				// it.
				l_nuttransqty += Double.parseDouble(temp2[4]);
			}
		}
		// A quantity equal to the holding is still allowed.
		if (m_nQty > l_nuttransqty) {
			l_bValid = false;
		}

		return l_bValid;
	}

	private void showSellPopup(CharSequence text) {
		if (m_nSelectedIndex >= 0) {
			try {
				LayoutInflater factory = LayoutInflater.from(this);
				final View textEntryView = factory.inflate(
						R.layout.portfolio_entry_dialog2, null);
				Button l_btnsave = (Button) textEntryView
						.findViewById(R.id.portfolio_entry_dialog1_ok);
				l_btnsave.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {

						String l_strPrice = ((TextView) textEntryView
								.findViewById(R.id.portfolio_entry_dialog1_price))
								.getText().toString();
						String l_strQty = ((TextView) textEntryView
								.findViewById(R.id.portfolio_entry_dialog1_qty))
								.getText().toString();

						if (l_strPrice.contains("-")
								|| l_strQty.contains("-")) {
							Toast.makeText(Portfolio1.this,
									"Please Enter Proper Values",
									Toast.LENGTH_SHORT).show();
						} else {

							double l_nSellQty;
							try {
								l_nSellQty = Double.parseDouble(l_strQty);
							} catch (NumberFormatException ex) {
								// Unparseable text counts as 0, which passes the holding check
								// when the sum is not negative. validateAndAddToPortfolio then
								// fails to parse "-" plus that text and shows its error toast.
								l_nSellQty = 0;
							}
							if (!isSellQtyValid(l_nSellQty)) {
								Toast.makeText(Portfolio1.this,
										"Sell Qty can not exceed holding Qty",
										Toast.LENGTH_SHORT).show();
							} else if (validateAndAddToPortfolio("-" + l_strQty, "-"
									+ l_strPrice)) {

							}
						}
					}
				});

				Button l_btncancel = (Button) textEntryView
						.findViewById(R.id.portfolio_entry_dialog1_cancel);
				l_btncancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						alertPopup.cancel();
					}
				});
				((TextView) textEntryView
						.findViewById(R.id.portfolio_entry_dialog1_price))
						.setText("");
				((TextView) textEntryView
						.findViewById(R.id.portfolio_entry_dialog1_qty))
						.setText("");
				((TextView) textEntryView
						.findViewById(R.id.portfolio_entry_dialog1_scripname))
						.setText(m_strPortfolioData[m_nSelectedIndex][2]);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setView(textEntryView);
				builder.setTitle("SELL TRANSACTION");
				alertPopup = builder.create();

				alertPopup.setCancelable(true);
				alertPopup.show();
			} catch (Exception ex) {
				System.out.println(ex.toString());
			}
		}
	}

	private void showdetailPopup() {
		Intent myIntent = new Intent(this, Detaildialog.class);
		// Passes column 1 raw, including its leading "&" and every record.
		myIntent.putExtra("Data",
				m_strPortfolioData[m_nSelectedIndex][1]);
		myIntent.putExtra("ScriptName",
				m_strPortfolioData[m_nSelectedIndex][2]);
		startActivity(myIntent);
	}

	private void removeAndUpdateScreen() {
		// The dialog cannot be dismissed without choosing, so "No" is the only way out without
		// sending.
		new AlertDialog.Builder(this)
				.setTitle("Select")
				.setMessage("Do you want to remove the scrip ?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Uses the same "&" strip and "$" split as
								// validateAndAddToPortfolio; quantity and price go out empty.
								String l_strData = m_strPortfolioData[m_nSelectedIndex][1];
								if (l_strData.startsWith("&")) {
									l_strData = l_strData.substring(1,
											l_strData.length());
								}
								String[] temp = Utilities.split(l_strData, "$");
								AppConstants.sendrequest.sendAddRemovePMSRequest(
										temp[0], temp[1], temp[2], "", "", "2");

							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create().show();
	}

	private void showAddScripActivity() {

		final Intent intent = new Intent(this, AddScrips.class).putExtra(
				"source", "portfolio");
		startActivity(intent);

	}

	public void onNetworkCallCancel() {
	}

	public void onNetworkCallComplete(Message msg) {
		try {

			// msg.obj must be a String[][]; otherwise the cast throws, the error is printed and
			// the list keeps its old adapter.
			m_strPortfolioData = (String[][]) msg.obj;
			portfolioList.setAdapter(new EAdapter(this));

			Utilities.runLayoutAnimation(this, portfolioList);

			txtTotalValue.setText("Total P/L: " + m_strTotalProfitLoss);
			// The toast appears only when the message is not blank after trimming.
			if (!(m_strUpdateMsg.trim().equals("")))
				Toast.makeText(this, m_strUpdateMsg, Toast.LENGTH_SHORT).show();

		} catch (Exception ex) {
			System.out.println(ex.toString());

		}

	}

	public void onListItemClick(ListView parent, View v, int position, long id) {

	}

	/**
	 * Caches a row's three TextViews in the row's tag so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView ScripName;
		TextView ProfitLoss;
		TextView LTP;

	}

	private class EAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public EAdapter(Context context) {

			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// The adapter is created only after m_strPortfolioData is assigned, so the array is
			// set when this is called.
			return m_strPortfolioData.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reassigned on every getView call and only meaningful within that call.
		 */
		ViewHolder holder;

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when there is none to recycle; otherwise the cached
			// holder is reused.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.portfolio_row1, null);
				holder = new ViewHolder();

				holder.ScripName = (TextView) convertView
						.findViewById(R.id.portfolio_row1_scripname);
				holder.LTP = (TextView) convertView
						.findViewById(R.id.portfolio_row1_ltp);
				holder.ProfitLoss = (TextView) convertView
						.findViewById(R.id.portfolio_row1_profitloss);
				convertView.setTag(holder);
			} 
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.ProfitLoss.setText(m_strPortfolioData[position][4]);
			holder.ScripName.setText(m_strPortfolioData[position][2]);
			holder.LTP.setText(m_strPortfolioData[position][3]);			

			return convertView;
		}
	}

	/**
	 * Blanks the list and resets the total label to zero; updateMsg is not used.
	 */
	public void onNetworkCallUpdate(String updateMsg) {
		
		portfolioList.setAdapter(null);
		txtTotalValue.setText("Total P/L: 0.00");
	}

	public void onNetworkCallStart() {
	}

}
