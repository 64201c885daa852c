// Replacement for KProgressHUD (com.kaopiz:kprogresshud, not served), under its obfuscated
// names: a modal dialog with a spinner, a label and a details text.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class f {
	public enum d { SPIN_INDETERMINATE }

	private final Dialog dialog;
	private final TextView label;
	private final TextView details;

	private f(Context context) {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		content.setPadding(48, 48, 48, 48);
		content.addView(new ProgressBar(context));
		label = new TextView(context);
		details = new TextView(context);
		content.addView(label);
		content.addView(details);
		dialog = new Dialog(context);
		dialog.setContentView(content);
	}

	// Create.
	public static f h(Context context) {
		return new f(context);
	}

	// Style: the spinner is the only one.
	public void p(d style) {
	}

	// Label.
	public void o(String text) {
		label.setText(text);
	}

	// Details label.
	public void m(String text) {
		details.setText(text);
	}

	// Cancellable.
	public void l(boolean cancellable) {
		dialog.setCancelable(cancellable);
	}

	// Animation speed: the platform spinner keeps its own.
	public void k(int speed) {
	}

	// Dim amount behind the dialog.
	public void n(float amount) {
		dialog.getWindow().setDimAmount(amount);
	}

	// Show.
	public void q() {
		dialog.show();
	}

	// Dismiss.
	public void i() {
		dialog.dismiss();
	}
}
