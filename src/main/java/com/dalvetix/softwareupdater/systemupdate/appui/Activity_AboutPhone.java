/*
 * Shows a list of the device's build properties, with an optional banner ad below it. onCreate
 * reads fields from android.os.Build into DeviceInfo label/value pairs once, and DeviceInfoAdapter
 * shows them in a vertical RecyclerView. The banner is built only when AdConfig.adsEnabled is set,
 * and its loading is deferred until after layout. The banner's pause, resume and destroy calls
 * follow the activity lifecycle. Both the on-screen back arrow and system back close the screen
 * with RESULT_OK.
 */
package com.dalvetix.softwareupdater.systemupdate.appui;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.dalvetix.softwareupdater.systemupdate.AdConfig;
import com.dalvetix.softwareupdater.systemupdate.AdUnitIds;
import com.dalvetix.softwareupdater.systemupdate.R;
import com.dalvetix.softwareupdater.systemupdate.commonmodel.DeviceInfo;

import java.util.ArrayList;

import shared.AdLoadRequest;
import shared.BannerView;
import shared.DeviceInfoAdapter;

public class Activity_AboutPhone extends androidx.appcompat.app.AppCompatActivity {

	ImageView backButton;
	ArrayList<DeviceInfo> deviceInfoList;
	RecyclerView recyclerView;
	DeviceInfoAdapter adapter;
	/**
	 * Stays null when ads are disabled or before the posted load has run, so every lifecycle use
	 * checks it for null first.
	 */
	private BannerView bannerAdView;
	private FrameLayout adContainer;

	/**
	 * Delegates to onBackPressed so the arrow and the system back key take the same path and both
	 * set RESULT_OK.
	 */
	class BackClickListener implements View.OnClickListener {
		BackClickListener() {

		}

		@Override
		public void onClick(View view) {

			onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutphone);

		// ── Banner ad ───────────────────────────────────────────────────────
		if (AdConfig.adsEnabled) {
			adContainer = findViewById(R.id.ad_view_container);
			// Posting waits until after layout, so adContainer.getWidth() in computeAdSize returns
			// the measured width rather than 0.
			adContainer.post(new Runnable() {
				@Override
				public void run() {
					loadBannerAd();
				}
			});
		}

		// This empty list is replaced at once by buildDeviceInfo's result, which is the list the
		// adapter receives.
		deviceInfoList = new ArrayList();
		deviceInfoList = this.buildDeviceInfo();
		recyclerView = findViewById(R.id.my_recycler_view);
		backButton = findViewById(R.id.ivBack);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		adapter = new DeviceInfoAdapter(this, deviceInfoList);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		backButton.setOnClickListener(new BackClickListener());
	}

	@Override
	public void onBackPressed() {
		// The caller starts this screen with request code 100 and forwards RESULT_OK as its own
		// result.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Builds one entry per Build field, in this fixed display order, with the field name as the
	 * label. Numeric values become text through concatenation with "". BASE shows the constant
	 * Build.VERSION_CODES.BASE, which is the same on every device, not the running SDK level.
	 */
	private ArrayList<DeviceInfo> buildDeviceInfo() {
		ArrayList<DeviceInfo> deviceInfoList1 = new ArrayList<>();
		deviceInfoList1.add(new DeviceInfo("MODEL", Build.MODEL));
		deviceInfoList1.add(new DeviceInfo("MANUFACTURER", Build.MANUFACTURER));
		deviceInfoList1.add(new DeviceInfo("RELEASE", Build.VERSION.RELEASE));
		deviceInfoList1.add(new DeviceInfo("PRODUCT", Build.PRODUCT));
		deviceInfoList1.add(new DeviceInfo("BRAND", Build.BRAND));
		deviceInfoList1.add(new DeviceInfo("SERIAL", Build.SERIAL));
		deviceInfoList1.add(new DeviceInfo("ID", Build.ID));
		deviceInfoList1.add(new DeviceInfo("SDK", Build.VERSION.SDK));
		deviceInfoList1.add(new DeviceInfo("TYPE", Build.TYPE));
		deviceInfoList1.add(new DeviceInfo("USER", Build.USER));
		deviceInfoList1.add(new DeviceInfo("BASE", "" + Build.VERSION_CODES.BASE));
		deviceInfoList1.add(new DeviceInfo("HARDWARE", Build.HARDWARE));
		deviceInfoList1.add(new DeviceInfo("BOARD", Build.BOARD));
		deviceInfoList1.add(new DeviceInfo("HOST", Build.HOST));
		deviceInfoList1.add(new DeviceInfo("DISPLAY", Build.DISPLAY));
		deviceInfoList1.add(new DeviceInfo("TAGS", Build.TAGS));
		deviceInfoList1.add(new DeviceInfo("INCREMENTAL", Build.VERSION.INCREMENTAL));
		long buildTime = Build.TIME;
		// Build.TIME is shown as raw milliseconds since the epoch, without date formatting.
		deviceInfoList1.add(new DeviceInfo("TIME", "" + buildTime));
		return deviceInfoList1;
	}

	/**
	 * Compute the anchored adaptive banner size matching the container width.
	 */
	private AdSize computeAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density  = outMetrics.density;
		// Converts the width from pixels to dp by dividing by density, and the cast then
		// truncates. For example, 1080 px at density 2.75 is 392.7, which becomes 392. A width of
		// 0 means the container has not been laid out, so the full display width is used instead.
		float adWidthPixels = adContainer.getWidth();
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}

		int adWidth = (int) (adWidthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	private void loadBannerAd() {
		// Each call builds a new banner, and removeAllViews drops any earlier one first. The size
		// must be set before loadAd.
		bannerAdView = new BannerView(this);
		bannerAdView.setAdUnitId(AdUnitIds.bannerId(this));
		adContainer.removeAllViews();
		adContainer.addView(bannerAdView);

		AdSize adSize = computeAdSize();
		bannerAdView.setAdSize(adSize);

		AdLoadRequest adRequest = new AdLoadRequest.Builder().build();
		bannerAdView.loadAd(adRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the banner only if one was created.
		if (bannerAdView != null) bannerAdView.destroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (bannerAdView != null) bannerAdView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (bannerAdView != null) bannerAdView.resume();
	}

}
