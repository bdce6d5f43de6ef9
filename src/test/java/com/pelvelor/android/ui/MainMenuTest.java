/*
 * Drives the main menu after Session.login. The tests tap grid icons and check the intent each one
 * starts or the toast it raises, answer the log-off question both ways, and follow a version
 * notice into the updater. Each click is followed by Session.idle before results are read. Effects
 * that come from other threads, such as the session ending, are awaited with Session.waitFor.
 */
package com.pelvelor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import com.pelvelor.android.R;

import common.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.LoginPages;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest
{
	static void tap(MainMenu f_objMenu, int f_nIcon)
	{
		GridView l_objGrid = (GridView) f_objMenu.findViewById(R.id.mainmenu_grid);
		// Builds a fresh view for grid position f_nIcon with no convertView and clicks it, which
		// runs the click handler the adapter gave that view.
		l_objGrid.getAdapter().getView(f_nIcon, null, l_objGrid).performClick();
		Session.idle();
	}

	@Test
	public void eachIconStartsItsScreenAndTheCalendarAndInsuranceNeedTheirPrivilege()
	{
		// Grid positions 0 to 11 open these screens in this order; position 12 is log off, which
		// the next test uses.
		Class<?>[] l_objScreens = {MarketWatch.class, Profiles.class, Portfolio1.class, MutualFunds.class, IPO.class, Insurance.class,
			MarketInfo.class, Alerts.class, EconomicData.class, TickerNews.class, Settings.class, About.class};
		MainMenu l_objMenu = Session.login("DEMO", "pass1");
		for(int i = 0; i < l_objScreens.length; i++)
		{
			tap(l_objMenu, i);
			Intent l_objStarted = shadowOf(l_objMenu).getNextStartedActivity();
			assertEquals(l_objScreens[i].getName(), l_objStarted.getComponent().getClassName());
			// Of these screens only TickerNews is started with a "UI" extra.
			assertEquals(l_objScreens[i] == TickerNews.class ? "TickerNews" : null, l_objStarted.getStringExtra("UI"));
		}
		// PLAIN lacks the privilege for icons 5 and 8, the Insurance and EconomicData screens, so
		// each only toasts and starts nothing.
		l_objMenu = Session.login("PLAIN", "pass2");
		for(int l_nIcon : new int[] {5, 8})
		{
			tap(l_objMenu, l_nIcon);
			assertEquals("Access denied", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(l_objMenu).getNextStartedActivity());
		}
	}

	@Test
	public void logOffAsksThenEndsTheSessionAndClosesTheFeed()
	{
		MainMenu l_objMenu = Session.login("DEMO", "pass1");
		l_objMenu.onBackPressed();
		AlertDialog l_objAsk = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(l_objAsk).getMessage().toString());
		// The negative button leaves the menu open, and the log-off icon then raises the same
		// question.
		l_objAsk.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Session.idle();
		assertFalse(l_objMenu.isFinishing());
		tap(l_objMenu, 12);
		l_objAsk = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(l_objAsk).getMessage().toString());
		// The receive thread is taken before confirming, so the test can later wait for that same
		// thread to end.
		Thread l_objReceive = Session.receiveThread();
		l_objAsk.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Session.idle();
		assertTrue(l_objMenu.isFinishing());
		// The server session and the receive thread end asynchronously after the menu is
		// destroyed, hence the two waits before the final checks.
		Session.menu.pause().stop().destroy();
		Session.waitFor("the server to end the session", () -> LoginPages.session("DEMO") == null);
		Session.waitFor("the receive thread to end", () -> !l_objReceive.isAlive());
		assertFalse(AppConstants.bLoggedIn);
		assertNull(AppConstants.cInfofeedmain.m_objServerConnector);
	}

	@Test
	public void aNewVersionIsNotifiedAndTheUpdaterOpensTheDownloadLink()
	{
		String l_strLatest = LoginPages.latestVersion;
		// A newer latest version makes login post the update notification. The finally block
		// restores the field so later logins see the usual version.
		LoginPages.latestVersion = "3.9";
		try
		{
			MainMenu l_objMenu = Session.login("DEMO", "pass1");
			Notification l_objNotice = shadowOf((NotificationManager) l_objMenu.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
			assertEquals("Version update is available", l_objNotice.tickerText.toString());
			// The notification's pending intent holds the intent that starts the updater, and the
			// updater's button starts an ACTION_VIEW on the download address.
			Intent l_objOpen = shadowOf(l_objNotice.contentIntent).getSavedIntent();
			VersionUpdaterActivity l_objUpdater = Robolectric.buildActivity(VersionUpdaterActivity.class, l_objOpen).setup().get();
			l_objUpdater.findViewById(R.id.versionupdater_updatebtn).performClick();
			Intent l_objDownload = shadowOf(l_objUpdater).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, l_objDownload.getAction());
			assertEquals("http://downloads.example/app/android/ics/realtime.apk", l_objDownload.getDataString());
		}
		finally
		{
			LoginPages.latestVersion = l_strLatest;
		}
	}
}
