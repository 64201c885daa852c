// Stand-in for the Google Mobile Ads SDK (not served; ads are not rebuilt): an interstitial: it always loads, and show() reports it shown, then dismissed at once.
package shared;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;

public class FullscreenAd {
	private FullScreenContentCallback callback;

	/**
	 * Succeeds synchronously here; the real SDK loads asynchronously.
	 */
	public static void load(Context context, String adUnitId, AdLoadRequest request, FullscreenAdLoadCallback loadCallback) {
		loadCallback.onLoaded(new FullscreenAd());
	}

	public void setCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	public void show(Activity activity) {
		callback.onAdShowedFullScreenContent();
		callback.onAdDismissedFullScreenContent();
	}
}
