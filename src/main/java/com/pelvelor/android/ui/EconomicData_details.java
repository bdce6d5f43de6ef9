/*
 * Shows the detail text for one economic event: onCreate reads the EventHeader, CountryId and
 * EventName extras, shows the name at once and requests details with the country code and header.
 * The reply's obj string becomes the body text. The activity is stored in MVMConstants.eco_details
 * while open and cleared on back.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.pelvelor.android.R;

import common.AppConstants;

public class EconomicData_details extends Activity implements
		NetworkCallListener {
	public NetworkCallTask networkCallTask;
	TextView txtEcoEventName, txtEcoEventDetail;

	@Override
	public void onBackPressed() {
		MVMConstants.eco_details = null;
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.tickernewsstory);
			txtEcoEventName = (TextView) findViewById(R.id.txtTickerNewsHeadline);
			txtEcoEventDetail = (TextView) findViewById(R.id.txtTickerNewsStory);

			networkCallTask = new NetworkCallTask(this);
			MVMConstants.eco_details = this;
			String l_strEventHeader = getIntent().getStringExtra("EventHeader");
			String l_strCountryId = getIntent().getStringExtra("CountryId");
			String l_strEventName = getIntent().getStringExtra("EventName");
			txtEcoEventName.setText(l_strEventName + " ");

			AppConstants.sendrequest.sendEconomicData_DetailsRequest(
					l_strCountryId, l_strEventHeader);

		} catch (Exception e) {
		}
	}

	public void onNetworkCallStart() {

	}

	/**
	 * A non-String obj makes the cast throw; the exception is caught and the body stays unchanged.
	 */
	public void onNetworkCallComplete(Message msg) {
		try {
			String strTickerNewsStory = (String) msg.obj;
			txtEcoEventDetail.setText(strTickerNewsStory + " ");
		} catch (Exception e) {
			e.toString();
		}
	}

	public void onNetworkCallUpdate(String updateMsg) {

	}

	public void onNetworkCallCancel() {

	}
}
