/*
 * Measures download speed. When the start ripple finishes its animation, a background task
 * downloads testFileUrl in full. It counts the bytes and the elapsed time, then shows the rate in
 * megabits per second in speedText. If an IOException occurs, it shows a failure message instead.
 */
package com.dalvetix.softwareupdater.systemupdate.appui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvetix.softwareupdater.systemupdate.R;
import com.dalvetix.softwareupdater.systemupdate.commonview.RippleView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

public class Activity_SpeedCheck extends Activity {
	// The file that is downloaded: a public speed test file of about 1 MB.
	public static String testFileUrl = "http://speedtest.tele2.net/1MB.zip";

	TextView speedText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speedcheck);
		speedText = findViewById(R.id.txt_speed);
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		((RippleView) findViewById(R.id.riple_start)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				// A new task is made on each completion because an AsyncTask instance can be
				// executed only once.
				new SpeedTestTask().execute();
			}
		});
	}

	// Downloads the test file off the main thread, then shows the speed.
	private class SpeedTestTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			speedText.setText("Testing...");
		}

		@Override
		protected String doInBackground(Void... voids) {
			// The clock starts before the URL is opened, so connection setup counts toward the
			// elapsed time and lowers the reported speed.
			long start = System.nanoTime();
			long bytes = 0;
			// Try-with-resources closes the stream on every path, including when the loop throws.
			try (InputStream in = new URL(testFileUrl).openStream()) {
				byte[] buffer = new byte[8192];
				// read returns -1 only at end of stream, so this sums every byte received, 8192 at
				// most per call.
				for (int read; (read = in.read(buffer)) != -1; ) {
					bytes += read;
				}
			} catch (IOException e) {
				// A null result tells onPostExecute to show the failure text.
				return null;
			}
			double seconds = (System.nanoTime() - start) / 1e9;
			// Bytes become bits, divided by seconds and then by a decimal million. For example,
			// 1,000,000 bytes in 2 seconds gives 8,000,000 / 2 / 1,000,000 = "4.00 Mbps".
			// Locale.US keeps the decimal point a dot.
			return String.format(Locale.US, "%.2f Mbps", bytes * 8 / seconds / 1000000);
		}

		@Override
		protected void onPostExecute(String speed) {
			speedText.setText(speed == null ? "Speed test failed" : "Download speed: " + speed);
		}
	}
}
