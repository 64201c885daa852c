package com.dalvetix.softwareupdater.systemupdate.appui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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


    ArrayList<AppItem> ads = new ArrayList<>();
    RecyclerView adRecyclerView;
    private Context context;

    int successCode = 0;


    private void onNoAds() {
    }

    private void fetchAds() {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(AdConfig.moreAppsUrl);
        try {
            List arrayList = new ArrayList(3);
            arrayList.add(new BasicNameValuePair("packagename", context.getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(arrayList));
            JSONObject jSONObject = new JSONObject(EntityUtils.toString(httpClient.execute(httpPost).getEntity()));
            this.successCode = jSONObject.getInt("success");
            if (this.successCode == 1) {
                JSONArray jSONArray = jSONObject.getJSONArray("data");
                for (int i = 0; i < 9; i++) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    String string = jSONObject2.getString("app_name");
                    String string2 = jSONObject2.getString("package_name");
                    String string3 = jSONObject2.getString("app_icon");
                    AppItem appItem = new AppItem();
                    appItem.setName(string);
                    appItem.setPackageName(string2);
                    appItem.setIconUrl(string3);
                    this.ads.add(appItem);
                    AppItem.refresh(this.ads);
                }
            }
        } catch (ClientProtocolException e2) {
        } catch (IOException | JSONException e2) {
        }
    }

    private void openStore(String str) {
        try {
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + str)));
        } catch (ActivityNotFoundException anf) {
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + str)));
        }
    }

    private void setupViews() {
       closeButton = findViewById(R.id.img_close);
       closeButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                onBackPressed();
              }
       });

        new LoadAdsTask().execute(new Void[0]);
    }

    ImageView closeButton;
    TextView privacyText;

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
            Spanned fromHtml = Html.fromHtml(AdConfig.privacyHtml);
            this.privacyText.setText(fromHtml);
            privacyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = AdConfig.privacyUrl;
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(Activity_MoreApps.this, R.color.colorPrimary));
                    CustomTabsIntent build = builder.build();
                    build.intent.setPackage("com.android.chrome");
                    build.launchUrl(Activity_MoreApps.this, Uri.parse(url));
                }
            });
            this.adRecyclerView = (RecyclerView) findViewById(R.id.ad_recycle_view);
            this.adRecyclerView.setHasFixedSize(true);
            this.adRecyclerView.setLayoutFrozen(true);
            LinearLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            gridLayoutManager.setOrientation(1);
            this.adRecyclerView.setLayoutManager(gridLayoutManager);
            AdAdapter adAdapter = new AdAdapter(this.context, this.ads);
            this.adRecyclerView.setAdapter(adAdapter);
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
        boolean z = true;
        boolean z2 = (context.getResources().getConfiguration().screenLayout & 15) == 4;
        if ((context.getResources().getConfiguration().screenLayout & 15) != 3)
            z = false;
        return z2 || z;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        isTablet(getApplicationContext());
        setContentView(R.layout.activity_moreapps);
        context = this;
        setupViews();


    }

    public static class AppItem {
        static {
            new ArrayList<>();
        }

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
        ArrayList<AppItem> items = new ArrayList<>();

        public AdAdapter(Context context, ArrayList<AppItem> arrayList) {
            this.items = arrayList;

        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }


        @Override
        public void onBindViewHolder(AdViewHolder adViewHolder, int i) {
            AppItem appItem = this.items.get(i);
            Picasso.get().load(appItem.getIconUrl()).into(adViewHolder.icon);
            adViewHolder.title.setText(appItem.getName());
            adViewHolder.title.setTextSize(12.0f);
            adViewHolder.title.setSelected(true);


        }


        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new AdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_moreapps, viewGroup, false));
        }


    }

    // Loads the ad list off the main thread, then shows it.
    private class LoadAdsTask extends AsyncTask<Void, Void, Void> {
        private LoadAdsTask() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Activity_MoreApps.this.fetchAds();
            return null;
        }

        @Override
        protected void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            Activity_MoreApps.this.showAds();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


}
