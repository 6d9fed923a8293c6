package com.king.view.superslidingpanelayout;

public final class R {
  public static final class attr {
    public static final int compat_sliding = 0x7f0400df;
    public static final int mode = 0x7f0402ab;
  }
  public static final class id {
    public static final int default_ = 0x7f0a00d1;
    public static final int scale_both = 0x7f0a026a;
    public static final int scale_menu = 0x7f0a026b;
    public static final int scale_panel = 0x7f0a026c;
    public static final int translation = 0x7f0a02e2;
    public static final int translation_scale = 0x7f0a02e3;
  }
  public static final class string {
    public static final int app_name = 0x7f12005e;
  }
  public static final class styleable {
    public static final int[] SuperSlidingPaneLayout = {
      0x7f0400df, 0x7f0402ab
    };
    public static final int SuperSlidingPaneLayout_compat_sliding = 0;
    public static final int SuperSlidingPaneLayout_mode = 1;
  }
}
