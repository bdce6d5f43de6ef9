/*
 * Shows a paged list of economic events filtered by country and frequency, and opens a details
 * screen for a tapped row. onCreate picks the country choices from two AppConstants flags, wires
 * picker dialogs for country, frequency and page, stores itself in MVMConstants.ecodata and
 * requests page one. Each picker change sends a new request through AppConstants.sendrequest.
 * onNetworkCallComplete takes a page count in arg1 and the rows in obj, rebuilds the page picker
 * and swaps in a fresh list adapter over strData. A font panel edits the shared
 * AppConstants.ECO_FONT_SIZE, redraws rows and saves the size in preferences.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelor.android.R;

import common.AppConstants;
import common.Utilities;

public class EconomicData extends Activity implements NetworkCallListener {
	 public NetworkCallTask networkCallTask;
	 ListView EcodataList;
	 
     Button btnPg;
     Button  btn_Frequency, btnCountry,btnFont;
     PopupWindow fontPopup;
	 /**
	  * Country names shown in the country picker, chosen in onCreate from the two calendar flags;
	  * their positions map to country codes in the picker handler.
	  */
	 String[] l_strCountryType;
	
	 /**
	  * Rows from the last completed response; per row, index 0 is the date, 1 the country name, 2
	  * the event name, 3 actual, 4 forecast, 5 previous and 6 the event header passed to the
	  * details screen.
	  */
	 String[][] strData;
	 /**
	  * True while the font popup is open, so another tap on the font button does not open a second
	  * popup.
	  */
	 boolean fontshown = false;
	 String[][] l_strScripDesc;
	 /**
	  * Page labels "1" to n for the page picker; null until a page count arrives and again after
	  * onNetworkCallUpdate, and while null the page button does nothing.
	  */
	 String[] strPg;
	 /**
	  * Checked before rebuilding the page list; fillPageCombo sets it false and each completed
	  * response sets it back to true afterwards.
	  */
	 boolean m_bfillPgCombo=true;
	 /**
	  * Code strings sent with every request; "-1" for frequency means All, and the country starts
	  * at the code for entry 0 of the chosen list.
	  */
	 String m_strCountry,m_strFrequency;
	 /**
	  * 1-based page of the current request, reset to 1 whenever country or frequency changes.
	  */
	 int m_nPg=1;
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.ecodata2);
			
			EcodataList = (ListView) findViewById(R.id.eco_listview2);
			
			btnPg = (Button) findViewById(R.id.ecodata_pg_btn);
			btnCountry = (Button) findViewById(R.id.ecodata_country_btn);
			btn_Frequency = (Button) findViewById(R.id.ecodata_frequency_btn);
			btnFont = (Button) findViewById(R.id.ecodata_font_btn);
			// Restores the saved font size, or 14 if none was stored; the font panel's save and
			// reset buttons write the same key.
			AppConstants.ECO_FONT_SIZE = getSharedPreferences("MVMPreferences", 0).getInt("EDFONTSIZE", 14);
			

			// Both flags give the combined list with code "-1" for entry 0, India alone gives its
			// list with "1", otherwise the world list with "-2"; the picker handler repeats these
			// branches to map positions.
			if(AppConstants.bECONCALENDAR_INDIA && AppConstants.bECONCALENDAR_WORLD)
			{
				l_strCountryType = AppConstants.str_All;
				m_strCountry="-1";
			}
			else if(AppConstants.bECONCALENDAR_INDIA)
			{
				l_strCountryType = AppConstants.str_India;
				m_strCountry="1";
			}
			else
			{
				l_strCountryType = AppConstants.str_World;
				m_strCountry="-2";
			}
			
			// Frequency labels; their positions map to request codes in the frequency picker
			// handler, and those codes do not follow this order.
			final String[] l_strFrequencyType={"All","Daily",
												"Weekly", 
												"FortNightly", 
												"Monthly", 
												"Quarterly",
												"Half Yearly",
												"Yearly"};
								
			
			// Both buttons start on entry 0 of their lists, matching the initial country code and
			// frequency "-1".
			btnCountry.setText(l_strCountryType[0]);
			btn_Frequency.setText(l_strFrequencyType[0]);
			m_strFrequency="-1";
			// Opens a list dialog of country names; a choice clears the page label, resets to page
			// 1, maps the position to a country code and requests page 1 again.
			btnCountry.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							EconomicData.this);
				
					builder.setTitle("Select");
					
					builder.setItems(l_strCountryType,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int item) {
									btnCountry.setText(l_strCountryType[item]);
									btnPg.setText(" ");
									m_nPg=1;
									// Position-to-code table for the combined list; any position
									// past 12 falls through to "8". For example, position 7 gives
									// "1".
									if(AppConstants.bECONCALENDAR_INDIA && AppConstants.bECONCALENDAR_WORLD)
									{
										if(item==0)
										{
											m_strCountry="-1";
										}
										else if(item==1)
										{
											m_strCountry="9";
										}
										else if(item==2)
										{
											m_strCountry="2";
										}
										else if(item==3)
										{
											m_strCountry="13";
										}
										else if(item==4)
										{
											m_strCountry="10";
										}
										else if(item==5)
										{
											m_strCountry="3";
										}
										else if(item==6)
										{
											m_strCountry="4";
										}
										else if(item==7)
										{
											m_strCountry="1";
										}
										else if(item==8)
										{
											m_strCountry="5";
										}
										else if(item==9)
										{
											m_strCountry="6";
										}
										else if(item==10)
										{
											m_strCountry="11";
										}
										else if(item==11)
										{
											m_strCountry="12";
										}
										else if(item==12)
										{
											m_strCountry="7";
										}
										else
										{
											m_strCountry="8";
										}
										
									}
									else if(AppConstants.bECONCALENDAR_INDIA)
									{
										if(item==0)
										{
											m_strCountry="1";
										}
									}
									else
									{
										// World-only table: same codes as the combined one minus
										// its position 7 entry, so later entries shift down by
										// one; position 7 here gives "5", which is position 8
										// there.
										if(item==0)
										{
											m_strCountry="-2";
										}
										else if(item==1)
										{
											m_strCountry="9";
										}
										else if(item==2)
										{
											m_strCountry="2";
										}
										else if(item==3)
										{
											m_strCountry="13";
										}
										else if(item==4)
										{
											m_strCountry="10";
										}
										else if(item==5)
										{
											m_strCountry="3";
										}
										else if(item==6)
										{
											m_strCountry="4";
										}
										else if(item==7)
										{
											m_strCountry="5";
										}
										else if(item==8)
										{
											m_strCountry="6";
										}
										else if(item==9)
										{
											m_strCountry="11";
										}
										else if(item==10)
										{
											m_strCountry="12";
										}
										else if(item==11)
										{
											m_strCountry="7";
										}
										else
										{
											m_strCountry="8";
										}
										
									}
									// Always asks for page 1 because the choice reset m_nPg; the
									// reply's page count then rebuilds the page list.
									AppConstants.sendrequest.sendEconomicDataRequest(m_strCountry,m_strFrequency,1);
								}
							});
					AlertDialog alert = builder.create();
					// Once the dialog is shown, its list gets a ListViewAdapter over the same
					// labels with the custom_list_view_row layout, so rows use that layout instead
					// of the default one.
					alert.setOnShowListener(new DialogInterface.OnShowListener() {

						@Override
						public void onShow(DialogInterface alert) {
							ListView llistView=((AlertDialog)alert).getListView();
							llistView.setAdapter(new ListViewAdapter(EconomicData.this,R.layout.custom_list_view_row,l_strCountryType,20,0));
						}
					});
					alert.show();

				}
			});
			

			btn_Frequency.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							EconomicData.this);
					
					builder.setTitle("Select");
					builder.setItems(l_strFrequencyType,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int item) {
									btn_Frequency.setText(l_strFrequencyType[item]);
									btnPg.setText(" ");
									m_nPg=1;
									// Maps frequency positions to request codes; for example Daily
									// (position 1) sends "6" and Weekly (position 2) sends "1",
									// and any position past 6 sends "5".
									if(item==0)
									{
										m_strFrequency="-1";
									}
									else  if(item==1)
									{
										m_strFrequency="6";
									}
									else  if(item==2)
									{
										m_strFrequency="1";
									}
									else  if(item==3)
									{
										m_strFrequency="7";
									}
									else  if(item==4)
									{
										m_strFrequency="2";
									}
									else  if(item==5)
									{
										m_strFrequency="3";
									}
									else  if(item==6)
									{
										m_strFrequency="4";
									}
									else
									{
										m_strFrequency="5";
									}
									// Resends page 1 with the current country and the new
									// frequency.
									AppConstants.sendrequest.sendEconomicDataRequest(m_strCountry,m_strFrequency,1);
								}
							});
					AlertDialog alert = builder.create();
					alert.setOnShowListener(new DialogInterface.OnShowListener() {

						@Override
						public void onShow(DialogInterface alert) {
							ListView llistView=((AlertDialog)alert).getListView();
							llistView.setAdapter(new ListViewAdapter(EconomicData.this,R.layout.custom_list_view_row,l_strFrequencyType,20,0));
						}
					});
					alert.show();

				}
			});

		
			// fillPageCombo replaces this listener once a page count arrives; until then strPg is
			// null and taps do nothing.
			btnPg.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					if (strPg != null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								EconomicData.this);
						builder.setTitle("Select");
						builder.setItems(strPg,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,int item) {
										btnPg.setText(strPg[item]);
										// Choosing the page already shown sends nothing; otherwise
										// the 0-based position becomes the 1-based page, e.g. item
										// 2 requests page 3.
										if((item+1)!=m_nPg)
										{
											m_nPg=item+1;
											AppConstants.sendrequest.sendEconomicDataRequest(m_strCountry,m_strFrequency,m_nPg);
										}
									}
								});

						AlertDialog alert = builder.create();
						alert.setOnShowListener(new DialogInterface.OnShowListener() {

							@Override
							public void onShow(DialogInterface alertType) {
								ListView listView=((AlertDialog)alertType).getListView();
								listView.setAdapter(new ListViewAdapter(EconomicData.this,R.layout.custom_list_view_row,strPg,20,0));
							}
						});
						alert.show();
					}
				}
			});
			// Opens only while the list has an adapter, that is after rows have loaded and before
			// an update message clears it.
			btnFont.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					if(EcodataList.getAdapter()!=null)
						showFontPanel();
				}
			});
			// The task and the MVMConstants.ecodata reference are both set before the first
			// request below is sent.
			networkCallTask = new NetworkCallTask(this);
			MVMConstants.ecodata = this;
			AppConstants.sendrequest.sendEconomicDataRequest(m_strCountry,m_strFrequency,m_nPg);
		}
		catch (Exception e) {
		}
		
	}
	/**
	 * Builds a popup with a seek bar and save and reset buttons; fontshown blocks a second popup
	 * until save or reset closes this one.
	 */
	private void showFontPanel() {
		if (!fontshown) {
			fontshown = true;
			LayoutInflater layoutInflater = (LayoutInflater) EconomicData.this
			.getSystemService(LAYOUT_INFLATER_SERVICE);
			View providerLayout = layoutInflater.inflate(
					R.layout.fontsettings, null);
			final SeekBar seekbar = (SeekBar) providerLayout
			.findViewById(R.id.fontsettings_seekbar);
			// seek bar progress 0 corresponds to font size 9
			seekbar.setProgress(AppConstants.ECO_FONT_SIZE - 9);
			// Only user drags change the size, so reset's own setProgress call does not re-enter
			// here; progress p gives size p + 9, e.g. 5 gives 14, and visible rows redraw at once.
			seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onProgressChanged(SeekBar seekBar,
						int progress, boolean fromTouch) {
					if (fromTouch) {
						AppConstants.ECO_FONT_SIZE = seekbar.getProgress() + 9;
						if (EconomicData.this.EcodataList.getAdapter() != null)
						 ((EAdapter)EconomicData.this.EcodataList.getAdapter()).update();
					}

				}
			});

			Button resetbtn = (Button) providerLayout
			.findViewById(R.id.fontsettings_reset_btn);
			Button savebtn = (Button) providerLayout
			.findViewById(R.id.fontsettings_save_btn);
			TextView tv = (TextView) providerLayout
			.findViewById(R.id.fontsettings_tv);
			tv.setText("Economic Data Font Size ");
			// Save only closes the popup and stores the current size; the size itself already
			// changed while dragging.
			savebtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					fontshown = false;
					fontPopup.dismiss();
					SharedPreferences l_sharedPreferences = getSharedPreferences(
							"MVMPreferences", 0);
					SharedPreferences.Editor editor = l_sharedPreferences.edit();
					editor.putInt("EDFONTSIZE", AppConstants.ECO_FONT_SIZE);
					editor.commit();
				}
			});

			// Reset sets 14, moves the seek bar to 5, redraws rows, closes the popup and stores
			// 14.
			resetbtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					AppConstants.ECO_FONT_SIZE = 14;
					seekbar.setProgress(AppConstants.ECO_FONT_SIZE - 9);
					if (EconomicData.this.EcodataList.getAdapter() != null)
					 ((EAdapter)EconomicData.this.EcodataList.getAdapter()).update();
					fontshown = false;
					fontPopup.dismiss();
					SharedPreferences l_sharedPreferences = getSharedPreferences(
							"MVMPreferences", 0);
					SharedPreferences.Editor editor = l_sharedPreferences.edit();
					editor.putInt("EDFONTSIZE", AppConstants.ECO_FONT_SIZE);
					editor.commit();				
				}
			});

			// A fixed 240 by 130 popup placed at the bottom of the window and raised 60 pixels;
			// btnCountry only supplies the window to attach to.
			fontPopup = new PopupWindow(providerLayout, 240,
					130);
			fontPopup.setContentView(providerLayout);
			fontPopup
			.setAnimationStyle(android.R.style.Animation_Translucent);
			fontPopup.showAtLocation(btnCountry, Gravity.BOTTOM, 0,
					60);

		}

	}

	/**
	 * Builds labels "1" to n for n total pages (3 gives "1", "2", "3"), shows the current page on
	 * the button and installs the page picker; a count of 0 gives an empty picker.
	 */
	private void fillPageCombo(int f_nTotalPages) {
		strPg = new String[f_nTotalPages];
		for (int i = 0; i < f_nTotalPages; i++) {
			strPg[i] = Integer.toString(i + 1);
		}

		btnPg.setText(m_nPg+"");

		// Same page picker as the one set in onCreate, installed again here over the new labels.
		btnPg.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				if (strPg != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							EconomicData.this);
					builder.setTitle("Select");
					builder.setItems(strPg,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int item) {
									btnPg.setText(strPg[item]);
									if((item+1)!=m_nPg)
									{
										m_nPg=item+1;
										AppConstants.sendrequest.sendEconomicDataRequest(m_strCountry,m_strFrequency,m_nPg);
									}
								}
							});

					AlertDialog alert = builder.create();
					alert.setOnShowListener(new DialogInterface.OnShowListener() {

						@Override
						public void onShow(DialogInterface alertType) {
							ListView listView=((AlertDialog)alertType).getListView();
							listView.setAdapter(new ListViewAdapter(EconomicData.this,R.layout.custom_list_view_row,strPg,20,0));
						}
					});
					alert.show();
				}

			}
		});
		m_bfillPgCombo=false;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	public void onNetworkCallStart() {
	}

	/**
	 * arg1 holds the total page count, and -1 leaves the page list as it is; obj holds the row
	 * array, and a new EAdapter replaces the old one on every reply.
	 */
	public void onNetworkCallComplete(Message msg) {
		if (msg.arg1 != -1) {
			if(m_bfillPgCombo)
			fillPageCombo(msg.arg1);
		}
		// Set after the check so the next completed response may rebuild the page list again.
		m_bfillPgCombo=true;
		strData = (String[][])msg.obj;
		EcodataList.setAdapter(new EAdapter(this));
		Utilities.runLayoutAnimation(this, EcodataList);
		
	}
	
	/**
	 * Reads strData each time a row is drawn, so it shows whatever the last response stored;
	 * update redraws visible rows after a font change.
	 */
	private class EAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EAdapter(Context context) {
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
		public void update() {
			notifyDataSetChanged();
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Recycled rows keep their looked-up TextViews in the tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.ecodata2_listview,null);
				holder = new ViewHolder();
				holder.Date = (TextView) convertView.findViewById(R.id.ecodata2_row_Date);
				holder.Countryname = (TextView) convertView.findViewById(R.id.ecodata2_row_Countryname);
				holder.Eventname = (TextView) convertView.findViewById(R.id.ecodata2_row_Eventname);
				holder.Actual = (TextView) convertView.findViewById(R.id.ecodata2_row_ActualVal);
				holder.Forecast = (TextView) convertView.findViewById(R.id.ecodata2_row_ForecastVal);
				holder.Previous = (TextView) convertView.findViewById(R.id.ecodata2_row_PrevVal);
				holder.Acttv = (TextView) convertView.findViewById(R.id.Acttv);
				holder.Foretv = (TextView) convertView.findViewById(R.id.Foretv);
				holder.Prevtv = (TextView) convertView.findViewById(R.id.Prevtv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The font size is applied on every bind, which is what lets update() resize rows
			// already on screen.
			holder.Date.setTextSize(AppConstants.ECO_FONT_SIZE);
			holder.Countryname.setTextSize(AppConstants.ECO_FONT_SIZE);
			holder.Eventname.setTextSize(AppConstants.ECO_FONT_SIZE);
			holder.Actual.setTextSize(AppConstants.ECO_FONT_SIZE);
			holder.Forecast.setTextSize(AppConstants.ECO_FONT_SIZE);
			holder.Previous.setTextSize(AppConstants.ECO_FONT_SIZE);
			holder.Acttv.setTextSize(AppConstants.ECO_FONT_SIZE);
			holder.Foretv.setTextSize(AppConstants.ECO_FONT_SIZE);
			holder.Prevtv.setTextSize(AppConstants.ECO_FONT_SIZE);

			// Trailing spaces pad the date and the three value columns; index 6 is not displayed
			// but is sent on click below.
			holder.Date.setText(strData[position][0]+"  ");
			holder.Countryname.setText(strData[position][1]);
			holder.Eventname.setText(strData[position][2]);
			holder.Actual.setText(strData[position][3]+" ");
			holder.Forecast.setText(strData[position][4]+" ");
			holder.Previous.setText(strData[position][5]+" ");
			
			convertView.setClickable(true);
			convertView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					// In the combined list, rows named India pass "1", the code India-only mode
					// uses; other rows pass the current country code, which is "-1" here, and
					// specific selections pass their own code.
					if(m_strCountry=="-1")//All
					{
						if(strData[position][1].equals("India"))
						{
							showDetails(strData[position][6],"1",strData[position][2]);
						}
						else
						{
							showDetails(strData[position][6],m_strCountry,strData[position][2]);

						}
					}
					else
					{
						showDetails(strData[position][6],m_strCountry,strData[position][2]);

					}
				}
			});
			return convertView;
			
		}

		class ViewHolder {
			TextView Date,Countryname,Eventname,Actual,Forecast,Previous,Acttv,Foretv,Prevtv;
		}
	}
	/**
	 * Opens EconomicData_details with the event header, country code and event name as string
	 * extras under the keys that screen reads.
	 */
	private void showDetails(String f_strEventHeader, String f_strCountryid,String f_strEventName) {
		
		
		
		startActivity(new Intent(this, EconomicData_details.class).putExtra(
				"EventHeader", f_strEventHeader).putExtra(
						"CountryId", f_strCountryid).putExtra(
				"EventName", f_strEventName));
	}
	/**
	 * Clears the list and page picker state, then shows the message as a short toast; the page and
	 * font buttons stay inert until rows arrive again.
	 */
	public void onNetworkCallUpdate(String updateMsg) {
		EcodataList.setAdapter(null);
		btnPg.setText(" ");
		strPg = null;
		Toast.makeText(this, updateMsg, Toast.LENGTH_SHORT).show();
		
	}



	public void onNetworkCallCancel() {

	}

}
