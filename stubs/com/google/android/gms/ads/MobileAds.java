// Stand-in for the Google Mobile Ads SDK (not served; ads are not rebuilt): its start.
package com.google.android.gms.ads;

import android.content.Context;

import shared.AdsInitListener;
import shared.AdsInitStatus;

public class MobileAds {
	public static void initialize(Context context, AdsInitListener listener) {
		// Calls the listener at once on the caller's thread, while the SDK starts in the
		// background and reports later.
		listener.onInitialized(new AdsInitStatus());
	}
}
