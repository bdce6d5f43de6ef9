/*
 * Shows a live market watch screen: a list of indices on top and one page of the selected
 * profile's scrips below, each row holding up to six quote cells. onCreate loads the profile
 * names, picks the default profile and calls fillPgCombo and loadPage to build the first page.
 * loadPage copies the page's rows into strScripData and sends real-time requests for them. Feed
 * callbacks setScripData and setIndexData write new values into strScripData or the shared index
 * list, then post a message whose handling in onNetworkCallComplete refreshes the matching
 * adapter. Row taps open a command menu that acts on the scrip stored in
 * AppConstants.objTagDataMD.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelor.android.R;

import common.AppConstants;
import common.TagData;
import common.Utilities;

import java.util.ArrayList;

/**
 * Activity acting as the NetworkCallListener for its own networkCallTask. Row positions in
 * strScripData are page-relative, while m_currentProfileTagData is indexed over the whole profile.
 */
public class MarketWatch extends Activity implements NetworkCallListener
{
	ListView index_listview;
	ListView scrip_listview;	
	/**
	 * Built in onCreate before this screen is placed in MVMConstants.marketwatch, because
	 * setScripData and setIndexData post their refresh messages through it.
	 */
	public NetworkCallTask networkCallTask;

	Button btnOrientation;
	Button btnAdd;
	Button btnProfile;
	Button btnPg;
	Button btnFont;
	/**
	 * Tracks whether the orientation popup is shown; showOrHideOrientationPanel flips it on every
	 * click.
	 */
	boolean orientationClicked=false;
	/**
	 * Set just before AddScrips is started so that onResume reloads the profile's scrip list once
	 * on return, then cleared.
	 */
	boolean chkaddflag=false;
	boolean chkremoveflag=false;
	/**
	 * Guards showFontPanel so a second click cannot stack another popup; only the save and reset
	 * buttons clear it.
	 */
	boolean fontshown=false;
	int m_nCurrentProfileSize = 0;
	int m_nVisibleRows = 0;
	// Lower bound of visible rows
	int m_nVisibleLowerBound = 0;
	// Index represents first visible row.
	int m_nFirstVisibleRow = 0;
	// Index represents last visible row.
	int m_nLastVisibleRow = 0;
	/**
	 * Rows per page. Page counts and the first and last visible rows are all derived from it.
	 */
	int m_nNoOfRows= AppConstants.iNoOfScripsPerPageInMW;
	/**
	 * Set when a profile switch has already sent the release requests for the old page, so the
	 * next loadPage skips its own release loop; loadPage clears it again.
	 */
	boolean m_bProfileChanged=false;
	/**
	 * Set by showAlertDialog and cancelled by validateAndSetAlert once an alert request has been
	 * sent.
	 */
	AlertDialog alertPopup=null;
	String[] m_strProfileNames;
	SharedPreferences m_sharedPreferences;
	/**
	 * Page labels "1" to "n", rebuilt whenever the profile size changes; the page dialog lists
	 * them and its picked position becomes m_npageIndex.
	 */
	String[] l_strPg;
	static final int m_nResIdBlue = R.drawable.gradient_blue;
	static final int m_nResIdRed = R.drawable.gradient_red;
	static final int m_nResIdTransparent = R.drawable.gradient_transparent;
	/**
	 * The order matters: the menu position picked in ScripAdapter's row click is matched against
	 * these indexes, 0 through 6.
	 */
	final String[] Commands = {"Market Depth", "Chart", "Set Alert", "News", "PMS", "Set Default","Remove Scrip" };
	AlertDialog.Builder builder = null;
	String[] strIndexData;
	/**
	 * One row per visible scrip, ten cells each: 0 description, 1 a time value in orientation 2, 2
	 * to 4 the upper row's left, centre and right cells, 5 "+", "-" or empty for the arrow, 6 the
	 * data key, 7 to 9 the lower row's cells. Cells 2 to 4 and 7 to 9 may carry a leading ' or `
	 * mark from appendChangeSign.
	 */
	String[][] strScripData;	
	/**
	 * The whole current profile; row i of strScripData maps to entry m_nFirstVisibleRow + i.
	 */
	ArrayList<TagData> m_currentProfileTagData;
	PopupWindow orientationPopup;
	PopupWindow fontPopup;
	AlertDialog alert;
	AlertDialog alertProfile;
	AlertDialog alertPg = null;
	/**
	 * Zero-based page number; the page button shows m_npageIndex + 1.
	 */
	int m_npageIndex = 0;
	String m_strCurrentProfileName;
	int m_nCurrentProfileIndex = 0;
	/**
	 * Leaves the screen through the normal back handling after clearing the shared state.
	 */
	public void onBackPressed()
	{
		// Clears the global reference to this screen that onCreate set, and the feed's page.
		MVMConstants.marketwatch = null;
		AppConstants.iCurrentPage = 0;
		super.onBackPressed();

	}
	/**
	 * Builds the screen: the orientation and add buttons, the index list, the profile and page
	 * buttons and the first page, and last the font button. Any exception is printed and the
	 * screen is left as far as it got.
	 */
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		try 
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.marketwatch);
			// Clears the scrip chosen for market depth and the other menu actions, so no earlier
			// selection survives into this screen.
			AppConstants.objTagDataMD = null;
			btnOrientation = (Button) findViewById(R.id.marketwatch_orientation_btn);			
			btnOrientation.setOnClickListener(new OnClickListener() 
			{				
				@Override
				public void onClick(View v) 
				{
					showOrHideOrientationPanel();				
				}
			});

			btnAdd = (Button) findViewById(R.id.marketwatch_add_btn);			
			btnAdd.setOnClickListener(new OnClickListener() 
			{				
				@Override
				public void onClick(View v) 
				{
					showAddScripActivity(m_strCurrentProfileName);				
				}
			});

			index_listview = (ListView) findViewById(R.id.marketwatch_index_listview);
			// strIndexData only holds names, and IndexAdapter uses it just for its count; each row
			// reads its values directly from AppConstants.indexList.
			int l_nIndex = AppConstants.indexList.size();
			strIndexData = new String[l_nIndex];
			for (int i = 0; i < l_nIndex; i++)
			{
				strIndexData[i] =((Index)AppConstants.indexList.get(i)).m_strName;
			}

			index_listview.setAdapter(new IndexAdapter(this));
			networkCallTask = new NetworkCallTask(this);
			MVMConstants.marketwatch = this;
			builder = new AlertDialog.Builder(this );

			scrip_listview = (ListView) findViewById(R.id.marketwatch_scrip_listview);
			btnProfile = (Button) findViewById(R.id.marketwatch_profile_btn);
			m_strProfileNames = AppConstants.profilelist.getProfileNames();
			// Must run before any orientation-3 label or value is read, since those read
			// m_sharedPreferences.
			loadSettings();
			// With no profiles, onCreate returns here with an empty grid. The profile and page
			// buttons are not wired.
			if(m_strProfileNames.length==0)
			{
				Toast.makeText(this,"Please create a profile for Market Watch", Toast.LENGTH_SHORT).show();
				strScripData = new String[0][10];
				scrip_listview.setAdapter(new ScripAdapter(this));
				return;
			}
			else
			{
				// Falls back to position 0 when no profile id matches the stored default.
				m_nCurrentProfileIndex=getDefaultProfileIndex();
				btnProfile.setText(m_strProfileNames[getDefaultProfileIndex()]);
				m_strCurrentProfileName=m_strProfileNames[getDefaultProfileIndex()];				
				m_currentProfileTagData= AppConstants.profilelist.getProfileDatafromName(m_strCurrentProfileName).getTagData();
				m_nCurrentProfileSize = m_currentProfileTagData.size();	
				// Publishes the chosen profile's id in the shared
				// AppConstants.SELECT_PROFILE_INDEX.
				AppConstants.SELECT_PROFILE_INDEX = AppConstants.profilelist.getIdFromName(m_strCurrentProfileName);
				// Resets m_npageIndex to 0 and builds l_strPg before loadPage uses the page index.
				fillPgCombo();
				loadPage(m_strCurrentProfileName);	
				// Profile combo click
				btnProfile.setOnClickListener(new OnClickListener()
				{
					public void onClick(View arg0) 
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(MarketWatch.this);
						builder.setTitle("Select");
						builder.setItems(m_strProfileNames,new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int item) 
							{
								// Switching profile first sends the flag-1 request for every row
								// of the old page while m_currentProfileTagData still points at
								// the old list, then sets m_bProfileChanged so loadPage does not
								// send them again against the new list.
								if(btnProfile.getText() != m_strProfileNames[item])
								{
									m_nCurrentProfileIndex=item;
									btnProfile.setText(m_strProfileNames[item]);
									if(strScripData != null)
									{
										for (int  i = m_nFirstVisibleRow ; i <= m_nLastVisibleRow ; i++)
										{
											AppConstants.sendrequest.sendRealtimeRequest(m_currentProfileTagData.get(i),1,0);								
										}
										m_bProfileChanged=true;
									}
									m_strCurrentProfileName= m_strProfileNames[item];
									m_currentProfileTagData= AppConstants.profilelist.getProfileDatafromName(m_strCurrentProfileName).getTagData();
									m_nCurrentProfileSize = m_currentProfileTagData.size();
									AppConstants.SELECT_PROFILE_INDEX = AppConstants.profilelist.getIdFromName(m_strCurrentProfileName);
									fillPgCombo();	
									loadPage(m_strCurrentProfileName);
								}
							}
						});
						alertProfile = builder.create();
						alertProfile.setOnShowListener(new OnShowListener()
						{

							public void onShow(DialogInterface alertProfile)
							{
								ListView llistView = ((AlertDialog) alertProfile).getListView();
								// Replaces the dialog's list adapter with ListViewAdapter over the
								// same names; ListViewAdapter's own code decides how each row
								// looks.
								llistView.setAdapter(new ListViewAdapter(MarketWatch.this, R.layout.custom_list_view_row, m_strProfileNames, 20, 0));
							}
						});
						alertProfile.show();
					}

				});

				btnPg = (Button) findViewById(R.id.marketwatch_pg_btn);
				int l_nNoOfPages;
				// Ceiling division for the page count: with 10 rows per page, 23 scrips give 23 /
				// 10 = 2, remainder 3, so 3 pages; 20 scrips give exactly 2.
				if(m_nCurrentProfileSize% m_nNoOfRows == 0)
					l_nNoOfPages = m_nCurrentProfileSize/m_nNoOfRows;
				else
					l_nNoOfPages = (m_nCurrentProfileSize/m_nNoOfRows)+1;

				l_strPg = new String[l_nNoOfPages];
				int l_nCount;
				for(l_nCount = 0; l_nCount<l_nNoOfPages;l_nCount++)
				{
					l_strPg[l_nCount] = ""+(l_nCount+1);
				}
				// fillPgCombo has just set m_npageIndex to 0, so this shows "1". An empty profile
				// gives a zero-length l_strPg, and this index throws into the outer catch.
				btnPg.setText(l_strPg[m_npageIndex]); 				
				btnPg.setOnClickListener(new OnClickListener()
				{
					public void onClick(View arg0) 
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(MarketWatch.this);
						builder.setTitle("Select");
						builder.setItems(l_strPg,new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int item) 
							{
								if(m_npageIndex != item)
								{
									m_npageIndex = item;						
									btnPg.setText(l_strPg[m_npageIndex]); 
									loadPage(m_strCurrentProfileName);
								}						
							}
						});
						alertPg = builder.create();
						alertPg.setOnShowListener(new OnShowListener()
						{
							public void onShow(DialogInterface alertPg)
							{
								ListView llistView = ((AlertDialog) alertPg).getListView();
								llistView.setAdapter(new ListViewAdapter(MarketWatch.this, R.layout.custom_list_view_row, l_strPg, 20, 0));
							}
						});
						alertPg.show();

					}
				});

			}
			btnFont=(Button)findViewById(R.id.marketwatch_font_btn);			
			btnFont.setOnClickListener(new OnClickListener() 
			{				
				@Override
				public void onClick(View v) 
				{
					//changing the font size of scrip list 
					showFontPanel();				
				}
			});

		}
		catch (Exception ex)
		{
			System.out.println(ex.toString());
		}
	}

	/**
	 * Only passes the change on; no layout is rebuilt here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Opens the private "MVMPreferences" store, which the orientation-3 labels and the font size
	 * use.
	 */
	public void loadSettings()
	{
		m_sharedPreferences = getSharedPreferences("MVMPreferences", Context.MODE_PRIVATE);
	}
	/**
	 * Hands the profile name to AddScrips and raises chkaddflag so onResume reloads the list when
	 * the user returns.
	 */
	private void showAddScripActivity(String f_strProfileName)
	{
		chkaddflag=true;		
		startActivity(new Intent(this, AddScrips.class).putExtra("profilename",f_strProfileName).putExtra("source","profiles"));
	}

	//update only scripList for changing font size
	private void showFontPanel()
	{
		// The seek bar holds font size minus 11, so size 16 sits at progress 5 and progress 0
		// means size 11.
		if(!fontshown)
		{
			fontshown=true;
			LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view= inflater.inflate(R.layout.fontsettings,null);
			final SeekBar seekbar=(SeekBar) view.findViewById(R.id.fontsettings_seekbar);
			seekbar.setProgress(AppConstants.MARKETWATCH_FONT_SIZE-11);
			seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
			{
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) 
				{
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) 
				{
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromTouch) 
				{
					// Only user drags change the size; the reset button's setProgress arrives with
					// fromTouch false and does not trigger a second update here.
					if(fromTouch)
					{
						// Writes the shared size, then notifies the scrip adapter; getView
						// inflates a fresh row each time and applies
						// AppConstants.MARKETWATCH_FONT_SIZE to all seven text views.
						AppConstants.MARKETWATCH_FONT_SIZE=seekbar.getProgress()+11;
						((MarketWatch.ScripAdapter)scrip_listview.getAdapter()).update();
					}					
				}
			});
			Button resetbtn=(Button) view.findViewById(R.id.fontsettings_reset_btn);
			Button savebtn=(Button) view.findViewById(R.id.fontsettings_save_btn);
			((TextView) view.findViewById(R.id.fontsettings_tv)).setText("MarketWatch Font Size ");
			savebtn.setOnClickListener(new View.OnClickListener() 
			{					
				public void onClick(View v) 
				{
					// Saving keeps whatever size the drags set and stores it under "FONTSIZE" with
					// a synchronous commit.
					fontshown=false;
					fontPopup.dismiss();
					SharedPreferences l_sharedPreferences = getSharedPreferences("MVMPreferences",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = l_sharedPreferences.edit();
					editor.putInt("FONTSIZE", AppConstants.MARKETWATCH_FONT_SIZE);
					editor.commit();
					l_sharedPreferences = null;
					editor = null;
				}
			});
			resetbtn.setOnClickListener(new View.OnClickListener() 
			{					
				public void onClick(View v) 
				{
					// Reset puts the size back to 16 (progress 5), redraws the rows and stores 16
					// under the same key.
					AppConstants.MARKETWATCH_FONT_SIZE=16;
					seekbar.setProgress(AppConstants.MARKETWATCH_FONT_SIZE-11);					
					((MarketWatch.ScripAdapter)scrip_listview.getAdapter()).update();	
					fontshown=false;
					fontPopup.dismiss();
					SharedPreferences l_sharedPreferences = getSharedPreferences("MVMPreferences",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = l_sharedPreferences.edit();
					editor.putInt("FONTSIZE", AppConstants.MARKETWATCH_FONT_SIZE);
					editor.commit();
					l_sharedPreferences = null;
					editor = null;
				}
			});
			// A fixed 240 by 130 popup, not focusable, shown above the bottom edge near the
			// orientation button.
			fontPopup=new PopupWindow(view,240,130,false);
			fontPopup.setContentView(view);
			fontPopup.setAnimationStyle(android.R.style.Animation_Translucent);
			fontPopup.showAtLocation(btnOrientation, Gravity.BOTTOM, 0,60);
		}
	}
	/**
	 * Toggles a popup that shows a sample row whose cell labels name the columns setScripData
	 * fills for the current AppConstants.iOrientation.
	 */
	private void showOrHideOrientationPanel()
	{
		// The flag flips before the check, so one click opens and the next click closes.
		orientationClicked= !orientationClicked;
		if(orientationClicked)
		{
			btnOrientation.setText(" v ");
			LinearLayout layout=new LinearLayout(this);
			TextView tvheader=new TextView(this);
			tvheader.setText("Current MarketWatch Orientation:");
			layout.setOrientation(LinearLayout.VERTICAL);
			LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View item=inflater.inflate(R.layout.marketwatch_scrip_row,null);
			TextView tvname=(TextView)item.findViewById(R.id.marketwatch_scrip_row_name);
			tvname.setText("Scrip Description");
			TextView tvleft=(TextView) item.findViewById(R.id.marketwatch_scrip_row_textleft);
			TextView tvcenter=(TextView) item.findViewById(R.id.marketwatch_scrip_row_textcenter);
			TextView tvright=(TextView) item.findViewById(R.id.marketwatch_scrip_row_textright);

			TextView tvleft1=(TextView) item.findViewById(R.id.marketwatch_scrip_row1_textleft);
			TextView tvcenter1=(TextView) item.findViewById(R.id.marketwatch_scrip_row1_textcenter);
			TextView tvright1=(TextView) item.findViewById(R.id.marketwatch_scrip_row1_textright);

			// Each branch labels the same six cells setScripData fills for that orientation, upper
			// row first, then lower row; any other orientation value leaves the row template's own
			// text.
			if (AppConstants.iOrientation == 0)
			{
				tvleft.setText("BP");
				tvcenter.setText("AP");
				tvright.setText("LTP");

				tvleft1.setText("BQ");
				tvcenter1.setText("AQ");
				tvright1.setText("LUT");
			}
			else if (AppConstants.iOrientation == 1)	
			{
				tvleft.setText("High");
				tvcenter.setText("Low");
				tvright.setText("LTP");

				tvleft1.setText("Open");
				tvcenter1.setText("Nt Chg");
				tvright1.setText("LUT");
			}
			else if (AppConstants.iOrientation ==2)	
			{
				tvleft.setText("BP");
				tvcenter.setText("AP");
				tvright.setText("LTP");

				tvleft1.setText("High");
				tvcenter1.setText("Low");
				tvright1.setText("Nt Chg");
			}
			else if (AppConstants.iOrientation ==3)	
			{
				// Orientation 3 takes its labels from the same Rate1 to Rate6 preference keys that
				// setScripData passes to setCustomScripData, so the labels and the values stay in
				// step.
				tvleft.setText(m_sharedPreferences.getString("Rate1", ""));
				tvcenter.setText(m_sharedPreferences.getString("Rate2", ""));
				tvright.setText(m_sharedPreferences.getString("Rate3", ""));

				tvleft1.setText(m_sharedPreferences.getString("Rate4", ""));
				tvcenter1.setText(m_sharedPreferences.getString("Rate5", ""));
				tvright1.setText(m_sharedPreferences.getString("Rate6", ""));
			}			
			WindowManager.LayoutParams params=new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
			layout.addView(item,params);
			orientationPopup=new PopupWindow(layout,240,80,false);
			orientationPopup.setContentView(layout);
			orientationPopup.setAnimationStyle(android.R.style.Animation_InputMethod);
			orientationPopup.showAtLocation(btnOrientation, Gravity.BOTTOM, 0, 50);
		}
		else
		{
			// A null check covers a close request when no popup has been built yet.
			if(orientationPopup!=null)
			{
				orientationPopup.dismiss();
				btnOrientation.setText("^");
			}

		}		
	}			
	/**
	 * Comes back from other screens: reloads the list if AddScrips may have changed it, marks this
	 * as the current page in AppConstants.iCurrentPage, sends startStopIndexRequest(0) and sends
	 * the flag-0 request for every visible row.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		// m_strCurrentProfileName is null when onCreate found no profiles, so no reload is tried
		// then.
		if(chkaddflag && m_strCurrentProfileName != null)
		{
			// Clearing strScripData makes loadPage skip its release loop, whose row indexes would
			// refer to the list as it stood before the add.
			strScripData=null;
			chkaddflag=false;
			m_currentProfileTagData= AppConstants.profilelist.getProfileDatafromName(m_strCurrentProfileName).getTagData();
			m_nCurrentProfileSize = m_currentProfileTagData.size();		
			fillPgCombo();
			loadPage(m_strCurrentProfileName);
		} 
		// iCurrentPage is reset to 0 in onBackPressed and set here to 5.
		AppConstants.iCurrentPage=5;
		AppConstants.sendrequest.startStopIndexRequest(0);
		if (m_currentProfileTagData != null)
		{
			// m_nFirstVisibleRow and m_nLastVisibleRow are those of the page last loaded; onPause
			// sends the matching flag-1 requests for the same range.
			for (int  i = m_nFirstVisibleRow ; i <= m_nLastVisibleRow ; i++)
			{
				AppConstants.sendrequest.sendRealtimeRequest(m_currentProfileTagData.get(i),0,0);				
			}
		}
		// The font button's click listener is set again on every resume, replacing the one set in
		// onCreate.
		btnFont=(Button)findViewById(R.id.marketwatch_font_btn);			
		btnFont.setOnClickListener(new OnClickListener() 
		{				
			@Override
			public void onClick(View v) 
			{
				//changing the font size of scrip list 
				showFontPanel();				
			}
		});		
	}
	/**
	 * The mirror of onResume: startStopIndexRequest(1) and the flag-1 request for every row of the
	 * visible page.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		AppConstants.sendrequest.startStopIndexRequest(1); 
		if (m_currentProfileTagData != null)
		{
			for (int i = m_nFirstVisibleRow ; i <= m_nLastVisibleRow ; i++)
			{
				AppConstants.sendrequest.sendRealtimeRequest(m_currentProfileTagData.get(i),1,0);				
			}			
		}
	}
	/**
	 * Feeds the index list from AppConstants.indexList, reusing row views through the IndexHolder
	 * tag.
	 */
	private class IndexAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		IndexHolder indexholder;
		public IndexAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
		}
		public int getCount() 
		{
			// The count is fixed when onCreate builds strIndexData; later changes in the size of
			// indexList do not change it.
			return strIndexData.length;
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
		 * Recycled rows reuse their holder; every call resets all three texts and the change
		 * background, so no value from an earlier position stays on a reused row.
		 */
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if(convertView==null)
			{
				convertView = mInflater.inflate(R.layout.marketwatch_index_row, null);
				indexholder=new IndexHolder();
				indexholder.IndexName = (TextView)convertView.findViewById(R.id.marketwatch_index_row_name);
				indexholder.LTP = (TextView)convertView.findViewById(R.id.marketwatch_index_row_ltp);		    	
				indexholder.Change = (TextView)convertView.findViewById(R.id.marketwatch_index_row_chg);
				convertView.setTag(indexholder);
			}
			else
			{
				indexholder=(IndexHolder) convertView.getTag();  
			}
			Index temp = (Index)AppConstants.indexList.get(position);
			indexholder.IndexName.setText(temp.m_strName);
			indexholder.LTP.setText(temp.m_strValue);			
			indexholder.Change.setText(temp.m_strChange); 
			// setIndexData writes the change with a leading "+" or "-", or "0.00" when there is no
			// change, which picks blue, red or the neutral background.
			if(temp.m_strChange.contains("+"))
			{
				indexholder.Change.setBackgroundResource(R.drawable.gradient_blue);
			}
			else if(temp.m_strChange.contains("-"))
			{
				indexholder.Change.setBackgroundResource(R.drawable.gradient_red);
			}
			else
			{
				indexholder.Change.setBackgroundResource(R.drawable.gradient_blackwhite);
			}
			return convertView;
		}
		class IndexHolder
		{
			TextView IndexName;
			TextView LTP;
			TextView Change;
		}
	}
	/**
	 * Feeds the scrip list from strScripData; getCount reads the array each time, so loadPage
	 * assigns a new array and then a new ScripAdapter.
	 */
	private class ScripAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		ScripHolder scripholder;
		public ScripAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
		}
		public int getCount() 
		{
			return strScripData.length;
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
		 * The passed view is ignored and a fresh row is inflated on every call, so the font size
		 * and cell backgrounds always start from the layout's defaults.
		 */
		public View getView(final int position, View convertView1, ViewGroup parent) 
		{
			View convertView = mInflater.inflate(R.layout.marketwatch_scrip_row, null);
			try{
			scripholder=new ScripHolder();
			scripholder.ArrowImage = (ImageView) convertView.findViewById(R.id.marketwatch_scrip_row_arrow_image);	
			scripholder.ScripName = (TextView)convertView.findViewById(R.id.marketwatch_scrip_row_name);
			scripholder.TextLeft = (TextView)convertView.findViewById(R.id.marketwatch_scrip_row_textleft);
			scripholder.TextRight = (TextView)convertView.findViewById(R.id.marketwatch_scrip_row_textright);
			scripholder.TextCenter = (TextView)convertView.findViewById(R.id.marketwatch_scrip_row_textcenter);
			scripholder.TextLeft1 = (TextView)convertView.findViewById(R.id.marketwatch_scrip_row1_textleft);
			scripholder.TextRight1 = (TextView)convertView.findViewById(R.id.marketwatch_scrip_row1_textright);
			scripholder.TextCenter1 = (TextView)convertView.findViewById(R.id.marketwatch_scrip_row1_textcenter);
			scripholder.ScripName.setTextSize(AppConstants.MARKETWATCH_FONT_SIZE);
			scripholder.TextLeft.setTextSize(AppConstants.MARKETWATCH_FONT_SIZE);
			scripholder.TextRight.setTextSize(AppConstants.MARKETWATCH_FONT_SIZE);
			scripholder.TextCenter.setTextSize(AppConstants.MARKETWATCH_FONT_SIZE);
			scripholder.TextLeft1.setTextSize(AppConstants.MARKETWATCH_FONT_SIZE);
			scripholder.TextRight1.setTextSize(AppConstants.MARKETWATCH_FONT_SIZE);
			scripholder.TextCenter1.setTextSize(AppConstants.MARKETWATCH_FONT_SIZE);
			convertView.setTag(scripholder);          

			// Cell 5 holds the sign setScripData derived from last traded value against previous
			// close.
			if(strScripData[position][5].contains("+"))
			{
				scripholder.ArrowImage.setImageResource(R.drawable.up);
			}
			else if(strScripData[position][5].contains("-"))
			{
				scripholder.ArrowImage.setImageResource(R.drawable.down);
			}
			else
			{
				scripholder.ArrowImage.setImageResource(R.drawable.gradient_blackwhite);
			}
			// The "*" is replaced in strScripData itself, so the description stays changed for
			// later redraws and for the menu title.
			if(strScripData[position][0].contains("*"))
			{
				strScripData[position][0] =strScripData[position][0].replace("*", " ");		
			}
			scripholder.ScripName.setText(strScripData[position][0]);
			// Cells 2 to 4 fill the upper row and 7 to 9 the lower row; cell 1 has no view in this
			// row.
			setTextAndChangeColor(scripholder.TextLeft,position,2);
			setTextAndChangeColor(scripholder.TextCenter,position,3);
			setTextAndChangeColor(scripholder.TextRight,position,4);
			setTextAndChangeColor(scripholder.TextLeft1,position,7);
			setTextAndChangeColor(scripholder.TextCenter1,position,8);
			setTextAndChangeColor(scripholder.TextRight1,position,9);     
			convertView.setClickable(true);
			convertView.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View arg0) 
				{
					// position is page-relative, so the page's first row is added to reach the
					// scrip in the full profile list; the chosen scrip is shared through
					// AppConstants.objTagDataMD with the screens the menu opens.
					AppConstants.objTagDataMD= m_currentProfileTagData.get(m_nFirstVisibleRow + position);
					builder = new AlertDialog.Builder(MarketWatch.this);
					builder.setTitle(strScripData[position][0]);
					builder.setItems(Commands, new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int item) 
						{
							// Positions follow the Commands array: 0 depth, 1 chart, 2 alert, 3
							// news, 4 PMS, 5 default profile, 6 remove.
							if(item==0)
							{
								showMarketDepth();
							}
							else if(item==1)
							{
								showChart();
							}
							else if(item==2)
							{
								showAlertDialog();							
							}
							else if(item==3)
							{
								showScripNews();
							}			
							else if(item==4)
							{
								showPMS();
							}
							else if(item==5)
							{	
								setasdefault();
							}
							else if(item==6)
							{
								// Removal takes the profile-wide index, the same one used above
								// for objTagDataMD.
								deletescrip(m_nFirstVisibleRow + position);
							}								
						}
					});
					AlertDialog alert = builder.create();
					alert.setOnShowListener(new OnShowListener()
					{
						public void onShow(DialogInterface alertProfile)
						{
							ListView llistView = ((AlertDialog) alertProfile).getListView();
							llistView.setAdapter(new ListViewAdapter(MarketWatch.this, R.layout.custom_list_view_row, Commands, 20, 0));
						}
					});
					alert.show();
				}				
			}
			); 
			}catch(Exception ex)
			{

			}
			return convertView;				
		}
		class ScripHolder
		{
			ImageView ArrowImage;
			TextView ScripName;
			TextView TextLeft;
			TextView TextRight;
			TextView TextCenter;
			TextView TextLeft1;
			TextView TextRight1;
			TextView TextCenter1;

		}
	}
	public void onNetworkCallCancel() 
	{
	}
	/**
	 * Writes one cell and colours it from the mark appendChangeSign left: ' gives blue and ` gives
	 * red, and the mark itself is dropped. An unmarked value keeps the row's default background. A
	 * missing row or cell is swallowed.
	 */
	private void setTextAndChangeColor(TextView textview,int f_nPosition,int f_nValueIndex)
	{
		try
		{
			// Example: "'101.25" is shown as "101.25" on blue; "`99.50" is shown as "99.50" on
			// red.
			String l_strValue = strScripData[f_nPosition][f_nValueIndex].trim();
			if(l_strValue.equals(""))
			{
				textview.setText(l_strValue);
			}
			else if(l_strValue.contains("'"))
			{
				textview.setText(l_strValue.substring(1));
				textview.setBackgroundResource(m_nResIdBlue);
			}
			else if(l_strValue.contains("`"))
			{
				textview.setText(l_strValue.substring(1));
				textview.setBackgroundResource(m_nResIdRed);
			}
			else
			{
				textview.setText(l_strValue);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Runs the refresh that setIndexData or setScripData posted: arg1 1 refreshes the index list,
	 * arg1 2 refreshes the scrip list.
	 */
	public void onNetworkCallComplete(Message msg) 
	{
		try
		{
			
			if(msg.arg1==1)
			{
				((IndexAdapter)index_listview.getAdapter()).update();				
			}
			// msg.obj carries the key that was in row arg2 when the message was posted. If
			// loadPage has since replaced strScripData, a different key or an out-of-range row
			// means no refresh; the second case lands in the catch.
			if(msg.arg1==2)
			{
				// Update the data at the specified position	
				if(((String)msg.obj).equals(strScripData[msg.arg2][6]))
				{
					((ScripAdapter)scrip_listview.getAdapter()).update();				
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("");
		}
	}
	public void onNetworkCallStart() 
	{
	}
	public void onNetworkCallUpdate(String updateMsg) 
	{
		Toast.makeText(AppConstants.appContext, updateMsg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Returns the position in m_strProfileNames whose profile id equals
	 * AppConstants.DEFUALT_PROFILE_INDEX. Example: names {"A","B"} whose ids are 4 and 7, with
	 * default 7, give 1. No match or an exception gives 0.
	 */
	private int getDefaultProfileIndex()
	{
		try
		{
			int l_nNoOfProfiles=m_strProfileNames.length;
			for(int i=0;i<l_nNoOfProfiles;i++)
				if(AppConstants.DEFUALT_PROFILE_INDEX==AppConstants.profilelist.getIdFromName(m_strProfileNames[i]))
					return i;
		}
		catch(Exception ex)
		{
		}
		return 0;
	}

	/**
	 * Rebuilds the page labels from m_nCurrentProfileSize, always goes back to page one and
	 * rewires the page button. It does not load a page, so callers follow it with loadPage.
	 */
	private void fillPgCombo()
	{
		try
		{
			int l_nNoOfPages;
			// The same ceiling division as in onCreate: 23 scrips at 10 per page give 3 labels,
			// "1", "2" and "3".
			if(m_nCurrentProfileSize% m_nNoOfRows == 0)
				l_nNoOfPages = m_nCurrentProfileSize/m_nNoOfRows;
			else
				l_nNoOfPages = (m_nCurrentProfileSize/m_nNoOfRows)+1;
			l_strPg = new String[l_nNoOfPages];
			int l_nCount;
			for(l_nCount = 0; l_nCount<l_nNoOfPages;l_nCount++)
			{
				l_strPg[l_nCount] = ""+(l_nCount+1);
			}
			btnPg = (Button) findViewById(R.id.marketwatch_pg_btn); 
			// The index goes back to 0 before the caller's loadPage, so the first rows of the
			// profile are shown.
			m_npageIndex = 0;
			btnPg.setText(l_strPg[0]);
			btnPg.setOnClickListener(new OnClickListener()
			{
				public void onClick(View arg0) 
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(MarketWatch.this);
					builder.setTitle("Select");
					builder.setItems(l_strPg,new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int item) 
						{
							if(m_npageIndex != item)
							{
								m_npageIndex = item;						
								btnPg.setText(l_strPg[item]); 
								loadPage(m_strCurrentProfileName);
							}
						
						}
					});
					alertPg = builder.create();
					alertPg.setOnShowListener(new OnShowListener()
					{
						public void onShow(DialogInterface alertPg)
						{
							ListView llistView = ((AlertDialog) alertPg).getListView();
							llistView.setAdapter(new ListViewAdapter(MarketWatch.this, R.layout.custom_list_view_row, l_strPg, 20, 0));
						}
					});
					alertPg.show();

				}
			});
		}
		catch (Exception e) 
		{
		}
	}
	/**
	 * Rebuilds the page labels after a removal. index is the one-based page that was showing,
	 * which deletescrip takes before the list shrinks.
	 */
	private void fillPgComboAfterDeletion(int index)
	{
		try
		{
			boolean chkindex= false;
			int l_nNoOfPages;
			if(m_nCurrentProfileSize% m_nNoOfRows == 0)
				l_nNoOfPages = m_nCurrentProfileSize/m_nNoOfRows;
			else
				l_nNoOfPages = (m_nCurrentProfileSize/m_nNoOfRows)+1;
			l_strPg = new String[l_nNoOfPages];
			int l_nCount;
			for(l_nCount = 0; l_nCount<l_nNoOfPages;l_nCount++)
			{
				l_strPg[l_nCount] = ""+(l_nCount+1);
			}

			btnPg = (Button) findViewById(R.id.marketwatch_pg_btn);
			for(int i=0;i<l_nNoOfPages;i++)
			{
				if(index == (i+1))
				{
					chkindex = true;
					return;
				}			
			}
			if(chkindex)
			{
				m_npageIndex = index -1;
				btnPg.setText(""+index);
			}
			else
			{
				m_npageIndex = index -2;
				btnPg.setText(""+(index-1));
			}
			btnPg.setOnClickListener(new OnClickListener()
			{
				public void onClick(View arg0) 
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(MarketWatch.this);
					builder.setTitle("Select");
					builder.setItems(l_strPg,new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int item) 
						{
							if(m_npageIndex != item)
							{
								m_npageIndex = item;						
								btnPg.setText(l_strPg[m_npageIndex]); 
								loadPage(m_strCurrentProfileName);
							}						
						}
					});
					alertPg = builder.create();
					alertPg.setOnShowListener(new OnShowListener()
					{

						public void onShow(DialogInterface alertPg)
						{
							ListView llistView = ((AlertDialog) alertPg).getListView();
							llistView.setAdapter(new ListViewAdapter(MarketWatch.this, R.layout.custom_list_view_row, l_strPg, 20, 0));
						}
					});
					alertPg.show();
				}
			});
		}
		catch (Exception e) 
		{
		}
	} 
	/**
	 * Shows page m_npageIndex of the current profile: sends the flag-1 request for the old page's
	 * rows, computes the new row range, fills a fresh strScripData with the description and key of
	 * each row and blank quote cells, sets a new adapter, and sends the flag-0 request for the new
	 * rows. Errors are printed.
	 */
	private void loadPage(String f_strProfileName)
	{
		try	
		{
			// The release is skipped when strScripData is null, as callers leave it after an add
			// or a removal, and after a profile switch that has already sent it.
			if(strScripData != null && !m_bProfileChanged)
			{
				for (int  i = m_nFirstVisibleRow ; i <= m_nLastVisibleRow ; i++)
				{
					AppConstants.sendrequest.sendRealtimeRequest(m_currentProfileTagData.get(i),1,0);
				}
			}
			m_bProfileChanged=false;
			// Example with 10 rows per page and 23 scrips on page index 2: first row 20, and 20 +
			// 9 = 29 is past the last entry 22, so the last row is 22 and the page has 3 rows.
			m_nFirstVisibleRow = m_npageIndex*m_nNoOfRows;			
			m_nLastVisibleRow = (m_nFirstVisibleRow + m_nNoOfRows -1 > m_nCurrentProfileSize -1)? m_nCurrentProfileSize -1 : (m_nFirstVisibleRow + m_nNoOfRows -1) ; 
			// An empty profile gives first 0 and last -1, so this array has zero rows.
			String[][] strProfileScrips = new String[m_nLastVisibleRow-m_nFirstVisibleRow+1][10];

			int l_nIndex = 0;
			for (int  i = m_nFirstVisibleRow ; i <= m_nLastVisibleRow ; i++)
			{
				
				strProfileScrips[l_nIndex][0] = m_currentProfileTagData.get(i).strScripDesc;
				strProfileScrips[l_nIndex][1] = "";
				strProfileScrips[l_nIndex][2] = "";
				strProfileScrips[l_nIndex][3] = "";
				strProfileScrips[l_nIndex][4] = "";
				strProfileScrips[l_nIndex][5] = "";
				// Cell 6 is the key that setScripData matches incoming quotes against; all quote
				// cells start empty, so appendChangeSign marks nothing on the first update.
				strProfileScrips[l_nIndex][6] = m_currentProfileTagData.get(i).strKeyOfData;
				strProfileScrips[l_nIndex][7] = "";
				strProfileScrips[l_nIndex][8] = "";
				strProfileScrips[l_nIndex][9] = "";
				
				l_nIndex++;
			}
			// The old array is replaced, not changed in place, so any refresh message posted for
			// it fails the key check in onNetworkCallComplete.
			strScripData = strProfileScrips;
			scrip_listview.setAdapter(new ScripAdapter(this));
			if (strScripData != null)
			{
				for (int  i = m_nFirstVisibleRow ; i <= m_nLastVisibleRow ; i++)
				{
					AppConstants.sendrequest.sendRealtimeRequest(m_currentProfileTagData.get(i),0,0);
				}
			}
		}
		catch (Exception ex) 
		{
			System.out.println(ex.toString());
		}
	}
	/**
	 * Applies one quote to the visible row whose key starts with strpKeyOfData and whose scrip has
	 * the same segment id, filling the cells the current orientation uses. It sets the arrow sign
	 * and posts a refresh message. Only the first match is updated; a quote for a scrip not on the
	 * page changes nothing.
	 */
	public void setScripData(int f_nSegmentId,String strpKeyOfData,int ipBuyQty,int ipBuyPrice, int ipSellQty, int ipSellPrice,	int ipLTP,int ipPrevClose, int ipLUT,int iDivisionFactor,int iOpen,int iHigh,int iLow)
	{
		try
		{
			for(int i=0; i<strScripData.length; i++)
			{
				// This is a prefix test on the trimmed stored key, so a shorter incoming key can
				// match a longer stored one.
				if(strScripData[i][6].trim().startsWith(strpKeyOfData))
				{
					// Row i of the page is entry m_nFirstVisibleRow + i of the profile, the same
					// mapping as ScripAdapter's click handler.
					TagData objTagData = m_currentProfileTagData.get(m_nFirstVisibleRow+i);
					if(objTagData.iSegmentId==f_nSegmentId)
					{
						// The division factor passed in is replaced by the scrip's own before any
						// value is formatted.
						iDivisionFactor=objTagData.iDivisionFactor;
						// Values pass through appendChangeSign against the cell's previous text so
						// a rise or fall can be coloured; values written without it, such as the
						// time cells and the orientation-1 high, low and open, are never coloured.
						if (AppConstants.iOrientation == 0)
						{
							strScripData[i][2] = appendChangeSign(strScripData[i][2],Utilities.ConvertToDecimal(ipBuyPrice,iDivisionFactor,objTagData.iSegmentId));
							strScripData[i][3] = appendChangeSign(strScripData[i][3],Utilities.ConvertToDecimal(ipSellPrice,iDivisionFactor,objTagData.iSegmentId));   
							strScripData[i][7] = appendChangeSign(strScripData[i][7],Utilities.ToString(ipBuyQty));
							strScripData[i][8] = appendChangeSign(strScripData[i][8],Utilities.ToString(ipSellQty));
							strScripData[i][9] = ""+Utilities.GetFormattedTime(ipLUT);
							strScripData[i][4] = appendChangeSign(strScripData[i][4],Utilities.ConvertToDecimal(ipLTP,iDivisionFactor,objTagData.iSegmentId));
						}   
						else if (AppConstants.iOrientation == 1)
						{      
							strScripData[i][2] = Utilities.ConvertToDecimal(iHigh,iDivisionFactor,objTagData.iSegmentId);     
							strScripData[i][3] = Utilities.ConvertToDecimal(iLow,iDivisionFactor,objTagData.iSegmentId);  
							strScripData[i][7] = Utilities.ConvertToDecimal(iOpen,iDivisionFactor,objTagData.iSegmentId);
							// The net change text comes from Utilities.getNetChgValue, built from
							// the last traded value and the previous close.
							strScripData[i][8] =Utilities.getNetChgValue(f_nSegmentId,ipLTP, ipPrevClose,iDivisionFactor);
							strScripData[i][9] = ""+Utilities.GetFormattedTime(ipLUT);
							strScripData[i][4] = appendChangeSign(strScripData[i][4],Utilities.ConvertToDecimal(ipLTP,iDivisionFactor,objTagData.iSegmentId));
						}
						else if (AppConstants.iOrientation ==2)
						{
							//need to set Trade time  
							strScripData[i][1] = ""+Utilities.GetFormattedTime(ipLUT);
							strScripData[i][2] = appendChangeSign(strScripData[i][2],Utilities.ConvertToDecimal(ipBuyPrice,iDivisionFactor,objTagData.iSegmentId));
							strScripData[i][3] = appendChangeSign(strScripData[i][3],Utilities.ConvertToDecimal(ipSellPrice,iDivisionFactor,objTagData.iSegmentId));   
							strScripData[i][7] = Utilities.ConvertToDecimal(iHigh,iDivisionFactor,objTagData.iSegmentId);     
							strScripData[i][8] = Utilities.ConvertToDecimal(iLow,iDivisionFactor,objTagData.iSegmentId);  
							strScripData[i][9] =Utilities.getNetChgValue(f_nSegmentId,ipLTP, ipPrevClose,iDivisionFactor);
							strScripData[i][4] = appendChangeSign(strScripData[i][4],Utilities.ConvertToDecimal(ipLTP,iDivisionFactor,objTagData.iSegmentId));
						}
						else if (AppConstants.iOrientation ==3)
						{
							// Each custom call writes the quantity named by one preference label
							// into the cell that label heads in the orientation popup: Rate1 to
							// Rate3 fill cells 2 to 4, Rate4 to Rate6 fill cells 7 to 9.
							setCustomScripData(f_nSegmentId,strpKeyOfData,ipBuyQty,ipBuyPrice, ipSellQty, ipSellPrice,	ipLTP,ipPrevClose, ipLUT,iDivisionFactor,iOpen,iHigh,iLow,m_sharedPreferences.getString("Rate1", ""),2,strScripData,i,objTagData.iSegmentId);
							setCustomScripData(f_nSegmentId,strpKeyOfData,ipBuyQty,ipBuyPrice, ipSellQty, ipSellPrice,	ipLTP,ipPrevClose, ipLUT,iDivisionFactor,iOpen,iHigh,iLow,m_sharedPreferences.getString("Rate2", ""),3,strScripData,i,objTagData.iSegmentId);
							setCustomScripData(f_nSegmentId,strpKeyOfData,ipBuyQty,ipBuyPrice, ipSellQty, ipSellPrice,	ipLTP,ipPrevClose, ipLUT,iDivisionFactor,iOpen,iHigh,iLow,m_sharedPreferences.getString("Rate3", ""),4,strScripData,i,objTagData.iSegmentId);
							setCustomScripData(f_nSegmentId,strpKeyOfData,ipBuyQty,ipBuyPrice, ipSellQty, ipSellPrice,	ipLTP,ipPrevClose, ipLUT,iDivisionFactor,iOpen,iHigh,iLow,m_sharedPreferences.getString("Rate4", ""),7,strScripData,i,objTagData.iSegmentId);
							setCustomScripData(f_nSegmentId,strpKeyOfData,ipBuyQty,ipBuyPrice, ipSellQty, ipSellPrice,	ipLTP,ipPrevClose, ipLUT,iDivisionFactor,iOpen,iHigh,iLow,m_sharedPreferences.getString("Rate5", ""),8,strScripData,i,objTagData.iSegmentId);
							setCustomScripData(f_nSegmentId,strpKeyOfData,ipBuyQty,ipBuyPrice, ipSellQty, ipSellPrice,	ipLTP,ipPrevClose, ipLUT,iDivisionFactor,iOpen,iHigh,iLow,m_sharedPreferences.getString("Rate6", ""),9,strScripData,i,objTagData.iSegmentId);
						}
						// Cell 5 drives the arrow image in ScripAdapter: above the previous close
						// gives "+", below gives "-", equal gives empty.
						if(ipLTP>ipPrevClose)
						{
							strScripData[i][5]="+";
						}
						else if(ipLTP<ipPrevClose)
						{
							strScripData[i][5]="-";
						}
						else
						{
							strScripData[i][5]="";
						}
						// what 0, arg1 2, the row in arg2 and its key in obj: the form
						// onNetworkCallComplete checks before it refreshes the scrip list.
						Message msg = new Message();
						msg.what = 0;
						msg.obj=strScripData[i][6];
						msg.arg1=2;
						msg.arg2=i;
						networkCallTask.sendMessage(msg); // sendMessagecall updates the display
						// Stops after the first row that matches on both key and segment.
						break;	
					}
				}
			}

		}catch(Exception ex)
		{}
	}	
	/**
	 * Fills cell index of row i with the quantity named by value, one of the labels such as "Bid
	 * Price", "LTP" or "Net Chg". An unknown label, including the empty default, leaves the cell
	 * as it was. Most prices are marked with appendChangeSign; the time and net change are not.
	 */
	public void setCustomScripData(int f_nSegmentId,String strpKeyOfData,int ipBuyQty,int ipBuyPrice, int ipSellQty, int ipSellPrice,	int ipLTP,int ipPrevClose, int ipLUT,int iDivisionFactor,int iOpen,int iHigh,int iLow,String value,int index,String strScripData[][],int i,int segid)
	{
		if(value.equals("Bid Price"))
		{
			strScripData[i][index] = appendChangeSign(strScripData[i][index],Utilities.ConvertToDecimal(ipBuyPrice,iDivisionFactor,segid));
		}
		if(value.equals("Bid Qty"))
		{
			strScripData[i][index] = appendChangeSign(strScripData[i][index] ,Utilities.ToString(ipBuyQty));
		}
		if(value.equals("Ask Price"))
		{
			strScripData[i][index] = appendChangeSign(strScripData[i][index] ,Utilities.ConvertToDecimal(ipSellPrice,iDivisionFactor,segid));
		}
		if(value.equals("Ask Qty"))
		{
			strScripData[i][index] = appendChangeSign(strScripData[i][index] ,Utilities.ToString(ipSellQty));
		}
		if(value.equals("LTP"))
		{
			strScripData[i][index] = appendChangeSign(strScripData[i][index] ,Utilities.ConvertToDecimal(ipLTP,iDivisionFactor,segid));
		}
		if(value.equals("LUT"))
		{
			strScripData[i][index] = ""+Utilities.GetFormattedTime(ipLUT);
		}
		if(value.equals("Open"))
		{
			strScripData[i][index] = appendChangeSign(strScripData[i][index] ,Utilities.ConvertToDecimal(iOpen,iDivisionFactor,segid));
		}
		if(value.equals("High"))
		{
			strScripData[i][index] = appendChangeSign(strScripData[i][index] ,Utilities.ConvertToDecimal(iHigh,iDivisionFactor,segid));
		}
		if(value.equals("Low"))
		{
			strScripData[i][index] = appendChangeSign(strScripData[i][index] ,Utilities.ConvertToDecimal(iLow,iDivisionFactor,segid));
		}
		if(value.equals("Net Chg"))
		{
			strScripData[i][index] = Utilities.getNetChgValue(f_nSegmentId,ipLTP, ipPrevClose, iDivisionFactor);     
		}
	}
	/**
	 * Maps a label to a cell index: "LTP" gives 4 and any other label gives 0.
	 */
	public int GetIndesForRate(String value)
	{
		if(value.equals("LTP"))
		{
			return 4;
		}
		return 0;
	}

	/**
	 * Prefixes the new value with an apostrophe when it rose above the old value, or with a
	 * backtick when it fell; the old value's own mark is ignored. setTextAndChangeColor strips
	 * that first character and colours the cell blue or red. An empty old value, a value that
	 * cannot be parsed, or an equal value returns the new string unchanged.
	 */
	private String appendChangeSign(String f_strOld,String f_strNew)
	{
		try
		{
			if(!f_strOld.trim().equals(""))
			{
				// The old value may still hold the mark from the last update, so both ' and ` are
				// stripped before parsing. Example: old "'101.50" and new "101.25" give 101.25 <
				// 101.5, so the result is "`101.25".
				double l_nOld = Double.parseDouble(f_strOld.replaceAll("['`]", ""));
				double l_nNew=Double.parseDouble(f_strNew);
				if(l_nNew> l_nOld)
					f_strNew= "'"+f_strNew;
				else if(l_nNew< l_nOld)
					f_strNew= "`"+f_strNew;
			}
		}
		catch(Exception ex)
		{}
		return f_strNew;
	}
	
	/**
	 * Updates the shared index entry whose key equals strKey, storing its formatted value and a
	 * signed change against the previous close. It then posts an index refresh; when no key
	 * matches, nothing is posted.
	 */
	public void setIndexData(String strKey,int ipIndexValue,int ipPreviousCloseValue, int ipDivisionFactor,int ipSegmentId)
	{
		// A zero value is dropped, so an entry keeps its last value.
		if(ipIndexValue!= 0)
		{
			try
			{
				int l_nIndex = AppConstants.indexList.size();
				for(int i=0;i<l_nIndex;i++)
				{
					Index temp = (Index) AppConstants.indexList.get(i);
					if(strKey.equals(temp.m_strKey))
					{
						temp.m_strValue = Utilities.ConvertToDecimal(ipIndexValue,ipDivisionFactor,ipSegmentId);
						// The difference is always formatted as a positive number with the sign
						// placed in front. Example: value 10250 against close 10000 gives "+"
						// followed by the formatted 250.
						if(ipIndexValue> ipPreviousCloseValue)
						{
							temp.m_strChange = "+"+Utilities.ConvertToDecimal(ipIndexValue - ipPreviousCloseValue,ipDivisionFactor,ipSegmentId);
						}
						else if(ipIndexValue< ipPreviousCloseValue)
						{
							temp.m_strChange = "-"+Utilities.ConvertToDecimal(ipPreviousCloseValue-ipIndexValue,ipDivisionFactor,ipSegmentId);
						}
						else
						{
							temp.m_strChange = "0.00";
						}
						// arg1 1 makes onNetworkCallComplete refresh the index adapter.
						Message msg = new Message();
						msg.what = 0;
						msg.arg1=1;					
						networkCallTask.sendMessage(msg);    
						break;
					}
				}
			}
			catch(Exception ex)
			{

			}
		}
	}	
	/**
	 * Opens MarketDepth, which works on the scrip in AppConstants.objTagDataMD; nothing happens
	 * when no scrip is chosen.
	 */
	private void showMarketDepth()
	{
		if(AppConstants.objTagDataMD!= null)
		{
			startActivity(new Intent(this, MarketDepth.class));
		}
	}
	/**
	 * Opens the interactive or the static chart screen depending on
	 * AppConstants.bINTERACTIVECHART; both act on objTagDataMD.
	 */
	private void showChart()
	{
		try
		{
			if(AppConstants.objTagDataMD!=null)
			{
				if(AppConstants.bINTERACTIVECHART)
				{
					Intent intent = new Intent(MarketWatch.this, InteractiveChart.class);
					startActivity(intent);
				}
				else
					startActivity(new Intent(this, StaticChart.class));
			}
		}
		catch(Exception ex)
		{

		}
	}
	/**
	 * Checks the alert dialog's choices in order: type, direction, non-empty price, a price that
	 * parses and is not zero, and the five-alert limit. Each failure shows a toast and returns
	 * false. On success it sends the add-alert request, closes alertPopup and returns true.
	 */
	private boolean validateAndSetAlert(int f_nType, int f_nDirection,String f_strPrice)
	{
		Double l_nPrice = 0.0;
		if(f_nType==-1)
		{
			Toast.makeText(this,"Select alert type",Toast.LENGTH_SHORT).show();
			return false;			
		}
		if(f_nDirection==-1)
		{
			Toast.makeText(this,"Select alert direction",Toast.LENGTH_SHORT).show();
			return false;
		}
		if(f_strPrice.trim().equals(""))
		{
			Toast.makeText(this,"Please enter price",Toast.LENGTH_SHORT).show();
			return false;
		}
		try
		{
			l_nPrice = Double.parseDouble(f_strPrice);
			if(l_nPrice==0)
			{
				Toast.makeText(this,"Alert price can not be zero",Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		catch(Exception ex)
		{
			Toast.makeText(this,"Please enter proper price",Toast.LENGTH_SHORT).show();
			return false;	
		}
		// At five alerts a new scrip is refused, but a scrip that already has an alert passes.
		if(AppConstants.profilelist.getNoOfAlerts()==5)
		{
			if(!AppConstants.profilelist.ifAlertExists(AppConstants.objTagDataMD.strKeyOfData))
			{
				Toast.makeText(this,"Maximum 5 scrips can be set for alert",Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		// The radio ids become codes: the LTP type becomes 0; greater than, lesser than and equal
		// to become 0, 1 and 2.
		if(f_nType==R.id.setalert_rdbtn_LTP)
		{
			f_nType=0;			
		}

		if(f_nDirection==R.id.setalert_rdbtn_greaterthan)
		{
			f_nDirection=0;
		}
		else if(f_nDirection==R.id.setalert_rdbtn_lesserthan)
		{
			f_nDirection=1;
		}
		else if(f_nDirection==R.id.setalert_rdbtn_equalto)
		{
			f_nDirection=2;
		}
		// The price is scaled by ten to the scrip's division factor before rounding: "101.25" with
		// factor 2 becomes 10125.0, sent as 10125.
		l_nPrice= l_nPrice*(Math.pow(10, AppConstants.objTagDataMD.iDivisionFactor));		
		// Type and direction are joined as decimal digits: type 0 with direction 1 gives "1"
		// followed by "1", so the code is 11; greater than gives 10 and equal to gives 12.
		AppConstants.sendrequest.sendAddOrRemoveAlertRequest(AppConstants.objTagDataMD.iSegmentId,AppConstants.objTagDataMD.iInstrumentId,AppConstants.objTagDataMD.strKeyOfData,Integer.parseInt(""+(f_nType+1)+f_nDirection),(int)Math.round(l_nPrice),1);
		alertPopup.cancel();
		return true;
	}
	private void showScripNews()
	{
		if(AppConstants.objTagDataMD!=null)
		{
			startActivity(new Intent(this, TickerNews.class).putExtra("UI","ScripwiseNews"));
		}
	}
	/**
	 * Decides from segment and instrument ids whether the chosen scrip may go to PMS. It shows a
	 * refusal toast or opens Utilities.createdialog for the scrip. objTagDataMD is set by the row
	 * click that opened the menu.
	 */
	private void showPMS()
	{
		// For segments 2, 9, 13 and 17, instrument 2 is refused outright; segment 13 also refuses
		// instrument 1, and segment 17 refuses instruments 1, 2 and 3. Every other instrument in
		// these segments gets the dialog.
		if(AppConstants.objTagDataMD.iSegmentId == 2||AppConstants.objTagDataMD.iSegmentId == 9||AppConstants.objTagDataMD.iSegmentId == 13||AppConstants.objTagDataMD.iSegmentId == 17)
		{
			if(AppConstants.objTagDataMD.iInstrumentId ==2)
			{
				Toast.makeText(this, "Spot cannot be added to PMS",Toast.LENGTH_SHORT).show();
			}
			else 
			{
				if(AppConstants.objTagDataMD.iSegmentId == 13)
				{
					if(AppConstants.objTagDataMD.iInstrumentId ==1)
					{
						Toast.makeText(this, "Spot cannot be added to PMS",Toast.LENGTH_SHORT).show();
					}
					else
					{
						Utilities.createdialog(this,AppConstants.objTagDataMD.iSegmentId,AppConstants.objTagDataMD.iInstrumentId,AppConstants.objTagDataMD.strKeyOfData);
					}
				}

				else if(AppConstants.objTagDataMD.iSegmentId == 17)
				{
					if(AppConstants.objTagDataMD.iInstrumentId ==1)
					{
						Toast.makeText(this, "Spot cannot be added to PMS",Toast.LENGTH_SHORT).show();
					}
					else if(AppConstants.objTagDataMD.iInstrumentId ==3)
					{
						Toast.makeText(this, "Spot cannot be added to PMS",Toast.LENGTH_SHORT).show();
					}
					else if(AppConstants.objTagDataMD.iInstrumentId ==2)
					{
						Toast.makeText(this, "Forward cannot be added to PMS",Toast.LENGTH_SHORT).show();
					}
					else
					{
						Utilities.createdialog(this,AppConstants.objTagDataMD.iSegmentId,AppConstants.objTagDataMD.iInstrumentId,AppConstants.objTagDataMD.strKeyOfData);
					}

				}

				else
				{
					Utilities.createdialog(this,AppConstants.objTagDataMD.iSegmentId,AppConstants.objTagDataMD.iInstrumentId,AppConstants.objTagDataMD.strKeyOfData);
				}

			}
		}
		else if(AppConstants.objTagDataMD.iSegmentId == 12)
		{
			// Every scrip in segment 12 is refused: instrument 2 with the spot message, all others
			// with the forward message.
			if(AppConstants.objTagDataMD.iInstrumentId ==2)
			{
				Toast.makeText(this, "Spot cannot be added to PMS",Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(this, "Forward cannot be added to PMS",Toast.LENGTH_SHORT).show();
			}
		}
		else if(AppConstants.objTagDataMD.iInstrumentId <0 )
		{
			// Outside the segments above, a negative instrument id is refused with the index
			// message; any other scrip gets the dialog.
			Toast.makeText(this, "Index cannot be added to PMS",Toast.LENGTH_SHORT).show();
		}
		else
		{
			Utilities.createdialog(this,AppConstants.objTagDataMD.iSegmentId,AppConstants.objTagDataMD.iInstrumentId,AppConstants.objTagDataMD.strKeyOfData);
		}
	}
	/**
	 * Builds and shows the alert dialog for the chosen scrip, with LTP and greater-than
	 * preselected. The set button reads the radio groups and the price and passes them to
	 * validateAndSetAlert, which closes the dialog only when every check passes.
	 */
	private void showAlertDialog()
	{
		if(AppConstants.objTagDataMD!=null)
		{
			AlertDialog.Builder builder;
			try
			{
				LayoutInflater inflater = LayoutInflater.from(this);
				final View textEntryView = inflater.inflate(R.layout.setalert_dialog, null);
				Button btnSet=(Button) textEntryView.findViewById(R.id.setalert_btn_set);
				// The dialog is stored in alertPopup below before any click can arrive, so
				// validateAndSetAlert can cancel it.
				btnSet.setOnClickListener(new OnClickListener()
				{
					public void onClick(View arg0)
					{
						int l_nAlertType=((RadioGroup) textEntryView.findViewById(R.id.setalert_dialog_alerttype)).getCheckedRadioButtonId();
						int l_nAlertDirection=((RadioGroup) textEntryView.findViewById(R.id.setalert_dialog_direction)).getCheckedRadioButtonId();
						String l_strPrice=((TextView) textEntryView.findViewById(R.id.setalert_dialog_price)).getText().toString();
						validateAndSetAlert(l_nAlertType,l_nAlertDirection,l_strPrice);						
					}						
				});
				// Scrip description with "*" replaced by a space
				String tempstring= null;
				// The "*" is replaced only in the shown text; the shared scrip's description is
				// left as it was.
				if(AppConstants.objTagDataMD.strScripDesc.contains("*"))
				{
					tempstring =AppConstants.objTagDataMD.strScripDesc.replace("*"," ");
					((TextView) textEntryView.findViewById(R.id.setalert_dialog_scripname)).setText( tempstring);	
				}
				else
				{
					((TextView) textEntryView.findViewById(R.id.setalert_dialog_scripname)).setText(AppConstants.objTagDataMD.strScripDesc);
				}
				((RadioButton) textEntryView.findViewById(R.id.setalert_rdbtn_LTP)).setChecked(true);
				((RadioButton) textEntryView.findViewById(R.id.setalert_rdbtn_greaterthan)).setChecked(true);
				builder = new AlertDialog.Builder(this);
				builder.setView(textEntryView);
				builder.setTitle("Alert Options");
				alertPopup = builder.create();
				alertPopup.setCancelable(true);
				alertPopup.show();  
			}
			catch(Exception ex)
			{  
				System.out.println("show alert method: "+ex.toString());
			}

		}
	}
	/**
	 * Makes the profile on screen the default, both in AppConstants.DEFUALT_PROFILE_INDEX and
	 * through a default-profile request for "MARKETWATCH". getDefaultProfileIndex uses the same id
	 * to pick the starting profile next time.
	 */
	private void setasdefault()
	{
		if(m_nCurrentProfileIndex!=-1)
		{
			if(m_strProfileNames!=null)
			{
				int l_nProfileId=AppConstants.profilelist.getIdFromName(m_strProfileNames[m_nCurrentProfileIndex]);
				AppConstants.DEFUALT_PROFILE_INDEX = l_nProfileId;
				AppConstants.sendrequest.sendDefaultProfileRequest(l_nProfileId,"MARKETWATCH");
			}

		}
	}
	/**
	 * Asks for confirmation, then removes the scrip at profile-wide index whichscrip. A profile
	 * with one scrip left keeps it and shows a toast.
	 */
	private void deletescrip(final int whichscrip)
	{

		AlertDialog alertbox=new AlertDialog.Builder(this).setTitle("Select").setMessage("Do you want to remove the scrip ?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						try
						{
							   
                                if(m_currentProfileTagData.size()==1)
                                {
                                    Toast.makeText(MarketWatch.this,"Atleast one scrip is required in a Profile.",Toast.LENGTH_SHORT).show();
                                }
                                else
                                {

								if(m_currentProfileTagData!= null)
								{
									// The flag-1 requests go out for the whole page while the list
									// still has its old indexes; after the removal the rows shift
									// down by one.
									for (int  i = m_nFirstVisibleRow ; i <= m_nLastVisibleRow ; i++)
									{
										AppConstants.sendrequest.sendRealtimeRequest(m_currentProfileTagData.get(i),1,0);								
									}
								}   
								chkremoveflag=true;
								if(chkremoveflag)
								{
									chkremoveflag=false;  
									// Taken before the removal so fillPgComboAfterDeletion gets
									// the one-based page that was showing.
									int m_currentpageno = (m_npageIndex + 1); 
									// The remove request reads the scrip from the list, so it must
									// run before the entry is removed.
									notifyRowRmoved(whichscrip,m_strCurrentProfileName);  
									m_currentProfileTagData.remove(whichscrip);
									m_nCurrentProfileSize = m_currentProfileTagData.size();
									// After the size is updated, the full remaining order is sent
									// as the profile's saved content.
									saveScripOrder(m_strCurrentProfileName);
									// Null makes loadPage skip its release loop, since the
									// requests for this page were already sent above with the old
									// indexes.
									strScripData=null;
									// The new page count comes from the reduced
									// m_nCurrentProfileSize; loadPage then shows page
									// m_npageIndex.
									fillPgComboAfterDeletion(m_currentpageno);
									loadPage(m_strCurrentProfileName);
									AppConstants.iCurrentPage=5;
									AppConstants.sendrequest.startStopIndexRequest(0);

								}
                                }
						}
						catch(Exception ex)
						{
							System.out.println("delete scrip method: "+ex.toString());
						}
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.cancel();
					}
				}).create();
		alertbox.show();
	}
	/**
	 * Serialises the current profile and sends it under the given name. Each scrip becomes segment
	 * id, "^", instrument id, "^", key, and scrips are joined by "$" with none after the last; two
	 * scrips give "1^5^k1$2^3^k2".
	 */
	private void saveScripOrder(String m_strProfileName)
	{
		StringBuffer l_objStringBuffer = new StringBuffer();

		for(int l_nCnt=0;l_nCnt<m_nCurrentProfileSize;l_nCnt++)
		{
			TagData l_objTagData = m_currentProfileTagData.get(l_nCnt);
			// Only the first m_nCurrentProfileSize entries are written, so the size must be
			// refreshed after any add or removal before this runs.
			l_objStringBuffer.append(l_objTagData.iSegmentId).append("^").append(l_objTagData.iInstrumentId).append("^").append(l_objTagData.strKeyOfData);
			if(l_nCnt < m_nCurrentProfileSize-1)
				l_objStringBuffer.append("$");
		}
		String l_strProfileData = l_objStringBuffer.toString();
		AppConstants.sendrequest.sendSaveRequest(m_strProfileName, l_strProfileData);
	}
	/**
	 * Sends the remove-scrip request for the profile entry at f_nRowNo, passing the ids as decimal
	 * strings. A bad index is printed and no request is sent.
	 */
	private void notifyRowRmoved(int f_nRowNo,String m_strProfileName)
	{
		try
		{
			TagData tagdata=m_currentProfileTagData.get(f_nRowNo);
			AppConstants.sendrequest.sendRemoveScripRequest(Integer.toString(tagdata.iSegmentId),Integer.toString(tagdata.iInstrumentId),m_strProfileName,tagdata.strKeyOfData);
		}
		catch(Exception ex)
		{
			System.out.println("notifyRowRmoved:"+ex.toString());    		
		}	
	}
}
