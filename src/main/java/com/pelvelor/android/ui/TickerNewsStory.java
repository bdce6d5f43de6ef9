/*
 * Shows one news story. The headline comes from the intent at once. The activity registers in
 * MVMConstants.tickerNewsStory and requests the story by the "SerialNo" extra. The reply's text
 * arrives on the main thread through NetworkCallTask and fills txtStory.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.pelvelor.android.R;

import common.AppConstants;

/**
 * One news story: the headline from the "Headline" extra, the story fetched by the "SerialNo"
 * extra. Laid out as EconomicData_details shows an event.
 */
public class TickerNewsStory extends Activity implements NetworkCallListener 
{
	public NetworkCallTask networkCallTask;
	TextView txtHeadline, txtStory;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		try 
		{
			setContentView(R.layout.tickernewsstory);
			setTitle(AppConstants.STR_NEWS_STORY);
			txtHeadline = (TextView) findViewById(R.id.txtTickerNewsHeadline);
			txtStory = (TextView) findViewById(R.id.txtTickerNewsStory);
			// Set before the request, so the headline shows while the story loads.
			txtHeadline.setText(getIntent().getStringExtra("Headline"));

			networkCallTask = new NetworkCallTask(this);
			MVMConstants.tickerNewsStory = this;
			AppConstants.sendrequest.sendNewsStoryRequest(getIntent().getStringExtra("SerialNo"));
		} 
		catch (Exception e) 
		{
			System.out.println(e.toString());
		}
	}

	public void onNetworkCallComplete(Message msg) 
	{
		txtStory.setText((String) msg.obj);
	}

	public void onNetworkCallStart() 
	{
	}

	public void onNetworkCallCancel() 
	{
	}

	/**
	 * Server messages are ignored here, so a failed fetch leaves the story blank.
	 */
	public void onNetworkCallUpdate(String updateMsg) 
	{
	}
}
