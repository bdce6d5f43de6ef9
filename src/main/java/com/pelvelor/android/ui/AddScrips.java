/*
 * Provides a screen for finding scrips and adding them either to a named profile or to the
 * portfolio, depending on the intent's 'source' extra. The user picks an exchange, an instrument,
 * a near/next/far choice and a page, then enters search terms in a dialog, and the chosen segment
 * id, instrument id and terms go into sendSymbolLookupRequest. Results come back through
 * onNetworkCallComplete, which stores the rows in strData and shows them in a checkable list.
 * addToProfile and addToPortfolio read the list's checked positions and use them as indexes into
 * strData to build their add requests. m_breqSent blocks repeated profile adds until
 * onNetworkCallUpdate clears it.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelor.android.R;

import common.AppConstants;
import common.DynamicExchange;
import common.Profile;
import common.TagData;
import common.Utilities;

import java.util.ArrayList;

/**
 * Stores itself in MVMConstants.addscrip while open and clears it on back press; the
 * NetworkCallListener methods at the end receive the lookup results and status messages.
 */
public class AddScrips extends Activity implements NetworkCallListener{

	ListView listview,listview1;
	/**
	 * Taken from the list view's own choice state when adding; each key is a row position into
	 * strData.
	 */
	SparseBooleanArray m_bCheckedItems;
	/**
	 * One flag per result row, passed to the CheckedListView adapter and toggled by the row click
	 * listener; a new array is made for each result set.
	 */
	boolean[] m_ArrSelectedIndex;
	String m_strProfileName,m_strInstName;
	/**
	 * Checked in onNetworkCallComplete before it rebuilds the page picker; fillPageCombo clears it
	 * and onNetworkCallComplete sets it again right after.
	 */
	boolean m_bfillPgCombo = true;
	/**
	 * Segment and instrument ids of the current exchange and instrument, looked up in
	 * AppConstants.dynamicList; they go with every lookup and add request and decide which search
	 * fields and near/next/far options apply.
	 */
	int m_nInstId = 0,m_nSegmentId=0;
	/**
	 * 1-based page of the current lookup; each new search resets it to 1 and the page picker
	 * changes it.
	 */
	int m_nPg = 1;
	/**
	 * m_strOptType is sent as the option-type argument; for METAL, PLASTIC and STEEL it takes the
	 * trade type instead of typed text, and only those instruments set m_strInstType.
	 */
	String m_strOptType="",m_strInstType="",m_strTradeType="";
	/**
	 * Terms from the last submitted search, reused unchanged when only the page changes.
	 */
	String m_strSymbol,m_strCode,m_strExpDt,m_strStkPrc;
	/**
	 * Picker contents: instruments of the current exchange, all exchange names, and page labels
	 * built by fillPageCombo (null until the first result arrives).
	 */
	String[] strInst,strExchange,strPg;
	/**
	 * Index 0 'All' is used where near/next/far does not apply and index 1 'Near' is the default
	 * for FUT/FAO instruments; the chosen index is sent with each lookup.
	 */
	String[] strNearNextFar = {"All","Near","Next","Far"};
	/**
	 * Labels for b1; the OK handler compares b1's text with trans[0] to choose between buy and
	 * sell.
	 */
	String[] trans = {"BUY","SELL"};
	String m_strExchName;
	Button btnProfile,btnPortfolio,btnPg,btnExch,btnInst,btnNeaNextFar,btnGo,b1;
	Button LME_InstTypbtn,LME_TradeTypbtn;
	View m_layoutNearNextFar;
	int m_nNearNextFarIndex = 0 ;
	/**
	 * Add-to-portfolio dialog; Cancel closes it, and so does a successful
	 * validateAndAddToPortfolio.
	 */
	AlertDialog alertPopup = null;
	/**
	 * Rows of the last lookup result, indexed by list position: column 0 is the scrip name and
	 * column 1 is the key sent when adding.
	 */
	String[][] strData;
	public NetworkCallTask networkCallTask;
	/**
	 * Key of the scrip taken by addToPortfolio, sent with the portfolio add request.
	 */
	String m_strKeyForPMS = "";
	/**
	 * Set once a profile add request is sent and cleared by onNetworkCallUpdate, so addToProfile
	 * ignores taps while a request is pending.
	 */
	boolean m_breqSent = false;
	AlertDialog alert;
	/**
	 * Row chosen in single-choice mode, or -1 when none; reset for each new result set.
	 */
	int m_nSelectedPosForPortfolio = -1;
	
	@Override	
	public void onBackPressed() {
		// Clears the global reference set at the end of onCreate before the activity leaves.
		MVMConstants.addscrip = null;
		super.onBackPressed();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		  // Finds the Go button again and reattaches the search-dialog listener each time the
		  // activity resumes.
		  btnGo = (Button) findViewById(R.id.addscrips_go_btn);
		  
		  btnGo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showSearchScripDialog();
				
			}
		});

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.addscrips);
			// Created with this activity as its listener.
			networkCallTask = new NetworkCallTask(AddScrips.this);
			  m_layoutNearNextFar = findViewById(R.id.addscrip_nearnextfar_layout);
			  btnPg = (Button) findViewById(R.id.addscrips_pg_btn);
			  btnExch = (Button) findViewById(R.id.addscrips_exch_btn);
			  btnInst = (Button) findViewById(R.id.addscrips_inst_btn);
			  btnNeaNextFar = (Button) findViewById(R.id.addscrips_nearnextfar_btn);
			  btnGo = (Button) findViewById(R.id.addscrips_go_btn);
			  btnPortfolio = (Button) findViewById(R.id.addscrip_portfolio_btn);
			  btnProfile = (Button) findViewById(R.id.addscrips_profile_btn);
			  listview = (ListView)findViewById(R.id.profile_listview);
			  // Row children cannot take focus, so a tap on a row goes to the item click listener
			  // set in onNetworkCallComplete.
			  listview.setItemsCanFocus(false);
			  
			  // With no 'source' extra, trim throws and the catch at the end skips the rest of
			  // setup.
			  String l_strSource =  getIntent().getStringExtra("source");
			  // From the portfolio only one row can be chosen and only the portfolio button shows;
			  // otherwise several rows can be chosen for the profile named in the intent and only
			  // the profile button shows.
			  if(l_strSource.trim().equals("portfolio"))
			  {
				  btnProfile.setVisibility(View.GONE);
				  listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			  }
			  else
			  {
				  listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				  btnPortfolio.setVisibility(View.GONE);
				  m_strProfileName = getIntent().getStringExtra("profilename");
			  }
			  
			  // In portfolio mode m_strProfileName has not been set, so the shared name becomes
			  // null.
			  AppConstants.STR_PROFILE_NAME = m_strProfileName;
			  
			  strExchange =  AppConstants.dynamicList.getExcangeNameList();
			  
			  // Starts with the first exchange and its first instrument; fillInstCombo below may
			  // switch to FUTCOM.
			  strInst = AppConstants.dynamicList.getInstruments(strExchange[0]);
			  btnInst.setText(strInst[0]);
			  
			  m_strInstName = strInst[0];
			  m_strExchName = strExchange[0];
			  // Only the segment id and the table mapping instrument name to id are read from the
			  // returned exchange.
			  DynamicExchange dynamicExchange = AppConstants.dynamicList.getExchange(m_strExchName,"0", "0", "0","0");
			  m_nSegmentId = dynamicExchange.iSegmentId;
			  String strInstrumentId = (String) dynamicExchange.htInstruments.get(m_strInstName);
			  // The table holds ids as strings; a name missing from it gives null, parseInt
			  // throws, and setup ends in the catch.
			  m_nInstId = Integer.parseInt(strInstrumentId);
			  
			  // Segments 2 and 9 never show the near/next/far row; elsewhere it shows only when
			  // the instrument name contains FUT or FAO, so FUTIDX shows it and OPTIDX does not.
			  if(m_nSegmentId == 2 || m_nSegmentId == 9)
				  m_layoutNearNextFar.setVisibility(View.GONE);
			  else
			  {
				  if(m_strInstName.toUpperCase().contains("FUT") || m_strInstName.toUpperCase().contains("FAO"))
					  m_layoutNearNextFar.setVisibility(View.VISIBLE);
				  else
					  m_layoutNearNextFar.setVisibility(View.GONE);
			  }
			  
			  btnGo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showSearchScripDialog();
					
				}
			});
			  
			  btnProfile.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					addToProfile();
					
				}
			});
			  
			  btnPortfolio.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					addToPortfolio();
					
				}
			});
			  
			  btnExch.setText(strExchange[0]);
			  btnExch.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
		           Builder builder = new AlertDialog.Builder(AddScrips.this);
		           builder.setTitle("Select");
					
		           // Choosing an exchange reloads its instruments, lets fillInstCombo pick one and
		           // recompute the ids, and blanks the page label.
		           builder.setItems(strExchange, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
						    btnExch.setText(strExchange[item]);
						    m_strExchName = strExchange[item];
						    strInst = AppConstants.dynamicList.getInstruments(strExchange[item]);
						    fillInstCombo();
						    btnPg.setText("");
						}
					});
					
		           AlertDialog alert = builder.create();
		           alert.setOnShowListener(new DialogInterface.OnShowListener() {

						@Override
						public void onShow(DialogInterface alertType) {
							ListView listView = ((AlertDialog) alertType).getListView();
			                // Once the dialog is shown, its list gets a ListViewAdapter using
			                // custom_list_view_row; every picker in this class follows the same
			                // pattern.
			                listView.setAdapter(new ListViewAdapter(AddScrips.this, R.layout.custom_list_view_row,strExchange,20,0));
						
						}
					});
					
		           alert.show();	    			
					
				}
			});
			  
			  btnPg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Does nothing until a result has built strPg.
					if(strPg != null)
					{
						Builder builder = new AlertDialog.Builder(AddScrips.this);
						builder.setTitle("Select");
						
						builder.setItems(strPg, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
							    btnPg.setText(strPg[item]);
							    // Picking the current page sends nothing; another page re-sends
							    // the last search with the same terms, e.g. item 2 requests page
							    // 3.
							    if((item+1) != m_nPg)
							    {
							    	m_nPg = item+1;
							    	AppConstants.sendrequest.sendSymbolLookupRequest(m_nSegmentId,m_nInstId,m_nNearNextFarIndex,m_strInstName,m_nPg,m_strSymbol,m_strExpDt,m_strStkPrc,m_strOptType,m_strInstType);
							    }
								
							}
						});
						
						AlertDialog alert = builder.create();
						 alert.setOnShowListener(new DialogInterface.OnShowListener() {

								@Override
								public void onShow(DialogInterface alertType) {
									ListView listView = ((AlertDialog) alertType).getListView();
					                listView.setAdapter(new ListViewAdapter(AddScrips.this, R.layout.custom_list_view_row,strPg,20,0));
								
								}
							});
							
						alert.show();
						
					}
					
				}
			});
			  
			  
			  // Must run after btnPg and btnNeaNextFar are found and after m_strExchName is set,
			  // because it reads all three.
			  fillInstCombo();
			  btnNeaNextFar.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Builder builder = new AlertDialog.Builder(AddScrips.this);
	                builder.setTitle("Select");
	                
	                builder.setItems(strNearNextFar, new DialogInterface.OnClickListener() {
	        			public void onClick(DialogInterface dialog, int item) {
	        			    btnNeaNextFar.setText(strNearNextFar[item]);
	        			    // The chosen index goes straight into m_nNearNextFarIndex and is used
	        			    // by the next lookup.
	        			    m_nNearNextFarIndex =item;
	        			}
	        		});
	        		
	                AlertDialog alert = builder.create();
	                alert.setOnShowListener(new DialogInterface.OnShowListener() {

							@Override
							public void onShow(DialogInterface alertType) {
								ListView listView = ((AlertDialog) alertType).getListView();
				                listView.setAdapter(new ListViewAdapter(AddScrips.this, R.layout.custom_list_view_row,strNearNextFar,20,0));
							
							}
						});
						
	                alert.show();
					
				}
			});
			  
			  
			// Set only once setup has finished; an exception earlier leaves it unset.
			MVMConstants.addscrip = this;
			
			}catch (Exception ex)
			{
				System.out.println(ex.toString());
			}
		
	}
	
	/**
	 * Selects FUTCOM if the current exchange lists it, otherwise the first instrument. It wires
	 * the instrument picker, recomputes the segment id, instrument id and near/next/far state for
	 * that choice, and empties the result list.
	 */
	private void fillInstCombo()
	{
		int l_nLen = strInst.length,index = 0;
		
		// index stays 0 when FUTCOM is absent, so {OPTIDX, FUTIDX} selects OPTIDX.
		for(int i = 0; i <l_nLen ;i++)
		{
			if(strInst[i].equals("FUTCOM"))
			{
				index= i;
				break;
			}
		}
		btnInst.setText(strInst[index]);
		m_strInstName = strInst[index];
		
		btnInst.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Builder builder = new AlertDialog.Builder(AddScrips.this);
				builder.setTitle("Select");
				
				builder.setItems(strInst, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
					  btnInst.setText(strInst[item]);
					  m_strInstName = strInst[item];
					  
					  // Each pick repeats the id lookup against the current exchange, so the
					  // segment and instrument ids always match the button text.
					  DynamicExchange dynamicExchange = AppConstants.dynamicList.getExchange(m_strExchName,"0", "0", "0","0");
					  m_nSegmentId = dynamicExchange.iSegmentId;
					  String strInstrumentId = (String) dynamicExchange.htInstruments.get(m_strInstName);
					  m_nInstId = Integer.parseInt(strInstrumentId);
					  // Defaults: for segments 2 and 9 or names without FUT/FAO, the row is hidden
					  // and set to All; for FUT/FAO names elsewhere it is shown and set to Near.
					  if(m_nSegmentId == 2 || m_nSegmentId == 9)
					  {
						  m_layoutNearNextFar.setVisibility(View.GONE);
						  btnNeaNextFar.setText(strNearNextFar[0]);
						  m_nNearNextFarIndex =0;
					  }
					  else
					  {
						  if(m_strInstName.toUpperCase().contains("FUT") || m_strInstName.toUpperCase().contains("FAO"))
						  {
							  m_layoutNearNextFar.setVisibility(View.VISIBLE);
							  btnNeaNextFar.setText(strNearNextFar[1]);
							  m_nNearNextFarIndex =1;
						  }
						  else
						  {
							  m_layoutNearNextFar.setVisibility(View.GONE);
							  btnNeaNextFar.setText(strNearNextFar[0]);
							  m_nNearNextFarIndex =0;
						  }
					  }
					  // Old rows belong to the previous instrument, so the list is emptied;
					  // strData keeps them until the next result replaces it.
					  listview.setAdapter(null);
					}
				});
				
				AlertDialog alert = builder.create();
				 alert.setOnShowListener(new DialogInterface.OnShowListener() {

						@Override
						public void onShow(DialogInterface alertType) {
							ListView listView = ((AlertDialog) alertType).getListView();
			                listView.setAdapter(new ListViewAdapter(AddScrips.this, R.layout.custom_list_view_row,strInst,20,0));
						
						}
					});
					
				alert.show();	    			
				
			}
		});
		
			DynamicExchange dynamicExchange = AppConstants.dynamicList.getExchange(m_strExchName,"0", "0", "0","0");
			m_nSegmentId = dynamicExchange.iSegmentId;
			String strInstrumentId = (String) dynamicExchange.htInstruments.get(m_strInstName);
			m_nInstId = Integer.parseInt(strInstrumentId);
		  
		  
		  // Same decision as in the picker, but tested name first; for a FUT/FAO name in segment 2
		  // or 9 the index becomes 0 while the button text is left unchanged.
		  if(m_strInstName.toUpperCase().contains("FUT") || m_strInstName.toUpperCase().contains("FAO"))
		  {
			  if(m_nSegmentId == 2 || m_nSegmentId == 9)
			  {
				  m_layoutNearNextFar.setVisibility(View.GONE);
				  m_nNearNextFarIndex =0;
			  }
			  else
			  {
				  m_layoutNearNextFar.setVisibility(View.VISIBLE);
				  btnNeaNextFar.setText(strNearNextFar[1]);
				  m_nNearNextFarIndex =1;
			  }
				  
		  }
				  
		  else
		  {
			  m_layoutNearNextFar.setVisibility(View.GONE);
			  btnNeaNextFar.setText(strNearNextFar[0]);
			  m_nNearNextFarIndex =0;
		  }
		  
		  listview.setAdapter(null);
	}
	
	/**
	 * Builds page labels '1'..'n' from the page count in the result, shows the current page, and
	 * rebinds the page picker in place of the listener set in onCreate; e.g. 3 pages give
	 * {'1','2','3'}, and 0 gives an empty picker.
	 */
	private void fillPageCombo(int f_nTotalPages)
	{
			strPg = new String[f_nTotalPages];
			
			for(int i = 0 ; i < f_nTotalPages ; i++)
			{
				strPg[i] = Integer.toString(i+1);
			}
			btnPg.setText(""+m_nPg);
			
			btnPg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Builder builder = new AlertDialog.Builder(AddScrips.this);
					builder.setTitle("Select");
					
					builder.setItems(strPg, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
						    btnPg.setText(strPg[item]);
						    
						    // Same rule as in onCreate: re-sending happens only on a page change,
						    // with the same search terms.
						    if((item+1) != m_nPg)
						    {
						    	m_nPg = item + 1;
						    	AppConstants.sendrequest.sendSymbolLookupRequest(m_nSegmentId,m_nInstId,m_nNearNextFarIndex,m_strInstName,m_nPg,m_strSymbol,m_strExpDt,m_strStkPrc,m_strOptType,m_strInstType);
							}
						}
					});
					
					AlertDialog alert = builder.create();
					 alert.setOnShowListener(new DialogInterface.OnShowListener() {

								@Override
								public void onShow(DialogInterface alertType) {
									ListView listView = ((AlertDialog) alertType).getListView();
					                listView.setAdapter(new ListViewAdapter(AddScrips.this, R.layout.custom_list_view_row,strPg,20,0));
								
								}
							});
							
						alert.show();
						
				}
			});
			m_bfillPgCombo = false;
	}
	
	/**
	 * Builds the search dialog. Search reads the fields, resets to page 1 and sends a lookup if
	 * validateInput passes; which fields are visible depends on the instrument name and the
	 * segment.
	 */
	private void showSearchScripDialog()
	{
		try
	      {
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(R.layout.search_scrip_dialog, null);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			        builder.setView(textEntryView)
			               .setCancelable(false)
			                .setPositiveButton("Search",new DialogInterface.OnClickListener()
			                {
			                	public void onClick(DialogInterface dialog, int id) {
			                	    	
			                	    	// A new search always starts from the first page.
			                	    	m_nPg = 1; 
			                	    	
			        	    	    	m_strSymbol = ((EditText) textEntryView.findViewById(R.id.search_scrip_dialog_symbol_editview)).getText().toString().trim();
			        	    	    	m_strCode = ((EditText) textEntryView.findViewById(R.id.search_scrip_dialog_code_editview)).getText().toString().trim();
			        	    	    	m_strExpDt = ((EditText) textEntryView.findViewById(R.id.search_scrip_dialog_exp_dt_editview)).getText().toString().trim();
			        	    	    	m_strStkPrc = ((EditText) textEntryView.findViewById(R.id.search_scrip_dialog_strikeprice_editview)).getText().toString().trim();
			        	    	    	
			        	    	    	// For METAL, PLASTIC and STEEL the option-type argument
			        	    	    	// carries the trade type, e.g. 'RING'.
			        	    	    	if(m_strInstName.equals("METAL") || m_strInstName.equals("PLASTIC") || m_strInstName.equals("STEEL"))
			        	    	    		m_strOptType = m_strTradeType;
			        	    	    	else
			        	    	    		m_strOptType = ((EditText) textEntryView.findViewById(R.id.search_scrip_dialog_opt_type_editview)).getText().toString().trim(); 
		                	    	
			        	    	    	// On invalid input validateInput shows a toast, and the
			        	    	    	// dialog closes without sending a request.
			        	    	    	if(validateInput())
				        	    	    	AppConstants.sendrequest.sendSymbolLookupRequest(m_nSegmentId,m_nInstId,m_nNearNextFarIndex,m_strInstName,m_nPg,m_strSymbol,m_strExpDt,m_strStkPrc,m_strOptType,m_strInstType);
			            		}
			            	})
			            	.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			            		public void onClick(DialogInterface dialog, int id) {
			            			dialog.cancel();
			            		}
			            	});
			        
					LinearLayout LME_Symbollayout = (LinearLayout) textEntryView.findViewById(R.id.search_scrip_dialog_symbol_layout);
					LinearLayout LME_CodeLayout = (LinearLayout) textEntryView.findViewById(R.id.search_scrip_dialog_code_layout);
					LinearLayout LME_ExpDtLayout = (LinearLayout) textEntryView.findViewById(R.id.search_scrip_dialog_expdt_layout);
					LinearLayout LME_StkPrcLayout = (LinearLayout) textEntryView.findViewById(R.id.search_scrip_dialog_strkprc_layout);
					LinearLayout LME_OptTypeLayout = (LinearLayout) textEntryView.findViewById(R.id.search_scrip_dialog_opttype_layout);
					LinearLayout LME_InstTypLayout = (LinearLayout) textEntryView.findViewById(R.id.search_scrip_dialog_type1_layout);
					LinearLayout LME_TradeTypLayout = (LinearLayout) textEntryView.findViewById(R.id.search_scrip_dialog_type2_layout);
					LME_InstTypbtn = (Button) textEntryView.findViewById(R.id.search_scrip_dialog_type1_btn);
					LME_TradeTypbtn = (Button) textEntryView.findViewById(R.id.search_scrip_dialog_type2_btn);
					
					// Choices for the two extra buttons, which stay visible only for METAL,
					// PLASTIC and STEEL.
					final String[] l_strInstType = { "Official","Unofficial","Outright","Warehouse"};
					final String[] l_strTradeType = { "RING","SELECT","INTEROFFICE","REPORT" ,"RING KERB" ,"KERB"};
        	    	
					LME_InstTypbtn.setText(l_strInstType[0]);
					// Every dialog starts with RING and Official preselected, replacing any
					// earlier trade-type choice.
					m_strTradeType = l_strTradeType[0].toUpperCase();
					LME_TradeTypbtn.setText(l_strTradeType[0]);
					
					// m_strInstType is set only for these instruments; for others it keeps its
					// earlier value, '' unless set before.
					if(m_strInstName.equals("METAL") || m_strInstName.equals("PLASTIC") || m_strInstName.equals("STEEL"))
    	    			m_strInstType = l_strInstType[0]; 
					 
					LME_InstTypbtn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							
							Builder builder = new AlertDialog.Builder(AddScrips.this);
			                builder.setTitle("Select");
			                
			                builder.setItems(l_strInstType, new DialogInterface.OnClickListener() {
			        			public void onClick(DialogInterface dialog, int item) {
			        			   
			        			    LME_InstTypbtn.setText(l_strInstType[item]);
			        			    // The log line prints m_strInstType, which is unchanged for
			        			    // other instruments.
			        			    if(m_strInstName.equals("METAL") || m_strInstName.equals("PLASTIC") || m_strInstName.equals("STEEL"))
			        			    	m_strInstType = l_strInstType[item]; 
			        			    Utilities.printLog("Instrument name " + m_strInstType);
			        			}
			        		});
			        		
			                AlertDialog alert = builder.create();
			                alert.setOnShowListener(new DialogInterface.OnShowListener() {

									@Override
									public void onShow(DialogInterface alert) {
										ListView llistView = ((AlertDialog) alert).getListView();
						                llistView.setAdapter(new ListViewAdapter(AddScrips.this, R.layout.custom_list_view_row,l_strInstType,20,0));
									
									}
								});
								
			                alert.show();
			                
						}
					});
					
					LME_TradeTypbtn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							
							Builder builder = new AlertDialog.Builder(AddScrips.this);
			                builder.setTitle("Select");
			                
			                builder.setItems(l_strTradeType, new DialogInterface.OnClickListener() {
			        			public void onClick(DialogInterface dialog, int item) {
			        				// The uppercase form is stored; every entry is already
			        				// uppercase, so 'RING KERB' stays 'RING KERB'.
			        				m_strTradeType = l_strTradeType[item].toUpperCase();
			        			    LME_TradeTypbtn.setText(l_strTradeType[item]);
			        			    // Reads the instrument type back from the button text, which
			        			    // after any pick matches an entry of l_strInstType.
			        			    if(m_strInstName.equals("METAL") || m_strInstName.equals("PLASTIC") || m_strInstName.equals("STEEL"))
			        			    	m_strInstType = LME_InstTypbtn.getText().toString(); 
			        			}
			        		});
			        		
			                AlertDialog alert = builder.create();
			                alert.setOnShowListener(new DialogInterface.OnShowListener() {

									@Override
									public void onShow(DialogInterface alert) {
										ListView llistView = ((AlertDialog) alert).getListView();
						                llistView.setAdapter(new ListViewAdapter(AddScrips.this, R.layout.custom_list_view_row,l_strTradeType,20,0));
									
									}
								});
								
			                alert.show();
						}
					});
					
					// Visibility by instrument, first match wins. EQUITY keeps symbol and code,
					// even in segment 2 or 9. Segments 2 and 9 and the COM/SPOT/INDEX/FWD group
					// keep only symbol. METAL, PLASTIC and STEEL keep symbol, expiry and both type
					// buttons. Option names keep symbol, expiry, strike and option type.
					// Everything else keeps symbol and expiry.
					if(m_strInstName.equals("EQUITY"))
					{
						LME_TradeTypLayout.setVisibility(View.GONE);
						LME_InstTypLayout.setVisibility(View.GONE);
						LME_OptTypeLayout.setVisibility(View.GONE);
						LME_StkPrcLayout.setVisibility(View.GONE);
						LME_ExpDtLayout.setVisibility(View.GONE);
					}
					else if(m_nSegmentId == 2 || m_nSegmentId == 9)
					{
						LME_TradeTypLayout.setVisibility(View.GONE);
						LME_InstTypLayout.setVisibility(View.GONE);
						LME_OptTypeLayout.setVisibility(View.GONE);
						LME_StkPrcLayout.setVisibility(View.GONE);
						LME_ExpDtLayout.setVisibility(View.GONE);
						LME_CodeLayout.setVisibility(View.GONE);
					}
					
					else if(m_strInstName.equals("COM") || m_strInstName.equals("COMDTY") || m_strInstName.equals("SPOT") || m_strInstName.equals("SPOT CROSS") || m_strInstName.equals("WDM") || m_strInstName.equals("INDEX") || m_strInstName.equals("FWD"))
					{
						LME_TradeTypLayout.setVisibility(View.GONE);
						LME_InstTypLayout.setVisibility(View.GONE);
						LME_OptTypeLayout.setVisibility(View.GONE);
						LME_StkPrcLayout.setVisibility(View.GONE);
						LME_ExpDtLayout.setVisibility(View.GONE);
						LME_CodeLayout.setVisibility(View.GONE);
					}
					else if(m_strInstName.equals("METAL") || m_strInstName.equals("PLASTIC") || m_strInstName.equals("STEEL"))
					{
						LME_OptTypeLayout.setVisibility(View.GONE);
						LME_StkPrcLayout.setVisibility(View.GONE);
						LME_CodeLayout.setVisibility(View.GONE);
					}
					else if(m_strInstName.equals("OPTIDX") || m_strInstName.equals("OPTSTK") || m_strInstName.equals("OPTION") || m_strInstName.equals("OPTCUR") || m_strInstName.equals("OPTCOM"))
					{
						LME_TradeTypLayout.setVisibility(View.GONE);
						LME_InstTypLayout.setVisibility(View.GONE);
						LME_CodeLayout.setVisibility(View.GONE);
					}
					else
					{
						LME_TradeTypLayout.setVisibility(View.GONE);
						LME_InstTypLayout.setVisibility(View.GONE);
						LME_OptTypeLayout.setVisibility(View.GONE);
						LME_StkPrcLayout.setVisibility(View.GONE);
						LME_CodeLayout.setVisibility(View.GONE);
					}
					
					// Hidden fields are still read on Search and give empty strings, which
					// validateInput accepts for expiry and strike.
					AlertDialog alert = builder.create();
					alert.show();
	      }
	      catch (Exception ex) {
	    	  System.out.println(ex.toString());
		  }
		
	}
	
	/**
	 * Requires a symbol; expiry may be empty or a valid ddMMMyyyy date, and strike may be empty or
	 * any text Double.parseDouble accepts. It shows a toast for the first failure and returns
	 * false, so 'ABC', '14DEC2010', '' passes and an empty symbol fails whatever the rest holds.
	 */
	private boolean validateInput()
	{
		boolean b=false;
		// The symbol was trimmed when read, so spaces alone count as empty.
		if(m_strSymbol.length()==0)
			Toast.makeText(this,"Please enter name.",Toast.LENGTH_SHORT).show();

		else if(m_strExpDt.trim().equals("") || validDate(m_strExpDt))
		{
			   if(m_strStkPrc.trim().equals(""))
				    b = true;
			   else
			   {
				   try {
					   	// Only checks that it parses; the value itself is not kept, so '1e3'
					   	// passes.
					   	Double.parseDouble(m_strStkPrc);
				   		b = true;
							
			   		} 
				   catch (Exception e) 
				   {
						Toast.makeText(this,"Please enter valid strike price",Toast.LENGTH_SHORT).show();
				   } 
		   }
		}
		else
			Toast.makeText(this,"Please enter date in ddMMMyyyy format (e.g 14DEC2010)",Toast.LENGTH_SHORT).show();
		return b;
	}
	
	/**
	 * Reads from the right: the last four characters are the year, the three before them the
	 * month, and all before that the day. '14DEC2010' gives day 14, month 12, year 2010 and
	 * passes; '31APR2010' fails since April has 30 days; '5jan2011' passes with a one-digit day
	 * and a lowercase month. Any parse or index error returns false.
	 */
	private boolean validDate(String strSource)
	{
		boolean b=false;
		try
		{
			int i = strSource.length()-4;	
			int l_iYear = Integer.parseInt(strSource.substring(i,i+4));
			
			i = strSource.length()-4-3;
			String strTemp = strSource.substring(i,i+3);
			int l_iMonth = GetMonthIndex(strTemp);
			
			if(l_iMonth>-1)
			{
				int l_iDay = Integer.parseInt(strSource.substring(0,i));
				int l_iMaxNoOfDays = GetDays(l_iMonth,l_iYear);
				
				if(l_iDay<=l_iMaxNoOfDays && l_iDay>0)
					b=true;
			}
		}catch (Exception ex) {	}
		
		return b;
	}
	
	/**
	 * Days in a 1-based month; February follows the Gregorian leap rule, so 2012 and 2000 give 29
	 * and 1900 gives 28.
	 */
	private int GetDays(int ipMonth, int ipYear)
	{
	int lnDays = 31;

	if (ipMonth == 2)
	{
		if((ipYear % 4) == 0)
		{
			if( (ipYear%100)!=0||(ipYear%400)==0 )
				lnDays = 29;
			else 
				lnDays = 28;
		}
		else
		lnDays = 28;
	}
	else if ((ipMonth == 4) || (ipMonth == 6) || (ipMonth == 9) || (ipMonth == 11))
		lnDays = 30;

	return (lnDays);
	}
	
	/**
	 * Case-insensitive match of a three-letter name to 1..12, e.g. 'dec' gives 12; anything else
	 * gives -1, which validDate treats as invalid.
	 */
	private int GetMonthIndex(String strSourceName)
	{
		int monthindex=-1;
		String[] months = new String[] { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };
		for(int i=0 ; i<12 ;i++)
		{
			if (strSourceName.toUpperCase().equals(months[i].toUpperCase()))
			{	
				monthindex=i+1;
	            break;
			}
		}
		return monthindex;
	}
	
	/**
	 * Both strings must parse as doubles and be nonzero. It then sends one add request with the
	 * current segment id, instrument id and m_strKeyForPMS, passing the strings unchanged so a
	 * sell arrives as e.g. '-10' and '-250.5', and closes the popup.
	 */
	private boolean validateAndAddToPortfolio(String f_strQty,String f_strPrice)
	{
		boolean l_bValuesCorrect = false;
		
		try
		{
			double l_nQty = Double.parseDouble(f_strQty);
			double l_nPrice = Double.parseDouble(f_strPrice);
			
			// A sell of 0 becomes '-0', which parses to -0.0; that equals 0, so it is refused too.
			if(l_nQty == 0 || l_nPrice == 0)
			{
				Toast.makeText(this, "Qty and Price can not be zero", Toast.LENGTH_SHORT).show();
				l_bValuesCorrect = false;
			}
			else
			{
				AppConstants.sendrequest.sendAddRemovePMSRequest(Integer.toString(m_nSegmentId), Integer.toString(m_nInstId), m_strKeyForPMS, f_strQty, f_strPrice, "1");
				// alertPopup is the dialog built in addToPortfolio; it stays open after any
				// rejection so the values can be corrected.
				alertPopup.cancel();
				l_bValuesCorrect = true;
			}
		}
		catch(Exception ex)
		{
			Toast.makeText(this, "Enter proper value for Qty and Price", Toast.LENGTH_SHORT).show();
			l_bValuesCorrect = false;
		}
		return l_bValuesCorrect;
	}
	
	/**
	 * Refuses negative instrument ids and the COM, SPOT and FWD instruments, then takes the
	 * checked row and opens a dialog for quantity, price and BUY/SELL; OK validates and sends the
	 * add.
	 */
	private void addToPortfolio()
	{
		if(m_nInstId < 0)
		{
			Toast.makeText(this, "Index cannot be added to PMS", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(m_strInstName.equals("COM") || m_strInstName.equals("SPOT"))
		{
			Toast.makeText(this, "Spot cannot be added to PMS", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(m_strInstName.equals("FWD"))
		{
			Toast.makeText(this, "Forward cannot be added to PMS", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Uses the list view's checked positions, not m_ArrSelectedIndex; the last checked entry
		// supplies the name and key.
		m_bCheckedItems = listview.getCheckedItemPositions();
		
		int l_nLen = m_bCheckedItems.size(),iNoOfSelectedScrips = 0;
		String l_strScripName="";
		
		for(int i=0; i<l_nLen ;i++)
		{ 
			if(m_bCheckedItems.valueAt(i))
			{
				l_strScripName = strData[m_bCheckedItems.keyAt(i)][0];
				m_strKeyForPMS = strData[m_bCheckedItems.keyAt(i)][1];
				iNoOfSelectedScrips++;
			}
		}
		if(iNoOfSelectedScrips <= 0)
		{
			
			Toast.makeText(this, "Please select a scrip to add to PMS", Toast.LENGTH_LONG).show();
		}
		else
		{
			try {

				LayoutInflater li = LayoutInflater.from(this);
				final View textEntryView =li.inflate(R.layout.portfolio_entry_dialog2, null);
				Button l_btnOk = (Button)textEntryView.findViewById(R.id.portfolio_entry_dialog1_ok);
				l_btnOk.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0) {
						
						String l_strPrice = ((TextView)textEntryView.findViewById(R.id.portfolio_entry_dialog1_price)).getText().toString();
						String l_strQty = ((TextView)textEntryView.findViewById(R.id.portfolio_entry_dialog1_qty)).getText().toString(); 
						// A typed minus sign is refused because the sign is added below from the
						// BUY/SELL choice.
						if(l_strPrice.contains("-") || l_strQty.contains("-"))
						{
							Toast.makeText(AddScrips.this, "Please Enter Proper Values", Toast.LENGTH_SHORT).show();
							return;
						}
						// a SELL entry is sent with negative quantity and price
						if(!b1.getText().equals(trans[0]) )
						{
							// e.g. SELL with quantity 10 and price 250.5 sends '-10' and '-250.5'.
							l_strQty = "-"+l_strQty;
							l_strPrice = "-"+l_strPrice; 
						}
						// The success toast appears only when validateAndAddToPortfolio has sent
						// the request.
						if(validateAndAddToPortfolio(l_strQty,l_strPrice))
						{
							Toast.makeText(AddScrips.this, "Scrip Added Successfully", Toast.LENGTH_SHORT).show();
						}
						
	
					}
				});
				
				Button btnCancel = (Button)textEntryView.findViewById(R.id.portfolio_entry_dialog1_cancel);
				btnCancel.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0) {
						alertPopup.cancel();
						
					}
				});
				// b1 is assigned here before the popup opens; the OK handler reads its text only
				// when clicked.
				b1 = (Button)textEntryView.findViewById(R.id.btntrans);
				b1.setVisibility(View.VISIBLE);
				b1.setText(trans[0]);
				
				b1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Builder builder = new AlertDialog.Builder(AddScrips.this);
						builder.setTitle("Select");
						
						builder.setItems(trans, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								// Index 0 sets BUY and anything else SELL, so the text is always
								// one of the two labels the OK handler compares.
								if(item == 0)
									b1.setText(trans[0]);
								else
									b1.setText(trans[1]);
							}
						});
						
						alert = builder.create();
						alert.setOnShowListener(new DialogInterface.OnShowListener() {

								@Override
								public void onShow(DialogInterface alertType) {
									listview1 = ((AlertDialog) alertType).getListView();
					                listview1.setAdapter(new ListViewAdapter(AddScrips.this, R.layout.custom_list_view_row,trans,20,0));
								
								}
							});
							
							alert.show();
						
					}
				});
				
				((TextView)textEntryView.findViewById(R.id.portfolio_entry_dialog1_scripname)).setText(l_strScripName);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setView(textEntryView);
				builder.setTitle("Add to Portfolio");
				// Kept in alertPopup so that Cancel and validateAndAddToPortfolio can close it.
				alertPopup = builder.create();
				alertPopup.setCancelable(true);
				alertPopup.show();
	    	
			}catch (Exception ex) {
				System.out.println(ex.toString());
			}
		}
	}
	
	/**
	 * Collects the checked rows and drops those already in the profile for the same segment. It
	 * checks the 30-scrip limit, then sends the remaining keys as one request. m_breqSent then
	 * blocks further sends until onNetworkCallUpdate.
	 */
	private void addToProfile()
	{
		try{
			
			if(m_breqSent)
				return;
			
			m_bCheckedItems = listview.getCheckedItemPositions();
			// Sized by all checked-state entries, including unchecked ones, so it always has room;
			// only the first iNoOfSelectedScrips rows get filled.
			String[][] strNewScrip = new String[m_bCheckedItems.size()][2];
			
			String l_strAddScrips = "";
			int l_nLen = m_bCheckedItems.size(),k =0,iNoOfSelectedScrips = 0,i=0;
			
			for(i = 0; i <l_nLen ;i++)
			{
				if(m_bCheckedItems.valueAt(i))
				{
					strNewScrip[iNoOfSelectedScrips][0] = strData[m_bCheckedItems.keyAt(i)][0];
					strNewScrip[iNoOfSelectedScrips][1] = strData[m_bCheckedItems.keyAt(i)][1]; 
					iNoOfSelectedScrips++;
				}
			}
			if(iNoOfSelectedScrips <= 0)
			{
				Toast.makeText(this, "Please select scrips to add", Toast.LENGTH_SHORT).show();
				return;
			}
			// Looked up by the name from the intent; with no stored profile, every selected key is
			// sent without the duplicate or limit checks.
			Profile profile = AppConstants.profilelist.getProfileDatafromName(m_strProfileName);
			if (profile != null) 
			{
				 boolean bMatchFlag ;
				 
				 ArrayList<TagData> tag = profile.getTagData();
				 l_nLen = tag.size();
				 
				 for(i=0;i<iNoOfSelectedScrips;i++)
				 {
					 bMatchFlag = false;
					 for(int j = 0 ; j < l_nLen ; j++)
					 {
						 String l_strTempKey =  strNewScrip[i][1];
						 
						 if(l_strTempKey != null)
						 {
							 // Unless the instrument id is -1, the key's last character is dropped
							 // and any stored key starting with the rest counts as a match; e.g.
							 // 'X1005' matches a stored 'X1007' of the same segment.
							 if(m_nInstId != -1)
							 {
								 l_strTempKey =  l_strTempKey.substring(0, l_strTempKey.length()-1);
							 }
							 if(tag.get(j).strKeyOfData.startsWith(l_strTempKey)&&tag.get(j).iSegmentId == m_nSegmentId)
							 {
								 	bMatchFlag = true;
									break;
							 }
						 }
					 }
					 // keys are sent as a '$'-separated list
					 if(!bMatchFlag)
					 {
						 l_strAddScrips = l_strAddScrips + strNewScrip[i][1] + "$";
						 k++;
					 }
				}
				
				// k counts the keys still to send; l_nLen now holds the profile's current count,
				// so 28 stored plus 3 new is refused while 28 plus 2 is sent.
				if(k==0)
				{
					Toast.makeText(this, "Scrip already exists", Toast.LENGTH_SHORT).show();
					return;
				}
				else if((30 - l_nLen) < k)
				{
					Toast.makeText(this, "Max. 30 Scrips allowed per profile. Scrips in this profile: "+tag.size(), Toast.LENGTH_LONG).show();
					return;
				}
				    	
			}
			else
			{
				for(i = 0; i <iNoOfSelectedScrips ;i++)
					 l_strAddScrips = l_strAddScrips + strNewScrip[i][1] + "$";
			}
			
			// Drops the final separator, e.g. 'K1$K2$' becomes 'K1$K2'.
			if(l_strAddScrips.endsWith("$"))
				l_strAddScrips =  l_strAddScrips.substring(0, l_strAddScrips.length()-1);
			
			Toast.makeText(this, "Adding...", Toast.LENGTH_SHORT).show();
			// Sends the shared profile name set in onCreate, which equals m_strProfileName in
			// profile mode.
			AppConstants.sendrequest.sendAddScripRequest(m_nSegmentId, m_nInstId, AppConstants.STR_PROFILE_NAME, l_strAddScrips);
			// Set only after the send returns; if the send throws, the flag stays false and
			// another attempt is allowed.
			m_breqSent = true;
	    			
	    	
		}catch (Exception ex) {
			System.out.println(ex.toString());
		}
	}
	
	@Override
	public void onNetworkCallCancel() {
		
	}

	/**
	 * Handles a lookup result: msg.arg1 is the page count used for the page picker, with -1
	 * skipping the rebuild, and msg.obj holds the rows as String[][]. It stores the rows and shows
	 * their names in a fresh checkable list.
	 */
	@Override
	public void onNetworkCallComplete(Message msg) {
		if(msg.arg1 != -1)
		{
			if(m_bfillPgCombo)
				fillPageCombo(msg.arg1);
		}
		
		m_bfillPgCombo = true;
		// strData is replaced together with the adapter, because the add methods index it by list
		// position.
		strData = (String[][]) msg.obj;
	
		int l_nLen = strData.length;
		
		String[] l_strScripDesc = new String[l_nLen];
		
		for(int i = 0; i <l_nLen ;i++)
		{
			l_strScripDesc[i] = strData[i][0];
			// e.g. 'GOLD*AUG' is shown as 'GOLD AUG'; strData keeps the original text, which
			// addToPortfolio shows in its dialog.
			if(l_strScripDesc[i].contains("*"))
				l_strScripDesc[i] = l_strScripDesc[i].replace("*", " ");
		}
		// New flags all start false, matching the fresh adapter, and any earlier single choice is
		// forgotten.
		m_ArrSelectedIndex = new boolean[l_strScripDesc.length];
		m_nSelectedPosForPortfolio = -1;
		listview.setAdapter(new CheckedListView(this, R.layout.custom_chklistview,l_strScripDesc,20,m_ArrSelectedIndex));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> myAdapter,View myView, int pos,long mylng)
			{
				ImageView objView;
				// Single-choice mode: clears the old row's flag and image, then marks the tapped
				// row; tapping the chosen row again toggles its flag twice and leaves it selected.
				if(listview.getChoiceMode() == ListView.CHOICE_MODE_SINGLE)
				{
					if(m_nSelectedPosForPortfolio != -1)
					{
						m_ArrSelectedIndex[m_nSelectedPosForPortfolio] = !m_ArrSelectedIndex[m_nSelectedPosForPortfolio];
						
						// The old row's view is the child at its position less the first visible one;
						// scrolled out of sight it has none, and the adapter redraws it unselected.
						View l_objOldRow = listview.getChildAt(m_nSelectedPosForPortfolio - listview.getFirstVisiblePosition());
						if(l_objOldRow != null)
							((ImageView)l_objOldRow.findViewById(R.id.chk_listview_select_image)).setImageResource(R.drawable.notselected);
					}
					m_nSelectedPosForPortfolio = pos;
					m_ArrSelectedIndex[m_nSelectedPosForPortfolio] = !m_ArrSelectedIndex[m_nSelectedPosForPortfolio];
					objView = (ImageView)myView.findViewById(R.id.chk_listview_select_image);
					objView.setImageResource(R.drawable.isselected);
				}
				else if(listview.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE)
				{
					// Multiple-choice mode: each tap toggles the row's flag and image, so two taps
					// on a row leave it unselected.
					m_ArrSelectedIndex[pos] = !m_ArrSelectedIndex[pos];
					objView = (ImageView)myView.findViewById(R.id.chk_listview_select_image);
	
					if(m_ArrSelectedIndex[pos])
						objView.setImageResource(R.drawable.isselected);
					else
						objView.setImageResource(R.drawable.notselected);
				}
				
			}
		});
		
		// Animates the newly filled list through the shared Utilities helper.
		Utilities.runLayoutAnimation(this,listview);
	}
	

	@Override
	public void onNetworkCallStart() {
	}

	@Override
	public void onNetworkCallUpdate(String updateMsg) {
		// Shows the update text as a toast and clears m_breqSent so that another profile add can
		// be sent.
		Toast.makeText(this,updateMsg, Toast.LENGTH_SHORT).show();
		m_breqSent = false;
	}
 }
