/*
 * Shows one scrip's name and a list of its entries, each labelled BUY or SELL with a quantity and
 * a price. The data comes from the starting intent rather than a network reply: onCreate wraps the
 * "Data" extra in a Message and calls onNetworkCallComplete itself. That method splits the string
 * into records on '&' and fields on '$', fills m_strPortfolioData, counts the non-empty records in
 * row and sets the adapter. EAdapter1 reads both row and the array.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelor.android.R;

import common.Utilities;

public class Detaildialog extends Activity implements NetworkCallListener {
	public NetworkCallTask networkCallTask;
	 TextView T1,T2,T3,T4;
	ListView portfolioList1;
	/**
	 * Holds up to seven fields per record. The array gets one row for each '&' piece, but only the
	 * first row entries are filled and shown.
	 */
	private String[][] m_strPortfolioData = null;

	public int row = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			setContentView(R.layout.portfolio_detail_dialog);

			portfolioList1 = (ListView) this.findViewById(R.id.portfolio2List);
			portfolioList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
				}
			});
			
			T1=(TextView)findViewById(R.id.t1);
			T2=(TextView)findViewById(R.id.t2);
			T3=(TextView)findViewById(R.id.t3);
			T4=(TextView)findViewById(R.id.portfolioscripname);
			

			networkCallTask = new NetworkCallTask(this);

			MVMConstants.detaildialog = this;
			
			
		
			Bundle extras = getIntent().getExtras();
			String sname = extras.getString("ScriptName");
			
			T4.setText(sname);

	
			if(extras!=null)
			{
				// Passes the extra to onNetworkCallComplete as msg.obj, the same path a network
				// reply would take.
				String s = extras.getString("Data");
				Message msg = new Message();
				msg.obj = s;
				onNetworkCallComplete(msg);
			}
		
		} catch (Exception ex) {
		}

	}
	
	public void onNetworkCallStart() {

	}
	
	public void onNetworkCallComplete(Message msg) 
	{
		try
		{
	        String s = (String) msg.obj;
	        
	        // Dropping a leading '&' keeps the first split piece from being an empty record. For
	        // example, "&a$b&c$d" becomes "a$b&c$d", which splits into two records.
	        if (s.startsWith("&"))
	            {
	                //Removing '&' from starting of  string
	                s = s.substring(1);
	            }
	            String[] temp = Utilities.split(s, "&");
	            // row starts at the piece count and drops by one for each empty piece. The index i
	            // - (temp.length - row) then moves later records up over the gaps. For pieces
	            // "a$1", "", "c$3", row is already 2 when i is 2, so "c$3" is stored at index 2 -
	            // (3 - 2) = 1.
	            row = temp.length;
	            m_strPortfolioData = new String[temp.length][7];

	            for (int i = 0; i < temp.length; i++)
	            {
	                if(temp[i].length()!=0)
	                {
	                    String[] temp1 = Utilities.split(temp[i], "$");
	                    // A record with more than seven '$' fields overruns its row and throws,
	                    // which the catch below prints. In that case the adapter is not set.
	                    for (int k = 0; k < temp1.length; k++)
	                    {
	                        m_strPortfolioData[i - (temp.length - row)][k] = temp1[k];
	                    }
	                }
	                else
	                {
	                    row--;
	                }
	            } 		
			
	           // set adapter
	           portfolioList1.setAdapter(new EAdapter1(this));
			
	           Utilities.runLayoutAnimation(this, portfolioList1);			  
		 
	
		}
		catch(Exception ex)
		{
			System.out.println(ex.toString());
		}

	}
	
	
	public void onNetworkCallUpdate(String updateMsg) {

	}

	public void onNetworkCallCancel() {
	}

	private class EAdapter1 extends BaseAdapter {
		private LayoutInflater mInflater;

		public EAdapter1(Context context) {
		
			mInflater = LayoutInflater.from(context);

		}

	
		/**
		 * Returns row rather than the array length, so the unused rows left at the end by skipped
		 * empty records are never shown.
		 */
		public int getCount() {
			return row; // no. of rows
		}

	
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.portfolio_row2,
						null);
				holder = new ViewHolder();

				
				holder.buysell = (TextView) convertView
						.findViewById(R.id.buysell);
				
				holder.quantity = (TextView) convertView
						.findViewById(R.id.quantity);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// set datum values
			
			 String quantity = m_strPortfolioData[position][5];
	            
	            if (quantity != null)
	            {
	            if (quantity.startsWith("-"))
	            {
	            	 holder.buysell.setText("SELL");
	            }
	            else
	            {
	            	holder.buysell.setText("BUY");

	            }
	            
	            holder.quantity.setText(m_strPortfolioData[position][4]);
	            holder.price.setText(m_strPortfolioData[position][5]);
	            
	            }

			return convertView;
		}

		 class ViewHolder {
			TextView buysell,quantity,price;
		}

	}
}
