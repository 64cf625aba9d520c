/*
 * Stand-in for the ad network SDK's AdConfig: an ad service is not rebuilt here. It keeps the
 * settings that the app gives it; only the members the app calls are present.
 */
package com.uwvipeq.rcvezyz233037;

public class AdConfig {

	public enum AdType {
		appwall, smartwall
	}

	static AdListener adListener;

	public static void setAppId(int appId) {
	}

	public static void setApiKey(String apiKey) {
	}

	public static void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public static void setCachingEnabled(boolean enabled) {
	}

	public static void setPlacementId(int placementId) {
	}
}
