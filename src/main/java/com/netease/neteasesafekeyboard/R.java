package com.netease.neteasesafekeyboard;

public final class R {
    private R() {}

    public static final class anim {
        public static int push_bottom_in = 2131361829;
        public static int push_bottom_out = 2131361830;

        private anim() {}
    }

    public static final class color {
        public static int black = 2130837577;
        public static int char_pressed = 2130837586;
        public static int colorAccent = 2130837587;
        public static int colorPrimary = 2130837588;
        public static int colorPrimaryDark = 2130837589;
        public static int e0 = 2130837599;
        public static int gray = 2130837604;
        public static int specialkey_blackground = 2130837654;
        public static int specialkey_pressed_blackground = 2130837655;
        public static int white = 2130837666;

        private color() {}
    }

    public static final class dimen {
        public static int abc_view_margin_left = 2131492942;
        public static int abc_view_margin_right = 2131492943;
        public static int activity_horizontal_margin = 2131492985;
        public static int activity_vertical_margin = 2131492986;
        public static int del_view_margin_left = 2131493002;
        public static int netease_button_high = 2131493012;

        private dimen() {}
    }

    public static final class drawable {
        public static int abc_specialkey_selector = 2130903114;
        public static int gray_btn_selector = 2130903278;
        public static int selector_abc_item = 2130903345;
        public static int selector_gird_item = 2130903346;
        public static int special_btn_selector = 2130903348;

        private drawable() {}
    }

    public static final class id {
        public static int abc_keyboard = 2130968593;
        public static int abc_textview = 2130968594;
        public static int abc_view = 2130968595;
        public static int btn_a = 2130968738;
        public static int btn_and = 2130968739;
        public static int btn_at = 2130968740;
        public static int btn_b = 2130968741;
        public static int btn_bolang = 2130968742;
        public static int btn_brace_left = 2130968743;
        public static int btn_brace_right = 2130968744;
        public static int btn_c = 2130968745;
        public static int btn_d = 2130968746;
        public static int btn_dakuohao_l = 2130968747;
        public static int btn_dakuohao_r = 2130968748;
        public static int btn_danshu = 2130968749;
        public static int btn_danyin = 2130968750;
        public static int btn_dao = 2130968751;
        public static int btn_dot = 2130968752;
        public static int btn_douhao = 2130968753;
        public static int btn_dunhao = 2130968754;
        public static int btn_e = 2130968755;
        public static int btn_equal = 2130968756;
        public static int btn_f = 2130968757;
        public static int btn_fan_e = 2130968758;
        public static int btn_fan_e_2 = 2130968759;
        public static int btn_fanghuohao_l = 2130968760;
        public static int btn_fangkuohao_r = 2130968761;
        public static int btn_fenhao = 2130968762;
        public static int btn_g = 2130968763;
        public static int btn_h = 2130968764;
        public static int btn_i = 2130968765;
        public static int btn_j = 2130968766;
        public static int btn_jiankuohao_l = 2130968767;
        public static int btn_jiankuohao_r = 2130968768;
        public static int btn_jinhao = 2130968769;
        public static int btn_k = 2130968770;
        public static int btn_keys = 2130968771;
        public static int btn_l = 2130968772;
        public static int btn_m = 2130968774;
        public static int btn_n = 2130968775;
        public static int btn_o = 2130968776;
        public static int btn_p = 2130968777;
        public static int btn_percent = 2130968778;
        public static int btn_puls = 2130968779;
        public static int btn_q = 2130968780;
        public static int btn_quate = 2130968781;
        public static int btn_r = 2130968782;
        public static int btn_rmb = 2130968783;
        public static int btn_s = 2130968784;
        public static int btn_shuangyin = 2130968785;
        public static int btn_slash_l = 2130968786;
        public static int btn_slash_r = 2130968787;
        public static int btn_star = 2130968788;
        public static int btn_sub = 2130968789;
        public static int btn_t = 2130968790;
        public static int btn_tanhao = 2130968791;
        public static int btn_u = 2130968792;
        public static int btn_v = 2130968793;
        public static int btn_w = 2130968794;
        public static int btn_wenhao = 2130968795;
        public static int btn_x = 2130968796;
        public static int btn_xiahua = 2130968797;
        public static int btn_xor = 2130968798;
        public static int btn_y = 2130968799;
        public static int btn_z = 2130968800;
        public static int char_view = 2130968813;
        public static int complete_imageview = 2130968821;
        public static int gv_keyboard = 2130968914;
        public static int imgDelete = 2130968928;
        public static int layoutBack = 2130969015;
        public static int line = 2130969022;
        public static int num_textview = 2130969123;
        public static int num_view = 2130969124;
        public static int space = 2130969238;
        public static int title = 2130969279;
        public static int upcase_imageview = 2130969396;
        public static int upcase_view = 2130969397;
        public static int vkb_abc_view = 2130969415;
        public static int vkb_char_view = 2130969416;
        public static int vkb_num_view = 2130969417;

        private id() {}
    }

    public static final class layout {
        public static int grid_item_virtual_keyboard = 2131034196;
        public static int layout_virtual_keyboard_abc = 2131034204;
        public static int layout_virtual_keyboard_chars = 2131034205;
        public static int layout_virtual_keyboard_num = 2131034206;
        public static int pop_softkeyboard = 2131034228;

        private layout() {}
    }

    public static final class mipmap {
        public static int keyboard_ic_delete = 2131099649;
        public static int keyboard_ic_upcase = 2131099650;
        public static int keyboard_ic_upcase_selected = 2131099651;
        public static int keyboarde_ic_complete = 2131099652;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131230720;
        public static int symbol_and = 2131231019;
        public static int symbol_at = 2131231020;
        public static int symbol_fan_e = 2131231021;
        public static int symbol_jiankuohao_left = 2131231022;
        public static int symbol_shuangyin = 2131231023;
        public static int symbol_wenhao = 2131231024;

        private string() {}
    }

    public static final class style {
        public static int abc_words = 2131296609;
        public static int popwin_anim_style = 2131296681;
        public static int special_key = 2131296699;

        private style() {}
    }
}
