package com.mineza.libuicompose;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}
        public static int colorOnIconTint = 0;
    }

    public static final class drawable {
        private drawable() {}
        public static int course_banner_default0 = 0;
        public static int course_banner_default1 = 0;
        public static int course_banner_default2 = 0;
        public static int course_banner_default3 = 0;
        public static int course_banner_default4 = 0;
        public static int ic_close_black_24dp = 0;
        public static int ic_delay = 0;
        public static int ic_done_white_24dp = 0;
        public static int illustration_connect = 0;
        public static int illustration_onboarding1 = 0;
        public static int illustration_onboarding2 = 0;
        public static int illustration_onboarding3 = 0;
    }

    public static final class id {
        private id() {}
        public static int absent_button = 0;
        public static int aztec_placeholder = 0;
        public static int editor = 0;
        public static int formatting_toolbar = 0;
        public static int late_button = 0;
        public static int present_button = 0;
        public static int tag_aztec = 0;
        public static int tag_epub_webview_url = 0;
        public static int tag_textfield_html = 0;
        public static int tag_webview_client = 0;
        public static int tag_webview_url = 0;
        public static int text_input_edit_text = 0;
        public static int text_input_layout = 0;
        public static int text_input_layout_textview = 0;
        public static int toggleButton = 0;
        public static int xapi_screen_webview = 0;
    }

    public static final class layout {
        private layout() {}
        public static int aztec_editor = 0;
        public static int datepicker_spinner = 0;
        public static int item_clazz_log_attendance_status_toggle_buttons = 0;
        public static int item_epub_contentview = 0;
        public static int item_text_input_layout = 0;
        public static int screen_xapi = 0;
    }

    public static final class style {
        private style() {}
        public static int Widget_App_Button_OutlinedButton_IconOnly = 0;
    }
}
