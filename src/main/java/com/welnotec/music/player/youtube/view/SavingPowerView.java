/*
 * Container that fades its first child in and out on taps and hides it again after a fixed delay.
 * A tap fades toward 0 or 1 over 300 ms; a finished fade-in posts fadeOutRunnable, which fades the
 * child out POST_DELAY ms later unless cancelled first. The child is GONE whenever it has faded
 * out. The listener gets onGone as a fade-out starts and onVisible once a fade-in ends or the view
 * itself becomes visible.
 */
package com.welnotec.music.player.youtube.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class SavingPowerView extends FrameLayout {

    /**
     * Milliseconds the child stays shown after a fade-in before fadeOutRunnable hides it.
     */
    public static final int POST_DELAY = 5000;

    /**
     * Holds the target of the latest fade, not the current alpha, so a tap during a fade reverses
     * it.
     */
    public boolean isVisible = true;
    public View childLayout;
    public OnVisibleChangeListener mListener;

	public final Runnable fadeOutRunnable = new Runnable() {
		public void run() {
			fadeControls(0);
		}
	};

    private void toggleControlsVisibility(){
        fadeControls(isVisible ? 0f : 1f);
    }

    public SavingPowerView(Context context) {
        super(context);
    }

    public SavingPowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SavingPowerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void fadeControls(float alpha) {
        fadeControls(alpha, true);
    }

    private void fadeControls(final float finalAlpha, final boolean sendRunnable) {
        // Clears any pending auto-hide first, so a timer from an earlier fade-in cannot hide the
        // child after this call.
        cancelRunnable();
        // Set before the animation runs, so a toggle made mid-fade already sees the new target.
        isVisible = finalAlpha != 0;
        childLayout.animate()
                .alpha(finalAlpha)
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // After a fade-out the child is GONE, so it must be made visible before
                        // its alpha rises or nothing would show.
                        if (finalAlpha == 1f) {
                            childLayout.setVisibility(VISIBLE);
                        } else if (finalAlpha == 0f) {
                            if (mListener != null) {
                                mListener.onGone();
                            }
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hiding only at the end lets the fade-out be seen; a fade-in then
                        // schedules the auto-hide unless showFunctionButtons asked for none.
                        if(finalAlpha == 0f) {
                            childLayout.setVisibility(GONE);
                        } else if (finalAlpha == 1f) {
                            if (sendRunnable) {
                                sendRunnable();
                            }
                            if (mListener != null) {
                                mListener.onVisible();
                            }
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    public void cancelRunnable() {
        removeCallbacks(fadeOutRunnable);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is faded, so the layout must declare at least one child; any other
        // children are left as they are.
        childLayout = getChildAt(0);

        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                toggleControlsVisibility();
            }
        });
    }


    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Ignores visibility changes of ancestors, and the one the base constructor can report
        // before inflation has set childLayout. Alpha is reset to 1 so a cut-short fade never
        // leaves the child transparent.
        if (changedView == this && childLayout != null) {
            if (visibility == VISIBLE) {
                // Restarts the POST_DELAY auto-hide timer rather than adding a second one.
                resendRunnable();
                isVisible = true;
                childLayout.setAlpha(1f);
                childLayout.setVisibility(View.VISIBLE);
                if (mListener != null) {
                    mListener.onVisible();
                }
            } else {
                cancelRunnable();
                childLayout.setAlpha(1f);
                childLayout.setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onGone();
                }
            }
        }
    }

    /**
     * Cancelling first keeps at most one fade-out pending, since posting the same runnable again
     * would queue it twice.
     */
    public void resendRunnable() {
        cancelRunnable();
        sendRunnable();
    }

    /**
     * Does not cancel an earlier post; callers that may already have one pending use
     * resendRunnable instead.
     */
    public void sendRunnable() {
        postDelayed(fadeOutRunnable, POST_DELAY);
    }

    public void setOnVisibleListener(OnVisibleChangeListener listener) {
        this.mListener = listener;
    }

    public interface OnVisibleChangeListener {

        void onGone();

        void onVisible();

    }

    /**
     * Fades in with no auto-hide, so the child stays shown until a tap or another fade hides it.
     */
    public void showFunctionButtons() {
        cancelRunnable();
        fadeControls(1f, false);
    }

}
