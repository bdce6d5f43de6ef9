/*
 * Renders the app's first screen with stub servers and Robolectric's native graphics, writing it
 * out as a PNG image and a text dump for a look without a device.
 */
package com.pelvelor.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.StubServers;

/**
 * The start: brings the stand-in servers up, starts the manifest's launcher activity as Android
 * would, saves a picture of its screen as target/start.png and prints the texts on it.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart 
{
	@Test
	public void start() throws Exception 
	{
		StubServers.start();
		Intent l_objLaunch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher class is loaded by name from the intent. asSubclass throws a
		// ClassCastException if that class isn't an Activity.
		Activity l_objActivity = Robolectric.buildActivity(Class.forName(l_objLaunch.getComponent().getClassName()).asSubclass(Activity.class), l_objLaunch).setup().get();
		View l_objRoot = l_objActivity.getWindow().getDecorView();
		// Measures and lays out at a fixed 480 by 800, so the picture doesn't depend on
		// Robolectric's default display size.
		l_objRoot.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		l_objRoot.layout(0, 0, 480, 800);
		Bitmap l_objBitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		l_objRoot.draw(new Canvas(l_objBitmap));
		// The target directory must already exist, which Maven ensures. try-with-resources closes
		// the stream even if compress fails.
		try(FileOutputStream l_objOut = new FileOutputStream("target/start.png"))
		{
			l_objBitmap.compress(Bitmap.CompressFormat.PNG, 100, l_objOut);
		}
		System.out.println("Screen: " + l_objActivity.getClass().getSimpleName() + " (target/start.png)");
		printTexts(l_objRoot);
	}

	/**
	 * Walks the tree depth-first and prints every non-empty TextView, Buttons included since they
	 * extend TextView. A view that isn't VISIBLE is skipped together with all its children.
	 */
	private static void printTexts(View f_objView) 
	{
		if(f_objView.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if(f_objView instanceof TextView && ((TextView) f_objView).getText().length() > 0)
		{
			System.out.println("  " + ((TextView) f_objView).getText());
		}
		if(f_objView instanceof ViewGroup)
		{
			for(int i = 0; i < ((ViewGroup) f_objView).getChildCount(); i++)
			{
				printTexts(((ViewGroup) f_objView).getChildAt(i));
			}
		}
	}
}
