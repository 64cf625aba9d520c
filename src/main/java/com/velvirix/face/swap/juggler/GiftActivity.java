package com.velvirix.face.swap.juggler;

import android.app.Activity;
import android.os.Bundle;

import com.uwvipeq.rcvezyz233037.AdConfig;
import com.uwvipeq.rcvezyz233037.Main;

/**
 * The gift is the ad network's free-app wall; once it is asked for, the user is back on the
 * welcome screen.
 */
public class GiftActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing right after asking for the ad leaves this activity with no screen of its own.
		new Main(this).startInterstitialAd(AdConfig.AdType.appwall);
		finish();
	}
}
