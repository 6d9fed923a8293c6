// Stand-in for com.jaychang.st.Range (the SimpleText span library, which Maven Central does not
// serve): the start and end of a chosen text in a SimpleText.
package com.jaychang.st;

public class Range {
    final int from;
    final int to;

    Range(int from, int to) {
        this.from = from;
        this.to = to;
    }
}
