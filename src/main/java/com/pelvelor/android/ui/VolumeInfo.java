package com.pelvelor.android.ui;

import java.util.Arrays;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
 * on the footer buttons. Rows are {name, LTP, %change, volume or %volume change}.
 */
public class VolumeInfo extends Activity implements NetworkCallListener 
{
	static final String STR_TYPES[] = { "Top Gainers", "Top Losers", "Volume Toppers", "Volume Shockers", "Volume Crashers" };
	public NetworkCallTask networkCallTask;
	ListView volumeInfoList;
	Button btnExch, btnInst;
	String strExchange[], strInst[];
	String strData[][];
	String m_strExchName, m_strInstName;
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
			m_nIndex = Arrays.asList(STR_TYPES).indexOf(l_strUI);
			// Gainers and losers show the price change, toppers the volume, shockers and crashers
			// the volume's change.
			((TextView) findViewById(R.id.header_volumeinfo_change)).setText(m_nIndex < 2 ? "%Chg" : m_nIndex == 2 ? "Volume" : "%Vol Chg");
			volumeInfoList = (ListView) findViewById(R.id.volumeinfolist);
			btnExch = (Button) findViewById(R.id.volumeinfo_exchg_btn);
			btnInst = (Button) findViewById(R.id.volumeinfo_inst_btn);

			networkCallTask = new NetworkCallTask(this);
			MVMConstants.volumeinfo = this;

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
		strInst = AppConstants.dynamicList.getInstruments(m_strExchName);
		selectInstrument(Math.max(0, Arrays.asList(strInst).indexOf("EQUITY")));
	}

	private void selectInstrument(int f_nItem)
	{
		m_strInstName = strInst[f_nItem];
		btnInst.setText(m_strInstName);
		DynamicExchange dynamicExchange = AppConstants.dynamicList.getExchange(m_strExchName, "0", "0", "0", "0");
		m_nSegmentId = dynamicExchange.iSegmentId;
		m_nInstId = Integer.parseInt((String) dynamicExchange.htInstruments.get(m_strInstName));
		AppConstants.sendrequest.sendGainersLosersRequest(m_nSegmentId, m_nInstId, m_strInstName, m_nIndex);
	}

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
		volumeInfoList.setAdapter(new VAdapter(this));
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
		volumeInfoList.setAdapter(null);
		Toast.makeText(this, updateMsg, Toast.LENGTH_SHORT).show();
	}

	private class VAdapter extends BaseAdapter 
	{
		private LayoutInflater mInflater;

		public VAdapter(Context context) 
		{
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() 
		{
			return strData.length;
		}

		public Object getItem(int position) 
		{
			return position;
		}

		public long getItemId(int position) 
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder;
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.bse30_row, null);
				holder = new ViewHolder();
				holder.ScripName = (TextView) convertView.findViewById(R.id.bse30_scripname);
				holder.LTP = (TextView) convertView.findViewById(R.id.bse30_ltp);
				holder.Change = (TextView) convertView.findViewById(R.id.bse30_change);
				holder.ChangeImage = (ImageView) convertView.findViewById(R.id.bse30_risefall_image);
				convertView.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.ScripName.setText(strData[position][0]);
			holder.LTP.setText(strData[position][1]);
			// The arrow follows the price change in every list.
			holder.Change.setText(strData[position][m_nIndex < 2 ? 2 : 3]);
			float l_fChange = Float.parseFloat(strData[position][2]);
			holder.ChangeImage.setImageResource(l_fChange < 0 ? R.drawable.down : R.drawable.up);
			holder.ChangeImage.setVisibility(l_fChange == 0 ? View.INVISIBLE : View.VISIBLE);
			return convertView;
		}

		class ViewHolder 
		{
			TextView ScripName;
			TextView LTP;
			TextView Change;
			ImageView ChangeImage;
		}
	}
}
