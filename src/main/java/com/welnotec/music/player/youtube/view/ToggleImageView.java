/*
 * Image view with a checked flag that each click flips and that is exposed as Android's checked
 * drawable state, so a state-list drawable can switch images. performClick calls toggle, toggle
 * calls setChecked, and setChecked asks the view to rebuild its drawable state, which
 * onCreateDrawableState extends with the checked state.
 */
package com.welnotec.music.player.youtube.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

public class ToggleImageView extends AppCompatImageView implements Checkable {

    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public boolean mChecked;

    public ToggleImageView(Context context) {
        this(context, null, 0);
    }

    public ToggleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested because mergeDrawableStates writes state_checked into the
        // space that is still free in the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public boolean performClick() {
        // The state is flipped before the click listener runs, so the listener reads the new value
        // from isChecked.
        toggle();

        final boolean handled = super.performClick();
        if (!handled) {
            // View only makes a sound effect if the onClickListener was
            // called, so we'll need to make one here instead.
            playSoundEffect(SoundEffectConstants.CLICK);
        }

        return handled;
    }

    @Override
    public void setChecked(boolean checked) {
        // The drawable state is rebuilt only when the value actually changes.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

}
