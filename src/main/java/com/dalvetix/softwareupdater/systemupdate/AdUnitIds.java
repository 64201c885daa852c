/*
 * Returns the ad unit IDs for banner ads and for interstitial ads, each as a fixed string.
 */
package com.dalvetix.softwareupdater.systemupdate;

import android.content.Context;

public class AdUnitIds {
	public static String bannerId(Context context) {
		return "ca-app-pub-3940256099942544/6300978111";
	}

	public static String interstitialId(Context context) {
		return "ca-app-pub-3940256099942544/1033173712";
	}
}
