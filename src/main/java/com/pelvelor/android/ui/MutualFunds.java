/*
 * Shows mutual fund listings in one of three modes picked from a type button, with paged results
 * and an Add to PMS action that only the first mode shows. The search button either requests the
 * New Funds mode at once or opens a dialog for two search terms, then asks for page 1. The network
 * task reports back through onNetworkCallComplete, which stores the rows in strData, rebuilds the
 * page list when m_bfillPgCombo is set, and resets the expand flags and the selection. Tapping a
 * row expands its details and selects it for the portfolio dialog, which sends a BUY or SELL entry
 * using fields packed into the row's third column.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelor.android.R;

import common.AppConstants;
import common.Utilities;

public class MutualFunds extends Activity implements NetworkCallListener  
{
	public NetworkCallTask networkCallTask ;
	ListView listview,listViewpg,listView,listview1;
	/**
	 * The index in this array is the m_nTypeId sent with every request, and index 0 is the only
	 * mode that shows the Add to PMS button.
	 */
	String[] strType = {"NAV","New Funds","AUM Reports"};
	/**
	 * m_nPg is 1-based: the page dialog's item index i maps to page i+1.
	 */
	int m_nTypeId = 0,m_nPg=1;
	AlertDialog alertType,alertPg,alert,alertPopup;
	Button btnType,btnPg,btnAddToPMS,b1;
	String[] trans = {"BUY","SELL"};
	/**
	 * Each row holds the name in [0] and the details in [1]; addToPortfolio reads [2] as
	 * caret-separated fields.
	 */
	String[][] strData;	
	String[] strPg;
	/**
	 * Runs parallel to strData, and after toggle at most one entry is true.
	 */
	Boolean[] mExpanded;
	String m_strName="",m_strSchemeorDate="";
	
	/**
	 * Set before each request so that the next response rebuilds the page list from msg.arg1;
	 * fillPageCombo clears it again.
	 */
	boolean m_bfillPgCombo = true;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		try
		{	
			setTitle("Mutual Funds");		
	    	setContentView(R.layout.ipo);
			listview = (ListView) findViewById(R.id.ipolist);
			listview.setOnItemClickListener(new OnItemClickListener() 
	        {
	            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
	              ((MVMAdapter) listview.getAdapter()).toggle(position);
	              m_nSelectedIndex = position;
	            }
	          });
			btnAddToPMS = (Button)findViewById(R.id.ipo_addtopms_button);
			btnAddToPMS.setVisibility(View.VISIBLE);
			btnAddToPMS.setOnClickListener(new OnClickListener() 
	        {
				public void onClick(View view) {
					addToPortfolio();
				}
	        });
			btnType = (Button)findViewById(R.id.ipo_btn_type);
			btnType.setText(strType[0]);
			btnType.setOnClickListener(new OnClickListener() 
	        {
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(MutualFunds.this);
					builder.setTitle("Select");
					builder.setItems(strType, new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int item) {
					        // Picking the type already shown does nothing; a new type clears the
					        // list and the pages and restarts at page 1, waiting for the next
					        // search.
					        if(m_nTypeId != item)
					        {
					        	m_nTypeId = item;
					        	// Passing 0 leaves strPg as an empty array, so the page dialog
					        	// lists nothing until results arrive.
					        	fillPageCombo(0);
					        	listview.setAdapter(null);
					        	btnPg.setText("");
					        	btnType.setText(strType[item]);
					        	AppConstants.iListIndex = m_nTypeId;
					        	m_nPg = 1;
					        	m_bfillPgCombo = true;
								if(m_nTypeId == 0)
									((Button)findViewById(R.id.ipo_addtopms_button)).setVisibility(View.VISIBLE);
								else
									((Button)findViewById(R.id.ipo_addtopms_button)).setVisibility(View.GONE);
					        }
					    }
					});
					
					alertType = builder.create();
					// The adapter is swapped once the dialog shows, so the items are drawn with
					// the custom row layout.
					alertType.setOnShowListener(new DialogInterface.OnShowListener() 
					{ 
		                public void onShow(DialogInterface alertType) 
		                { 
		                	listView = ((AlertDialog)alertType).getListView(); 
		                	listView.setAdapter(new ListViewAdapter(MutualFunds.this, R.layout.custom_list_view_row, strType,20,0)); 
		                } 
		            });
					alertType.show();
				}
			});
			((Button)findViewById(R.id.ipo_btn_search)).setVisibility(View.VISIBLE);
			((Button)findViewById(R.id.ipo_btn_search)).setOnClickListener(new OnClickListener() 
	        {
				public void onClick(View view) 
				{
					// New Funds (type 1) takes no search terms, so it requests the current page
					// with empty strings; the other types first ask for terms.
					if(m_nTypeId == 1)
						AppConstants.sendrequest.sendMutualFundRequest(m_nTypeId,m_nPg,"","");
					else
						showTypeSelection();
				}
	        });
			btnPg = (Button)findViewById(R.id.ipo_pg_button);
			btnPg.setOnClickListener(new OnClickListener() 
	        {
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(MutualFunds.this);
					builder.setTitle("Select");
					// strPg stays null until the first fillPageCombo, so before that this button
					// does nothing; fillPageCombo later replaces this listener.
					if(strPg != null)
					{
						builder.setItems(strPg, new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int item) {
						    	btnPg.setText(strPg[item]);
						    	// Choosing the page already shown sends nothing; types other than
						    	// 1 reuse the last search terms.
						    	if(item+1 != m_nPg)
						    	{
						    		m_nPg = item+1;
						    		m_bfillPgCombo = true;
						    		if(m_nTypeId == 1)
							    		AppConstants.sendrequest.sendMutualFundRequest(m_nTypeId,m_nPg,"","");
						    		else
						    			sendReq(m_strName,m_strSchemeorDate);
						    	}
						    }
						});
						
						alertPg = builder.create();
						alertPg.setOnShowListener(new DialogInterface.OnShowListener() 
						{ 
			                public void onShow(DialogInterface alertType) 
			                { 
			                	listViewpg = ((AlertDialog)alertType).getListView(); 
			                	listViewpg.setAdapter(new ListViewAdapter(MutualFunds.this, R.layout.custom_list_view_row, strPg,20,0)); 
			                } 
			            });
			            alertPg.show();
		            }
				}
	        });
			networkCallTask = new NetworkCallTask(this);
			// Publishes this instance through a static field.
			MVMConstants.mutualfunds = this;
			AppConstants.iListIndex = m_nTypeId;
			
		}catch (Exception ex) {
			System.out.println(ex.toString());
        }
    }
	
	/**
	 * Reads strData and mExpanded directly, so both must be replaced together, as
	 * onNetworkCallComplete does.
	 */
	private class MVMAdapter extends BaseAdapter 
	{
		ViewHolder holder;
		private LayoutInflater mInflater;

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
		 * Collapses every other row, then flips the tapped one, so tapping an open row closes it.
		 */
		public void toggle(int position)
	    {
	      for(int i=0;i<mExpanded.length;i++)
	      {
	    	  if(i != position)
	    		  mExpanded[i] = false;
	      }
	      mExpanded[position] = !mExpanded[position];
	      notifyDataSetChanged();
	    }
	
		/**
		 * Views are reused through the tag holder, and the slide animation runs whenever an
		 * expanded row is bound, including when it scrolls back into view.
		 */
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.listrow_detail, null);		
				
				holder = new ViewHolder();
				
				holder.Name = (TextView) convertView.findViewById(R.id.list_row_name);
				holder.Details = (TextView) convertView.findViewById(R.id.list_row_details);
				
				convertView.setTag(holder);            
			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}						
	
			holder.Name.setText(strData[position][0]);
			holder.Details.setText(strData[position][1]);
		
		    if (mExpanded[position])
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

	public void onNetworkCallCancel() 
	{
		
	}

	/**
	 * arg1 is the total page count, and -1 skips the rebuild; with arg1 = 3 and the flag set,
	 * strPg becomes {"1","2","3"}. The selection and expand flags are reset because their indices
	 * referred to the previous rows.
	 */
	public void onNetworkCallComplete(Message msg) 
	{
		btnPg.setText(""+m_nPg);
		if(msg.arg1 != -1 && m_bfillPgCombo)
			fillPageCombo(msg.arg1);
		strData = (String[][]) msg.obj;
		m_nSelectedIndex = -1;
		int l_nLen = strData.length;
		mExpanded=new Boolean[l_nLen];
        for(int i=0; i<l_nLen; i++)
        	mExpanded[i]=false;
		listview.setAdapter(new MVMAdapter(this));
		Utilities.runLayoutAnimation(this,listview);
	}

	public void onNetworkCallStart() 
	{
		
	}

	public void onNetworkCallUpdate(String updateMsg) 
	{
		Toast.makeText(this, updateMsg, Toast.LENGTH_SHORT).show();
	}
	
	/** -1 means no row chosen; each new result set starts with none. */
	int m_nSelectedIndex = -1;
	
	private void addToPortfolio()
	{
		if(m_nSelectedIndex == -1)
			Toast.makeText(MutualFunds.this,"Select a record to add to PMS", Toast.LENGTH_SHORT).show();
			
		else
		{
			try
			{
				
				LayoutInflater factory = LayoutInflater.from(this);
				 final View textEntryView = factory.inflate(R.layout.portfolio_entry_dialog2, null);
				 Button btnOK = (Button)textEntryView.findViewById(R.id.portfolio_entry_dialog1_ok);
				 btnOK.setOnClickListener(new OnClickListener() 
			     {
					public void onClick(View view) 
					{
						String l_strPrice = ((TextView)textEntryView.findViewById(R.id.portfolio_entry_dialog1_price)).getText().toString();
						String l_strQty = ((TextView)textEntryView.findViewById(R.id.portfolio_entry_dialog1_qty)).getText().toString();
						
						// Minus signs are refused so that the sign comes only from the BUY/SELL
						// choice: SELL with qty "10" and price "25.5" sends "-10" and "-25.5".
						if(l_strPrice.contains("-") || l_strQty.contains("-"))
							Toast.makeText(MutualFunds.this,"Please Enter Proper Values", Toast.LENGTH_SHORT).show();
						else
						{
							// a SELL entry is sent with negative quantity and price
							if(!(b1.getText().equals(trans[0])))
							{
								l_strQty = "-"+l_strQty;
								l_strPrice = "-"+l_strPrice;
							}
							
							// On success validateAndAddToPortfolio closes the popup itself; on
							// failure the dialog stays open for correction.
							if(validateAndAddToPortfolio(l_strQty,l_strPrice))
				        		Toast.makeText(MutualFunds.this, "Added Successfully", Toast.LENGTH_SHORT).show();
						}
					}
			     });
				 
				Button btnCancel = (Button)textEntryView.findViewById(R.id.portfolio_entry_dialog1_cancel);
				btnCancel.setOnClickListener(new OnClickListener() 
			    {
					public void onClick(View view) 
					{
						alertPopup.cancel();
					}
			     });				 
				
				// b1 is reassigned for each popup and read by the OK handler at click time, and it
				// starts as BUY.
				b1 = (Button)textEntryView.findViewById(R.id.btntrans);
				b1.setVisibility(View.VISIBLE);
				b1.setText(trans[0]);
				
				b1.setOnClickListener(new OnClickListener() 
		        {
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(MutualFunds.this);
						builder.setTitle("Select");
						builder.setItems(trans, new DialogInterface.OnClickListener() 
						{
						    public void onClick(DialogInterface dialog, int item) 
						    {
						    	if(item == 0)
						    		b1.setText(trans[0]);
						    	else 
						    		b1.setText(trans[1]);
						    }
						});
						
						alert = builder.create();
						alert.setOnShowListener(new DialogInterface.OnShowListener() 
						{ 
			                public void onShow(DialogInterface alertType) 
			                { 
			                	listview1 = ((AlertDialog)alertType).getListView(); 
			                	listview1.setAdapter(new ListViewAdapter(MutualFunds.this, R.layout.custom_list_view_row, trans,20,0)); 
			                } 
			            });
						alert.show();
					}
				});
				((TextView)textEntryView.findViewById(R.id.portfolio_entry_dialog1_scripname)).setText(strData[m_nSelectedIndex][0]);
			 	
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setView(textEntryView);
		        builder.setTitle("Add to Portfolio");
		        alertPopup = builder.create();
		        alertPopup.setCancelable(true);
		        alertPopup.show();			
			}catch (Exception ex) {
				System.out.println(ex.toString());
	        }
		}
	}
	
	/**
	 * Both strings must parse as numbers and neither may be zero. Text that does not parse, and a
	 * third column with fewer than three caret parts, both reach the catch block and show the same
	 * message. The first three parts go to the PMS request along with the quantity, the price and
	 * "1".
	 */
	private boolean validateAndAddToPortfolio(String f_strQty,String f_strPrice)
	{
		try
		{
			double l_nQty = Double.parseDouble(f_strQty);
			double l_nPrice = Double.parseDouble(f_strPrice);
			if(l_nQty==0 || l_nPrice==0)
			{
				Toast.makeText(this,"Qty and Price can not be zero", Toast.LENGTH_SHORT).show();
				return false;
			}
			else
			{
				String[] l_strTagFields = Utilities.split(strData[m_nSelectedIndex][2], "^");				
				AppConstants.sendrequest.sendAddRemovePMSRequest(l_strTagFields[0], l_strTagFields[1], l_strTagFields[2], f_strQty, f_strPrice, "1");
				alertPopup.cancel();
				return true;
			}				
		}catch (Exception e) 
		{
			Toast.makeText(this,"Enter proper value for Qty and Price", Toast.LENGTH_SHORT).show();
			return false;
		}	
	}
	
	/**
	 * Builds the labels "1" to n, where n = 0 gives an empty list. The page button's listener is
	 * then rebound to an equivalent handler without the null check, and the refill flag is
	 * cleared.
	 */
	private void fillPageCombo(int f_nTotalPages)
	{
		strPg = new String[f_nTotalPages];
		for(int i=0;i<f_nTotalPages;i++)
	    	strPg[i] = Integer.toString(i+1); 
		btnPg.setOnClickListener(new OnClickListener() 
        {
			public void onClick(View v) 
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(MutualFunds.this);
				builder.setTitle("Select");
				builder.setItems(strPg, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
				    	btnPg.setText(strPg[item]);
				    	if(item+1 != m_nPg)
				    	{
				    		m_nPg = item+1;
				    		m_bfillPgCombo = true;
				    		if(m_nTypeId == 1)
					    		AppConstants.sendrequest.sendMutualFundRequest(m_nTypeId,m_nPg,"","");
				    		else
				    			sendReq(m_strName,m_strSchemeorDate);
				    	}
				    }
				});
				alertPg = builder.create();
				alertPg.setOnShowListener(new DialogInterface.OnShowListener() 
				{ 
	                public void onShow(DialogInterface alertType) 
	                { 
	                	listViewpg = ((AlertDialog)alertType).getListView(); 
	                	listViewpg.setAdapter(new ListViewAdapter(MutualFunds.this, R.layout.custom_list_view_row, strPg,20,0)); 
	                } 
	            }); 
	            alertPg.show();
            }
		});
		m_bfillPgCombo = false;
	}
	
	/**
	 * Requests the current page with the given terms, keeping the page list as it stands unless
	 * the flag was set.
	 */
	private void sendReq(String f_strName,String f_strSchemeorDate)
	{
		AppConstants.sendrequest.sendMutualFundRequest(m_nTypeId,m_nPg,f_strName,f_strSchemeorDate);
	}
	
	/**
	 * A new search always restarts at page 1 and asks for the page list to be rebuilt from the
	 * response.
	 */
	private void sendReqfst(String f_strName,String f_strSchemeorDate)
	{
		m_bfillPgCombo = true;
		m_nPg = 1;
		AppConstants.sendrequest.sendMutualFundRequest(m_nTypeId,m_nPg,f_strName,f_strSchemeorDate);
	}
	
	/**
	 * The dialog cannot be dismissed by back or outside taps, only by its buttons. Search stores
	 * both terms in fields so that later page changes resend them.
	 */
	private void showTypeSelection()
	{
		try 
		{
	        LayoutInflater factory = LayoutInflater.from(this);
	       	final View textEntryView = factory.inflate(R.layout.mutualfund_selection_dialog, null);
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
	        builder.setTitle("Search..").setMessage("Enter the following, click Search")
			.setView(textEntryView).setCancelable(false)
        	.setPositiveButton("Search",new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			
        			// The button's visibility is set again from the current type, matching the
        			// rule used when the type changes.
        			if(m_nTypeId == 0)
						((Button)findViewById(R.id.ipo_addtopms_button)).setVisibility(View.VISIBLE);
					else
						((Button)findViewById(R.id.ipo_addtopms_button)).setVisibility(View.GONE);
					    			
					m_strName = ((EditText)textEntryView.findViewById(R.id.edttxt1)).getText().toString();
					m_strSchemeorDate = ((EditText)textEntryView.findViewById(R.id.edttxt2)).getText().toString();
					sendReqfst(m_strName,m_strSchemeorDate);
        		}
			})
         	.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
         		public void onClick(DialogInterface dialog, int id) {
         			dialog.cancel();
         		}
			});
			// AUM Reports (type 2) relabels the two fields as a name and a month-year date.
			if(m_nTypeId == 2)
			{
				((TextView)textEntryView.findViewById(R.id.txtvw1)).setText("Name");
				((TextView)textEntryView.findViewById(R.id.txtvw2)).setText("Date (MMM-yyyy eg.Jan-2010)");
			}
			AlertDialog alert = builder.create();
			alert.show();			
		}catch (Exception ex) {
			System.out.println(ex.toString());
        }
	}
	
	/**
	 * Used for details rows that are bound as expanded.
	 */
	private void runClickAnimation(View view)
	{
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
		view.startAnimation(animation);
	}
}
