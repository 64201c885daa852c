// Stand-in for the ad SDK under its obfuscated names (not served; ads are not rebuilt): a banner, which shows nothing here.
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

	// Load.
	public void e(AdLoadRequest request) {
	}

	// Destroy.
	public void a() {
	}

	// Pause.
	public void c() {
	}

	// Resume.
	public void d() {
	}
}
