/*
 * Each test pins RELIANCE's price, logs in as DEMO and posts a buy of 10 at 1000. It then opens
 * Portfolio1 from the main menu and waits for its list. Tests drive Buy, Sell, Details and Remove
 * through the first row's command dialog and the entry dialog, then check the toasts, the total
 * label and the row texts. Server state is cross-checked by posting to its pages directly. Because
 * the price is pinned at 110000, the LTP reads 1100.00, and the opening holding's P/L is 10 ×
 * (1100 − 1000) = 1000.
 */
package com.pelvelor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelor.android.R;

import common.AppConstants;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Market;

/** Portfolio1 against the stand-in's per-user holdings. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioTest
{
	/**
	 * Names RELIANCE's scrip at the start of a transaction body, before the quantity and price
	 * fields.
	 */
	static final String RELIANCE = "1=4|29=1|28=2885:EQ:N:0";

	private MainMenu m_objMenu;
	private Portfolio1 m_objScreen;
	private ListView m_objList;
	private TextView m_objTotal;

	@Before
	public void setUp() throws Exception
	{
		Market.fix("2885:EQ:N:0", 110000);
		m_objMenu = Session.login("DEMO", "pass1");
		// The buy is recorded before the screen opens, so the list starts with one holding.
		post("AddRemovePMSTransaction.aspx", RELIANCE + "|2=10|3=1000|45=1");
		m_objScreen = open(m_objMenu, R.drawable.portfolio, Portfolio1.class);
		m_objList = m_objScreen.findViewById(R.id.portfolio1List);
		m_objTotal = m_objScreen.findViewById(R.id.portfolio1_lbltotalvalue);
		// The adapter is set only once the holdings arrive.
		Session.waitFor("the holdings", () -> m_objList.getAdapter() != null);
	}

	@After
	public void tearDown()
	{
		Market.fix("2885:EQ:N:0", -1);
	}

	/** Starts the screen a main-menu icon opens. */
	static <T extends Activity> T open(MainMenu f_objMenu, int f_nIcon, Class<T> f_objScreen)
	{
		f_objMenu.showFromMenu(f_nIcon);
		Intent l_objIntent = shadowOf(f_objMenu).getNextStartedActivity();
		// The assertion fails if the icon opens a different screen.
		assertEquals(f_objScreen.getName(), l_objIntent.getComponent().getClassName());
		return Robolectric.buildActivity(f_objScreen, l_objIntent).setup().get();
	}

	/** Posts "67=user|4=session|5=1|" + body to a stand-in page and returns its reply. */
	static String post(String f_strPage, String f_strBody) throws Exception
	{
		HttpURLConnection l_objConn = (HttpURLConnection) new URL(AppConstants.strWebServer + "/" + f_strPage).openConnection();
		l_objConn.setDoOutput(true);
		// The body is prefixed with the current user and session, so post needs a completed login.
		// The whole reply is read as UTF-8.
		l_objConn.getOutputStream().write(("67=" + AppConstants.strUserId + "|4=" + AppConstants.strSessionId + "|5=1|" + f_strBody).getBytes(StandardCharsets.UTF_8));
		return new String(l_objConn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The texts of those views in a row of a list, joined by '|'. */
	static String row(ListView f_objList, int f_nRow, int... f_nIds)
	{
		// A fresh view is built for the row. Any field that is not visible prints as "-".
		View l_objRow = f_objList.getAdapter().getView(f_nRow, null, f_objList);
		StringBuilder l_objTexts = new StringBuilder();
		for(int l_nId : f_nIds)
		{
			TextView l_objText = l_objRow.findViewById(l_nId);
			l_objTexts.append(l_objTexts.length() == 0 ? "" : "|").append(l_objText.getVisibility() == View.VISIBLE ? l_objText.getText() : "-");
		}
		return l_objTexts.toString();
	}

	/** Taps a row and picks Buy (0), Sell (1), Details (2) or Remove (3). */
	private void command(int f_nItem)
	{
		// Only row 0 is ever tapped, which opens its command dialog.
		m_objList.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(f_nItem);
	}

	/** Fills the Buy/Sell dialog and presses OK. */
	static void enter(Dialog f_objEntry, String f_strQty, String f_strPrice)
	{
		((TextView) f_objEntry.findViewById(R.id.portfolio_entry_dialog1_qty)).setText(f_strQty);
		((TextView) f_objEntry.findViewById(R.id.portfolio_entry_dialog1_price)).setText(f_strPrice);
		f_objEntry.findViewById(R.id.portfolio_entry_dialog1_ok).performClick();
	}

	private String holding()
	{
		return row(m_objList, 0, R.id.portfolio_row1_scripname, R.id.portfolio_row1_ltp, R.id.portfolio_row1_profitloss);
	}

	@Test
	public void listsHoldingsWithLtpProfitAndTotal()
	{
		assertEquals(1, m_objList.getAdapter().getCount());
		assertEquals("RELIANCE EQ|1100.00|1000.00", holding());
		assertEquals("Total P/L: 1000.00", m_objTotal.getText().toString());
	}

	@Test
	public void aTotalThatCarriesItemsStillListsTheRows() throws Exception
	{
		// The reply is handled on its own thread, as the feed would handle it. Its total comes
		// with items attached, and the row must still show the 900.00.
		Thread l_objReply = new Thread(() -> AppConstants.process.ProcessHTTPResponse(new StringBuffer("40|36=1|900.00_4$1$2885:EQ:N:0|1^&x^RELIANCE EQ^1100.00^900.00")));
		l_objReply.start();
		l_objReply.join(5000);
		Session.waitFor("the total of that reply", () -> m_objTotal.getText().toString().equals("Total P/L: 900.00"));
		assertEquals("RELIANCE EQ|1100.00|900.00", holding());
	}

	@Test
	public void buyIsRecordedAndTheListRefreshed() throws Exception
	{
		command(0);
		enter(ShadowDialog.getLatestDialog(), "5", "1050");
		// 10 bought at 1000 plus 5 bought at 1050, against 1100, gives 10×100 + 5×50 = 1250.
		Session.waitFor("the refreshed total", () -> m_objTotal.getText().toString().equals("Total P/L: 1250.00"));
		assertEquals("BUY of 5 RELIANCE EQ recorded", ShadowToast.getTextOfLatestToast());
		assertEquals(1, m_objList.getAdapter().getCount());
		assertEquals("RELIANCE EQ|1100.00|1250.00", holding());
	}

	@Test
	public void buyWithThreeScripsHeldRefreshesTheList() throws Exception
	{
		post("AddRemovePMSTransaction.aspx", "1=4|29=1|28=1594:EQ:N:0|2=3|3=3000|45=1");
		post("AddRemovePMSTransaction.aspx", "1=4|29=1|28=11536:EQ:N:0|2=2|3=1100|45=1");
		command(0);
		enter(ShadowDialog.getLatestDialog(), "5", "1050");
		// With three scrips held, a buy must refresh the list to three rows.
		Session.waitFor("the three holdings", () -> m_objList.getAdapter().getCount() == 3);
		assertEquals("BUY of 5 RELIANCE EQ recorded", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sellIsSentNegativeAndShownInDetails() throws Exception
	{
		command(1);
		enter(ShadowDialog.getLatestDialog(), "4", "1200");
		// With 6 still held, 6×100, plus 4 sold at 200 over cost, 4×200, gives 1400.
		Session.waitFor("the refreshed total", () -> m_objTotal.getText().toString().equals("Total P/L: 1400.00"));
		assertEquals("SELL of 4 RELIANCE EQ recorded", ShadowToast.getTextOfLatestToast());

		command(2);
		Intent l_objDetails = shadowOf(m_objScreen).getNextStartedActivity();
		Detaildialog l_objDialog = Robolectric.buildActivity(Detaildialog.class, l_objDetails).setup().get();
		ListView l_objTxns = l_objDialog.findViewById(R.id.portfolio2List);
		assertEquals("RELIANCE EQ", ((TextView) l_objDialog.findViewById(R.id.portfolioscripname)).getText().toString());
		assertEquals(2, l_objTxns.getAdapter().getCount());
		assertEquals("BUY|10|1000", row(l_objTxns, 0, R.id.buysell, R.id.quantity, R.id.price));
		// The sale is stored with a negative quantity and a negative price.
		assertEquals("SELL|-4|-1200", row(l_objTxns, 1, R.id.buysell, R.id.quantity, R.id.price));
	}

	@Test
	public void sellOfMoreThanIsHeldIsRefused() throws Exception
	{
		command(1);
		// 11 is more than the 10 held, so the sale is refused locally and the dialog stays open.
		enter(ShadowDialog.getLatestDialog(), "11", "1200");
		assertEquals("Sell Qty can not exceed holding Qty", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void removeAfterYesEmptiesThePortfolio() throws Exception
	{
		command(3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// An empty portfolio leaves the adapter null.
		Session.waitFor("the emptied list", () -> m_objList.getAdapter() == null);
		assertEquals("Total P/L: 0.00", m_objTotal.getText().toString());
		// The server also reports no holdings.
		assertTrue(post("PortfolioTransaction.aspx", "").startsWith("40|36=0|"));
	}

	@Test
	public void entryRefusesZeroATypedMinusAndText() throws Exception
	{
		command(0);
		enter(ShadowDialog.getLatestDialog(), "0", "1000");
		assertEquals("Qty and Price can not be zero", ShadowToast.getTextOfLatestToast());
		enter(ShadowDialog.getLatestDialog(), "5", "-1000");
		assertEquals("Please Enter Proper Values", ShadowToast.getTextOfLatestToast());
		enter(ShadowDialog.getLatestDialog(), "5", "");
		assertEquals("Enter proper value for Qty and Price", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// None of the three refused entries reached the server, so the holding is unchanged.
		assertTrue(post("PortfolioTransaction.aspx", "").endsWith("^RELIANCE EQ^1100.00^1000.00"));
	}

	@Test
	public void marketWatchCommandAddsAScripButRefusesAnIndex() throws Exception
	{
		m_objMenu.showFromMenu(R.drawable.market_watch);
		ActivityController<MarketWatch> l_objController = Robolectric.buildActivity(MarketWatch.class, shadowOf(m_objMenu).getNextStartedActivity()).setup();
		MarketWatch l_objWatch = l_objController.get();
		ListView l_objRows = l_objWatch.findViewById(R.id.marketwatch_scrip_listview);
		// WATCH1 has four rows. Row 3 is an index and row 1 is INFY. Command 4 adds a row to the
		// portfolio.
		Session.waitFor("WATCH1's four rows", () -> l_objRows.getAdapter() != null && l_objRows.getAdapter().getCount() == 4);
		l_objRows.getAdapter().getView(3, null, l_objRows).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		assertEquals("Index cannot be added to PMS", ShadowToast.getTextOfLatestToast());
		l_objRows.getAdapter().getView(1, null, l_objRows).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		Dialog l_objEntry = ShadowDialog.getLatestDialog();
		// The name field joins its parts with '*', so it is normalised before comparing.
		assertEquals("INFY EQ", ((TextView) l_objEntry.findViewById(R.id.portfolio_entry_dialog1_scripname)).getText().toString().replace('*', ' '));
		enter(l_objEntry, "3", "3000");
		assertEquals("Added Successfully", ShadowToast.getTextOfLatestToast());
		Session.waitFor("INFY in the portfolio", () -> m_objList.getAdapter().getCount() == 2);
		// The server now lists INFY's scrip.
		assertTrue(post("PortfolioTransaction.aspx", "").contains("&4$1$1594:EQ:N:0$"));
		// Gone with its window, or a later test's frames would draw it from that test's indices.
		l_objController.pause().stop().destroy();
	}

	/** Portfolio1's Add: AddScrips in portfolio mode looks up one scrip, which is added with quantity and price. */
	private AddScrips addScrips(String f_strSymbol, int f_nRows)
	{
		m_objScreen.findViewById(R.id.portfolio1_btnadd).performClick();
		// The Add button starts AddScrips in portfolio mode. Exchange, instrument and search are
		// picked, and the search must give exactly f_nRows rows.
		AddScrips l_objAdd = ProfilesTest.open(m_objScreen, AddScrips.class);
		ProfilesTest.pick(l_objAdd, R.id.addscrips_exch_btn, "NSE");
		ProfilesTest.pick(l_objAdd, R.id.addscrips_inst_btn, "EQUITY");
		ProfilesTest.search(l_objAdd, f_strSymbol);
		ProfilesTest.rows(l_objAdd, f_nRows);
		return l_objAdd;
	}

	@Test
	public void addLooksUpOneScripAndAddsIt() throws Exception
	{
		AddScrips l_objAdd = addScrips("TCS", 1);
		// The profile button is hidden in portfolio mode.
		assertEquals(View.GONE, l_objAdd.findViewById(R.id.addscrips_profile_btn).getVisibility());
		ProfilesTest.tick(l_objAdd, 0);
		l_objAdd.findViewById(R.id.addscrip_portfolio_btn).performClick();
		enter(ShadowDialog.getLatestDialog(), "2", "1100");
		assertEquals("Scrip Added Successfully", ShadowToast.getTextOfLatestToast());
		Session.waitFor("TCS in the portfolio", () -> m_objList.getAdapter().getCount() == 2);
		assertTrue(row(m_objList, 1, R.id.portfolio_row1_scripname).equals("TCS EQ"));
	}

	@Test
	@Config(qualifiers = "w320dp-h300dp")
	public void pickAfterScrollingTheLookupMovesTheMark() throws Exception
	{
		// The screen is only 300dp tall, so of the five rows found, only some are laid out at a
		// time.
		AddScrips l_objAdd = addScrips("EQ", 5);
		ListView l_objRows = l_objAdd.findViewById(R.id.profile_listview);
		l_objRows.setSelection(4);
		Session.idle();
		ProfilesTest.tick(l_objAdd, 4);
		l_objRows.setSelection(0);
		Session.idle();
		// After scrolling back, row 4's view is no longer among the laid-out children, so the
		// marks are read from freshly built views.
		assertTrue(l_objRows.getChildCount() <= 4);
		ProfilesTest.tick(l_objAdd, 0);
		// Ticking row 0 marks it and clears row 4.
		assertEquals(R.drawable.isselected, mark(l_objRows, 0));
		assertEquals(R.drawable.notselected, mark(l_objRows, 4));
		l_objAdd.findViewById(R.id.addscrip_portfolio_btn).performClick();
		// The entry dialog names the scrip in row 0.
		assertEquals("RELIANCE*EQ", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.portfolio_entry_dialog1_scripname)).getText().toString());
	}

	private static int mark(ListView f_objRows, int f_nRow)
	{
		// Returns the drawable resource that the row's select image was created from.
		ImageView l_objMark = f_objRows.getAdapter().getView(f_nRow, null, f_objRows).findViewById(R.id.chk_listview_select_image);
		return shadowOf(l_objMark.getDrawable()).getCreatedFromResId();
	}
}
