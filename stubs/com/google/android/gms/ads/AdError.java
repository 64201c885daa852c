// Stand-in for the Google Mobile Ads SDK (not served; ads are not rebuilt): an ad error.
package com.google.android.gms.ads;

/**
 * Unlike the SDK's AdError, this carries no code or message.
 */
public class AdError {
}
