/*
 * Shows one ranked market list for a chosen exchange and instrument, and sends a fresh request
 * each time either choice changes. onCreate wires the two footer buttons to list pickers, loads
 * the exchange names and selects the first one. selectExchange loads that exchange's instruments
 * and passes on to selectInstrument, which looks up the segment and instrument ids and sends the
 * request with m_nIndex. The answer comes back through the NetworkCallListener callbacks:
 * onNetworkCallComplete binds the rows it carries, and onNetworkCallUpdate clears the list and
 * shows the message. The selected names, the ids and m_nIndex are state shared between these
 * steps.
 */
package com.pelvelor.android.ui;

import java.util.Arrays;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelor.android.R;

import common.AppConstants;
import common.DynamicExchange;
import common.Utilities;

/**
 * Top gainers, top losers, volume toppers, volume shockers or volume crashers, chosen by the "UI"
 * extra (its position in STR_TYPES is the list index sent), for the exchange and instrument picked
 * on the footer buttons. Rows are {name, LTP, the list's figure (%change, volume or %volume change), ...}.
 */
public class VolumeInfo extends Activity implements NetworkCallListener 
{
	/**
	 * The order matters, because a title's position in this array is the list index sent with
	 * every request.
	 */
	static final String STR_TYPES[] = { "Top Gainers", "Top Losers", "Volume Toppers", "Volume Shockers", "Volume Crashers" };
	public NetworkCallTask networkCallTask;
	ListView volumeInfoList;
	Button btnExch, btnInst;
	String strExchange[], strInst[];
	String strData[][];
	String m_strExchName, m_strInstName;
	/**
	 * m_nIndex is fixed once in onCreate. The other two values are reset on every instrument pick.
	 */
	int m_nIndex, m_nSegmentId, m_nInstId;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		try 
		{
			setContentView(R.layout.volumeinfo);
			String l_strUI = getIntent().getStringExtra("UI");
			setTitle(l_strUI);
			// An extra that is missing or not in STR_TYPES gives -1. That index is sent as it
			// stands, and the header shows "%Chg" because -1 < 2.
			m_nIndex = Arrays.asList(STR_TYPES).indexOf(l_strUI);
			// Gainers and losers show the price change, toppers the volume, shockers and crashers
			// the volume's change.
			((TextView) findViewById(R.id.header_volumeinfo_change)).setText(m_nIndex < 2 ? "%Chg" : m_nIndex == 2 ? "Volume" : "%Vol Chg");
			volumeInfoList = (ListView) findViewById(R.id.volumeinfolist);
			btnExch = (Button) findViewById(R.id.volumeinfo_exchg_btn);
			btnInst = (Button) findViewById(R.id.volumeinfo_inst_btn);

			// The task gets this activity as its listener, so the four onNetworkCall callbacks
			// below receive its progress and results.
			networkCallTask = new NetworkCallTask(this);
			MVMConstants.volumeinfo = this;

			// Both pickers read strExchange and strInst when clicked, not when the listener is
			// attached, so a click sees the arrays that are current at that moment.
			btnExch.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					showPicker(R.string.exchange_selection_title, strExchange, new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int item) 
						{
							selectExchange(item);
						}
					});
				}
			});
			btnInst.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					showPicker(R.string.inst_selection_title, strInst, new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int item) 
						{
							selectInstrument(item);
						}
					});
				}
			});
			// Exchanges of the login; an empty list throws here and the screen stays empty.
			strExchange = AppConstants.dynamicList.getExcangeNameList();
			// selectExchange must run after the buttons are found, because it writes their labels
			// and then cascades into the first request.
			selectExchange(0);
		} 
		catch (Exception ex) 
		{
			System.out.println(ex.toString());
		}
	}

	/** Takes the exchange's instruments and starts on EQUITY where it has one. */
	private void selectExchange(int f_nItem)
	{
		m_strExchName = strExchange[f_nItem];
		btnExch.setText(m_strExchName);
		// Replacing strInst here means the instrument picker always lists only this exchange's
		// instruments.
		strInst = AppConstants.dynamicList.getInstruments(m_strExchName);
		// indexOf gives -1 when there is no EQUITY entry, and Math.max turns that into 0. For
		// example, {"FUTURES", "EQUITY"} picks 1 and {"OPTIONS"} picks 0.
		selectInstrument(Math.max(0, Arrays.asList(strInst).indexOf("EQUITY")));
	}

	private void selectInstrument(int f_nItem)
	{
		m_strInstName = strInst[f_nItem];
		btnInst.setText(m_strInstName);
		DynamicExchange dynamicExchange = AppConstants.dynamicList.getExchange(m_strExchName, "0", "0", "0", "0");
		m_nSegmentId = dynamicExchange.iSegmentId;
		// The instrument id is stored as a string in htInstruments under the instrument's name, so
		// it is parsed before it is sent.
		m_nInstId = Integer.parseInt((String) dynamicExchange.htInstruments.get(m_strInstName));
		// Each exchange or instrument pick ends here, so every choice starts a new request for the
		// same list type.
		AppConstants.sendrequest.sendGainersLosersRequest(m_nSegmentId, m_nInstId, m_strInstName, m_nIndex);
	}

	/**
	 * Builds a plain list dialog, then swaps its list adapter for a ListViewAdapter over the same
	 * items once it is shown. Because the positions stay the same, the item passed to
	 * f_objListener still indexes f_strItems.
	 */
	private void showPicker(int f_nTitle, final String f_strItems[], DialogInterface.OnClickListener f_objListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(f_nTitle);
		builder.setItems(f_strItems, f_objListener);
		AlertDialog alert = builder.create();
		alert.setOnShowListener(new DialogInterface.OnShowListener() 
		{
			public void onShow(DialogInterface alertType) 
			{
				ListView listView = ((AlertDialog) alertType).getListView();
				listView.setAdapter(new ListViewAdapter(VolumeInfo.this, R.layout.custom_list_view_row, f_strItems, 20, 0));
			}
		});
		alert.show();
	}

	public void onNetworkCallComplete(Message msg) 
	{
		strData = (String[][]) msg.obj;
		// Columns 0 to 2 of each row go to the name, LTP and change views. A new adapter replaces
		// the old one, so no rows from the previous choice remain.
		volumeInfoList.setAdapter(new EfficientAdapter(this, strData, new int[] { R.id.bse30_scripname, R.id.bse30_ltp, R.id.bse30_change }, R.layout.bse30_row, 0));
		Utilities.runLayoutAnimation(this, volumeInfoList);
	}

	public void onNetworkCallStart() 
	{
	}

	public void onNetworkCallCancel() 
	{
	}

	public void onNetworkCallUpdate(String updateMsg) 
	{
		// Clears the old rows so that a failed or empty answer doesn't leave the previous
		// exchange's figures under the message.
		volumeInfoList.setAdapter(null);
		Toast.makeText(this, updateMsg, Toast.LENGTH_SHORT).show();
	}
}
