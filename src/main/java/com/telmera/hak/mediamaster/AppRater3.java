/*
 * Counts launches in a private preferences file and, once a fixed number of days has passed since
 * the first recorded launch, shows a dialog promoting another app. app_launched loads the font,
 * updates the count and first-launch time through one editor, may hand that editor to
 * showRateDialog, and then commits. The dialog is a code-built vertical layout of an image, a text
 * and three buttons that open a store page, close, or store an opt-out. The preferences file and
 * keys are shared with AppRater2, so both classes read the same counters and opt-out flag.
 */
package com.telmera.hak.mediamaster;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class AppRater3 {

	private final static String APP_TITLE = "\u0627\u0644\u0639\u0644\u0645 \u0648 \u0627\u0644\u0623\u064a\u0645\u0627\u0646";//App Name
	private final static String APP_PNAME = "YOUR-PACKAGE-NAME";//Package Name

	/**
	 * With LAUNCHES_UNTIL_PROMPT at 1, the count test passes on every launch and only the wait
	 * decides. 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, so a first launch at time T shows the
	 * dialog on any launch at or after T + 172,800,000.
	 */
	private final static int DAYS_UNTIL_PROMPT = 2;//Min number of days
	private final static int LAUNCHES_UNTIL_PROMPT = 1;//Min number of launches

	static Typeface typeface ; 

	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE); 
		// A stored opt-out, from either rater class, stops all counting and prompting here.
		if (prefs.getBoolean("dontshowagain", false)) { return ; }

		SharedPreferences.Editor editor = prefs.edit();

		// The font is loaded before any dialog can be built, because showRateDialog reads it from
		// the static field.
		typeface = Typeface.createFromAsset(mContext.getAssets(),"fonts/khalaadsara.ttf");
		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// 0 marks a missing first-launch time; the first call records the current time and later
		// calls keep it.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// The product is computed as int (172,800,000, within int range) and widened to long
			// when added to the stored time.
			if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				showRateDialog(mContext, editor);
			}
		}

		// show() does not block, so the count and first-launch time are saved here even if the
		// dialog stays open.
		editor.commit();
	}   

	/**
	 * A null editor is allowed; the third button then only closes the dialog.
	 */
	public static void showRateDialog(final Context mContext,final SharedPreferences.Editor editor)
	{        
		// The title here is a literal string, not APP_TITLE, and the theme differs from the one
		// AppRater2 uses.
		final Dialog dialog = new Dialog(mContext,R.style.default_activity_theme2);
		dialog.setTitle("\u0623\u062d\u0644\u064a \u0637\u0628\u062e\u0629");

		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundResource(R.drawable.test3);
		ImageView im = new ImageView(mContext);
		im.setPadding(20, 70, 20, 20);
		TextView tv = new TextView(mContext);
		im.setImageResource(R.drawable.logo3);
		ll.addView(im);
		tv.setText("\u0627\u0644\u0623\u0646 \u064a\u0645\u0643\u0646\u0643 \u062a\u062d\u0645\u064a\u0644 \u062a\u0637\u0628\u064a\u0642  \u0623\u062d\u0644\u064a \u0637\u0628\u062e\u0629 \u0628\u0627\u0644\u0641\u064a\u062f\u064a\u0648 \u0648 \u064a\u062d\u062a\u0648\u064a \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0639\u0644\u064a \u0623\u0643\u062b\u0631 \u0645\u0646 700 \u0648\u0635\u0641\u0629 \u0628\u0627\u0644\u0641\u064a\u062f\u064a\u0648 \u0645\u0646 \u0623\u0634\u0647\u064a \u0648 \u0627\u0644\u0630 \u0627\u0644\u0645\u0623\u0643\u0648\u0644\u0627\u062a \u0648 \u0627\u0644\u0645\u0634\u0631\u0648\u0628\u0627\u062a \u0644\u0623\u0643\u0628\u0631 \u0634\u064a\u0641\u0627\u062a \u0627\u0644\u0648\u0637\u0646 \u0627\u0644\u0639\u0631\u0628\u064a");
		tv.setTypeface(typeface);
		tv.setTextSize(16);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(20, 30, 20, 20);
		ll.addView(tv);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(30, 20, 30, 0);

		Button b1 = new Button(mContext);
		b1.setBackgroundResource(R.drawable.finala2);
		b1.setText("\u062d\u0645\u0644 \u0627\u0644\u0623\u0646");
		b1.setTextColor(Color.WHITE);
		b1.setTypeface(typeface);
		b1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try {
					// Opens the store page of a fixed package; a device with no app for market:
					// links gets the no_store toast instead, and the dialog closes either way.
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ahla.tabkha.mediamaster")));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(mContext, R.string.no_store, Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			} 
		});
		ll.addView(b1, layoutParams);


		Button b2 = new Button(mContext);
		b2.setBackgroundResource(R.drawable.finala2);
		b2.setText("\u0631\u0628\u0645\u0627 \u0644\u0627\u062d\u0642\u0627..");
		b2.setTextColor(Color.WHITE);
		b2.setTypeface(typeface);
		b2.setPadding(10, 10, 10, 10);
		b2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The second button writes nothing, so the prompt returns on the next launch past
				// the two-day mark.
				dialog.dismiss();
			} 
		});
		ll.addView(b2, layoutParams);

		Button b3 = new Button(mContext);
		b3.setBackgroundResource(R.drawable.finala2);
		b3.setText("\u0644\u0627, \u0634\u0643\u0631\u0627");
		b3.setTextColor(Color.WHITE);
		b3.setTypeface(typeface);
		b3.setPadding(10, 10, 10, 10);

		b3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Writing through the editor from app_launched adds the opt-out to that editor,
				// and this commit saves it at once rather than waiting for another launch.
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			} 
		});
		ll.addView(b3, layoutParams);

		dialog.setContentView(ll);        
		dialog.show();        

	}

}
