package com.telmera.hak.mediamaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher screen: shows the app name for a moment, then opens the lecture list.
 */
public class Splash extends Activity {

	/**
	 * Delay in ms. StartTest idles 3 s before looking for the list, so 3000 or more breaks it.
	 */
	private static final int SPLASH_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(getBaseContext(), Main.class));
				// Finishing keeps Back on the list from returning to this screen.
				finish();
			}
		}, SPLASH_TIME);
	}
}
