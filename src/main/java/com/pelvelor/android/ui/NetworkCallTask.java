package com.pelvelor.android.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the replies of the network threads to a screen on the main thread:
 * what=0 carries data to onNetworkCallComplete, what=1 a text to onNetworkCallUpdate.
 */
public class NetworkCallTask extends Handler 
{
	private NetworkCallListener m_objListener;
	
	public NetworkCallTask(NetworkCallListener f_objListener) 
	{
		// The main looper makes handleMessage run on the UI thread, whatever thread sends the
		// message.
		super(Looper.getMainLooper());
		m_objListener = f_objListener;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		if(msg.what == 0)
		{
			m_objListener.onNetworkCallComplete(msg);
		}
		else if(msg.what == 1)
		{
			// A null text arrives as ""; any other what is ignored.
			m_objListener.onNetworkCallUpdate(msg.obj == null ? "" : (String) msg.obj);
		}
	}
}
