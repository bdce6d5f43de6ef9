/*
 * Callbacks a network task uses to report start, progress, cancellation and results.
 */
package com.pelvelor.android.ui;

import android.os.Message;

public interface NetworkCallListener 
{
	public void onNetworkCallComplete(Message  msg);
	
	public void onNetworkCallStart();
	
	public void onNetworkCallCancel();
	
	public void onNetworkCallUpdate(String updateMsg);
}
