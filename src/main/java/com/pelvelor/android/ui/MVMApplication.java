package com.pelvelor.android.ui;

import android.app.Application;

import common.AppConstants;

/**
 * The application object: screens reach the application context through it.
 */
public class MVMApplication extends Application 
{
	@Override
	public void onCreate() 
	{
		super.onCreate();
		// Runs before any activity's onCreate, so screens can use these from the start.
		AppConstants.mvmapplication = this;
		AppConstants.appContext = getApplicationContext();
	}
}
