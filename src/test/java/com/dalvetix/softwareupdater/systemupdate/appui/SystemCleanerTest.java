/*
 * Robolectric tests for Activity_SystemCleaner's scan and clean. write makes a zero-filled file of
 * a given size, creating its parent folders, and shown reads the status text. The first test
 * queues the scan task instead of running it, to see the screen before and after the scan, then
 * cleans and checks which files are gone; the second runs the scan inline over empty storage.
 */
package com.dalvetix.softwareupdater.systemupdate.appui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.TextView;

import com.dalvetix.softwareupdater.systemupdate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemCleanerTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private File write(File folder, String name, int size) throws Exception {
		File file = new File(folder, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[size]);
		return file;
	}

	private String shown(Activity_SystemCleaner screen) {
		return ((TextView) screen.findViewById(R.id.txt_junk)).getText().toString();
	}

	@Test
	public void cleanDeletesTheJunkItFoundAndNothingElse() throws Exception {
		File storage = Environment.getExternalStorageDirectory();
		// 1000 + 2000 + 3000 + 4000 = 10000 bytes: any file in the internal cache, and .tmp or
		// .log files in the external cache and anywhere under external storage.
		File[] junk = {
				write(app.getCacheDir(), "a.bin", 1000),
				write(app.getExternalCacheDir(), "b.tmp", 2000),
				write(storage, "Download/c.tmp", 3000),
				write(storage, "d.log", 4000),
		};
		// The photo lies under external storage but is neither .tmp nor .log, so it must survive
		// the clean.
		File photo = write(storage, "Download/photo.jpg", 5000);

		List<Runnable> scan = new ArrayList<>();
		// Collecting the runnable holds the scan until the test calls scan.get(0).run().
		ShadowPausedAsyncTask.overrideExecutor(scan::add);
		Activity_SystemCleaner screen = Robolectric.buildActivity(Activity_SystemCleaner.class).setup().get();
		// The storage is walked off the main thread, and Clean waits for it.
		assertEquals("", shown(screen));
		assertFalse(screen.findViewById(R.id.riple_clean).isEnabled());
		scan.get(0).run();
		// Idling delivers onPostExecute, which writes the result and enables Clean.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.findViewById(R.id.riple_clean).isEnabled());
		// Four files and 10000 bytes means each file is counted once, b.tmp included.
		assertEquals("4 junk files, " + Formatter.formatFileSize(app, 10000), shown(screen));

		screen.findViewById(R.id.riple_clean).performClick();
		// Looper time lets the ripple complete so its listener deletes the files.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		for (File file : junk) assertFalse(file.getPath(), file.exists());
		assertTrue(photo.exists());
		assertEquals("Cleaned: " + Formatter.formatFileSize(app, 10000) + " freed", shown(screen));
	}

	@Test
	public void noJunkIsSaid() {
		// With nothing written, the inline scan finds no files.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		assertEquals("No junk found (0 files)", shown(Robolectric.buildActivity(Activity_SystemCleaner.class).setup().get()));
	}
}
