/*
 * Shows a paged list of IPO entries of one type: Open, Upcoming or Close. The type is picked from
 * one dialog and the page from another. Each choice calls sendIPORequest with the type index and a
 * 1-based page. The reply arrives in onNetworkCallComplete, which stores the rows, resets the
 * expanded flags and installs a new adapter. The page list is rebuilt from the reply's page count
 * only while m_bfillPgCombo is set; a type change or an update message sets it, and fillPageCombo
 * clears it. Tapping a row expands its detail text and collapses any other. The activity registers
 * itself in MVMConstants.ipo.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelor.android.R;

import common.AppConstants;
import common.Utilities;

public class IPO extends Activity implements NetworkCallListener {
	public 	NetworkCallTask 	networkCallTask;
	/**
	 * Type labels; the index of the selected label is the type value passed to sendIPORequest.
	 */
	String[] strType = new String[] {"Open", "Upcoming", "Close"};
	String[] strPg;
	String[] strEmpty = new String[0];
	String[][] strData;
	Button btnSearch,btnType,btnPg;
	int m_nTypeId=0;
	/**
	 * Current page, counted from 1; reset to 1 whenever the type changes.
	 */
	int m_nPg=1;
	TextView txtType;
	ListView listview;
	/**
	 * One flag per data row; toggle collapses the others, so at most one is true.
	 */
	Boolean[] mExpanded;
	AlertDialog alertType;
	ListView listView;
	AlertDialog alertPg;
	ListView listViewpg;
	/**
	 * True when the next completed reply should rebuild the page list from its page count.
	 */
	boolean m_bfillPgCombo=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.ipo);
			listview = (ListView)findViewById(R.id.ipolist);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					((MVMAdapter)listview.getAdapter()).toggle(arg2);
					// Redraws the visible rows so the expanded or collapsed detail shows at once.
					listview.invalidateViews();        
				}
			});
			
			txtType=(TextView)findViewById(R.id.ipo_header);
			btnSearch=(Button)findViewById(R.id.ipo_btn_search);
			// strType is a fixed three-item array, so the search button is always hidden.
			if(strType.length>0)
			{
				btnSearch.setVisibility(View.GONE);
			}
			btnType=(Button)findViewById(R.id.ipo_btn_type);
			btnType.setText(strType[0]);
			txtType.setText(strType[0]);
			btnPg=(Button)findViewById(R.id.ipo_pg_button);
				btnType.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(IPO.this);
						builder.setTitle("Select");
						builder.setItems(strType, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int item) {
								// Picking the type already selected does nothing.
								if(m_nTypeId!=item)
								{
									btnType.setText(strType[item]);
									m_nTypeId=item;
									m_nPg=1;
									// Installs a zero-length page list until the next reply gives
									// the page count for the new type.
									fillPageCombo(0);
									btnPg.setText("" + m_nPg);
									// Set after fillPageCombo, which clears the flag, so the
									// coming reply rebuilds the page list.
									m_bfillPgCombo=true;
									AppConstants.sendrequest.sendIPORequest(m_nTypeId,m_nPg);
								}
							}
						});
						alertType = builder.create();
						alertType.setOnShowListener(new DialogInterface.OnShowListener() {
							public void onShow(DialogInterface alertType) {
								listView= ((AlertDialog) alertType).getListView();
								listView.setAdapter(new ListViewAdapter(IPO.this,R.layout.custom_list_view_row, strType,20,0));
							}
						});
						alertType.show();
					}
				});
				
						btnPg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// strPg is null before the first reply and after an update
								// message, and in those cases the button does nothing.
								if(strPg!=null){
									AlertDialog.Builder builder = new AlertDialog.Builder(IPO.this);
									builder.setTitle("Select");
									builder.setItems(strPg, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int item) {
											
												// "item" is the index into strPg, i.e. 0 for page 1, 1 for page 2 etc
												btnPg.setText(strPg[item]);
												// Choosing page 3 gives item 2; a request is sent
												// only when that page differs from the current one.
												if(item+1!=m_nPg){
													m_nPg=item+1;
													AppConstants.sendrequest.sendIPORequest(m_nTypeId,m_nPg);
												}
										}
									});
									alertPg = builder.create();
										alertPg.setOnShowListener(new DialogInterface.OnShowListener() {
											@Override
											public void onShow(DialogInterface alertType) {
												listViewpg= ((AlertDialog) alertType).getListView();
												listViewpg.setAdapter(new ListViewAdapter(IPO.this,R.layout.custom_list_view_row, strPg,20,0));
											}
										});
										alertPg.show();
								}
							}
						});
				// The first load asks for the Open type, page 1.
				AppConstants.sendrequest.sendIPORequest(m_nTypeId,m_nPg);	
			networkCallTask = new NetworkCallTask(this); 
			// Registered globally, as the edit screen does, so other code can reach this activity.
			MVMConstants.ipo = this;			
		} catch(Exception e) {

		}
	}

	@Override
	public void onNetworkCallUpdate(String updateMsg) {
		// Blank the list with an empty adapter instead of leaving stale rows
		listview.setAdapter(new ListViewAdapter(this,R.layout.custom_list_view_row, strEmpty,20,0));
		// After an update message no page is shown, so the page label is blanked along with the
		// list.
		btnPg.setText("");
		// Dropping the page list leaves the page button inert and lets the next completed reply
		// rebuild it.
		if(strPg!=null){
			strPg=null;
			m_bfillPgCombo=true;
		}
		Toast.makeText(IPO.this, updateMsg, Toast.LENGTH_SHORT).show();
		txtType.setText(strType[m_nTypeId]);
	}

	@Override
	public void onNetworkCallStart() {
	}

	@Override
	public void onNetworkCallComplete(Message msg) {
		// In the reply, arg1 is the total page count and obj holds the String[][] rows; an arg1 of
		// -1 leaves the page list as it is.
		btnPg.setText("" + m_nPg);
		// With arg1 of 5 and the flag set, pages "1" to "5" are listed and the flag is cleared, so
		// later page changes keep that list.
		if(msg.arg1!=-1 && m_bfillPgCombo){
			fillPageCombo(msg.arg1);
		}
		
		strData=(String[][]) msg.obj;
		// The expanded flags are reset to collapsed and sized to the new rows before the adapter
		// that reads them is set.
		mExpanded=new Boolean[strData.length];
		for(int i=0;i<mExpanded.length;i++) 
		  {
		    mExpanded[i]= false;
		  }
		txtType.setText(strType[m_nTypeId]);
		// A new adapter each time; it reads strData and mExpanded from the activity's fields on
		// every call.
		listview.setAdapter(new MVMAdapter(this));
		Utilities.runLayoutAnimation(this, listview);
	}

	@Override
	public void onNetworkCallCancel() {
	}

	private void fillPageCombo(int f_nTotalPages)
	{
		// A count of 0 gives an empty array rather than null, so the page dialog still opens, with
		// no items.
		strPg=new String[f_nTotalPages];
		for(int i=0;i<f_nTotalPages;i++)
		{
			strPg[i]=Integer.toString(i+1);
		}
		// Replaces the page button listener set in onCreate with one that behaves the same.
		btnPg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(strPg!=null){
					AlertDialog.Builder builder = new AlertDialog.Builder(IPO.this);
					builder.setTitle("Select");
					builder.setItems(strPg, new DialogInterface.OnClickListener() {
						@Override						
						public void onClick(DialogInterface dialog, int item) {
							
								// "item" is the index into strPg, i.e. 0 for page 1, 1 for page 2 etc
								btnPg.setText(strPg[item]);
								if(item+1!=m_nPg){
									m_nPg=item+1;
									AppConstants.sendrequest.sendIPORequest(m_nTypeId,m_nPg);
								}


						}
					});
					alertPg = builder.create();
						alertPg.setOnShowListener(new DialogInterface.OnShowListener() {
							@Override
							public void onShow(DialogInterface alertType) {
								listViewpg= ((AlertDialog) alertType).getListView();
								listViewpg.setAdapter(new ListViewAdapter(IPO.this,R.layout.custom_list_view_row, strPg,20,0));
							}
						});
						alertPg.show();
				}
			}
		});
		// Cleared so later replies keep this list until a type change or an update message sets
		// the flag again.
		m_bfillPgCombo=false;
	}
	
	private void runClickAnimation(View view) {
		Animation animation;
		// getView starts this slide-down each time it binds an expanded row, so an expanded detail
		// animates again when scrolled back into view.
		animation = AnimationUtils.loadAnimation(this, R.anim.slide_down );
		view.startAnimation(animation);
	}
	
	private class MVMAdapter extends BaseAdapter {
	        private LayoutInflater mInflater;
	        ViewHolder holder;

	        public MVMAdapter(Context context) {
	            // Cache the LayoutInflate to avoid asking for a new one each time.
	            mInflater = LayoutInflater.from(context);
	        }

	        /**
	         * The number of items in the list is the number of rows in strData.
	         *
	         * @see android.widget.ListAdapter#getCount()
	         */
	        public int getCount() {
	            return strData.length;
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
	         * Collapses every other row, then flips this one: with row 2 open, tapping row 4
	         * closes 2 and opens 4, and tapping 4 again leaves none open.
	         */
	        public void toggle(int position) {
	            for (int i=0; i<mExpanded.length; i++) {
	              if (i != position) mExpanded[i] = false;
	            }
	            mExpanded[position] = !mExpanded[position];
	            this.notifyDataSetChanged();        
	          }

	        /**
	         * Make a view to hold each row.
	         *
	         * @see android.widget.ListAdapter#getView(int, android.view.View,
	         *      android.view.ViewGroup)
	         */
	        public View getView(int position, View convertView, ViewGroup parent) {
	            // When convertView is not null, we can reuse it directly, there is no need
	            // to reinflate it. We only inflate a new View when the view supplied by ListView
	            // is null.
	            if (convertView == null) {
	                convertView = mInflater.inflate(R.layout.listrow_detail, null);

	                // Creates a ViewHolder and store references to the two children views
	                // we want to bind data to.
	                holder = new ViewHolder();
	                holder.Name = (TextView) convertView.findViewById(R.id.list_row_name);
	                holder.Details = (TextView) convertView.findViewById(R.id.list_row_details);

	                convertView.setTag(holder);
	            } else {
	                // Get the ViewHolder back to get fast access to the TextViews.
	                holder = (ViewHolder) convertView.getTag();
	            }

	            // Column 0 is the title and column 1 the detail text, so each row needs at least
	            // two columns.
	            holder.Name.setText(strData[position][0]);
	            holder.Details.setText(strData[position][1]);
	            if(mExpanded[position]==true) {
	            	holder.Details.setVisibility(View.VISIBLE);
	            	runClickAnimation(holder.Details);
	            }
	            else {
	            	holder.Details.setVisibility(View.GONE);
	            }
	            
	            return convertView;
	        }

	        class ViewHolder {
	            TextView Name;
	            TextView Details;
	        }
	    }
}
