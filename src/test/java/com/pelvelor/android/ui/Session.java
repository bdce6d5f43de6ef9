package com.pelvelor.android.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvelor.android.R;

import common.AppConstants;
import common.DynamicExchangeList;
import common.ProfileList;
import connection.CInfoFeedMain;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServers;
import stubs.UserState;

/**
 * Test helper: logs in through the real Login screen against the stand-in servers (users in
 * stubs/data/users.txt: DEMO/pass1 with every privilege, PLAIN/pass2 NSE and BSE equity only,
 * NEWBIE/pass3 without profiles).
 * <ul>
 * <li>{@link #login(String, String)}: all of the below in one; returns the started MainMenu.</li>
 * <li>{@link #reset()}: starts the stand-ins (once a JVM), waits for requests still at work
 * (e.g. a log-off's reply), forgets the stand-ins' per-user changes
 * (UserState.reset) and resets the client's static login state: logged out, old feed thread ended and closed, a
 * new CInfoFeedMain, no session, profiles, alerts, privileges, exchanges, indices or pending
 * version notice, and no screens in MVMConstants.</li>
 * <li>{@link #open()}: reset(), then a set-up Login; {@link #submit(Login, String, String)} types a
 * user id and password into it and presses OK.</li>
 * <li>{@link #mainMenu()}: waits for the MainMenu that the profiles reply starts from the
 * application context, builds it (setup(); its controller stays in {@link #menu}) and waits for
 * the feed's receive thread ({@link #receiveThread()}).</li>
 * <li>{@link #waitFor(String, BooleanSupplier)}: polls for up to 20 s, running the main looper
 * between polls, and fails with the text if it stays false; {@link #idle()} runs the main looper.</li>
 * <li>{@link #dialogText()}: the text of the latest plain Dialog (the ones Utilities.displayAlert
 * and ProgressPopUp show).</li>
 * </ul>
 */
public final class Session
{
	/** The controller of the MainMenu that {@link #mainMenu()} built last. */
	public static ActivityController<MainMenu> menu;
	/** The screens the last test created: a window left open would go on being laid out, with the next login's state. */
	private static final List<Activity> SCREENS = new ArrayList<Activity>();

	private Session()
	{
	}

	public static MainMenu login(String f_strUser, String f_strPassword)
	{
		submit(open(), f_strUser, f_strPassword);
		return mainMenu();
	}

	public static void reset()
	{
		for(Activity l_objScreen : SCREENS)
		{
			// peekDecorView is null for a screen whose window never got a decor, and such a screen
			// has nothing to remove.
			View l_objDecor = l_objScreen.getWindow().peekDecorView();
			try
			{
				if(l_objDecor != null && l_objDecor.isAttachedToWindow())
				{
					l_objScreen.getWindowManager().removeViewImmediate(l_objDecor);
				}
			}
			catch(IllegalStateException e)
			{
				// The traversal it had scheduled was on the last test's message queue, which is gone;
				// its views are detached all the same, so the traversal finds nothing to lay out.
			}
		}
		SCREENS.clear();
		// The listener is registered again at each reset because each test runs with a new
		// application object, so SCREENS collects only the screens of the test now running.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
		{
			public void onActivityCreated(Activity f_objActivity, Bundle f_objState)
			{
				SCREENS.add(f_objActivity);
			}

			public void onActivityStarted(Activity f_objActivity)
			{
			}

			public void onActivityResumed(Activity f_objActivity)
			{
			}

			public void onActivityPaused(Activity f_objActivity)
			{
			}

			public void onActivityStopped(Activity f_objActivity)
			{
			}

			public void onActivitySaveInstanceState(Activity f_objActivity, Bundle f_objState)
			{
			}

			public void onActivityDestroyed(Activity f_objActivity)
			{
			}
		});
		StubServers.start();
		waitFor("the last test's requests to end", () -> Thread.getAllStackTraces().values().stream().noneMatch(Session::requesting));
		UserState.reset();
		// Clearing this flag is what lets the receive thread leave its loop, so it must come
		// before the join.
		AppConstants.bLoggedIn = false;
		Thread l_objReceive = receiveThread();
		// Logged out, the receive thread leaves its polling loop; it is let end before CloseConnection
		// stops it, since a Thread.stop that lands in the thread's own exit kills this JVM.
		try
		{
			if(l_objReceive != null)
			{
				// The join is bounded at 2 s; CloseConnection runs after it whether or not the
				// thread has ended.
				l_objReceive.join(2000);
			}
		}
		catch(InterruptedException e)
		{
			throw new IllegalStateException(e);
		}
		AppConstants.cInfofeedmain.CloseConnection();
		// A fresh feed object means mainMenu() waits for a receive thread started by this login,
		// not the previous one.
		AppConstants.cInfofeedmain = new CInfoFeedMain();
		AppConstants.strUserId = "";
		AppConstants.strPassword = "";
		AppConstants.strSessionId = "";
		AppConstants.bVersionUpdateAvailable = false;
		AppConstants.clearPrivileges();
		AppConstants.dynamicList = new DynamicExchangeList();
		AppConstants.indexList = new Hashtable();
		AppConstants.profilelist = new ProfileList();
		AppConstants.objTagDataMD = null;
		AppConstants.iCurrentPage = 0;
		AppConstants.popup = null;
		// getFields returns only public fields. Each one must be static and reference-typed: a
		// final field throws IllegalAccessException, and a primitive field rejects null.
		for(Field l_objField : MVMConstants.class.getFields())
		{
			try
			{
				l_objField.set(null, null);
			}
			catch(IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
		}
		menu = null;
	}

	public static Login open()
	{
		reset();
		return Robolectric.buildActivity(Login.class).setup().get();
	}

	public static void submit(Login f_objLogin, String f_strUser, String f_strPassword)
	{
		((EditText) f_objLogin.findViewById(R.id.txtUserId)).setText(f_strUser);
		((EditText) f_objLogin.findViewById(R.id.txtPassword)).setText(f_strPassword);
		f_objLogin.findViewById(R.id.btnLoginOK).performClick();
	}

	public static MainMenu mainMenu()
	{
		// The profiles reply starts MainMenu from another thread, so this polls. The peek leaves
		// the intent queued for getNextStartedActivity below, which takes it.
		waitFor("the main menu to be started", () -> {
			Intent l_objIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return l_objIntent != null && MainMenu.class.getName().equals(l_objIntent.getComponent().getClassName());
		});
		menu = Robolectric.buildActivity(MainMenu.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		waitFor("the feed's receive thread", () -> receiveThread() != null && receiveThread().isAlive());
		return menu.get();
	}

	public static void waitFor(String f_strWhat, BooleanSupplier f_objCondition)
	{
		// The condition is tested after each idle(), so work posted to the main looper by other
		// threads runs first. A condition that is already true returns without sleeping.
		long l_lDeadline = System.currentTimeMillis() + 20000;
		while(true)
		{
			idle();
			if(f_objCondition.getAsBoolean())
			{
				return;
			}
			if(System.currentTimeMillis() > l_lDeadline)
			{
				fail("waited in vain for " + f_strWhat);
			}
			try
			{
				Thread.sleep(20);
			}
			catch(InterruptedException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether a thread's stack is a logon or web request at work (not one parked for ever in Looper.loop). */
	private static boolean requesting(StackTraceElement[] f_objStack)
	{
		boolean l_bRequest = false;
		for(StackTraceElement l_objFrame : f_objStack)
		{
			// Frames run from innermost to outermost. Any thread with a Looper.loop frame counts
			// as not requesting, even while a message it handles is in a request.
			if(l_objFrame.getClassName().equals("android.os.Looper") && l_objFrame.getMethodName().equals("loop"))
			{
				return false;
			}
			// Names are matched as strings, so renaming HTTPThread or LogOnToServer makes every
			// thread look idle and the wait ends at once.
			l_bRequest |= l_objFrame.getClassName().equals("connection.HTTPThread") || l_objFrame.getMethodName().equals("LogOnToServer");
		}
		return l_bRequest;
	}

	/** The feed's receive thread (CInfoFeedMain.startThread), or null. */
	public static Thread receiveThread()
	{
		try
		{
			// Reads the private field by name; renaming it makes every call throw
			// IllegalStateException.
			Field l_objField = CInfoFeedMain.class.getDeclaredField("receiveThread");
			l_objField.setAccessible(true);
			return (Thread) l_objField.get(AppConstants.cInfofeedmain);
		}
		catch(ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static String dialogText()
	{
		Dialog l_objDialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", l_objDialog);
		// android.R.id.content holds the dialog's own layout, so the search skips the window
		// frame.
		return text(l_objDialog.findViewById(android.R.id.content));
	}

	private static String text(View f_objView)
	{
		// Any TextView subclass, such as a Button, also counts. The first one found depth-first in
		// child order wins, so a title placed before the message is what gets returned.
		if(f_objView instanceof TextView)
		{
			return ((TextView) f_objView).getText().toString();
		}
		// A leaf that is not a TextView fails the instanceof test, skips the loop and yields null.
		for(int i = 0; f_objView instanceof ViewGroup && i < ((ViewGroup) f_objView).getChildCount(); i++)
		{
			String l_strText = text(((ViewGroup) f_objView).getChildAt(i));
			if(l_strText != null)
			{
				return l_strText;
			}
		}
		return null;
	}
}
