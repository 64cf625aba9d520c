/*
 * Stand-in for the StartApp SDK's entry point: an ad service is not rebuilt here.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	public static void init(Context context, String developerId, String appId,
			boolean returnAds) {
	}
}
