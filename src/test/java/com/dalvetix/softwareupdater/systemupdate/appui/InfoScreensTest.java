/*
 * Robolectric tests for Activity_AboutPhone and Activity_MoreApps. setUp registers the Picasso
 * provider and makes each AsyncTask run at once on the calling thread, so a test only needs to
 * build the activity and idle the main looper to see finished lists. moreApps points
 * AdConfig.moreAppsUrl at a LocalServer that returns a chosen JSON body, which lets a test decide
 * what the grid shows and read back the request the screen sent.
 */
package com.dalvetix.softwareupdater.systemupdate.appui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvetix.softwareupdater.systemupdate.AdConfig;
import com.dalvetix.softwareupdater.systemupdate.LocalServer;
import com.dalvetix.softwareupdater.systemupdate.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.charset.StandardCharsets;

// Phone Info and More Apps.
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
	@Before
	public void setUp() {
		// The host's part: Robolectric starts no provider and runs AsyncTasks on real threads.
		Robolectric.setupContentProvider(PicassoProvider.class);
		// Runnable::run runs each task inline, so doInBackground finishes during setup and only
		// its result post waits on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void phoneInfoListsTheDevicePropertiesAndGoesBackWithOk() {
		Activity_AboutPhone phone = Robolectric.buildActivity(Activity_AboutPhone.class).setup().get();
		// Idling delivers the posted results, so the RecyclerView has its rows laid out.
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = phone.findViewById(R.id.my_recycler_view);
		// 18 is the count of properties the screen lists; row 0 is MODEL, holding Build.MODEL.
		assertEquals(18, list.getAdapter().getItemCount());
		assertEquals("MODEL", ((TextView) list.getChildAt(0).findViewById(R.id.info_name)).getText().toString());
		assertEquals(Build.MODEL, ((TextView) list.getChildAt(0).findViewById(R.id.info_value)).getText().toString());

		phone.findViewById(R.id.ivBack).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
		assertTrue(phone.isFinishing());
	}

	private Activity_MoreApps moreApps(String json) throws Exception {
		AdConfig.moreAppsUrl = LocalServer.serve(200, json.getBytes(StandardCharsets.UTF_8));
		Activity_MoreApps screen = Robolectric.buildActivity(Activity_MoreApps.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@Test
	public void moreAppsShowsNineServedAppsThatOpenTheirStorePage() throws Exception {
		StringBuilder apps = new StringBuilder();
		// Ten apps are served, App 0 to App 9; the grid shows nine, and child 1 is the second
		// served app, com.example.app1.
		for (int i = 0; i < 10; i++) {
			// The icon URL points at port 1 on the local host, where the test starts no server, so
			// icon loads fail locally.
			apps.append(i == 0 ? "" : ",").append("{\"app_name\":\"App ").append(i)
					.append("\",\"package_name\":\"com.example.app").append(i).append("\",\"app_icon\":\"http://127.0.0.1:1/icon.png\"}");
		}
		Activity_MoreApps screen = moreApps("{\"success\":1,\"data\":[" + apps + "]}");
		// The screen posts its own package name as the form body packagename=...
		assertEquals("packagename=" + screen.getPackageName(), LocalServer.lastRequest);
		RecyclerView grid = screen.findViewById(R.id.ad_recycle_view);
		assertEquals(9, grid.getAdapter().getItemCount());
		assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());

		grid.getChildAt(1).performClick();
		assertEquals("market://details?id=com.example.app1", shadowOf(screen).getNextStartedActivity().getDataString());

		screen.findViewById(R.id.txt_start_privacy).performClick();
		Intent privacy = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());
		assertEquals(AdConfig.privacyUrl, privacy.getDataString());

		screen.findViewById(R.id.img_close).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void moreAppsStaysEmptyWhenTheServiceHasNone() throws Exception {
		// With success 0 the screen sets no adapter at all, so the check is for null and not for
		// an empty list.
		RecyclerView grid = moreApps("{\"success\":0}").findViewById(R.id.ad_recycle_view);
		assertNull(grid.getAdapter());
	}
}
