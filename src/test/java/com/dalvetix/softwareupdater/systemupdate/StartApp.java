/*
 * Starts the app the way a launcher would and prints what it shows. start looks up the launch
 * intent for the app's own package, builds that activity through its lifecycle with Robolectric,
 * prints its title and its window's view tree, then the tree of the latest dialog if one is still
 * showing. print walks the tree depth first and prints each visible TextView that has text, in
 * brackets when it or its parent is clickable.
 */
package com.dalvetix.softwareupdater.systemupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// The start: launches the manifest's launcher activity under Robolectric (the Android host
// here) and prints what its screen shows. Run by `mvn -q test -Dtest=StartApp`.
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("== " + activity.getTitle() + " (" + launcher.getSimpleName() + ")");
		print(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView());
		}
	}

	static void print(View view) {
		// The return comes before the walk, so a hidden view's children are skipped as well.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println((view.isClickable() || ((View) view.getParent()).isClickable() ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
