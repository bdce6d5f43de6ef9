package com.pelvelor.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.pelvelor.android.R;

/**
 * Opened from the "Version update is available" notification: its button opens the same
 * download link as About's.
 */
public class VersionUpdaterActivity extends Activity 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.versionupdater);
		findViewById(R.id.versionupdater_updatebtn).setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Hands the link to whatever app handles VIEW of an http URI; with none installed,
				// startActivity throws ActivityNotFoundException.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://downloads.example/app/android/ics/realtime.apk")));
			}
		});
	}
}
