package androidx.core;

public final class R {
    private R() {}

    public static final class attr {
        public static final int alpha = 2130903079;
        public static final int font = 2130903280;
        public static final int fontProviderAuthority = 2130903282;
        public static final int fontProviderCerts = 2130903283;
        public static final int fontProviderFetchStrategy = 2130903284;
        public static final int fontProviderFetchTimeout = 2130903285;
        public static final int fontProviderPackage = 2130903286;
        public static final int fontProviderQuery = 2130903287;
        public static final int fontStyle = 2130903288;
        public static final int fontVariationSettings = 2130903289;
        public static final int fontWeight = 2130903290;
        public static final int ttcIndex = 2130903746;

        private attr() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034338;
        public static final int notification_icon_bg_color = 2131034339;
        public static final int ripple_material_light = 2131034389;
        public static final int secondary_text_default_material_light = 2131034397;

        private color() {}
    }

    public static final class id {
        public static final int action_container = 2131230764;
        public static final int action_divider = 2131230766;
        public static final int action_image = 2131230767;
        public static final int action_text = 2131230774;
        public static final int actions = 2131230776;
        public static final int async = 2131230824;
        public static final int blocking = 2131230886;
        public static final int chronometer = 2131231050;
        public static final int forever = 2131231359;
        public static final int icon = 2131231545;
        public static final int icon_group = 2131231546;
        public static final int info = 2131231575;
        public static final int italic = 2131231614;
        public static final int line1 = 2131231800;
        public static final int line3 = 2131231802;
        public static final int normal = 2131232118;
        public static final int notification_background = 2131232134;
        public static final int notification_main_column = 2131232135;
        public static final int notification_main_column_container = 2131232136;
        public static final int right_icon = 2131232520;
        public static final int right_side = 2131232525;
        public static final int tag_transition_group = 2131232895;
        public static final int tag_unhandled_key_event_manager = 2131232896;
        public static final int tag_unhandled_key_listeners = 2131232897;
        public static final int text = 2131232920;
        public static final int text2 = 2131232922;
        public static final int time = 2131232949;
        public static final int title = 2131232961;

        private id() {}
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296271;

        private integer() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099755;
        public static final int compat_button_inset_vertical_material = 2131099756;
        public static final int compat_button_padding_horizontal_material = 2131099757;
        public static final int compat_button_padding_vertical_material = 2131099758;
        public static final int compat_control_corner_material = 2131099759;
        public static final int compat_notification_large_icon_max_height = 2131099760;
        public static final int compat_notification_large_icon_max_width = 2131099761;
        public static final int notification_action_icon_size = 2131099940;
        public static final int notification_action_text_size = 2131099941;
        public static final int notification_big_circle_margin = 2131099942;
        public static final int notification_content_margin_start = 2131099943;
        public static final int notification_large_icon_height = 2131099944;
        public static final int notification_large_icon_width = 2131099945;
        public static final int notification_main_column_padding_top = 2131099946;
        public static final int notification_media_narrow_margin = 2131099947;
        public static final int notification_right_icon_size = 2131099948;
        public static final int notification_right_side_padding_top = 2131099949;
        public static final int notification_small_icon_background_padding = 2131099950;
        public static final int notification_small_icon_size_as_large = 2131099951;
        public static final int notification_subtext_size = 2131099952;
        public static final int notification_top_pad = 2131099953;
        public static final int notification_top_pad_large_text = 2131099954;

        private dimen() {}
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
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
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] ColorStateListItem = {16843173, 16843551, 2130903079};
        public static final int[] FontFamily = {2130903282, 2130903283, 2130903284, 2130903285, 2130903286, 2130903287};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903280, 2130903288, 2130903289, 2130903290, 2130903746};
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};

        private styleable() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131166224;
        public static final int notification_bg = 2131166225;
        public static final int notification_bg_low = 2131166226;
        public static final int notification_bg_low_normal = 2131166227;
        public static final int notification_bg_low_pressed = 2131166228;
        public static final int notification_bg_normal = 2131166229;
        public static final int notification_bg_normal_pressed = 2131166230;
        public static final int notification_icon_background = 2131166231;
        public static final int notification_template_icon_bg = 2131166232;
        public static final int notification_template_icon_low_bg = 2131166233;
        public static final int notification_tile_bg = 2131166234;
        public static final int notify_panel_notification_icon_bg = 2131166235;

        private drawable() {}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131690456;

        private string() {}
    }

    public static final class layout {
        public static final int notification_action = 2131427755;
        public static final int notification_action_tombstone = 2131427756;
        public static final int notification_template_custom_big = 2131427763;
        public static final int notification_template_icon_group = 2131427764;
        public static final int notification_template_part_chronometer = 2131427768;
        public static final int notification_template_part_time = 2131427769;

        private layout() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755309;
        public static final int TextAppearance_Compat_Notification_Info = 2131755310;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755312;
        public static final int TextAppearance_Compat_Notification_Time = 2131755315;
        public static final int TextAppearance_Compat_Notification_Title = 2131755317;
        public static final int Widget_Compat_NotificationActionContainer = 2131755492;
        public static final int Widget_Compat_NotificationActionText = 2131755493;

        private style() {}
    }
}
