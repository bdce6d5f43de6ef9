/*
 * Shows live market depth and quote figures for the scrip held in AppConstants.objTagDataMD.
 * onResume subscribes to realtime data for that scrip, and onPause unsubscribes. Updates arrive
 * through setData or setOpenInt, which drop anything whose key prefix or segment does not match,
 * format the values into the 34-slot m_strRespData and post a message to networkCallTask.
 * RefreshData, called from onNetworkCallComplete, copies slots 0 to 19 into the 5 by 4 m_strData
 * grid shown by DepthAdapter, and it copies the other slots into the text views.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelor.android.R;

import common.AppConstants;
import common.Utilities;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MarketDepth extends Activity implements NetworkCallListener
{
	ListView lstvw_marketdepth;

	TextView txtScripName;

	TextView txtOpen;
	TextView txtHigh;
	TextView txtLow;
	TextView txtClose;
	TextView txtVolume;
	TextView txtLTP;
	TextView txtNetChg;
	TextView txtPercentChg;
	TextView txtTBQ;
	TextView txtTAQ;
	TextView txtLUT;
	TextView txtOpenInt;
	TextView txtATP;
	TextView txtValue;
	
	/**
	 * Five depth rows of four columns, read by DepthAdapter.getView and filled from m_strRespData
	 * only in RefreshData.
	 */
	String[][] m_strData;	
	/**
	 * Slot layout: 0 to 19 are depth cells in row order, 20 is volume, 21 LTP, 22 ATP, 23 net
	 * change, 24 percent change, 25 to 28 open, high, low and close, 29 TBQ, 30 TSQ, 31 LUT, 32
	 * the setOpenInt value and 33 value.
	 */
	String[] m_strRespData = new String[34];
	/**
	 * setData and setOpenInt post their update messages through this task.
	 */
	public NetworkCallTask networkCallTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.marketdepth);
			
			lstvw_marketdepth = (ListView) findViewById(R.id.marketdepth_listview);
			
			txtScripName = (TextView) findViewById(R.id.marketdepth_scripname);
			
			txtVolume = (TextView) findViewById(R.id.marketdepth_volume);
			txtOpen = (TextView) findViewById(R.id.marketdepth_open);
			txtHigh = (TextView) findViewById(R.id.marketdepth_high);
			txtLow = (TextView) findViewById(R.id.marketdepth_low);
			txtClose = (TextView) findViewById(R.id.marketdepth_close);
			txtLTP = (TextView) findViewById(R.id.marketdepth_ltp);
			txtNetChg = (TextView) findViewById(R.id.marketdepth_netchange);
			txtPercentChg = (TextView) findViewById(R.id.marketdepth_percentchg);
			txtTBQ= (TextView) findViewById(R.id.marketdepth_tbq);		
			txtTAQ = (TextView) findViewById(R.id.marketdepth_taq);
			txtLUT = (TextView) findViewById(R.id.marketdepth_lut);
			txtOpenInt = (TextView) findViewById(R.id.marketdepth_open_interest);
			txtATP = (TextView) findViewById(R.id.marketdepth_atp);
			txtValue = (TextView) findViewById(R.id.marketdepth_value);
			
			// Any asterisk in the scrip description is shown as a space.
			if(AppConstants.objTagDataMD.strScripDesc.contains("*"))
			{
				String tempstr = AppConstants.objTagDataMD.strScripDesc.replace("*", " ");
				
				txtScripName.setText(tempstr);
			}else{
				txtScripName.setText(AppConstants.objTagDataMD.strScripDesc);
			}
			// initializing the data to display			
			m_strData = new String[5][4]; 
		
			// Every cell starts as an empty string, so the five rows render blank until the first
			// update reaches RefreshData.
			for (int i = 0; i < 5; i++)
			{
				for (int j = 0; j < 4; j++)
				{
					m_strData[i][j] = "";					
				}
			}
			
			// Setting the adapter and animation
			lstvw_marketdepth.setAdapter(new DepthAdapter(this));
			Utilities.runLayoutAnimation(this, lstvw_marketdepth);
			networkCallTask = new NetworkCallTask(this);
			// Publishes this instance through a shared static field.
			MVMConstants.marketdepth = this;
			
		} 
		
		catch (Exception e)
		{
			
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Subscribing and the flip animation happen only while a scrip is set in the shared
		// holder.
		if(AppConstants.objTagDataMD != null)
		{
			// Records this screen as the current page in shared state before subscribing.
			AppConstants.iCurrentPage = 24;
			// Subscribe
			AppConstants.sendrequest.sendRealtimeRequest(AppConstants.objTagDataMD, 0, 1);
			
			Utilities.applyFlip3DAnimation((ViewGroup) this.findViewById(R.id.marketdepth_container),this.findViewById(R.id.marketdepth_layout1),this.findViewById(R.id.marketdepth_layout2),0, 360, (byte) 1);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Mirrors onResume by sending the same scrip with 1 in place of 0 as the second argument.
		if(AppConstants.objTagDataMD != null)
		{
			// Unsubscribe
			AppConstants.sendrequest.sendRealtimeRequest(AppConstants.objTagDataMD, 1, 1);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}
	
	@Override			   
	protected void onDestroy()
	{   
	  super.onDestroy();
	}
	
	/**
	 * Backs the depth list with one row per m_strData row; update only calls notifyDataSetChanged,
	 * so the list rereads m_strData.
	 */
	private class DepthAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		
		public DepthAdapter( Context context)
		{
			mInflater = LayoutInflater.from(context);
		}
		
		public int getCount() 
		{
			return m_strData.length;
		}

		public Object getItem(int position) 
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}
		
		public void update()
		{
			notifyDataSetChanged();
		}
		
		/**
		 * This holder field is shared across calls and is reassigned in each getView before use.
		 */
		DepthHolder depthholder;
				
		public View getView(int position, View convertView, ViewGroup parent)
		{
			
			// A ViewHolder keeps references to children views to avoid unneccessary calls
			// to findViewById() on each row.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.marketdepth_row, null);

				// creates a ViewHolder and stores references to the child views
				// we want to bind data to.
				depthholder = new DepthHolder();
				depthholder.BidQty = (TextView) convertView.findViewById(R.id.marketdepth_row_BQ);
				depthholder.BidPrice = (TextView) convertView.findViewById(R.id.marketdepth_row_BP);
				depthholder.AskPrice = (TextView) convertView.findViewById(R.id.marketdepth_row_AP);
				depthholder.AskQty = (TextView) convertView.findViewById(R.id.marketdepth_row_AQ);
				
				convertView.setTag(depthholder);
			}
			else
			{
				// Get the ViewHolder back to get fast access to the TextViews.
				depthholder = (DepthHolder) convertView.getTag();
			}

			// Each row holds bid quantity, bid price, ask quantity and ask price in columns 0 to
			// 3, so the ask price is read from column 3 and the ask quantity from column 2.
			depthholder.BidQty.setText(m_strData[position][0]);
			depthholder.BidPrice.setText(m_strData[position][1]);
			depthholder.AskPrice.setText(m_strData[position][3]);
			depthholder.AskQty.setText(m_strData[position][2]);
			return convertView;
		}

		class DepthHolder
		{
			TextView BidQty;
			TextView BidPrice;
			TextView AskPrice;
			TextView AskQty;
			
		}
	}

	
	@Override
	public void onNetworkCallCancel() {
		
		
	}

	@Override
	public void onNetworkCallComplete(Message msg) {
		// The views are written here, in the completion callback, and not inside setData.
		RefreshData();
		
	}

	@Override
	public void onNetworkCallStart() {
		
		
	}

	@Override
	public void onNetworkCallUpdate(String updateMsg) {
		
		
	}

	
	/**
	 * Fills m_strRespData from one int-valued update and posts a refresh message; nothing happens
	 * unless a scrip is set in the shared holder.
	 */
	public void setData(int f_nSegmentId, String strpKey, String[] strBestFiveData, int iLTP, int iVolume, int iOpen, int iHigh, 
			int iLow, int iClose, int iTBQ, int iTSQ, int iLUT, int iDivisionFactor, int iATP,int iValue)
	{
		if(AppConstants.objTagDataMD == null)
		{
			return;
		}

		// Drops updates for other scrips: the stored key must start with strpKey and the segment
		// must equal f_nSegmentId.
		if(!AppConstants.objTagDataMD.strKeyOfData.startsWith(strpKey) || AppConstants.objTagDataMD.iSegmentId != f_nSegmentId)
		{
			return;
		}
		
		
		// A zero factor in the update is replaced by the scrip's stored factor before any price is
		// converted.
		if(iDivisionFactor == 0)
		{
			iDivisionFactor = AppConstants.objTagDataMD.iDivisionFactor;
		}
		
		int iSegmentId = AppConstants.objTagDataMD.iSegmentId;

		// Copies depth strings up to the first null; slots after it keep the values from the
		// previous update.
		for(int i = 0; i < 20; i++)
		{
			if(strBestFiveData[i] == null)
				break;

			m_strRespData[i] = strBestFiveData[i];
		}

		// Segments 3 and 4 get an explicit sign and show blank change fields when either price is
		// not positive or the two are equal. Example: close 200 and LTP 190 give a minus sign
		// before the converted 10, and a percent of 10 * 10000 / 200 = 500, that is 5.00 held in
		// hundredths.
		if(iSegmentId == 3 || iSegmentId == 4)
		{
			if(iClose > iLTP && iClose > 0 && iLTP > 0)
			{
				m_strRespData[23] = "-" + Utilities.ConvertToDecimal((iClose - iLTP), iDivisionFactor, iSegmentId);
				long iDifference = (iClose - iLTP) * 10000L / iClose;
				m_strRespData[24] = "-" + Utilities.ConvertToDecimal(iDifference, 2, iSegmentId);
			}
			else if(iLTP > iClose && iClose > 0 && iLTP > 0)
			{
				m_strRespData[23] = "+" + Utilities.ConvertToDecimal((iLTP - iClose), iDivisionFactor, iSegmentId);
				long iDifference = (iLTP - iClose) * 10000L / iClose;
				m_strRespData[24] = "+" + Utilities.ConvertToDecimal(iDifference, 2, iSegmentId);
			}
			else
			{
				m_strRespData[23] = "";
				m_strRespData[24] = "";
			}
		}
		else
		{
			// Other segments carry the sign in the converted difference itself.
			m_strRespData[23] = Utilities.ConvertToDecimal((iLTP - iClose), iDivisionFactor, iSegmentId);

			long iDifference = 0;			
			// Both arms reduce to a negative close with a non-zero change; negating keeps the
			// percent's sign in line with the direction of the move. Example: close -100 and LTP
			// -50 give a change of 50 and -(50) * 10000 / -100 = 5000, a rise.
			if((iClose < 0 && (iLTP - iClose) > 0) || (iClose < 0 && (iLTP - iClose) < 0)) {
				iDifference = -(long)(iLTP - iClose) * 10000L / iClose;
			}
			else
			{	
				// A zero close would divide by zero, so LTP * 10000 is used instead.
				if(iClose == 0)
				{
					iDifference = iLTP * 10000L;
				}
				else
				{
					// Percent change in hundredths of a percent: close 200 and LTP 210 give 10 *
					// 10000 / 200 = 500, that is 5.00.
					iDifference = (iLTP - iClose) * 10000L / iClose;
				}
			}
			
			
			m_strRespData[24] = Utilities.ConvertToDecimal(iDifference, 2, iSegmentId);
		}
		
		m_strRespData[20] = Utilities.ToString(iVolume);
		m_strRespData[21] = Utilities.ConvertToDecimal(iLTP, iDivisionFactor, iSegmentId);
		m_strRespData[22] = Utilities.ConvertToDecimal(iATP, iDivisionFactor, iSegmentId);
		// Open, high, low and close overwrite their slots only when the conversion is non-empty;
		// otherwise the earlier value stays on screen.
		if (!Utilities.ConvertToDecimal(iOpen, iDivisionFactor, iSegmentId).equals(""))
		{
			m_strRespData[25] = Utilities.ConvertToDecimal(iOpen, iDivisionFactor, iSegmentId);
		}
		if (!Utilities.ConvertToDecimal(iHigh, iDivisionFactor, iSegmentId).equals(""))
		{
			m_strRespData[26] = Utilities.ConvertToDecimal(iHigh, iDivisionFactor, iSegmentId);
		}
		if (!Utilities.ConvertToDecimal(iLow, iDivisionFactor, iSegmentId).equals(""))
		{
			m_strRespData[27] = Utilities.ConvertToDecimal(iLow, iDivisionFactor, iSegmentId);
		}
		if (!Utilities.ConvertToDecimal(iClose, iDivisionFactor, iSegmentId).equals(""))
		{
			m_strRespData[28] = Utilities.ConvertToDecimal(iClose, iDivisionFactor, iSegmentId);
		}
		m_strRespData[29] = Utilities.ToString(iTBQ);
		m_strRespData[30] = Utilities.ToString(iTSQ);
		
		m_strRespData[31] = Utilities.GetFormattedTime(iLUT);
		
		// Value is converted with a fixed 4 in place of the division factor.
		m_strRespData[33] = Utilities.ConvertToDecimal(iValue, 4, iSegmentId);

		// setData sends arg1 1 and setOpenInt sends arg1 2; either way RefreshData rewrites every
		// view.
		Message msg = new Message();
		msg.what = 0;
		msg.arg1 = 1;

		networkCallTask.sendMessage(msg);
		
		
	}
	/**
	 * Same flow as the int overload, but quantities and value are doubles, and prices are always
	 * converted with the scrip's stored division factor rather than iDivisionFactor.
	 */
	public void setData(int f_nSegmentId, String strpKey, String[] strBestFiveData, int iLTP, int iVolume, int iOpen, int iHigh, 
			int iLow, int iClose, double iTBQ, double iTSQ, int iLUT, int iDivisionFactor, int iATP,double iValue)
	{
		if(AppConstants.objTagDataMD == null)
		{
			return;
		}

		if(!AppConstants.objTagDataMD.strKeyOfData.startsWith(strpKey) || AppConstants.objTagDataMD.iSegmentId != f_nSegmentId)
		{
			return;
		}
		
		int iDivFactor = AppConstants.objTagDataMD.iDivisionFactor;
		int iSegmentId = AppConstants.objTagDataMD.iSegmentId;

		for(int i = 0; i < 20; i++)
		{
			if(strBestFiveData[i] == null)
				break;

			m_strRespData[i] = strBestFiveData[i];
		}

		if(iSegmentId == 3 || iSegmentId == 4)
		{
			if(iClose > iLTP && iClose > 0 && iLTP > 0)
			{
				m_strRespData[23] = "-" + Utilities.ConvertToDecimal((iClose - iLTP), iDivFactor, iSegmentId);
				long iDifference = (iClose - iLTP) * 10000L / iClose;
				m_strRespData[24] = "-" + Utilities.ConvertToDecimal(iDifference, 2, iSegmentId);
			}
			else if(iLTP > iClose && iClose > 0 && iLTP > 0)
			{
				m_strRespData[23] = "+" + Utilities.ConvertToDecimal((iLTP - iClose), iDivFactor, iSegmentId);
				long iDifference = (iLTP - iClose) * 10000L / iClose;
				m_strRespData[24] = "+" + Utilities.ConvertToDecimal(iDifference, 2, iSegmentId);
			}
			else
			{
				m_strRespData[23] = "";
				m_strRespData[24] = "";
			}
		}
		else
		{
			m_strRespData[23] = Utilities.ConvertToDecimal((iLTP - iClose), iDivFactor, iSegmentId);

			long iDifference = 0;
			if((iClose < 0 && (iLTP - iClose) > 0) || (iClose < 0 && (iLTP - iClose) < 0)) {
				iDifference = -(long)(iLTP - iClose) * 10000L / iClose;
			}
			else
			{	
				if(iClose == 0)
				{
					iDifference = iLTP * 10000L;
				}
				else
				{
					iDifference = (iLTP - iClose) * 10000L / iClose;
				}
			}
			
			
			m_strRespData[24] = Utilities.ConvertToDecimal(iDifference, 2, iSegmentId);
		}
		
		m_strRespData[20] = Utilities.ToString(iVolume);
		m_strRespData[21] = Utilities.ConvertToDecimal(iLTP, iDivFactor, iSegmentId);
		m_strRespData[22] = Utilities.ConvertToDecimal(iATP, iDivFactor, iSegmentId);
		if(!Utilities.ConvertToDecimal(iOpen, iDivFactor, iSegmentId).equals(""))
		{
			m_strRespData[25] = Utilities.ConvertToDecimal(iOpen, iDivFactor, iSegmentId);
		}
		if(!Utilities.ConvertToDecimal(iHigh, iDivFactor, iSegmentId).equals(""))
		{
			m_strRespData[26] = Utilities.ConvertToDecimal(iHigh, iDivFactor, iSegmentId);
		}
		if(!Utilities.ConvertToDecimal(iLow, iDivFactor, iSegmentId).equals(""))
		{
			m_strRespData[27] = Utilities.ConvertToDecimal(iLow, iDivFactor, iSegmentId);
		}
		if(!Utilities.ConvertToDecimal(iClose, iDivFactor, iSegmentId).equals(""))
		{
			m_strRespData[28] = Utilities.ConvertToDecimal(iClose, iDivFactor, iSegmentId);
		}
		// TBQ and TSQ arrive as doubles, so they go through ToStringQty.
		m_strRespData[29] = Utilities.ToStringQty(iTBQ);
		m_strRespData[30] = Utilities.ToStringQty(iTSQ);
		
		m_strRespData[31] = Utilities.GetFormattedTime(iLUT);
		// Locale.US fixes the dot as the decimal separator so that Double.valueOf can parse the
		// formatted text; for example 12.345678 formats as 12.3457.
		if(iSegmentId == 60)
		{
			// value rounded to at most four decimals
			DecimalFormat df=new DecimalFormat("#.####", new DecimalFormatSymbols(Locale.US));
			m_strRespData[33] = Double.toString(Double.valueOf(df.format(iValue)));
		}
		else
		{
		m_strRespData[33] = Utilities.ToString(iValue);
		}
		
		
		

		Message msg = new Message();
		msg.what = 0;
		msg.arg1 = 1;

		networkCallTask.sendMessage(msg);
		
		
	}
	
	/**
	 * Writes only slot 32 for a matching scrip, using the same key and segment test as setData,
	 * then posts a message with arg1 2.
	 */
	public void setOpenInt(int f_nSegmentId, String strKey, int iOpenInt)
	{
		if(AppConstants.objTagDataMD.strKeyOfData.startsWith(strKey) && AppConstants.objTagDataMD.iSegmentId == f_nSegmentId)
		{
			m_strRespData[32] = Utilities.ToString(iOpenInt);
			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = 2;

			networkCallTask.sendMessage(msg);
		}
	}
	
	/**
	 * Rewrites every view from m_strRespData, whichever slots the last update changed. Slots 0 to
	 * 19 go row by row into m_strData, so slot 6 lands in row 1, column 2.
	 */
	private void RefreshData()
	{
		int l_nIndex = 0;
		for(int i = 0; i < 5; i++)
		{
			for (int j = 0; j < 4; j++)
			{
				m_strData[i][j] = m_strRespData[l_nIndex];
				l_nIndex++;
			}
		}
		
		// The list is refreshed through its own adapter, which rereads m_strData.
		DepthAdapter mylistviewAdapter = (DepthAdapter) lstvw_marketdepth.getAdapter();
		mylistviewAdapter.update();
		
		txtVolume.setText(m_strRespData[20]);
		txtLTP.setText(m_strRespData[21]);
		txtATP.setText(m_strRespData[22]);
		txtNetChg.setText(m_strRespData[23]);
		txtPercentChg.setText(m_strRespData[24]);
		
		txtOpen.setText(m_strRespData[25]);
		txtHigh.setText(m_strRespData[26]);			
		txtLow.setText(m_strRespData[27]);
		txtClose.setText(m_strRespData[28]);
		
		txtTBQ.setText(m_strRespData[29]);
		txtTAQ.setText(m_strRespData[30]);
		
		txtLUT.setText(m_strRespData[31]);
		txtOpenInt.setText(m_strRespData[32]);
		
		txtValue.setText(m_strRespData[33]);
		
		
	}

}
