/*
 * Counts app launches in a private preferences file and, once enough launches and days have
 * passed, shows a dialog that promotes another app. app_launched is the entry point. It loads the
 * font, updates the counters through one editor, may pass that same editor to showRateDialog, and
 * then commits. The dialog is built in code as a vertical LinearLayout holding an image, a text
 * and three buttons: open a store page, close, or opt out for good. The opt-out is written through
 * the shared editor, so later calls to app_launched return at once.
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

public class AppRater2 {
	
	private final static String APP_TITLE = "\u0627\u0644\u0642\u0631\u0622\u0646 \u0627\u0644\u0643\u0631\u064a\u0645";//App Name
	private final static String APP_PNAME = "YOUR-PACKAGE-NAME";//Package Name

	/**
	 * With a zero wait and two launches, nothing shows on the first launch (count 1 < 2). From the
	 * second launch on (count 2 ≥ 2), the dialog shows on every launch until the opt-out is
	 * stored.
	 */
	private final static int DAYS_UNTIL_PROMPT = 0;//Min number of days
	private final static int LAUNCHES_UNTIL_PROMPT = 2;//Min number of launches

	/**
	 * The field is static so showRateDialog can reuse the font that app_launched loads. It is set
	 * on every call that gets past the opt-out check, before any dialog is built.
	 */
	static Typeface typeface ; 

	public static void app_launched(Context mContext) {
		// AppRater3 uses the same "apprater" file and keys, so an opt-out or launch count written
		// by either class is read by the other.
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE); 
		// Once the third button has stored dontshowagain, no launch is counted and no dialog is
		// shown again.
		if (prefs.getBoolean("dontshowagain", false)) { return ; }

		SharedPreferences.Editor editor = prefs.edit();

		
		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);
		typeface = Typeface.createFromAsset(mContext.getAssets(),"fonts/khalaadsara.ttf");
		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored 0 means no first-launch time exists yet, so the current time is written once
		// and left alone on later launches.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// The day count is converted to milliseconds: 0 * 86,400,000 = 0 here, so this only
			// needs the clock to be at or past the recorded first launch.
			if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				showRateDialog(mContext, editor);
			}
		}

		// Dialog.show() returns without waiting for a click, so this commit saves the new count
		// while the dialog is still open. The third button may later commit the same editor again
		// with the opt-out added.
		editor.commit();
	}   

	/**
	 * editor may be null, in which case the third button only closes the dialog. The text and
	 * buttons take the static typeface, which app_launched sets before calling this.
	 */
	public static void showRateDialog(final Context mContext,final SharedPreferences.Editor editor)
    {        
        final Dialog dialog = new Dialog(mContext,R.style.default_activity_theme);
        dialog.setTitle(APP_TITLE);

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundResource(R.drawable.test3);
        ImageView im = new ImageView(mContext);
        im.setPadding(20, 70, 20, 20);
        TextView tv = new TextView(mContext);
        im.setImageResource(R.drawable.vi);
        ll.addView(im);
        tv.setText("\u0627\u0644\u0623\u0646 \u062a\u0633\u062a\u0637\u064a\u0639 \u062a\u062d\u0645\u064a\u0644 \u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u0642\u0631\u0622\u0646 \u0627\u0644\u0643\u0631\u064a\u0645 \u0643\u0627\u0645\u0644 \u0648 \u064a\u062d\u062a\u0648\u064a \u0639\u0644\u064a \u062a\u0644\u0627\u0648\u0629 \u0643\u0627\u0645\u0644\u0629 \u0644\u0644\u0645\u0635\u062d\u0641 \u0627\u0644\u0634\u0631\u064a\u0641 \u0635\u0648\u062a \u0648 \u0635\u0648\u0631\u0629 \u0645\u062c\u0645\u0639\u0629 \u0644\u0623\u0643\u062b\u0631 \u0645\u0646 45  \u0642\u0627\u0631\u064a\u0621 \u0645\u0646 \u0623\u0641\u0636\u0644 \u0642\u0631\u0627\u0621\u0627\u0644\u0639\u0627\u0644\u0645 \u0627\u0644\u0639\u0631\u0628\u064a ... !!!");
        tv.setTypeface(typeface);
        tv.setTextSize(19);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(20, 30, 20, 20);
        ll.addView(tv);
        // One LayoutParams object is shared by all three buttons: full width, wrapped height, 30
        // px side margins and 20 px above each button.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, 
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(30, 20, 30, 0);

        Button b1 = new Button(mContext);
        b1.setBackgroundResource(R.drawable.finala2);
        b1.setText("\u062d\u0645\u0644 \u0627\u0644\u0623\u0646");
        b1.setTextColor(Color.WHITE);
        b1.setTypeface(typeface);
        b1.setPadding(10, 10, 10, 10);
        b1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				 // The market: scheme needs a store app to handle it; with none installed a toast
				 // says so and the dialog still closes.
				 try {
					 // The package id is fixed here, so this opens the store details page of that
					 // app and not of the running one.
					 mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.qouran.all.mediamaster")));
				 } catch (ActivityNotFoundException e) {
					 Toast.makeText(mContext, R.string.no_store, Toast.LENGTH_LONG).show();
				 }
	                dialog.dismiss();
			} 
        });
        ll.addView(b1, layoutParams);

        // The second button closes the dialog without writing anything, so the next launch that
        // meets both thresholds shows it again.
        Button b2 = new Button(mContext);
        b2.setBackgroundResource(R.drawable.finala2);
        b2.setText("\u0631\u0628\u0645\u0627 \u0644\u0627\u062d\u0642\u0627..");
        b2.setTextColor(Color.WHITE);
        b2.setTypeface(typeface);
        b2.setPadding(10, 10, 10, 10);
        b2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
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
				 if (editor != null) {
	             editor.putBoolean("dontshowagain", true);
	             editor.commit();
				 }
	             dialog.dismiss();
			} 
        });
        ll.addView(b3, layoutParams);

        // The whole layout is built in code, so no layout resource is needed; only the drawables
        // and the style id come from resources.
        dialog.setContentView(ll);        
        dialog.show();        
        
    }

}
