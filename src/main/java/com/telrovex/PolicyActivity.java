/*
 * Shows a first-launch terms and policy panel and hides it for good once the start button is
 * tapped, using a stored preference flag. initPolicyView must run after a content view holding
 * lyPolicyAty, tvMsg and tvStart has been set. It returns whether the panel is shown.
 */
package com.telrovex;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jaychang.st.OnTextClickListener;
import com.jaychang.st.Range;
import com.jaychang.st.SimpleText;

import promote.core.R;

import studio.zenbeno.util.DontUse_PrefHelper;
import studio.zenbeno.util.StudioUtil;

public class PolicyActivity extends AppCompatActivity {
	public interface PolicyAtyListener {
		public void onLayoutInvisible();
	}

	public boolean initPolicyView(final PolicyAtyListener listener) {
		final LinearLayout lyPolicyAty = findViewById(R.id.lyPolicyAty);

		// The flag defaults to true and is written only in the start button's click handler, so
		// the panel keeps appearing until that button is tapped.
		if (!DontUse_PrefHelper.getBoolean(PolicyActivity.this, "first_open_app", true)) {
			lyPolicyAty.setVisibility(View.GONE);
			return false;
		}

		TextView tvMsg = findViewById(R.id.tvMsg);
		// The line spacing multiplier is 2 on displays taller than 800 pixels and 1.2 otherwise.
		tvMsg.setLineSpacing(0, (getResources().getDisplayMetrics().heightPixels > 800 ) ? 2
				: 1.2f);

		String terms = getString(R.string.terms);
		String policy = getString(R.string.policy);

		// Both link texts are formatted into the message. The first occurrence of each is
		// coloured, underlined and made clickable to open its page.
		tvMsg.setText(SimpleText.from(getString(R.string.policy_msg,terms,policy))
				.first(terms)
				.textColor(R.color.underline_text_color)
				.pressedTextColor(R.color.underline_text_color)
				.underline()
				.onClick(tvMsg, new OnTextClickListener() {

					@Override
					public void onClicked(CharSequence text, Range range, Object data) {
						StudioUtil.openTerms(PolicyActivity.this);
					}
				}).first(policy)
				.textColor(R.color.underline_text_color)
				.pressedTextColor(R.color.underline_text_color)
				.underline()
				.onClick(tvMsg, new OnTextClickListener() {

					@Override
					public void onClicked(CharSequence text, Range range, Object data) {
						StudioUtil.openPolicy(PolicyActivity.this);
					}
				}));

		TextView tvStart = findViewById(R.id.tvStart);
		tvStart.setOnTouchListener(new OnTouchDrawableChangeListener());

		tvStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once the flag is saved here, any later call to initPolicyView hides the panel
				// and returns false.
				lyPolicyAty.setVisibility(View.GONE);

				DontUse_PrefHelper.setBoolean(PolicyActivity.this, "first_open_app", false);

				if (listener != null) {
					listener.onLayoutInvisible();
				}
			}
		});
		return true;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
