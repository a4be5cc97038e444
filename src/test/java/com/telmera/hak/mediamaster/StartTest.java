/*
 * Starts the app from the manifest's launch intent, lets the splash delay pass, then builds each
 * next screen from the intent the previous one started: the list, then the player for row 7.
 * launch turns an intent's component class name into a class and runs it through setup, so the
 * test follows the activities the manifest and code name. The printed title and numbered rows are
 * the run's visible output.
 */
package com.telmera.hak.mediamaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: the launcher activity of the manifest, then whatever it opens.
 * Also the README's start: it prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@SuppressWarnings("unchecked")
	static Activity launch(Intent intent) throws ClassNotFoundException {
		// Class.forName throws ClassNotFoundException if the intent names a class that is not on
		// the classpath.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void launcherOpensTheListAndATitleOpensThePlayer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Activity splash = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		assertEquals(Splash.class, splash.getClass());

		// Three seconds of looper time covers Splash's 2000 ms delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Main main = (Main) launch(shadowOf(splash).getNextStartedActivity());
		ListView list = main.getListView();
		System.out.println(main.getTitle());
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are printed from 1 for reading, while list positions stay zero-based.
			System.out.println((i + 1) + ". " + list.getItemAtPosition(i));
		}
		assertEquals(40, list.getCount());

		shadowOf(list).performItemClick(7);
		Intent player = shadowOf(main).getNextStartedActivity();
		// Row 7 arrives as the position extra; the default of -1 would show it was missing.
		assertEquals(7, player.getIntExtra("position", -1));
		Interface screen = (Interface) launch(player);
		assertEquals(Interface.Title[7], ((TextView) screen.findViewById(R.id.titleinterface)).getText().toString());
	}
}
