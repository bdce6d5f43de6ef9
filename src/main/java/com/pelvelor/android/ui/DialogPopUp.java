/*
 * Holds one AlertDialog whose OK button just closes it; show sets the title and text and displays
 * it, and setMessage or the handler can replace the text afterwards.
 */
package com.pelvelor.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class DialogPopUp {
	AlertDialog dialog=null;	
	
	public DialogPopUp(Context context){
		dialog=new AlertDialog.Builder(context)
		.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dlg, int intArg) {
				
			}
		}).create();
		// The handler binds to the constructing thread's looper, so other threads can send what 0
		// with a String obj to change the text; other codes are ignored.
		alertDialogHandler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				switch (msg.what){
				case 0:
					dialog.setMessage(""+(String)msg.obj);
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	public void show( String f_strTitle,String f_strMsg){
		dialog.setTitle(f_strTitle);
		dialog.setMessage(f_strMsg);
		dialog.setCancelable(true);
		dialog.show();
	}
	
	 public Handler alertDialogHandler;

	public void setMessage(String f_strMsg) {
		dialog.setMessage(f_strMsg);
		
	}
	
}
