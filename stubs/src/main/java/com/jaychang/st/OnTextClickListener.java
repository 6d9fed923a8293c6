// Stand-in for com.jaychang.st.OnTextClickListener (the SimpleText span library, which Maven
// Central does not serve): told when a chosen text of a SimpleText is tapped.
package com.jaychang.st;

public interface OnTextClickListener {
    void onClicked(CharSequence text, Range range, Object data);
}
