/*
 * Activity for the contact screen. Four image icons switch to other screens, and four buttons send
 * the user out through intents: open this app's store page, write feedback by email, search the
 * store, or share a store link. Each switch to another screen finishes this activity, so it is not
 * left on the back stack. A fresh ad banner is put into its container on every resume.
 */
package com.telmera.hak.mediamaster;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ContactUs extends Activity implements View.OnClickListener {
	Button appPageButton;
	Button feedbackButton;
	Button shareButton;
	Button searchButton;
	ImageView splashImage;
	ImageView mainImage;
	ImageView contactImage;
	ImageView aboutImage;
	TextView titleText;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every findViewById below depends on the ids defined in the contactus layout; a missing
		// id would leave the field null and fail at setOnClickListener.
		setContentView(R.layout.contactus);
		splashImage = (ImageView) findViewById(R.id.contactussplash);
		mainImage = (ImageView) findViewById(R.id.contactusmain);
		contactImage = (ImageView) findViewById(R.id.contactuscontactus);
		aboutImage = (ImageView) findViewById(R.id.contactusabout);
		splashImage.setOnClickListener(this);
		mainImage.setOnClickListener(this);
		contactImage.setOnClickListener(this);
		// contactImage gets this listener too, but onClick has no case for its id, so a tap on it
		// reaches default and does nothing.
		aboutImage.setOnClickListener(this);
		appPageButton = (Button) findViewById(R.id.Button01);
		feedbackButton = (Button) findViewById(R.id.Button02);
		searchButton = (Button) findViewById(R.id.Button03);
		shareButton = (Button) findViewById(R.id.Button04);
		titleText = (TextView) findViewById(R.id.contactustitle);
		appPageButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		// The font is loaded from assets once per onCreate and applied to the four buttons and the
		// title only.
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/khalaadsara.ttf");
		appPageButton.setTypeface(typeface);
		feedbackButton.setTypeface(typeface);
		searchButton.setTypeface(typeface);
		shareButton.setTypeface(typeface);
		titleText.setTypeface(typeface);
	}

	/**
	 * A new AdView is created on every resume and takes the place of the banner before it in the
	 * container.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Instantiate an AdView object.
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adView = new AdView(this);
		// SMART_BANNER lets the ad size follow the screen width.
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		RelativeLayout rellayout2 = (RelativeLayout) findViewById(R.id.contactusadd);
		// Emptying the container first keeps just one banner in it, since onResume runs again each
		// time the screen comes back.
		rellayout2.removeAllViews();
		rellayout2.addView(adView);
		// Initiate a generic request to load it with an ad.
		adView.loadAd(adRequest1);
	}

	@Override
	public void onClick(View v) {
		// All clicks on this screen land in this one switch, keyed by view id.
		switch (v.getId()) {
		case R.id.contactussplash:
			startActivity(new Intent(getBaseContext(), Splash.class));
			// finish() removes this screen so Back does not return to it after the switch.
			finish();
			break;
		case R.id.contactusmain:
			startActivity(new Intent(getBaseContext(), Main.class));
			finish();
			break;
		case R.id.contactusabout:
			startActivity(new Intent(getBaseContext(), About.class));
			finish();
			break;

		// The market: URI needs a store app to resolve it; without one a toast says so.
		case R.id.Button01:
			String url = "market://details?id=com.telmera.hak.mediamaster";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			try {
				startActivity(i);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(), R.string.no_store, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.Button02:
			// MailTo.parse splits the mailto: URI, and getTo() yields the bare address placed in
			// EXTRA_EMAIL, which takes an array.
			MailTo mt = MailTo.parse("mailto:feedback@mail.example");
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { mt.getTo() });
			sendIntent.putExtra(Intent.EXTRA_TEXT, "");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT,
					" \u0627\u0644\u0648\u0639\u062f \u0627\u0644\u062d\u0642 : \u0625\u0631\u0633\u0627\u0644 \u0623\u0642\u062a\u0631\u0627\u062d \u0623\u0648 \u062a\u0628\u0644\u064a\u063a \u0639\u0646 \u0645\u0634\u0643\u0644\u0629");
			// The message/rfc822 type limits the chooser to apps that handle email messages.
			sendIntent.setType("message/rfc822");
			startActivity(Intent.createChooser(sendIntent, "\u0625\u0631\u0633\u0627\u0644 \u0628\u0648\u0627\u0633\u0637\u0629..."));
			break;
		case R.id.Button03:
			// Searches the store for the given term; like Button01, a missing store app produces
			// the no_store toast instead of a crash.
			String searchUrl = "market://search?q=mediamaster";
			Intent searchIntent = new Intent(Intent.ACTION_VIEW);
			searchIntent.setData(Uri.parse(searchUrl));
			try {
				startActivity(searchIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(), R.string.no_store, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.Button04:
			// The share link is an https page, so apps that cannot open market: links can still
			// use it.
			String share = "https://play.google.com/store/apps/details?id=com.telmera.hak.mediamaster";
			String breaks = "\n";
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			// EXTRA_EMAIL must be a String array; this one holds a fixed text entry and an empty
			// string.
			String aEmailList[] = { "\u0645\u0646 \u0641\u0636\u0644\u0643...\u0623\u062f\u062e\u0644 \u0627\u0644\u0628\u0631\u064a\u062f \u0627\u0644\u0623\u0644\u064a\u0643\u062a\u0631\u0648\u0646\u064a", "" };
			shareIntent.putExtra(Intent.EXTRA_EMAIL, aEmailList);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT,
					"\u0627\u0627\u0644\u0648\u0639\u062f \u0627\u0644\u062d\u0642- \u0639\u0645\u0631 \u0639\u0628\u062f \u0627\u0644\u0643\u0627\u0641\u064a");
			shareIntent.putExtra(Intent.EXTRA_TEXT,
					"\u0645\u0634\u0627\u0631\u0643\u0629 \u0628\u0631\u0646\u0627\u0645\u062c \u0623\u0639\u062c\u0628\u0646\u064a...." + breaks + share);
			// text/plain lets any app that accepts plain text appear in the chooser. The body is a
			// fixed line, a newline, and then the link.
			shareIntent.setType("text/plain");
			startActivity(Intent.createChooser(shareIntent, "\u0645\u0634\u0627\u0631\u0643\u0629 \u0628\u0648\u0627\u0633\u0637\u0629..."));

			break;
		default:
			break;
		}
	}

}
