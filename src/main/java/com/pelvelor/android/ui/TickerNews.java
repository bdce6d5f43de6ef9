/*
 * Lists news headlines. onCreate wires the list, registers the activity in MVMConstants.tickerNews
 * and sends either the top-news or the scrip-news request, picked by the "UI" extra. The reply
 * arrives through NetworkCallTask as a String[][], which becomes both the adapter's data and
 * m_strData. A tap reads the same array to open the story screen.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvelor.android.R;

import common.AppConstants;
import common.Utilities;

/**
 * News headlines: the top news ("UI" extra "TickerNews") or the news of the market-watch scrip in
 * AppConstants.objTagDataMD ("ScripwiseNews"). Each heading is {serial no, headline, date/time};
 * a tap opens its story in TickerNewsStory.
 */
public class TickerNews extends Activity implements NetworkCallListener 
{
	public NetworkCallTask networkCallTask;
	ListView m_objHeadlineList;
	String m_strData[][];

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		try 
		{
			setContentView(R.layout.tickernews);
			m_objHeadlineList = (ListView) findViewById(R.id.tickernews_headlinelist);
			m_objHeadlineList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				{
					// The position indexes m_strData directly, so the rows must keep the array's
					// order. A tap before any reply has arrived finds m_strData still null.
					startActivity(new Intent(TickerNews.this, TickerNewsStory.class).putExtra("SerialNo", m_strData[position][0]).putExtra("Headline", m_strData[position][1]));
				}
			});

			networkCallTask = new NetworkCallTask(this);
			MVMConstants.tickerNews = this;

			String l_strUI = getIntent().getStringExtra("UI");
			// An extra matching neither value sends no request, leaving the list empty.
			if(AppConstants.STR_NEWS.equals(l_strUI))
			{
				setTitle("Ticker News");
				AppConstants.sendrequest.sendNewsRequest();
			}
			else if("ScripwiseNews".equals(l_strUI))
			{
				// '*' in the scrip description shows as a space in the title.
				setTitle(AppConstants.objTagDataMD.strScripDesc.replace('*', ' '));
				AppConstants.sendrequest.sendScripWiseNewsRequest(AppConstants.objTagDataMD.strKeyOfData);
			}
		} 
		catch (Exception ex) 
		{
			// Errors are only printed; the screen stays open without data.
			System.out.println(ex.toString());
		}
	}

	public void onNetworkCallComplete(Message msg) 
	{
		m_strData = (String[][]) msg.obj;
		m_objHeadlineList.setAdapter(new EfficientAdapter(this, m_strData, new int[] { R.id.tickernews_row_headline, R.id.tickernews_row_storyindicator }, R.layout.tickernews_row, 1));
		Utilities.runLayoutAnimation(this, m_objHeadlineList);
	}

	public void onNetworkCallStart() 
	{
	}

	public void onNetworkCallCancel() 
	{
	}

	public void onNetworkCallUpdate(String updateMsg) 
	{
		// A server message in place of data is shown briefly.
		Toast.makeText(this, updateMsg, Toast.LENGTH_SHORT).show();
	}
}
