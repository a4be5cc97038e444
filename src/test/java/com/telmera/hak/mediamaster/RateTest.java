/*
 * Tests the two rate prompts shown when the list screen starts, by reading the "apprater"
 * preferences that hold the launch count, the first-launch time and the opt-out flag. launch
 * builds a fresh list screen and returns, as the resource id of each dialog's first image, only
 * the dialogs shown during that start. answer clicks one of the three buttons that follow the
 * image in a dialog's layout. Moving the stored first-launch time back simulates days passing.
 */
package com.telmera.hak.mediamaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The two rate prompts, counted on each start of the list screen. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {

	/**
	 * 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms.
	 */
	static final long TWO_DAYS = 2L * 24 * 60 * 60 * 1000;

	final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
	Main main;

	/** Starts the list screen and returns the prompts that it showed, by their image. */
	List<Integer> launch() {
		// Dialogs from earlier launches stay in the shown list, so only those added after this
		// point are counted.
		int before = ShadowDialog.getShownDialogs().size();
		main = Robolectric.buildActivity(Main.class).setup().get();
		List<Integer> images = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
			images.add(shadowOf(((ImageView) content(dialog).getChildAt(0)).getDrawable()).getCreatedFromResId());
		}
		return images;
	}

	static LinearLayout content(Dialog dialog) {
		return (LinearLayout) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Clicks button n (0: download, 1: later, 2: no thanks) of the latest prompt and checks it closed. */
	static void answer(int n) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Buttons start at child 2 of the dialog's layout, after the first two children.
		content(dialog).getChildAt(2 + n).performClick();
		assertFalse(dialog.isShowing());
	}

	String market() {
		return shadowOf(main).getNextStartedActivity().getDataString();
	}

	@Test
	public void promptAFromTheSecondLaunchUntilNoThanks() {
		// The first launch shows nothing; from the second launch on, the R.drawable.vi prompt
		// appears until it is declined.
		assertEquals(List.of(), launch());
		assertEquals(List.of(R.drawable.vi), launch());
		answer(0);
		assertEquals("market://details?id=com.qouran.all.mediamaster", market());
		assertEquals(List.of(R.drawable.vi), launch());
		answer(1);
		assertEquals(List.of(R.drawable.vi), launch());
		answer(2);
		// After no thanks the count stops advancing, so the stored value must be the same after
		// the next launch.
		long count = prefs.getLong("launch_count", 0);
		assertEquals(List.of(), launch());
		assertEquals(count, prefs.getLong("launch_count", 0));
	}

	@Test
	public void promptBOnceTwoDaysHavePassedAndNoThanksStopsBoth() {
		assertEquals(List.of(), launch());
		long first = prefs.getLong("date_firstlaunch", 0);
		// One minute short of two days gives only prompt A.
		prefs.edit().putLong("date_firstlaunch", first - TWO_DAYS + 60000).commit();
		assertEquals(List.of(R.drawable.vi), launch());

		prefs.edit().putLong("date_firstlaunch", first - TWO_DAYS).commit();
		// At exactly two days both prompts show, A first.
		assertEquals(List.of(R.drawable.vi, R.drawable.logo3), launch());
		answer(0);
		assertEquals("market://details?id=com.ahla.tabkha.mediamaster", market());
		assertEquals(List.of(R.drawable.vi, R.drawable.logo3), launch());
		answer(2);
		// No thanks on B sets dontshowagain, which silences A as well.
		assertTrue(prefs.getBoolean("dontshowagain", false));
		assertEquals(List.of(), launch());
	}

	@Test
	public void withoutAStoreAppDownloadToastsAndClosesBothPrompts() {
		// Unresolvable intents now throw, which simulates a device with no store app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		launch();
		prefs.edit().putLong("date_firstlaunch", prefs.getLong("date_firstlaunch", 0) - TWO_DAYS).commit();
		assertEquals(List.of(R.drawable.vi, R.drawable.logo3), launch());
		answer(0);
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// The second-newest dialog is the A prompt from the same launch; its download button also
		// toasts and closes it.
		content(shown.get(shown.size() - 2)).getChildAt(2).performClick();
		assertFalse(shown.get(shown.size() - 2).isShowing());
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
