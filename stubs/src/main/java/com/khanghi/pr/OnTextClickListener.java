// Stand-in for com.khanghi.pr.OnTextClickListener (a SimpleText-style span library): told when a
// chosen text of a SimpleText is tapped.
package com.khanghi.pr;

public interface OnTextClickListener {
    void onClicked(CharSequence text, Range range, Object data);
}
