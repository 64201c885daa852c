/*
 * Robolectric tests for Activity_SpeedCheck's download test. measure builds the screen, clicks
 * Start, advances the main looper 500 ms and returns the speed text; AsyncTasks run inline, so the
 * download is done by the time the looper runs. The tests point the static testFileUrl at a
 * LocalServer or at a port with no listener.
 */
package com.dalvetix.softwareupdater.systemupdate.appui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.dalvetix.softwareupdater.systemupdate.LocalServer;
import com.dalvetix.softwareupdater.systemupdate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpeedCheckTest {
	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private String measure() {
		Activity_SpeedCheck screen = Robolectric.buildActivity(Activity_SpeedCheck.class).setup().get();
		screen.findViewById(R.id.riple_start).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return ((TextView) screen.findViewById(R.id.txt_speed)).getText().toString();
	}

	@Test
	public void startShowsTheSpeedOfTheDownload() throws Exception {
		// 8,000,000 bits after a one-second wait: a little under 8 Mbps.
		Activity_SpeedCheck.testFileUrl = LocalServer.serve(200, new byte[1000000], 1000);
		String shown = measure();
		assertTrue(shown, shown.matches("Download speed: \\d+\\.\\d\\d Mbps"));
		double mbps = Double.parseDouble(shown.replaceAll("[^0-9.]", ""));
		// The one-second delay keeps the speed at most 8 Mbps, and the lower bound of 4 allows the
		// whole transfer to take up to two seconds.
		assertTrue(shown, mbps > 4 && mbps <= 8);
	}

	@Test
	public void aFailedDownloadShowsNoSpeed() throws Exception {
		// The socket takes a free port and closes when the block ends, so the URL names a port
		// with no listener and the connection fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			Activity_SpeedCheck.testFileUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		}
		assertEquals("Speed test failed", measure());
	}
}
