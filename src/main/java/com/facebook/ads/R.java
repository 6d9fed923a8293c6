package com.facebook.ads;

public final class R {

    public static final class attr {
        public static final int adSize = 2130968628;
        public static final int adSizes = 2130968629;
        public static final int adUnitId = 2130968630;
        public static final int buttonSize = 2130968717;
        public static final int circleCrop = 2130968760;
        public static final int colorScheme = 2130968791;
        public static final int fastScrollEnabled = 2130968944;
        public static final int fastScrollHorizontalThumbDrawable = 2130968945;
        public static final int fastScrollHorizontalTrackDrawable = 2130968946;
        public static final int fastScrollVerticalThumbDrawable = 2130968957;
        public static final int fastScrollVerticalTrackDrawable = 2130968958;
        public static final int font = 2130968961;
        public static final int fontProviderAuthority = 2130968963;
        public static final int fontProviderCerts = 2130968964;
        public static final int fontProviderFetchStrategy = 2130968965;
        public static final int fontProviderFetchTimeout = 2130968966;
        public static final int fontProviderPackage = 2130968967;
        public static final int fontProviderQuery = 2130968968;
        public static final int fontStyle = 2130968969;
        public static final int fontWeight = 2130968971;
        public static final int imageAspectRatio = 2130969004;
        public static final int imageAspectRatioAdjust = 2130969005;
        public static final int layoutManager = 2130969046;
        public static final int reverseLayout = 2130969346;
        public static final int scopeUris = 2130969354;
        public static final int spanCount = 2130969386;
        public static final int stackFromEnd = 2130969392;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131099726;
        public static final int common_google_signin_btn_text_dark_default = 2131099727;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099728;
        public static final int common_google_signin_btn_text_dark_focused = 2131099729;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099730;
        public static final int common_google_signin_btn_text_light = 2131099731;
        public static final int common_google_signin_btn_text_light_default = 2131099732;
        public static final int common_google_signin_btn_text_light_disabled = 2131099733;
        public static final int common_google_signin_btn_text_light_focused = 2131099734;
        public static final int common_google_signin_btn_text_light_pressed = 2131099735;
        public static final int common_google_signin_btn_tint = 2131099736;
        public static final int notification_action_color_filter = 2131100154;
        public static final int notification_icon_bg_color = 2131100155;
        public static final int notification_material_background_media_default_color = 2131100156;
        public static final int primary_text_default_material_dark = 2131100162;
        public static final int ripple_material_light = 2131100167;
        public static final int secondary_text_default_material_dark = 2131100168;
        public static final int secondary_text_default_material_light = 2131100169;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165298;
        public static final int compat_button_inset_vertical_material = 2131165299;
        public static final int compat_button_padding_horizontal_material = 2131165300;
        public static final int compat_button_padding_vertical_material = 2131165301;
        public static final int compat_control_corner_material = 2131165302;
        public static final int fastscroll_default_thickness = 2131165363;
        public static final int fastscroll_margin = 2131165364;
        public static final int fastscroll_minimum_range = 2131165365;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165374;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165375;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165376;
        public static final int notification_action_icon_size = 2131165584;
        public static final int notification_action_text_size = 2131165585;
        public static final int notification_big_circle_margin = 2131165586;
        public static final int notification_content_margin_start = 2131165588;
        public static final int notification_large_icon_height = 2131165589;
        public static final int notification_large_icon_width = 2131165590;
        public static final int notification_main_column_padding_top = 2131165591;
        public static final int notification_media_narrow_margin = 2131165592;
        public static final int notification_right_icon_size = 2131165593;
        public static final int notification_right_side_padding_top = 2131165594;
        public static final int notification_small_icon_background_padding = 2131165595;
        public static final int notification_small_icon_size_as_large = 2131165596;
        public static final int notification_subtext_size = 2131165597;
        public static final int notification_top_pad = 2131165598;
        public static final int notification_top_pad_large_text = 2131165599;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230865;
        public static final int common_google_signin_btn_icon_dark = 2131230866;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230867;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230868;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230869;
        public static final int common_google_signin_btn_icon_disabled = 2131230870;
        public static final int common_google_signin_btn_icon_light = 2131230871;
        public static final int common_google_signin_btn_icon_light_focused = 2131230872;
        public static final int common_google_signin_btn_icon_light_normal = 2131230873;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230874;
        public static final int common_google_signin_btn_text_dark = 2131230875;
        public static final int common_google_signin_btn_text_dark_focused = 2131230876;
        public static final int common_google_signin_btn_text_dark_normal = 2131230877;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230878;
        public static final int common_google_signin_btn_text_disabled = 2131230879;
        public static final int common_google_signin_btn_text_light = 2131230880;
        public static final int common_google_signin_btn_text_light_focused = 2131230881;
        public static final int common_google_signin_btn_text_light_normal = 2131230882;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230883;
        public static final int googleg_disabled_color_18 = 2131230901;
        public static final int googleg_standard_color_18 = 2131230902;
        public static final int notification_action_background = 2131231228;
        public static final int notification_bg = 2131231229;
        public static final int notification_bg_low = 2131231230;
        public static final int notification_bg_low_normal = 2131231231;
        public static final int notification_bg_low_pressed = 2131231232;
        public static final int notification_bg_normal = 2131231233;
        public static final int notification_bg_normal_pressed = 2131231234;
        public static final int notification_icon_background = 2131231235;
        public static final int notification_template_icon_bg = 2131231237;
        public static final int notification_template_icon_low_bg = 2131231238;
        public static final int notification_tile_bg = 2131231239;
        public static final int notify_panel_notification_icon_bg = 2131231240;
    }

    public static final class id {
        public static final int action0 = 2131361835;
        public static final int action_container = 2131361849;
        public static final int action_divider = 2131361854;
        public static final int action_image = 2131361860;
        public static final int action_text = 2131361885;
        public static final int actions = 2131361886;
        public static final int adjust_height = 2131361901;
        public static final int adjust_width = 2131361902;
        public static final int async = 2131361921;
        public static final int auto = 2131361922;
        public static final int blocking = 2131361929;
        public static final int cancel_action = 2131361956;
        public static final int center = 2131361963;
        public static final int chronometer = 2131361971;
        public static final int dark = 2131361997;
        public static final int end_padder = 2131362025;
        public static final int forever = 2131362053;
        public static final int icon = 2131362071;
        public static final int icon_group = 2131362080;
        public static final int icon_only = 2131362081;
        public static final int info = 2131362091;
        public static final int italic = 2131362101;
        public static final int item_touch_helper_previous_elevation = 2131362102;
        public static final int light = 2131362181;
        public static final int line1 = 2131362182;
        public static final int line3 = 2131362183;
        public static final int media_actions = 2131362227;
        public static final int none = 2131362303;
        public static final int normal = 2131362304;
        public static final int notification_background = 2131362305;
        public static final int notification_main_column = 2131362306;
        public static final int notification_main_column_container = 2131362307;
        public static final int radio = 2131362370;
        public static final int right_icon = 2131362387;
        public static final int right_side = 2131362388;
        public static final int seek_bar = 2131362432;
        public static final int slide = 2131362448;
        public static final int standard = 2131362468;
        public static final int status_bar_latest_event_content = 2131362471;
        public static final int text = 2131362493;
        public static final int text2 = 2131362494;
        public static final int time = 2131362509;
        public static final int title = 2131362511;
        public static final int toolbar = 2131362516;
        public static final int wide = 2131362591;
        public static final int wrap_content = 2131362595;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131427332;
        public static final int google_play_services_version = 2131427341;
        public static final int status_bar_notification_info_maxnum = 2131427356;
    }

    public static final class layout {
        public static final int notification_action = 2131558619;
        public static final int notification_action_tombstone = 2131558620;
        public static final int notification_media_action = 2131558622;
        public static final int notification_media_cancel_action = 2131558623;
        public static final int notification_template_big_media = 2131558624;
        public static final int notification_template_big_media_custom = 2131558625;
        public static final int notification_template_big_media_narrow = 2131558626;
        public static final int notification_template_big_media_narrow_custom = 2131558627;
        public static final int notification_template_custom_big = 2131558628;
        public static final int notification_template_icon_group = 2131558629;
        public static final int notification_template_lines_media = 2131558630;
        public static final int notification_template_media = 2131558631;
        public static final int notification_template_media_custom = 2131558632;
        public static final int notification_template_part_chronometer = 2131558633;
        public static final int notification_template_part_time = 2131558634;
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131886230;
        public static final int common_google_play_services_enable_text = 2131886231;
        public static final int common_google_play_services_enable_title = 2131886232;
        public static final int common_google_play_services_install_button = 2131886233;
        public static final int common_google_play_services_install_text = 2131886234;
        public static final int common_google_play_services_install_title = 2131886235;
        public static final int common_google_play_services_notification_ticker = 2131886237;
        public static final int common_google_play_services_unknown_issue = 2131886238;
        public static final int common_google_play_services_unsupported_text = 2131886239;
        public static final int common_google_play_services_update_button = 2131886240;
        public static final int common_google_play_services_update_text = 2131886241;
        public static final int common_google_play_services_update_title = 2131886242;
        public static final int common_google_play_services_updating_text = 2131886243;
        public static final int common_google_play_services_wear_update_text = 2131886244;
        public static final int common_open_on_phone = 2131886245;
        public static final int common_signin_button_text = 2131886246;
        public static final int common_signin_button_text_long = 2131886247;
        public static final int s1 = 2131886497;
        public static final int s2 = 2131886498;
        public static final int s3 = 2131886499;
        public static final int s4 = 2131886500;
        public static final int s5 = 2131886501;
        public static final int s6 = 2131886502;
        public static final int status_bar_notification_info_overflow = 2131886521;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131952016;
        public static final int TextAppearance_Compat_Notification_Info = 2131952017;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131952018;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131952019;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131952020;
        public static final int TextAppearance_Compat_Notification_Media = 2131952021;
        public static final int TextAppearance_Compat_Notification_Time = 2131952022;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131952023;
        public static final int TextAppearance_Compat_Notification_Title = 2131952024;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131952025;
        public static final int Theme_IAPTheme = 2131952079;
        public static final int Widget_Compat_NotificationActionContainer = 2131952259;
        public static final int Widget_Compat_NotificationActionText = 2131952260;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = { 2130968628, 2130968629, 2130968630};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] FontFamily = { 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968};
        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968961, 2130968969, 2130968970, 2130968971, 2130969544};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] LoadingImageView = { 2130968760, 2130969004, 2130969005};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] RecyclerView = { 16842948, 16842987, 16842993, 2130968944, 2130968945, 2130968946, 2130968957, 2130968958, 2130969046, 2130969346, 2130969386, 2130969392};
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
        public static final int[] SignInButton = { 2130968717, 2130968791, 2130969354};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
