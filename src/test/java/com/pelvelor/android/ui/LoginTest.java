/*
 * Starts the Login screen under Robolectric, presses OK with the UserId field left empty, and
 * checks that the dialog it raises asks for the UserId.
 */
package com.pelvelor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvelor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest 
{
	@Test
	public void okWithEmptyUserIdAsksForIt() 
	{
		Login l_objLogin = Robolectric.buildActivity(Login.class).setup().get();
		assertNotNull(l_objLogin.findViewById(R.id.txtUserId));
		l_objLogin.findViewById(R.id.btnLoginOK).performClick();
		Dialog l_objDialog = ShadowDialog.getLatestDialog();
		// The message is read as the first child of the dialog's content view, so this check
		// relies on the dialog putting its TextView there.
		TextView l_objText = (TextView) ((ViewGroup) l_objDialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Please type UserId", l_objText.getText().toString());
	}
}
