/*
 * Drives the news screens in Robolectric after logging in as the equity-only user. It covers three
 * routes: the full headline list from the main menu, one scrip's news reached from the market
 * watch's command dialog, and a scrip for which the server has no news. Each test builds its
 * TickerNews from the intent it captured, reads rows from the headline list, and opens stories
 * with story(), which waits for the story text to arrive. The only state the tests share is the
 * static login and AppConstants that Session.login resets and fills.
 */
package com.pelvelor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelor.android.R;

import common.AppConstants;
import common.TagData;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Ticker News: the headlines and their stories, a market-watch scrip's news. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest
{
	/** Opens the story of a headline row and returns its headline and story as shown. */
	private static String story(TickerNews f_objNews, int f_nRow)
	{
		// MarketInfoTest.tap yields the intent that the row's tap starts, and start builds the
		// story screen from that intent, so the story opens the way a tap on the row opens it.
		TickerNewsStory l_objStory = MarketInfoTest.start(TickerNewsStory.class,
				MarketInfoTest.tap((ListView) f_objNews.findViewById(R.id.tickernews_headlinelist), f_objNews, f_nRow));
		TextView l_objText = (TextView) l_objStory.findViewById(R.id.txtTickerNewsStory);
		// The story text is filled from a server reply after the screen is created, so it is
		// polled until it is non-empty rather than read at once.
		Session.waitFor("the story", () -> l_objText.getText().length() > 0);
		// The headline and the story are joined with a newline, which is why the expected strings
		// below read the headline, a newline, then the story's own lines.
		return ((TextView) l_objStory.findViewById(R.id.txtTickerNewsHeadline)).getText() + "\n" + l_objText.getText();
	}

	@Test
	public void theHeadlinesOpenTheirStories()
	{
		MainMenu l_objMenu = Session.login("PLAIN", "pass2");
		l_objMenu.showFromMenu(R.drawable.ticker_news);
		TickerNews l_objNews = MarketInfoTest.start(TickerNews.class, shadowOf(l_objMenu).getNextStartedActivity());
		// Reading starts with no given row, and ten headlines are expected, with the latest at row
		// 0.
		List<String> l_objRows = MarketInfoTest.nextRows((ListView) l_objNews.findViewById(R.id.tickernews_headlinelist), null);
		assertEquals(10, l_objRows.size());
		// The latest headline holds '=': its serial number must come through as it is.
		assertEquals("USD/INR = 83.15 at close, rupee firms / 04-01-2024 16:20", l_objRows.get(0));
		assertEquals("Infosys wins large deal from European client / 02-01-2024 12:15", l_objRows.get(9));
		assertEquals("USD/INR = 83.15 at close, rupee firms\nThe rupee firmed against the US dollar to close at 83.15.\nInflows into equities supported the currency.",
				story(l_objNews, 0));
		// Row 8 is opened after row 0 in the same list, which shows that a tap further down opens
		// that row's own story and not the first one.
		assertEquals("Sensex ends 300 points up\nThe Sensex closed 300 points higher, its best day in two weeks.\nBroad market indices also gained.", story(l_objNews, 8));
	}

	@Test
	public void aMarketWatchScripsNewsFromItsCommandsAndItsStories()
	{
		MainMenu l_objMenu = Session.login("PLAIN", "pass2");
		l_objMenu.showFromMenu(R.drawable.market_watch);
		MarketWatch l_objWatch = MarketInfoTest.start(MarketWatch.class, shadowOf(l_objMenu).getNextStartedActivity());
		// Lets the watch's scrip list fill before its first row is clicked.
		Session.idle();
		ListView l_objScrips = (ListView) l_objWatch.findViewById(R.id.marketwatch_scrip_listview);
		// Clicking the first row's view opens a command dialog titled with that scrip's name, and
		// item 3 of it is News.
		l_objScrips.getAdapter().getView(0, null, l_objScrips).performClick();
		AlertDialog l_objCommands = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("TCS EQ", shadowOf(l_objCommands).getTitle().toString());
		assertEquals("News", shadowOf(l_objCommands).getItems()[3].toString());
		shadowOf(l_objCommands).clickOnItem(3);
		// The watch, not the menu, starts the news screen, so the intent is taken from the watch's
		// shadow and the title carries the scrip name.
		TickerNews l_objNews = MarketInfoTest.start(TickerNews.class, shadowOf(l_objWatch).getNextStartedActivity());
		assertEquals("TCS EQ", l_objNews.getTitle().toString());
		assertEquals(Arrays.asList("IT stocks gain as US yields fall / 04-01-2024 12:00", "TCS to announce results on 11 January / 03-01-2024 11:30"),
				MarketInfoTest.nextRows((ListView) l_objNews.findViewById(R.id.tickernews_headlinelist), null));
		assertEquals("TCS to announce results on 11 January\nTata Consultancy Services will announce its quarterly results on 11 January.\nThe board will also consider an interim dividend.",
				story(l_objNews, 1));
	}

	@Test
	public void aScripWithoutNewsGetsTheServersWord()
	{
		Session.login("PLAIN", "pass2");
		AppConstants.objTagDataMD = new TagData();
		// The scrip data is set directly into the static tag data that the scrip-wise path reads,
		// instead of being picked from a watch, and its last field is the name the title is
		// expected to show.
		AppConstants.objTagDataMD.ExtractData("4", "-1", "3556:0^2^NIFTY");
		TickerNews l_objNews = MarketInfoTest.start(TickerNews.class, new Intent().putExtra("UI", "ScripwiseNews"));
		// The no-news answer comes as a toast after the reply, so the test waits for any toast
		// before checking its text.
		Session.waitFor("the server's word", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("No news for this scrip", ShadowToast.getTextOfLatestToast());
		assertEquals("NIFTY", l_objNews.getTitle().toString());
		// With no news the list gets no adapter at all, not an empty one.
		assertEquals(null, ((ListView) l_objNews.findViewById(R.id.tickernews_headlinelist)).getAdapter());
	}
}
