// Stand-in for the Google Mobile Ads SDK (not served; ads are not rebuilt): an error in loading an ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
