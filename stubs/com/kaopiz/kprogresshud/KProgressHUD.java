// Replacement for KProgressHUD (com.kaopiz:kprogresshud, not served): a modal dialog with a
// spinner, a label and a details text.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {
	public enum Style { SPIN_INDETERMINATE }

	private final Dialog dialog;
	private final TextView label;
	private final TextView details;

	private KProgressHUD(Context context) {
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

	public static KProgressHUD create(Context context) {
		return new KProgressHUD(context);
	}

	// The spinner is the only style.
	public void setStyle(Style style) {
	}

	public void setLabel(String text) {
		label.setText(text);
	}

	public void setDetailsLabel(String text) {
		details.setText(text);
	}

	public void setCancellable(boolean cancellable) {
		dialog.setCancelable(cancellable);
	}

	// The platform spinner keeps its own speed.
	public void setAnimationSpeed(int speed) {
	}

	// Dim amount behind the dialog.
	public void setDimAmount(float amount) {
		dialog.getWindow().setDimAmount(amount);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
