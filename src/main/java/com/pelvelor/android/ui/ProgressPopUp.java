/*
 * Wraps a ProgressDialog that other threads can drive by posting to progressHandler. A message
 * with what 0 sets the text from obj, 1 cancels the dialog, and 2 cancels it and opens a plain
 * dialog showing obj. The Handler is created without a Looper, so it binds to the thread that
 * builds this object, and that thread must have a Looper.
 */
package com.pelvelor.android.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

public class ProgressPopUp
{
	ProgressDialog dialog;
	Context m_context;
	public Handler progressHandler;
	
	public ProgressPopUp(Context context) 
	{
		m_context = context;
		dialog = new ProgressDialog(context);
		progressHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 0: // Update progress message
						dialog.setMessage((String) msg.obj);
						break;

					case 1: // Stop Progressbar
						dialog.cancel();
						break;

					case 2: // Stop Progressbar and show error message
						dialog.cancel();
						dismissAndShowAlert((String) msg.obj);
						break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	/**
	 * Shows an indeterminate dialog that the user cannot cancel. Only a message with what 1 or 2,
	 * or a call to close, removes it.
	 */
	public void show(String f_strTitle, String f_strMsg)
	{
		dialog.setMessage(f_strMsg);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	public void setMessage(String f_strMsg)
	{
		dialog.setMessage(f_strMsg);
	}
	
	public void close()
	{
		dialog.dismiss();
	}
	private void dismissAndShowAlert(String f_strMsg)
    {
		Dialog dialog = new Dialog(m_context);
		TextView txt = new TextView(dialog.getContext());
		txt.setText(f_strMsg);
		dialog.setContentView(txt);
		dialog.setCancelable(true);
		dialog.show();
    }
}
