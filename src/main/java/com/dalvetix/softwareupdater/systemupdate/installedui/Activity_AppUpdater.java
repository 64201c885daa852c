/*
 * Lists installed packages, chosen once in onCreate by the main menu's static flags, and shows
 * each one's icon, label and version. The apps list is filled before the adapter is set, and both
 * the adapter and the click handler index it by row position. A tap stores the chosen PackageInfo
 * in MyApplication.selectedPackageInfo, then opens Activity_SystemAppDetails.
 */
package com.dalvetix.softwareupdater.systemupdate.installedui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetix.softwareupdater.systemupdate.ItemClickHelper;
import com.dalvetix.softwareupdater.systemupdate.R;
import com.dalvetix.softwareupdater.systemupdate.appsystem.Activity_SystemAppDetails;
import com.dalvetix.softwareupdater.systemupdate.appui.Activity_MainMenu;
import com.dalvetix.softwareupdater.systemupdate.commonmodel.MyApplication;

import java.util.ArrayList;

// The installed apps; Activity_MainMenu's flags choose them: scanPending all,
// else systemPending the system apps, else the others.
public class Activity_AppUpdater extends Activity {
	ArrayList<PackageInfo> apps = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appupdater);
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The flags are read only here, so changing them later does not refilter a list that is
		// already open.
		for (PackageInfo packageInfo : getPackageManager().getInstalledPackages(0)) {
			boolean isSystem = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			// For example, with scanPending false and systemPending false, a system app gives true
			// == false, so it is skipped, and a non-system app is kept.
			if (Activity_MainMenu.scanPending || isSystem == Activity_MainMenu.systemPending) {
				apps.add(packageInfo);
			}
		}

		RecyclerView appList = findViewById(R.id.app_list);
		appList.setLayoutManager(new LinearLayoutManager(this));
		appList.setAdapter(new AppAdapter());
		ItemClickHelper.attach(appList).setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView recyclerView, int position, View view) {
				// This is set before startActivity so that the static field holds this app by the
				// time the details screen reads it.
				MyApplication.selectedPackageInfo = apps.get(position);
				startActivity(new Intent(Activity_AppUpdater.this, Activity_SystemAppDetails.class));
			}
		});
	}

	class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
			// Views are found again by ID on each bind.
			return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_app, parent, false)) {
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The icon and label are fetched from the package manager on every bind, not cached
			// per row.
			PackageManager packageManager = getPackageManager();
			ApplicationInfo applicationInfo = apps.get(position).applicationInfo;
			((ImageView) holder.itemView.findViewById(R.id.app_icon)).setImageDrawable(packageManager.getApplicationIcon(applicationInfo));
			((TextView) holder.itemView.findViewById(R.id.app_label)).setText(packageManager.getApplicationLabel(applicationInfo));
			((TextView) holder.itemView.findViewById(R.id.app_version)).setText(apps.get(position).versionName);
		}

		@Override
		public int getItemCount() {
			return apps.size();
		}
	}
}
