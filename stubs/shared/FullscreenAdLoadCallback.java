// Stand-in for the Google Mobile Ads SDK (not served; ads are not rebuilt): told whether an interstitial loaded.
package shared;

import com.google.android.gms.ads.LoadAdError;

public abstract class FullscreenAdLoadCallback {
	public void onLoaded(FullscreenAd ad) {
	}

	public void onLoadFailed(LoadAdError loadAdError) {
	}
}
