package com.dalvetix.softwareupdater.systemupdate;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import shared.AdsInitListener;
import shared.AdsInitStatus;

public class AppInitializer {
	// Starts the ad SDK when ads are shown at all.
	public static void initialize(Context context) {
		if (AdConfig.adsEnabled) {
			// The listener ignores the status, so nothing here waits for the SDK to finish
			// starting.
			MobileAds.initialize(context, new AdsInitListener() {
				@Override
				public void onInitialized(AdsInitStatus initializationStatus) {}
			});
		}
	}
}
