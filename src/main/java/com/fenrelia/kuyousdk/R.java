package com.fenrelia.kuyousdk;

public final class R {
    public static final class color {
        public static final int bg_border_white = 2131034125;
        public static final int bg_code = 2131034118;
        public static final int bg_code_after = 2131034119;
        public static final int bg_gray = 2131034115;
        public static final int bg_login = 2131034113;
        public static final int bg_login_pressed = 2131034114;
        public static final int bg_pink = 2131034123;
        public static final int bg_pink_after = 2131034124;
        public static final int bg_white = 2131034112;
        public static final int black = 2131034117;
        public static final int cal_blue_dark = 2131034133;
        public static final int cal_blue_light = 2131034132;
        public static final int cal_color_green = 2131034140;
        public static final int cal_color_point_blue = 2131034141;
        public static final int cal_color_red = 2131034139;
        public static final int cal_color_white = 2131034138;
        public static final int cal_days_title = 2131034135;
        public static final int cal_line_grey = 2131034137;
        public static final int cal_stroke = 2131034134;
        public static final int cal_text_light = 2131034130;
        public static final int cal_text_normal = 2131034129;
        public static final int cal_text_super_light = 2131034131;
        public static final int cal_vertical_line = 2131034136;
        public static final int green = 2131034122;
        public static final int possible_result_points = 2131034126;
        public static final int tv_gray = 2131034121;
        public static final int tv_green = 2131034120;
        public static final int verify_gray = 2131034116;
        public static final int viewfinder_laser = 2131034127;
        public static final int viewfinder_mask = 2131034128;

        private color() {
        }
    }

    public static final class id {
        public static final int cancle = 2131361828;
        public static final int img = 2131361827;
        public static final int lLayout_content = 2131362142;
        public static final int sLayout_content = 2131362141;
        public static final int save = 2131361829;
        public static final int txt_cancel = 2131362143;
        public static final int txt_title = 2131362140;

        private id() {
        }
    }

    public static final class layout {
        public static final int cut_image = 2130903045;
        public static final int toast_select = 2130903084;

        private layout() {
        }
    }

    public static final class style {
        public static final int CutImage = 2131099648;
        public static final int PGMPAppTheme = 2131099649;

        private style() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837518;
        public static final int photo_bottom_normal = 2130837520;
        public static final int photo_bottom_pressed = 2130837521;
        public static final int photo_bottom_selector = 2130837522;
        public static final int photo_middle_normal = 2130837523;
        public static final int photo_middle_pressed = 2130837524;
        public static final int photo_middle_selector = 2130837525;
        public static final int photo_single_normal = 2130837526;
        public static final int photo_single_pressed = 2130837527;
        public static final int photo_single_selector = 2130837528;
        public static final int photo_top_normal = 2130837529;
        public static final int photo_top_pressed = 2130837530;
        public static final int photo_top_selector = 2130837531;

        private drawable() {
        }
    }

    private R() {
    }
}
