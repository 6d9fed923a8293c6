package com.welnotec.music.player.youtube.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image that spins one full clockwise turn per second while visible, starting as soon as it is
 * constructed.
 */
public class LoadingView extends AppCompatImageView {

	public ObjectAnimator objectAnimator;

	public LoadingView(Context context) {
		super(context, null, 0);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		objectAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
		objectAnimator.setDuration(1000); // 毫秒
		objectAnimator.setInterpolator(new LinearInterpolator());
		objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
		objectAnimator.setRepeatMode(ValueAnimator.RESTART);
		objectAnimator.start();
	}

	@Override
	public void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Any non-visible state ends the spin; end() leaves rotation at 360, the same pose as 0,
		// so restarting shows no jump. The base constructor can report a visibility before init()
		// has made the animator.
		if (objectAnimator == null) {
			return;
		}
		if (visibility == VISIBLE) {
			if (!objectAnimator.isStarted()) {
				objectAnimator.start();
			}
		} else {
			if (objectAnimator.isStarted()) {
				objectAnimator.end();
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getVisibility() == VISIBLE && !objectAnimator.isStarted()) {
			objectAnimator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The animator repeats forever, so it ends with the window and starts again on attach.
		objectAnimator.end();
		super.onDetachedFromWindow();
	}
}
