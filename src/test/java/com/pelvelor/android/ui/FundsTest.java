/*
 * Robolectric tests of the mutual fund, IPO and insurance screens against the stub's data. They
 * cover two-field search dialogs, page pickers, tapping a row to expand its details, adding a
 * scheme to the portfolio, and the insurance privilege. Each test logs in as DEMO first and
 * borrows open, row, post and enter from PortfolioTest. Lists fill asynchronously, so every check
 * on rows goes through assertRows or Session.waitFor.
 */
package com.pelvelor.android.ui;

import static com.pelvelor.android.ui.PortfolioTest.open;
import static com.pelvelor.android.ui.PortfolioTest.post;
import static com.pelvelor.android.ui.PortfolioTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelor.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Mutual funds, IPO and insurance against the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class FundsTest
{
	private MainMenu m_objMenu;

	@Before
	public void setUp()
	{
		m_objMenu = Session.login("DEMO", "pass1");
	}

	/** Picks an item of the list dialog a button opens. */
	private static void pick(Activity f_objScreen, int f_nButton, int f_nItem)
	{
		f_objScreen.findViewById(f_nButton).performClick();
		// Clicks by position, so the item numbers used in the tests follow each picker's item
		// order.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(f_nItem);
	}

	/** Fills the two fields of the open search dialog and presses Search. */
	private static void search(String f_strFirst, String f_strSecond)
	{
		AlertDialog l_objDialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) l_objDialog.findViewById(R.id.edttxt1)).setText(f_strFirst);
		((TextView) l_objDialog.findViewById(R.id.edttxt2)).setText(f_strSecond);
		// The positive button runs the search. The dialog must be the latest one shown.
		l_objDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Waits for the reply's rows: as many as given, the first and last named as given ("first|last"); the last page may have as many. */
	private static void assertRows(String f_strFirstAndLast, ListView f_objList, int f_nCount)
	{
		// Polls until the list has exactly f_nCount rows and the first and last names match. With
		// one row both names come from row 0, as in "X|X".
		Session.waitFor(f_nCount + " rows " + f_strFirstAndLast, () -> f_objList.getAdapter() != null && f_objList.getAdapter().getCount() == f_nCount
				&& f_strFirstAndLast.equals(row(f_objList, 0, R.id.list_row_name) + "|" + row(f_objList, f_nCount - 1, R.id.list_row_name)));
	}

	private static String text(Activity f_objScreen, int f_nId)
	{
		return ((TextView) f_objScreen.findViewById(f_nId)).getText().toString();
	}

	/** Opens the mutual funds and searches every NAV: five rows on the first page. */
	private MutualFunds searchAll()
	{
		MutualFunds l_objScreen = open(m_objMenu, R.drawable.mutual_fund, MutualFunds.class);
		l_objScreen.findViewById(R.id.ipo_btn_search).performClick();
		search("", "");
		// The first page of every NAV scheme has 5 rows.
		assertRows("HDFC Top 100 Fund - Growth|SBI Bluechip Fund - Growth", l_objScreen.findViewById(R.id.ipolist), 5);
		return l_objScreen;
	}

	@Test
	public void navSearchPagesAndExpandsARow() throws Exception
	{
		MutualFunds l_objScreen = searchAll();
		ListView l_objList = l_objScreen.findViewById(R.id.ipolist);
		// Item 2 is page 3, which holds the last 2 schemes.
		pick(l_objScreen, R.id.ipo_pg_button, 2);
		assertRows("Axis Long Term Equity Fund - Growth|Axis Long Term Equity Fund - Dividend", l_objList, 2);
		assertEquals("3", text(l_objScreen, R.id.ipo_pg_button));
		// A collapsed row shows "-" as its details until it is tapped.
		assertEquals("-", row(l_objList, 0, R.id.list_row_details));
		l_objList.performItemClick(null, 0, 0);
		assertEquals("SchemeType: Open Ended\nSchemeCategory: ELSS\nCurrent NAV: 82.66\nDate: 05-01-2024", row(l_objList, 0, R.id.list_row_details));
		l_objScreen.findViewById(R.id.ipo_btn_search).performClick();
		search("hdfc", "growth");
		// "hdfc" and "growth" match names in other cases, so the search ignores case in both
		// fields.
		assertRows("HDFC Top 100 Fund - Growth|HDFC Liquid Fund - Growth", l_objList, 3);
	}

	@Test
	public void aNewSearchForgetsTheSelectedRow() throws Exception
	{
		MutualFunds l_objScreen = searchAll();
		ListView l_objList = l_objScreen.findViewById(R.id.ipolist);
		// Selects row 4 so the next search can show that a new result list drops the selection.
		l_objList.performItemClick(null, 4, 4);
		l_objScreen.findViewById(R.id.ipo_btn_search).performClick();
		search("Liquid", "");
		assertRows("HDFC Liquid Fund - Growth|HDFC Liquid Fund - Growth", l_objList, 1);
		l_objScreen.findViewById(R.id.ipo_addtopms_button).performClick();
		// With no row selected, adding to PMS is refused with this toast.
		assertEquals("Select a record to add to PMS", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newFundsAndAumReports() throws Exception
	{
		MutualFunds l_objScreen = open(m_objMenu, R.drawable.mutual_fund, MutualFunds.class);
		ListView l_objList = l_objScreen.findViewById(R.id.ipolist);
		pick(l_objScreen, R.id.ipo_btn_type, 1);
		// Type 1 lists new funds, which can't be added to the portfolio, so the button is hidden.
		assertEquals(View.GONE, l_objScreen.findViewById(R.id.ipo_addtopms_button).getVisibility());
		l_objScreen.findViewById(R.id.ipo_btn_search).performClick();
		// For this type the search runs without a dialog, so the rows arrive directly.
		assertRows("ABC Flexi Cap Fund|Kotak Fixed Maturity Plan Series 310", l_objList, 3);
		pick(l_objScreen, R.id.ipo_btn_type, 2);
		l_objScreen.findViewById(R.id.ipo_btn_search).performClick();
		// The AUM dialog's second field takes a month in the form shown, such as Dec-2023.
		assertEquals("Date (MMM-yyyy eg.Jan-2010)", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtvw2)).getText().toString());
		search("mutual", "Dec-2023");
		assertRows("HDFC Mutual Fund|Axis Mutual Fund", l_objList, 4);
		l_objList.performItemClick(null, 1, 1);
		assertEquals("AUM-Month: Dec-2023\nAvgExFundOfFunds: 820114.60 Lakhs\nAvgFundOfFunds: 2310.75 Lakhs", row(l_objList, 1, R.id.list_row_details));
	}

	@Test
	public void reopenedAfterAumANavSearchIsReadAsNav() throws Exception
	{
		// This first screen is built directly, set to AUM (type 2) and destroyed. The next one,
		// opened from the menu, must still search NAV, so the choice doesn't carry over.
		ActivityController<MutualFunds> l_objFirst = Robolectric.buildActivity(MutualFunds.class).setup();
		pick(l_objFirst.get(), R.id.ipo_btn_type, 2);
		l_objFirst.pause().stop().destroy();
		MutualFunds l_objScreen = open(m_objMenu, R.drawable.mutual_fund, MutualFunds.class);
		ListView l_objList = l_objScreen.findViewById(R.id.ipolist);
		l_objScreen.findViewById(R.id.ipo_btn_search).performClick();
		search("Liquid", "");
		assertRows("HDFC Liquid Fund - Growth|HDFC Liquid Fund - Growth", l_objList, 1);
		l_objList.performItemClick(null, 0, 0);
		// The details take the NAV layout, which confirms the search was read as NAV.
		assertTrue(row(l_objList, 0, R.id.list_row_details).startsWith("SchemeType: Open Ended\nSchemeCategory: Debt"));
	}

	@Test
	public void navSchemeAddedToPortfolioAsSell() throws Exception
	{
		MutualFunds l_objScreen = open(m_objMenu, R.drawable.mutual_fund, MutualFunds.class);
		ListView l_objList = l_objScreen.findViewById(R.id.ipolist);
		l_objScreen.findViewById(R.id.ipo_btn_search).performClick();
		search("Bluechip", "Growth");
		Session.waitFor("the one row found", () -> l_objList.getAdapter() != null && l_objList.getAdapter().getCount() == 1);
		l_objList.performItemClick(null, 0, 0);
		l_objScreen.findViewById(R.id.ipo_addtopms_button).performClick();
		Dialog l_objEntry = ShadowDialog.getLatestDialog();
		Button l_objTrans = l_objEntry.findViewById(R.id.btntrans);
		// NAV schemes show a BUY/SELL button in the entry dialog, and item 1 of its picker is
		// SELL.
		assertEquals(View.VISIBLE, l_objTrans.getVisibility());
		l_objTrans.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("SELL", l_objTrans.getText().toString());
		PortfolioTest.enter(l_objEntry, "2", "80");
		assertEquals("Added Successfully", ShadowToast.getTextOfLatestToast());
		Session.waitFor("the transaction", () -> {
			try
			{
				// Polls the stub's portfolio transactions until the new one appears.
				return post("PortfolioTransaction.aspx", "").contains("28$1$103504$");
			}
			catch(Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
		// The SELL is stored with quantity -2 and price -80 from the entered 2 and 80.
		assertTrue(post("PortfolioTransaction.aspx", "").matches(".*\\$-2\\$-80\\$\\d+\\^SBI Bluechip Fund - Growth\\^75\\.10\\^9\\.80"));
	}

	@Test
	public void ipoByStatusPagedAndExpanded() throws Exception
	{
		IPO l_objScreen = open(m_objMenu, R.drawable.ipo, IPO.class);
		ListView l_objList = l_objScreen.findViewById(R.id.ipolist);
		// IPO opens on the Open status with 3 rows, and has neither search nor add-to-PMS.
		assertRows("ABC Ltd|Konkan Logistics Ltd", l_objList, 3);
		assertEquals("Open", text(l_objScreen, R.id.ipo_header));
		assertEquals(View.GONE, l_objScreen.findViewById(R.id.ipo_btn_search).getVisibility());
		assertEquals(View.GONE, l_objScreen.findViewById(R.id.ipo_addtopms_button).getVisibility());
		// Type 2 switches to Close, which changes the header and the rows.
		pick(l_objScreen, R.id.ipo_btn_type, 2);
		assertRows("Vindhya Cables Ltd|Kaveri Microfinance Ltd", l_objList, 5);
		assertEquals("Close", text(l_objScreen, R.id.ipo_header));
		// Item 1 is page 2, which holds 2 rows.
		pick(l_objScreen, R.id.ipo_pg_button, 1);
		assertRows("Satpura Forgings Ltd|Godavari Jewels Ltd", l_objList, 2);
		l_objList.performItemClick(null, 1, 1);
		assertEquals("Open Date: 19-12-2023\nClose Date: 21-12-2023\nOffer Price: 95-100\nList Price: 100\nIssue Size(Rs/cr): 100", row(l_objList, 1, R.id.list_row_details));
		pick(l_objScreen, R.id.ipo_btn_type, 1);
		assertRows("XYZ Ltd|Sahyadri Foods Ltd", l_objList, 3);
	}

	@Test
	public void insuranceSearchPagesAndExpands() throws Exception
	{
		Insurance l_objScreen = open(m_objMenu, R.drawable.insurance, Insurance.class);
		ListView l_objList = l_objScreen.findViewById(R.id.insurance_listview);
		// The insurance screen opens with its search dialog already showing, so no button is
		// clicked first.
		search("", "");
		assertRows("LIC Market Plus|HDFC ProGrowth", l_objList, 5);
		assertEquals("1", text(l_objScreen, R.id.insurance_Pg_button));
		// Item 2 is page 3, with 2 rows after the 5 on page 1.
		pick(l_objScreen, R.id.insurance_Pg_button, 2);
		assertRows("SBI Life Smart Wealth|Bajaj Allianz Future Gain", l_objList, 2);
		l_objList.performItemClick(null, 1, 1);
		assertEquals("Policy Plan: Growth\nFund Name: Equity Growth Fund\nCurrent NAV: 55.26\nDate: 05-01-2024", row(l_objList, 1, R.id.list_row_details));
		l_objScreen.findViewById(R.id.insurance_search_button).performClick();
		search("lic", "growth");
		assertRows("LIC Market Plus|LIC Wealth Plus", l_objList, 2);
		// The new search cleared the selection, so adding is refused.
		l_objScreen.findViewById(R.id.insurance_addtopms_button).performClick();
		assertEquals("Select a record to add to PMS", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void insuranceNeedsItsPrivilege()
	{
		// PLAIN lacks the insurance privilege: it gets a toast and no activity is started.
		MainMenu l_objMenu = Session.login("PLAIN", "pass2");
		l_objMenu.showFromMenu(R.drawable.insurance);
		assertEquals("Access denied", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(l_objMenu).getNextStartedActivity());
	}

	@Test
	public void insurancePlanAddedGetsTheServersAnswerAfterPortfolioClosed() throws Exception
	{
		// A Portfolio1 screen is built and destroyed first, so the server's answer must reach the
		// user after the portfolio is closed.
		Robolectric.buildActivity(Portfolio1.class).setup().pause().stop().destroy();
		Insurance l_objScreen = open(m_objMenu, R.drawable.insurance, Insurance.class);
		ListView l_objList = l_objScreen.findViewById(R.id.insurance_listview);
		search("HDFC", "Secure");
		Session.waitFor("the one row found", () -> l_objList.getAdapter() != null && l_objList.getAdapter().getCount() == 1);
		l_objList.performItemClick(null, 0, 0);
		l_objScreen.findViewById(R.id.insurance_addtopms_button).performClick();
		Dialog l_objEntry = ShadowDialog.getLatestDialog();
		((TextView) l_objEntry.findViewById(R.id.portfolio_entry_dialog_qty)).setText("100");
		((TextView) l_objEntry.findViewById(R.id.portfolio_entry_dialog_price)).setText("15");
		l_objEntry.findViewById(R.id.portfolio_entry_dialog_ok).performClick();
		Session.waitFor("the server's answer", () -> "BUY of 100 HDFC ProGrowth - Secure recorded".equals(ShadowToast.getTextOfLatestToast()));
		// The stored transaction ends with the plan name followed by two figures.
		assertTrue(post("PortfolioTransaction.aspx", "").endsWith("^HDFC ProGrowth - Secure^15.77^77.00"));
	}
}
