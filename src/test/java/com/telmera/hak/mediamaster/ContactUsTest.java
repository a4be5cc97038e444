/*
 * Tests the contact screen reached as a user reaches it: open the player on lecture 0, click
 * R.id.aboutusinterface, and build ContactUs from the intent that click started. The helpers open
 * and click return the live screen and the next intent a screen started, or null when it started
 * none. The tests cover the store, mail and share buttons, the fallback when no store app handles
 * an intent, a single banner after a resume, and the navigation images.
 */
package com.telmera.hak.mediamaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The contact screen and the about screen, opened as the player's images open them. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

	static ContactUs open() {
		Interface player = PlayerTest.open(0);
		PlayerTest.click(player, R.id.aboutusinterface);
		// getNextStartedActivity removes the intent from the queue, so each open consumes the one
		// intent the player's click produced.
		return Robolectric.buildActivity(ContactUs.class, shadowOf(player).getNextStartedActivity()).setup().get();
	}

	static Intent click(ContactUs screen, int id) {
		screen.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void buttonsOpenTheStoreMailAndShare() {
		ContactUs screen = open();
		assertTrue(((ViewGroup) screen.findViewById(R.id.contactusadd)).getChildAt(0) instanceof AdView);

		assertEquals("market://details?id=com.telmera.hak.mediamaster", click(screen, R.id.Button01).getDataString());
		// Mail and share go through a chooser, so the intent that carries the address and type
		// sits inside EXTRA_INTENT.
		Intent mail = click(screen, R.id.Button02).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] {"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("market://search?q=mediamaster", click(screen, R.id.Button03).getDataString());
		Intent share = click(screen, R.id.Button04).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.telmera.hak.mediamaster"));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void withoutAStoreAppTheStoreButtonsToastAndAResumeKeepsOneBanner() {
		ContactUs screen = open();
		// With checkActivities(true), startActivity throws when nothing resolves the intent, which
		// simulates a device with no store app; two nulls and two toasts show the screen caught
		// both failures.
		shadowOf(screen.getApplication()).checkActivities(true);
		assertNull(click(screen, R.id.Button01));
		assertNull(click(screen, R.id.Button03));
		assertEquals(2, ShadowToast.shownToastCount());

		// A freshly built screen that is paused and resumed must still hold one child in the
		// banner container, so a resume does not add a second ad view.
		ContactUs resumed = Robolectric.buildActivity(ContactUs.class).setup().pause().resume().get();
		assertEquals(1, ((ViewGroup) resumed.findViewById(R.id.contactusadd)).getChildCount());
	}

	@Test
	public void imagesOpenTheirScreensAndTheAboutScreenShowsItsText() {
		ContactUs screen = open();
		// Clicking the screen's own image starts nothing and leaves the screen open.
		assertNull(click(screen, R.id.contactuscontactus));
		assertFalse(screen.isFinishing());

		int[] images = {R.id.contactussplash, R.id.contactusmain, R.id.contactusabout};
		Class<?>[] targets = {Splash.class, Main.class, About.class};
		Intent started = null;
		// Each pass opens a fresh screen, because every image finishes the screen it was clicked
		// on.
		for (int i = 0; i < images.length; i++) {
			screen = open();
			started = click(screen, images[i]);
			assertEquals(targets[i].getName(), started.getComponent().getClassName());
			assertTrue(screen.isFinishing());
		}
		// The intent from the last pass, which targets About, is reused to build that screen and
		// compare its text with the string resource.
		About about = Robolectric.buildActivity(About.class, started).setup().get();
		TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(about.getString(R.string.about_text), text.getText().toString());
	}
}
