/*
 * Covers the Login screen and what follows it, using the Session helpers: a successful login that
 * starts the feed and fills the main menu, refusals from the server, checks on the typed fields,
 * password change, saved credentials across a restart, the unified gateway, and replies handled on
 * a background thread. Expected messages are compared with Session.dialogText, and server-side
 * results are read from UserState or from the "MVMPreferences" shared preferences.
 */
package com.pelvelor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.pelvelor.android.R;

import common.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.UserState;

@RunWith(RobolectricTestRunner.class)
public class LogOnTest
{
	@Test
	public void demoLogsInAndTheMainMenuOpensWithTheFeedRunning()
	{
		// The user id is typed in lower case here, and the login still succeeds.
		MainMenu l_objMenu = Session.login("demo", "pass1");
		assertEquals(13, ((GridView) l_objMenu.findViewById(R.id.mainmenu_grid)).getAdapter().getCount());
		assertTrue(AppConstants.bLoggedIn);
		assertTrue(Session.receiveThread().isAlive());
		// The profile names, the alert count and the feature flags all come from what the login
		// left in AppConstants.
		assertEquals(2, AppConstants.profilelist.getProfileNames().length);
		assertTrue(AppConstants.bINSURANCE && AppConstants.bECONCALENDAR_INDIA && AppConstants.bECONCALENDAR_WORLD);
		assertEquals(1, AppConstants.profilelist.getNoOfAlerts());
	}

	@Test
	public void theServersRefusalShowsItsReason()
	{
		// Each refusal is tried on a freshly opened Login. The feed refuses a wrong password,
		// while a barred account is refused by the web login.
		Session.submit(Session.open(), "DEMO", "wrong1");
		Session.waitFor("the feed's refusal", () -> "Invalid User Id or Password".equals(Session.dialogText()));
		Session.submit(Session.open(), "BARRED", "pass4");
		Session.waitFor("the web login's refusal", () -> "Your account is suspended. Please contact your broker".equals(Session.dialogText()));
		assertFalse(AppConstants.bLoggedIn);
	}

	@Test
	public void loginChecksWhatIsTyped()
	{
		Login l_objLogin = Session.open();
		// Each row gives user, password, new password and the expected message. Every row must
		// fail on exactly one check.
		String[][] l_strCases = {{"DEMO", "", "", "Please type Password"}, {"DE MO", "pass1", "", "UserId has invalid characters"},
			{"DEMO", "pa-ss", "", "Password has invalid characters"}, {"DEMO", "pass1", "abc12", "New Password should be >=6 chars."},
			{"DEMO", "pass1", "abc-123", "New Password has invalid chars"}, {"DEMO", "secret7", "secret7", "Type different New Password"}};
		for(String[] l_strCase : l_strCases)
		{
			((EditText) l_objLogin.findViewById(R.id.txtNewPassword)).setText(l_strCase[2]);
			Session.submit(l_objLogin, l_strCase[0], l_strCase[1]);
			assertEquals(l_strCase[3], Session.dialogText());
		}
		// None of these cases gets far enough to set AppConstants.popup.
		assertEquals(null, AppConstants.popup);
	}

	@Test
	public void changePasswordAtLogin()
	{
		Login l_objLogin = Session.open();
		l_objLogin.findViewById(R.id.btnLoginChangePassword).performClick();
		// The change-password button explains itself and reveals the new-password field.
		assertTrue(Session.dialogText().startsWith("To Change password"));
		assertTrue(l_objLogin.findViewById(R.id.txtNewPassword).isShown());
		((CheckBox) l_objLogin.findViewById(R.id.chkbxSave)).setChecked(true);
		((EditText) l_objLogin.findViewById(R.id.txtNewPassword)).setText("secret7");
		Session.submit(l_objLogin, "DEMO", "pass1");
		Session.mainMenu();
		assertEquals("secret7", UserState.of("DEMO").password);
		// With Save ticked, the stored password is the new one.
		assertEquals("secret7", preferences().getString("PPSWD", ""));
	}

	@Test
	public void aRefusedChangeIsNotSentWithTheNextPlainLogin()
	{
		Login l_objLogin = Session.open();
		((EditText) l_objLogin.findViewById(R.id.txtNewPassword)).setText("abc123x");
		// The wrong password makes the server refuse this change. The next plain login must not
		// carry "abc123x" with it.
		Session.submit(l_objLogin, "DEMO", "wrong1");
		Session.waitFor("the feed's refusal", () -> "Invalid User Id or Password".equals(Session.dialogText()));
		((EditText) l_objLogin.findViewById(R.id.txtNewPassword)).setText("");
		Session.submit(l_objLogin, "DEMO", "pass1");
		Session.mainMenu();
		assertEquals("pass1", UserState.of("DEMO").password);
	}

	@Test
	public void saveRemembersTheLoginAndUntickedClearsIt()
	{
		Login l_objLogin = Session.open();
		((CheckBox) l_objLogin.findViewById(R.id.chkbxSave)).setChecked(true);
		Session.submit(l_objLogin, "DEMO", "pass1");
		// A saved login is shown again at the next start with Save ticked.
		l_objLogin = loginAtTheNextStart("DEMO", "pass1", true);
		((CheckBox) l_objLogin.findViewById(R.id.chkbxSave)).setChecked(false);
		// Pressing OK with Save unticked makes the next start show empty fields.
		l_objLogin.findViewById(R.id.btnLoginOK).performClick();
		loginAtTheNextStart("", "", false);
	}

	/** Lets the login end, then starts Login again and checks what it shows. */
	private static Login loginAtTheNextStart(String f_strUser, String f_strPassword, boolean f_bSave)
	{
		Session.mainMenu();
		// Session.reset drops the finished session, so the new Login reads only what was saved.
		Session.reset();
		Login l_objLogin = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals(f_strUser, ((EditText) l_objLogin.findViewById(R.id.txtUserId)).getText().toString());
		assertEquals(f_strPassword, ((EditText) l_objLogin.findViewById(R.id.txtPassword)).getText().toString());
		assertEquals(f_bSave, ((CheckBox) l_objLogin.findViewById(R.id.chkbxSave)).isChecked());
		return l_objLogin;
	}

	@Test
	public void theUnifiedChoiceGoesThroughTheUnifiedGateway()
	{
		Login l_objLogin = Session.open();
		l_objLogin.findViewById(R.id.login_unified_chkbx).performClick();
		// Ticking the unified checkbox first shows a warning.
		assertEquals("This option is valid only for unified user", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Session.submit(l_objLogin, "PLAIN", "pass2");
		// PLAIN is refused by the unified gateway, while DEMO goes through it and sets
		// AppConstants.iUnified.
		Session.waitFor("the unified gateway's refusal", () -> "PLAIN is not a unified user".equals(Session.dialogText()));
		Session.submit(l_objLogin, "DEMO", "pass1");
		Session.mainMenu();
		assertTrue(AppConstants.iUnified);
	}

	@Test
	public void aProfilesReplyWithoutItsAlertEntryStillOpensTheMainMenu() throws InterruptedException
	{
		Session.login("DEMO", "pass1");
		// The reply is handled off the main thread, as the feed's replies are. The test passes
		// once MainMenu is started again.
		Thread l_objReply = new Thread(() -> AppConstants.process.ProcessHTTPResponse(new StringBuffer("44|19=0|0")));
		l_objReply.start();
		Session.waitFor("the main menu to be started again", () -> {
			Intent l_objIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return l_objIntent != null && MainMenu.class.getName().equals(l_objIntent.getComponent().getClassName());
		});
		// The join is bounded, so a stuck reply thread cannot hang the test.
		l_objReply.join(5000);
	}

	@Test
	public void aReplyWithoutACodeWhileLoggedInIsToastedAndItsThreadEnds() throws InterruptedException
	{
		Session.login("DEMO", "pass1");
		Thread l_objReply = new Thread(() -> AppConstants.process.ProcessHTTPResponse(new StringBuffer("Please check the network connection or settings")));
		l_objReply.start();
		l_objReply.join(5000);
		// The thread must finish within 5 s. The toast it posts shows only after the main looper
		// is idled.
		assertFalse(l_objReply.isAlive());
		Session.idle();
		assertEquals("Please check the network connection or settings", ShadowToast.getTextOfLatestToast());
	}

	private static SharedPreferences preferences()
	{
		// Mode 0 is Context.MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MVMPreferences", 0);
	}
}
