/*
 * Stand-in for the ad network SDK's Main: there is no ad network here, so every request answers
 * "no ad" through the listener given to AdConfig and shows nothing.
 */
package com.uwvipeq.rcvezyz233037;

import android.app.Activity;

public class Main {

	public Main(Activity activity) {
	}

	public void start360BannerAd(Activity activity) {
		noAd();
	}

	public void startInterstitialAd(AdConfig.AdType adType) {
		noAd();
	}

	private void noAd() {
		if (AdConfig.adListener != null) {
			AdConfig.adListener.noAdListener();
		}
	}
}
