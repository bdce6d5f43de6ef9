/*
 * Runs the market watch and market depth screens against Session logins and Market prices. Rows
 * are read as texts through the cell ids in CELLS. Prices are pinned with Market.fix and released
 * for every key in FIXED after each test, and subscriptions are checked with
 * FeedSubscriptions.watched. Settings reach a screen through the MVMPreferences file and static
 * AppConstants fields written before it is built. Feed updates come from another thread, so most
 * checks poll with Session.waitFor; localWatch instead builds a screen on one local profile and
 * feeds it through setScripData.
 */
package com.pelvelor.android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvelor.android.R;

import common.AppConstants;
import common.Profile;
import common.ProfileList;
import common.TagData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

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

/**
 * The market watch and market depth against the stand-in feed:
 * the default profile's rows and the index strip with the prices the feed sends, switching
 * profile, paging, the font panel, a row's Commands and its five-level depth; then the column
 * layouts, the rise/fall marks and a new user's empty market watch.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketWatchTest
{
	/**
	 * The cell ids of a row, in the order row returns them: the name, then the top line's three
	 * cells, then the second line's three. The orientation test reads indices 1 to 6 from the
	 * label popup as well.
	 */
	private static final int[] CELLS = {R.id.marketwatch_scrip_row_name, R.id.marketwatch_scrip_row_textleft, R.id.marketwatch_scrip_row_textcenter,
			R.id.marketwatch_scrip_row_textright, R.id.marketwatch_scrip_row1_textleft, R.id.marketwatch_scrip_row1_textcenter, R.id.marketwatch_scrip_row1_textright};
	/**
	 * Every key that any test here pins. The derivatives test takes entries 3 to 6, in this order,
	 * as its four scrips.
	 */
	private static final String[] FIXED = {"500325:0", "3556:0", "3045:EQ:N:0", "35001:1454167800:FUTIDX:0:XX:N:0", "234230:1001:1454772600:FUTCOM:0:XX:0",
			"9001:1001:0", "8001:1:1456587000:FUTCUR:0:XX:0"};

	@After
	public void letPricesMove()
	{
		// Releases each key, whether or not the test just run pinned it.
		for(String l_strKey : FIXED)
		{
			Market.fix(l_strKey, -1);
		}
	}

	@Test
	public void defaultProfileShowsTheFeedsPricesAndTheIndexStrip()
	{
		// 108765 hundredths shows as 1087.65 in row 2. Its +37.80 puts the previous close at
		// 1049.85, the same close the depth test shows, and a price above that close gets the up
		// arrow.
		Market.fix("500325:0", 108765);
		Market.fix("3556:0", 610000);
		ActivityController<MarketWatch> l_objWatch = marketWatch("DEMO", "pass1", 5);
		MarketWatch l_objScreen = l_objWatch.get();
		assertEquals("WATCH1", ((TextView) l_objScreen.findViewById(R.id.marketwatch_profile_btn)).getText().toString());
		// With five scrips a page, DEMO's default profile WATCH1 fills four rows.
		assertEquals(4, rows(l_objScreen).getAdapter().getCount());
		Session.waitFor("BSE RELIANCE's price in its row", () -> row(l_objScreen, 2)[3].equals("1087.65"));
		assertEquals("RELIANCE", row(l_objScreen, 2)[0]);
		assertEquals("+37.80", row(l_objScreen, 2)[6]);
		assertEquals(R.drawable.up, shadowOf(((ImageView) rowView(l_objScreen, 2).findViewById(R.id.marketwatch_scrip_row_arrow_image)).getDrawable()).getCreatedFromResId());
		// Row 1's scrip is not pinned, so the test only waits for its price and left cell to be
		// non-empty.
		Session.waitFor("INFY's price", () -> row(l_objScreen, 1)[3].length() > 0 && row(l_objScreen, 1)[1].length() > 0);
		Session.waitFor("NIFTY in the index strip", () -> Arrays.asList(index(l_objScreen, "NIFTY")).equals(Arrays.asList("NIFTY", "6100.00", "+88.30")));
		for(String l_strIndex : new String[] {"SENSEX", "MCX COMDEX", "SX40"})
		{
			Session.waitFor(l_strIndex + " in the index strip", () -> index(l_objScreen, l_strIndex)[1].length() > 0);
		}
	}

	@Test
	public void profileButtonSwitchesProfileAndItsSubscriptions()
	{
		Market.fix("3045:EQ:N:0", 290010);
		ActivityController<MarketWatch> l_objWatch = marketWatch("DEMO", "pass1", 5);
		MarketWatch l_objScreen = l_objWatch.get();
		// Waits until WATCH1's row subscription exists, then pauses for the grace period, so the
		// deletes the switch sends are not taken as sent before that add.
		Session.waitFor("WATCH1's INFY subscribed", () -> FeedSubscriptions.watched("DEMO", "1594:EQ:N:0", false));
		pause(FeedSubscriptions.GRACE_MILLIS);
		l_objScreen.findViewById(R.id.marketwatch_profile_btn).performClick();
		pick("BANKS");
		assertEquals("BANKS", ((TextView) l_objScreen.findViewById(R.id.marketwatch_profile_btn)).getText().toString());
		// BANKS holds three scrips, and 290010 hundredths shows in row 0 as 2900.10.
		assertEquals(3, rows(l_objScreen).getAdapter().getCount());
		assertEquals("SBIN EQ", row(l_objScreen, 0)[0]);
		Session.waitFor("SBIN's price", () -> row(l_objScreen, 0)[3].equals("2900.10"));
		// The false flag means the row subscription; the depth test passes true for the best-five
		// one.
		Session.waitFor("INFY of WATCH1 unsubscribed", () -> !FeedSubscriptions.watched("DEMO", "1594:EQ:N:0", false));
		Session.waitFor("BANKS' SBI subscribed", () -> FeedSubscriptions.watched("DEMO", "500112:0", false));
	}

	@Test
	public void pageButtonShowsTheNextWindowAndMovesTheSubscriptions()
	{
		// Three scrips a page split WATCH1's four into pages 1 and 2, so page 2 holds one row.
		ActivityController<MarketWatch> l_objWatch = marketWatch("DEMO", "pass1", 3);
		MarketWatch l_objScreen = l_objWatch.get();
		assertEquals(3, rows(l_objScreen).getAdapter().getCount());
		Session.waitFor("page 1's prices", () -> row(l_objScreen, 2)[3].length() > 0);
		pause(FeedSubscriptions.GRACE_MILLIS);
		l_objScreen.findViewById(R.id.marketwatch_pg_btn).performClick();
		assertArrayEquals(new CharSequence[] {"1", "2"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		pick("2");
		assertEquals("2", ((TextView) l_objScreen.findViewById(R.id.marketwatch_pg_btn)).getText().toString());
		assertEquals(1, rows(l_objScreen).getAdapter().getCount());
		assertEquals("NIFTY", row(l_objScreen, 0)[0]);
		Session.waitFor("NIFTY's value in page 2's row", () -> row(l_objScreen, 0)[3].length() > 0);
		// Moving to page 2 drops page 1's subscriptions.
		Session.waitFor("page 1's INFY and BSE RELIANCE unsubscribed",
				() -> !FeedSubscriptions.watched("DEMO", "1594:EQ:N:0", false) && !FeedSubscriptions.watched("DEMO", "500325:0", false));
	}

	@Test
	public void fontPanelSizesTheRowsSavesForTheNextLoginAndResets()
	{
		// In these checks size 16 goes with progress 5 and progress 9 with 20 sp, so size =
		// progress + 11.
		AppConstants.MARKETWATCH_FONT_SIZE = 16;
		MarketWatch l_objScreen = localWatch(2).get();
		SeekBar l_objSeekBar = openFontPanel(l_objScreen);
		assertEquals(5, l_objSeekBar.getProgress());
		drag(l_objSeekBar, 9);
		// getTextSize returns pixels, so the expected 20 sp is converted with the screen's metrics
		// and compared within 0.01.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, l_objScreen.getResources().getDisplayMetrics()),
				((TextView) rowView(l_objScreen, 0).findViewById(R.id.marketwatch_scrip_row_textright)).getTextSize(), 0.01f);
		l_objScreen.fontPopup.getContentView().findViewById(R.id.fontsettings_save_btn).performClick();
		assertFalse(l_objScreen.fontPopup.isShowing());
		// After Session.open the saved size 20 is back in AppConstants, and the reopened panel
		// starts at progress 9.
		Session.open();
		assertEquals(20, AppConstants.MARKETWATCH_FONT_SIZE);
		l_objSeekBar = openFontPanel(l_objScreen);
		assertEquals(9, l_objSeekBar.getProgress());
		// Reset puts 16 back both in AppConstants and in the FONTSIZE preference.
		l_objScreen.fontPopup.getContentView().findViewById(R.id.fontsettings_reset_btn).performClick();
		assertEquals(16, AppConstants.MARKETWATCH_FONT_SIZE);
		assertEquals(16, preferences().getInt("FONTSIZE", 0));
	}

	@Test
	public void commandsOpenMarketDepthWithFiveLevelsUpdatingUntilLeft()
	{
		// Pinned at 104321 hundredths, row 2 shows 1043.21, and against the close of 1049.85 its
		// net change is -6.64.
		Market.fix("500325:0", 104321);
		ActivityController<MarketWatch> l_objWatch = marketWatch("DEMO", "pass1", 5);
		MarketWatch l_objScreen = l_objWatch.get();
		rowView(l_objScreen, 2).performClick();
		AlertDialog l_objCommands = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("RELIANCE", shadowOf(l_objCommands).getTitle().toString());
		assertEquals("Market Depth", shadowOf(l_objCommands).getItems()[0].toString());
		shadowOf(l_objCommands).clickOnItem(0);
		Intent l_objIntent = shadowOf(l_objScreen).getNextStartedActivity();
		assertEquals(MarketDepth.class.getName(), l_objIntent.getComponent().getClassName());
		// The watch is paused before the depth screen is built, as it would be when the depth
		// screen comes to the front.
		l_objWatch.pause();
		ActivityController<MarketDepth> l_objDepth = Robolectric.buildActivity(MarketDepth.class, l_objIntent).setup();
		MarketDepth l_objDepthScreen = l_objDepth.get();
		assertEquals("RELIANCE", text(l_objDepthScreen, R.id.marketdepth_scripname));
		ListView l_objLevels = (ListView) l_objDepthScreen.findViewById(R.id.marketdepth_listview);
		Session.waitFor("the depth's LTP and best five", () -> text(l_objDepthScreen, R.id.marketdepth_ltp).equals("1043.21")
				&& ((TextView) l_objLevels.getAdapter().getView(4, null, l_objLevels).findViewById(R.id.marketdepth_row_BP)).getText().length() > 0);
		assertEquals("1049.85", text(l_objDepthScreen, R.id.marketdepth_close));
		assertEquals("-6.64", text(l_objDepthScreen, R.id.marketdepth_netchange));
		assertEquals(5, l_objLevels.getAdapter().getCount());
		for(int i = 0; i < 5; i++)
		{
			View l_objLevel = l_objLevels.getAdapter().getView(i, null, l_objLevels);
			// Level n bids 52n hundredths under the LTP and asks 52n over it. Level 1 shows
			// 1042.69 and 1043.73; level 5 shows 1040.61 and 1045.81.
			assertEquals("bid of level " + (i + 1), String.format(Locale.ROOT, "%.2f", (104321 - 52 * (i + 1)) / 100.0), ((TextView) l_objLevel.findViewById(R.id.marketdepth_row_BP)).getText().toString());
			assertEquals("ask of level " + (i + 1), String.format(Locale.ROOT, "%.2f", (104321 + 52 * (i + 1)) / 100.0), ((TextView) l_objLevel.findViewById(R.id.marketdepth_row_AP)).getText().toString());
			assertTrue(((TextView) l_objLevel.findViewById(R.id.marketdepth_row_AQ)).getText().length() > 0);
		}
		assertTrue(text(l_objDepthScreen, R.id.marketdepth_tbq).length() > 0 && text(l_objDepthScreen, R.id.marketdepth_lut).matches("\\d\\d:\\d\\d:\\d\\d"));
		// Moving the pin to 105020 shows 1050.20, and the net change against 1049.85 becomes
		// +0.35.
		Market.fix("500325:0", 105020);
		Session.waitFor("the depth's next LTP", () -> text(l_objDepthScreen, R.id.marketdepth_ltp).equals("1050.20"));
		assertEquals("+0.35", text(l_objDepthScreen, R.id.marketdepth_netchange));
		assertTrue(FeedSubscriptions.watched("DEMO", "500325:0", true));
		// The depth's best-five subscription, flagged true, is dropped once the depth screen is
		// paused after the grace period.
		pause(FeedSubscriptions.GRACE_MILLIS);
		l_objDepth.pause();
		Session.waitFor("the best five unsubscribed", () -> !FeedSubscriptions.watched("DEMO", "500325:0", true));
	}

	/** NSE F&O, MCX futures and spot and MCX-SX currency futures: their rows take the feed's prices, and an MCX future's depth its five levels and open interest. */
	@Test
	public void derivativesAndCommoditiesShowTheFeedsPrices()
	{
		// The first three prices are in hundredths; the fourth, 542500, shows with four decimals
		// as 54.2500.
		long[] l_lPrices = {612345, 2950000, 2910050, 542500};
		String[] l_strShown = {"6123.45", "29500.00", "29100.50", "54.2500"};
		ArrayList<TagData> l_objScrips = new ArrayList<TagData>();
		for(int i = 0; i < l_lPrices.length; i++)
		{
			String l_strKey = FIXED[3 + i];
			// Finds each FIXED key in Market.scrips() to get the segment, instrument, decimals and
			// description for its TagData.
			String[] l_strScrip = Market.scrips().stream().filter(r -> r[Market.KEY].equals(l_strKey)).findFirst().get();
			Market.fix(l_strScrip[Market.KEY], l_lPrices[i]);
			TagData l_objTag = new TagData();
			// The third argument has the same key^decimals^description form that localWatch uses.
			l_objTag.ExtractData(l_strScrip[Market.SEG], l_strScrip[Market.INST], l_strScrip[Market.KEY] + "^" + l_strScrip[Market.DECIMALS] + "^" + l_strScrip[Market.DESC]);
			l_objScrips.add(l_objTag);
		}
		preferences().edit().putInt("SCRIPPERPAGE", 5).commit();
		Session.login("DEMO", "pass1");
		// Profile 9 is added after login and made the default, so the screen built next opens it
		// without going through the main menu.
		AppConstants.profilelist.putData("9", new Profile(9, "DERIVS", "MARKETWATCH", l_objScrips));
		AppConstants.DEFUALT_PROFILE_INDEX = 9;
		ActivityController<MarketWatch> l_objWatch = Robolectric.buildActivity(MarketWatch.class).setup();
		MarketWatch l_objScreen = l_objWatch.get();
		for(int i = 0; i < l_strShown.length; i++)
		{
			int l_nRow = i;
			Session.waitFor(l_objScrips.get(i).strScripDesc + "'s price", () -> row(l_objScreen, l_nRow)[3].equals(l_strShown[l_nRow]));
		}
		// Row 1 is the second scrip, shown at 29500.00. Item 0 of its commands opens its depth,
		// and the test waits for the fifth ask level before checking the open interest.
		rowView(l_objScreen, 1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		l_objWatch.pause();
		MarketDepth l_objDepth = Robolectric.buildActivity(MarketDepth.class, shadowOf(l_objScreen).getNextStartedActivity()).setup().get();
		ListView l_objLevels = (ListView) l_objDepth.findViewById(R.id.marketdepth_listview);
		Session.waitFor("GOLD's fifth level", () -> ((TextView) l_objLevels.getAdapter().getView(4, null, l_objLevels).findViewById(R.id.marketdepth_row_AP)).getText().length() > 0);
		assertEquals("29500.00", text(l_objDepth, R.id.marketdepth_ltp));
		assertTrue(text(l_objDepth, R.id.marketdepth_open_interest).length() > 0);
	}

	/** Column layouts 0-3 (Settings' orientation): the orientation button's popup labels and the cells a feed update fills. */
	@Test
	public void orientationsLabelAndFillTheirColumns()
	{
		// The labels expected for each orientation; orientation 3's labels match the Rate1 to
		// Rate6 preferences that localWatch writes.
		String[][] l_strLabels = {{"BP", "AP", "LTP", "BQ", "AQ", "LUT"}, {"High", "Low", "LTP", "Open", "Nt Chg", "LUT"},
				{"BP", "AP", "LTP", "High", "Low", "Nt Chg"}, {"Open", "Bid Qty", "LTP", "Low", "Net Chg", "LUT"}};
		// The cells follow setScripData's arguments: bid qty 100, bid 104900, ask qty 200, ask
		// 105100 and LTP 105000. Next comes 104000, the base of the +10.00 net change, and the
		// last three arguments are open 104500, high 106000 and low 104000.
		String[][] l_strCells = {{"1049.00", "1051.00", "1050.00", "100", "200", "10:30:00"}, {"1060.00", "1040.00", "1050.00", "1045.00", "+10.00", "10:30:00"},
				{"1049.00", "1051.00", "1050.00", "1060.00", "1040.00", "+10.00"}, {"1045.00", "100", "1050.00", "1040.00", "+10.00", "10:30:00"}};
		for(int l_nOrientation = 0; l_nOrientation < 4; l_nOrientation++)
		{
			AppConstants.iOrientation = l_nOrientation;
			ActivityController<MarketWatch> l_objWatch = localWatch(1);
			MarketWatch l_objScreen = l_objWatch.get();
			l_objScreen.findViewById(R.id.marketwatch_orientation_btn).performClick();
			View l_objLabels = l_objScreen.orientationPopup.getContentView();
			String[] l_strShown = new String[6];
			for(int i = 0; i < 6; i++)
			{
				l_strShown[i] = ((TextView) l_objLabels.findViewById(CELLS[i + 1])).getText().toString();
			}
			assertArrayEquals("labels of orientation " + l_nOrientation, l_strLabels[l_nOrientation], l_strShown);
			l_objScreen.setScripData(4, "2885:EQ:N:", 100, 104900, 200, 105100, 105000, 104000, 1016274600, 2, 104500, 106000, 104000);
			Session.idle();
			assertArrayEquals("cells of orientation " + l_nOrientation, l_strCells[l_nOrientation], Arrays.copyOfRange(row(l_objScreen, 0), 1, 7));
			// Each orientation's screen is destroyed before the next localWatch resets the
			// session.
			l_objWatch.pause().stop().destroy();
		}
	}

	/** A rise or fall from the cell's last value colours it blue or red; the arrow compares with the previous close. */
	@Test
	public void risesAndFallsAreMarked()
	{
		// Orientation 2 puts the LTP in the top line's right cell, which is read below.
		AppConstants.iOrientation = 2;
		MarketWatch l_objScreen = localWatch(1).get();
		int[] l_nPrices = {105000, 105500, 105600, 104000, 103000};
		// The close stays at 104500, so the arrow is up for 1050.00, 1055.00 and 1056.00 and down
		// for 1040.00 and 1030.00. The LTP mark compares with the previous update: none at first,
		// blue for the two rises, red for the two falls.
		int[] l_nLtpMark = {0, R.drawable.gradient_blue, R.drawable.gradient_blue, R.drawable.gradient_red, R.drawable.gradient_red};
		int[] l_nArrow = {R.drawable.up, R.drawable.up, R.drawable.up, R.drawable.down, R.drawable.down};
		for(int i = 0; i < l_nPrices.length; i++)
		{
			l_objScreen.setScripData(4, "2885:EQ:N:", 100, l_nPrices[i] - 100, 200, l_nPrices[i] + 100, l_nPrices[i], 104500, 1016274600, 2, 104500, 106000, 103000);
			Session.idle();
			View l_objRow = rowView(l_objScreen, 0);
			TextView l_objLtp = (TextView) l_objRow.findViewById(R.id.marketwatch_scrip_row_textright);
			assertEquals(String.format(Locale.ROOT, "%.2f", l_nPrices[i] / 100.0), l_objLtp.getText().toString());
			// A missing background counts as 0, which is the expected mark of the first update.
			assertEquals("mark of update " + i, l_nLtpMark[i], l_objLtp.getBackground() == null ? 0 : shadowOf(l_objLtp.getBackground()).getCreatedFromResId());
			assertEquals("arrow of update " + i, l_nArrow[i], shadowOf(((ImageView) l_objRow.findViewById(R.id.marketwatch_scrip_row_arrow_image)).getDrawable()).getCreatedFromResId());
		}
	}

	/** With no profile the screen says so, and its orientation, font and add buttons do not crash it. */
	@Test
	public void newUsersEmptyMarketWatchSurvivesItsButtons()
	{
		// NEWBIE has no Market Watch profile, and the screen reports this with a toast.
		Session.login("NEWBIE", "pass3");
		AppConstants.iOrientation = 3;
		ActivityController<MarketWatch> l_objWatch = Robolectric.buildActivity(MarketWatch.class).setup();
		MarketWatch l_objScreen = l_objWatch.get();
		assertEquals("Please create a profile for Market Watch", ShadowToast.getTextOfLatestToast());
		l_objScreen.findViewById(R.id.marketwatch_orientation_btn).performClick();
		assertTrue(l_objScreen.orientationPopup.isShowing());
		SeekBar l_objSeekBar = openFontPanel(l_objScreen);
		drag(l_objSeekBar, 3);
		// Reset still puts back 16 after a drag, even with no rows on screen.
		l_objScreen.fontPopup.getContentView().findViewById(R.id.fontsettings_reset_btn).performClick();
		assertEquals(16, AppConstants.MARKETWATCH_FONT_SIZE);
		l_objScreen.findViewById(R.id.marketwatch_add_btn).performClick();
		assertEquals(AddScrips.class.getName(), shadowOf(l_objScreen).getNextStartedActivity().getComponent().getClassName());
		// Pausing and resuming the empty screen must not finish it.
		l_objWatch.pause().resume();
		assertFalse(l_objScreen.isFinishing());
	}

	/** Logs in with that many scrips a page (Settings' SCRIPPERPAGE), taps Market Watch in the main menu and starts the market watch. */
	private static ActivityController<MarketWatch> marketWatch(String f_strUser, String f_strPassword, int f_nPerPage)
	{
		// SCRIPPERPAGE is written before the login and before the screen starts.
		preferences().edit().putInt("SCRIPPERPAGE", f_nPerPage).commit();
		MainMenu l_objMenu = Session.login(f_strUser, f_strPassword);
		l_objMenu.showFromMenu(R.drawable.market_watch);
		ActivityController<MarketWatch> l_objWatch = Robolectric.buildActivity(MarketWatch.class, shadowOf(l_objMenu).getNextStartedActivity()).setup();
		// Lets work the screen posted while starting run before the test reads the screen.
		Session.idle();
		return l_objWatch;
	}

	/** A market watch on one local profile of f_nScrips NSE scrips (RELIANCE first), without a feed. */
	private static ActivityController<MarketWatch> localWatch(int f_nScrips)
	{
		// Resets the session and replaces the profile list, so only profile 7 exists. The page
		// size is set directly in AppConstants, not through preferences.
		Session.reset();
		AppConstants.iNoOfScripsPerPageInMW = 5;
		ArrayList<TagData> l_objScrips = new ArrayList<TagData>();
		String[] l_strKeys = {"2885:EQ:N:0^2^RELIANCE*EQ", "1594:EQ:N:0^2^INFY*EQ"};
		// f_nScrips can be at most 2, the number of keys given below.
		for(int i = 0; i < f_nScrips; i++)
		{
			TagData l_objTag = new TagData();
			// Segment "4" and instrument "1", with the key^decimals^description text, here with
			// two decimals.
			l_objTag.ExtractData("4", "1", l_strKeys[i]);
			l_objScrips.add(l_objTag);
		}
		AppConstants.profilelist = new ProfileList();
		AppConstants.profilelist.putData("7", new Profile(7, "LOCAL", "MARKETWATCH", l_objScrips));
		AppConstants.DEFUALT_PROFILE_INDEX = 7;
		// The column names for the six cells, matching orientation 3's labels.
		preferences().edit().putString("Rate1", "Open").putString("Rate2", "Bid Qty").putString("Rate3", "LTP").putString("Rate4", "Low")
				.putString("Rate5", "Net Chg").putString("Rate6", "LUT").commit();
		return Robolectric.buildActivity(MarketWatch.class).setup();
	}

	private static SeekBar openFontPanel(MarketWatch f_objScreen)
	{
		f_objScreen.findViewById(R.id.marketwatch_font_btn).performClick();
		// Checks that the popup really opened before its seek bar is read from it.
		assertTrue(f_objScreen.fontPopup.isShowing());
		return (SeekBar) f_objScreen.fontPopup.getContentView().findViewById(R.id.fontsettings_seekbar);
	}

	/** Moves the seek bar as a finger would. */
	private static void drag(SeekBar f_objSeekBar, int f_nProgress)
	{
		// setProgress moves the bar, and the listener is then called with fromUser true so the
		// screen treats the change as a user's drag.
		f_objSeekBar.setProgress(f_nProgress);
		shadowOf(f_objSeekBar).getOnSeekBarChangeListener().onProgressChanged(f_objSeekBar, f_nProgress, true);
	}

	/** Picks the item with that text in the latest list dialog. */
	private static void pick(String f_strItem)
	{
		AlertDialog l_objDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(l_objDialog);
		// Items are matched with equals against the dialog's item texts, and Session.idle follows
		// the click.
		shadowOf(l_objDialog).clickOnItem(Arrays.asList(shadowOf(l_objDialog).getItems()).indexOf(f_strItem));
		Session.idle();
	}

	private static ListView rows(MarketWatch f_objScreen)
	{
		return (ListView) f_objScreen.findViewById(R.id.marketwatch_scrip_listview);
	}

	private static View rowView(MarketWatch f_objScreen, int f_nRow)
	{
		// Each call inflates the row afresh with no convertView, so the view matches the adapter's
		// current data.
		return rows(f_objScreen).getAdapter().getView(f_nRow, null, rows(f_objScreen));
	}

	/** A row's texts: name, then the top line's left, centre, right cells and the second line's. */
	private static String[] row(MarketWatch f_objScreen, int f_nRow)
	{
		View l_objRow = rowView(f_objScreen, f_nRow);
		String[] l_strTexts = new String[CELLS.length];
		for(int i = 0; i < CELLS.length; i++)
		{
			l_strTexts[i] = ((TextView) l_objRow.findViewById(CELLS[i])).getText().toString();
		}
		return l_strTexts;
	}

	/** The index strip's row of that index: name, value, change. */
	private static String[] index(MarketWatch f_objScreen, String f_strName)
	{
		ListView l_objStrip = (ListView) f_objScreen.findViewById(R.id.marketwatch_index_listview);
		for(int i = 0; i < l_objStrip.getAdapter().getCount(); i++)
		{
			ViewGroup l_objRow = (ViewGroup) l_objStrip.getAdapter().getView(i, null, l_objStrip);
			// A strip row's first three children are taken as the name, the value and the change.
			String[] l_strTexts = {((TextView) l_objRow.getChildAt(0)).getText().toString(), ((TextView) l_objRow.getChildAt(1)).getText().toString(),
					((TextView) l_objRow.getChildAt(2)).getText().toString()};
			if(l_strTexts[0].equals(f_strName))
			{
				return l_strTexts;
			}
		}
		// An index not yet in the strip gives an empty value and change, so waits keep polling
		// instead of failing on null.
		return new String[] {f_strName, "", ""};
	}

	private static String text(MarketDepth f_objScreen, int f_nId)
	{
		return ((TextView) f_objScreen.findViewById(f_nId)).getText().toString();
	}

	private static android.content.SharedPreferences preferences()
	{
		// The preference file into which the tests write SCRIPPERPAGE and the Rate columns, and
		// from which they read FONTSIZE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MVMPreferences", Context.MODE_PRIVATE);
	}

	/** Lets the stand-in take the deletes that follow as deletes, not as ones sent before the adds just made. */
	private static void pause(long f_lMillis)
	{
		try
		{
			// Callers sleep for FeedSubscriptions.GRACE_MILLIS, between awaiting an add and
			// triggering the matching delete.
			Thread.sleep(f_lMillis);
		}
		catch(InterruptedException e)
		{
			// Rethrown unchecked, so the test methods need no throws clause.
			throw new IllegalStateException(e);
		}
	}
}
