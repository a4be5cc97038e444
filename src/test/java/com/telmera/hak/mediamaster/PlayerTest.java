/*
 * Drives the player screen through Robolectric, with shadowed media players and, for downloads, a
 * loopback HTTP server that the JVM proxy settings route the lecture host to. Every MediaPlayer
 * created and every data source a player is given are recorded in lists, so tests can inspect the
 * newest player and count sources. Downloads run on a paused executor that only advances when
 * transfer() is called, which lets a test act on the progress dialog before any byte moves. Static
 * helpers open the screen through the list, locate the saved copy, cut the network and advance the
 * main looper.
 */
package com.telmera.hak.mediamaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The player screen, opened as the list opens it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/**
	 * Base address the tests expect lectures at; index i is fetched as file i+1, so index 4
	 * streams 5.mp3 and index 3 downloads 4.mp3.
	 */
	static final String LECTURES = "http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/";
	/**
	 * Every track the shadow prepares lasts 3,725,000 ms, which is 3725 s or 1 h 2 min 5 s, shown
	 * by the total label as 1:2:05.
	 */
	static final int LENGTH = 3725000;

	/**
	 * The body the server returns, which a saved copy must match byte for byte.
	 */
	static final byte[] MP3 = "ID3 lecture".getBytes();

	/**
	 * Players in creation order; player() reads the last one.
	 */
	final List<MediaPlayer> players = new ArrayList<>();
	/**
	 * Every source set on a player, so a test can tell a stream URL from a local file path and
	 * check that pausing and resuming set no new source.
	 */
	final List<DataSource> sources = new ArrayList<>();
	final List<String> served = new ArrayList<>();
	/**
	 * Holds AsyncTask background work until runAll, so nothing downloads while the click itself
	 * runs.
	 */
	final PausedExecutorService transfers = new PausedExecutorService();
	HttpServer server;

	@Before
	public void registerMedia() {
		// Registered before each test. The provider gives every source the same length and a
		// preparation delay of 0, so a stream is ready as soon as the main looper runs.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sources.add(source);
			return new MediaInfo(LENGTH, 0);
		});
	}

	/**
	 * Serves the lectures from this machine: the JVM's HTTP proxy setting points their host here.
	 * A broken transfer is cut off after the mp3's bytes, with no end to its chunks.
	 */
	void serve(boolean broken) throws IOException {
		// Port 0 lets the system pick a free port, which is then copied into the proxy properties.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			served.add(exchange.getRequestURI().toString());
			// A length of 0 makes the built-in server use chunked encoding, so a broken reply
			// writes the bytes and then throws before the closing chunk, leaving the client with a
			// truncated stream.
			exchange.sendResponseHeaders(200, broken ? 0 : MP3.length);
			exchange.getResponseBody().write(MP3);
			if (broken) {
				exchange.getResponseBody().flush();
				throw new IOException("cut off");
			}
			exchange.close();
		});
		server.start();
		// Because requests reach the server as a proxy, the recorded request URI is the full
		// lecture URL, which the download test compares.
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// Only tests that call serve reroute AsyncTask work onto the paused executor.
		ShadowPausedAsyncTask.overrideExecutor(transfers);
	}

	/** Lets the pending clicks run, then the started download to its end. */
	void transfer() {
		// The first idle runs what the clicks posted, runAll performs the queued background work,
		// and the second idle runs the results that work posted back to the main looper.
		idle();
		transfers.runAll();
		idle();
	}

	@After
	public void stopServing() {
		if (server != null) {
			// Clearing the proxy properties keeps later tests from sending requests to a stopped
			// server.
			server.stop(0);
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/**
	 * Goes through the list, so the player receives the same position extra that a real tap gives.
	 */
	static Interface open(int position) {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf(main.getListView()).performItemClick(position);
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(Interface.class, intent).setup().get();
	}

	static File saved(String title) {
		// The path the tests expect a saved lecture at: a fixed folder in external storage, then
		// the title and ".mp3".
		return new File(Environment.getExternalStorageDirectory() + "/الدار الآخرة/" + title + ".mp3");
	}

	static void offline(Context context) {
		// A null active network makes isOnline return false.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	MediaPlayer player() {
		// Throws if no player has been created yet.
		return players.get(players.size() - 1);
	}

	int seek() {
		// The target of the last seekTo that the looper has not yet applied, so a seek check reads
		// what the screen asked for.
		return shadowOf(player()).getPendingSeek();
	}

	static int background(View v) {
		// The resource id the background was loaded from, which tells which button image is
		// showing.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	static String text(Interface screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Clicks and lets what the click posted run, such as the start of a prepared stream. */
	static void click(Interface screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	@Test
	public void opensOnTheChosenLectureWithTheEndButtonsOff() {
		Interface first = open(0);
		assertEquals(Interface.Title[0], text(first, R.id.titleinterface));
		Typeface font = ((TextView) first.findViewById(R.id.titleinterface)).getTypeface();
		assertTrue(shadowOf(font).getFontDescription().getFamilyName().endsWith("fonts/khalaadsara.ttf"));
		assertTrue(((ViewGroup) first.findViewById(R.id.interfaceadd)).getChildAt(0) instanceof AdView);
		assertFalse(first.findViewById(R.id.btnBackward).isEnabled());
		assertTrue(first.findViewById(R.id.btnForward).isEnabled());

		// Index 39 is the last of the 40 titles, so back is on and forward is off.
		Interface last = open(39);
		assertEquals(Interface.Title[39], text(last, R.id.titleinterface));
		assertTrue(last.findViewById(R.id.btnBackward).isEnabled());
		assertFalse(last.findViewById(R.id.btnForward).isEnabled());
		// The disabled forward button shows its pressed image.
		assertEquals(R.drawable.img_btn_forward_pressed, background(last.findViewById(R.id.btnForward)));

		// A pause and resume on a fresh screen must leave a single banner view.
		Interface resumed = Robolectric.buildActivity(Interface.class, last.getIntent()).setup().pause().resume().get();
		assertEquals(1, ((ViewGroup) resumed.findViewById(R.id.interfaceadd)).getChildCount());
	}

	@Test
	public void playStreamsPausesResumesAndResetsAtTheEnd() {
		Interface screen = open(4);
		// There is no idle here: preparation is posted, so playback only starts once the looper
		// runs.
		screen.findViewById(R.id.btn_play).performClick();
		assertEquals(DataSource.toDataSource(LECTURES + "5.mp3"), sources.get(0));
		assertFalse("the stream is prepared after the click returns", player().isPlaying());
		idle();
		assertTrue(player().isPlaying());
		assertEquals(R.drawable.btn_pause, background(screen.findViewById(R.id.btn_play)));
		assertTrue(screen.findViewById(R.id.fffwddd).isEnabled());
		assertEquals("1:2:05", text(screen, R.id.songTotalDurationLabel));

		// After 66 s of looper time the test expects the label 1:05 and progress 1, since 66000 ×
		// 100 / 3725000 is about 1.77 and is truncated.
		idleFor(66000);
		assertEquals("1:05", text(screen, R.id.songCurrentDurationLabel));
		assertEquals(1, ((SeekBar) screen.findViewById(R.id.seekBar)).getProgress());

		// Pause and resume reuse the same player and source, which is why exactly one source is
		// recorded.
		click(screen, R.id.btn_play);
		assertFalse(player().isPlaying());
		assertEquals(R.drawable.btn_play, background(screen.findViewById(R.id.btn_play)));
		assertFalse(screen.findViewById(R.id.fffwddd).isEnabled());
		click(screen, R.id.btn_play);
		assertTrue(player().isPlaying());
		assertEquals(1, sources.size());

		// Running out the rest of the length reaches completion, which resets both labels, the bar
		// and the play image, and disables rewind.
		idleFor(LENGTH);
		assertFalse(player().isPlaying());
		assertEquals("0:00", text(screen, R.id.songCurrentDurationLabel));
		assertEquals("0:00", text(screen, R.id.songTotalDurationLabel));
		assertEquals(0, ((SeekBar) screen.findViewById(R.id.seekBar)).getProgress());
		assertEquals(R.drawable.btn_play, background(screen.findViewById(R.id.btn_play)));
		assertFalse(screen.findViewById(R.id.bbbwddd).isEnabled());
	}

	@Test
	public void offlineWithoutACopyNeitherPlaysNorDownloads() {
		Interface screen = open(2);
		offline(screen);
		// Offline with no saved copy, play sets no source and download opens no dialog; each shows
		// a toast instead, which gives the count of two.
		click(screen, R.id.btn_play);
		assertTrue(sources.isEmpty());
		assertFalse(player().isPlaying());
		click(screen, R.id.download);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertFalse(saved(Interface.Title[2]).exists());
	}

	@Test
	public void nextAndPreviousStopTheTrackAndSwitchTheEndButtons() {
		Interface screen = open(38);
		click(screen, R.id.btn_play);
		// Kept so the test can check that moving on stops the old player.
		MediaPlayer playing = player();
		// From 38, forward reaches the last lecture, 39, and disables itself.
		click(screen, R.id.btnForward);
		assertFalse(playing.isPlaying());
		assertEquals(Interface.Title[39], text(screen, R.id.titleinterface));
		assertFalse(screen.findViewById(R.id.btnForward).isEnabled());
		click(screen, R.id.btnBackward);
		assertEquals(Interface.Title[38], text(screen, R.id.titleinterface));
		assertTrue(screen.findViewById(R.id.btnForward).isEnabled());
		// Once forward is enabled again, it returns to its normal image.
		assertEquals(R.drawable.btn_forward, background(screen.findViewById(R.id.btnForward)));

		screen = open(1);
		click(screen, R.id.btnBackward);
		assertEquals(Interface.Title[0], text(screen, R.id.titleinterface));
		assertFalse(screen.findViewById(R.id.btnBackward).isEnabled());
		click(screen, R.id.btnForward);
		assertEquals(Interface.Title[1], text(screen, R.id.titleinterface));
		assertTrue(screen.findViewById(R.id.btnBackward).isEnabled());
	}

	@Test
	public void seekStepsFifteenSecondsClampedAndTheBarSeeks() {
		Interface screen = open(0);
		click(screen, R.id.btn_play);
		idleFor(20000);
		screen.findViewById(R.id.fffwddd).performClick();
		// Each step asks for the current position plus or minus 15000 ms.
		assertEquals(player().getCurrentPosition() + 15000, seek());
		screen.findViewById(R.id.bbbwddd).performClick();
		assertEquals(player().getCurrentPosition() - 15000, seek());
		// Near the start, 9000 − 15000 would be negative, so rewind seeks to 0.
		player().seekTo(9000);
		idle();
		screen.findViewById(R.id.bbbwddd).performClick();
		assertEquals(0, seek());
		// Near the end, LENGTH − 5000 + 15000 passes the end, so forward seeks to LENGTH.
		player().seekTo(LENGTH - 5000);
		idle();
		screen.findViewById(R.id.fffwddd).performClick();
		assertEquals(LENGTH, seek());

		SeekBar bar = (SeekBar) screen.findViewById(R.id.seekBar);
		// The bar holds a percentage; a touch seeks to LENGTH / 100 × progress, here 37250 × 50 =
		// 1,862,500 ms.
		bar.setProgress(50);
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(LENGTH / 100 * 50, seek());
	}

	@Test
	public void downloadSavesTheServedMp3PlaysItAndAsksBeforeReplacingIt() throws Exception {
		serve(false);
		Interface screen = open(3);
		click(screen, R.id.download);
		// The progress dialog is already showing after the click, because the transfer waits on
		// the paused executor.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		transfer();
		assertFalse(progress.isShowing());
		File copy = saved(Interface.Title[3]);
		assertArrayEquals(MP3, Files.readAllBytes(copy.toPath()));
		// Index 3 fetches file 4, requested through the proxy as a full URL.
		assertEquals(LECTURES + "4.mp3", served.get(0));
		assertEquals(1, ShadowToast.shownToastCount());
		// After saving, the screen plays the local copy rather than the stream.
		assertEquals(DataSource.toDataSource(copy.getPath()), sources.get(0));
		assertTrue(player().isPlaying());

		// Overwriting the copy with one byte lets the test tell a replaced copy from a kept one.
		Files.write(copy.toPath(), new byte[] {1});
		click(screen, R.id.download);
		// With a copy present, download asks first; the negative answer keeps the existing file.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		transfer();
		assertArrayEquals(new byte[] {1}, Files.readAllBytes(copy.toPath()));
		click(screen, R.id.download);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		transfer();
		assertArrayEquals(MP3, Files.readAllBytes(copy.toPath()));
		// Only completed saves toast, so the declined replacement adds none.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void aCancelledDownloadNeitherToastsNorPlaysButTheNextOneDoes() throws Exception {
		serve(false);
		Interface screen = open(6);
		click(screen, R.id.download);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Cancelling before the background work runs leaves no toast and no source.
		progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		transfer();
		assertFalse(progress.isShowing());
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(sources.isEmpty());

		// The next lecture's download then completes normally and plays from its saved copy.
		click(screen, R.id.btnForward);
		click(screen, R.id.download);
		transfer();
		assertFalse(progress.isShowing());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(DataSource.toDataSource(saved(Interface.Title[7]).getPath()), sources.get(0));
	}

	@Test
	public void aBrokenDownloadClosesTheDialogToastsAndKeepsNoPartialCopy() throws Exception {
		serve(true);
		Interface screen = open(5);
		click(screen, R.id.download);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		transfer();
		assertFalse(progress.isShowing());
		assertEquals("تعذر تحميل الملف الصوتي....", ShadowToast.getTextOfLatestToast());
		// The partial file must not remain, and nothing plays.
		assertFalse(saved(Interface.Title[5]).exists());
		assertTrue(sources.isEmpty());
	}

	@Test
	public void navigationImagesAndBackStopPlaybackAndClose() {
		int[] images = {R.id.splashinterface, R.id.maininterface, R.id.aboutusinterface, R.id.questioninterface};
		Class<?>[] targets = {Splash.class, Main.class, ContactUs.class, About.class};
		// The loop runs one pass more than there are images; that extra pass presses back instead
		// of clicking an image.
		for (int i = 0; i <= images.length; i++) {
			Interface screen = open(0);
			click(screen, R.id.btn_play);
			MediaPlayer playing = player();
			if (i < images.length) {
				click(screen, images[i]);
				assertEquals(targets[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			} else {
				screen.onBackPressed();
			}
			assertTrue(screen.isFinishing());
			// Every way out stops the playing track and finishes the screen.
			assertFalse(playing.isPlaying());
		}
	}
}
