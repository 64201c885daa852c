/*
 * Robolectric tests for the three app lists and Activity_SystemAppDetails. setUp installs a user
 * app and a system app, each with a launcher activity, beside the app itself. open starts a list
 * the way Activity_MainMenu does, by clicking a menu button and building the activity from the
 * intent it starts, so the pending flags the menu sets apply. details serves a store page from
 * LocalServer, points storeUrl at it, and selects com.example.user with a chosen installed version
 * before building the details screen.
 */
package com.dalvetix.softwareupdater.systemupdate.installedui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvetix.softwareupdater.systemupdate.LocalServer;
import com.dalvetix.softwareupdater.systemupdate.R;
import com.dalvetix.softwareupdater.systemupdate.appsystem.Activity_SystemAppDetails;
import com.dalvetix.softwareupdater.systemupdate.appui.Activity_MainMenu;
import com.dalvetix.softwareupdater.systemupdate.commonmodel.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Installed Apps, System Apps and Scan Apps, and the app details' store check.
@RunWith(RobolectricTestRunner.class)
public class AppListsTest {
	private final String self = RuntimeEnvironment.getApplication().getPackageName();
	/**
	 * The package manager's shadow lets a test add packages and activities that the app then
	 * finds.
	 */
	private final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

	/**
	 * flags goes into applicationInfo.flags, where FLAG_SYSTEM puts an app in the system list and
	 * leaves it out of Installed Apps.
	 */
	private void install(String packageName, String versionName, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.flags = flags;
		packages.installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addActivityIfNotPresent(main);
		// A MAIN and LAUNCHER filter on packageName + ".Main" gives the package a launch intent,
		// which check_view3 starts.
		packages.addIntentFilterForActivity(main, launcher);
	}

	@Before
	public void setUp() {
		install("com.example.user", "1.0", 0);
		install("com.example.system", "1.0", ApplicationInfo.FLAG_SYSTEM);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	// The list that a menu button opens, as the menu starts it.
	private Activity_AppUpdater open(int button) throws Exception {
		// Each call builds a fresh menu, so an intent started by an earlier call cannot be read
		// here.
		Activity_MainMenu menu = Robolectric.buildActivity(Activity_MainMenu.class).setup().get();
		menu.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent intent = shadowOf(menu).getNextStartedActivity();
		Class<?> screen = Class.forName(intent.getComponent().getClassName());
		// The intent is passed on so the list activity starts with the same intent the menu built.
		return (Activity_AppUpdater) Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
	}

	private List<String> listed(Activity_AppUpdater screen) {
		List<String> names = new ArrayList<>();
		// Reads the screen's apps field directly, keeping its order.
		for (PackageInfo info : screen.apps) names.add(info.packageName);
		return names;
	}

	@Test
	public void eachListShowsItsAppsAndATapOpensTheDetails() throws Exception {
		// Installed Apps shows the app itself and the user app, in that order, and leaves out the
		// system app.
		assertEquals(Arrays.asList(self, "com.example.user"), listed(open(R.id.riple_install_app)));
		assertEquals(Arrays.asList("com.example.system"), listed(open(R.id.riple_system_app)));
		Activity_AppUpdater scan = open(R.id.riple_scan_app);
		// Scan Apps lists all three, with the system app last at index 2.
		assertEquals(Arrays.asList(self, "com.example.user", "com.example.system"), listed(scan));

		RecyclerView list = scan.findViewById(R.id.app_list);
		// Idling lays out the rows, so getChildAt returns views.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1.0", ((TextView) list.getChildAt(2).findViewById(R.id.app_version)).getText().toString());
		list.getChildAt(2).performClick();
		assertEquals(Activity_SystemAppDetails.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
		// The tap stores the chosen PackageInfo in the static MyApplication field, and the details
		// screen reads it from there.
		assertEquals("com.example.system", MyApplication.selectedPackageInfo.packageName);
	}

	/**
	 * The store page shape the details screen reads: a Current Version label followed by an htlgb
	 * span holding 2.0.
	 */
	private static final String PAGE = "<html><body><div>Current Version</div><div><span class=\"htlgb\">2.0</span></div></body></html>";

	private Activity_SystemAppDetails details(String installed, int status, String page) throws Exception {
		// The package name is added after details?id=; the server answers every path with the same
		// page.
		Activity_SystemAppDetails.storeUrl = LocalServer.serve(status, page.getBytes(StandardCharsets.UTF_8)) + "details?id=";
		MyApplication.selectedPackageInfo = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.example.user", 0);
		// The version name is set on the PackageInfo that MyApplication holds, so each details
		// call can try a different installed version.
		MyApplication.selectedPackageInfo.versionName = installed;
		Activity_SystemAppDetails screen = Robolectric.buildActivity(Activity_SystemAppDetails.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void detailsCompareTheInstalledVersionWithTheStorePage() throws Exception {
		Activity_SystemAppDetails older = details("1.0", 200, PAGE);
		assertEquals("Current Version : 1.0", text(older, R.id.title));
		// Installed 1.0 against 2.0 on the page gives Update Available, with the store version
		// shown in download4.
		assertEquals("Update Available", text(older, R.id.download1));
		assertEquals("( New Version : 2.0 )", text(older, R.id.download4));
		older.findViewById(R.id.check_view2).performClick();
		assertEquals("market://details?id=com.example.user", shadowOf(older).getNextStartedActivity().getDataString());
		older.findViewById(R.id.check_view3).performClick();
		assertEquals("com.example.user.Main", shadowOf(older).getNextStartedActivity().getComponent().getClassName());
		older.findViewById(R.id.check_view4).performClick();
		assertEquals("package:com.example.user", shadowOf(older).getNextStartedActivity().getDataString());

		// Equal versions, 2.0 and 2.0, give App is Up to date.
		assertEquals("App is Up to date", text(details("2.0", 200, PAGE), R.id.download1));
		// A 404 reply gives App is Unpublished.
		assertEquals("App is Unpublished", text(details("1.0", 404, PAGE), R.id.download1));
		// A page without the version label, and an app without a version name, claim no update.
		assertEquals("App is Unpublished", text(details("1.0", 200, "<html><body><div>2.0</div></body></html>"), R.id.download1));
		// A null installed version leaves download4 hidden with View.GONE.
		assertEquals(View.GONE, details(null, 200, PAGE).findViewById(R.id.download4).getVisibility());
	}
}
