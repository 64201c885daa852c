// Stand-in for the Google Mobile Ads SDK (not served; ads are not rebuilt): what a full-screen ad reports.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
	public void onAdDismissedFullScreenContent() {
	}

	public void onAdShowedFullScreenContent() {
	}

	public void onAdFailedToShowFullScreenContent(AdError adError) {
	}
}
