/*
 * Shows the app's main menu as a grid of icons and sends each tap to the matching screen. onCreate
 * stores the application context and this activity in shared static holders, fills the grid from
 * ImageAdapter and posts a status-bar notice when the shared update flag is set. Each icon's click
 * listener plays a scale animation and hands its drawable id to showFromMenu, which starts the
 * target activity, checks access flags for gated entries or opens the exit dialog. The back key
 * and the log-off icon both go through exitApplication, and onDestroy clears the login flag and
 * closes the shared connection.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvelor.android.R;

import common.AppConstants;

public class MainMenu extends Activity implements AdapterView.OnItemSelectedListener
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.mainmenu);
			// The application context, not this activity, goes into the shared holder, so the
			// stored reference outlives this screen.
			AppConstants.appContext = getApplicationContext();
			
			GridView g = (GridView) findViewById(R.id.mainmenu_grid);
			g.setAdapter(new ImageAdapter(this));
			// The selection callbacks below are empty; taps are handled by the click listener that
			// ImageAdapter.getView gives each cell.
			g.setOnItemSelectedListener(this);
			// Publishes this instance through a shared static field.
			MVMConstants.mainmenu = this;
			// startVersionUpdater clears this flag, so the notice is posted once for each time the
			// flag is set.
			if(AppConstants.bVersionUpdateAvailable)
			{
				startVersionUpdater();
			}
			
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Back does not close the screen directly; it opens the confirmation dialog, and only its
		// Yes button logs off and finishes.
		exitApplication();
	}

	private void startVersionUpdater()
	{
		AppConstants.bVersionUpdateAvailable = false;
		 
		Notification notification = new Notification(R.drawable.icon, "Version update is available", System.currentTimeMillis());
		
		// Auto-cancel removes the notice from the bar once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL; //Use all default values (where applicable).
		
		// instantiate the new Intent
		Intent intent = new Intent(this, VersionUpdaterActivity.class);
		 
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		
		notification.setLatestEventInfo(this, "MVMRealtime", "Version update is available", contentIntent);
		
		// add the new notification to the notification bar (a.k.a. "status bar")
		NotificationManager notificationmanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The fixed id 1 means a repeat post replaces the earlier notice instead of adding a
		// second one.
		notificationmanager.notify(1, notification);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// This runs on every resume, so the grid replays its slide-down animation each time the
		// user returns to the menu.
		runAnimation();
	}
	
	private void runAnimation()
	{
		LayoutAnimationController layoutAnimCtrlr = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_down_slide);  
		GridView menugrid = (GridView) findViewById(R.id.mainmenu_grid);
		menugrid.setLayoutAnimation(layoutAnimCtrlr);
		menugrid.startLayoutAnimation();
	}
	
	@Override
	protected void onDestroy()
	{
		// The try keeps a failure while closing the connection from skipping the superclass call
		// below.
		try
		{
			AppConstants.bLoggedIn = false;
			AppConstants.cInfofeedmain.CloseConnection();
		}
		catch(Exception ex)
		{
			System.out.println(ex.toString());
		}
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Supplies one image cell for each drawable id in m_nMenuIconIds; the array order is the grid
	 * order, and each id is also the key that showFromMenu dispatches on.
	 */
	public class ImageAdapter extends BaseAdapter
	{
		private Context m_Context;

		/**
		 * An icon added here needs a matching branch in showFromMenu, or tapping it only plays the
		 * click animation.
		 */
		private Integer[] m_nMenuIconIds =
		{
			R.drawable.market_watch,
			R.drawable.profiles,
			R.drawable.portfolio,
			R.drawable.mutual_fund,
			R.drawable.ipo,
			R.drawable.insurance,
			R.drawable.market_info,
			R.drawable.alerts,
			R.drawable.econ_calendar,
			R.drawable.ticker_news,
			R.drawable.settings,
			R.drawable.about,
			R.drawable.logoff,
		};

		// Constructor
		public ImageAdapter(Context c)
		{
			m_Context = c;
		}

		// Returns the number of items in the grid
		public int getCount()
		{
			return m_nMenuIconIds.length;
		}

		// Returns the item associated with the specified position
		public Object getItem(int position)
		{
			return position;
		}

		// Returns the ID of the item at the specified position
		public long getItemId(int position)
		{
			return position;
		}

		// Returns an ImageView based on the specified position
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A new ImageView is built on every call and convertView is not reused.
			ImageView imageView = new ImageView(m_Context);
			
			// Cells are fixed at 90 by 90 pixels with 8 pixels of padding, and center-crop fills
			// that area, cutting off any overflow.
			imageView.setLayoutParams(new AbsListView.LayoutParams(90, 90));
			
			imageView.setAdjustViewBounds(false);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(8, 8, 8, 8);
			
			imageView.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					showClickAnimation(v);
					showFromMenu(m_nMenuIconIds[position]);
				}
			});

			imageView.setImageResource(m_nMenuIconIds[position]);

			return imageView;
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{

	}
	
	private void exitApplication()
	{
       	// setCancelable(false) stops the back key from closing the dialog, so only Yes or No
       	// closes it; No has no listener and simply dismisses.
       	AlertDialog alert = new AlertDialog.Builder(this)
		.setTitle(R.string.app_name)
		.setMessage("Are you sure you want to exit?")
		.setCancelable(false)
		.setIcon(R.drawable.icon)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id)
			{
				AppConstants.sendrequest.sendLogoffRequest();
				finish();
			}
		})
		.setNegativeButton("No", null).create();
       	
		alert.show();
	}
	
	public void showClickAnimation(View v)
	{
		Animation waveScale = AnimationUtils.loadAnimation(this, R.anim.wave_scale);
		v.setAnimation(waveScale);
		v.startAnimation(waveScale);
	}

	public void showFromMenu(int f_nMenuItemId)
	{
		// Compares the tapped icon's drawable id with each known icon; an id with no branch does
		// nothing.
		if(f_nMenuItemId == R.drawable.market_watch)
		{
			startActivity(new Intent(MainMenu.this, MarketWatch.class));
		}
		else if(f_nMenuItemId == R.drawable.profiles)
		{
			startActivity(new Intent(MainMenu.this, Profiles.class));
		}
		else if(f_nMenuItemId == R.drawable.portfolio)
		{
			startActivity(new Intent(MainMenu.this, Portfolio1.class));
		}
		else if(f_nMenuItemId == R.drawable.mutual_fund)
		{
			startActivity(new Intent(MainMenu.this, MutualFunds.class));
		}
		else if(f_nMenuItemId == R.drawable.ipo)
		{
			startActivity(new Intent(MainMenu.this, IPO.class));
		}
		else if(f_nMenuItemId == R.drawable.insurance)
		{
			// Insurance opens only while the shared insurance flag is set; otherwise a long toast
			// reports denied access.
			if(AppConstants.bINSURANCE)
			{
				startActivity(new Intent(MainMenu.this, Insurance.class));
			}
			else
			{
				Toast.makeText(this, "Access denied", Toast.LENGTH_LONG).show();
			}
		}
		else if(f_nMenuItemId == R.drawable.market_info)
		{
			startActivity(new Intent(MainMenu.this, MarketInfo.class));
		}
		else if(f_nMenuItemId == R.drawable.alerts)
		{
			startActivity(new Intent(MainMenu.this, Alerts.class));
		}
		else if(f_nMenuItemId == R.drawable.ticker_news)
		{
			// This is the only branch that adds an extra, UI set to TickerNews.
			startActivity(new Intent(MainMenu.this, TickerNews.class).putExtra("UI", "TickerNews"));
		}
		else if(f_nMenuItemId == R.drawable.settings)
		{
			startActivity(new Intent(MainMenu.this, Settings.class));
		}
		else if(f_nMenuItemId == R.drawable.about)
		{
			startActivity(new Intent(MainMenu.this, About.class));
		}
		else if(f_nMenuItemId == R.drawable.logoff)
		{
			// Log off reuses the same confirmation dialog as the back key.
			exitApplication();
		}
		else if(f_nMenuItemId == R.drawable.econ_calendar)
		{
			// The calendar needs at least one of the India or World flags; with both false the
			// user gets the access-denied toast.
			if(!AppConstants.bECONCALENDAR_INDIA && !AppConstants.bECONCALENDAR_WORLD)
			{
				Toast.makeText(this, "Access denied", Toast.LENGTH_LONG).show();
			}
			else
			{
				startActivity(new Intent(MainMenu.this, EconomicData.class));
			}
		}
	}
}
