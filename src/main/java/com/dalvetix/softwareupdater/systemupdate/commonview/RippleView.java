/*
 * When tapped, runs a 300 ms animation that grows rippleRadius from zero to half the view's
 * diagonal and redraws on each frame. dispatchDraw paints the circle on top of the children while
 * the radius is positive. When the animation ends, the radius resets to zero and the listener is
 * called, so the listener runs after the visual effect, not at the tap.
 */
package com.dalvetix.softwareupdater.systemupdate.commonview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// A layout that draws a ripple from its centre when tapped, then tells its OnRippleCompleteListener.
public class RippleView extends FrameLayout {
	private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float rippleRadius;
	private OnRippleCompleteListener onRippleCompleteListener;

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Translucent white: the top byte 0x55 is the alpha, out of 0xFF.
		ripplePaint.setColor(0x55FFFFFF);
		setWillNotDraw(false);
		// Being clickable makes a tap reach performClick, which starts the ripple.
		setClickable(true);
	}

	public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
		onRippleCompleteListener = listener;
	}

	@Override
	public boolean performClick() {
		// Half the diagonal reaches the corners from the centre. For example, a 300×400 view gives
		// hypot 500, so the radius is 250.
		ValueAnimator ripple = ValueAnimator.ofFloat(0, (float) Math.hypot(getWidth(), getHeight()) / 2);
		ripple.setDuration(300);
		ripple.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				rippleRadius = (float) animation.getAnimatedValue();
				invalidate();
			}
		});
		ripple.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				rippleRadius = 0;
				invalidate();
				if (onRippleCompleteListener != null) {
					onRippleCompleteListener.onComplete(RippleView.this);
				}
			}
		});
		ripple.start();
		// The ripple starts first, then the standard click handling runs and its result is
		// returned.
		return super.performClick();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// A zero radius, as before any tap and after the animation ends, draws no circle.
		if (rippleRadius > 0) {
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, rippleRadius, ripplePaint);
		}
	}

	public interface OnRippleCompleteListener {
		void onComplete(RippleView rippleView);
	}
}
