package com.pelvelor.android.ui;

import android.app.Activity;
import android.os.Message;

public class VolumeInfo extends Activity implements NetworkCallListener 
{
	public NetworkCallTask networkCallTask;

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
