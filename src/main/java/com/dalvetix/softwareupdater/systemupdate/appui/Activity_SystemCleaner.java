/*
 * Finds junk files and deletes them on request. onCreate disables Clean and starts JunkScanTask,
 * whose doInBackground fills junkFiles through the recursive findJunk and sums their sizes;
 * onPostExecute reports the count and total and enables Clean. The ripple listener then deletes
 * each gathered file, adds up the lengths of the ones it removed, empties the set and reports the
 * freed size. junkFiles is the state shared by the scan and the clean, so the clean depends on the
 * scan having finished first.
 */
package com.dalvetix.softwareupdater.systemupdate.appui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.dalvetix.softwareupdater.systemupdate.R;
import com.dalvetix.softwareupdater.systemupdate.commonview.RippleView;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

// Junk: the files in the app's cache folders, and the .tmp and .log files on external storage.
public class Activity_SystemCleaner extends Activity {
	/**
	 * A set, so a file reached by two walks is counted and deleted once, as a .tmp file in the
	 * external cache is when that folder lies under the external storage root.
	 */
	Set<File> junkFiles = new LinkedHashSet<>();
	TextView junkText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemcleaner);
		junkText = findViewById(R.id.txt_junk);
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Clean waits for the scan.
		findViewById(R.id.riple_clean).setEnabled(false);
		new JunkScanTask().execute();

		((RippleView) findViewById(R.id.riple_clean)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				long freed = 0;
				for (File file : junkFiles) {
					// The length is read before the delete, because a file that no longer exists
					// reports 0.
					long length = file.length();
					// Only files whose delete succeeds add to the freed total.
					if (file.delete()) {
						freed += length;
					}
				}
				// After this a second tap deletes nothing and reports 0 freed.
				junkFiles.clear();
				junkText.setText("Cleaned: " + Formatter.formatFileSize(Activity_SystemCleaner.this, freed) + " freed");
			}
		});
	}

	// Walks the storage off the main thread, then shows the junk found.
	private class JunkScanTask extends AsyncTask<Void, Void, Long> {
		@Override
		protected Long doInBackground(Void... voids) {
			findJunk(getCacheDir(), false);
			findJunk(getExternalCacheDir(), false);
			// Only this walk filters by name; the two cache walks take every file.
			findJunk(Environment.getExternalStorageDirectory(), true);
			long junkSize = 0;
			for (File file : junkFiles) {
				junkSize += file.length();
			}
			return junkSize;
		}

		@Override
		protected void onPostExecute(Long junkSize) {
			junkText.setText(junkFiles.isEmpty() ? "No junk found (0 files)"
					: junkFiles.size() + " junk files, " + Formatter.formatFileSize(Activity_SystemCleaner.this, junkSize));
			findViewById(R.id.riple_clean).setEnabled(true);
		}
	}

	// Adds the files under a folder: all of them, or only the .tmp and .log ones.
	private void findJunk(File folder, boolean tmpAndLogOnly) {
		// getExternalCacheDir can return null, and listFiles returns null for a failed listing;
		// both end the walk of that branch.
		File[] files = folder == null ? null : folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Subfolders are walked with the same filter, to any depth.
				findJunk(file, tmpAndLogOnly);
			} else if (!tmpAndLogOnly || file.getName().endsWith(".tmp") || file.getName().endsWith(".log")) {
				junkFiles.add(file);
			}
		}
	}
}
