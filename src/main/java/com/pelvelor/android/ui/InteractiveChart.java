package com.pelvelor.android.ui;

import android.app.Activity;
import android.os.Message;

public class InteractiveChart extends Activity implements NetworkCallListener 
{
	public static boolean bChartAvailable = true;
	public NetworkCallTask networkCallTask;

	public static boolean GetDtClick() 
	{
		return false;
	}

	public void showInteractiveChart(String f_strSegmentId, String f_strInstId, String f_strKey, String f_strTickData, int f_nChartType) 
	{
	}

	public void onNetworkCallComplete(Message msg) 
	{
	}

	public void onNetworkCallStart() 
	{
	}

	public void onNetworkCallCancel() 
	{
	}

	public void onNetworkCallUpdate(String updateMsg) 
	{
	}
}
