/*
 * Robolectric tests for Activity_MainMenu, the launcher activity. launch checks that the launch
 * intent targets the menu and builds it through its lifecycle; tap clicks a ripple button and
 * advances the main looper so its action runs. The tests cover the first-run approval dialog and
 * its stored preference, which screen each button starts with what flags or request code, the
 * share and rate intents, the exit dialog and its close broadcast, and the storage permission
 * request.
 */
package com.dalvetix.softwareupdater.systemupdate.appui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.dalvetix.softwareupdater.systemupdate.R;
import com.dalvetix.softwareupdater.systemupdate.appscan.Activity_ScanApp;
import com.dalvetix.softwareupdater.systemupdate.appsystem.Activity_SystemApp;
import com.dalvetix.softwareupdater.systemupdate.installedui.Activity_AppUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private Activity_MainMenu launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails at once if the manifest's launcher is some other activity.
		assertEquals(Activity_MainMenu.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(Activity_MainMenu.class, launch).setup().get();
	}

	@Test
	public void firstRunAsksForApprovalOnce() {
		launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dial_yes).performClick();
		assertFalse(dialog.isShowing());
		// Yes stores approved_true under vmlvsllc_approved in the default preferences, and that is
		// what the next launch reads.
		assertEquals("approved_true", PreferenceManager.getDefaultSharedPreferences(app).getString("vmlvsllc_approved", ""));

		launch();
		// The second launch finds the stored approval and shows no dialog, so the count of shown
		// dialogs stays at 1.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	// A tap on a menu button; its ripple completes before it acts.
	private void tap(Activity_MainMenu menu, int id) {
		menu.findViewById(id).performClick();
		// 500 ms of looper time must cover the ripple animation, or the button's action would not
		// have run when the test checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void screenButtonsOpenTheirScreensThroughTheInterstitial() {
		Activity_MainMenu menu = launch();
		ShadowActivity shadow = shadowOf(menu);
		// Each row holds the button id, the screen it starts, and the expected systemPending and
		// scanPending values, null for screens that use neither flag.
		Object[][] buttons = {
				{R.id.riple_systemcleaner, Activity_SystemCleaner.class, null, null},
				{R.id.riple_speed_test, Activity_SpeedCheck.class, null, null},
				{R.id.riple_install_app, Activity_AppUpdater.class, false, false},
				{R.id.riple_system_app, Activity_SystemApp.class, true, false},
				{R.id.riple_scan_app, Activity_ScanApp.class, false, true},
		};
		for (Object[] button : buttons) {
			tap(menu, (Integer) button[0]);
			// getNextStartedActivity removes the intent it returns, so each check sees only the
			// activity its own button started.
			assertEquals(((Class<?>) button[1]).getName(), shadow.getNextStartedActivity().getComponent().getClassName());
			if (button[2] != null) {
				// The flags are static fields on Activity_MainMenu, read after the tap: System
				// Apps sets systemPending true, Scan Apps sets scanPending true, Installed Apps
				// sets both false.
				assertEquals(button[2], Activity_MainMenu.systemPending);
				assertEquals(button[3], Activity_MainMenu.scanPending);
			}
		}
		tap(menu, R.id.riple_phone_info);
		ShadowActivity.IntentForResult phoneInfo = shadow.getNextStartedActivityForResult();
		assertEquals(Activity_AboutPhone.class.getName(), phoneInfo.intent.getComponent().getClassName());
		// Phone Info is the only button here started for a result, with request code 100.
		assertEquals(100, phoneInfo.requestCode);
	}

	@Test
	public void moreAppsOpensItsScreenBesideItsFlippingIcon() {
		Activity_MainMenu menu = launch();
		// After setup the icon stands at 360 degrees about the Y axis, a full turn.
		assertEquals(360f, menu.moreAppsImage.getRotationY(), 0f);
		menu.findViewById(R.id.lin_more_apps).performClick();
		assertEquals(Activity_MoreApps.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareSendsTheStoreLink() {
		Activity_MainMenu menu = launch();
		tap(menu, R.id.riple_share_app);
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send intent itself in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The shared link uses https, while Rate Us opens an http link to the same store page.
		assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rateUsOpensTheStoreOnlineAndToastsOffline() {
		Activity_MainMenu menu = launch();
		tap(menu, R.id.riple_rateus);
		assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(), shadowOf(menu).getNextStartedActivity().getDataString());

		// Clearing ensures the null check after the offline tap cannot see the intent from the
		// first tap.
		shadowOf(menu).clearNextStartedActivities();
		// No active network makes the menu treat the device as offline, so it opens nothing and
		// shows a toast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(menu, R.id.riple_rateus);
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
		assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksBeforeClosingEveryScreen() {
		Activity_MainMenu menu = launch();
		menu.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		// No only dismisses the dialog and leaves the menu running.
		exit.findViewById(R.id.dial_no).performClick();
		assertFalse(exit.isShowing());
		assertFalse(menu.isFinishing());

		menu.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dial_yes).performClick();
		// Yes sends an ACTION_CLOSE broadcast, the first broadcast the application records in this
		// test, and finishes the menu.
		assertEquals("ACTION_CLOSE", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void storagePermissionIsRequestedOnlyWhenNotGranted() {
		// A fresh environment grants neither permission, so the first launch asks for both, write
		// before read.
		ShadowActivity.PermissionsRequest request = shadowOf(launch()).getLastRequestedPermission();
		assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		// After both are granted, a new menu requests nothing and its last requested permission is
		// null.
		assertEquals(null, shadowOf(launch()).getLastRequestedPermission());
	}
}
