/*
 * Stand-in for the StartApp SDK's StartAppAd: there is no ad network here, so loadAd answers
 * "no ad" through the listener the app gave, and nothing is ever shown.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd extends Ad {

	public StartAppAd(Context context) {
	}

	public void loadAd(AdEventListener listener) {
		// Fails before loadAd returns; the real SDK answers asynchronously.
		listener.onFailedToReceiveAd(this);
	}

	public void showAd() {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
