/*
 * Home screen that sends the user to the feature screens and manages a consent dialog, a storage
 * permission request, a close broadcast and ads. Each feature button stores a pendingTarget code
 * from 1 to 6. If an interstitial is loaded, the button shows it, and the dismissal callback later
 * opens the screen for that code and starts loading the next ad. Otherwise the button opens the
 * screen directly. CloseReceiver is registered in onCreate and unregistered in onDestroy, and it
 * finishes this activity when the exit dialog broadcasts ACTION_CLOSE.
 */
package com.dalvetix.softwareupdater.systemupdate.appui;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.dalvetix.softwareupdater.systemupdate.AdConfig;
import com.dalvetix.softwareupdater.systemupdate.AdUnitIds;
import com.dalvetix.softwareupdater.systemupdate.R;
import com.dalvetix.softwareupdater.systemupdate.appscan.Activity_ScanApp;
import com.dalvetix.softwareupdater.systemupdate.appsystem.Activity_SystemApp;
import com.dalvetix.softwareupdater.systemupdate.commonview.RippleView;
import com.dalvetix.softwareupdater.systemupdate.installedui.Activity_AppUpdater;

import shared.AdLoadRequest;
import shared.AdsInitListener;
import shared.AdsInitStatus;
import shared.BannerView;
import shared.FullscreenAd;
import shared.FullscreenAdLoadCallback;

public class Activity_MainMenu extends Activity {
	RippleView systemCleanerButton;
	RippleView speedTestButton;
	RippleView installAppButton;
	RippleView systemAppButton;
	RippleView scanAppButton;
	RippleView phoneInfoButton;
	RippleView shareButton;
	RippleView rateUsButton;
	private Context context;

	LinearLayout moreAppsLayout;
	ImageView moreAppsImage;
	AnimatorSet flipAnimator;
	private CloseReceiver closeReceiver;
	private SharedPreferences prefs;
	private Activity activity;
	private FullscreenAd interstitialAd;
	private FrameLayout adContainer;
	private BannerView bannerAdView;
	/**
	 * These process-wide flags are set in pairs before a feature screen is launched: both false
	 * for the installed-app updater, (true, false) for system apps and (false, true) for the app
	 * scanner. Both the direct path and the interstitial path set them the same way.
	 */
	public static Boolean systemPending = false;
	public static Boolean scanPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mainmenu);
		context = this;
		activity = this;

		// only for versions newer than Lollipop
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			if (!hasStoragePermission()) { // if storage is not allowed, so request the permissions
				requestStoragePermission();
			}
		}

		//Registering BroadCast to close the All Activity
		IntentFilter closeIntentFilter = new IntentFilter("ACTION_CLOSE");
		closeReceiver = new CloseReceiver();
		registerReceiver(closeReceiver, closeIntentFilter);

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// An unset key reads as "", so the consent dialog appears on first launch and on every
		// launch until the stored value equals "approved_true", ignoring case.
		String userApproval = prefs.getString("vmlvsllc_approved", "");
		if (!userApproval.equalsIgnoreCase("approved_true")) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View promptView = inflater.inflate(R.layout.dialog_update, null);


			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setView(promptView);
			// The dialog cannot be cancelled, so the user must choose: yes stores approval, and no
			// ends the app.
			alertDialog.setCancelable(false);

			final AlertDialog dialog = alertDialog.create();
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			Button yestButton = (Button) promptView.findViewById(R.id.dial_yes);
			Button noButton = (Button) promptView.findViewById(R.id.dial_no);

			yestButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String userApproval = "approved_true";
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putString("vmlvsllc_approved", userApproval);
					// commit writes synchronously, so the approval is saved before the dialog
					// closes, and later launches skip the dialog.
					prefsEditor.commit();
					dialog.dismiss();
				}
			});

			noButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					dialog.dismiss();
					// finishAffinity closes this task's activities, and the process then exits.
					finishAffinity();

					System.exit(0);
				}
			});

			// show alert
			dialog.show();
		}

		// The listener does nothing, so ad loading below does not wait for initialization to
		// finish.
		MobileAds.initialize(this,
				new AdsInitListener() {
					@Override
					public void onInitialized(AdsInitStatus initializationStatus) {}
				});

		// ── Set up the banner container ──────────────────────────────────────
		if (AdConfig.adsEnabled) {
			adContainer = findViewById(R.id.ad_view_container);
			// Load after layout so adContainer has a width for adaptive sizing.
			adContainer.post(new Runnable() {
				@Override
				public void run() {
					loadBannerAd();
					loadInterstitialAd();
				}
			});
		}

		//code for animation flip
		moreAppsImage = (ImageView) findViewById(R.id.img_more_apps);
		// The flip animation is loaded once, bound to the more-apps image and started immediately.
		flipAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.flip);
		flipAnimator.setTarget(moreAppsImage);
		flipAnimator.start();


		moreAppsLayout = (LinearLayout) findViewById(R.id.lin_more_apps);
		moreAppsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Activity_MainMenu.this, Activity_MoreApps.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});


		installAppButton = (RippleView) findViewById(R.id.riple_install_app);
		systemAppButton = (RippleView) findViewById(R.id.riple_system_app);
		scanAppButton = (RippleView) findViewById(R.id.riple_scan_app);
		phoneInfoButton = (RippleView) findViewById(R.id.riple_phone_info);
		shareButton = (RippleView) findViewById(R.id.riple_share_app);
		rateUsButton = (RippleView) findViewById(R.id.riple_rateus);
		rateUsButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				// Opens the Play Store listing for this package only if a network is active or
				// connecting; otherwise it shows a toast. The slide transition is applied in both
				// branches.
				if (isNetworkAvailable()) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();

				}
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});

		systemCleanerButton = (RippleView) findViewById(R.id.riple_systemcleaner);
		systemCleanerButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				// pendingTarget is set before the branch so the dismissal callback knows the
				// destination: 1 system cleaner, 2 speed check, 3 app updater, 4 system apps, 5
				// app scan, 6 phone info.
				pendingTarget = 1;
				if (interstitialAd != null) {
					interstitialAd.show(Activity_MainMenu.this);
				} else {
					Intent intent = new Intent(Activity_MainMenu.this, Activity_SystemCleaner.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		});

		speedTestButton = (RippleView) findViewById(R.id.riple_speed_test);
		speedTestButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				pendingTarget = 2;
				if (interstitialAd != null) {
					interstitialAd.show(Activity_MainMenu.this);
				} else {
					Intent intent = new Intent(Activity_MainMenu.this, Activity_SpeedCheck.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		});

		installAppButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				pendingTarget = 3;
				if (interstitialAd != null) {
					interstitialAd.show(Activity_MainMenu.this);
				} else {
					// The chained assignment sets both flags to false.
					systemPending = scanPending = false;
					Intent intent = new Intent(Activity_MainMenu.this, Activity_AppUpdater.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		});


		systemAppButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				pendingTarget = 4;
				if (interstitialAd != null) {
					interstitialAd.show(Activity_MainMenu.this);
				} else {
					systemPending = true;
					scanPending = false;
					Intent intent = new Intent(Activity_MainMenu.this, Activity_SystemApp.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		});


		scanAppButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				pendingTarget = 5;
				if (interstitialAd != null) {
					interstitialAd.show(Activity_MainMenu.this);
				} else {
					systemPending = false;
					scanPending = true;
					Intent intent = new Intent(Activity_MainMenu.this, Activity_ScanApp.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Starts the scan screen with request code 100 so that onActivityResult can
					// forward its RESULT_OK.
					startActivityForResult(intent, 100);
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
		});

		phoneInfoButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				pendingTarget = 6;
				if (interstitialAd != null) {
					interstitialAd.show(Activity_MainMenu.this);
				} else {
					Intent intent = new Intent(Activity_MainMenu.this, Activity_AboutPhone.class);
					// Unlike the other targets, this one adds no CLEAR_TOP flag and no transition,
					// which matches branch 6 of the dismissal callback.
					startActivityForResult(intent, 100);
				}
			}
		});

		shareButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				// Sharing needs no network check: it offers a plain-text chooser with the Play
				// Store link for this package as EXTRA_TEXT.
				final String appPackageName = getPackageName();

				String strAppLink = "https://play.google.com/store/apps/details?id=" + appPackageName;
				String strAppName = "Speed Test (Open it in Google Play Store to Download the Application)";

				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, strAppName);
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, strAppLink);
				startActivity(Intent.createChooser(shareIntent, "Share via"));
			}
		});


	}

	// ══════════════════════════════════════════════════════════════════════════
	//  Runtime permission helpers
	// ══════════════════════════════════════════════════════════════════════════

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 1 matches requestStoragePermission. The results arrive in the order
		// requested, WRITE and then READ.
		if (requestCode == 1 && grantResults.length > 0) { // Checking the request code of our request
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { // If permission is granted
				int secondResult = grantResults[1];

			}
		}
	}

	/**
	 * Returns true only when both write and read storage permissions are granted.
	 */
	private boolean hasStoragePermission() {
		int result1 = ContextCompat.checkSelfPermission(
				context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		int result2 = ContextCompat.checkSelfPermission(
				context, Manifest.permission.READ_EXTERNAL_STORAGE);
		return result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
	}

	private void requestStoragePermission() {
		// And finally ask for the permission
		ActivityCompat.requestPermissions(
				activity,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
				1);
	}

	/**
	 * Returns false when there is no active network, and true only if the active one is connected
	 * or connecting.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		boolean isAvailable = false;
		if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
			// The network is now available
			isAvailable = true;
		}
		return isAvailable;
	}

	/**
	 * Back does not leave directly; it shows a non-cancelable exit dialog instead. The listeners
	 * are attached right after show() on the same thread, before any click can be handled.
	 */
	@Override
	public void onBackPressed() {
		// inflate the layout of the popup window
		LayoutInflater inflater = LayoutInflater.from(this);
		View promptView = inflater.inflate(R.layout.dialog_close, null);


		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setView(promptView);
		alertDialog.setCancelable(false);

		final AlertDialog dialog = alertDialog.create();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		Button yestButton = (Button) promptView.findViewById(R.id.dial_yes);
		Button noButton = (Button) promptView.findViewById(R.id.dial_no);

		// show alert
		dialog.show();
		yestButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//app is closed=== All Activity is Closed
				Intent intent = new Intent("ACTION_CLOSE");
				// The broadcast reaches every receiver registered for ACTION_CLOSE, including this
				// activity's own CloseReceiver, and then finish() runs here as well.
				sendBroadcast(intent);
				//Call Finish
				finish();
			}
		});

		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Declining only closes the dialog and leaves the menu open.
				dialog.dismiss();

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bannerAdView != null) bannerAdView.destroy();
		// Pairs with registerReceiver in onCreate. The receiver stays registered for the whole
		// life of the activity.
		unregisterReceiver(closeReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The banner stops while the screen is paused and restarts in onResume. Both calls are
		// skipped if no banner has been built yet.
		if (bannerAdView != null) bannerAdView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (bannerAdView != null) bannerAdView.resume();
	}

	class CloseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is compared so that only the close broadcast finishes the activity.
			if (intent.getAction().equals("ACTION_CLOSE")) {
				finish();
			}
		}
	}

	/** Navigation target identifiers for after the interstitial closes. */
	int pendingTarget;

	/**
	 * Compute the anchored adaptive banner size matching the container width.
	 */
	private AdSize computeAdSize() {
		// Works the same way as on the phone-info screen: the container width in pixels is divided
		// by density and truncated to dp, falling back to the display width while the container
		// width is still 0.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density  = outMetrics.density;
		float adWidthPixels = adContainer.getWidth();
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}

		int adWidth = (int) (adWidthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	private void loadBannerAd() {
		// Each call replaces any earlier banner in the container, and the size is set before
		// loadAd.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the scan screen and the phone-info screen use request code 100, and a RESULT_OK
		// from either becomes this activity's own result. Other results are ignored.
		if(requestCode == 100 && resultCode== RESULT_OK){
			setResult(RESULT_OK);
		}

	}

	/**
	 * Runs after the first layout and again after each dismissal. A failed load leaves
	 * interstitialAd null, so the buttons then open their screens directly.
	 */
	public void loadInterstitialAd() {
		AdLoadRequest adRequest = new AdLoadRequest.Builder().build();
		FullscreenAd.load(
				this,
				AdUnitIds.interstitialId(this),
				adRequest,
				new FullscreenAdLoadCallback() {
					@Override
					public void onLoadFailed(LoadAdError loadAdError) {
						// Handle the error
						interstitialAd = null;
					}

					@Override
					public void onLoaded(FullscreenAd interstitial) {
						interstitialAd = interstitial;

						interstitialAd.setCallback(
								new FullScreenContentCallback() {
									// Clears the reference so the same ad is not shown twice,
									// starts loading the next ad, and then opens the screen for
									// pendingTarget. Targets 1 to 5 get the slide transition.
									// Target 6 returns before the transition, and any other value
									// opens nothing. For example, pendingTarget 4 sets
									// systemPending true and scanPending false, then opens the
									// system-apps screen with the transition.
									@Override
									public void onAdDismissedFullScreenContent() {
										// Called when fullscreen content is dismissed.
										// Make sure to set your reference to null so you don't
										// show it a second time.
										interstitialAd = null;

										// Reload so it's ready next time
										loadInterstitialAd();

										// Navigate to the target screen
										if (pendingTarget == 1) {
											Intent i = new Intent(Activity_MainMenu.this, Activity_SystemCleaner.class);
											i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(i);
										} else if (pendingTarget == 2) {
											Intent i = new Intent(Activity_MainMenu.this, Activity_SpeedCheck.class);
											i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(i);
										} else if (pendingTarget == 3) {
											systemPending = scanPending = false;
											Intent i = new Intent(Activity_MainMenu.this, Activity_AppUpdater.class);
											i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(i);
										} else if (pendingTarget == 4) {
											systemPending = true;
											scanPending = false;
											Intent i = new Intent(Activity_MainMenu.this, Activity_SystemApp.class);
											i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(i);
										} else if (pendingTarget == 5) {
											systemPending = false;
											scanPending = true;
											Intent i = new Intent(Activity_MainMenu.this, Activity_ScanApp.class);
											i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivityForResult(i, 100);
										} else if (pendingTarget == 6) {
											Intent i = new Intent(Activity_MainMenu.this, Activity_AboutPhone.class);
											startActivityForResult(i, 100);
											return;
										} else {
											return;
										}
										overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
									}

									// No navigation and no reload happen here, so the user stays
									// on the menu and later taps open screens directly until
									// another ad is loaded.
									@Override
									public void onAdFailedToShowFullScreenContent(AdError adError) {
										// Called when fullscreen content failed to show.
										// Make sure to set your reference to null so you don't
										// show it a second time.
										interstitialAd = null;
									}

									@Override
									public void onAdShowedFullScreenContent() {
									}
								});
					}
				});
	}
}
