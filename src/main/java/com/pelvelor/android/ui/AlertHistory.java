/*
 * Lists past price alerts read from the shared profile list, and sets the shared price-alert
 * notification count back to zero each time the screen opens. It registers itself in MVMConstants
 * and creates a NetworkCallTask, but all four listener callbacks are empty. The list is therefore
 * built once in onCreate and is not refreshed by network results.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.pelvelor.android.R;

import common.AppConstants;
import common.Utilities;

public class AlertHistory extends Activity implements NetworkCallListener {
	ListView listview;
	public NetworkCallTask networkCallTask;
	String m_strData[][];
	AlertDialog alertPopup = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Reset price alert notification count
			AppConstants.PRICE_ALERT_NOTIFICATION_COUNT = 0;

			setContentView(R.layout.alerthistory);
			this.listview = (ListView) this.findViewById(R.id.alerthistory_listview);
			updateListView();

			networkCallTask = new NetworkCallTask(this);

			MVMConstants.alerthistory = this;
		} catch (Exception ex) {
		}
	}

	// Server callback method on completing this task
	@Override
	public void onNetworkCallComplete(Message msg) {	
	}

	@Override
	public void onNetworkCallStart() {	
	}

	@Override
	public void onNetworkCallUpdate(String updateMsg) {	
	}

	/**
	 * Column 0 of each row from getAlertHistory becomes the row text, with every '*' turned into a
	 * space, so "A*B" shows as "A B". The other columns stay in m_strData but are not displayed.
	 */
	private void updateListView() {
		m_strData = AppConstants.profilelist.getAlertHistory();
		String[] l_strTemp = new String[m_strData.length];

		for (int i = 0; i < l_strTemp.length; i++) {
			l_strTemp[i] = m_strData[i][0];
			if (l_strTemp[i].contains("*")) {
				l_strTemp[i] = l_strTemp[i].replace("*", " ");
			}
		}
		this.listview.setAdapter(new ListViewAdapter(this,
				R.layout.custom_list_view_row, l_strTemp, 20, 1));
		Utilities.runLayoutAnimation(this, listview);
	}

	@Override
	public void onNetworkCallCancel() {		
	}
}
