// Stand-in for com.jaychang.st.SimpleText (the SimpleText span library, which Maven Central does
// not serve): a SpannableString whose chosen texts get colours, underline and a click handler.
// first() chooses a text; the following calls style it, and onClick applies the style with the
// TextView's context (the colours are resource ids) and makes the text tappable.
package com.jaychang.st;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Each first() call drops the earlier choice and style, so onClick styles only the text chosen
 * since the last first(). A colour resource of 0 counts as unset, and the span then keeps the
 * TextView's own paint colour. The shared movement method sets each span's pressed flag on
 * ACTION_DOWN when the touched offset falls in that span, clears every flag on down, up or cancel,
 * and redraws the view. The listener always receives null as its data.
 */
public class SimpleText extends SpannableString {
    private final List<Range> chosen = new ArrayList<>();
    private int textColorRes;
    private int pressedTextColorRes;
    private boolean underline;

    private SimpleText(CharSequence text) {
        super(text);
    }

    public static SimpleText from(String text) {
        return new SimpleText(text);
    }

    /** Chooses the first occurrence of the text (nothing when it is absent) and clears the style. */
    public SimpleText first(String target) {
        chosen.clear();
        textColorRes = 0;
        pressedTextColorRes = 0;
        underline = false;
        int start = toString().indexOf(target);
        if (start >= 0)
            chosen.add(new Range(start, start + target.length()));
        return this;
    }

    public SimpleText textColor(@ColorRes int colorRes) {
        textColorRes = colorRes;
        return this;
    }

    public SimpleText pressedTextColor(@ColorRes int colorRes) {
        pressedTextColorRes = colorRes;
        return this;
    }

    public SimpleText underline() {
        underline = true;
        return this;
    }

    public SimpleText onClick(TextView textView, OnTextClickListener listener) {
        Context context = textView.getContext();
        for (Range range : chosen) {
            setSpan(new TextSpan(range, color(context, textColorRes), color(context, pressedTextColorRes),
                    underline, listener), range.from, range.to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setMovementMethod(PressMovementMethod.INSTANCE);
        return this;
    }

    private static Integer color(Context context, int colorRes) {
        return colorRes == 0 ? null : ContextCompat.getColor(context, colorRes);
    }

    private static class TextSpan extends ClickableSpan {
        final Range range;
        final Integer color;
        final Integer pressedColor;
        final boolean underline;
        final OnTextClickListener listener;
        boolean pressed;

        TextSpan(Range range, Integer color, Integer pressedColor, boolean underline, OnTextClickListener listener) {
            this.range = range;
            this.color = color;
            this.pressedColor = pressedColor;
            this.underline = underline;
            this.listener = listener;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            Integer c = pressed && pressedColor != null ? pressedColor : color;
            if (c != null)
                paint.setColor(c);
            paint.setUnderlineText(underline);
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                CharSequence text = ((TextView) widget).getText();
                listener.onClicked(text.subSequence(range.from, range.to), range, null);
            }
        }
    }

    /** LinkMovementMethod that also draws the touched text in its pressed colour. */
    private static class PressMovementMethod extends LinkMovementMethod {
        static final PressMovementMethod INSTANCE = new PressMovementMethod();

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL) {
                for (TextSpan span : buffer.getSpans(0, buffer.length(), TextSpan.class))
                    span.pressed = false;
                if (action == MotionEvent.ACTION_DOWN) {
                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical((int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY());
                    int offset = layout.getOffsetForHorizontal(line, event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX());
                    for (TextSpan span : buffer.getSpans(offset, offset, TextSpan.class))
                        span.pressed = true;
                }
                widget.invalidate();
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
