package com.talvifen.push;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131558439;
    }

    public static final class style {
        private style() {
        }

        public static final int MyDialogStyle = 2131624141;
    }

    public static final class layout {
        private layout() {
        }

        public static final int jpush_popwin_layout = 2131427453;
        public static final int jpush_webview_layout = 2131427454;
        public static final int push_notification = 2131427478;
    }

    public static final class id {
        private id() {
        }

        public static final int actionbarLayoutId = 2131230759;
        public static final int fullWebView = 2131230846;
        public static final int imgRichpushBtnBack = 2131230861;
        public static final int imgView = 2131230862;
        public static final int popLayoutId = 2131230991;
        public static final int pushPrograssBar = 2131230998;
        public static final int push_notification_bg = 2131230999;
        public static final int push_notification_big_icon = 2131231000;
        public static final int push_notification_content = 2131231001;
        public static final int push_notification_content_one_line = 2131231002;
        public static final int push_notification_date = 2131231003;
        public static final int push_notification_dot = 2131231004;
        public static final int push_notification_layout_lefttop = 2131231005;
        public static final int push_notification_small_icon = 2131231006;
        public static final int push_notification_style_1 = 2131231007;
        public static final int push_notification_style_1_big_icon = 2131231008;
        public static final int push_notification_style_1_content = 2131231009;
        public static final int push_notification_style_1_date = 2131231010;
        public static final int push_notification_style_1_title = 2131231011;
        public static final int push_notification_style_default = 2131231012;
        public static final int push_notification_sub_title = 2131231013;
        public static final int push_notification_title = 2131231014;
        public static final int push_root_view = 2131231015;
        public static final int rlRichpushTitleBar = 2131231022;
        public static final int tvRichpushTitle = 2131231140;
        public static final int wvPopwin = 2131231308;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int jpush_ic_richpush_actionbar_back = 2131165418;
        public static final int jpush_ic_richpush_actionbar_divider = 2131165419;
        public static final int jpush_richpush_btn_selector = 2131165420;
        public static final int jpush_richpush_progressbar = 2131165421;
    }
}
