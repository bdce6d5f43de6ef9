/*
 * Drives the profile screens under Robolectric: each test logs in through Session, opens Profiles,
 * AddScrips, EditProfile or MarketWatch from the intent the previous screen started, and works
 * them by clicking buttons, choosing dialog items and dispatching touch events. Outcomes are
 * checked three ways: the toasts shown, the client's cached profiles in AppConstants.profilelist
 * (cached) and the profiles UserState keeps per user (stored). The helpers build on one another:
 * pick and search act on the latest AlertDialog, rows waits for
 * AppConstants.bMyWatchListRequestSent to clear before reading the list, and toast resets
 * ShadowToast so each later wait only sees newer toasts. ProfilePages.pageSize is static state
 * that one test changes and every test restores.
 */
package com.pelvelor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelor.android.R;

import common.AppConstants;
import common.Profile;
import common.TagData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Market;
import stubs.ProfilePages;
import stubs.UserState;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest
{
	/**
	 * pageSize is static and outlives a test, so the value 2 set by the first test would otherwise
	 * change how many rows later lookups show per page.
	 */
	@After
	public void restorePageSize()
	{
		ProfilePages.pageSize = 10;
	}

	@Test
	public void addScripsLooksUpPagesAndAddsTheTickedScripsToTheProfile()
	{
		Profiles l_objProfiles = profiles("DEMO", "pass1").get();
		assertEquals("WATCH1", text(l_objProfiles, R.id.btn_profiles));
		l_objProfiles.findViewById(R.id.profile_add_btn).performClick();
		AddScrips l_objAdd = open(l_objProfiles, AddScrips.class);
		// Near/next/far shows for NSE futures (Near first), not for MCX or equity.
		pick(l_objAdd, R.id.addscrips_exch_btn, "MCX");
		assertEquals(View.GONE, l_objAdd.findViewById(R.id.addscrip_nearnextfar_layout).getVisibility());
		pick(l_objAdd, R.id.addscrips_exch_btn, "NSE");
		pick(l_objAdd, R.id.addscrips_inst_btn, "FUTIDX");
		assertEquals(View.VISIBLE, l_objAdd.findViewById(R.id.addscrip_nearnextfar_layout).getVisibility());
		assertEquals("Near", text(l_objAdd, R.id.addscrips_nearnextfar_btn));
		pick(l_objAdd, R.id.addscrips_inst_btn, "EQUITY");
		assertEquals(View.GONE, l_objAdd.findViewById(R.id.addscrip_nearnextfar_layout).getVisibility());
		// With pages of 2, the five equity matches split into pages 1: RELIANCE, INFY; 2: SBIN,
		// TCS; 3: HDFCBANK, which the page picks below check.
		ProfilePages.pageSize = 2;
		search(l_objAdd, "eq");
		assertEquals(Arrays.asList("RELIANCE EQ", "INFY EQ"), rows(l_objAdd, 2));
		assertEquals("1", text(l_objAdd, R.id.addscrips_pg_btn));
		pick(l_objAdd, R.id.addscrips_pg_btn, "3");
		assertEquals(Arrays.asList("HDFCBANK EQ"), rows(l_objAdd, 1));
		pick(l_objAdd, R.id.addscrips_pg_btn, "2");
		assertEquals(Arrays.asList("SBIN EQ", "TCS EQ"), rows(l_objAdd, 2));
		// Row indices count within the page shown, so 0 and 1 here are SBIN and TCS on page 2.
		tick(l_objAdd, 0, 1);
		l_objAdd.findViewById(R.id.addscrips_profile_btn).performClick();
		toast("Scrips added successfully");
		// The four scrips WATCH1 already had come first, then the ticked ones in tick order;
		// stored descriptions join symbol and series with '*', where the list rows show a space.
		List<String> l_objExpected = Arrays.asList("RELIANCE*EQ", "INFY*EQ", "RELIANCE", "NIFTY", "SBIN*EQ", "TCS*EQ");
		assertEquals(l_objExpected, cached("WATCH1"));
		assertEquals(l_objExpected, stored("DEMO", "WATCH1"));
	}

	@Test
	public void addScripsSkipsScripsAlreadyThereAndKeepsThirtyAtMost()
	{
		AddScrips l_objAdd = addScrips(profiles("DEMO", "pass1").get(), "WATCH1", "NSE", "EQUITY");
		search(l_objAdd, "EQ");
		rows(l_objAdd, 5);
		// RELIANCE and INFY are already in WATCH1, so of the five ticked only SBIN, TCS and
		// HDFCBANK are appended, giving seven.
		tick(l_objAdd, 0, 1, 2, 3, 4);
		l_objAdd.findViewById(R.id.addscrips_profile_btn).performClick();
		toast("Scrips added successfully");
		assertEquals(Arrays.asList("RELIANCE*EQ", "INFY*EQ", "RELIANCE", "NIFTY", "SBIN*EQ", "TCS*EQ", "HDFCBANK*EQ"), stored("DEMO", "WATCH1"));
		// The same five are still ticked and now all exist, so the add is refused with a toast and
		// nothing changes.
		l_objAdd.findViewById(R.id.addscrips_profile_btn).performClick();
		toast("Scrip already exists");
		// 29 scrips and two new ones ticked: refused, nothing sent.
		pick(l_objAdd, R.id.addscrips_exch_btn, "BSE");
		pick(l_objAdd, R.id.addscrips_inst_btn, "EQUITY");
		search(l_objAdd, "I");
		rows(l_objAdd, 3);
		tick(l_objAdd, 1, 2);
		// Only the cached list is padded, by repeating its first scrip up to 29; 29 plus two
		// ticked makes 31, over the limit of 30.
		ArrayList<TagData> l_objScrips = AppConstants.profilelist.getProfileDatafromName("WATCH1").getTagData();
		while(l_objScrips.size() < 29)
		{
			l_objScrips.add(l_objScrips.get(0));
		}
		l_objAdd.findViewById(R.id.addscrips_profile_btn).performClick();
		toast("Max. 30 Scrips allowed per profile. Scrips in this profile: 29");
		// UserState still holds seven, so the refused add never reached the stored profile.
		assertEquals(7, stored("DEMO", "WATCH1").size());
	}

	@Test
	public void lookupNeedsASymbolAValidExpiryAndANumericStrike()
	{
		AddScrips l_objAdd = addScrips(profiles("DEMO", "pass1").get(), "WATCH1", "NSE", "OPTIDX");
		search(l_objAdd, "");
		toast("Please enter name.");
		// 2027 is not a leap year, so 29FEB2027 is not a real date even though it has the
		// ddMMMyyyy shape.
		search(l_objAdd, "NIFTY", "29FEB2027");
		toast("Please enter date in ddMMMyyyy format (e.g 14DEC2010)");
		// The strike holds the letter O twice, not zeros, so it is not numeric.
		search(l_objAdd, "NIFTY", "14DEC2010", "60OO");
		toast("Please enter valid strike price");
		// With pending work run, a list that still has no adapter shows that none of the three bad
		// inputs started a lookup.
		Session.idle();
		assertNull(((ListView) l_objAdd.findViewById(R.id.profile_listview)).getAdapter());
	}

	@Test
	public void lookupFindsDerivativesByExpiryStrikeOptionTypeAndNearNextFar()
	{
		AddScrips l_objAdd = addScrips(profiles("DEMO", "pass1").get(), "WATCH1", "NSE", "OPTIDX");
		// Expiry and option type are typed in lower case yet match, and the row comes back upper
		// case.
		search(l_objAdd, "NIFTY", "29jan2026", "6000", "ce");
		assertEquals(Arrays.asList("NIFTY 6000 CE 29JAN2026"), rows(l_objAdd, 1));
		// Without an expiry, the PE lookup for that strike finds nothing and only a toast is
		// shown.
		search(l_objAdd, "NIFTY", "", "6000", "PE");
		toast("No matching scrips");
		pick(l_objAdd, R.id.addscrips_inst_btn, "FUTIDX");
		search(l_objAdd, "NIFTY", "29JAN2026");
		assertEquals(Arrays.asList("NIFTY FUT 29JAN2026"), rows(l_objAdd, 1));
		// Switching to Next and searching with no expiry gives no match, while the same symbol
		// with the January expiry did.
		pick(l_objAdd, R.id.addscrips_nearnextfar_btn, "Next");
		search(l_objAdd, "NIFTY");
		toast("No matching scrips");
		// MCX hides the near/next/far choice (see the first test), so the lookup of "C" lists both
		// commodities with their own expiries.
		pick(l_objAdd, R.id.addscrips_exch_btn, "MCX");
		search(l_objAdd, "C");
		assertEquals(Arrays.asList("CRUDEOIL 19FEB2026", "COPPER 26FEB2026"), rows(l_objAdd, 2));
	}

	@Test
	public void aNewProfileIsNamedThenMadeByAddingScripsToIt()
	{
		Profiles l_objProfiles = profiles("DEMO", "pass1").get();
		// The spaces around the name are dropped and it is upper-cased to WL3, as the intent extra
		// shows.
		newProfile(l_objProfiles, " wl3 ");
		AddScrips l_objAdd = open(l_objProfiles, AddScrips.class);
		assertEquals("WL3", l_objAdd.getIntent().getStringExtra("profilename"));
		addOne(l_objAdd, "TCS");
		assertEquals(Arrays.asList("TCS*EQ"), cached("WL3"));
		assertEquals(Arrays.asList("TCS*EQ"), stored("DEMO", "WL3"));
		// DEMO has profiles 1 and 2, so the new one gets id 3.
		assertEquals(3, AppConstants.profilelist.getIdFromName("WL3"));
	}

	@Test
	public void aNewProfileNameMustBeFilledAlphanumericAndNewAndFiveAtMost()
	{
		ActivityController<Profiles> l_objController = profiles("DEMO", "pass1");
		newProfile(l_objController.get(), "  ");
		toast("Profile name can not be blank. Please enter valid name.");
		newProfile(l_objController.get(), "my list");
		toast("Not an alphanumeric name. Please enter valid name.");
		newProfile(l_objController.get(), "Banks");
		toast("Profile name already exist. Please enter valid name.");
		// None of the three rejected names started AddScrips.
		assertNull(shadowOf(l_objController.get()).getNextStartedActivity());
		// Adds P3 to P5 straight to the cache, reusing BANKS' scrips, so with WATCH1 and BANKS
		// there are five profiles.
		for(int i = 3; i <= 5; i++)
		{
			AppConstants.profilelist.putData("" + i, new Profile(i, "P" + i, "MARKETWATCH", AppConstants.profilelist.getData("2").getTagData()));
		}
		// Pausing and resuming makes Profiles reread the names, so the New button sees all five.
		l_objController.pause().resume();
		l_objController.get().findViewById(R.id.profile_new_btn).performClick();
		toast("You have reached max. limit of Profiles.");
	}

	@Test
	public void aNewUsersFirstProfileCanBeEditedAndAddedTo()
	{
		ActivityController<Profiles> l_objController = profiles("NEWBIE", "pass3");
		Profiles l_objProfiles = l_objController.get();
		// Profiles sets itself as MVMConstants.profiles when it is created.
		assertSame(l_objProfiles, MVMConstants.profiles);
		newProfile(l_objProfiles, "first");
		// Going back and then pausing and resuming Profiles makes it pick up the profile that now
		// has a scrip.
		addOne(open(l_objProfiles, AddScrips.class), "REL").onBackPressed();
		l_objController.pause().resume();
		assertEquals("FIRST", text(l_objProfiles, R.id.btn_profiles));
		l_objProfiles.findViewById(R.id.profile_edit_btn).performClick();
		assertEquals("FIRST", started(l_objProfiles, EditProfile.class).getStringExtra("profilename"));
		l_objProfiles.findViewById(R.id.profile_add_btn).performClick();
		assertEquals("FIRST", started(l_objProfiles, AddScrips.class).getStringExtra("profilename"));
		assertEquals(Arrays.asList("RELIANCE*EQ"), stored("NEWBIE", "FIRST"));
	}

	@Test
	public void aProfileWithoutScripsYetIsListedAndCanBeAddedTo()
	{
		Login l_objLogin = Session.open();
		// Takes the same lock stored() takes before changing the user's profiles.
		synchronized(UserState.of("NEWBIE"))
		{
			UserState.of("NEWBIE").profiles.add(new UserState.Profile(1, "FIRST"));
		}
		Session.submit(l_objLogin, "NEWBIE", "pass3");
		MainMenu l_objMenu = Session.mainMenu();
		// A profile with no scrips yet is still listed after login.
		assertEquals(Arrays.asList("FIRST"), Arrays.asList(AppConstants.profilelist.getProfileNames()));
		l_objMenu.showFromMenu(R.drawable.profiles);
		Profiles l_objProfiles = Robolectric.buildActivity(Profiles.class, started(l_objMenu, Profiles.class)).setup().get();
		assertEquals("FIRST", text(l_objProfiles, R.id.btn_profiles));
		// An empty profile shows no rows; items also gives an empty list when the list has no
		// adapter.
		assertEquals(Arrays.asList(), items(l_objProfiles, R.id.profile_listview));
		l_objProfiles.findViewById(R.id.profile_add_btn).performClick();
		addOne(open(l_objProfiles, AddScrips.class), "REL");
		assertEquals(Arrays.asList("RELIANCE*EQ"), stored("NEWBIE", "FIRST"));
	}

	@Test
	public void profilesShowPickMakeDefaultAndDeleteAllButTheDefault()
	{
		Profiles l_objProfiles = profiles("DEMO", "pass1").get();
		assertEquals(Arrays.asList("RELIANCE EQ", "INFY EQ", "RELIANCE", "NIFTY"), items(l_objProfiles, R.id.profile_listview));
		l_objProfiles.findViewById(R.id.profile_delete_btn).performClick();
		toast("Default Profile Can not be removed");
		pick(l_objProfiles, R.id.btn_profiles, "BANKS");
		assertEquals(Arrays.asList("SBIN EQ", "HDFCBANK EQ", "SBI"), items(l_objProfiles, R.id.profile_listview));
		l_objProfiles.findViewById(R.id.profile_default_btn).performClick();
		toast("Default profile set");
		// BANKS has id 2, so that is the default index after Set Default.
		assertEquals(2, AppConstants.DEFUALT_PROFILE_INDEX);
		assertEquals(true, UserState.of("DEMO").profile(2).isDefault);
		pick(l_objProfiles, R.id.btn_profiles, "WATCH1");
		l_objProfiles.findViewById(R.id.profile_delete_btn).performClick();
		toast("Profile deleted");
		assertEquals(Arrays.asList("BANKS"), Arrays.asList(AppConstants.profilelist.getProfileNames()));
		// Deleting WATCH1 removes profile 1 from UserState as well as from the cache.
		assertNull(UserState.of("DEMO").profile(1));
		// What is shown is what the next action acts on.
		assertEquals("BANKS", text(l_objProfiles, R.id.btn_profiles));
		// After the delete the selection falls on BANKS, id 2, matching the name on the button.
		assertEquals(2, AppConstants.SELECT_PROFILE_INDEX);
	}

	@Test
	public void theProfileShownStaysTheOneActedOnWhenTheNamesAreReread()
	{
		ActivityController<Profiles> l_objController = profiles("DEMO", "pass1");
		Profiles l_objProfiles = l_objController.get();
		pick(l_objProfiles, R.id.btn_profiles, "BANKS");
		// Making and filling ZED and then rereading the names on resume must not move the
		// selection off BANKS.
		newProfile(l_objProfiles, "ZED");
		addOne(open(l_objProfiles, AddScrips.class), "TCS").onBackPressed();
		l_objController.pause().resume();
		assertEquals("BANKS", text(l_objProfiles, R.id.btn_profiles));
		assertEquals(2, AppConstants.SELECT_PROFILE_INDEX);
		l_objProfiles.findViewById(R.id.profile_edit_btn).performClick();
		assertEquals("BANKS", started(l_objProfiles, EditProfile.class).getStringExtra("profilename"));
		l_objProfiles.findViewById(R.id.profile_add_btn).performClick();
		assertEquals("BANKS", started(l_objProfiles, AddScrips.class).getStringExtra("profilename"));
	}

	@Test
	public void editProfileSavesTheOrderDraggedByTheGrabber()
	{
		EditProfile l_objEdit = edit("DEMO", "pass1");
		ListView l_objList = l_objEdit.getListView();
		// Dragging by the label moves nothing; by the grabber, the first row goes third.
		drag(l_objList, 0, R.id.label, 0, 2.2f);
		drag(l_objList, 0, R.id.icon, 0, 2.2f);
		assertEquals(Arrays.asList("INFY EQ", "RELIANCE", "RELIANCE EQ", "NIFTY"), items(l_objEdit, android.R.id.list));
		// The new order only reaches UserState and the cache after Save, as the next two checks
		// show.
		l_objEdit.findViewById(R.id.btnSave).performClick();
		toast("Profile saved");
		assertEquals(Arrays.asList("INFY*EQ", "RELIANCE", "RELIANCE*EQ", "NIFTY"), stored("DEMO", "WATCH1"));
		assertEquals(Arrays.asList("INFY*EQ", "RELIANCE", "RELIANCE*EQ", "NIFTY"), cached("WATCH1"));
	}

	@Test
	public void editProfileRemovesASlidScripButKeepsTheLast()
	{
		EditProfile l_objEdit = edit("PLAIN", "pass2");
		ListView l_objList = l_objEdit.getListView();
		// Slid only halfway, it drops back in place.
		drag(l_objList, 0, R.id.icon, 0.4f, 0);
		assertEquals(Arrays.asList("TCS EQ", "INFOSYS"), items(l_objEdit, android.R.id.list));
		// A slide of 0.85 of the width removes TCS EQ, and the removal is stored and cached at
		// once, without a Save.
		drag(l_objList, 0, R.id.icon, 0.85f, 0);
		toast("Scrip removed");
		assertEquals(Arrays.asList("INFOSYS"), items(l_objEdit, android.R.id.list));
		assertEquals(Arrays.asList("INFOSYS"), stored("PLAIN", "MYLIST"));
		assertEquals(Arrays.asList("INFOSYS"), cached("MYLIST"));
		// INFOSYS is now the only scrip, so the same slide is refused with a toast and the list
		// and store keep it.
		drag(l_objList, 0, R.id.icon, 0.85f, 0);
		toast("Atleast one scrip is required in a Profile.");
		assertEquals(Arrays.asList("INFOSYS"), items(l_objEdit, android.R.id.list));
		assertEquals(Arrays.asList("INFOSYS"), stored("PLAIN", "MYLIST"));
	}

	@Test
	public void marketWatchAddsToTheShownProfileMakesItDefaultAndRemovesScripsButTheLast()
	{
		MainMenu l_objMenu = Session.login("DEMO", "pass1");
		l_objMenu.showFromMenu(R.drawable.market_watch);
		ActivityController<MarketWatch> l_objController = Robolectric.buildActivity(MarketWatch.class, started(l_objMenu, MarketWatch.class)).setup();
		MarketWatch l_objWatch = l_objController.get();
		pick(l_objWatch, R.id.marketwatch_profile_btn, "BANKS");
		// Set Default here acts on the profile shown, BANKS, not on the tapped scrip.
		command(l_objWatch, 0, "Set Default");
		toast("Default profile set");
		assertEquals(true, UserState.of("DEMO").profile(2).isDefault);
		l_objWatch.findViewById(R.id.marketwatch_add_btn).performClick();
		addOne(open(l_objWatch, AddScrips.class), "TCS").onBackPressed();
		// Resuming MarketWatch rereads the profile, so the scrip added in AddScrips appears as the
		// fourth row.
		l_objController.pause().resume();
		assertEquals(Arrays.asList("SBIN EQ", "HDFCBANK EQ", "SBI", "TCS EQ"), watched(l_objWatch));
		// Row 0 is removed four times, l_nLeft going 3, 2, 1, 0: SBIN, HDFCBANK and SBI go, and
		// the fourth try on TCS is refused.
		for(int l_nLeft = 3; l_nLeft >= 0; l_nLeft--)
		{
			command(l_objWatch, 0, "Remove Scrip");
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// After the refused fourth removal the store stays at one, so the expected count never
			// drops below 1.
			int l_nStored = Math.max(l_nLeft, 1);
			Session.waitFor(l_nStored + " scrips stored", () -> stored("DEMO", "BANKS").size() == l_nStored);
		}
		// The fourth is the last one: refused.
		toast("Atleast one scrip is required in a Profile.");
		assertEquals(Arrays.asList("TCS EQ"), watched(l_objWatch));
		assertEquals(Arrays.asList("TCS*EQ"), stored("DEMO", "BANKS"));
		// Gone with its window, or a later test's frames would draw it from that test's indices.
		l_objWatch.onBackPressed();
		l_objController.pause().stop().destroy();
	}

	/** The names in the market watch's rows. */
	static List<String> watched(MarketWatch f_objWatch)
	{
		ListView l_objRows = (ListView) f_objWatch.findViewById(R.id.marketwatch_scrip_listview);
		List<String> l_objNames = new ArrayList<String>();
		for(int i = 0; i < l_objRows.getAdapter().getCount(); i++)
		{
			// getView with no view to reuse builds a fresh row each time, so the name is read from
			// the adapter's data, not from what is on screen.
			l_objNames.add(((TextView) l_objRows.getAdapter().getView(i, null, l_objRows).findViewById(R.id.marketwatch_scrip_row_name)).getText().toString());
		}
		return l_objNames;
	}

	/** Taps a market watch row and chooses a command from its list. */
	static void command(MarketWatch f_objWatch, int f_nRow, String f_strCommand)
	{
		ListView l_objRows = (ListView) f_objWatch.findViewById(R.id.marketwatch_scrip_listview);
		l_objRows.getAdapter().getView(f_nRow, null, l_objRows).performClick();
		AlertDialog l_objDialog = ShadowAlertDialog.getLatestAlertDialog();
		// The command is found by its label among the dialog's items; indexOf gives -1 if that
		// label is missing.
		shadowOf(l_objDialog).clickOnItem(Arrays.asList(shadowOf(l_objDialog).getItems()).indexOf(f_strCommand));
		Session.idle();
	}

	/** Logs in and opens Profiles from the main menu. */
	static ActivityController<Profiles> profiles(String f_strUser, String f_strPassword)
	{
		MainMenu l_objMenu = Session.login(f_strUser, f_strPassword);
		l_objMenu.showFromMenu(R.drawable.profiles);
		return Robolectric.buildActivity(Profiles.class, started(l_objMenu, Profiles.class)).setup();
	}

	/** EditProfile opened from Profiles for the default profile. */
	static EditProfile edit(String f_strUser, String f_strPassword)
	{
		Profiles l_objProfiles = profiles(f_strUser, f_strPassword).get();
		l_objProfiles.findViewById(R.id.profile_edit_btn).performClick();
		return open(l_objProfiles, EditProfile.class);
	}

	/** AddScrips opened from Profiles for that profile, on that exchange and instrument. */
	static AddScrips addScrips(Profiles f_objProfiles, String f_strProfile, String f_strExchange, String f_strInstrument)
	{
		pick(f_objProfiles, R.id.btn_profiles, f_strProfile);
		f_objProfiles.findViewById(R.id.profile_add_btn).performClick();
		AddScrips l_objAdd = open(f_objProfiles, AddScrips.class);
		pick(l_objAdd, R.id.addscrips_exch_btn, f_strExchange);
		pick(l_objAdd, R.id.addscrips_inst_btn, f_strInstrument);
		return l_objAdd;
	}

	/** In AddScrips, looks NSE equity up by that text, ticks the only row found and adds it. */
	static AddScrips addOne(AddScrips f_objAdd, String f_strSymbol)
	{
		pick(f_objAdd, R.id.addscrips_exch_btn, "NSE");
		pick(f_objAdd, R.id.addscrips_inst_btn, "EQUITY");
		search(f_objAdd, f_strSymbol);
		rows(f_objAdd, 1);
		tick(f_objAdd, 0);
		f_objAdd.findViewById(R.id.addscrips_profile_btn).performClick();
		toast("Scrips added successfully");
		return f_objAdd;
	}

	static Intent started(Activity f_objFrom, Class<?> f_objClass)
	{
		Intent l_objIntent = shadowOf(f_objFrom).getNextStartedActivity();
		assertEquals(f_objClass.getName(), l_objIntent.getComponent().getClassName());
		return l_objIntent;
	}

	static <T extends Activity> T open(Activity f_objFrom, Class<T> f_objClass)
	{
		return Robolectric.buildActivity(f_objClass, started(f_objFrom, f_objClass)).setup().get();
	}

	/** Presses a picker button and chooses an item of the list it shows. */
	static void pick(Activity f_objActivity, int f_nButton, String f_strItem)
	{
		f_objActivity.findViewById(f_nButton).performClick();
		AlertDialog l_objDialog = ShadowAlertDialog.getLatestAlertDialog();
		// The item index is read from the dialog before the idle that lets any pending work run,
		// then the click is made on that dialog.
		int l_nItem = Arrays.asList(shadowOf(l_objDialog).getItems()).indexOf(f_strItem);
		Session.idle();
		shadowOf(l_objDialog).clickOnItem(l_nItem);
		// Running pending work after the click lets the choice take effect before the caller reads
		// the screen.
		Session.idle();
	}

	/** Opens the search dialog, types the symbol and then the expiry, strike and option type given, and presses Search. */
	static void search(AddScrips f_objAdd, String... f_strFields)
	{
		f_objAdd.findViewById(R.id.addscrips_go_btn).performClick();
		AlertDialog l_objDialog = ShadowAlertDialog.getLatestAlertDialog();
		int[] l_nFields = {R.id.search_scrip_dialog_symbol_editview, R.id.search_scrip_dialog_exp_dt_editview, R.id.search_scrip_dialog_strikeprice_editview,
				R.id.search_scrip_dialog_opt_type_editview};
		// Only as many fields as texts given are set, in the order symbol, expiry, strike, option
		// type; later fields are left as they are.
		for(int i = 0; i < f_strFields.length; i++)
		{
			((EditText) l_objDialog.findViewById(l_nFields[i])).setText(f_strFields[i]);
		}
		// Pressing the positive button sends the lookup or, for bad input, shows a toast; search
		// itself does not wait for either.
		l_objDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Waits for the lookup's reply and gives the texts of its rows (that many). */
	static List<String> rows(AddScrips f_objAdd, int f_nCount)
	{
		// The flag is read as set while a lookup is outstanding, so the rows are only read once it
		// is clear.
		Session.waitFor("the lookup's reply", () -> !AppConstants.bMyWatchListRequestSent);
		Session.idle();
		List<String> l_objRows = items(f_objAdd, R.id.profile_listview);
		// The count is asserted here so a lookup that returned too many or too few rows fails at
		// this point.
		assertEquals(f_nCount, l_objRows.size());
		return l_objRows;
	}

	static void tick(AddScrips f_objAdd, int... f_nRows)
	{
		ListView l_objList = (ListView) f_objAdd.findViewById(R.id.profile_listview);
		Session.idle();
		for(int l_nRow : f_nRows)
		{
			// getChildAt counts from the first visible row, so the first visible position is
			// subtracted; the row number is passed as both position and id.
			l_objList.performItemClick(l_objList.getChildAt(l_nRow - l_objList.getFirstVisiblePosition()), l_nRow, l_nRow);
		}
	}

	static List<String> items(Activity f_objActivity, int f_nList)
	{
		ListAdapter l_objAdapter = ((ListView) f_objActivity.findViewById(f_nList)).getAdapter();
		List<String> l_objItems = new ArrayList<String>();
		// A list with no adapter yet yields an empty list instead of failing.
		for(int i = 0; l_objAdapter != null && i < l_objAdapter.getCount(); i++)
		{
			l_objItems.add(String.valueOf(l_objAdapter.getItem(i)));
		}
		return l_objItems;
	}

	static String text(Activity f_objActivity, int f_nId)
	{
		// The view is cast to Button, so the id has to name a button, such as a picker.
		return ((Button) f_objActivity.findViewById(f_nId)).getText().toString();
	}

	/** Waits for that toast, then forgets the toasts so far. */
	static void toast(String f_strText)
	{
		// The latest toast must match exactly; the wait gives the description if it never appears.
		Session.waitFor("toast " + f_strText, () -> f_strText.equals(ShadowToast.getTextOfLatestToast()));
		// Clearing toasts stops a later call from matching this same toast again.
		ShadowToast.reset();
	}

	static void newProfile(Profiles f_objProfiles, String f_strName)
	{
		f_objProfiles.findViewById(R.id.profile_new_btn).performClick();
		AlertDialog l_objDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) l_objDialog.findViewById(R.id.edttxt1)).setText(f_strName);
		l_objDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Session.idle();
	}

	/** The client's cached profile's scrip descriptions, or null. */
	static List<String> cached(String f_strProfile)
	{
		Profile l_objProfile = AppConstants.profilelist.getProfileDatafromName(f_strProfile);
		List<String> l_objScrips = new ArrayList<String>();
		for(int i = 0; l_objProfile != null && i < l_objProfile.getTagData().size(); i++)
		{
			l_objScrips.add(l_objProfile.getTagData().get(i).strScripDesc);
		}
		// Null means no cached profile has that name, which differs from an existing profile with
		// no scrips.
		return l_objProfile == null ? null : l_objScrips;
	}

	/** The stand-in's stored profile's scrip descriptions. */
	static List<String> stored(String f_strUser, String f_strProfile)
	{
		List<String> l_objScrips = new ArrayList<String>();
		// Reads under the same lock the test that adds a profile takes.
		synchronized(UserState.of(f_strUser))
		{
			for(UserState.Profile l_objProfile : UserState.of(f_strUser).profiles)
			{
				// Profiles with other names add nothing, since the loop condition fails at once;
				// each stored scrip is a row whose Market.DESC column is its description.
				for(int i = 0; l_objProfile.name.equals(f_strProfile) && i < l_objProfile.scrips.size(); i++)
				{
					l_objScrips.add(l_objProfile.scrips.get(i)[Market.DESC]);
				}
			}
		}
		return l_objScrips;
	}

	/** Takes a row of an EditListView by one of its views and moves it by fractions of the list's width and of a row. */
	static void drag(ListView f_objList, int f_nRow, int f_nBy, float f_fWidths, float f_fRows)
	{
		Session.idle();
		View l_objRow = f_objList.getChildAt(f_nRow);
		View l_objBy = l_objRow.findViewById(f_nBy);
		// The touch starts at the horizontal centre of the chosen view and the vertical centre of
		// the row, so a grabber and a label in the same row start at different x.
		float l_fX = l_objBy.getLeft() + l_objBy.getWidth() / 2f, l_fY = l_objRow.getTop() + l_objRow.getHeight() / 2f;
		// Fractions become pixels here, for example 0.85 of a list 480 wide is 408 pixels across,
		// and 2.2 rows of 50 pixels is 110 down.
		float l_fDx = f_fWidths * f_objList.getWidth(), l_fDy = f_fRows * l_objRow.getHeight();
		long l_lDown = SystemClock.uptimeMillis();
		f_objList.dispatchTouchEvent(MotionEvent.obtain(l_lDown, l_lDown, MotionEvent.ACTION_DOWN, l_fX, l_fY, 0));
		// Ten moves, each a tenth of the way and 50 ms apart, with pending work run before each,
		// so the list sees a gradual drag.
		for(int i = 1; i <= 10; i++)
		{
			Session.idle();
			f_objList.dispatchTouchEvent(MotionEvent.obtain(l_lDown, l_lDown + 50 * i, MotionEvent.ACTION_MOVE, l_fX + l_fDx * i / 10, l_fY + l_fDy * i / 10, 0));
		}
		// The release comes at the full offset 550 ms after the press, and the final idle lets any
		// drop or remove take effect.
		f_objList.dispatchTouchEvent(MotionEvent.obtain(l_lDown, l_lDown + 550, MotionEvent.ACTION_UP, l_fX + l_fDx, l_fY + l_fDy, 0));
		Session.idle();
	}
}
