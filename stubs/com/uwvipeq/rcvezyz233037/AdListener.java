/*
 * Stand-in for the ad network SDK's listener interface: the callbacks that the app implements.
 */
package com.uwvipeq.rcvezyz233037;

public interface AdListener {
	void noAdListener();

	void onAdCached(AdConfig.AdType adType);

	void onAdClickedListener();

	void onAdClosed();

	void onAdError(String message);

	void onAdExpandedListner();

	void onAdLoadedListener();

	void onAdLoadingListener();

	void onAdShowing();

	void onCloseListener();

	void onIntegrationError(String message);
}
