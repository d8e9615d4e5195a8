package com.sollario.coretext;

public final class R {
    public static final class drawable {
        public static final int ic_action_search = 0x7f020104;
        public static final int ic_launcher = 0x7f02010D;
    }
    public static final class id {
        public static final int menu_settings = 0x7f0a0172;
    }
    public static final class menu {
        public static final int activity_main = 0x7f0f0000;
    }
    public static final class raw {
        public static final int template1 = 0x7f060001;
    }
    public static final class string {
        public static final int app_name = 0x7f0d001C;
        public static final int hello_world = 0x7f0d008E;
        public static final int menu_settings = 0x7f0d009A;
        public static final int title_activity_main = 0x7f0d00ED;
    }
    public static final class style {
        public static final int AppTheme = 0x7f0e0001;
    }
}
