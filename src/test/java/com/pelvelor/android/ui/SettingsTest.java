/*
 * Robolectric tests that log in, drive the Settings, custom-columns (Setting_Orientation),
 * MarketWatch and About screens, and check both what saving writes to the "MVMPreferences" shared
 * preferences and how the market watch shows it afterwards. Before each test, logIn signs in as
 * DEMO and keeps the main menu and the preferences in fields. The helpers open screens from that
 * menu, pick an orientation from the settings dialog, and read the market watch's column captions.
 * Tests that log in again replace m_objMenu, so later helper calls use the new menu.
 */
package com.pelvelor.android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelor.android.R;

import common.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.LoginPages;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	/**
	 * Ids of the six rate labels on the custom-columns screen, in column order; index i pairs with
	 * preference key "Rate" + (i + 1).
	 */
	private static final int[] RATES = {R.id.Rate_1, R.id.Rate_2, R.id.Rate_3, R.id.Rate_4, R.id.Rate_5, R.id.Rate_6};
	private MainMenu m_objMenu;
	private SharedPreferences m_objPrefs;

	@Before
	public void logIn()
	{
		m_objMenu = Session.login("DEMO", "pass1");
		// Mode 0 is Context.MODE_PRIVATE; the tests read the keys SCRIPPERPAGE, ORIENTATION,
		// NSEINDEX and Rate1 to Rate6 from this store.
		m_objPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("MVMPreferences", 0);
	}

	/**
	 * Clicks a menu icon, asserts that the started intent names f_objClass, then builds and sets
	 * up that activity from the same intent. asSubclass throws ClassCastException for a class that
	 * is not an Activity.
	 */
	private <T> T open(int f_nMenuIcon, Class<T> f_objClass)
	{
		m_objMenu.showFromMenu(f_nMenuIcon);
		// getNextStartedActivity removes the intent from the shadow's queue; if the click started
		// nothing it returns null, and the next line fails with NullPointerException.
		Intent l_objIntent = shadowOf(m_objMenu).getNextStartedActivity();
		assertEquals(f_objClass.getName(), l_objIntent.getComponent().getClassName());
		return (T) Robolectric.buildActivity(f_objClass.asSubclass(android.app.Activity.class), l_objIntent).setup().get();
	}

	private static void pickOrientation(Settings f_objSettings, int f_nItem)
	{
		f_objSettings.findViewById(R.id.settings_btnorientation).performClick();
		Session.idle();
		// The item index is the position in the dialog's list: the tests show that item 1 gives
		// the "Cust1" layout and item 3 starts the custom-columns screen.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, f_nItem, f_nItem);
	}

	private MarketWatch openMarketWatch()
	{
		// Unlike open, this does not check which class the started intent names.
		m_objMenu.showFromMenu(R.drawable.market_watch);
		MarketWatch l_objWatch = Robolectric.buildActivity(MarketWatch.class, shadowOf(m_objMenu).getNextStartedActivity()).setup().get();
		Session.idle();
		return l_objWatch;
	}

	/** The six column captions the market watch's orientation button shows. */
	private static String[] columns(MarketWatch f_objWatch)
	{
		// The captions are read from the popup that this click opens; they come back as the first
		// row's left, centre and right, then the second row's.
		f_objWatch.findViewById(R.id.marketwatch_orientation_btn).performClick();
		View l_objCaptions = f_objWatch.orientationPopup.getContentView();
		int[] l_nIds = {R.id.marketwatch_scrip_row_textleft, R.id.marketwatch_scrip_row_textcenter, R.id.marketwatch_scrip_row_textright,
				R.id.marketwatch_scrip_row1_textleft, R.id.marketwatch_scrip_row1_textcenter, R.id.marketwatch_scrip_row1_textright};
		String[] l_strCaptions = new String[6];
		for(int i = 0; i < 6; i++)
		{
			l_strCaptions[i] = ((TextView) l_objCaptions.findViewById(l_nIds[i])).getText().toString();
		}
		return l_strCaptions;
	}

	/** Ticks LTP, Bid Price, Ask Price, High, Low and Net Chg, in that order. */
	private static void tickSix(Setting_Orientation f_objCustom)
	{
		// The click order matters, because the screen fills Rate_1 to Rate_6 in the order the
		// boxes are ticked.
		for(int l_nBox : new int[] {R.id.settings__orientation_LTP, R.id.settings_orientation_bidprice, R.id.settings__orientation_askprice,
				R.id.settings__orientation_hign, R.id.settings__orientation_low, R.id.settings_orientation_netchg})
		{
			f_objCustom.findViewById(l_nBox).performClick();
		}
	}

	private static String text(android.app.Activity f_objActivity, int f_nId)
	{
		return ((TextView) f_objActivity.findViewById(f_nId)).getText().toString();
	}

	@Test
	public void savedSettingsGoToTheMarketWatch()
	{
		Settings l_objSettings = open(R.drawable.settings, Settings.class);
		// DEMO's starting state: 5 scrips per page, the "Cust2" caption, and all four index boxes
		// shown and ticked.
		assertEquals("5", text(l_objSettings, R.id.settings_scripsnumber_txtfld));
		assertEquals("Cust2 BP AP LTP High Low NtChg", text(l_objSettings, R.id.settings_btnorientation));
		for(int l_nId : new int[] {R.id.settings_mcx_index, R.id.settings_bse_index, R.id.settings_nse_index, R.id.settings_mcxsx_index})
		{
			assertEquals(View.VISIBLE, l_objSettings.findViewById(l_nId).getVisibility());
			assertTrue(((CheckBox) l_objSettings.findViewById(l_nId)).isChecked());
		}
		CheckBox l_objNifty = (CheckBox) l_objSettings.findViewById(R.id.settings_nse_index);

		((TextView) l_objSettings.findViewById(R.id.settings_scripsnumber_txtfld)).setText("3");
		// Item 1 changes the button caption now, and it is saved below as ORIENTATION 1.
		pickOrientation(l_objSettings, 1);
		assertEquals("Cust1 High Low LTP Open NtChg LUT", text(l_objSettings, R.id.settings_btnorientation));
		// Unticking the NSE box is saved as NSEINDEX false.
		l_objNifty.performClick();
		l_objSettings.findViewById(R.id.settings_btnsave).performClick();
		assertEquals("Settings saved", ShadowToast.getTextOfLatestToast());
		assertEquals(3, m_objPrefs.getInt("SCRIPPERPAGE", 0));
		assertEquals(1, m_objPrefs.getInt("ORIENTATION", 0));
		assertFalse(m_objPrefs.getBoolean("NSEINDEX", true));
		MarketWatch l_objWatch = openMarketWatch();
		// The scrip list shows as many rows as the saved scrips-per-page value, here 3.
		assertEquals(3, ((ListView) l_objWatch.findViewById(R.id.marketwatch_scrip_listview)).getAdapter().getCount());
		assertArrayEquals(new String[] {"High", "Low", "LTP", "Open", "Nt Chg", "LUT"}, columns(l_objWatch));
		ListView l_objIndices = (ListView) l_objWatch.findViewById(R.id.marketwatch_index_listview);
		// Of the four ticked indices, the unticked NSE one is dropped, leaving three rows in this
		// order.
		assertEquals(3, l_objIndices.getAdapter().getCount());
		String[] l_strIndices = {"MCX COMDEX", "SENSEX", "SX40"};
		for(int i = 0; i < 3; i++)
		{
			// Passing null as convertView builds a new row; its first child holds the index name.
			ViewGroup l_objRow = (ViewGroup) l_objIndices.getAdapter().getView(i, null, l_objIndices);
			assertEquals(l_strIndices[i], ((TextView) l_objRow.getChildAt(0)).getText().toString());
		}
	}

	@Test
	public void untickedIndicesStayHiddenAtTheNextLoginOnTheSameScreen()
	{
		// Logs in through the login screen, so the second login below uses the same Login
		// activity.
		Login l_objLogin = Session.open();
		Session.submit(l_objLogin, "DEMO", "pass1");
		m_objMenu = Session.mainMenu();
		Settings l_objSettings = open(R.drawable.settings, Settings.class);
		l_objSettings.findViewById(R.id.settings_bse_index).performClick();
		l_objSettings.findViewById(R.id.settings_mcx_index).performClick();
		l_objSettings.findViewById(R.id.settings_btnsave).performClick();
		MainMenuTest.tap(m_objMenu, 12);
		// The receive thread is taken before the log-off is confirmed, so the wait below can check
		// that it has ended.
		Thread l_objReceive = Session.receiveThread();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Session.menu.pause().stop().destroy();
		// The second submit is made only after the stub server holds no DEMO session and the
		// receive thread has stopped.
		Session.waitFor("the log off", () -> LoginPages.session("DEMO") == null && !l_objReceive.isAlive());
		Session.submit(l_objLogin, "DEMO", "pass1");
		m_objMenu = Session.mainMenu();
		ListView l_objIndices = (ListView) openMarketWatch().findViewById(R.id.marketwatch_index_listview);
		// Two of the four indices were unticked, so two rows show after the new login.
		assertEquals(2, l_objIndices.getAdapter().getCount());
	}

	@Test
	public void scripsPerPageOutOfRangeIsNotSaved()
	{
		m_objMenu = Session.login("PLAIN", "pass2");
		Settings l_objSettings = open(R.drawable.settings, Settings.class);
		// For PLAIN, the MCX index box is hidden while the NSE box is shown, so the index boxes
		// vary by user.
		assertEquals(View.GONE, l_objSettings.findViewById(R.id.settings_mcx_index).getVisibility());
		assertEquals(View.VISIBLE, l_objSettings.findViewById(R.id.settings_nse_index).getVisibility());
		TextView l_objScrips = (TextView) l_objSettings.findViewById(R.id.settings_scripsnumber_txtfld);
		// 2 and 10 lie just outside the accepted range of 3 to 9, and both are refused with the
		// same toast.
		for(String l_strValue : new String[] {"2", "10"})
		{
			l_objScrips.setText(l_strValue);
			l_objSettings.findViewById(R.id.settings_btnsave).performClick();
			assertEquals("Number of scrips per page should be between 3 to 9", ShadowToast.getTextOfLatestToast());
		}
		l_objScrips.setText("");
		l_objSettings.findViewById(R.id.settings_btnsave).performClick();
		assertEquals("Settings can not be saved. Please enter number of scrips per page.", ShadowToast.getTextOfLatestToast());
		// None of the refused saves wrote the key; 3, the lower bound, is then accepted.
		assertFalse(m_objPrefs.contains("SCRIPPERPAGE"));
		l_objScrips.setText("3");
		l_objSettings.findViewById(R.id.settings_btnsave).performClick();
		assertEquals(3, m_objPrefs.getInt("SCRIPPERPAGE", 0));
	}

	@Test
	public void customColumnsFillSixRatesAndSave()
	{
		Settings l_objSettings = open(R.drawable.settings, Settings.class);
		pickOrientation(l_objSettings, 3);
		// Item 3 makes Settings start the custom-columns screen, which is read from Settings' own
		// shadow.
		Intent l_objIntent = shadowOf(l_objSettings).getNextStartedActivity();
		Setting_Orientation l_objCustom = Robolectric.buildActivity(Setting_Orientation.class, l_objIntent).setup().get();
		tickSix(l_objCustom);
		CheckBox l_objSeventh = (CheckBox) l_objCustom.findViewById(R.id.settings__orientation_LUT);
		// A seventh box is refused: the click leaves it unchecked.
		l_objSeventh.performClick();
		assertFalse(l_objSeventh.isChecked());
		String[] l_strExpected = {"LTP", "Bid Price", "Ask Price", "High", "Low", "Net Chg"};
		for(int i = 0; i < 6; i++)
		{
			assertEquals(l_strExpected[i], text(l_objCustom, RATES[i]));
		}
		l_objCustom.findViewById(R.id.settings_btnsave1).performClick();
		assertEquals("Settings saved", ShadowToast.getTextOfLatestToast());
		// Saving the six columns sets both the static AppConstants.iOrientation and the
		// ORIENTATION preference to 3, and writes each column's name under Rate1 to Rate6.
		assertEquals(3, AppConstants.iOrientation);
		assertEquals(3, m_objPrefs.getInt("ORIENTATION", 0));
		for(int i = 0; i < 6; i++)
		{
			assertEquals(l_strExpected[i], m_objPrefs.getString("Rate" + (i + 1), ""));
		}
		assertEquals("Custom", text(l_objSettings, R.id.settings_btnorientation));
		// Saving Settings afterwards keeps orientation 3 rather than overwriting it.
		l_objSettings.findViewById(R.id.settings_btnsave).performClick();
		assertEquals(3, m_objPrefs.getInt("ORIENTATION", 0));
		assertArrayEquals(l_strExpected, columns(openMarketWatch()));

		// A new screen built without an intent loads the saved columns and ticks their boxes
		// again.
		l_objCustom = Robolectric.buildActivity(Setting_Orientation.class).setup().get();
		assertEquals("Bid Price", text(l_objCustom, R.id.Rate_2));
		assertTrue(((CheckBox) l_objCustom.findViewById(R.id.settings_orientation_bidprice)).isChecked());
		assertFalse(((CheckBox) l_objCustom.findViewById(R.id.settings__orientation_LUT)).isChecked());
	}

	@Test
	public void fewerThanSixCustomColumnsAreNotSaved()
	{
		// Built directly, without going through Settings, so nothing is saved before the checks
		// below.
		Setting_Orientation l_objCustom = Robolectric.buildActivity(Setting_Orientation.class).setup().get();
		tickSix(l_objCustom);
		CheckBox l_objBid = (CheckBox) l_objCustom.findViewById(R.id.settings_orientation_bidprice);
		// Unticking Bid Price empties its slot, Rate_2, instead of moving the later columns up.
		l_objBid.performClick();
		assertFalse(l_objBid.isChecked());
		assertEquals("", text(l_objCustom, R.id.Rate_2));
		l_objCustom.findViewById(R.id.settings_btnsave1).performClick();
		assertEquals("Please select 6 Columns", ShadowToast.getTextOfLatestToast());
		// The refused save wrote neither the columns nor the orientation.
		assertFalse(m_objPrefs.contains("Rate1"));
		assertFalse(m_objPrefs.contains("ORIENTATION"));
		// The next ticked box fills the empty Rate_2 slot.
		l_objCustom.findViewById(R.id.settings__orientation_open).performClick();
		assertEquals("Open", text(l_objCustom, R.id.Rate_2));
	}

	@Test
	public void aboutShowsTheVersionAndOffersTheUpdate()
	{
		m_objMenu.showFromMenu(R.drawable.about);
		// created only, so the fade is still on the views when they are looked at
		About l_objAbout = Robolectric.buildActivity(About.class, shadowOf(m_objMenu).getNextStartedActivity()).create().get();
		assertEquals("Version 3.8", text(l_objAbout, R.id.about_txtversion));
		for(int l_nId : new int[] {R.id.about_imageview_productlogo, R.id.about_imgvw_tickerlogo, R.id.about_txtversion, R.id.about_txtvw_productinfo, R.id.about_txtvw_link})
		{
			// Each of the five views still carries its fade, an AlphaAnimation, because the
			// activity was only created.
			assertTrue(l_objAbout.findViewById(l_nId).getAnimation() instanceof AlphaAnimation);
		}
		assertTrue(text(l_objAbout, R.id.about_txtvw_productinfo).length() > 0);
		// The update button starts an ACTION_VIEW intent for the package download address.
		l_objAbout.findViewById(R.id.about_updatebtn).performClick();
		Intent l_objView = shadowOf(l_objAbout).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, l_objView.getAction());
		assertEquals("http://downloads.example/app/android/ics/realtime.apk", l_objView.getDataString());
	}
}
