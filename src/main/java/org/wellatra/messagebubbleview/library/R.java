package org.wellatra.messagebubbleview.library;

public final class R {

    public static final class attr {
        public static final int bubbleColor = 0x7f040061;
        public static final int caretHeight = 0x7f040089;
        public static final int caretPosition = 0x7f04008a;
        public static final int caretWidth = 0x7f04008b;
        public static final int cornerRadius = 0x7f0400e2;
        public static final int font = 0x7f040150;
        public static final int fontProviderAuthority = 0x7f040152;
        public static final int fontProviderCerts = 0x7f040153;
        public static final int fontProviderFetchStrategy = 0x7f040154;
        public static final int fontProviderFetchTimeout = 0x7f040155;
        public static final int fontProviderPackage = 0x7f040156;
        public static final int fontProviderQuery = 0x7f040157;
        public static final int fontStyle = 0x7f040158;
        public static final int fontWeight = 0x7f04015a;
        public static final int wrapContentMaxWidthPercent = 0x7f04033c;


        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f050000;


        private bool() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f0600c4;
        public static final int notification_icon_bg_color = 0x7f0600c5;
        public static final int ripple_material_light = 0x7f0600d1;
        public static final int secondary_text_default_material_light = 0x7f0600d3;


        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f070064;
        public static final int compat_button_inset_vertical_material = 0x7f070065;
        public static final int compat_button_padding_horizontal_material = 0x7f070066;
        public static final int compat_button_padding_vertical_material = 0x7f070067;
        public static final int compat_control_corner_material = 0x7f070068;
        public static final int notification_action_icon_size = 0x7f0700ef;
        public static final int notification_action_text_size = 0x7f0700f0;
        public static final int notification_big_circle_margin = 0x7f0700f1;
        public static final int notification_content_margin_start = 0x7f0700f2;
        public static final int notification_large_icon_height = 0x7f0700f3;
        public static final int notification_large_icon_width = 0x7f0700f4;
        public static final int notification_main_column_padding_top = 0x7f0700f5;
        public static final int notification_media_narrow_margin = 0x7f0700f6;
        public static final int notification_right_icon_size = 0x7f0700f7;
        public static final int notification_right_side_padding_top = 0x7f0700f8;
        public static final int notification_small_icon_background_padding = 0x7f0700f9;
        public static final int notification_small_icon_size_as_large = 0x7f0700fa;
        public static final int notification_subtext_size = 0x7f0700fb;
        public static final int notification_top_pad = 0x7f0700fc;
        public static final int notification_top_pad_large_text = 0x7f0700fd;


        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f080163;
        public static final int notification_bg = 0x7f080164;
        public static final int notification_bg_low = 0x7f080165;
        public static final int notification_bg_low_normal = 0x7f080166;
        public static final int notification_bg_low_pressed = 0x7f080167;
        public static final int notification_bg_normal = 0x7f080168;
        public static final int notification_bg_normal_pressed = 0x7f080169;
        public static final int notification_icon_background = 0x7f08016a;
        public static final int notification_template_icon_bg = 0x7f08016b;
        public static final int notification_template_icon_low_bg = 0x7f08016c;
        public static final int notification_tile_bg = 0x7f08016d;
        public static final int notify_panel_notification_icon_bg = 0x7f08016e;


        private drawable() {}
    }

    public static final class id {
        public static final int action_container = 0x7f0a001b;
        public static final int action_divider = 0x7f0a001d;
        public static final int action_image = 0x7f0a001e;
        public static final int action_text = 0x7f0a0024;
        public static final int actions = 0x7f0a0025;
        public static final int async = 0x7f0a006d;
        public static final int blocking = 0x7f0a007f;
        public static final int chronometer = 0x7f0a00cf;
        public static final int forever = 0x7f0a0190;
        public static final int icon = 0x7f0a01ae;
        public static final int icon_group = 0x7f0a01b0;
        public static final int info = 0x7f0a01b4;
        public static final int italic = 0x7f0a01c1;
        public static final int line1 = 0x7f0a01da;
        public static final int line3 = 0x7f0a01db;
        public static final int normal = 0x7f0a022c;
        public static final int notification_background = 0x7f0a0233;
        public static final int notification_main_column = 0x7f0a0237;
        public static final int notification_main_column_container = 0x7f0a0238;
        public static final int right_icon = 0x7f0a02b3;
        public static final int right_side = 0x7f0a02b4;
        public static final int tag_transition_group = 0x7f0a0373;
        public static final int text = 0x7f0a037b;
        public static final int text2 = 0x7f0a037c;
        public static final int time = 0x7f0a0387;
        public static final int title = 0x7f0a038b;


        private id() {}
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 0x7f0b0011;


        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 0x7f0d00af;
        public static final int notification_action_tombstone = 0x7f0d00b0;
        public static final int notification_template_custom_big = 0x7f0d00b7;
        public static final int notification_template_icon_group = 0x7f0d00b8;
        public static final int notification_template_part_chronometer = 0x7f0d00bc;
        public static final int notification_template_part_time = 0x7f0d00bd;


        private layout() {}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f1202c5;


        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f13014c;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f13014d;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f13014f;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f130152;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f130154;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f130226;
        public static final int Widget_Compat_NotificationActionText = 0x7f130227;


        private style() {}
    }

    public static final class styleable {
        public static final int[] FontFamily = { 0x7f040152, 0x7f040153, 0x7f040154, 0x7f040155, 0x7f040156, 0x7f040157 };
        public static final int FontFamilyFont_android_font = 0x00000000;
        public static final int FontFamilyFont_android_fontStyle = 0x00000002;
        public static final int FontFamilyFont_android_fontVariationSettings = 0x00000004;
        public static final int FontFamilyFont_android_fontWeight = 0x00000001;
        public static final int FontFamilyFont_android_ttcIndex = 0x00000003;
        public static final int FontFamilyFont_font = 0x00000005;
        public static final int FontFamilyFont_fontStyle = 0x00000006;
        public static final int FontFamilyFont_fontVariationSettings = 0x00000007;
        public static final int FontFamilyFont_fontWeight = 0x00000008;
        public static final int FontFamilyFont_ttcIndex = 0x00000009;
        public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f040150, 0x7f040158, 0x7f040159, 0x7f04015a, 0x7f040326 };
        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamily_fontProviderCerts = 0x00000001;
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
        public static final int FontFamily_fontProviderPackage = 0x00000004;
        public static final int FontFamily_fontProviderQuery = 0x00000005;
        public static final int MessageBubbleView_bubbleColor = 0x00000000;
        public static final int MessageBubbleView_caretHeight = 0x00000001;
        public static final int MessageBubbleView_caretPosition = 0x00000002;
        public static final int MessageBubbleView_caretWidth = 0x00000003;
        public static final int MessageBubbleView_cornerRadius = 0x00000004;
        public static final int MessageBubbleView_wrapContentMaxWidthPercent = 0x00000005;
        public static final int[] MessageBubbleView = { 0x7f040061, 0x7f040089, 0x7f04008a, 0x7f04008b, 0x7f0400e2, 0x7f04033c };


        private styleable() {}
    }
}
