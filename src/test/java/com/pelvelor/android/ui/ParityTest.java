/*
 * Drives the parity watch and its calculator end to end in Robolectric, with the feed stub's
 * prices pinned per test. Each test reaches the watch through the main menu and Market Info
 * (marketInfo, clickParityWatch, parityWatch). It then opens the calculator with calculator(),
 * which waits for the symbol list from the server, chooses items with pick(), and reads the
 * watch's rows with row(). letPricesMove runs after each test and releases every price that a test
 * pinned through Market.fix. Many checks poll with Session.waitFor, because pickers and rows are
 * filled from replies and feed updates that arrive on other threads.
 */
package com.pelvelor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelor.android.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.FeedSubscriptions;
import stubs.Market;

/**
 * The parity watch and the parity calculator against the stand-in Parity.aspx and feed:
 * a GOLD pair whose parity is computed from the COMEX, MCX and USDINRCOMP prices the feed sends;
 * the pickers (the contracts added are the ones on screen), Reset and the sixth pair; a typed or
 * missing "Other" rate with an international spot base; the parity privilege.
 */
@RunWith(RobolectricTestRunner.class)
public class ParityTest
{
	/**
	 * Feed keys of the gold base, spot base, gold future and currency legs whose prices the tests
	 * pin and whose streaming they wait for.
	 */
	private static final String COMEX_GOLD = "101:GC:0", SPOT_GOLD = "301:XAU:0", MCX_GOLD = "234230:1001:1454772600:FUTCOM:0:XX:0", USDINR = "6069:USDINRCOMP:0";

	@After
	public void letPricesMove()
	{
		// Every key that any test pins is passed -1 after each test, whatever that test pinned, so
		// no fixed price carries into the next test.
		for(String l_strKey : new String[] {COMEX_GOLD, SPOT_GOLD, MCX_GOLD, USDINR})
		{
			Market.fix(l_strKey, -1);
		}
	}

	@Test
	public void aGoldPairAddedInTheCalculatorShowsItsParityFromTheFeed()
	{
		// Metal prices are pinned in hundredths and the currency in ten-thousandths: 165000 shows
		// as 1650.00, 2915000 as 29150.00, and 541200 enters the parity as 54.12.
		Market.fix(COMEX_GOLD, 165000);
		Market.fix(MCX_GOLD, 2915000);
		Market.fix(USDINR, 541200);
		ActivityController<ParityWatch> l_objWatch = parityWatch("DEMO", "pass1");
		// The counter reads added pairs out of a maximum of five, and a fresh login starts with
		// none.
		assertEquals("0/5", text(l_objWatch.get(), R.id.paritywatch_items));
		ParityCalculator l_objCalculator = calculator(l_objWatch);
		pick(l_objCalculator, R.id.paritycalculator_symbol_btn, "GOLD");
		// Choosing GOLD fills the other pickers and fields with that symbol's defaults, in this
		// order: base contract, future contract, currency, fineness, CIF, customs duty and bank
		// cost.
		assertEquals(Arrays.asList("COMEX GOLD", "GOLD 05FEB2026", "USDINRCOMP", "995", "1.50", "2", "0.25"), Arrays.asList(text(l_objCalculator, R.id.paritycalculator_basecontract_btn),
				text(l_objCalculator, R.id.paritycalculator_futurecontract_btn), text(l_objCalculator, R.id.paritycalculator_currencyoption_btn),
				text(l_objCalculator, R.id.paritycalculator_fineness_btn), text(l_objCalculator, R.id.paritycalculator_cif), text(l_objCalculator, R.id.paritycalculator_custduty),
				text(l_objCalculator, R.id.paritycalculator_bankcost)));
		l_objCalculator.findViewById(R.id.paritycalculator_add).performClick();
		assertEquals("1/5", text(l_objCalculator, R.id.paritycalculator_records_txtvw));
		// Watch closes the calculator. The watch was paused when the calculator opened, so it is
		// resumed here before its counter is read again.
		l_objCalculator.findViewById(R.id.paritycalculator_watch).performClick();
		assertTrue(l_objCalculator.isFinishing());
		l_objWatch.resume();
		assertEquals("1/5", text(l_objWatch.get(), R.id.paritywatch_items));
		for(String l_strKey : new String[] {COMEX_GOLD, MCX_GOLD, USDINR})
		{
			// Each leg's key must be streaming for this user before its price can reach the row,
			// so the test waits for all three subscriptions first.
			Session.waitFor("the feed to stream " + l_strKey, () -> FeedSubscriptions.watched("DEMO", l_strKey, false));
		}
		// (1650.00 + CIF 1.50) * 32.1507432 * 995/999.9 * 54.12, + 2% duty, + 0.25% bank cost, / 10^2 = 29240.07
		Session.waitFor("the GOLD pair's parity", () -> Arrays.asList(row(l_objWatch.get(), 0)).equals(Arrays.asList("COMEX GOLD", "1650.00", "GOLD 05FEB2026", "29150.00", "Parity/Disparity", "+90.07")));
		// Row 1 holds no pair yet, but the adapter still builds it, with all six texts blank.
		assertEquals(Arrays.asList("", "", "", "", "", ""), Arrays.asList(row(l_objWatch.get(), 1)));
	}

	@Test
	public void thePickersFollowTheSymbolResetRestoresItAndASixthPairIsRefused()
	{
		ParityCalculator l_objCalculator = calculator(parityWatch("DEMO", "pass1"));
		pick(l_objCalculator, R.id.paritycalculator_symbol_btn, "SILVER");
		// SILVER hides the fineness picker as INVISIBLE, so the view keeps its place in the
		// layout.
		assertEquals(View.INVISIBLE, l_objCalculator.findViewById(R.id.paritycalculator_fineness_layout).getVisibility());
		pick(l_objCalculator, R.id.paritycalculator_basecontract_btn, "SPOT SILVER");
		// Switching the symbol after a non-default base was picked must reset the base to the new
		// symbol's default; the list below checks that, along with an empty CIF that is also
		// hidden.
		pick(l_objCalculator, R.id.paritycalculator_symbol_btn, "COPPER");
		assertEquals(Arrays.asList("COMEX COPPER", "COPPER 26FEB2026", ""), Arrays.asList(text(l_objCalculator, R.id.paritycalculator_basecontract_btn),
				text(l_objCalculator, R.id.paritycalculator_futurecontract_btn), text(l_objCalculator, R.id.paritycalculator_cif)));
		assertEquals(View.INVISIBLE, l_objCalculator.findViewById(R.id.paritycalculator_cif_layout).getVisibility());
		l_objCalculator.findViewById(R.id.paritycalculator_add).performClick();
		assertEquals("1/5", text(l_objCalculator, R.id.paritycalculator_records_txtvw));
		// No controller is kept for the watch in this test, so the row is read through the watch
		// held in MVMConstants.paritywatch, where the added pair shows at once as row 0.
		assertEquals("COMEX COPPER", row(MVMConstants.paritywatch, 0)[0]);
		pick(l_objCalculator, R.id.paritycalculator_symbol_btn, "GOLD");
		assertEquals(View.VISIBLE, l_objCalculator.findViewById(R.id.paritycalculator_cif_layout).getVisibility());
		assertEquals(View.VISIBLE, l_objCalculator.findViewById(R.id.paritycalculator_fineness_layout).getVisibility());
		// The future contract and the CIF are moved off their defaults so that Reset has something
		// to undo.
		pick(l_objCalculator, R.id.paritycalculator_futurecontract_btn, "GOLDM 05FEB2026");
		((EditText) l_objCalculator.findViewById(R.id.paritycalculator_cif)).setText("9");
		l_objCalculator.findViewById(R.id.paritycalculator_reset).performClick();
		// Reset puts back the default CIF of 1.50 and GOLD's default future in place of the GOLDM
		// one that was picked.
		assertEquals(Arrays.asList("1.50", "GOLD 05FEB2026"), Arrays.asList(text(l_objCalculator, R.id.paritycalculator_cif), text(l_objCalculator, R.id.paritycalculator_futurecontract_btn)));
		// The remaining four pairs are added from the reset form; with i = 2 the counter reads
		// 2/5, and row index 1 holds the default gold future.
		for(int i = 2; i <= 5; i++)
		{
			l_objCalculator.findViewById(R.id.paritycalculator_add).performClick();
			assertEquals(i + "/5", text(l_objCalculator, R.id.paritycalculator_records_txtvw));
			assertEquals("GOLD 05FEB2026", row(MVMConstants.paritywatch, i - 1)[2]);
		}
		// No toast has been shown through the fifth add, so the toast checked next can only come
		// from the sixth.
		assertNull(ShadowToast.getLatestToast());
		l_objCalculator.findViewById(R.id.paritycalculator_add).performClick();
		assertEquals("Max. 5 records allowed.", ShadowToast.getTextOfLatestToast());
		// The refused sixth add leaves the counter at 5/5.
		assertEquals("5/5", text(l_objCalculator, R.id.paritycalculator_records_txtvw));
	}

	@Test
	public void resetBeforeTheSymbolsArriveLeavesTheFormAsItIs()
	{
		ActivityController<ParityWatch> l_objWatch = parityWatch("DEMO", "pass1");
		l_objWatch.get().findViewById(R.id.paritywatch_add).performClick();
		// Only create() runs, not setup(), so Reset is pressed before the symbols requested at
		// creation have been applied.
		ParityCalculator l_objCalculator = Robolectric.buildActivity(ParityCalculator.class, shadowOf(l_objWatch.get()).getNextStartedActivity()).create().get();
		l_objCalculator.findViewById(R.id.paritycalculator_reset).performClick();
		// Reset on the still-empty form leaves the symbol blank and does not stop the symbols from
		// filling in afterwards.
		assertEquals("", text(l_objCalculator, R.id.paritycalculator_symbol_btn));
		Session.waitFor("the parity symbols", () -> text(l_objCalculator, R.id.paritycalculator_symbol_btn).length() > 0);
	}

	@Test
	public void anOtherRateIsUsedAsTypedAndAMissingOneGivesNoBasePrice()
	{
		Market.fix(SPOT_GOLD, 165000);
		Market.fix(MCX_GOLD, 2915000);
		ActivityController<ParityWatch> l_objWatch = parityWatch("DEMO", "pass1");
		ParityCalculator l_objCalculator = calculator(l_objWatch);
		pick(l_objCalculator, R.id.paritycalculator_symbol_btn, "GOLD");
		pick(l_objCalculator, R.id.paritycalculator_basecontract_btn, "SPOT GOLD");
		// With a spot base chosen, the currency rate field stays hidden until Other is picked as
		// the currency.
		assertEquals(View.INVISIBLE, l_objCalculator.findViewById(R.id.paritycalculator_currencyrate_txtvw).getVisibility());
		pick(l_objCalculator, R.id.paritycalculator_currencyoption_btn, "Other");
		assertEquals(View.VISIBLE, l_objCalculator.findViewById(R.id.paritycalculator_currencyrate_txtvw).getVisibility());
		((EditText) l_objCalculator.findViewById(R.id.paritycalculator_currencyrate_txtvw)).setText("60");
		l_objCalculator.findViewById(R.id.paritycalculator_add).performClick();
		// The expected +3266.93 follows the first test's formula with 60 in place of 54.12:
		// 29240.07 × 60 / 54.12 ≈ 32416.93, less the future's 29150.00.
		Session.waitFor("the parity at a rate of 60", () -> row(l_objWatch.get(), 0)[5].equals("+3266.93"));
		((EditText) l_objCalculator.findViewById(R.id.paritycalculator_currencyrate_txtvw)).setText("");
		// With the rate field cleared, the same form is still accepted and lands as a second row.
		l_objCalculator.findViewById(R.id.paritycalculator_add).performClick();
		// Without a rate the base converts to nothing, so the parity is 0 − 29150.00, while the
		// base price 1650.00 is still shown.
		Session.waitFor("the pair without a rate", () -> Arrays.asList(row(l_objWatch.get(), 1)).equals(Arrays.asList("SPOT GOLD", "1650.00", "GOLD 05FEB2026", "29150.00", "Parity/Disparity", "-29150.00")));
	}

	@Test
	public void parityWatchNeedsTheParityPrivilege()
	{
		// The equity-only user lacks the parity privilege.
		MarketInfo l_objInfo = marketInfo("PLAIN", "pass2");
		clickParityWatch(l_objInfo);
		assertEquals("You don't have privilege for this feature", ShadowToast.getTextOfLatestToast());
		// Once refused, the click starts no activity.
		assertNull(shadowOf(l_objInfo).getNextStartedActivity());
	}

	/** Logs in, opens Market Info from the main menu. */
	private static MarketInfo marketInfo(String f_strUser, String f_strPassword)
	{
		MainMenu l_objMenu = Session.login(f_strUser, f_strPassword);
		GridView l_objGrid = (GridView) l_objMenu.findViewById(R.id.mainmenu_grid);
		// Grid item 6 is the Market Info entry, and its view is built and clicked as a tap on it
		// would be.
		l_objGrid.getAdapter().getView(6, null, l_objGrid).performClick();
		// Running the main looper lets the click's queued work start the activity before its
		// intent is fetched.
		Session.idle();
		return Robolectric.buildActivity(MarketInfo.class, shadowOf(l_objMenu).getNextStartedActivity()).setup().get();
	}

	private static void clickParityWatch(MarketInfo f_objInfo)
	{
		ListView l_objList = f_objInfo.getListView();
		// The label of row 9 is checked first, so a reordered list fails here instead of opening
		// some other screen.
		assertEquals("Parity Watch", ((TextView) l_objList.getAdapter().getView(9, null, l_objList).findViewById(R.id.textView11)).getText().toString());
		l_objList.performItemClick(null, 9, 9);
	}

	/** Logs in and opens Market Info → Parity Watch. */
	private static ActivityController<ParityWatch> parityWatch(String f_strUser, String f_strPassword)
	{
		MarketInfo l_objInfo = marketInfo(f_strUser, f_strPassword);
		clickParityWatch(l_objInfo);
		Intent l_objIntent = shadowOf(l_objInfo).getNextStartedActivity();
		assertEquals(ParityWatch.class.getName(), l_objIntent.getComponent().getClassName());
		// setup() creates, starts and resumes the watch, and the controller is returned so that
		// tests can pause and resume it.
		return Robolectric.buildActivity(ParityWatch.class, l_objIntent).setup();
	}

	/** Presses the watch's Add and waits for the calculator to be filled from Parity.aspx. */
	private static ParityCalculator calculator(ActivityController<ParityWatch> f_objWatch)
	{
		f_objWatch.get().findViewById(R.id.paritywatch_add).performClick();
		Intent l_objIntent = shadowOf(f_objWatch.get()).getNextStartedActivity();
		assertEquals(ParityCalculator.class.getName(), l_objIntent.getComponent().getClassName());
		// The watch is paused as it would be when the calculator comes to the front, and the first
		// test resumes it after the calculator finishes.
		f_objWatch.pause();
		ParityCalculator l_objCalculator = Robolectric.buildActivity(ParityCalculator.class, l_objIntent).setup().get();
		// The symbol button fills only when the symbol list comes back from the server, so callers
		// get a calculator whose pickers already hold items.
		Session.waitFor("the parity symbols", () -> text(l_objCalculator, R.id.paritycalculator_symbol_btn).length() > 0);
		return l_objCalculator;
	}

	/** Presses a picker button and chooses the item with that text. */
	private static void pick(ParityCalculator f_objCalculator, int f_nButton, String f_strItem)
	{
		f_objCalculator.findViewById(f_nButton).performClick();
		AlertDialog l_objDialog = ShadowAlertDialog.getLatestAlertDialog();
		// The item is found by its text; indexOf gives -1 when the item is not offered, and the
		// next line turns that into a failure naming it.
		int l_nItem = Arrays.asList(shadowOf(l_objDialog).getItems()).stream().map(CharSequence::toString).toList().indexOf(f_strItem);
		assertTrue(f_strItem + " is offered", l_nItem >= 0);
		shadowOf(l_objDialog).clickOnItem(l_nItem);
		// Runs the main looper so that whatever the choice triggers has run before the button's
		// text is checked.
		Session.idle();
		assertEquals(f_strItem, text(f_objCalculator, f_nButton));
	}

	private static String text(android.app.Activity f_objScreen, int f_nId)
	{
		return ((TextView) f_objScreen.findViewById(f_nId)).getText().toString();
	}

	/** A watch row's six texts as its adapter shows them now. */
	private static String[] row(ParityWatch f_objWatch, int f_nRow)
	{
		ListView l_objList = (ListView) f_objWatch.findViewById(R.id.paritywatch_listview);
		// A null convert view makes the adapter build a fresh row from its current data, so
		// repeated calls inside waitFor see each update.
		View l_objRow = l_objList.getAdapter().getView(f_nRow, null, l_objList);
		// The six texts in row order: base contract, its price, future contract, its price, the
		// parity label and the parity value.
		int[] l_nIds = {R.id.paritywatch_row_basecontract, R.id.paritywatch_row_basecontractvalue, R.id.paritywatch_row_futurecontract,
			R.id.paritywatch_row_futurecontract_value, R.id.paritywatch_row_parity, R.id.paritywatch_row_parityvalue};
		String[] l_strTexts = new String[l_nIds.length];
		for(int i = 0; i < l_nIds.length; i++)
		{
			l_strTexts[i] = ((TextView) l_objRow.findViewById(l_nIds[i])).getText().toString();
		}
		return l_strTexts;
	}
}
