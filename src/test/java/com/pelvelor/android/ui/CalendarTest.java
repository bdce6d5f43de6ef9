/*
 * Robolectric tests of the economic calendar: paging, filtering by country and frequency, the font
 * panel and its saved size, the details screen for a tapped event, and the privilege check. Each
 * test logs in as DEMO first and reads the activity's own fields directly. ECO_FONT_SIZE is
 * static, and one test changes it, so it is reset before each test.
 */
package com.pelvelor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.SeekBar;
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

@RunWith(RobolectricTestRunner.class)
public class CalendarTest
{
	private MainMenu m_objMenu;

	@Before
	public void logIn()
	{
		m_objMenu = Session.login("DEMO", "pass1");
		// 14 is the size the reset button restores, so every test starts from the same size.
		AppConstants.ECO_FONT_SIZE = 14;
	}

	private EconomicData openCalendar()
	{
		m_objMenu.showFromMenu(R.drawable.econ_calendar);
		Intent l_objIntent = shadowOf(m_objMenu).getNextStartedActivity();
		final EconomicData l_objEco = Robolectric.buildActivity(EconomicData.class, l_objIntent).setup().get();
		// The list adapter is set only when the calendar data arrives, so a null adapter means the
		// screen is still loading.
		Session.waitFor("the calendar", () -> l_objEco.EcodataList.getAdapter() != null);
		return l_objEco;
	}

	private static View row(EconomicData f_objEco, int f_nRow)
	{
		// Builds a fresh view for the row, so the assertions read what the adapter would show.
		return f_objEco.EcodataList.getAdapter().getView(f_nRow, null, f_objEco.EcodataList);
	}

	private static String text(View f_objRow, int f_nId)
	{
		return ((TextView) f_objRow.findViewById(f_nId)).getText().toString().trim();
	}

	/** Picks item f_nItem of the picker the button opens and waits for the new list. */
	private static void pick(final EconomicData f_objEco, Button f_objButton, int f_nItem)
	{
		// Each answer installs a new adapter. Waiting for one that differs from the old one is how
		// the test knows the new list has arrived.
		final ListAdapter l_objOld = f_objEco.EcodataList.getAdapter();
		f_objButton.performClick();
		Session.idle();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, f_nItem, f_nItem);
		Session.waitFor("the calendar", () -> f_objEco.EcodataList.getAdapter() != l_objOld);
	}

	@Test
	public void eventsByCountryAndFrequencyPaged()
	{
		EconomicData l_objEco = openCalendar();
		assertEquals("All", l_objEco.btnCountry.getText().toString());
		// Pages hold 10 rows, and there are 3 pages in the unfiltered list.
		assertEquals(10, l_objEco.EcodataList.getAdapter().getCount());
		assertEquals(3, l_objEco.strPg.length);
		assertEquals("02-Jan-2024", text(row(l_objEco, 0), R.id.ecodata2_row_Date));
		assertEquals("Manufacturing PMI", text(row(l_objEco, 0), R.id.ecodata2_row_Eventname));

		// Item 2 is page 3, which holds the remaining 4 events.
		pick(l_objEco, l_objEco.btnPg, 2);
		assertEquals("3", l_objEco.btnPg.getText().toString());
		assertEquals(4, l_objEco.EcodataList.getAdapter().getCount());
		assertEquals("Union Budget", text(row(l_objEco, 3), R.id.ecodata2_row_Eventname));

		pick(l_objEco, l_objEco.btnCountry, 7);
		assertEquals("India", l_objEco.btnCountry.getText().toString());
		// Choosing a country sends paging back to page 1.
		assertEquals("1", l_objEco.btnPg.getText().toString());
		pick(l_objEco, l_objEco.btn_Frequency, 4);
		assertEquals("Monthly", l_objEco.btn_Frequency.getText().toString());
		assertEquals(4, l_objEco.EcodataList.getAdapter().getCount());
		for(int i = 0; i < 4; i++)
		{
			assertEquals("India", text(row(l_objEco, i), R.id.ecodata2_row_Countryname));
		}
		assertEquals("59.0", text(row(l_objEco, 1), R.id.ecodata2_row_ActualVal));
	}

	@Test
	public void fontPanelSavesAndResetsTheCalendarsOwnSize()
	{
		SharedPreferences l_objPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("MVMPreferences", 0);
		EconomicData l_objEco = openCalendar();
		l_objEco.btnFont.performClick();
		View l_objPanel = l_objEco.fontPopup.getContentView();
		SeekBar l_objBar = (SeekBar) l_objPanel.findViewById(R.id.fontsettings_seekbar);
		// The seek bar's progress is the font size minus 9: 14 shows as 5, and progress 2 gives
		// 11.
		assertEquals(5, l_objBar.getProgress());
		l_objBar.setProgress(2);
		// setProgress alone isn't relied on, so the listener is called directly with fromUser
		// true, as a drag would call it.
		shadowOf(l_objBar).getOnSeekBarChangeListener().onProgressChanged(l_objBar, 2, true);
		assertEquals(11, AppConstants.ECO_FONT_SIZE);
		assertEquals(11f, ((TextView) row(l_objEco, 0).findViewById(R.id.ecodata2_row_Eventname)).getTextSize(), 0.01f);
		l_objPanel.findViewById(R.id.fontsettings_save_btn).performClick();
		assertFalse(l_objEco.fontPopup.isShowing());
		assertEquals(11, l_objPrefs.getInt("EDFONTSIZE", 0));
		// The calendar saves its size under EDFONTSIZE only, leaving the general FONTSIZE key
		// unset.
		assertFalse(l_objPrefs.contains("FONTSIZE"));

		// Setting 14 here proves that reopening the calendar reads 11 back from the preferences.
		AppConstants.ECO_FONT_SIZE = 14;
		l_objEco = openCalendar();
		assertEquals(11, AppConstants.ECO_FONT_SIZE);
		l_objEco.btnFont.performClick();
		// Reset restores 14 and writes it to the preferences as well, not just to the static
		// field.
		l_objEco.fontPopup.getContentView().findViewById(R.id.fontsettings_reset_btn).performClick();
		assertEquals(14, AppConstants.ECO_FONT_SIZE);
		assertEquals(14, l_objPrefs.getInt("EDFONTSIZE", 0));
	}

	@Test
	public void tappingAnEventShowsItsDetails()
	{
		EconomicData l_objEco = openCalendar();
		// Row 7 is India's Services PMI, so the details intent carries country id "1".
		row(l_objEco, 7).performClick();
		Intent l_objIntent = shadowOf(l_objEco).getNextStartedActivity();
		assertEquals("1", l_objIntent.getStringExtra("CountryId"));
		final EconomicData_details l_objDetails = Robolectric.buildActivity(EconomicData_details.class, l_objIntent).setup().get();
		assertEquals("Services PMI", l_objDetails.txtEcoEventName.getText().toString().trim());
		Session.waitFor("the calendar", () -> l_objDetails.txtEcoEventDetail.getText().length() > 0);
		// The details text is fetched after the screen opens, so the test polls until it is
		// filled.
		assertTrue(l_objDetails.txtEcoEventDetail.getText().toString().startsWith("India, 05-Jan-2024: Purchasing managers"));
	}

	@Test
	public void calendarNeedsItsPrivilege()
	{
		m_objMenu = Session.login("PLAIN", "pass2");
		m_objMenu.showFromMenu(R.drawable.econ_calendar);
		assertEquals("Access denied", ShadowToast.getTextOfLatestToast());
		// PLAIN lacks the calendar privilege: it gets a toast and no activity is started.
		assertNull(shadowOf(m_objMenu).getNextStartedActivity());
	}
}
