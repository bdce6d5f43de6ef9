/*
 * Runs the chart screens under Robolectric. Most tests log in through Session, open the market
 * watch, pick Chart from the first row's Commands dialog and build whichever chart activity that
 * intent names. The local waitFor advances the main looper between polls so that layout, drawing
 * and toasts can happen. choose, touch, key and doubleTap stand in for the menu and the finger.
 * Indicator and study tests recompute the expected value from the ticks that getOriginalData
 * returns, using the integer arithmetic shown, then format it with Utilities.ConvertToDecimal at
 * factor 2. Because login state lives in AppConstants statics, each test builds its own session
 * rather than sharing screens.
 */
package com.pelvelor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import chart.Indicators;
import chart.Tick;

import com.pelvelor.android.R;

import common.AppConstants;
import common.TagData;
import common.Utilities;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyPath;
import org.robolectric.shadows.ShadowPath;
import org.robolectric.shadows.ShadowToast;

import stubs.Market;

/**
 * The charts against the stand-in's Charts.aspx and Indicatorsnstudies.aspx.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartTest
{
	/**
	 * Logs in, opens the market watch from the main menu and chooses Commands → Chart on its first
	 * row: the screen started. The market watch is then put away, so that no later login's empty
	 * index list reaches its window.
	 */
	private static Intent chartFromMarketWatch(String f_strUser, String f_strPassword)
	{
		MainMenu l_objMenu = Session.login(f_strUser, f_strPassword);
		l_objMenu.showFromMenu(R.drawable.market_watch);
		// The intent MainMenu started is replayed into a MarketWatch built with setup(), so its
		// create, start and resume steps have run before any rows are read.
		ActivityController<MarketWatch> l_objWatch = Robolectric.buildActivity(MarketWatch.class, shadowOf(l_objMenu).getNextStartedActivity()).setup();
		Session.idle();
		ListView l_objRows = (ListView) l_objWatch.get().findViewById(R.id.marketwatch_scrip_listview);
		// getView builds a fresh view for position 0 and clicks that view itself, so the row's own
		// click listener opens the Commands dialog rather than the ListView's item click.
		l_objRows.getAdapter().getView(0, null, l_objRows).performClick();
		AlertDialog l_objCommands = ShadowAlertDialog.getLatestAlertDialog();
		// The Chart entry is looked up by its title, so a change in the order of the commands does
		// not move this click.
		shadowOf(l_objCommands).clickOnItem(Arrays.asList(shadowOf(l_objCommands).getItems()).indexOf("Chart"));
		// Which chart class the intent names depends on the user who logged in, and callers assert
		// it.
		Intent l_objChart = shadowOf(l_objWatch.get()).getNextStartedActivity();
		l_objWatch.pause().stop().destroy();
		return l_objChart;
	}

	private static void waitFor(String f_strWhat, BooleanSupplier f_objCondition)
	{
		// Each poll first lets 20 ms of main-looper time pass, because work posted to the main
		// thread here runs only when the test idles the looper. Without this, a condition fed by
		// that work would never turn true.
		Session.waitFor(f_strWhat, () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return f_objCondition.getAsBoolean();
		});
	}

	/** DEMO's RELIANCE interactive chart from the market watch, with its first (one month) history shown and laid out. */
	private static InteractiveChart openChart()
	{
		Intent l_objIntent = chartFromMarketWatch("DEMO", "pass1");
		// DEMO's login leads to the interactive chart and not to the static image.
		assertEquals(InteractiveChart.class.getName(), l_objIntent.getComponent().getClassName());
		InteractiveChart l_objChart = Robolectric.buildActivity(InteractiveChart.class, l_objIntent).setup().get();
		// Soft keys, touches and onDraw all depend on the view's size, so the wait lasts until the
		// ChartView exists and has a nonzero width.
		waitFor("the chart", () -> l_objChart.m_objChartView != null && l_objChart.m_objChartView.getWidth() > 0);
		return l_objChart;
	}

	/** openChart's chart once that time frame, chosen from the menu, is shown. */
	private static ChartView openFrame(String f_strFrame)
	{
		InteractiveChart l_objChart = openChart();
		// The one-month view is kept only so the wait below can tell when a new view has replaced
		// it.
		ChartView l_objMonth = l_objChart.m_objChartView;
		choose(l_objChart, f_strFrame);
		// A new frame installs a new ChartView, so a different reference with a laid-out width
		// shows that the chosen history arrived and was measured.
		waitFor(f_strFrame, () -> l_objChart.m_objChartView != l_objMonth && l_objChart.m_objChartView.getWidth() > 0);
		return l_objChart.m_objChartView;
	}

	/** Chooses an entry of a sub-menu of the screen's options menu. */
	private static void choose(InteractiveChart f_objChart, String f_strTitle)
	{
		RoboMenu l_objMenu = new RoboMenu(f_objChart);
		// The activity fills a RoboMenu of its own, so no menu UI is needed.
		f_objChart.onCreateOptionsMenu(l_objMenu);
		for(int i = 0; i < l_objMenu.size(); i++)
		{
			// Entries such as "Moving Average" or "MACD" sit inside sub-menus, so every top-level
			// item is expected to carry a sub-menu, and findMenuItem matches by title.
			MenuItem l_objItem = ((RoboMenu) l_objMenu.getItem(i).getSubMenu()).findMenuItem(f_strTitle);
			if(l_objItem != null)
			{
				// The item goes straight to onOptionsItemSelected, as a real tap on it would.
				f_objChart.onOptionsItemSelected(l_objItem);
				return;
			}
		}
		throw new AssertionError("no menu entry " + f_strTitle);
	}

	private static void type(AlertDialog f_objDialog, int f_nId, String f_strText)
	{
		((TextView) f_objDialog.findViewById(f_nId)).setText(f_strText);
	}

	private static void touch(View f_objView, int f_nAction, float... f_fXs)
	{
		// Builds one MotionEvent with a pointer per x given, with ids 0 to n-1 and every pointer
		// at y = 100.
		MotionEvent.PointerProperties[] l_objProps = new MotionEvent.PointerProperties[f_fXs.length];
		MotionEvent.PointerCoords[] l_objCoords = new MotionEvent.PointerCoords[f_fXs.length];
		for(int i = 0; i < f_fXs.length; i++)
		{
			l_objProps[i] = new MotionEvent.PointerProperties();
			l_objProps[i].id = i;
			l_objCoords[i] = new MotionEvent.PointerCoords();
			l_objCoords[i].x = f_fXs[i];
			l_objCoords[i].y = 100;
		}
		long l_lNow = SystemClock.uptimeMillis();
		// The trailing arguments set meta state, button state, x and y precision, device, edge
		// flags, source and flags to neutral values. For pointer-down actions the caller encodes
		// the pointer index into the action itself.
		f_objView.dispatchTouchEvent(MotionEvent.obtain(l_lNow, l_lNow, f_nAction, f_fXs.length, l_objProps, l_objCoords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** A tap on soft key i (40 px apart along the bottom edge). */
	private static void key(ChartView f_objView, int f_nKey)
	{
		long l_lNow = SystemClock.uptimeMillis();
		// Soft key n is hit at its centre, x = 40n + 20, 5 px above the bottom. For example, key 5
		// is hit at x = 220.
		f_objView.dispatchTouchEvent(MotionEvent.obtain(l_lNow, l_lNow, MotionEvent.ACTION_DOWN, 40 * f_nKey + 20, f_objView.getHeight() - 5, 0));
		f_objView.dispatchTouchEvent(MotionEvent.obtain(l_lNow, l_lNow, MotionEvent.ACTION_UP, 40 * f_nKey + 20, f_objView.getHeight() - 5, 0));
	}

	@Test
	public void staticChartShowsTheServersImageAfterTheFlip()
	{
		// PLAIN's login leads to the static chart.
		Intent l_objIntent = chartFromMarketWatch("PLAIN", "pass2");
		assertEquals(StaticChart.class.getName(), l_objIntent.getComponent().getClassName());
		StaticChart l_objChart = Robolectric.buildActivity(StaticChart.class, l_objIntent).setup().get();
		ImageView l_objImage = (ImageView) l_objChart.findViewById(R.id.static_chart_image);
		waitFor("the image", () -> l_objImage.getDrawable() != null);
		// The decoded bitmap must have the same size as the width and height the screen holds in
		// m_nWidth and m_nHeight.
		assertEquals(l_objChart.m_nWidth, ((BitmapDrawable) l_objImage.getDrawable()).getBitmap().getWidth());
		assertEquals(l_objChart.m_nHeight, ((BitmapDrawable) l_objImage.getDrawable()).getBitmap().getHeight());
		// Two seconds of looper time let the timed switch from layout1 to layout2 run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, l_objChart.findViewById(R.id.staticchart_layout2).getVisibility());
		assertEquals(View.GONE, l_objChart.findViewById(R.id.staticchart_layout1).getVisibility());
	}

	@Test
	public void chartsOfAScripWithoutDataSaySo()
	{
		Session.login("PLAIN", "pass2");
		// The selected scrip is replaced with a freshly parsed TagData for a scrip that has no
		// history. Both chart screens are then built without an intent, so they see only this.
		AppConstants.objTagDataMD = new TagData();
		AppConstants.objTagDataMD.ExtractData("4", "1", "9999:EQ:N:0^2^NOSUCH");
		StaticChart l_objStatic = Robolectric.buildActivity(StaticChart.class).setup().get();
		waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
		assertEquals("Chart is not available for this script", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, l_objStatic.findViewById(R.id.staticchart_layout2).getVisibility());
		// Clearing the toast lets the second wait see only the interactive chart's message, not
		// the static one's.
		ShadowToast.reset();
		InteractiveChart l_objChart = Robolectric.buildActivity(InteractiveChart.class).setup().get();
		waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
		assertEquals("No chart data for this scrip", ShadowToast.getTextOfLatestToast());
		// No ChartView is created when there is no data.
		assertEquals(null, l_objChart.m_objChartView);
	}

	@Test
	public void interactiveChartDrawsCandlesOfTheHistoryWithSoftKeysAndDragging()
	{
		InteractiveChart l_objChart = openChart();
		ChartView l_objView = l_objChart.m_objChartView;
		Vector l_objTicks = l_objView.getOriginalData();
		// The first frame holds one month of history, which is 22 ticks.
		assertEquals(22, l_objTicks.size());
		LocalDate l_objDay = LocalDate.now();
		// The newest tick is dated the latest weekday up to today, so weekend days are stepped
		// back to the Friday.
		while(l_objDay.getDayOfWeek() == DayOfWeek.SATURDAY || l_objDay.getDayOfWeek() == DayOfWeek.SUNDAY)
		{
			l_objDay = l_objDay.minusDays(1);
		}
		// The tick's date is day, English month abbreviation and year, upper-cased, with no
		// separators.
		assertEquals(l_objDay.format(DateTimeFormatter.ofPattern("ddMMMyyyy", Locale.ENGLISH)).toUpperCase(Locale.ENGLISH), ((Tick) l_objTicks.lastElement()).m_strDate);
		// Market.base gives the reference price that the generated closes are checked against.
		long l_lBase = Market.base(Market.scrip(4, 1, "2885:EQ:N:0"));
		for(Object l_objTick : l_objTicks)
		{
			Tick l_objCandle = (Tick) l_objTick;
			assertEquals(2, l_objCandle.m_nDivisionFactor);
			// Each candle must be consistent: its low is at or below both open and close, and its
			// high is at or above both.
			assertTrue(l_objCandle.m_nLow <= Math.min(l_objCandle.m_nOpen, l_objCandle.m_nLTP) && l_objCandle.m_nHigh >= Math.max(l_objCandle.m_nOpen, l_objCandle.m_nLTP));
			// Each close stays within 3% of the base, plus 1 for integer rounding. For a base of
			// 110000, the allowed distance is 3300 + 1 = 3301.
			assertTrue(Math.abs(l_objCandle.m_nLTP - l_lBase) <= l_lBase * 3 / 100 + 1);
		}
		assertEquals(AppConstants.CANDLE_STICK_CHART, l_objView.m_objMainChart.m_nTypeOfChart);
		// The view starts at index 21, the last of the 22 ticks.
		assertEquals(21, l_objView.iIndex);
		// Soft key 0 steps the index back by one bar.
		key(l_objView, 0);
		assertEquals(20, l_objView.iIndex);
		// Soft keys 5 and 6 switch on the indicator flag and the studies flag.
		key(l_objView, 5);
		assertTrue(l_objView.bIndicatorFlag);
		key(l_objView, 6);
		assertTrue(l_objView.bStudiesFlag);
		touch(l_objView, MotionEvent.ACTION_DOWN, 100);
		int l_nTapped = l_objView.iIndex;
		// Dragging one pointer 60 px to the left, from x = 100 to x = 40, moves the index one bar
		// forward.
		touch(l_objView, MotionEvent.ACTION_MOVE, 40);
		assertEquals(l_nTapped + 1, l_objView.iIndex);
	}

	@Test
	public void aTimeFrameFromTheMenuLoadsItsHistoryWhichPinchingZooms()
	{
		ChartView l_objView = openFrame("1 Year");
		// One year of history is 250 ticks.
		assertEquals(250, l_objView.getOriginalData().size());
		// iIndex + 1 is taken as the number of bars up to the rightmost one before the pinch.
		int l_nShown = l_objView.iIndex + 1;
		touch(l_objView, MotionEvent.ACTION_DOWN, 100);
		// The second pointer goes down at x = 150, with its index, 1, shifted into the action
		// bits.
		touch(l_objView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 150);
		// The pointers move from 50 px apart to 130 px apart, which zooms in. Fewer bars then fit,
		// so the index must drop.
		touch(l_objView, MotionEvent.ACTION_MOVE, 60, 190);
		assertTrue(l_objView.iIndex + 1 < l_nShown);
	}

	@Test
	public void aDoubleTapShowsTheClockTimesOfTheIntradayBars()
	{
		ChartView l_objView = openFrame("Intraday");
		// The second double tap, in the finally block, runs even if the assertion fails, so the
		// view is left as it was found.
		doubleTap(l_objView);
		try
		{
			List<String> l_objTexts = new ArrayList<String>();
			// The Canvas subclass records every drawText string instead of drawing, so the labels
			// can be searched.
			l_objView.onDraw(new Canvas()
			{
				@Override
				public void drawText(String f_strText, float f_fX, float f_fY, Paint f_objPaint)
				{
					l_objTexts.add(f_strText);
				}
			});
			// The failure message lists every text drawn, which makes a missing label easy to
			// diagnose.
			assertTrue(l_objTexts.toString(), l_objTexts.contains("09:15 - 15:25"));
		}
		finally
		{
			doubleTap(l_objView);
		}
	}

	private static void doubleTap(View f_objView)
	{
		// The four events are 60 ms apart at the same point, forming two taps close together in
		// time. Each event gets its own down time.
		long l_lNow = SystemClock.uptimeMillis();
		for(int l_nAction : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
		{
			f_objView.dispatchTouchEvent(MotionEvent.obtain(l_lNow, l_lNow, l_nAction, 100, 100, 0));
			l_lNow += 60;
		}
	}

	@Test
	public void indicatorsFromTheMenuAreComputedWithTheirFormulaAndDecimalMultiplier()
	{
		InteractiveChart l_objChart = openChart();
		ChartView l_objView = l_objChart.m_objChartView;
		Vector l_objTicks = l_objView.getOriginalData();
		choose(l_objChart, "Moving Average");
		AlertDialog l_objDialog = ShadowAlertDialog.getLatestAlertDialog();
		l_objDialog.findViewById(R.id.indicator_dialog_btn_formula).performClick();
		AlertDialog l_objFormulas = ShadowAlertDialog.getLatestAlertDialog();
		// The formula dialog is a list, and "High" is picked by its title.
		shadowOf(l_objFormulas).clickOnItem(Arrays.asList(shadowOf(l_objFormulas).getItems()).indexOf("High"));
		assertEquals("High", ((TextView) l_objDialog.findViewById(R.id.indicator_dialog_btn_formula)).getText().toString());
		// A period of 3 over High gives, at tick 6, the average of the highs of ticks 4, 5 and 6.
		type(l_objDialog, R.id.indicator_dialog_period, "3");
		l_objDialog.findViewById(R.id.indicator_dialog_btn_ok).performClick();
		// Integer division follows the view's arithmetic. For example, highs of 110000, 110200 and
		// 110300 sum to 330500, and 330500 / 3 = 110166.
		int l_nHighs = ((Tick) l_objTicks.get(4)).m_nHigh + ((Tick) l_objTicks.get(5)).m_nHigh + ((Tick) l_objTicks.get(6)).m_nHigh;
		assertEquals(Utilities.ConvertToDecimal(l_nHighs / 3, 2, 1), l_objView.m_objIndicator.getAverageLTP(6, 2));
		choose(l_objChart, "SuperTrend");
		l_objDialog = ShadowAlertDialog.getLatestAlertDialog();
		// SuperTrend's dialog shows only the multiplier and period fields, while the formula and
		// percent fields are hidden.
		assertEquals(View.VISIBLE, l_objDialog.findViewById(R.id.indicator_dialog_multiplier_layout).getVisibility());
		assertEquals(View.VISIBLE, l_objDialog.findViewById(R.id.indicator_dialog_period_layout).getVisibility());
		assertEquals(View.GONE, l_objDialog.findViewById(R.id.indicator_dialog_formula_layout).getVisibility());
		assertEquals(View.GONE, l_objDialog.findViewById(R.id.indicator_dialog_percent_layout).getVisibility());
		type(l_objDialog, R.id.indicator_dialog_multiplier, "1.25");
		type(l_objDialog, R.id.indicator_dialog_period, "5");
		l_objDialog.findViewById(R.id.indicator_dialog_btn_ok).performClick();
		assertTrue(l_objView.bIndicatorFlag);
		// The first SuperTrend value (tick 5): median -/+ 1.25 x ATR, the ATR seeded from ticks 1-4.
		int l_nSeed = 0;
		for(int i = 1; i < 5; i++)
		{
			l_nSeed += range((Tick) l_objTicks.get(i));
		}
		Tick l_objTick = (Tick) l_objTicks.get(5);
		// The seed's average is weighted 4 to 1 against tick 5's own range. For example, a seed of
		// 1600 and a range of 600 give (4×400 + 600) / 5 = 440.
		int l_nATR = (4 * (l_nSeed / 4) + range(l_objTick)) / 5;
		int l_nMedian = (l_objTick.m_nHigh + l_objTick.m_nLow) / 2;
		// The multiplier 1.25 is applied as 125/100 in integer arithmetic. If the close is under
		// the lower band, the upper band is used, otherwise the lower one. For example, a median
		// of 110000 and an ATR of 400 give bands of 109500 and 110500.
		int l_nBand = l_objTick.m_nLTP < l_nMedian - 125 * l_nATR / 100 ? l_nMedian + 125 * l_nATR / 100 : l_nMedian - 125 * l_nATR / 100;
		assertEquals(Utilities.ConvertToDecimal(l_nBand, 2, 1), l_objView.m_objIndicator.getAverageLTP(5, 2));
	}

	@Test
	public void superTrendShownAgainGivesTheSameValues()
	{
		InteractiveChart l_objChart = openChart();
		// Running the indicator twice with the same inputs must produce identical values, so
		// nothing left over from the first run may change the second.
		assertEquals(superTrend(l_objChart), superTrend(l_objChart));
	}

	/** Shows SuperTrend with the dialog's own values and gives what it computed for each tick. */
	private static String superTrend(InteractiveChart f_objChart)
	{
		choose(f_objChart, "SuperTrend");
		// OK is pressed without typing, so the dialog's default values are used.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.indicator_dialog_btn_ok).performClick();
		String l_strValues = "";
		// The 22 values match the length of the one-month history. They are joined by spaces into
		// one comparable string.
		for(int i = 0; i < 22; i++)
		{
			l_strValues += f_objChart.m_objChartView.m_objIndicator.getAverageLTP(i, 2) + " ";
		}
		return l_strValues;
	}

	private static int range(Tick f_objTick)
	{
		// The true range here uses the tick's own close: the largest of high minus low, |high −
		// close| and |low − close|. For example, a high of 1010, a low of 990 and a close of 1000
		// give 20.
		return Math.max(Math.max(f_objTick.m_nHigh - f_objTick.m_nLow, Math.abs(f_objTick.m_nHigh - f_objTick.m_nLTP)), Math.abs(f_objTick.m_nLow - f_objTick.m_nLTP));
	}

	@Test
	public void studiesFromTheMenuAreComputed()
	{
		InteractiveChart l_objChart = openChart();
		choose(l_objChart, "MACD");
		AlertDialog l_objDialog = ShadowAlertDialog.getLatestAlertDialog();
		// MACD's period field defaults to 9.
		assertEquals("9", ((TextView) l_objDialog.findViewById(R.id.indicator_dialog_period)).getText().toString());
		type(l_objDialog, R.id.indicator_dialog_text3, "15");
		l_objDialog.findViewById(R.id.indicator_dialog_btn_ok).performClick();
		String l_strMACD = "";
		for(int i = 14; i < 22; i++)
		{
			l_strMACD += l_objChart.m_objChartView.m_objStudies.getStudyValue(i, 2);
		}
		// Only checks that ticks 14 to 21 produced some MACD text.
		assertFalse(l_strMACD.isEmpty());
		choose(l_objChart, "RSI");
		l_objDialog = ShadowAlertDialog.getLatestAlertDialog();
		// RSI reuses the multiplier field, relabelled "Lower level" with a default of 30.
		assertEquals("Lower level", ((TextView) l_objDialog.findViewById(R.id.indicator_dialog_multiplier_label)).getText().toString());
		assertEquals("30", ((TextView) l_objDialog.findViewById(R.id.indicator_dialog_multiplier)).getText().toString());
		type(l_objDialog, R.id.indicator_dialog_period, "10");
		l_objDialog.findViewById(R.id.indicator_dialog_btn_ok).performClick();
		ChartView l_objView = l_objChart.m_objChartView;
		assertTrue(l_objView.bStudiesFlag);
		Vector l_objTicks = l_objView.getOriginalData();
		// The expected RSI at tick 10 sums the ten gains and ten losses between consecutive closes
		// of ticks 0 to 10.
		int l_nGain = 0, l_nLoss = 0;
		for(int i = 0; i < 10; i++)
		{
			int l_nChange = ((Tick) l_objTicks.get(i + 1)).m_nLTP - ((Tick) l_objTicks.get(i)).m_nLTP;
			l_nGain += Math.max(l_nChange, 0);
			l_nLoss += Math.max(-l_nChange, 0);
		}
		// 10000 − 10000·loss / (loss + gain) is the gain share scaled by 100 for factor 2. For
		// example, a gain of 300 and a loss of 100 give 7500, which reads as 75 with two decimals.
		assertEquals(Utilities.ConvertToDecimal(10000 - 10000 * l_nLoss / (l_nLoss + l_nGain), 2, 1), l_objView.m_objStudies.getStudyValue(10, 2));
	}

	/**
	 * Swings whose next point lies past the right edge: the last visible point's line runs to the
	 * edge on its way to that point, both points placed by their prices.
	 */
	@Test
	public void swingsRunToTheRightEdgeTowardsTheNextPoint()
	{
		Indicators l_objSwings = new Indicators();
		// The expected points below treat the plot area as 200 px wide and 100 px tall.
		l_objSwings.setInitialValues(0, 0, 200, 100);
		l_objSwings.setIndicatorType(AppConstants.INDICATOR_SWINGS);
		l_objSwings.setPercent("5");
		Vector<Tick> l_objTicks = new Vector<Tick>();
		// Eight alternating closes, each at least 5% away from its neighbour, so swings form on
		// every turn.
		for(int l_nPrice : new int[]{1000, 1200, 1000, 1300, 1100, 1400, 1000, 1500})
		{
			l_objTicks.add(new Tick(0, l_nPrice, l_nPrice, l_nPrice, l_nPrice, 0, 0, 0, "", 2));
		}
		l_objSwings.prepareIndicatorData(l_objTicks);
		// The expected coordinates treat these arguments as a price range of 900 to 1500, ticks 0
		// to 5 on screen, and 30 px per bar.
		l_objSwings.getDataToPlot(1500, 900, 0, 5, 30);
		List<Path> l_objPaths = new ArrayList<Path>();
		// The Canvas subclass records each drawn Path so its points can be read back.
		l_objSwings.paintIndicator(new Canvas()
		{
			@Override
			public void drawPath(Path f_objPath, Paint f_objPaint)
			{
				l_objPaths.add(f_objPath);
			}
		}, 0, 0);
		int l_nLast = 5, l_nNext = 6;
		// Ticks that are not swing points report zero, so the search walks back from the last
		// visible tick, 5, and forward from 6 to the nearest real points.
		while(Double.parseDouble(l_objSwings.getAverageLTP(l_nLast, 2)) == 0)
		{
			l_nLast--;
		}
		while(Double.parseDouble(l_objSwings.getAverageLTP(l_nNext, 2)) == 0)
		{
			l_nNext++;
		}
		// A visible point sits at x = (i + 1)·30. Its height is scaled by integer arithmetic. For
		// example, a close of 1400 gives 100·500 / 600 = 83.
		float l_fXa = (l_nLast + 1) * 30, l_fYa = 100 * (l_objTicks.get(l_nLast).m_nLTP - 900) / 600;
		// The next point lies beyond the right edge at x = 200 + (i − 5)·30, so tick 7 would sit
		// at 260.
		float l_fXb = 200 + (l_nNext - 5) * 30, l_fYb = 100 * (l_objTicks.get(l_nNext).m_nLTP - 900) / 600;
		// The last path drawn is the edge segment. Its recorded points come from ShadowLegacyPath.
		List<ShadowPath.Point> l_objPoints = ((ShadowLegacyPath) Shadow.extract(l_objPaths.get(l_objPaths.size() - 1))).getPoints();
		// The line starts at the last visible point, with y flipped because screen y grows
		// downwards.
		assertEquals(new ShadowPath.Point(l_fXa, 100 - l_fYa, ShadowPath.Point.Type.MOVE_TO), l_objPoints.get(0));
		ShadowPath.Point l_objEnd = l_objPoints.get(l_objPoints.size() - 1);
		assertEquals(200, l_objEnd.getX(), 0.01);
		// The end lies on the straight line between the two points at x = 200, interpolated
		// linearly along it.
		assertEquals(100 - (l_fYa + (l_fYb - l_fYa) * (200 - l_fXa) / (l_fXb - l_fXa)), l_objEnd.getY(), 0.01);
	}

	@Test
	public void rsiOfAPriceThatDoesNotMoveIsShown()
	{
		// Pinning RELIANCE's price gives every change between ticks a value of zero, so both gains
		// and losses sum to zero. The finally block runs even if the assertion fails.
		Market.fix("2885:EQ:N:0", 110000);
		try
		{
			InteractiveChart l_objChart = openChart();
			choose(l_objChart, "RSI");
			ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.indicator_dialog_btn_ok).performClick();
			assertTrue(l_objChart.m_objChartView.bStudiesFlag);
		}
		finally
		{
			Market.fix("2885:EQ:N:0", -1);
		}
	}

	@Test
	public void theDialogRefusesBadValuesAndAStudyLongerThanTheHistoryShowsNothing()
	{
		InteractiveChart l_objChart = openChart();
		ChartView l_objView = l_objChart.m_objChartView;
		choose(l_objChart, "SuperTrend");
		AlertDialog l_objDialog = ShadowAlertDialog.getLatestAlertDialog();
		// A malformed multiplier is refused with a toast, and the dialog stays open for
		// correction.
		type(l_objDialog, R.id.indicator_dialog_multiplier, "1.2.5");
		l_objDialog.findViewById(R.id.indicator_dialog_btn_ok).performClick();
		assertEquals("Please enter valid values", ShadowToast.getTextOfLatestToast());
		assertTrue(l_objDialog.isShowing());
		type(l_objDialog, R.id.indicator_dialog_multiplier, "2");
		// A period of 0 is refused as well, and no indicator is switched on.
		type(l_objDialog, R.id.indicator_dialog_period, "0");
		l_objDialog.findViewById(R.id.indicator_dialog_btn_ok).performClick();
		assertTrue(l_objDialog.isShowing());
		assertFalse(l_objView.bIndicatorFlag);
		// An Elliot oscillator whose long average spans the whole history has no value.
		choose(l_objChart, "Elliot Oscillator");
		l_objDialog = ShadowAlertDialog.getLatestAlertDialog();
		// A value of 22 equals the whole history, so the last tick, 21, gets an empty study value.
		type(l_objDialog, R.id.indicator_dialog_text3, "22");
		l_objDialog.findViewById(R.id.indicator_dialog_btn_ok).performClick();
		assertTrue(l_objView.bStudiesFlag);
		assertEquals("", l_objView.m_objStudies.getStudyValue(21, 2));
	}
}
