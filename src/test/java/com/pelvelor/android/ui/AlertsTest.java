/*
 * Robolectric tests of price alerts: setting one from a market-watch row, the zero-price and
 * five-scrip limits, then listing, modifying and removing alerts, and alerts fired by feed prices
 * after the market watch is closed. Stub state is prepared before login:
 * UserState.of("DEMO").alerts holds a user's alerts, and Market.fix pins a scrip's price. Session
 * logs in and polls for the asynchronous results. The helpers drive the screens by clicking rows
 * and dialog items by position, so the tests depend on the stub's row order and on each menu's
 * item order.
 */
package com.pelvelor.android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvelor.android.R;

import common.AppConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.FeedSubscriptions;
import stubs.Market;
import stubs.UserState;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest
{
	/** DEMO's alert from stubs/data/alerts.txt. */
	private static final String SEEDED = "RELIANCE EQ LTP > 1200.00";
	/**
	 * Scrip keys in the form Market.fix and FeedSubscriptions take, for the three scrips whose
	 * prices the tests pin.
	 */
	private static final String RELIANCE = "2885:EQ:N:0", INFY = "1594:EQ:N:0", SBIN = "3045:EQ:N:0";

	@After
	public void letPricesMove()
	{
		for(String l_strKey : new String[] { RELIANCE, INFY, SBIN })
		{
			// Runs after every test for each key the tests pin, passing -1, so that a pinned price
			// doesn't carry into the next test.
			Market.fix(l_strKey, -1);
		}
	}

	@Test
	public void setAlertOnAMarketWatchScripShowsItInAlerts()
	{
		ActivityController<MarketWatch> l_objWatch = marketWatch(Session.login("DEMO", "pass1"));
		// Row 1 of DEMO's market watch is INFY, as the next assertion checks.
		AlertDialog l_objDialog = setAlertDialog(l_objWatch.get(), 1);
		assertEquals("INFY EQ", ((TextView) l_objDialog.findViewById(R.id.setalert_dialog_scripname)).getText().toString());
		((RadioButton) l_objDialog.findViewById(R.id.setalert_rdbtn_lesserthan)).setChecked(true);
		set(l_objDialog, "1100.35");
		// The count goes from 1 (the seeded RELIANCE alert) to 2 once the server confirms the new
		// alert, which is why the test polls instead of asserting at once.
		Session.waitFor("the new alert", () -> AppConstants.profilelist.getNoOfAlerts() == 2);
		assertFalse(l_objDialog.isShowing());
		Alerts l_objAlerts = openAlerts(Session.menu.get());
		// Both lists are sorted, so the test doesn't depend on the order of the Alerts rows.
		assertEquals(Arrays.asList("INFY EQ LTP < 1100.35", SEEDED), sorted(rows(l_objAlerts)));
		// Setting an alert also subscribes the scrip on the feed for DEMO, and false is passed as
		// FeedSubscriptions.watched's third argument.
		Session.waitFor("INFY's alert subscription", () -> FeedSubscriptions.watched("DEMO", INFY, false));
	}

	@Test
	public void setAlertRefusesAZeroPriceAndASixthScripButNotAFifthsSecondCondition()
	{
		Login l_objLogin = Session.open();
		// Four more alert scrips plus the seeded RELIANCE make five before login, which is the
		// limit the next steps run into.
		addAlerts(11, 100000, INFY, SBIN, "11536:EQ:N:0", "1333:EQ:N:0");
		Session.submit(l_objLogin, "DEMO", "pass1");
		MarketWatch l_objWatch = marketWatch(Session.mainMenu()).get();
		// Row 2 is a scrip with no alert, so saving an alert on it would make a sixth alert scrip.
		AlertDialog l_objDialog = setAlertDialog(l_objWatch, 2);
		set(l_objDialog, "0");
		assertEquals("Alert price can not be zero", ShadowToast.getTextOfLatestToast());
		set(l_objDialog, "1000");
		assertEquals("Maximum 5 scrips can be set for alert", ShadowToast.getTextOfLatestToast());
		// After either refusal the dialog stays open, so the user can correct the price.
		assertTrue(l_objDialog.isShowing());
		// Row 0 is RELIANCE, which already has an alert, so adding a second condition to it
		// doesn't count as a new scrip.
		l_objDialog = setAlertDialog(l_objWatch, 0);
		((RadioButton) l_objDialog.findViewById(R.id.setalert_rdbtn_lesserthan)).setChecked(true);
		set(l_objDialog, "1000");
		// The profile list stores the name and series joined by '*', while the Alerts rows show a
		// space.
		Session.waitFor("RELIANCE's second condition", () -> Arrays.asList(AppConstants.profilelist.getAlerts()).stream().anyMatch(r -> r[0].equals("RELIANCE*EQ LTP < 1000.00")));
		assertEquals(5, AppConstants.profilelist.getNoOfAlerts());
		// The client still counts 5 while the stub holds six entries, two of them for RELIANCE, so
		// the limit is on scrips and not on conditions.
		assertEquals(6, UserState.of("DEMO").alerts.size());
	}

	@Test
	public void alertsListsTheActiveAlerts()
	{
		Alerts l_objAlerts = openAlerts(Session.login("DEMO", "pass1"));
		assertArrayEquals(new String[] { SEEDED }, rows(l_objAlerts));
	}

	/** Modify with five alert scrips and no market-watch scrip chosen, to a price a double cannot hold exactly. */
	@Test
	public void modifyChangesAnAlertEvenWithFiveAlertScrips()
	{
		Login l_objLogin = Session.open();
		addAlerts(11, 100000, INFY, SBIN, "11536:EQ:N:0", "1333:EQ:N:0");
		Session.submit(l_objLogin, "DEMO", "pass1");
		Alerts l_objAlerts = openAlerts(Session.mainMenu());
		assertEquals(5, rows(l_objAlerts).length);
		// Command 0 is Modify.
		command(l_objAlerts, SEEDED, 0);
		AlertDialog l_objDialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText l_objPrice = (EditText) l_objDialog.findViewById(R.id.setalert_dialog_price);
		// The dialog is filled in from the seeded alert: 1200.00 and greater-than.
		assertEquals("1200.00", l_objPrice.getText().toString().trim());
		assertEquals(R.id.setalert_rdbtn_greaterthan, ((RadioGroup) l_objDialog.findViewById(R.id.setalert_dialog_direction)).getCheckedRadioButtonId());
		l_objPrice.setText("1050.35");
		l_objDialog.findViewById(R.id.setalert_btn_set).performClick();
		Session.waitFor("the modified alert", () -> Arrays.asList(rows(l_objAlerts)).contains("RELIANCE EQ LTP > 1050.35"));
		assertEquals("Alert set successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(5, rows(l_objAlerts).length);
		// Prices are stored in hundredths: 1050.35 becomes 105035.
		assertEquals(105035, UserState.of("DEMO").alerts.get(0).price);
	}

	@Test
	public void removeDeletesAnAlert()
	{
		Alerts l_objAlerts = openAlerts(Session.login("DEMO", "pass1"));
		command(l_objAlerts, SEEDED, 1);
		Session.waitFor("the alert to go", () -> rows(l_objAlerts).length == 0);
		assertEquals("Alert removed", ShadowToast.getTextOfLatestToast());
		assertEquals(0, AppConstants.profilelist.getNoOfAlerts());
		assertTrue(UserState.of("DEMO").alerts.isEmpty());
	}

	/** Each condition, at its boundary while the market watch shows it, then met after the market watch was left with Back. */
	@Test
	public void pricesTheFeedSendsFireAlertsAfterTheMarketWatchIsLeft()
	{
		// The counter is a static field, so it is zeroed here to make the final count of 3 come
		// from this test only.
		AppConstants.PRICE_ALERT_NOTIFICATION_COUNT = 0;
		Login l_objLogin = Session.open();
		// Condition 11 is less-than and 12 is equals, as the history messages asserted below show.
		// The prices are in hundredths: 300000 is 3000.00 and 281075 is 2810.75.
		addAlerts(11, 300000, INFY);
		addAlerts(12, 281075, SBIN);
		Market.fix(RELIANCE, 120000);
		Market.fix(INFY, 300000);
		// Each price sits at its boundary without meeting it. RELIANCE is 1200.00, not above
		// 1200.00; INFY is 3000.00, not below; SBIN is 2810.76, one hundredth off 2810.75.
		Market.fix(SBIN, 281076);
		Session.submit(l_objLogin, "DEMO", "pass1");
		ActivityController<MarketWatch> l_objWatch = marketWatch(Session.mainMenu());
		Session.waitFor("RELIANCE and INFY at their alert prices", () -> ltp(l_objWatch.get(), 0).equals("1200.00") && ltp(l_objWatch.get(), 1).equals("3000.00"));
		// SBIN isn't on the market watch, so its prices can reach the alert only through this
		// alert subscription.
		Session.waitFor("SBIN's alert subscription", () -> FeedSubscriptions.watched("DEMO", SBIN, false));
		l_objWatch.get().onBackPressed();
		// The activity is fully destroyed, so any price that moves after this point has to reach
		// the alerts without the market watch.
		l_objWatch.pause().stop().destroy();
		// Each price moves one hundredth across its boundary: 1200.01 > 1200.00, 2999.99 < 3000.00
		// and 2810.75 = 2810.75.
		Market.fix(RELIANCE, 120001);
		Market.fix(INFY, 299999);
		Market.fix(SBIN, 281075);
		Session.waitFor("three alerts", () -> AppConstants.profilelist.getAlertHistory().length == 3);
		List<String> l_objLines = new ArrayList<String>();
		for(String[] l_strLine : AppConstants.profilelist.getAlertHistory())
		{
			// Drops everything up to and including "] ", keeping only the message text.
			l_objLines.add(l_strLine[0].substring(l_strLine[0].indexOf(']') + 2));
		}
		assertEquals(Arrays.asList("Alert generated, INFY EQ LTP < 3000.00", "Alert generated, RELIANCE EQ LTP > 1200.00", "Alert generated, SBIN EQ LTP = 2810.75"), sorted(l_objLines.toArray(new String[0])));
		// Index 2 is taken as the last alert generated, which the notification and the toast must
		// both show.
		String l_strLast = AppConstants.profilelist.getAlertHistory()[2][0];
		NotificationManager l_objManager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Three alerts leave a single active notification, id 1, which shows the last alert's
		// text.
		Session.waitFor("the last alert's notification", () -> l_objManager.getActiveNotifications().length == 1
				&& l_strLast.equals(shadowOf(shadowOf(l_objManager).getNotification(1)).getContentText().toString()));
		assertEquals(3, AppConstants.PRICE_ALERT_NOTIFICATION_COUNT);
		assertEquals(l_strLast, ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
		Notification l_objNotification = shadowOf(l_objManager).getNotification(1);
		// Tapping the notification opens AlertHistory.
		assertEquals(AlertHistory.class.getName(), shadowOf(l_objNotification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void alertHistoryFromAlertsShowsTheAlertsAndClearsTheCount()
	{
		AppConstants.PRICE_ALERT_NOTIFICATION_COUNT = 0;
		// A price of 1201.00 already meets the seeded "> 1200.00" alert, so it fires right after
		// login.
		Market.fix(RELIANCE, 120100);
		Alerts l_objAlerts = openAlerts(Session.login("DEMO", "pass1"));
		Session.waitFor("the alert's notification", () -> AppConstants.PRICE_ALERT_NOTIFICATION_COUNT == 1);
		l_objAlerts.findViewById(R.id.alerts_btnHistory).performClick();
		AlertHistory l_objHistory = Robolectric.buildActivity(AlertHistory.class, shadowOf(l_objAlerts).getNextStartedActivity()).setup().get();
		ListView l_objList = (ListView) l_objHistory.findViewById(R.id.alerthistory_listview);
		assertEquals(1, l_objList.getAdapter().getCount());
		assertTrue(((String) l_objList.getAdapter().getItem(0)).endsWith("] Alert generated, " + SEEDED));
		// Opening the history resets the notification counter.
		assertEquals(0, AppConstants.PRICE_ALERT_NOTIFICATION_COUNT);
	}

	@Test
	public void incomingPriceAlertViewShowsItsPanelAndCancelsItsNotification()
	{
		NotificationManager l_objManager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Posts a notification under the id the view is expected to cancel, so the assertNull
		// below checks that the cancel happened.
		l_objManager.notify(R.string.incoming_price_text, new Notification());
		IncomingPriceAlertView l_objView = Robolectric.buildActivity(IncomingPriceAlertView.class).setup().get();
		assertEquals("Price alert", ((TextView) l_objView.findViewById(R.id.message)).getText().toString());
		assertNull(shadowOf(l_objManager).getNotification(R.string.incoming_price_text));
	}

	/** Adds stand-in alerts for DEMO's next login. */
	private static void addAlerts(int f_nCondition, long f_lPrice, String... f_strKeys)
	{
		for(String l_strKey : f_strKeys)
		{
			// Adds one alert per key, each with the same condition and price (in hundredths).
			// UserState is read at login, so this must run before Session.submit.
			UserState.of("DEMO").alerts.add(new UserState.Alert(Market.scrip(4, 1, l_strKey), f_nCondition, f_lPrice, 1700000000));
		}
	}

	private static ActivityController<MarketWatch> marketWatch(MainMenu f_objMenu)
	{
		f_objMenu.showFromMenu(R.drawable.market_watch);
		// Builds MarketWatch from the intent MainMenu started, because Robolectric doesn't start
		// activities by itself. Session.idle then lets its startup work run.
		ActivityController<MarketWatch> l_objWatch = Robolectric.buildActivity(MarketWatch.class, shadowOf(f_objMenu).getNextStartedActivity()).setup();
		Session.idle();
		return l_objWatch;
	}

	/** Taps a market-watch row and picks Set Alert. */
	private static AlertDialog setAlertDialog(MarketWatch f_objWatch, int f_nRow)
	{
		ListView l_objRows = (ListView) f_objWatch.findViewById(R.id.marketwatch_scrip_listview);
		// A fresh row view is built and clicked, which works only because the click handler sits
		// on the row view itself. Item 2 of the menu that opens is Set Alert.
		l_objRows.getAdapter().getView(f_nRow, null, l_objRows).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void set(AlertDialog f_objDialog, String f_strPrice)
	{
		((EditText) f_objDialog.findViewById(R.id.setalert_dialog_price)).setText(f_strPrice);
		f_objDialog.findViewById(R.id.setalert_btn_set).performClick();
	}

	private static String ltp(MarketWatch f_objWatch, int f_nRow)
	{
		ListView l_objRows = (ListView) f_objWatch.findViewById(R.id.marketwatch_scrip_listview);
		return ((TextView) l_objRows.getAdapter().getView(f_nRow, null, l_objRows).findViewById(R.id.marketwatch_scrip_row_textright)).getText().toString();
	}

	private static List<String> sorted(String[] f_strRows)
	{
		// Clones the array so the caller's array keeps its order.
		String[] l_strRows = f_strRows.clone();
		Arrays.sort(l_strRows);
		return Arrays.asList(l_strRows);
	}

	static Alerts openAlerts(MainMenu f_objMenu)
	{
		f_objMenu.showFromMenu(R.drawable.alerts);
		Intent l_objIntent = shadowOf(f_objMenu).getNextStartedActivity();
		return Robolectric.buildActivity(Alerts.class, l_objIntent).setup().get();
	}

	static String[] rows(Alerts f_objAlerts)
	{
		ListView l_objList = (ListView) f_objAlerts.findViewById(R.id.alerts_listview);
		String[] l_strRows = new String[l_objList.getAdapter().getCount()];
		for(int i = 0; i < l_strRows.length; i++)
		{
			l_strRows[i] = (String) l_objList.getAdapter().getItem(i);
		}
		return l_strRows;
	}

	/** Long-presses the row with that text and picks Modify (0) or Remove (1). */
	private static void command(Alerts f_objAlerts, String f_strRow, int f_nCommand)
	{
		ListView l_objList = (ListView) f_objAlerts.findViewById(R.id.alerts_listview);
		int l_nRow = Arrays.asList(rows(f_objAlerts)).indexOf(f_strRow);
		// Calls the long-click listener directly, with a null view and the row index as both
		// position and id.
		l_objList.getOnItemLongClickListener().onItemLongClick(l_objList, null, l_nRow, l_nRow);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(f_nCommand);
	}
}
