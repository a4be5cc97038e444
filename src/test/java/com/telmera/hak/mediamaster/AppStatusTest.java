/*
 * Checks isOnline against three states of Robolectric's shadowed connectivity service: the default
 * network, an active but disconnected Wi-Fi network, and no active network. The same shared
 * instance is asked each time, so the answer follows the service's current state rather than a
 * stored result.
 */
package com.telmera.hak.mediamaster;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppStatusTest {

	@Test
	public void onlineOnlyWithAConnectedActiveNetwork() {
		Context context = RuntimeEnvironment.getApplication();
		AppStatus status = AppStatus.getInstance(context);
		// Robolectric's default active network is connected, so this first check needs no setup.
		assertTrue(status.isOnline(context));

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(status.isOnline(context));

		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(status.isOnline(context));
	}
}
