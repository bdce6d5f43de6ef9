package com.pelvelor.android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvelor.android.R;

import common.AppConstants;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Market;
import stubs.UserState;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest
{
	/** DEMO's alert from stubs/data/alerts.txt. */
	private static final String SEEDED = "RELIANCE EQ LTP > 1200.00";

	@Test
	public void alertsListsTheActiveAlertsAndHistoryOpensFromIt()
	{
		Alerts l_objAlerts = openAlerts(Session.login("DEMO", "pass1"));
		assertArrayEquals(new String[] { SEEDED }, rows(l_objAlerts));
		l_objAlerts.findViewById(R.id.alerts_btnHistory).performClick();
		assertEquals(AlertHistory.class.getName(), shadowOf(l_objAlerts).getNextStartedActivity().getComponent().getClassName());
	}

	/** Modify with five alert scrips and no market-watch scrip chosen (C4), to a price a double cannot hold exactly (C3). */
	@Test
	public void modifyChangesAnAlertEvenWithFiveAlertScrips()
	{
		Login l_objLogin = Session.open();
		UserState l_objDemo = UserState.of("DEMO");
		for(String l_strKey : new String[] { "1594:EQ:N:0", "3045:EQ:N:0", "11536:EQ:N:0", "1333:EQ:N:0" })
		{
			l_objDemo.alerts.add(new UserState.Alert(Market.scrip(4, 1, l_strKey), 11, 100000, 1700000000));
		}
		Session.submit(l_objLogin, "DEMO", "pass1");
		Alerts l_objAlerts = openAlerts(Session.mainMenu());
		assertEquals(5, rows(l_objAlerts).length);
		command(l_objAlerts, SEEDED, 0);
		AlertDialog l_objDialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText l_objPrice = (EditText) l_objDialog.findViewById(R.id.setalert_dialog_price);
		assertEquals("1200.00", l_objPrice.getText().toString().trim());
		assertEquals(R.id.setalert_rdbtn_greaterthan, ((RadioGroup) l_objDialog.findViewById(R.id.setalert_dialog_direction)).getCheckedRadioButtonId());
		l_objPrice.setText("1050.35");
		l_objDialog.findViewById(R.id.setalert_btn_set).performClick();
		Session.waitFor("the modified alert", () -> Arrays.asList(rows(l_objAlerts)).contains("RELIANCE EQ LTP > 1050.35"));
		assertEquals("Alert set successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(5, rows(l_objAlerts).length);
		assertEquals(105035, l_objDemo.alerts.get(0).price);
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

	@Test
	public void incomingPriceAlertViewShowsItsPanelAndCancelsItsNotification()
	{
		NotificationManager l_objManager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		l_objManager.notify(R.string.incoming_price_text, new android.app.Notification());
		IncomingPriceAlertView l_objView = Robolectric.buildActivity(IncomingPriceAlertView.class).setup().get();
		assertEquals("Price alert", ((TextView) l_objView.findViewById(R.id.message)).getText().toString());
		assertEquals(0, shadowOf(l_objManager).size());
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
		l_objList.getOnItemLongClickListener().onItemLongClick(l_objList, null, l_nRow, l_nRow);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(f_nCommand);
	}
}
