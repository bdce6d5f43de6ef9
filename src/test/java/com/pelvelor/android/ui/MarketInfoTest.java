/*
 * Opens Market Info through the main menu and walks its views, reading each list as one text per
 * row. Prices are pinned through the local fix helper. It records each key so the @After method
 * can hand it back to Market, and the expected rows follow from those prices: fix("3556:0",
 * 610000) shows 6100.00. Replies come from another thread, so nextRows waits until a list gets a
 * new adapter. The pick and tap helpers click dialog items and list entries and call Session.idle
 * before results are read.
 */
package com.pelvelor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelor.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Market;

/** Market Info and its views: World Indices, Index Info, the VolumeInfo lists, BSE 30 and Nifty 50. */
@RunWith(RobolectricTestRunner.class)
public class MarketInfoTest
{
	/**
	 * Holds the keys pinned in the current test; JUnit makes a new instance for each test, so the
	 * list never carries keys over.
	 */
	private final List<String> m_objFixed = new ArrayList<String>();

	@After
	public void release()
	{
		for(String l_strKey : m_objFixed)
		{
			// Calls Market.fix with -1 for each key this test pinned, the value MarketWatchTest's
			// letPricesMove also passes for its keys.
			Market.fix(l_strKey, -1);
		}
	}

	/** Holds a price (in units of 10^-2) for this test. */
	private void fix(String f_strKey, long f_lPrice)
	{
		m_objFixed.add(f_strKey);
		Market.fix(f_strKey, f_lPrice);
	}

	/** Logs in and opens Market Info from the main menu. */
	static MarketInfo marketInfo(String f_strUser, String f_strPassword)
	{
		// showFromMenu picks the screen by its icon. Robolectric only records the started intent,
		// so the screen is built from that intent here.
		MainMenu l_objMenu = Session.login(f_strUser, f_strPassword);
		l_objMenu.showFromMenu(R.drawable.market_info);
		return Robolectric.buildActivity(MarketInfo.class, shadowOf(l_objMenu).getNextStartedActivity()).setup().get();
	}

	/** Taps entry f_nPosition and returns the intent it started, or null. */
	static Intent tap(ListView f_objList, Activity f_objScreen, int f_nPosition)
	{
		// The position doubles as the item id. Work posted by the click runs before the started
		// intent is taken; null means nothing was started.
		f_objList.performItemClick(f_objList.getAdapter().getView(f_nPosition, null, f_objList), f_nPosition, f_nPosition);
		Session.idle();
		return shadowOf(f_objScreen).getNextStartedActivity();
	}

	static <T extends Activity> T start(Class<T> f_objClass, Intent f_objIntent)
	{
		// Builds the activity the intent names and takes it through setup, since Robolectric
		// leaves started activities unbuilt.
		return Robolectric.buildActivity(f_objClass, f_objIntent).setup().get();
	}

	/** Waits for the next reply's adapter on the list and returns the texts of its rows. */
	static List<String> nextRows(ListView f_objList, ListAdapter f_objOld)
	{
		// Each reply installs a new adapter, so the wait compares by identity with the adapter
		// seen before the request; passing null waits for the first reply.
		Session.waitFor("a reply", () -> f_objList.getAdapter() != null && f_objList.getAdapter() != f_objOld);
		return rows(f_objList);
	}

	/** Each row's visible texts, joined by " / ". */
	static List<String> rows(ListView f_objList)
	{
		List<String> l_objRows = new ArrayList<String>();
		for(int i = 0; i < f_objList.getAdapter().getCount(); i++)
		{
			// Each row view is built afresh with no convertView, so its texts match the adapter's
			// current data.
			l_objRows.add(texts(f_objList.getAdapter().getView(i, null, f_objList), new StringBuilder()).toString());
		}
		return l_objRows;
	}

	private static StringBuilder texts(View f_objView, StringBuilder f_objOut)
	{
		// Only a TextView that is itself VISIBLE is added, and " / " goes only between texts, so a
		// row with name, price and change gives "A / B / C".
		if(f_objView.getVisibility() == View.VISIBLE && f_objView instanceof TextView)
		{
			f_objOut.append(f_objOut.length() == 0 ? "" : " / ").append(((TextView) f_objView).getText());
		}
		// The loop condition also checks for ViewGroup, so a leaf view ends the recursion without
		// a cast.
		for(int i = 0; f_objView instanceof ViewGroup && i < ((ViewGroup) f_objView).getChildCount(); i++)
		{
			texts(((ViewGroup) f_objView).getChildAt(i), f_objOut);
		}
		return f_objOut;
	}

	/** Presses a picker button and picks the item with that text. */
	static void pick(Button f_objButton, String f_strItem)
	{
		f_objButton.performClick();
		Session.idle();
		AlertDialog l_objDialog = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter l_objItems = l_objDialog.getListView().getAdapter();
		for(int i = 0; i < l_objItems.getCount(); i++)
		{
			// Items are matched with equals against getItem, so the adapter must hold the item
			// texts; if nothing matches, the test fails with an AssertionError.
			if(f_strItem.equals(l_objItems.getItem(i)))
			{
				shadowOf(l_objDialog).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError(f_strItem + " not offered");
	}

	private static List<String> first(List<String> f_objRows, int f_nFields)
	{
		List<String> l_objOut = new ArrayList<String>();
		for(String l_strRow : f_objRows)
		{
			// Keeps the first f_nFields fields of each row; subList throws if a row has fewer
			// fields than that.
			l_objOut.add(String.join(" / ", Arrays.asList(l_strRow.split(" / ")).subList(0, f_nFields)));
		}
		return l_objOut;
	}

	@Test
	public void marketInfoListsItsViewsAndEachOpensParityWatchOnlyWithItsPrivilege()
	{
		MarketInfo l_objInfo = marketInfo("PLAIN", "pass2");
		assertEquals(Arrays.asList("World Indices", "Index Info", "Top Gainers", "Top Losers", "Volume Toppers", "Volume Shockers", "Volume Crashers", "BSE 30",
				"Nifty 50", "Parity Watch"), rows(l_objInfo.getListView()));
		// Entries 0 and 1 share MultiLevelInfo and entries 2 to 6 share VolumeInfo, told apart by
		// the extra; the last two extras are "BSE30" and "Nifty50", not their row labels.
		Object[][] l_objOpens = { { MultiLevelInfo.class, "World Indices" }, { MultiLevelInfo.class, "Index Info" }, { VolumeInfo.class, "Top Gainers" }, { VolumeInfo.class, "Top Losers" },
				{ VolumeInfo.class, "Volume Toppers" }, { VolumeInfo.class, "Volume Shockers" }, { VolumeInfo.class, "Volume Crashers" }, { BSE30.class, "BSE30" }, { BSE30.class, "Nifty50" } };
		for(int i = 0; i < l_objOpens.length; i++)
		{
			Intent l_objIntent = tap(l_objInfo.getListView(), l_objInfo, i);
			assertEquals(((Class<?>) l_objOpens[i][0]).getName(), l_objIntent.getComponent().getClassName());
			assertEquals(l_objOpens[i][1], l_objIntent.getStringExtra("UI"));
		}
		// Without the privilege, entry 9 starts nothing and only toasts. DEMO, logged in next, has
		// the privilege.
		assertNull(tap(l_objInfo.getListView(), l_objInfo, 9));
		assertEquals("You don't have privilege for this feature", ShadowToast.getTextOfLatestToast());

		l_objInfo = marketInfo("DEMO", "pass1");
		assertEquals(ParityWatch.class.getName(), tap(l_objInfo.getListView(), l_objInfo, 9).getComponent().getClassName());
	}

	@Test
	public void worldIndicesByRegionPagedAndARowExpands()
	{
		// 3800000 hundredths shows as 38000.00 in the first row below.
		fix("DOW JONES", 3800000);
		MarketInfo l_objInfo = marketInfo("PLAIN", "pass2");
		MultiLevelInfo l_objWorld = start(MultiLevelInfo.class, tap(l_objInfo.getListView(), l_objInfo, 0));
		ListView l_objList = (ListView) l_objWorld.findViewById(R.id.multilevelinfolist);
		Button l_objType = (Button) l_objWorld.findViewById(R.id.multilevelinfo_type_btn), l_objPage = (Button) l_objWorld.findViewById(R.id.multilevelinfo_pg_btn);

		List<String> l_objRows = nextRows(l_objList, null);
		assertEquals("DOW JONES / 38000.00 / 1.08%", l_objRows.get(0));
		// Page 1 of the first region holds five indices, and page 2 holds the other two.
		assertEquals(Arrays.asList("DOW JONES", "NASDAQ", "S&P 500", "RUSSELL 2000", "NYSE COMPOSITE"), first(l_objRows, 1));
		assertEquals("US", l_objType.getText().toString());
		assertEquals("1", l_objPage.getText().toString());

		ListAdapter l_objOld = l_objList.getAdapter();
		pick(l_objPage, "2");
		assertEquals(Arrays.asList("S&P/TSX", "BOVESPA"), first(nextRows(l_objList, l_objOld), 1));
		assertEquals("2", l_objPage.getText().toString());

		l_objOld = l_objList.getAdapter();
		// Changing the region also puts the page button back to 1.
		pick(l_objType, "Europe");
		assertEquals(Arrays.asList("FTSE 100", "DAX", "CAC 40", "EURO STOXX 50"), first(nextRows(l_objList, l_objOld), 1));
		assertEquals("1", l_objPage.getText().toString());

		l_objOld = l_objList.getAdapter();
		pick(l_objType, "US");
		nextRows(l_objList, l_objOld);
		// Tapping a row starts nothing and expands it in place. Its detail text becomes a fourth
		// field, while row 1 keeps its three fields.
		tap(l_objList, l_objWorld, 0);
		l_objRows = rows(l_objList);
		assertEquals("DOW JONES / 38000.00 / 1.08% / Net Chg: 407.02\nOpen: 38000.00\nHigh: 38000.00\nLow: 38000.00", l_objRows.get(0));
		assertEquals(3, l_objRows.get(1).split(" / ").length);
	}

	@Test
	public void indexInfoPerExchangeOfTheLoginAndARowExpands()
	{
		// 610000 and 2000000 hundredths show as 6100.00 and 20000.00. Each expanded row's close is
		// the value less its change: 6100.00 - 88.30 = 6011.70 and 20000.00 + 25.48 = 20025.48.
		fix("3556:0", 610000);
		fix("658:0", 2000000);
		MarketInfo l_objInfo = marketInfo("PLAIN", "pass2");
		MultiLevelInfo l_objIndex = start(MultiLevelInfo.class, tap(l_objInfo.getListView(), l_objInfo, 1));
		ListView l_objList = (ListView) l_objIndex.findViewById(R.id.multilevelinfolist);
		Button l_objType = (Button) l_objIndex.findViewById(R.id.multilevelinfo_type_btn);
		// Index Info has no paging, so its page button is GONE.
		assertEquals(View.GONE, l_objIndex.findViewById(R.id.multilevelinfo_pg_btn).getVisibility());

		List<String> l_objRows = nextRows(l_objList, null);
		// The exchange shown first depends on the login, so the test reads the button, picks the
		// other exchange and then sorts the two results into NSE and BSE.
		String l_strOther = l_objType.getText().toString().equals("NSE") ? "BSE" : "NSE";
		ListAdapter l_objOld = l_objList.getAdapter();
		pick(l_objType, l_strOther);
		List<String> l_objOtherRows = nextRows(l_objList, l_objOld);
		List<String> l_objNse = l_strOther.equals("NSE") ? l_objOtherRows : l_objRows, l_objBse = l_strOther.equals("NSE") ? l_objRows : l_objOtherRows;
		assertEquals(Arrays.asList("NIFTY / 6100.00 / 88.30"), l_objNse);
		assertEquals(Arrays.asList("SENSEX / 20000.00 / -25.48"), l_objBse);

		tap(l_objList, l_objIndex, 0);
		String l_strRow = rows(l_objList).get(0);
		// The LUT value at the end of the expanded text is not pinned, so the row's last 8
		// characters are cut off before comparing.
		assertEquals(l_strOther.equals("NSE") ? "NIFTY / 6100.00 / 88.30 / Open: 6100.00\nHigh: 6100.00\nLow: 6100.00\nClose: 6011.70\nLUT: "
				: "SENSEX / 20000.00 / -25.48 / Open: 20000.00\nHigh: 20000.00\nLow: 20000.00\nClose: 20025.48\nLUT: ", l_strRow.substring(0, l_strRow.length() - 8));
	}

	@Test
	public void gainersLosersAndVolumeListsForTheExchangeAndInstrumentPicked()
	{
		// %change +2, -1, 0, +1, -2; the stand-in's volume moves 20 times as far as the price.
		fix("2885:EQ:N:0", 107141);
		fix("1594:EQ:N:0", 308895);
		fix("3045:EQ:N:0", 281075);
		fix("11536:EQ:N:0", 111635);
		fix("1333:EQ:N:0", 224479);
		// Each entry is the header text, then the expected rows. Gainers list only the two rising
		// scrips and losers only the two falling ones, biggest move first, so the unchanged
		// 2810.75 row is in neither. Volume Toppers lists all five by volume, and the
		// volume-change lists show 20 times the price move, so +2% shows as 40.00.
		String[][] l_strExpected = { { "%Chg", "RELIANCE EQ / 1071.41 / 2.00", "TCS EQ / 1116.35 / 1.00" }, { "%Chg", "HDFCBANK EQ / 2244.79 / -2.00", "INFY EQ / 3088.95 / -1.00" },
				{ "Volume", "RELIANCE EQ / 1071.41 / 1750048", "SBIN EQ / 2810.75 / 910000", "TCS EQ / 1116.35 / 539976", "INFY EQ / 3088.95 / 512006", "HDFCBANK EQ / 2244.79 / 228007" },
				{ "%Vol Chg", "RELIANCE EQ / 1071.41 / 40.00", "TCS EQ / 1116.35 / 19.99" }, { "%Vol Chg", "HDFCBANK EQ / 2244.79 / -40.00", "INFY EQ / 3088.95 / -20.00" } };
		MarketInfo l_objInfo = marketInfo("PLAIN", "pass2");
		// Entries 2 to 6 open the five lists in turn. The reply shown before NSE is picked is
		// awaited and set aside, so the next wait sees only the NSE reply.
		for(int i = 0; i < 5; i++)
		{
			VolumeInfo l_objVolume = start(VolumeInfo.class, tap(l_objInfo.getListView(), l_objInfo, 2 + i));
			ListView l_objList = (ListView) l_objVolume.findViewById(R.id.volumeinfolist);
			nextRows(l_objList, null);
			ListAdapter l_objOld = l_objList.getAdapter();
			pick((Button) l_objVolume.findViewById(R.id.volumeinfo_exchg_btn), "NSE");
			List<String> l_objRows = nextRows(l_objList, l_objOld);
			// The instrument button stays at EQUITY after the exchange is picked.
			assertEquals("EQUITY", ((Button) l_objVolume.findViewById(R.id.volumeinfo_inst_btn)).getText().toString());
			assertEquals(l_strExpected[i][0], ((TextView) l_objVolume.findViewById(R.id.header_volumeinfo_change)).getText().toString());
			assertEquals(Arrays.asList(l_strExpected[i]).subList(1, l_strExpected[i].length), l_objRows);
		}
	}

	@Test
	public void aListWithoutDataIsClearedAndTheServerSaysSo()
	{
		MarketInfo l_objInfo = marketInfo("PLAIN", "pass2");
		VolumeInfo l_objVolume = start(VolumeInfo.class, tap(l_objInfo.getListView(), l_objInfo, 4));
		ListView l_objList = (ListView) l_objVolume.findViewById(R.id.volumeinfolist);
		nextRows(l_objList, null);
		ListAdapter l_objOld = l_objList.getAdapter();
		pick((Button) l_objVolume.findViewById(R.id.volumeinfo_exchg_btn), "BSE");
		// Nothing is pinned in this test, so the order of the BSE rows can vary and the names are
		// sorted before comparing.
		List<String> l_objNames = first(nextRows(l_objList, l_objOld), 1);
		l_objNames.sort(null);
		assertEquals(Arrays.asList("INFOSYS", "RELIANCE", "SBI"), l_objNames);
		// Clears the recorded toasts so the wait below can only see a toast raised by the INDEX
		// pick.
		ShadowToast.reset();
		pick((Button) l_objVolume.findViewById(R.id.volumeinfo_inst_btn), "INDEX");
		Session.waitFor("the server's word", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("No data available", ShadowToast.getTextOfLatestToast());
		// Besides the toast, the list loses its adapter instead of keeping the BSE rows.
		assertNull(l_objList.getAdapter());
	}

	@Test
	public void bse30AndNifty50WithTheirUpAndDownMarks()
	{
		// 106000, 310000 and 280925 hundredths show as 1060.00, 3100.00 and 2809.25 in the three
		// rows.
		fix("500325:0", 106000);
		fix("500209:0", 310000);
		fix("500112:0", 280925);
		MarketInfo l_objInfo = marketInfo("PLAIN", "pass2");
		BSE30 l_objBse = start(BSE30.class, tap(l_objInfo.getListView(), l_objInfo, 7));
		ListView l_objList = (ListView) l_objBse.findViewById(R.id.bse30List);
		assertEquals(Arrays.asList("RELIANCE / 1060.00 / 10.15", "INFOSYS / 3100.00 / -18.90", "SBI / 2809.25 / 0.00"), nextRows(l_objList, null));
		// A positive change shows the up image, a negative change shows the down image, and a zero
		// change shows none.
		assertEquals(R.drawable.up, shadowOf(image(l_objList, 0).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.down, shadowOf(image(l_objList, 1).getDrawable()).getCreatedFromResId());
		assertNull(image(l_objList, 2).getDrawable());

		// Entry 8 opens the same BSE30 screen with the "Nifty50" extra, and the screen's title is
		// then "Nifty50".
		BSE30 l_objNifty = start(BSE30.class, tap(l_objInfo.getListView(), l_objInfo, 8));
		ListView l_objNiftyList = (ListView) l_objNifty.findViewById(R.id.bse30List);
		assertEquals(Arrays.asList("RELIANCE EQ", "INFY EQ", "SBIN EQ", "TCS EQ", "HDFCBANK EQ"), first(nextRows(l_objNiftyList, null), 1));
		assertEquals("Nifty50", l_objNifty.getTitle().toString());
	}

	private static ImageView image(ListView f_objList, int f_nRow)
	{
		// Rebuilds row f_nRow and returns its rise/fall image view.
		return (ImageView) f_objList.getAdapter().getView(f_nRow, null, f_objList).findViewById(R.id.bse30_risefall_image);
	}
}
