// Stand-in for com.khanghi.pr.Range (a SimpleText-style span library): the start and end of a
// chosen text in a SimpleText.
package com.khanghi.pr;

public class Range {
    final int from;
    final int to;

    Range(int from, int to) {
        this.from = from;
        this.to = to;
    }
}
