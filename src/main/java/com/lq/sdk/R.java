package com.lq.sdk;

public final class R {
    private R() {
    }

    public static final class string {
        public static int account_center_network_check = 2131230768;
        public static int account_center_network_copy = 2131230769;
        public static int account_center_network_done = 2131230770;
        public static int account_center_network_start = 2131230771;
        public static int account_center_network_toast_check = 2131230772;
        public static int account_center_network_toast_copied = 2131230773;
        public static int account_center_network_toast_noIP = 2131230774;
        public static int account_center_network_wait = 2131230775;
        public static int base_agreement_not_config = 2131230914;
        public static int base_cancel = 2131230915;
        public static int base_child_privacy_agreement = 2131230916;
        public static int base_confirm = 2131230917;
        public static int base_connect_again = 2131230918;
        public static int base_determine = 2131230919;
        public static int base_download = 2131230920;
        public static int base_download_from_store = 2131230921;
        public static int base_download_other = 2131230922;
        public static int base_downloading = 2131230923;
        public static int base_exit_game = 2131230924;
        public static int base_health_tips = 2131230925;
        public static int base_id_input_tips = 2131230926;
        public static int base_input_id_card = 2131230927;
        public static int base_input_id_card_empty_tip = 2131230928;
        public static int base_input_name = 2131230929;
        public static int base_is_root_tip = 2131230930;
        public static int base_name_input_tips = 2131230931;
        public static int base_net_tips_text = 2131230932;
        public static int base_no_install_qq = 2131230933;
        public static int base_no_install_wx = 2131230934;
        public static int base_privacy_agreement = 2131230935;
        public static int base_privacy_third = 2131230936;
        public static int base_real_name_register = 2131230937;
        public static int base_refuse_tips_content = 2131230938;
        public static int base_retry_term = 2131230939;
        public static int base_string_disagree = 2131230940;
        public static int base_string_permission_warning = 2131230941;
        public static int base_string_terms_agree = 2131230942;
        public static int base_string_terms_title = 2131230943;
        public static int base_strings_loading = 2131230944;
        public static int base_strings_terms_loading = 2131230945;
        public static int base_switch_account = 2131230946;
        public static int base_terms_back = 2131230947;
        public static int base_terms_content = 2131230948;
        public static int base_terms_exit = 2131230949;
        public static int base_to_home_tip = 2131230950;
        public static int base_update_error_tips = 2131230951;
        public static int base_update_tips = 2131230952;
        public static int base_user_agreement = 2131230953;
        public static int downLoad_text_check_network = 2131230960;
        public static int downLoad_text_find_in_file = 2131230961;
        public static int downLoad_text_isLoading = 2131230962;
        public static int downLoad_text_later = 2131230963;
        public static int downLoad_text_loading = 2131230964;
        public static int downLoad_text_loading_break = 2131230965;
        public static int downLoad_text_loading_check_restart = 2131230966;
        public static int downLoad_text_loading_error = 2131230967;
        public static int downLoad_text_loading_fail = 2131230968;
        public static int downLoad_text_loading_fail_restart = 2131230969;
        public static int downLoad_text_loading_link_time_out = 2131230970;
        public static int downLoad_text_loading_storage = 2131230971;
        public static int downLoad_text_now = 2131230972;
        public static int downLoad_text_pause = 2131230973;
        public static int downLoad_text_restart_install = 2131230974;
        public static int net_check_copy_account_info = 2131230978;
        public static int net_check_copy_suc = 2131230979;
        public static int net_check_custom_check_tool = 2131230980;
        public static int net_check_input_ip_tips = 2131230981;
        public static int net_check_ip_format_err_tips = 2131230982;
        public static int net_check_result_tips = 2131230983;
        public static int net_check_start_check = 2131230984;
        public static int net_check_waiting_tips = 2131230985;
        public static int network_check_title = 2131230986;

        private string() {
        }
    }

    public static final class color {
        public static int account_color_dialog_background = 2130837551;
        public static int base_bt_dark_end_color = 2130837561;
        public static int base_bt_dark_start_color = 2130837562;
        public static int base_bt_dark_stroke_color = 2130837563;
        public static int base_color_black = 2130837564;
        public static int base_color_blue = 2130837565;
        public static int base_color_bt_light = 2130837566;
        public static int base_color_button_blue_background = 2130837567;
        public static int base_color_button_stroke = 2130837568;
        public static int base_color_content = 2130837569;
        public static int base_color_dialog_title = 2130837570;
        public static int base_color_text_blue = 2130837571;
        public static int base_edit_bg_color = 2130837572;
        public static int base_et_hint_color = 2130837573;
        public static int base_et_input_color = 2130837574;
        public static int base_qiyu_service_title = 2130837575;
        public static int base_view_border = 2130837576;
        public static int net_check_color_blue = 2130837619;
        public static int net_check_color_dark_bg = 2130837620;
        public static int net_check_color_text = 2130837621;
        public static int net_check_color_white = 2130837622;
        public static int net_check_text_color_gray = 2130837623;

        private color() {
        }
    }

    public static final class dimen {
        public static int base_size_dialog_padding_horizontal = 2131492987;
        public static int base_size_dialog_padding_vertical = 2131492988;
        public static int base_size_title_text_size = 2131492989;
        public static int wf_permission_warning_dialog_height = 2131493040;
        public static int wf_permission_warning_dialog_maxwidth = 2131493041;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int aq_account_being_check = 2130903210;
        public static int aq_account_check_bg_blue = 2130903211;
        public static int aq_account_check_bg_gray = 2130903212;
        public static int aq_account_doing_check = 2130903213;
        public static int aq_account_done_check = 2130903214;
        public static int aq_dailog_bg_shape = 2130903215;
        public static int aq_network_progress_selector = 2130903216;
        public static int aq_sdk_back_arrow = 2130903217;
        public static int base_bt_dark_bg = 2130903230;
        public static int base_bt_light_bg = 2130903231;
        public static int base_dialog_bg_city = 2130903232;
        public static int base_download_progress = 2130903233;
        public static int base_edit_bg = 2130903234;
        public static int base_verified_id = 2130903235;
        public static int base_verified_name = 2130903236;
        public static int downloadback = 2130903261;
        public static int icon_play_press = 2130903285;
        public static int icon_stop_press = 2130903286;
        public static int iv_base_back = 2130903294;
        public static int iv_base_close = 2130903295;
        public static int loading_progressbar = 2130903296;
        public static int loading_shape_dialog_bg = 2130903297;
        public static int myseekbar_thumb = 2130903301;
        public static int net_check_back_arrow = 2130903302;
        public static int net_check_blue_bg = 2130903303;
        public static int net_check_dark_bg = 2130903304;
        public static int net_check_et_bg = 2130903305;
        public static int net_check_progress = 2130903306;
        public static int net_check_task_result = 2130903307;
        public static int net_check_toast_bg = 2130903308;
        public static int net_check_tv_bg_selector = 2130903309;
        public static int net_check_white_solid_blue_stroke_bg = 2130903310;
        public static int net_check_wifi_tethering = 2130903311;
        public static int new_data_toast = 2130903312;
        public static int normal_dialog_bg = 2130903313;
        public static int permission_warning_background = 2130903335;
        public static int progress_horizontal = 2130903336;
        public static int reload_web_icon = 2130903337;
        public static int sdk_permission_dialog_title_icon = 2130903340;
        public static int security_progress = 2130903341;
        public static int security_progress_bg = 2130903342;
        public static int seekbar_thumb_normal = 2130903343;
        public static int seekbar_thumb_pressed = 2130903344;
        public static int terms_dialog_bg_land = 2130903350;
        public static int terms_left_arrow = 2130903351;
        public static int un_network_check_icon = 2130903359;

        private drawable() {
        }
    }

    public static final class id {
        public static int account_center_network_page = 2130968630;
        public static int account_network_back = 2130968631;
        public static int account_network_copy = 2130968632;
        public static int account_network_head = 2130968633;
        public static int account_network_result_text = 2130968634;
        public static int account_network_start = 2130968635;
        public static int account_network_state = 2130968636;
        public static int account_network_text = 2130968637;
        public static int account_network_title = 2130968638;
        public static int bt_anti_one_confirm = 2130968716;
        public static int bt_anti_verify_confirm = 2130968717;
        public static int bt_terms_cancel = 2130968733;
        public static int bt_terms_confirm = 2130968734;
        public static int bt_update_download = 2130968736;
        public static int et_anti_verify_id = 2130968875;
        public static int et_anti_verify_name = 2130968876;
        public static int et_net_address = 2130968881;
        public static int iv_anti_verify_close = 2130968938;
        public static int iv_back = 2130968939;
        public static int iv_common_close = 2130968954;
        public static int iv_display_back = 2130968957;
        public static int iv_game_previous = 2130968960;
        public static int iv_reload_web = 2130968990;
        public static int ll_back = 2130969031;
        public static int ll_base_view = 2130969032;
        public static int ll_download_bt = 2130969039;
        public static int ll_download_pb = 2130969040;
        public static int ll_header = 2130969043;
        public static int ll_title_back = 2130969062;
        public static int new_data_toast_message = 2130969111;
        public static int pb = 2130969137;
        public static int pb_download = 2130969138;
        public static int pb_load = 2130969139;
        public static int pb_loading = 2130969140;
        public static int tv = 2130969289;
        public static int tvTermContent = 2130969290;
        public static int tv_anti_one_content = 2130969298;
        public static int tv_anti_switch_account = 2130969299;
        public static int tv_anti_verify_content = 2130969300;
        public static int tv_download_percent = 2130969320;
        public static int tv_load_dialog = 2130969340;
        public static int tv_net_check_copy = 2130969342;
        public static int tv_net_check_custom_check = 2130969343;
        public static int tv_net_check_custom_check_tool = 2130969344;
        public static int tv_net_check_start_check = 2130969345;
        public static int tv_permission_content = 2130969352;
        public static int tv_permission_title = 2130969353;
        public static int tv_terms_title = 2130969371;
        public static int tv_tips_content = 2130969373;
        public static int tv_tips_left = 2130969374;
        public static int tv_tips_right = 2130969375;
        public static int tv_tips_title = 2130969376;
        public static int tv_update_content = 2130969380;
        public static int tv_update_other = 2130969381;
        public static int web_qiyu = 2130969425;
        public static int wv_common = 2130969432;
        public static int wv_display_terms = 2130969433;

        private id() {
        }
    }

    public static final class layout {
        public static int aq_dialog_account_network_test = 2131034162;
        public static int dialog_account_terms = 2131034174;
        public static int dialog_anti_1_bt = 2131034175;
        public static int dialog_anti_verify = 2131034176;
        public static int dialog_common_web = 2131034177;
        public static int dialog_display_terms = 2131034178;
        public static int dialog_download = 2131034179;
        public static int dialog_net_check_main = 2131034180;
        public static int dialog_net_check_result = 2131034181;
        public static int dialog_net_check_waiting = 2131034182;
        public static int dialog_permission_warning = 2131034184;
        public static int dialog_qiyu_web_service = 2131034185;
        public static int dialog_term_web = 2131034188;
        public static int dialog_tips = 2131034189;
        public static int dialog_update_app = 2131034190;
        public static int loading_progressbar_dialog = 2131034207;
        public static int net_check_header = 2131034208;
        public static int new_data_toast = 2131034209;
        public static int web_header = 2131034235;

        private layout() {
        }
    }

    public static final class style {
        public static int MyDialog = 2131296418;
        public static int Theme_Dialog_Custom = 2131296533;
        public static int base_btn_match_parent_dark_style = 2131296644;
        public static int base_dark_button_style = 2131296645;
        public static int base_dialog_root_layout_style = 2131296646;
        public static int base_dialog_title_style = 2131296647;
        public static int base_light_button_style = 2131296648;
        public static int base_sdk_dialog_style = 2131296649;
        public static int bt_anti_long_light_style = 2131296650;
        public static int et_anti_style = 2131296656;
        public static int iv_anti_icon_style = 2131296659;
        public static int ll_anti_et_bg_style = 2131296665;
        public static int net_check_et_item_style = 2131296672;
        public static int net_check_title_rl_style = 2131296673;
        public static int net_check_title_tv_style = 2131296674;
        public static int net_check_tv_check_item_style = 2131296675;
        public static int net_dialog_root_layout_style = 2131296676;
        public static int net_sdk_dialog_style = 2131296677;
        public static int progress_loading_dialog_style = 2131296682;
        public static int sc_anti_style = 2131296687;
        public static int tv_anti_content_style = 2131296701;

        private style() {
        }
    }

    public static final class xml {
        public static int file_provider = 2131820544;

        private xml() {
        }
    }

    public static final class attr {
        public static int auth_play = 2130772022;
        public static int colorControlNormal = 2130772093;
        public static int end_last_frame = 2130772180;
        public static int gif_src = 2130772217;
        public static int play_count = 2130772391;

        private attr() {
        }
    }

    public static final class anim {
        public static int reload_web_anim = 2131361831;

        private anim() {
        }
    }

    public static final class styleable {
        public static int GifImageView_auth_play;
        public static int GifImageView_end_last_frame = 1;
        public static int GifImageView_gif_src = 2;
        public static int GifImageView_play_count = 3;
        public static int[] GifImageView = {2130772022, 2130772180, 2130772217, 2130772391};

        private styleable() {
        }
    }
}
