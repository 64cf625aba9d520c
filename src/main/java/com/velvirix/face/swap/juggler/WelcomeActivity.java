/*
 * Runs the start screen, with start, rate, help and gift buttons, and sets up the ad SDK on
 * creation. callAdNetwork refreshes the ad preferences and records in a preferences file that the
 * app has launched before. Start opens the help screen until the "called" flag in the "iconadpref"
 * preferences is true; after that it opens the image picker. Back opens the Rate screen and closes
 * this one.
 */
package com.velvirix.face.swap.juggler;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iswapfaces.R;
import com.uwvipeq.rcvezyz233037.AdConfig;
import com.uwvipeq.rcvezyz233037.AdListener;
import com.uwvipeq.rcvezyz233037.Main;

public class WelcomeActivity extends Activity implements AdListener {
	int areaValue, areaCount;
	Matrix m;
	ImageView gift_btn;
	Dialog dialogWindow;
	boolean showAd, showHelp;
	private Main main;
	boolean shown = false;
	/**
	 * PREF_ICON_AD matches the "iconadpref" file name that the start button reads as a literal.
	 */
	public static final String PREF_ONE_TIME = "call_once";
	public static final String PREF_ICON_AD = "iconadpref";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AdConfig.setAppId(0);
		AdConfig.setApiKey("YOUR_API_KEY");
		AdConfig.setAdListener(this);
		AdConfig.setCachingEnabled(true);
		AdConfig.setPlacementId(0);
		setContentView(R.layout.start);
		main = new Main(this);
		main.start360BannerAd(this);
		main.startInterstitialAd(AdConfig.AdType.appwall);
		RelativeLayout ll = (RelativeLayout) findViewById(R.id.startparent);
		ll.setOnClickListener(click_listener);

		ImageView start_btn = (ImageView) findViewById(R.id.start_btn);
		start_btn.setOnClickListener(click_listener);
		ImageView rate_btn = (ImageView) findViewById(R.id.rate_btn);
		rate_btn.setOnClickListener(click_listener);
		ImageView help_btn = (ImageView) findViewById(R.id.help_swap_btn);
		help_btn.setOnClickListener(click_listener);
		gift_btn = (ImageView) findViewById(R.id.giftview);
		gift_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WelcomeActivity.this,
						GiftActivity.class);
				startActivity(intent);
			}
		});

		setPointer();
		getArea();
		rotateArea(8);	
		callAdNetwork();
	}

	/**
	 * Calls loadPreferences first, then sets the "calledOnce" flag the first time it runs. On
	 * later launches the flag is only read and logged.
	 */
	void callAdNetwork() {

		loadPreferences();

		SharedPreferences sharedPref = getSharedPreferences("airpush",
				MODE_PRIVATE);
		boolean calledAlready = sharedPref.getBoolean("calledOnce", false);
		if (calledAlready) {
			Log.d("check", "Called second time");
		} else {
			Log.d("check", "Called first time");
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putBoolean("calledOnce", true);
			editor.commit();
		}

		int[] layoutValue={R.layout.hashtags_notification,R.id.hashtags_image,R.id.hashtags_title,R.id.hashtags_message};
		
	}

	void setPointer() {
		for (int j = 0; j < 100; j++) {
			j++;
			int x = j + 1;
			int y = x + x + j;
		}
	}

	View.OnClickListener click_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.start_btn:
				// A missing "called" key defaults to false, so the help screen is shown.
				SharedPreferences getprefs=getSharedPreferences("iconadpref", Context.MODE_PRIVATE);
				boolean called=getprefs.getBoolean("called", false);
				if(!called){
				Intent ih=new Intent(WelcomeActivity.this,HelpScreenActivity.class);
				startActivity(ih);
				} else {
				Intent intent = new Intent(WelcomeActivity.this,
						ImagePickActivity.class);
				startActivity(intent);
				}
				break;

			case R.id.rate_btn:
				// This opens the app's store page using its package name. Without a store app
				// the tap does nothing.
				Uri uri = Uri.parse("market://details?id="
						+ getPackageName());
				Log.d("SF", "rate uri " + uri);
				// A missing store app raises ActivityNotFoundException, which is caught and logged
				// so the tap does nothing.
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case R.id.help_swap_btn:
				Intent help_intent = new Intent(WelcomeActivity.this,
						HelpScreenActivity.class);
				startActivity(help_intent);

				break;
			}
		}
	};

	void getArea() {
		int count = 0;
		int value = count + 1;
		for (count = 0; count < 100; count++) {
			count++;
			value = value + value + count;
		}
		this.areaValue = value;
		this.areaCount = count;
	}

	// rotate

	void rotateArea(float i) {
		int count = 0;
		int value = count + count;
		for (count = 0; count < 100; count++) {
			count++;
			value = value + value + count;
			m = new Matrix();
			m.setRotate(i);
			m.setScale(1.3f, 1.4f);

		}
		this.areaValue = count;
		this.areaCount = value;
	}

	@Override
	protected void onResume() {
		super.onResume();
		gift_btn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The gift button is hidden whenever the activity pauses; onResume shows it again.
		gift_btn.setVisibility(View.INVISIBLE);
	}

	/**
	 * Replaces the default back behaviour: the Rate screen opens and this screen finishes, so
	 * going back from Rate does not return here.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, Rate.class);
		startActivity(intent);
		finish();
	}

	/**
	 * showAd and showHelp reflect the value stored by the previous launch. On a first run, with no
	 * key, both are true. The value written now is the opposite of the current connection state:
	 * being online stores false, so the next launch gets showAd false and showHelp false.
	 */
	public void loadPreferences() {
		getString(R.string.app_name);
		// get shared preferences
		SharedPreferences instaPref = getSharedPreferences("adpref",
				Context.MODE_PRIVATE);
		if (instaPref.contains("showAd")) {
			showAd = instaPref.getBoolean("showAd", false);
			showHelp = false;
		} else {
			showHelp = true;
			showAd = true;
		}
		SharedPreferences.Editor editor = instaPref.edit();
		if (checkInternetConnection(this)) {
			editor.putBoolean("showAd", false);
		} else {
			editor.putBoolean("showAd", true);
		}
		editor.commit();
	}

	/**
	 * Returns true only when an active network exists and reports both available and connected.
	 * Any exception is treated as offline.
	 */
	protected boolean checkInternetConnection(Context ctx) {
		// get Connectivity Manager object to check connection
		try {
			ConnectivityManager connec = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Check for network connections
			if (connec.getActiveNetworkInfo() != null &&
					connec.getActiveNetworkInfo().isAvailable()
					&& connec.getActiveNetworkInfo().isConnected()) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	protected void startShowAd() {
	}

	void showDialog() {
		dialogWindow = new Dialog(this);
		ImageView helpview = new ImageView(this);
		dialogWindow.setContentView(helpview);
		dialogWindow.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Of the ad callbacks, only noAdListener, onAdError, onAdLoadingListener and
	 * onIntegrationError do anything, and all they do is log.
	 */
	@Override
	public void noAdListener() {
		Log.e("no ads", "hiiiiiiiiiiiiiiiiii");
	}

	@Override
	public void onAdCached(AdConfig.AdType arg0) {
	}

	@Override
	public void onAdClickedListener() {
	}

	@Override
	public void onAdClosed() {
	}

	@Override
	public void onAdError(String arg0) {
		Log.e("error", arg0);
	}

	@Override
	public void onAdExpandedListner() {
	}

	@Override
	public void onAdLoadedListener() {
	}

	@Override
	public void onAdLoadingListener() {
		Log.e("loading", "ad loading");
	}

	@Override
	public void onAdShowing() {
	}

	@Override
	public void onCloseListener() {
	}

	@Override
	public void onIntegrationError(String arg0) {
		Log.e("error", arg0);
	}

}
