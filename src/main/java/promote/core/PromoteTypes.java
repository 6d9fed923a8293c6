package promote.core;

/**
 * Promote types: 0 enter, 1 insert, 2 banner, 3 icon1, 4 exit, 5 custom.
 */
public class PromoteTypes {
    public static final int ENTER = 0;
    public static final int ICON1 = 3;

    /** Every type, for fetching all images. */
    public static int[] PROMOTE_ORDER = {0, 1, 2, 3, 4, 5};
    /** The types shown at start (PromoteSdk's enter dialog and icon card), fetched first. */
    public static int[] QUICK_ORDER = {ENTER, ICON1};
}
