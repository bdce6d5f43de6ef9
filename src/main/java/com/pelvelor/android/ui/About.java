/*
 * Shows an information screen with a version label, fades in its logo and text views, and opens a
 * download address in another app when the update button is pressed. onCreate sets the layout,
 * fills the version text, wires the button to downloadSetupFile and then calls runAnimation. All
 * of these steps run in one try block, so an exception at any step skips the steps after it and is
 * not reported.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelor.android.R;

public class About extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		try
		{
			this.setContentView(R.layout.about);
					
			TextView txtversion = (TextView) this.findViewById(R.id.about_txtversion);
			txtversion.setText("Version 3.8");
			
			Button send = (Button) findViewById(R.id.about_updatebtn);
			send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {					
					downloadSetupFile();
				
				}
			});
			
			//Animation
			runAnimation();
		}
		catch (Exception ex)
		{
			
		}
	}
	
	/**
	 * One Animation object, loaded once, is started on all five views, so they fade with the same
	 * timing. The lookups rely on setContentView having already run in onCreate.
	 */
	private void runAnimation()
	{
		Animation a = AnimationUtils.loadAnimation(this, R.anim.fade);

		ImageView prdImage = (ImageView) findViewById(R.id.about_imageview_productlogo);
		ImageView tickerImage = (ImageView) findViewById(R.id.about_imgvw_tickerlogo);
		TextView txtversion = (TextView) findViewById(R.id.about_txtversion);
		TextView txtInfo = (TextView) findViewById(R.id.about_txtvw_productinfo);		
		TextView txtLink = (TextView) findViewById(R.id.about_txtvw_link);		
		
		prdImage.startAnimation(a);
		tickerImage.startAnimation(a);
		txtversion.startAnimation(a);
		txtInfo.startAnimation(a);
		txtLink.startAnimation(a);
	
	}
	
	/**
	 * The ACTION_VIEW intent lets the system choose which installed app opens the address; this
	 * call sits outside the try block in onCreate.
	 */
	private void  downloadSetupFile()
	{
		// Open the setup file URL so the new version can be downloaded
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://downloads.example/app/android/ics/realtime.apk")));
	}
}
