package com.dalvetix.softwareupdater.systemupdate.appui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.dalvetix.softwareupdater.systemupdate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private Activity_MainMenu launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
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
		assertEquals("approved_true", PreferenceManager.getDefaultSharedPreferences(app).getString("vmlvsllc_approved", ""));

		launch();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
