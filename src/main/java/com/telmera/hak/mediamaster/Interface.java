/*
 * Plays one numbered audio track in a list of forty, chosen by an index passed in from the caller.
 * It can play a copy saved on external storage or stream the track from its URL. It can also
 * download that copy through an AsyncTask that reports progress to a managed dialog. pos is the
 * shared index into Title and URL, and it picks the title, the saved file and the stream.
 * playerState decides whether playAudio loads, pauses or resumes. A Handler loop refreshes the
 * seek bar and time labels each second while audio plays. Both navigation and Stop rebuild the
 * MediaPlayer, so every track change starts from a fresh player.
 */
package com.telmera.hak.mediamaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class Interface extends Activity implements View.OnClickListener, View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

	/**
	 * Built in onCreateDialog the first time progress_bar_type is shown, then written to by
	 * onProgressUpdate; it stays null until a download has started.
	 */
	private ProgressDialog pDialog;
	/**
	 * Id passed to showDialog and dismissDialog; onCreateDialog matches on it.
	 */
	public static final int progress_bar_type = 0; 
	private TextView songCurrentDurationLabel;
	private TextView songTotalDurationLabel;
	/**
	 * "new" means the current MediaPlayer has no data source, so playAudio must load one; "stop"
	 * is set once playback has begun, and then a press of play while paused resumes instead of
	 * reloading.
	 */
	String playerState="new";	
	/**
	 * "go" lets onPostExecute report and play a finished download; the progress dialog's cancel
	 * button sets it to "disdis", and both download paths in onClick reset it to "go" before
	 * starting.
	 */
	String downloadState="go";	
	private Button btn_play;
	private Button btn_forward;
	private Button btn_backward;
	private Button btn_fast_forward;
	private Button btn_fast_backward;
	private Button btn_download;
	ImageView splashImage;
	ImageView mainImage;
	ImageView contactImage;
	ImageView aboutImage;
	TextView titleText;
	Bundle extras;
	/**
	 * Index into both Title and URL; with forty entries each, the valid range is 0 to 39.
	 */
	int pos;
	private  AdView adView;
	/**
	 * Each entry is shown as the heading and also forms the saved file's name, so entry i and
	 * URL[i] must describe the same track.
	 */
	static final String[] Title={
		"مقدمة الوعد الحق",
		"مرض الموت",
		"الوصية",
		"علامات السّاعة الصّغرى 1",
		"علامات السّاعة الصّغرى 2",
		"علامات السّاعة الصّغرى 3",
		"علامات السّاعة الصّغرى 4",
		"علامات السّاعة الصّغرى 5",
		"علامات السّاعة الكبرى 1",
		"علامات السّاعة الكبرى 2",
		"علامات السّاعة الكبرى 3",
		"صفات النّبى",	
		"وفاة النّبى",	
		"حسن الخاتمة",	
		"سوء الخاتمة",	
		"أول المنازل 1",	
		"أول المنازل 2",	
		"موجبات عذاب القبر 1",	
		"موجبات عذاب القبر 2",	
		"المنجيات من عذاب القبر 1",	
		"المنجيات من عذاب القبر 2",	
		"هول المطلع",	
		"الحشر",	
		"الصّراط",	
		"الحوض والشّفاعة",	
		"المبشّرون بالنّار 1",	
		"المبشّرون بالنّار 2",	
		"دركات النّار",	
		"وصف النّار 1",	
		"وصف النّار 2",	
		"وصف النّار 3",	
		"لها سبعة أبواب 1",	
		"لها سبعة أبواب 2",	
		"مفاتيح الجنّة",	
		"أبواب الجنّة",	
		"نعيم الجنّة",	
		"أهل الجنّة",	
		"عباد الرّحمن",	
		"لنّظر لوجه الله الكريم",	
		"وفى الختام كلمة",	

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before titleText is used below, because it looks the view up in this
		// layout.
		setContentView(R.layout.interface1);
		init();
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/khalaadsara.ttf");
		titleText.setTypeface(tf);
		extras = this.getIntent().getExtras();
		// The starting track comes from the "position" extra of the launching Intent.
		pos=extras.getInt("position");
		titleText.setText(Title[pos]);
		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAds.loadAd(adRequest);
		// The interstitial is shown as soon as it finishes loading, not at a chosen moment.
		interstitialAds.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
		
		// Index 0 has no previous track and index 39 has no next one, so the matching arrow is
		// disabled and drawn pressed.
		if(pos < 1)
		{
			btn_backward.setEnabled(false);
			btn_backward.setBackgroundResource(R.drawable.img_btn_backward_pressed);
		}
		if(pos > 38)
		{
			btn_forward.setEnabled(false);
			btn_forward.setBackgroundResource(R.drawable.img_btn_forward_pressed);
		}
		
	}

	/**
	 * A new banner is created on each resume and takes the place of the one before it.
	 */
	@Override	
	protected void onResume() {
		super.onResume();
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");	
		RelativeLayout rellayout2 = (RelativeLayout) findViewById(R.id.interfaceadd);
		// Clearing the container first keeps one banner in it, however many times the activity
		// resumes.
		rellayout2.removeAllViews();
		rellayout2.addView(adView);
		adView.loadAd(adRequest1);
	}
	/**
	 * Looks up every view, registers this activity as click listener for the images and buttons,
	 * and creates the first MediaPlayer with this activity as its buffering and completion
	 * listener.
	 */
	private void init()
	{
		splashImage = (ImageView)findViewById(R.id.splashinterface);
		mainImage = (ImageView)findViewById(R.id.maininterface);
		contactImage = (ImageView)findViewById(R.id.aboutusinterface);
		aboutImage = (ImageView)findViewById(R.id.questioninterface);
		splashImage.setOnClickListener(this);
		mainImage.setOnClickListener(this);
		contactImage.setOnClickListener(this);
		aboutImage.setOnClickListener(this);
		btn_play = (Button) findViewById(R.id.btn_play);
		btn_play.setOnClickListener(this);
		btn_forward = (Button) findViewById(R.id.btnForward);
		btn_forward.setOnClickListener(this);
		btn_backward = (Button) findViewById(R.id.btnBackward);
		btn_backward.setOnClickListener(this);
		btn_fast_forward = (Button) findViewById(R.id.fffwddd);
		btn_fast_forward.setOnClickListener(this);
		btn_fast_backward = (Button) findViewById(R.id.bbbwddd);
		btn_fast_backward.setOnClickListener(this);
		btn_download = (Button) findViewById(R.id.download);
		btn_download.setOnClickListener(this);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		// The seek bar uses a touch listener, so onTouch seeks using whatever progress the bar
		// holds when the touch event arrives.
		seekBar.setOnTouchListener(this);
		titleText=(TextView)findViewById(R.id.titleinterface);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
	}

	/**
	 * Stop replaces this object with a new one, so code must always read the field and never keep
	 * an older reference.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Jump length in milliseconds for the fast-forward and fast-backward buttons, 15 seconds each
	 * way.
	 */
	private int seekForwardTime = 15000; 
	private int seekBackwardTime = 15000; 
	/**
	 * Duration in milliseconds, stored after each prepare. Both the progress percentage and
	 * onTouch's seek target divide by it.
	 */
	private int lengthOfAudio;
	private SeekBar seekBar;



	@Override
	public void onBufferingUpdate(MediaPlayer mediaPlayer , int percent) {
		// percent runs from 0 to 100, the same scale as the primary progress that
		// updateSeekProgress writes.
		seekBar.setSecondaryProgress(percent);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		updateSeekProgress();
	}

	/**
	 * Refreshes both time labels and the bar, then schedules itself again one second later. The
	 * loop ends on its own once the player is no longer playing, because the repost happens only
	 * inside this branch.
	 */
	private void updateSeekProgress() {
		if (mediaPlayer.isPlaying()) {
			long totalDuration = mediaPlayer.getDuration();
			long currentDuration = mediaPlayer.getCurrentPosition();
			songTotalDurationLabel.setText(""+ milliSecondsToTimer(totalDuration));
			songCurrentDurationLabel.setText(""+ milliSecondsToTimer(currentDuration));
			// Example: position 90000 ms with lengthOfAudio 300000 ms gives 0.3 times 100, which
			// is progress 30.
			seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / lengthOfAudio) * 100));
			handler.postDelayed(r, 1000);
		}
	}

	/**
	 * Created on the activity's thread, so r runs there and can touch the views.
	 */
	private final Handler handler = new Handler();

	private final Runnable r = new Runnable() {
		public void run() {
			updateSeekProgress();
		}
	};

	@Override
	public void onBackPressed(){
		// Playback is stopped before finishing, so audio does not keep running after the screen
		// closes.
		StopMP();
		finish();
	}
	/**
	 * Splits milliseconds into hours, minutes and seconds. Hours are shown only when nonzero, and
	 * only seconds are zero-padded. Example: 3725000 ms gives 1 hour, 2 minutes, 5 seconds, which
	 * is "1:2:05"; 65000 ms gives "1:05".
	 */
	private String milliSecondsToTimer(long milliseconds){
		String finalTimerString = "";
		String secondsString = "";

		int hours = (int)( milliseconds / (1000*60*60));
		// The remainder after whole hours, divided by 60000, gives the minutes.
		int minutes = (int)(milliseconds % (1000*60*60) / (1000*60));
		int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
		if(hours > 0){
			finalTimerString = hours + ":";
		}
		if(seconds < 10){
			secondsString = "0" + seconds;
		}else{
			secondsString = "" + seconds;}
		finalTimerString = finalTimerString + minutes + ":" + secondsString;
		return finalTimerString;
	}
	private InterstitialAd interstitialAds;
	/**
	 * The four image targets open another screen, stop playback and finish this one. The buttons
	 * drive playback, track changes, seeking and downloading.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.splashinterface:
			startActivity(new Intent(getBaseContext(), Splash.class));
			StopMP();
			finish();
			break;
		case R.id.maininterface:
			startActivity(new Intent(getBaseContext(), Main.class));
			StopMP();
			finish();
			break;
		case R.id.aboutusinterface:
			startActivity(new Intent(getBaseContext(), ContactUs.class));
			StopMP();
			finish();
			break;
		case R.id.questioninterface:
			startActivity(new Intent(getBaseContext(), About.class));
			StopMP();
			finish();
			break;
		case R.id.btn_play:
			playAudio();
			break;
		case R.id.download:
			// A download needs a connection. The saved-file check decides whether to start right
			// away or to ask first about overwriting.
			if(AppStatus.getInstance(this).isOnline(this)){
				// Must match the path used in playAudio and doInBackground, or an existing copy
				// would go unnoticed.
				File savedCopy = new File(Environment.getExternalStorageDirectory() + "/"+"الدار الآخرة"+"/"+Title[pos]+".mp3");
				if(savedCopy.exists()){
					AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.default_activity_theme);
					builder.setTitle(Html.fromHtml("<h3><font color='#33b5e5'>تنبيه</font> </h3>"));
					builder.setMessage("الملف الصوتي موجود مسبقاْ...هل ترغب في إعادة التحميل مرة أخري ؟");
					builder.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// The existing copy is deleted first, so the new download writes a
							// fresh file. downloadState is set back to "go" so the finished download is
							// announced and played.
							File savedCopy = new File(Environment.getExternalStorageDirectory() + "/"+"الدار الآخرة"+"/"+Title[pos]+".mp3");
							savedCopy.delete();
							StopMP();
							downloadState="go";
							new DownloadFileFromURL().execute(URL[pos]);		
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("لا", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}
					});
					builder.create();
					builder.show();
				}
				else
				{
					downloadState="go";
					// No copy exists, so the download starts at once without stopping the player.
					new DownloadFileFromURL().execute(URL[pos]);
				}
			} else {
				Toast.makeText(getApplicationContext(),"من فضلك تأكد من أتصالك بالأنترنت قبل بدأ التحميل...", 9000).show();}
			break;
		case R.id.btnForward:
			Forward();
			break;
		case R.id.fffwddd:
			FastForward();
			break;
		case R.id.btnBackward:
			Backward();
			break;
		case R.id.bbbwddd:
			FastBackward();
			break;
		default:
			break;
		}
		// Runs after every click, so the labels and bar reflect the new state at once when audio
		// is playing.
		updateSeekProgress();
	}

	/**
	 * Downloads one track to external storage. The progress dialog shows from onPreExecute onward,
	 * and onPostExecute reports the result and plays the new copy unless the user cancelled.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(progress_bar_type);
		}
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			// The target name comes from the title at the current pos, read when the background
			// work starts.
			String path = Environment.getExternalStorageDirectory() + "/"+"الدار الآخرة"+"/"+Title[pos]+".mp3";
			InputStream input = null;
			OutputStream output = null;
			try {
				URL url = new URL(f_url[0]);
				URLConnection connection = url.openConnection();
				connection.connect();
				// The server-reported size is the divisor for the progress percentage.
				int lengthOfFile = connection.getContentLength();
				input = new BufferedInputStream(url.openStream(),8192);
				File direct = new File(Environment.getExternalStorageDirectory() + "/"+"الدار الآخرة");
				// The folder is created on the first download; later ones find it already present.
				if(!direct.exists()) {direct.mkdir();} 
				output = new FileOutputStream(path);
				byte data[] = new byte[1024];
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					// Example: 512000 bytes read of 2048000 gives (512000 times 100) / 2048000,
					// which is "25".
					publishProgress(""+(int)((total*100)/lengthOfFile));
					output.write(data, 0, count);}
				output.flush();
				output.close();
				input.close();
			} catch (IOException e){
				Log.e("Error: ", e.getMessage());
				// A failed transfer closes its streams and leaves no partial copy for playAudio to find.
				try {
					if (output != null) output.close();
					if (input != null) input.close();
				} catch (IOException e2) {}
				// The path is built from Title[pos], so this removes the same file the stream was
				// writing.
				new File(path).delete();
				return e.toString();
			}
			// Null tells onPostExecute that the transfer succeeded.
			return null;
		}
		@Override
		protected void onProgressUpdate(String... progress) {
			// Runs on the activity's thread with the string made in doInBackground, parsed back to
			// an int from 0 to 100.
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}
		/**
		 * downloadState is read here because the dialog's cancel button only dismisses the dialog and sets
		 * the flag. The transfer itself keeps running in the background. error is null when the
		 * transfer succeeded and names the error when it failed.
		 */
		@Override
		protected void onPostExecute(String error) {
			// downloadState is set to "disdis" when the user cancels the progress dialog
			if(downloadState.contentEquals("go")){
				// The dialog was opened with showDialog, so it is closed through the same
				// managed-dialog id.
				dismissDialog(progress_bar_type);
				if(error != null){
					Toast.makeText(getApplicationContext(), "تعذر تحميل الملف الصوتي....", 10000).show();
					return;}
				Toast.makeText(getApplicationContext(), "تم تحميل الملف الصوتي بنجاح....", 10000).show();
				playAudio();}
		}
	}

	/**
	 * Example: at 9000 ms, a 15000 ms jump would fall below zero, so the player seeks to 0; at
	 * 40000 ms it seeks to 25000.
	 */
	private void FastBackward() {
		int currentPosition = mediaPlayer.getCurrentPosition();
		if (currentPosition - seekBackwardTime >= 0) {
			mediaPlayer.seekTo(currentPosition - seekBackwardTime);
		} else {
			mediaPlayer.seekTo(0);}
	}
	/**
	 * Combines Stop's player rebuild with clearing the bar and current-time label, for leaving the
	 * screen or reaching the end of a track.
	 */
	private void StopMP(){
		Stop();
		mediaPlayer.stop();
		seekBar.setProgress(0);
		songCurrentDurationLabel.setText("0:00");
	}
	/**
	 * Clamped at the duration. Example: at 290000 ms of a 300000 ms track, the jump lands on
	 * 300000 and not on 305000.
	 */
	private void FastForward() {
		int currentPosition = mediaPlayer.getCurrentPosition();
		if (currentPosition + seekForwardTime <= mediaPlayer.getDuration()) {
			mediaPlayer.seekTo(currentPosition + seekForwardTime);
		} else {
			mediaPlayer.seekTo(mediaPlayer.getDuration());}
	}
	/**
	 * Stops playback and moves pos down one. Because Stop resets playerState to "new", the next
	 * play loads the new track. When pos is 1 it steps to 0 and the back arrow is disabled;
	 * otherwise the forward arrow is enabled again.
	 */
	private void Backward() {
		try {	
			Stop();
			if(pos<=1){
				pos--;
				titleText.setText(Title[pos]);
				btn_backward.setEnabled(false);
				btn_backward.setBackgroundResource(R.drawable.img_btn_backward_pressed);
			}
			else
			{
				btn_forward.setBackgroundResource(R.drawable.btn_forward);
				pos--;
				titleText.setText(Title[pos]);
				btn_forward.setEnabled(true);
			}
		} 
		catch (Exception e) {}
		
	}
	/**
	 * Mirrors Backward: at index 38 the step reaches 39, the last entry, and the forward arrow is
	 * disabled; below that the back arrow is enabled again.
	 */
	private void Forward() {
		try {
			Stop();
			if(pos>=38){
				pos++;
				titleText.setText(Title[pos]);
				btn_forward.setEnabled(false);
				btn_forward.setBackgroundResource(R.drawable.img_btn_forward_pressed);
			}
			else
			{
				btn_backward.setBackgroundResource(R.drawable.btn_backward);
				pos++;
				titleText.setText(Title[pos]);
				btn_backward.setEnabled(true);
			}
		} 
		catch (Exception e) {}
	}

	/**
	 * Releases the player and builds a fresh one, so any later playback must set a data source
	 * again. Resetting playerState to "new" is what sends playAudio down that path instead of resuming.
	 */
	private void Stop() {
		try {
			// The seek buttons are disabled first, since the fresh player below has nothing loaded
			// to seek in.
			btn_fast_backward.setEnabled(false);
			btn_fast_forward.setEnabled(false);
			btn_fast_backward.setBackgroundResource(R.drawable.img_btn_bbackward_pressed);
			btn_fast_forward.setBackgroundResource(R.drawable.img_btn_fforward_pressed);
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();}
			playerState="new";
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			// The new player gets only the buffering listener here; playAudio attaches a
			// completion listener each time it loads a track.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnBufferingUpdateListener(this);
			songCurrentDurationLabel.setText("0:00");
			songTotalDurationLabel.setText("0:00");
			// Clearing secondary progress as well removes the previous track's buffering mark.
			seekBar.setProgress(0);
			seekBar.setSecondaryProgress(0);
			btn_play.setBackgroundResource(R.drawable.btn_play);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("I can't believe you get here !");}
	}

	/**
	 * Three states, picked in order. If playing, it pauses. If playerState is "new", the player is fresh
	 * and is loaded from the saved file or the stream. Otherwise a paused player resumes.
	 */
	private void playAudio() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			btn_play.setBackgroundResource(R.drawable.btn_play);
			btn_fast_backward.setEnabled(false);
			btn_fast_forward.setEnabled(false);
			btn_fast_backward.setBackgroundResource(R.drawable.img_btn_bbackward_pressed);
			btn_fast_forward.setBackgroundResource(R.drawable.img_btn_fforward_pressed);
		} 
		else if(playerState.contentEquals("new"))
		{
			try {
				// A downloaded copy is played first; otherwise the track is streamed
				File savedCopy = new File(Environment.getExternalStorageDirectory() + "/"+"الدار الآخرة"+"/"+Title[pos]+".mp3");
				if(savedCopy.exists()){
					String PATH_TO_FILE = Environment.getExternalStorageDirectory() + "/"+"الدار الآخرة"+"/"+Title[pos]+".mp3";
					mediaPlayer.setDataSource(PATH_TO_FILE);
					// A local file is prepared synchronously, so duration and start can follow on
					// the next lines.
					mediaPlayer.prepare();
					lengthOfAudio = mediaPlayer.getDuration();
					mediaPlayer.start();
					updateSeekProgress();
					btn_fast_backward.setBackgroundResource(R.drawable.btn_bbackward);
					btn_fast_backward.setEnabled(true);
					btn_play.setBackgroundResource(R.drawable.btn_pause);
					btn_fast_forward.setEnabled(true);
					btn_fast_forward.setBackgroundResource(R.drawable.btn_fforward);
					// Marks the player as loaded, so the next play press after a pause goes to the
					// resume branch.
					playerState="stop";
				}
				else
				{
					if(AppStatus.getInstance(this).isOnline(this)){
						// Streaming needs a connection. Without one only a toast appears and
						// playerState stays "new".
						mediaPlayer.setDataSource(URL[pos]);
						// The stream is prepared off the main thread and starts once it is ready.
						mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								lengthOfAudio = mediaPlayer.getDuration();
								mediaPlayer.start();
								updateSeekProgress();
								btn_fast_backward.setBackgroundResource(R.drawable.btn_bbackward);
								btn_fast_backward.setEnabled(true);
								btn_play.setBackgroundResource(R.drawable.btn_pause);
								btn_fast_forward.setEnabled(true);
								btn_fast_forward.setBackgroundResource(R.drawable.btn_fforward);
								playerState="stop";
							}
						});
						// Returns at once; onPrepared does the start and the UI changes later, so
						// the stream path sets nothing more after this call.
						mediaPlayer.prepareAsync();
					}
					else {
						Toast.makeText(getApplicationContext(),"من فضلك تأكد من أتصالك بالأنترنت قبل بدأ التشغيل...", 9000).show();}
				}
				// Set for both paths. When the track ends, StopMP rebuilds the player and clears
				// the bar, which leaves the screen ready to play again from the start.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {	
					@Override
					public void onCompletion(MediaPlayer mp) {
						StopMP();
					}
				});
			} catch (IOException e1) {
				// A data source or prepare failure rebuilds the player, so a later press can try
				// again from the "new" state.
				Stop();
				Toast.makeText(getApplicationContext(),"تعذر تشغيل الملف الصوتي...", 9000).show();
			} catch (Exception e1) {}			
		}
		else
		{
			// Reached only when the player is loaded and paused, so start resumes from the paused
			// position.
			mediaPlayer.start();
			btn_fast_backward.setBackgroundResource(R.drawable.btn_bbackward);
			btn_fast_backward.setEnabled(true);
			btn_play.setBackgroundResource(R.drawable.btn_pause);
			btn_fast_forward.setEnabled(true);
			btn_fast_forward.setBackgroundResource(R.drawable.btn_fforward);	
		}
	}
	/**
	 * Stream address for each index, in the same order as Title; playAudio streams from it and the
	 * download task reads from it.
	 */
	private final String[] URL = {
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/1.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/2.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/3.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/4.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/5.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/6.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/7.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/8.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/9.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/10.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/11.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/12.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/13.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/14.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/15.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/16.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/17.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/18.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/19.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/20.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/21.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/22.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/23.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/24.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/25.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/26.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/27.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/28.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/29.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/30.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/31.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/32.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/33.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/34.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/35.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/36.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/37.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/38.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/39.mp3",
			"http://www.islamizeme.com/MP3/Al-'Ulama'_Sheikhs/006_Sheikh_Dr_Omar_Abdel-Kaf/Al-Wa'd_Al-Haqq/40.mp3", 
	};

	@Override
	public void onCompletion(MediaPlayer mp) {	
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (mediaPlayer.isPlaying()) {
			SeekBar tmpSeekBar = (SeekBar) v;
			mediaPlayer.seekTo((lengthOfAudio / 100) * tmpSeekBar.getProgress());
		}
		return false;
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_bar_type:
			pDialog = new ProgressDialog(this , R.style.default_activity_theme);
			// Cancel only closes the dialog and sets the flag; the AsyncTask keeps downloading,
			// and onPostExecute then stays silent.
			pDialog.setButton(DialogInterface.BUTTON2, "الغاء",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					downloadState="disdis";}
			});
			pDialog.setTitle(Html.fromHtml("<h3><font color='#33b5e5'>تحميل الملف...</font> </h3>"));
			pDialog.setMessage("من فضلك أنتظر قليلاْ...جاري تحميل الملف");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The back key cannot dismiss it, so the cancel button is the only way out while a
			// download runs.
			pDialog.setCancelable(false);
			pDialog.show();
			return pDialog;
		default:
			return null;
		}
	}
	/**
	 * Shows the interstitial only if loading has finished; otherwise the call does nothing.
	 */
	public void displayInterstitial() {
		if (interstitialAds.isLoaded()) {
			interstitialAds.show();
		}
	}	
}
