/*
 * Searches insurance plans and shows the results as a paged list whose rows expand one at a time.
 * On create it opens a search dialog. Its Search button stores the name and plan, resets the page
 * to 1 and sends a request through AppConstants.sendrequest. The reply reaches
 * onNetworkCallComplete with rows in msg.obj and a page count in msg.arg1. That handler replaces
 * strData, resets the expansion flags and the selection, and installs a fresh MVMAdapter. The page
 * button resends the stored query for another page, and Add to PMS sends fields taken from the
 * selected row.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelor.android.R;

import common.AppConstants;
import common.Utilities;

public class Insurance extends Activity implements NetworkCallListener 
{
	ListView listview;
    /**
     * One flag per row of strData, always rebuilt to the same length when a new result arrives, so
     * toggle and getView can index it by list position.
     */
    boolean[] mExpanded;
    /**
     * Each row holds the display name in column 0, the detail text in column 1 and, in column 2, a
     * caret-separated field string read by addToPortfolio.
     */
    String strData[][];
    public NetworkCallTask networkCallTask;
	Button btnPg;
	String strPg[];
    /**
     * One-based page of the current query; a page pick sends a request only when it differs from
     * this value.
     */
    int m_nPg = 1;
    /**
     * -1 means no row is selected; it is reset on every new result so an old index never points
     * into a new strData.
     */
    int m_nSelectedIndex = -1;
    AlertDialog alertPopup,alertPg = null;
    String m_strName = "";
    String m_strPlan = "";
    /**
     * Set by each new search so the next reply rebuilds the page list; fillPageCombo clears it, so
     * replies for other pages of the same search keep the existing list.
     */
    boolean m_bfillPgCombo = true;
    
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        try
        {
	        setContentView(R.layout.insurance);
	        
	        listview = (ListView) findViewById(R.id.insurance_listview);
	        
	        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	        {

	            public void onItemClick(AdapterView<?> arg0, View arg1,
	                    int arg2, long arg3) 
	            {
	            	((MVMAdapter) listview.getAdapter()).toggle(arg2);
		            // The selection follows the last tapped row even when that tap collapses it,
		            // so Add to PMS still acts on it.
		            m_nSelectedIndex = arg2;
	            }
	        });
	        
		    btnPg = (Button)findViewById(R.id.insurance_Pg_button);
		    btnPg.setOnClickListener(new View.OnClickListener() {
			    
		    	@Override 		    	
		    	public void onClick(View v) {
			    	// strPg stays null until a reply has supplied a page count, so the button does
			    	// nothing before that.
			    	if(strPg != null)
			    	{
				    	AlertDialog.Builder builder = new AlertDialog.Builder(Insurance.this);
				    	
				    	builder.setTitle("Select");
				    	
				    	builder.setItems(strPg, new DialogInterface.OnClickListener() {
					    	public void onClick(DialogInterface dialog, int item) 
					    	{
					    		btnPg.setText(strPg[item]);
					    		
					    		// Example: with m_nPg 1, picking "3" parses to 3, stores it and
					    		// requests page 3; picking "1" again sends nothing.
					    		if(m_nPg!=Integer.parseInt(btnPg.getText().toString()))
					    		{
						    		m_nPg = Integer.parseInt(btnPg.getText().toString());
						    		AppConstants.sendrequest.sendInsuranceRequest(m_nPg, m_strName, m_strPlan);
					    		}
					    	}
					    	});
				    	alertPg = builder.create();
					    // The list adapter is swapped after the dialog is shown, so the items use
					    // custom_list_view_row at text size 20 with layout code 0.
					    alertPg.setOnShowListener(new AlertDialog.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface alertPg) {
                                ListView llistView = ((AlertDialog) alertPg).getListView();
                                llistView.setAdapter(new ListViewAdapter(
                                        Insurance.this,
                                        R.layout.custom_list_view_row, strPg, 20, 0));
                            }
					    });
					    alertPg.show();
			    	}
		    	}
		    });
		    
		    Button btnSearch = (Button)findViewById(R.id.insurance_search_button);
		    btnSearch.setOnClickListener(new View.OnClickListener()
		    {
		    	public void onClick(View arg0) 
		    	{
		    		showInsuranceEntryDialog();
		    	}
		    });
		    
			Button btnAddToPMS = (Button)findViewById(R.id.insurance_addtopms_button);
			btnAddToPMS.setOnClickListener(new View.OnClickListener(){

				public void onClick(View arg0) 
				{
					addToPortfolio();
				}
				
			});
						
			// The search dialog opens at once, and the list stays empty until the first reply
			// arrives.
			showInsuranceEntryDialog();
			
			this.networkCallTask = new NetworkCallTask(this);
			// Stores this instance in the shared static slot so code outside this activity can
			// reach it.
			MVMConstants.insurance = this;
        }
        catch(Exception e){}
    }
    
    private void addToPortfolio()
    {
    	// Without a selection the method only shows a toast; strData is not touched.
    	if(m_nSelectedIndex==-1)
        {
            Toast.makeText(this, "Select a record to add to PMS", Toast.LENGTH_SHORT).show();
        }
        else
        {
			try
			{
		    	final View textEntryView = LayoutInflater.from(this).inflate(R.layout.portfolio_entry_dialog, null);
		    	
				Button btnDialogOk = (Button)textEntryView.findViewById(R.id.portfolio_entry_dialog_ok);  
				btnDialogOk.setOnClickListener(new View.OnClickListener(){

			   		@Override
			   		public void onClick(View arg0) 
			   		{
			   			String l_strPrice = ((TextView)textEntryView.findViewById(R.id.portfolio_entry_dialog_price)).getText().toString();
			   			String l_strQty = ((TextView)textEntryView.findViewById(R.id.portfolio_entry_dialog_qty)).getText().toString();
			
			   			//Validate the data entered
			   			if(validateAndAddToPortfolio(l_strQty, l_strPrice))
			   			{
						   	// This needs at least three caret-separated fields in column 2,
						   	// because indices 0 to 2 are passed on together with the quantity, the
						   	// price and "1".
						   	String l_strTagFields[] = Utilities.split(strData[m_nSelectedIndex][2],"^");
			   				AppConstants.sendrequest.sendAddRemovePMSRequest(l_strTagFields[0],l_strTagFields[1],l_strTagFields[2],l_strQty,l_strPrice,"1");
			   			}
			   			// The dialog closes whether or not validation passed, so invalid input
			   			// means reopening it.
			   			alertPopup.cancel();
			   		}
				});
				((TextView)textEntryView.findViewById(R.id.portfolio_entry_dialog_scripname)).setText(strData[m_nSelectedIndex][0]);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setView(textEntryView);
	        	builder.setTitle("Add to Portfolio");
	        	alertPopup = builder.create();
	        	alertPopup.setCancelable(true);
	            alertPopup.show();
			}
			catch(Exception ex)
			{
				System.out.println(ex.toString());
			}
        }    	
    }

    /**
     * Only validates; the caller sends the request. Both strings are parsed as double. Example:
     * "10" and "0" gives a zero toast and false, and "" or "abc" falls into the catch and gives
     * false. Negative values pass.
     */
    private boolean validateAndAddToPortfolio(String f_strQty, String f_strPrice)
    {
    	boolean valid = false;
    	try
    	{
    		double l_nQty = Double.parseDouble(f_strQty);
    		double l_nPrice = Double.parseDouble(f_strPrice);
    		if(l_nQty == 0 || l_nPrice == 0)
    		{
    			Toast.makeText(this, "Qty and Price can not be zero", Toast.LENGTH_SHORT).show();
    		}
    		else
    		{
    			valid = true;
    		}
    	}
    	catch(Exception e)
    	{
    		Toast.makeText(this, "Enter proper value for Qty and Price", Toast.LENGTH_SHORT).show();
    	}
    	return valid;
    }

    /**
     * Adapter over the activity's strData and mExpanded. getItem and getItemId both return the
     * position itself rather than row data.
     */
    private class MVMAdapter extends BaseAdapter 
    {
        private LayoutInflater mInflater;
        /**
         * One holder field is shared by all getView calls and reassigned on each call.
         */
        ViewHolder holder;

        public MVMAdapter(Context context) 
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
        
        /**
         * Works as an accordion: every other row collapses and the tapped one flips. Example:
         * tapping an expanded row 2 leaves every row collapsed.
         */
        public void toggle(int position)
        {
        	for(int i=0;i<mExpanded.length;i++)
        	{
        		if(i!=position)
        			mExpanded[i] = false;
        	}
        	mExpanded[position] = mExpanded[position] ? false : true;
        	notifyDataSetChanged();
        }

        public View getView(int position, View convertView, ViewGroup parent) 
        {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            
            if (convertView == null) 
            {
                convertView = mInflater.inflate(R.layout.listrow_detail, null);
                           
                // Creates a ViewHolder and stores references to the two children views
                // we want to bind data to.
                holder = new ViewHolder();
                holder.Name = (TextView) convertView.findViewById(R.id.list_row_name);
                holder.Details = (TextView) convertView.findViewById(R.id.list_row_details);
                convertView.setTag(holder);
            } 
            else 
            {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ViewHolder) convertView.getTag();
            }  
            
            // Bind the data efficiently with the holder.
            holder.Name.setText(strData[position][0]);
            holder.Details.setText(strData[position][1]);
            // The slide animation runs each time an expanded row is bound, including when it
            // scrolls back into view.
            if(mExpanded[position])
            {
            	holder.Details.setVisibility(View.VISIBLE);
            	runClickAnimation(holder.Details);
		    }
            else
            	holder.Details.setVisibility(View.GONE);

            return convertView;
        }
        
        class ViewHolder 
        {
            TextView Name;
            TextView Details;
        }
    }
    
    private void showInsuranceEntryDialog()
    {	
    	try
    	{
	    	final View textEntryView = LayoutInflater.from(this).inflate(R.layout.mutualfund_selection_dialog, null);
	
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// setCancelable(false) means the dialog closes only through Search or Cancel, not
			// through the back key.
			builder
			.setTitle("Insurance")
	        .setMessage("Enter Insurance Name and Plan")
	        .setView(textEntryView)
	        .setCancelable(false)
	        .setPositiveButton("Search", new DialogInterface.OnClickListener()
	        {
	        	public void onClick(DialogInterface dialog,int id)
	        	{
	        		// A new search always restarts at page 1 and asks for the page list to be
	        		// rebuilt from the next reply.
	        		m_nPg = 1;
	        		m_strName = ((EditText)textEntryView.findViewById(R.id.edttxt1)).getText().toString();
	        		m_strPlan = ((EditText)textEntryView.findViewById(R.id.edttxt2)).getText().toString();
		    		AppConstants.sendrequest.sendInsuranceRequest(m_nPg, m_strName, m_strPlan);
		    		m_bfillPgCombo = true;
	        	}
	        })
	        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
	        {
	        	public void onClick(DialogInterface dialog,int id)
	        	{
	        		dialog.cancel();
	        	}
	        });
	        
	    	((TextView)textEntryView.findViewById(R.id.txtvw1)).setText("Name");   	
			((TextView)textEntryView.findViewById(R.id.txtvw2)).setText("Plan");
	        AlertDialog alert = builder.create();
	        alert.show();
    	}
    	catch(Exception ex)
    	{
    		System.out.println(ex.toString());
    	}
    }

	public void onNetworkCallCancel() 
	{
	}

	public void onNetworkCallComplete(Message msg) 
	{
        // The button shows the current page before the list is rebuilt, and fillPageCombo may then
        // overwrite it with "1".
        btnPg.setText(""+m_nPg);
        
        // An arg1 of -1 carries no page count, so the existing page list is kept.
        if(msg.arg1!=-1 && m_bfillPgCombo)
			fillPageCombo(msg.arg1);
        // msg.obj must be a String[][]; any other type throws ClassCastException here.
        strData = (String[][])msg.obj;
        m_nSelectedIndex = -1;
        int l_nLen= strData.length;
        mExpanded = new boolean[l_nLen];
        for(int i=0;i<l_nLen;i++)
        	mExpanded[i] = false;
        // A new adapter, rather than notifyDataSetChanged, makes the list read the replaced
        // strData and mExpanded.
        listview.setAdapter(new MVMAdapter(this));
		Utilities.runLayoutAnimation(this,listview);
	}

	public void onNetworkCallStart() 
	{
	}

	/**
	 * Progress text from the network task is shown as a short toast.
	 */
	public void onNetworkCallUpdate(String updateMsg) 
	{
	    Toast.makeText(this, updateMsg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Builds the labels "1" to N. Example: 3 gives {"1","2","3"} and the button shows "1". A count
	 * of 0 makes strPg[0] throw ArrayIndexOutOfBoundsException, which leaves this method before
	 * the flag is cleared. The click listener is replaced with one that behaves like the listener
	 * set in onCreate.
	 */
	private void fillPageCombo(int f_nTotalPages)
	{
		strPg = new String[f_nTotalPages];
		for(int i=0;i<f_nTotalPages;i++)
			strPg[i] = Integer.toString(i+1);
		btnPg.setText(strPg[0]);
		btnPg.setOnClickListener(new View.OnClickListener() 
		{
		    public void onClick(View v) 
		    {
		    	if(strPg != null)
		    	{
			    	AlertDialog.Builder builder = new AlertDialog.Builder(Insurance.this);
			    	
			    	builder.setTitle("Select");
			    	
			    	builder.setItems(strPg, new DialogInterface.OnClickListener() 
			    	{
				    	public void onClick(DialogInterface dialog, int item) 
				    	{
				    		btnPg.setText(strPg[item]);
				    		
				    		if(m_nPg!=Integer.parseInt(btnPg.getText().toString()))
				    		{
					    		m_nPg = Integer.parseInt(btnPg.getText().toString());
					    		AppConstants.sendrequest.sendInsuranceRequest(m_nPg, m_strName, m_strPlan);
				    		}
				    	}
				    	});
				    	alertPg = builder.create();
					    alertPg.setOnShowListener(new AlertDialog.OnShowListener() {
	                        @Override
	                        public void onShow(DialogInterface alertPg) {
	                            ListView llistView = ((AlertDialog) alertPg).getListView();
	                            llistView.setAdapter(new ListViewAdapter(
	                                    Insurance.this,
	                                    R.layout.custom_list_view_row, strPg, 20, 0));
	                        }
						});
						alertPg.show();
		    	}
		    }
		});	
		// Cleared so that later page replies of the same search do not rebuild the list.
		m_bfillPgCombo = false;
	}	

    /**
     * Plays the slide_down animation on a detail view that has just been made visible.
     */
    private void runClickAnimation(View view)
    {
		Animation animation = AnimationUtils.loadAnimation(this,
        R.anim.slide_down);
		view.startAnimation(animation);
    }
}
