package com.talravia.suryatv;

public final class R {

    private R() {
    }

    public static final class color {

        private color() {
        }

        public static final int black = 0x7f060021;
        public static final int white = 0x7f060265;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int back = 0x7f080074;
        public static final int controls_gradient = 0x7f08007d;
        public static final int exo_styled_controls_pause = 0x7f0800c4;
        public static final int exo_styled_controls_play = 0x7f0800c5;
        public static final int ic_launcher_background = 0x7f0800d4;
        public static final int ic_launcher_foreground = 0x7f0800d5;
        public static final int logo = 0x7f0800dd;
    }

    public static final class id {

        private id() {
        }

        public static final int exo_center_controls = 0x7f0a00bb;
        public static final int image1 = 0x7f0a0111;
        public static final int player_view = 0x7f0a0186;
        public static final int root = 0x7f0a0194;
        public static final int text1 = 0x7f0a01e6;
    }

    public static final class layout {

        private layout() {
        }

        public static final int activity_player = 0x7f0d001c;
        public static final int activity_splash = 0x7f0d001d;
        public static final int exo_player_control_view = 0x7f0d0032;
    }

    public static final class mipmap {

        private mipmap() {
        }

        public static final int banner = 0x7f0f0000;
        public static final int ic_launcher = 0x7f0f0001;
        public static final int ic_launcher_round = 0x7f0f0002;
    }

    public static final class string {

        private string() {
        }

        public static final int app_name = 0x7f11001c;
    }

    public static final class style {

        private style() {
        }

        public static final int ACPLDialog = 0x7f120000;
        public static final int PlayerTheme = 0x7f120153;
    }
}
