// Stand-in for the Google Mobile Ads SDK (not served; ads are not rebuilt): a banner's size.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	// The anchored adaptive banner size for a width in dp.
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		// Ignores the width and gives a size with no dimensions, unlike the SDK.
		return new AdSize();
	}
}
