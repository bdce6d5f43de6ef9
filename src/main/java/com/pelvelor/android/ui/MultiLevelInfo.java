/*
 * Shows a list of market indices in one of two modes, picked by the "UI" intent extra. "Index
 * Info" lists the indices of an exchange chosen from the names held by AppConstants.dynamicList.
 * "World Indices" lists the indices of a region chosen from a fixed list, split into pages. A
 * request goes out through AppConstants.sendrequest when the screen opens and again whenever the
 * type or page selection changes. The reply arrives in onNetworkCallComplete as a String[][] in
 * msg.obj, which replaces strData and gets a fresh MVMAdapter; tapping a row expands it to show
 * more columns and collapses every other row.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelor.android.R;

import common.AppConstants;
import common.DynamicExchange;
import common.Utilities;

public class MultiLevelInfo extends Activity implements  NetworkCallListener
{

	public NetworkCallTask networkCallTask;
	/**
	 * Identifier sent with each request: the exchange's segment id in Index Info mode, or the
	 * region code from m_nType in World Indices mode. Page requests reuse it.
	 */
	int itempMarketSegmentId;
	Button btnType, btnPg;
	TextView txtvw_header_ltp,txtvw_pg;
	String strType[] = { "US", "Europe", "Asia Pacific", "Africa", "Middle East" };
	/**
	 * Page labels. Holds only "1" until fillPageCombo rebuilds it from the total page count in a
	 * reply.
	 */
	String strPg[] = { "1" };
	String strRequestType;
	/**
	 * True while the next World Indices reply should rebuild the page list. It is set on each
	 * region choice and cleared by fillPageCombo, so replies to page changes keep the list.
	 */
	boolean m_bfillPgCombo=true;
	/**
	 * Region codes paired by index with strType in World Indices mode, so "Asia Pacific" at index
	 * 2 sends code 3.
	 */
	int m_nType[] = { 1, 2, 3, 4, 5 };
	String strInstName;
	int m_nPg = 1;
	ListView multilLevelInfoList;
	/**
	 * Rows from the latest reply. Column 0 is the name and column 1 the last traded price in both
	 * modes. Index Info then has change, open, high, low, close and LUT in columns 2 to 7. World
	 * Indices has net change in 2, the change shown on the row in 3, and open, high and low in 4
	 * to 6.
	 */
	String strData[][];
	/**
	 * One flag per row of strData, recreated all false on every reply. After toggle at most one is
	 * true.
	 */
	Boolean mExpanded[];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.multilevelinfo);
			strRequestType = getIntent().getStringExtra("UI");
			this.setTitle(strRequestType);
				
			btnType = (Button) findViewById(R.id.multilevelinfo_type_btn);
			btnPg = (Button) findViewById(R.id.multilevelinfo_pg_btn);
			txtvw_pg=(TextView)findViewById(R.id.multilevelinfo_pg_label);
			if(strRequestType.equals("Index Info"))
			{
				// Exchange names replace the fixed region list, and the page controls are hidden
				// because index requests carry no page number.
				strType=AppConstants.dynamicList.getExcangeNameList();
				btnPg.setVisibility(View.GONE);
				txtvw_pg.setVisibility(View.GONE);
			}
			
			multilLevelInfoList = (ListView) findViewById(R.id.multilevelinfolist);
			multilLevelInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					((MVMAdapter) multilLevelInfoList.getAdapter()).toggle(position);
				}
			});
			
			// The first entry is preselected, and the first request below is sent for that same
			// entry, so the label and the data agree.
			btnType.setText(strType[0]);
			if(strRequestType.equals("Index Info"))
			{
					String strTypeName=strType[0];
					DynamicExchange dynamicExchange=AppConstants.dynamicList.getExchange(strTypeName, "0", "0", "0", "0");
					itempMarketSegmentId = dynamicExchange.iSegmentId;
					AppConstants.sendrequest.sendIndexRequest(itempMarketSegmentId);
			}
			
			else if(strRequestType.equals("World Indices"))
			{
				itempMarketSegmentId = m_nType[0];
				m_nPg = 1;
				m_bfillPgCombo=true;
				AppConstants.sendrequest.sendWorldIndicesRequest(itempMarketSegmentId, m_nPg);
			}

			btnType.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(MultiLevelInfo.this);
					builder.setTitle("Select");
					builder.setItems(strType, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int item) {
							
							btnType.setText(strType[item]);

							if(strRequestType.equals("Index Info"))
							{
								// The exchange is looked up by its displayed name to get the
								// segment id for the request.
								String strTypeName=strType[item];
								DynamicExchange dynamicExchange=AppConstants.dynamicList.getExchange(strTypeName, "0", "0", "0", "0");
								itempMarketSegmentId = dynamicExchange.iSegmentId;
								AppConstants.sendrequest.sendIndexRequest(itempMarketSegmentId);
							}
							else if(strRequestType.equals("World Indices"))
							{
								// A new region starts again at page 1 and sets m_bfillPgCombo
								// again, so its reply rebuilds the page list for that region.
								itempMarketSegmentId = m_nType[item];
								m_nPg = 1;
								m_bfillPgCombo=true;
								AppConstants.sendrequest.sendWorldIndicesRequest(itempMarketSegmentId, m_nPg);

							}
						}
					});
					AlertDialog alert = builder.create();

					alert.setOnShowListener(new DialogInterface.OnShowListener() {

						public void onShow(DialogInterface alertType) {
							ListView listView = ((AlertDialog) alertType).getListView();
							// Replaces the builder's rows with a styled ListViewAdapter over
							// strType. The dialog's click listener still reports the row position,
							// which indexes strType.
							listView.setAdapter(new ListViewAdapter(MultiLevelInfo.this, R.layout.custom_list_view_row, strType, 20, 0));
						}
					});
					alert.show();
				}
			});

			btnPg.setText(strPg[0]);
			btnPg.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(MultiLevelInfo.this);
					builder.setTitle("Select");
					builder.setItems(strType, new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int item) {
							

								// The dialog's rows come from the strPg adapter set in onShow, so
								// item is a page row: item 2 means page 3.
								btnPg.setText(strPg[item]);
								// A request is sent only when the chosen page differs from the
								// current one. Picking the current page only sets the label again.
								if(item+1!=m_nPg)
								{
									m_nPg=item+1;
									AppConstants.sendrequest.sendWorldIndicesRequest(itempMarketSegmentId, m_nPg);
								}
							
						}
					});
					AlertDialog alert = builder.create();

					alert.setOnShowListener(new DialogInterface.OnShowListener() {

						public void onShow(DialogInterface alertType) {
							ListView listView = ((AlertDialog) alertType).getListView();
							listView.setAdapter(new ListViewAdapter(MultiLevelInfo.this, R.layout.custom_list_view_row, strPg, 20, 0));
						}
					});
					alert.show();
					
				}
			});
			// Constructed with this activity as its NetworkCallListener. The activity itself is
			// also stored in MVMConstants.multilevelinfo.
			networkCallTask= new NetworkCallTask(this);
			MVMConstants.multilevelinfo=this;
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
	}
	
	/**
	 * Builds the labels "1" to f_nTotalPages, so a reply with 3 pages gives {"1","2","3"}. It then
	 * shows "1" on the button and installs the same page dialog as onCreate. It reads strPg[0], so
	 * it expects at least one page.
	 */
	private void fillPageCombo(int f_nTotalPages)
	{
		strPg = new String[f_nTotalPages];
		for(int i=0; i<f_nTotalPages; i++)
		{
			strPg[i] = Integer.toString(i+1);
		}
		
		btnPg.setText(strPg[0]);
		btnPg.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MultiLevelInfo.this);
				builder.setTitle("Select");
				builder.setItems(strType, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int item) {
						

							btnPg.setText(strPg[item]);
							if(item+1!=m_nPg)
							{
								m_nPg=item+1;
								AppConstants.sendrequest.sendWorldIndicesRequest(itempMarketSegmentId, m_nPg);
							}
						
					}
				});
				AlertDialog alert = builder.create();

				alert.setOnShowListener(new DialogInterface.OnShowListener() {

					public void onShow(DialogInterface alertType) {
						ListView listView = ((AlertDialog) alertType).getListView();
						listView.setAdapter(new ListViewAdapter(MultiLevelInfo.this, R.layout.custom_list_view_row, strPg, 20, 0));
					}
				});
				alert.show();
				
			}
		});
		
		// Stops later replies for the same region from rebuilding the list and resetting the
		// label.
		m_bfillPgCombo = false;
	}

	private class MVMAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater;
		ViewHolder holder;
		String m_strDetails = "";

		public MVMAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return strData.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Collapses every other row and flips the tapped one, so tapping an open row closes it and
		 * leaves none open. m_strDetails is one string for the whole adapter, rebuilt from the
		 * tapped row, and only the expanded row makes it visible.
		 */
		public void toggle(int position) {
			
			for (int i = 0; i < mExpanded.length; i++) {
				if (i != position) {
					mExpanded[i] = false;
				}
			}
			mExpanded[position] = !mExpanded[position] ? true : false;
			if(strRequestType.equals("Index Info"))
				m_strDetails = "Open: "+strData[position][3]+"\nHigh: "+strData[position][4]+"\nLow: "+strData[position][5]+"\nClose: "+strData[position][6]+"\nLUT: "+strData[position][7];
			else
				m_strDetails = "Net Chg: "+strData[position][2]+"\nOpen: "+strData[position][4]+"\nHigh: "+strData[position][5]+"\nLow: "+strData[position][6];
			notifyDataSetChanged();
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled views keep their ViewHolder in the tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.bse30_row, null);
				holder = new ViewHolder();
				holder.Name = (TextView) convertView.findViewById(R.id.bse30_scripname);	
				holder.LTP = (TextView) convertView.findViewById(R.id.bse30_ltp);
				holder.Change = (TextView) convertView.findViewById(R.id.bse30_change);
				holder.Details = (TextView) convertView.findViewById(R.id.bse30_details);

				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.Name.setText(strData[position][0]);
			holder.LTP.setText(strData[position][1]);
			// The change column differs by mode: column 2 for Index Info, column 3 for World
			// Indices.
			if(strRequestType.equals("Index Info"))
				holder.Change.setText(strData[position][2]);
			else
				holder.Change.setText(strData[position][3]);
			holder.Details.setText(m_strDetails);			
			holder.Details.setVisibility(mExpanded[position] ? View.VISIBLE : View.GONE);			

			return convertView;
		}
		
		class ViewHolder {
			
			TextView Name;
			TextView LTP;
			TextView Change;
			TextView Details;
		}
	}

	public void onNetworkCallCancel() {
		
	}

	public void onNetworkCallComplete(Message msg) {
		
		if(strRequestType.equals("World Indices"))
		{
			// arg1 carries the total page count, or -1 when no count applies. The page list is
			// rebuilt only for the first reply after a region choice.
			if(msg.arg1 != -1 && m_bfillPgCombo)
				fillPageCombo(msg.arg1);
		}
		
		strData = (String[][]) msg.obj;
		int l_nLen = strData.length;
		
		// Each reply starts with all rows collapsed, and a new adapter is set instead of updating
		// the old one.
		mExpanded = new Boolean[l_nLen];	
		for (int i = 0; i < l_nLen; i++)
			mExpanded[i] = false;
		
		multilLevelInfoList.setAdapter(new MVMAdapter(MultiLevelInfo.this));
		Utilities.runLayoutAnimation(MultiLevelInfo.this, multilLevelInfoList);
	}
	public void onNetworkCallUpdate(String updateMsg) {
		
	}

	public void onNetworkCallStart() {
		
	}


}
