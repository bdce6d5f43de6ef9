package com.pelvelor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.pelvelor.android.R;

import common.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogOnTest
{
	@Test
	public void demoLogsInAndTheMainMenuOpensWithTheFeedRunning()
	{
		MainMenu l_objMenu = Session.login("demo", "pass1");
		assertEquals(13, ((GridView) l_objMenu.findViewById(R.id.mainmenu_grid)).getAdapter().getCount());
		assertTrue(AppConstants.bLoggedIn);
		assertTrue(Session.receiveThread().isAlive());
		assertEquals(2, AppConstants.profilelist.getProfileNames().length);
		assertTrue(AppConstants.bINSURANCE && AppConstants.bECONCALENDAR_INDIA && AppConstants.bECONCALENDAR_WORLD);
		assertEquals(1, AppConstants.profilelist.getNoOfAlerts());
	}
}
