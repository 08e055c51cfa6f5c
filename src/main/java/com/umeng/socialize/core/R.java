package com.umeng.socialize.core;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int umeng_socialize_back_icon = 2131231602;
        public static final int umeng_socialize_btn_bg = 2131231603;
        public static final int umeng_socialize_copy = 2131231604;
        public static final int umeng_socialize_copyurl = 2131231605;
        public static final int umeng_socialize_delete = 2131231606;
        public static final int umeng_socialize_edit_bg = 2131231607;
        public static final int umeng_socialize_menu_default = 2131231609;
        public static final int umeng_socialize_more = 2131231610;
        public static final int umeng_socialize_share_music = 2131231613;
        public static final int umeng_socialize_share_video = 2131231614;
        public static final int umeng_socialize_share_web = 2131231615;

        private drawable() {}
    }

    public static final class id {
        public static final int progress_bar_parent = 2131297378;
        public static final int root = 2131297484;
        public static final int socialize_image_view = 2131297574;
        public static final int socialize_text_view = 2131297575;
        public static final int umeng_back = 2131297941;
        public static final int umeng_del = 2131297942;
        public static final int umeng_image_edge = 2131297943;
        public static final int umeng_share_btn = 2131297944;
        public static final int umeng_share_icon = 2131297945;
        public static final int umeng_socialize_follow = 2131297946;
        public static final int umeng_socialize_follow_check = 2131297947;
        public static final int umeng_socialize_share_bottom_area = 2131297948;
        public static final int umeng_socialize_share_edittext = 2131297949;
        public static final int umeng_socialize_share_titlebar = 2131297950;
        public static final int umeng_socialize_share_word_num = 2131297951;
        public static final int umeng_socialize_titlebar = 2131297952;
        public static final int umeng_title = 2131297953;
        public static final int umeng_web_title = 2131297954;
        public static final int webView = 2131298030;

        private id() {}
    }

    public static final class layout {
        public static final int socialize_share_menu_item = 2131493347;
        public static final int umeng_socialize_oauth_dialog = 2131493372;
        public static final int umeng_socialize_share = 2131493373;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131755054;
        public static final int umeng_socialize_sharetodouban = 2131755654;
        public static final int umeng_socialize_sharetolinkin = 2131755655;
        public static final int umeng_socialize_sharetorenren = 2131755656;
        public static final int umeng_socialize_sharetosina = 2131755657;
        public static final int umeng_socialize_sharetotencent = 2131755658;
        public static final int umeng_socialize_sharetotwitter = 2131755659;

        private string() {}
    }

    public static final class style {
        public static final int Theme_UMDefault = 2131821036;
        public static final int umeng_socialize_popup_dialog = 2131821287;

        private style() {}
    }
}
