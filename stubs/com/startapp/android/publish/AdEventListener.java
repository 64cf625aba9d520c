/*
 * Stand-in for the StartApp SDK's listener interface: the callbacks that the app implements.
 */
package com.startapp.android.publish;

public interface AdEventListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);
}
