/*
 * Shows details for the installed package held in MyApplication.selectedPackageInfo and checks its
 * version against the Play Store web page. onCreate fills the header views from PackageManager and
 * starts VersionCheckTask. The task fetches the page with Jsoup on a worker thread, takes the text
 * that follows the "Current Version" div, and returns it to onPostExecute. There it is compared
 * with the installed versionName to set the status text and its colour. Buttons open the store
 * listing, launch the app or request an uninstall. When ads are enabled, a banner loads once the
 * container is laid out, and an interstitial is held so it can be shown on back press.
 */
package com.dalvetix.softwareupdater.systemupdate.appsystem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.dalvetix.softwareupdater.systemupdate.AdConfig;
import com.dalvetix.softwareupdater.systemupdate.AdUnitIds;
import com.dalvetix.softwareupdater.systemupdate.AppInitializer;
import com.dalvetix.softwareupdater.systemupdate.R;
import com.dalvetix.softwareupdater.systemupdate.commonmodel.MyApplication;
import com.dalvetix.softwareupdater.systemupdate.commonview.RippleView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import shared.AdLoadRequest;
import shared.BannerView;
import shared.FullscreenAd;
import shared.FullscreenAdLoadCallback;

public class Activity_SystemAppDetails extends Activity {
    // The store page that VersionCheckTask reads, less the package name.
    public static String storeUrl = "https://play.google.com/store/apps/details?id=";
    TextView appNameText;
    TextView appNameSecondaryText;
    TextView packageNameText;
    TextView statusText;
    TextView titleText;
    TextView versionInfoText;
    RippleView updateRipple;
    /**
     * latestVersion is written by VersionCheckTask on its worker thread and returned from there to
     * onPostExecute. packageName is set in onCreate and read by the uninstall listener;
     * VersionCheckTask declares its own packageName field, which hides this one inside the task.
     */
    String latestVersion, packageName;
    CardView uninstallCard;
    ImageView appIcon, backButton;
    RippleView updateButton, openButton, uninstallButton;
    /**
     * Holds the most recently parsed store page; assigned on the worker thread in doInBackground.
     */
    Document htmlDocument;
    /**
     * Created and shown in onPreExecute and dismissed in onPostExecute, so both must run on the
     * same task instance.
     */
    KProgressHUD progressHud;
    /**
     * Passed to startActivityForResult for the uninstall request, so the result arrives in
     * onActivityResult with this code.
     */
    int requestCode = 1;
    private BannerView bannerAd;
    /**
     * Null until a load succeeds, and reset to null after the ad is dismissed or fails to show;
     * onBackPressed shows it only when it is non-null.
     */
    private FullscreenAd interstitialAd;
    private Context context;
    private FrameLayout adContainer;

    /**
     * Converts the container width from pixels to dp, because the adaptive size takes dp. For
     * example, 1080 px at density 2.75 gives 392.7, which the int cast truncates to 392.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float scale = outMetrics.density;
        float widthPixels = adContainer.getWidth();

        // Before layout the container reports a width of 0, so the full screen width is used
        // instead.
        if (widthPixels == 0) {
            widthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (widthPixels / scale);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBannerAd() {
        bannerAd = new BannerView(this);
        bannerAd.setAdUnitId(AdUnitIds.bannerId(this));
        // Clearing the container first means a repeated call leaves only one banner in it.
        adContainer.removeAllViews();
        adContainer.addView(bannerAd);

        // Set the adaptive banner size
        AdSize adSize = createAdSize();
        bannerAd.setAdSize(adSize);

        // Load the banner ad
        AdLoadRequest adRequest = new AdLoadRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    public void loadInterstitialAd() {
        // Create an ad request.
        AdLoadRequest adRequest = new AdLoadRequest.Builder().build();

        // Load an ad.

        FullscreenAd.load(this, AdUnitIds.interstitialId(this), adRequest, new FullscreenAdLoadCallback() {
            @Override
            public void onLoadFailed(LoadAdError adError) {
                // Loading failed
                interstitialAd = null;
            }

            @Override
            public void onLoaded(FullscreenAd interstitial) {
                // interstitialAd stays null until an ad is loaded.
                interstitialAd = interstitial;
                // Dismissal both clears the reference and finishes the activity, because the ad is
                // shown on the way out from a back press.
                interstitialAd.setCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        finish();

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Clearing here makes later back presses go straight to finish() instead
                        // of retrying the same ad.
                        interstitialAd = null;

                    }
                });
            }
        });
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == this.requestCode) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // With a loaded ad, finishing is left to the dismissal callback; without one, the activity
        // finishes at once.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_displaydetails);
        context = this;

        if (AdConfig.adsEnabled) {
            adContainer = findViewById(R.id.ad_view_container);
            // Posting to the container defers both loads until after layout, so createAdSize can
            // read a non-zero width. adContainer is only assigned when ads are enabled, and the
            // banner code depends on it.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd();
                    loadInterstitialAd();
                }
            });
        }

        appIcon = (ImageView) findViewById(R.id.image);
        appNameText = (TextView) findViewById(R.id.app_name);
        appNameSecondaryText = (TextView) findViewById(R.id.app_name2);
        titleText = (TextView) findViewById(R.id.title);
        packageNameText = (TextView) findViewById(R.id.tvPackageName);
        versionInfoText = (TextView) findViewById(R.id.download4);
        updateRipple = (RippleView) findViewById(R.id.check_view1);
        statusText = (TextView) findViewById(R.id.download1);
        updateButton = (RippleView) findViewById(R.id.check_view2);
        openButton = (RippleView) findViewById(R.id.check_view3);
        uninstallButton = (RippleView) findViewById(R.id.check_view4);
        uninstallCard = (CardView) findViewById(R.id.card_view_uninstall);
        // No code in this class makes the uninstall card visible again.
        uninstallCard.setVisibility(View.GONE);


        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(new BackClickListener());

        PackageManager packageManager = getPackageManager();

        // Depends on selectedPackageInfo being set before this activity starts; if it is null,
        // these calls throw a NullPointerException.
        Drawable appIconDrawable = packageManager.getApplicationIcon(MyApplication.selectedPackageInfo.applicationInfo);
        String appName = packageManager.getApplicationLabel(MyApplication.selectedPackageInfo.applicationInfo).toString();

        appIcon.setImageDrawable(appIconDrawable);
        appNameText.setText(appName);
        appNameSecondaryText.setText(appName);
        packageName = MyApplication.selectedPackageInfo.applicationInfo.packageName;
        packageNameText.setText(MyApplication.selectedPackageInfo.applicationInfo.packageName);
        titleText.setText("Current Version : " + MyApplication.selectedPackageInfo.versionName);

        // For the Play Store package, no listeners are attached to the update, open and uninstall
        // buttons, and AppInitializer is not called.
        if (MyApplication.selectedPackageInfo.applicationInfo.packageName.equalsIgnoreCase("com.android.vending")) {
            // The Play Store itself is checked through Google Play services
            new VersionCheckTask().execute("com.google.android.gms");
        } else {
            new VersionCheckTask().execute(MyApplication.selectedPackageInfo.applicationInfo.packageName);
            updateButton.setOnClickListener(new UpdateClickListener());
            openButton.setOnClickListener(new LaunchClickListener());
            uninstallButton.setOnClickListener(new UninstallClickListener());

            AppInitializer.initialize(context);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerAd != null) {
            bannerAd.pause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    class UninstallClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // RETURN_RESULT asks the installer to report the outcome back, which arrives through
            // onActivityResult with requestCode.
            Intent intent = new Intent("android.intent.action.UNINSTALL_PACKAGE");
            intent.setData(Uri.parse("package:" + packageName));
            intent.putExtra("android.intent.extra.RETURN_RESULT", true);
            startActivityForResult(intent, requestCode);
        }
    }

    class LaunchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(MyApplication.selectedPackageInfo.applicationInfo.packageName);
            // Apps without a launcher activity cannot be opened
            if (launchIntent == null) {
                return;
            }
            startActivity(launchIntent);
            // Replaces the default transition with a slide for the launch of the other app.
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    class UpdateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                // The market scheme is handled by an installed store app. If none can handle it,
                // ActivityNotFoundException is thrown, and the https page opens in whatever
                // handles web links.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + MyApplication.selectedPackageInfo.applicationInfo.packageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + MyApplication.selectedPackageInfo.applicationInfo.packageName)));
            }
        }

    }

    /**
     * onPreExecute shows the progress HUD on the UI thread, and doInBackground fetches and parses
     * the page on a worker thread. onPostExecute then dismisses the HUD and updates the views on
     * the UI thread. The single argument is the package whose page is fetched. The result is
     * either the scraped version text or the sentinel "App not found".
     */
    public class VersionCheckTask extends AsyncTask<String, Void, String> {
        String packageName;
        ArrayList<String> textTokens = new ArrayList<>();
        /**
         * Starts as the Google Play services package and is overwritten with the selected package
         * when PlayStoreOpenListener opens a listing for any other app.
         */
        String storePackage = "com.google.android.gms";

        class PlayStoreOpenListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // For the Play Store itself, the Google Play services listing is opened, matching
                // the package that onCreate checked. Each branch tries the market scheme first and
                // falls back to the web page.
                if (MyApplication.selectedPackageInfo.applicationInfo.packageName.equalsIgnoreCase("com.android.vending")) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.google.android.gms")));
                        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                        return;
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                        return;
                    }
                }
                storePackage = MyApplication.selectedPackageInfo.applicationInfo.packageName;
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + storePackage)));
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                } catch (ActivityNotFoundException e2) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + storePackage)));
                }
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                packageName = strings[0];
                // Any network, HTTP or parse failure thrown here is handled by the catch below and
                // turned into the not-found sentinel.
                htmlDocument = Jsoup.connect(storeUrl + packageName).get();

                // Every div on the page contributes its inner HTML, in document order. A nested
                // div therefore appears both inside its parent's token and as its own token.
                Iterator it = htmlDocument.select("div").iterator();
                while (it.hasNext()) {
                    Element element = (Element) it.next();
                    textTokens.add(element.html());
                }
                // The version value follows its label; a page without the label is taken as not found
                int versionLabelIndex = textTokens.indexOf("Current Version");
                // Example: if the tokens contain "Current Version" followed by the span-wrapped
                // "1.2.3", the next token is taken, and the replacements below reduce it to
                // "1.2.3". If the label is the last token, get throws, and the catch yields "App
                // not found".
                latestVersion = versionLabelIndex < 0 ? "App not found" : textTokens.get(versionLabelIndex + 1);

                // Only these exact opening and closing span strings are removed; any other markup
                // in the token stays in the result.
                latestVersion = latestVersion.replace("</span>", "");
                latestVersion = latestVersion.replace("<span class=\"htlgb\">", "");


            } catch (Exception e) {
                e.printStackTrace();
                // A failed fetch yields the same sentinel as a page without the label, so both are
                // shown as an unpublished app.
                latestVersion = "App not found";
            }
            return latestVersion;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHud = KProgressHUD.create(Activity_SystemAppDetails.this);
            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHud.setLabel("Please wait");
            progressHud.setDetailsLabel("Checking...");
            // The HUD cannot be dismissed by the user and stays up until onPostExecute runs.
            progressHud.setCancellable(false);
            progressHud.setAnimationSpeed(2);
            progressHud.setDimAmount(0.5f);
            progressHud.show();
        }

        @Override
        @SuppressLint("WrongConstant")
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressHud.dismiss();

            // An app without a version name is compared like one with an empty one
            if (s.equalsIgnoreCase(MyApplication.selectedPackageInfo.versionName)) {
                versionInfoText.setText("Latest Version Installed");
                statusText.setText("App is Up to date");
                statusText.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_green));
            } else if (!s.equalsIgnoreCase(MyApplication.selectedPackageInfo.versionName) && !TextUtils.isEmpty(MyApplication.selectedPackageInfo.versionName)) {
                // The not-found sentinel from doInBackground marks the app as unpublished in red.
                if (s.equalsIgnoreCase("App not found")) {
                    versionInfoText.setVisibility(View.VISIBLE);
                    versionInfoText.setText("App package not found on playstore");
                    statusText.setText("App is Unpublished");
                    statusText.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_red));
                } else if (s.equalsIgnoreCase("Varies with device")) {
                    versionInfoText.setVisibility(View.VISIBLE);
                    versionInfoText.setText("( New Version : " + s + " )");
                    statusText.setText("Check Update");
                    statusText.setOnClickListener(new UpdateClickListener());
                    statusText.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_blue));
                } else if (s.equalsIgnoreCase("Varies with device")) {
                    versionInfoText.setVisibility(View.VISIBLE);
                    versionInfoText.setText("( New Version : " + s + " )");
                    statusText.setText("Update Available");
                    statusText.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_yellow));
                    statusText.setOnClickListener(new UpdateClickListener());
                    updateRipple.setOnClickListener(new PlayStoreOpenListener());
                } else {
                    versionInfoText.setVisibility(View.VISIBLE);
                    versionInfoText.setText("( New Version : " + s + " )");
                    statusText.setText("Update Available");
                    statusText.setOnClickListener(new UpdateClickListener());
                    statusText.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_red));
                }
            }
        }
    }
}
