/*
 * Shows the user's portfolio from a String[][] delivered to onNetworkCallComplete and lets a row
 * be modified or removed. onCreate requests the data once; each completion replaces the array,
 * builds a new adapter and shows the total profit/loss and message stored earlier by
 * setTotalValue. A long click stores the row index, and a menu then chooses Modify (a dialog whose
 * OK sends action "1" with new quantity and price) or Remove (action "2" with the stored values).
 * Columns 0 to 2 of a row are only passed back in requests; 3 is profit/loss, 4 scrip name, 5
 * quantity, 6 price and 7 LTP.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelor.android.R;

import common.AppConstants;
import common.Utilities;

public class Portfolio extends Activity implements NetworkCallListener{
	
	ListView portfolioList;
	/**
	 * Null until the first onNetworkCallComplete; the adapter is attached only after it is set.
	 */
	String[][] m_strPortfolioData;
	public NetworkCallTask networkCallTask;
	/**
	 * -1 until the first long click, and showPortfolioEntryDialog does nothing while it is
	 * negative.
	 */
	int m_nSelectedIndex = -1;
	TextView txtTotalValue;
	/**
	 * Set when the modify dialog is built; validateAndAddToPortfolio cancels it after a successful
	 * send, so the dialog must have been shown first.
	 */
	AlertDialog alertPopup = null;
	/**
	 * Filled by setTotalValue and shown only at the next completion.
	 */
	String m_strTotalProfitLoss = "";
	String m_strUpdateMsg = "";
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
        setContentView(R.layout.portfolio);
        
        portfolioList = (ListView) findViewById(R.id.portfolioList);
        portfolioList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Stored before the menu opens so that Modify and Remove both act on this row.
				m_nSelectedIndex = arg2;
				showContextMenu();
				// Returning false leaves the long click marked as not consumed.
				return false;
			}      	
        });
        
        Button btnAdd = (Button) findViewById(R.id.portfolio_btnadd);
        btnAdd.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				showAddScripActivity();
			}
        	
        }
        );
        
        txtTotalValue = (TextView) findViewById(R.id.portfolio_lbltotalvalue);
        
        networkCallTask = new NetworkCallTask(this);
        MVMConstants.portfolio = this;
        AppConstants.sendrequest.sendPortfolioRequest();
        }catch(Exception ex){}
    }
    
    /**
     * Only stores the values; nothing on screen changes until the next onNetworkCallComplete, so
     * this must be called before that completion to take effect.
     */
    public void setTotalValue(String f_strTotal,String f_strUpdateMsg)
    {
    	m_strTotalProfitLoss = f_strTotal;
    	m_strUpdateMsg = f_strUpdateMsg;
    }
    
    private void showContextMenu()
    {
    	CharSequence[] Commands = {"Modify", "Remove"};

    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setItems(Commands, new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int item) {
    	          // Item indexes follow the order of Commands.
    	          if(item == 0)//modify
    	          {
    	        	  showModifyPopup();
    	          }
    	          else if(item == 1)//remove
    	          {
    	        	  removeAndUpdateScreen();
    	          }
    	     }
    	});
    	AlertDialog alert = builder.create();
    	alert.show();
    }
    
    /**
     * Both strings are parsed as doubles: empty or non-numeric text throws and shows the second
     * toast, and a zero in either shows the first. Quantity "10" with price "250.5" sends action
     * "1" and closes the dialog; quantity "0" keeps it open. Negative values pass the check.
     */
    private boolean validateAndAddToPortfolio(String f_strQty,String f_strPrice)
    {
    	boolean bSucceeded = false;
    	try{
    			double l_nQty = Double.parseDouble(f_strQty);
    			double l_nPrice = Double.parseDouble(f_strPrice);
    			
    			if(l_nQty != 0 && l_nPrice != 0)
    			{
    				AppConstants.sendrequest.sendAddRemovePMSRequest(m_strPortfolioData[m_nSelectedIndex][0],
    						m_strPortfolioData[m_nSelectedIndex][1], m_strPortfolioData[m_nSelectedIndex][2], f_strQty, f_strPrice, "1");
    				alertPopup.cancel();
    				bSucceeded = true;
    			}
    			else
    			{
    				Toast.makeText(this, "Qty and Price can not be zero", Toast.LENGTH_SHORT).show();
    			}
    			
    	}catch(Exception ex)
    	{
    		Toast.makeText(this, "Enter proper value for Qty and Price", Toast.LENGTH_SHORT).show();
    	}
    	
    	return bSucceeded;
    }
   
    private void showPortfolioEntryDialog()
    {
    	try{
    		if(m_nSelectedIndex >= 0)
    		{
    			 LayoutInflater factory = LayoutInflater.from(this);
    			 final View textEntryView = factory.inflate(R.layout.portfolio_entry_dialog, null);
    			  
    			final Button btnOK = (Button) textEntryView.findViewById(R.id.portfolio_entry_dialog_ok);
    			btnOK.setOnClickListener(new View.OnClickListener(){

 					@Override
 					public void onClick(View arg0) {
 						
 						
	    				TextView txtPrice = (TextView) textEntryView.findViewById(R.id.portfolio_entry_dialog_price);
	    				String l_strPrice = txtPrice.getText().toString();
	    				
	    				TextView txtQty = (TextView)  textEntryView.findViewById(R.id.portfolio_entry_dialog_qty);
	    				String l_strQty = txtQty.getText().toString();
	    				// On failure the dialog stays open, since alertPopup is cancelled only on
	    				// success; the return value is not used further.
	    				if(validateAndAddToPortfolio(l_strQty,l_strPrice))
	    				{
	    				
	    				}
 					}
    				
    			});
    			
    			// Prefills the current price and quantity, so pressing OK without edits sends the
    			// existing values again.
    			TextView txtPrice = (TextView) textEntryView.findViewById(R.id.portfolio_entry_dialog_price);
    			txtPrice.setText(m_strPortfolioData[m_nSelectedIndex][6]);
    			
    			TextView txtQty = (TextView)  textEntryView.findViewById(R.id.portfolio_entry_dialog_qty);
    			txtQty.setText(m_strPortfolioData[m_nSelectedIndex][5]);
    			
    			TextView txtScripname = (TextView)  textEntryView.findViewById(R.id.portfolio_entry_dialog_scripname);
    			txtScripname.setText(m_strPortfolioData[m_nSelectedIndex][4]);
    			
    			AlertDialog.Builder builder = new AlertDialog.Builder(this);
    			  
    			builder.setView(textEntryView);
    			  
    			builder.setTitle("Modify Portfolio");
    			alertPopup = builder.create();
    			alertPopup.setCancelable(true);
    			alertPopup.show();
    			
    		}
    		
    	}catch(Exception ex){
    		System.out.println(ex.toString());
    	}
    }
    
    private void showModifyPopup()
    {
    	showPortfolioEntryDialog();
    }
    
    private void removeAndUpdateScreen()
    {
    	// Sends the stored quantity and price with action "2"; the row stays on screen until a new
    	// array arrives in onNetworkCallComplete.
    	AppConstants.sendrequest.sendAddRemovePMSRequest(m_strPortfolioData[m_nSelectedIndex][0],
				m_strPortfolioData[m_nSelectedIndex][1], m_strPortfolioData[m_nSelectedIndex][2], m_strPortfolioData[m_nSelectedIndex][5], 
				m_strPortfolioData[m_nSelectedIndex][6], "2");
    }
    
    private void showAddScripActivity()
    {
    	// The extra "source"="portfolio" tells AddScrips which screen opened it.
    	startActivity(new Intent(this,AddScrips.class).putExtra("source", "portfolio"));
    }
    
	@Override
	public void onNetworkCallCancel() {

	}

	@Override
	public void onNetworkCallComplete(Message msg) {
		try{
		// msg.obj must be a String[][]; any other type throws ClassCastException, which is printed
		// and leaves the old data and adapter in place.
		m_strPortfolioData = (String[][]) msg.obj;
		
		
		// A fresh adapter is built for each array, and runLayoutAnimation then animates the
		// rebuilt list.
		portfolioList.setAdapter(new EAdapter(this));
		
		Utilities.runLayoutAnimation(this,portfolioList);
		
		txtTotalValue.setText("Total P/L: " + m_strTotalProfitLoss);
		
		// The toast appears only for a non-blank message; m_strUpdateMsg is never cleared here, so
		// it repeats on every later completion until setTotalValue replaces it.
		if(!m_strUpdateMsg.trim().equals(""))
			Toast.makeText(this, m_strUpdateMsg, Toast.LENGTH_SHORT).show();
		
		}catch(Exception ex){
			System.out.println(ex.toString());
		}
	}
	
	public void onListItemClick(ListView parent, View v, int position, long id) {
    }

	@Override
	public void onNetworkCallUpdate(String updateMsg) {

	}

	@Override
	public void onNetworkCallStart() {

	}
	
	 private class EAdapter extends BaseAdapter {
		 
		 class ViewHolder {
			 TextView ScripName;
			 TextView LTP;
			 TextView BQty;
			 TextView BPrice;
			 TextView ProfitLoss;
	         }

		    private LayoutInflater mInflater;
		    ViewHolder holder;

		    public EAdapter(Context context) {
	            // Cache the LayoutInflater to avoid asking for a new one each time.
	            mInflater = LayoutInflater.from(context);
	        }

	        /**
	         * The number of items in the list is the number of portfolio rows.
	         *
	         * @see android.widget.ListAdapter#getCount()
	         */
	        public int getCount() {
	            return m_strPortfolioData.length;
	        }

	        /**
	         * Since the data comes from an array, just returning the index is
	         * sufficient to get at the data.
	         *
	         * @see android.widget.ListAdapter#getItem(int)
	         */
	        public Object getItem(int position) {
	            return position;
	        }

	        /**
	         * Use the array index as a unique id.
	         *
	         * @see android.widget.ListAdapter#getItemId(int)
	         */
	        public long getItemId(int position) {
	            return position;
	        }

	        /**
	         * Make a view to hold each row.
	         *
	         * @see android.widget.ListAdapter#getView(int, android.view.View,
	         *      android.view.ViewGroup)
	         */
	        public View getView(int position, View convertView, ViewGroup parent) {

	            // Recycled rows keep their holder through setTag, so the view lookups run once per
	            // inflated row while the texts are reset on every call.
	            if(convertView == null) {

	            	convertView = mInflater.inflate(R.layout.portfolio_row, null);

	                // Creates a holder for the row's views.
	                holder = new ViewHolder();
	                holder.ScripName = (TextView)convertView.findViewById(R.id.portfolio_row_scripname);
	                holder.LTP = (TextView)convertView.findViewById(R.id.portfolio_row_ltp);
	                holder.BPrice = (TextView)convertView.findViewById(R.id.portfolio_row_bprice);
	                holder.BQty = (TextView)convertView.findViewById(R.id.portfolio_row_bqty);
	                holder.ProfitLoss = (TextView)convertView.findViewById(R.id.portfolio_row_profitloss);
	               
	                convertView.setTag(holder);

	            }
	            else {
	                holder = (ViewHolder) convertView.getTag();
	            }

	            holder.ProfitLoss.setText(m_strPortfolioData[position][3]);
	            holder.ScripName.setText(m_strPortfolioData[position][4]);
	            holder.BQty.setText(m_strPortfolioData[position][5]);
	            holder.BPrice.setText(m_strPortfolioData[position][6]);
	            holder.LTP.setText(m_strPortfolioData[position][7]);

	            return convertView;
	        }
	    }

}
