// Stand-in for the Google Mobile Ads SDK (not served; ads are not rebuilt): a banner, which shows nothing here.
package shared;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdSize;

public class BannerView extends View {
	public BannerView(Context context) {
		super(context);
		setVisibility(GONE);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void loadAd(AdLoadRequest request) {
	}

	public void destroy() {
	}

	public void pause() {
	}

	public void resume() {
	}
}
