/*
 * Shows a three-column grid of other apps whose names, package ids and icon URLs come from a
 * server, and opens the store listing for a tapped app. onCreate sets the layout, then setupViews
 * starts LoadAdsTask. That task runs fetchAds on a background thread, which POSTs this app's
 * package name to AdConfig.moreAppsUrl and fills ads and successCode. It then calls showAds on the
 * main thread, which builds the grid only from that result. The ads list and successCode are the
 * state that passes between the two threads, and showAds must read them only after fetchAds has
 * returned.
 */
package com.dalvetix.softwareupdater.systemupdate.appui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetix.softwareupdater.systemupdate.AdConfig;
import com.dalvetix.softwareupdater.systemupdate.ItemClickHelper;
import com.dalvetix.softwareupdater.systemupdate.R;
import com.dalvetix.softwareupdater.systemupdate.commonview.AdViewHolder;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.browser.customtabs.CustomTabsIntent;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_MoreApps extends Activity {


    /**
     * Filled by fetchAds and then read by showAds. The adapter and the click listener hold this
     * same list, so an adapter position is also an index into it.
     */
    ArrayList<AppItem> ads = new ArrayList<>();
    RecyclerView adRecyclerView;
    private Context context;

    /**
     * Holds the server's "success" value. It stays 0 if the request or parsing fails before that
     * value is read, and showAds then skips the grid.
     */
    int successCode = 0;


    private void onNoAds() {
    }

    /**
     * Blocking network call, so it runs only from LoadAdsTask.doInBackground. It sends one form
     * field, packagename, with this app's package name.
     */
    private void fetchAds() {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(AdConfig.moreAppsUrl);
        try {
            List params = new ArrayList(3);
            params.add(new BasicNameValuePair("packagename", context.getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            // Reads the whole response body as a string and parses it as a JSON object. A body
            // that is not JSON throws JSONException, which is caught below.
            JSONObject response = new JSONObject(EntityUtils.toString(httpClient.execute(httpPost).getEntity()));
            this.successCode = response.getInt("success");
            if (this.successCode == 1) {
                JSONArray data = response.getJSONArray("data");
                // Reads the first nine entries of data. If there are fewer, getJSONObject throws
                // JSONException. For example, with five entries, five items are added, successCode
                // is already 1, and the catch leaves those five in ads.
                for (int i = 0; i < 9; i++) {
                    JSONObject app = data.getJSONObject(i);
                    String appName = app.getString("app_name");
                    String packageName = app.getString("package_name");
                    String appIcon = app.getString("app_icon");
                    AppItem appItem = new AppItem();
                    appItem.setName(appName);
                    appItem.setPackageName(packageName);
                    appItem.setIconUrl(appIcon);
                    this.ads.add(appItem);
                    AppItem.refresh(this.ads);
                }
            }
        } catch (ClientProtocolException e2) {
        } catch (IOException | JSONException e2) {
        }
    }

    /**
     * Tries the store app's market scheme first. If no activity handles it, it falls back to the
     * web details page for the same package id.
     */
    private void openStore(String packageName) {
        try {
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anf) {
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Must run after setContentView, because it looks up views, and it starts the background load.
     */
    private void setupViews() {
       closeButton = findViewById(R.id.img_close);
       closeButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                onBackPressed();
              }
       });

        // Empty varargs array, since the task takes no parameters.
        new LoadAdsTask().execute(new Void[0]);
    }

    ImageView closeButton;
    TextView privacyText;

    /**
     * Called from onPostExecute. The grid appears only when successCode is 1 and at least one item
     * was parsed, so an error or an empty list leads to onNoAds.
     */
    private void showAds() {
        boolean isShowAd;
        if (this.successCode != 1)
            isShowAd = false;
        else if (this.ads.size() > 0)
            isShowAd = true;
        else
            isShowAd = false;
        if (isShowAd) {
            this.privacyText = (TextView) findViewById(R.id.txt_start_privacy);
            // The privacy label is HTML from AdConfig, rendered into styled text.
            Spanned privacyHtml = Html.fromHtml(AdConfig.privacyHtml);
            this.privacyText.setText(privacyHtml);
            privacyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = AdConfig.privacyUrl;
                    // Opens AdConfig.privacyUrl in a custom tab with the toolbar tinted to
                    // colorPrimary.
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(Activity_MoreApps.this, R.color.colorPrimary));
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.launchUrl(Activity_MoreApps.this, Uri.parse(url));
                }
            });
            this.adRecyclerView = (RecyclerView) findViewById(R.id.ad_recycle_view);
            this.adRecyclerView.setHasFixedSize(true);
            this.adRecyclerView.setLayoutFrozen(true);
            // Three columns, so the nine items fetchAds reads at most fill three rows.
            LinearLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            this.adRecyclerView.setLayoutManager(gridLayoutManager);
            AdAdapter adAdapter = new AdAdapter(this.context, this.ads);
            this.adRecyclerView.setAdapter(adAdapter);
            // Position i indexes ads directly, which is valid because the adapter wraps this same
            // list.
            ItemClickHelper.attach(this.adRecyclerView).setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int i, View view) {
                    Activity_MoreApps.this.openStore(Activity_MoreApps.this.ads.get(i).getPackageName());
                }
            });
            return;
        }
        onNoAds();


    }

    // True for large or extra-large screen layouts.
    public boolean isTablet(Context context) {
        // isLarge starts true and is cleared unless the size bits equal LARGE, so the result is
        // true only for LARGE or XLARGE.
        boolean isLarge = true;
        boolean isXLarge = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE)
            isLarge = false;
        return isXLarge || isLarge;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before setContentView, since Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        isTablet(getApplicationContext());
        setContentView(R.layout.activity_moreapps);
        // Set before setupViews because fetchAds and openStore both read context.
        context = this;
        setupViews();


    }

    /**
     * Holds one app entry. Fields default to empty strings, so getters never return null unless a
     * setter is passed null.
     */
    public static class AppItem {
        String iconUrl = "";
        String name = "";
        String packageName = "";

        public static void refresh(ArrayList<AppItem> arrayList) {
        }

        public String getIconUrl() {
            return this.iconUrl;
        }

        public String getName() {
            return this.name;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public void setIconUrl(String str) {
            this.iconUrl = str;
        }

        public void setName(String str) {
            this.name = str;
        }

        public void setPackageName(String str) {
            this.packageName = str;
        }
    }

    public class AdAdapter extends RecyclerView.Adapter<AdViewHolder> {
        /**
         * The constructor replaces this with the caller's list and does not copy it, so items and
         * ads are the same object.
         */
        ArrayList<AppItem> items = new ArrayList<>();

        public AdAdapter(Context context, ArrayList<AppItem> items) {
            this.items = items;

        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }


        @Override
        public void onBindViewHolder(AdViewHolder adViewHolder, int i) {
            AppItem appItem = this.items.get(i);
            // Picasso fetches the icon asynchronously and sets it into the holder's icon view when
            // it arrives.
            Picasso.get().load(appItem.getIconUrl()).into(adViewHolder.icon);
            adViewHolder.title.setText(appItem.getName());
            adViewHolder.title.setTextSize(12.0f);
            // A TextView must be selected for marquee ellipsizing to scroll, if the item layout
            // uses it.
            adViewHolder.title.setSelected(true);


        }


        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            return new AdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_moreapps, viewGroup, false));
        }


    }

    // Loads the ad list off the main thread, then shows it.
    private class LoadAdsTask extends AsyncTask<Void, Void, Void> {
        private LoadAdsTask() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread, so the blocking HTTP call in fetchAds does not stall the
            // UI.
            Activity_MoreApps.this.fetchAds();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground returns, so showAds sees the finished
            // ads list and can touch views.
            Activity_MoreApps.this.showAds();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


}
