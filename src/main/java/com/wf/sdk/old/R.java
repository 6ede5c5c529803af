package com.wf.sdk.old;

/**
 * Description: android的资源引用类
 */
public final class R {
    private R() {}

    public static final class anim {
        public static int reload_web_anim = 0x7f0a0027;

        private anim() {}
    }

    public static final class color {
        public static int account_color_dialog_background = 0x7f02002f;

        /**
         * 渐变背景结束颜色
         */
        public static int base_bt_dark_end_color = 0x7f020039;
        /**
         * 渐变背景开始颜色
         */
        public static int base_bt_dark_start_color = 0x7f02003a;

        /**
         * 渐变背景的边框颜色
         */
        public static int base_bt_dark_stroke_color = 0x7f02003b;

        public static int base_color_black = 0x7f02003c;

        public static int base_color_blue = 0x7f02003d;

        /**
         * 浅色按钮渐变色
         */
        public static int base_color_bt_light = 0x7f02003e;
        public static int base_color_button_blue_background = 0x7f02003f;
        /**
         * 边框颜色
         */
        public static int base_color_button_stroke = 0x7f020040;
        public static int base_color_content = 0x7f020041;
        /**
         * Title字体颜色
         */
        public static int base_color_dialog_title = 0x7f020042;
        public static int base_color_text_blue = 0x7f020043;
        /**
         * 输入框的背景颜色
         */
        public static int base_edit_bg_color = 0x7f020044;
        /**
         * 输入框的hint颜色
         */
        public static int base_et_hint_color = 0x7f020045;
        /**
         * 输入框的输入文字颜色
         */
        public static int base_et_input_color = 0x7f020046;

        /**
         * 七鱼客服界面的Title字体颜色
         */
        public static int base_qiyu_service_title = 0x7f020047;

        public static int base_view_border = 0x7f020048;

        private color() {}
    }

    public static final class dimen {
        public static int base_size_dialog_padding_horizontal = 0x7f0c007b;
        public static int base_size_dialog_padding_vertical = 0x7f0c007c;
        /**
         * Title字体大小
         */
        public static int base_size_title_text_size = 0x7f0c007d;

        /**
         * 权限协议的对话框高度
         */
        public static int wf_permission_warning_dialog_height = 0x7f0c00b0;

        /**
         * 权限协议的对话框最大宽度
         */
        public static int wf_permission_warning_dialog_maxwidth = 0x7f0c00b1;

        private dimen() {}
    }

    public static final class drawable {
        /**
         * 深色按钮的背景色
         */
        public static int base_bt_dark_bg = 0x7f0300be;
        /**
         * 浅色按钮的背景色
         */
        public static int base_bt_light_bg = 0x7f0300bf;
        public static int base_dialog_bg_city = 0x7f0300c0;
        public static int base_download_progress = 0x7f0300c1;
        /**
         * EditText默认背景
         */
        public static int base_edit_bg = 0x7f0300c2;
        /**
         * 身份证号码的图标
         */
        public static int base_verified_id = 0x7f0300c3;
        /**
         * 用户姓名的图标
         */
        public static int base_verified_name = 0x7f0300c4;
        public static int downloadback = 0x7f0300dd;
        public static int icon_play_press = 0x7f0300f5;
        public static int icon_stop_press = 0x7f0300f6;
        public static int iv_base_back = 0x7f0300fe;
        public static int iv_base_close = 0x7f0300ff;
        public static int loading_progressbar = 0x7f030100;
        public static int loading_shape_dialog_bg = 0x7f030101;
        public static int myseekbar_thumb = 0x7f030105;
        public static int normal_dialog_bg = 0x7f030111;
        /**
         * 权限弹窗的背景
         */
        public static int permission_warning_background = 0x7f030127;
        public static int progress_horizontal = 0x7f030128;
        public static int reload_web_icon = 0x7f030129;

        /**
         * 权限标题的图标
         */
        public static int sdk_permission_dialog_title_icon = 0x7f03012c;
        public static int security_progress = 0x7f03012d;
        /**
         * 背景色
         */
        public static int security_progress_bg = 0x7f03012e;
        public static int seekbar_thumb_normal = 0x7f03012f;
        public static int seekbar_thumb_pressed = 0x7f030130;

        public static int terms_dialog_bg_land = 0x7f030136;

        public static int terms_left_arrow = 0x7f030137;

        private drawable() {}
    }

    public static final class id {
        /**
         * 防沉迷一次弹窗中的确定按钮
         */
        public static int bt_anti_one_confirm = 0x7f04008c;

        /**
         * 防沉迷两次弹窗按钮
         */
        public static int bt_anti_verify_confirm = 0x7f04008d;

        /**
         * 用户协议取消按钮
         */
        public static int bt_terms_cancel = 0x7f04009d;

        /**
         * 用户协议确定按钮
         */
        public static int bt_terms_confirm = 0x7f04009e;

        /**
         * 更新Dialog下载按钮
         */
        public static int bt_update_download = 0x7f0400a0;

        /**
         * 防沉迷两次弹窗时的身份证号
         */
        public static int et_anti_verify_id = 0x7f04012b;

        /**
         * 防沉迷两次弹窗时的姓名
         */
        public static int et_anti_verify_name = 0x7f04012c;

        /**
         * 防沉迷两次弹窗时的关闭按钮
         */
        public static int iv_anti_verify_close = 0x7f04016a;
        public static int iv_back = 0x7f04016b;
        public static int iv_common_close = 0x7f04017a;
        public static int iv_display_back = 0x7f04017d;
        public static int iv_game_previous = 0x7f040180;
        public static int iv_reload_web = 0x7f04019e;
        public static int ll_base_view = 0x7f0401c8;
        public static int ll_download_bt = 0x7f0401cf;
        public static int ll_download_pb = 0x7f0401d0;
        public static int ll_header = 0x7f0401d3;

        public static int ll_title_back = 0x7f0401e6;
        public static int pb = 0x7f040231;
        public static int pb_download = 0x7f040232;
        public static int pb_load = 0x7f040233;
        public static int tv = 0x7f0402c9;
        public static int tvTermContent = 0x7f0402ca;
        /**
         * 防沉迷弹窗中的提示语
         */
        public static int tv_anti_one_content = 0x7f0402d2;
        /**
         * 防沉迷弹窗中的切换账号按钮
         */
        public static int tv_anti_switch_account = 0x7f0402d3;
        /**
         * 防沉迷弹窗中的提示语，用于防沉迷两次弹窗
         */
        public static int tv_anti_verify_content = 0x7f0402d4;
        public static int tv_download_percent = 0x7f0402e8;
        public static int tv_load_dialog = 0x7f0402fc;
        public static int tv_permission_content = 0x7f040308;
        public static int tv_permission_title = 0x7f040309;

        /**
         * 用户协议中到Title
         */
        public static int tv_terms_title = 0x7f04031b;

        /**
         * 提示Dialog的内容
         */
        public static int tv_tips_content = 0x7f04031d;
        /**
         * 提示Dialog的取消按钮
         */
        public static int tv_tips_left = 0x7f04031e;
        /**
         * 提示Dialog的确定按钮
         */
        public static int tv_tips_right = 0x7f04031f;
        /**
         * 提示Dialog的标题
         */
        public static int tv_tips_title = 0x7f040320;
        /**
         * 更新Dialog内容
         */
        public static int tv_update_content = 0x7f040324;
        public static int tv_update_other = 0x7f040325;
        public static int web_qiyu = 0x7f040351;
        public static int wv_common = 0x7f040358;
        public static int wv_display_terms = 0x7f040359;

        private id() {}

    }

    public static final class layout {
        public static int dialog_account_terms = 0x7f05003e;
        public static int dialog_anti_1_bt = 0x7f05003f;
        /**
         * 防沉迷两次弹窗
         */
        public static int dialog_anti_verify = 0x7f050040;
        public static int dialog_common_web = 0x7f050041;

        /**
         * 显示协议时调用的对话框
         */
        public static int dialog_display_terms = 0x7f050042;
        /**
         * 更新下载Dialog
         */
        public static int dialog_download = 0x7f050043;
        /**
         * 权限内容弹窗
         */
        public static int dialog_permission_warning = 0x7f050048;

        /**
         * 七鱼客服界面
         */
        public static int dialog_qiyu_web_service = 0x7f050049;
        /**
         * 显示协议时调用的对话框
         */
        public static int dialog_term_web = 0x7f05004c;
        /**
         * 提示窗体
         */
        public static int dialog_tips = 0x7f05004d;
        /**
         * 更新Dialog
         */
        public static int dialog_update_app = 0x7f05004e;
        public static int loading_progressbar_dialog = 0x7f05005f;
        public static int web_header = 0x7f05007b;

        private layout() {}
    }

    public static final class string {
        public static int base_agreement_not_config = 0x7f0800c2;
        public static int base_cancel = 0x7f0800c3;
        public static int base_child_privacy_agreement = 0x7f0800c4;
        public static int base_confirm = 0x7f0800c5;
        public static int base_connect_again = 0x7f0800c6;
        public static int base_determine = 0x7f0800c7;
        public static int base_download = 0x7f0800c8;
        public static int base_download_from_store = 0x7f0800c9;
        public static int base_download_other = 0x7f0800ca;
        public static int base_downloading = 0x7f0800cb;
        public static int base_exit_game = 0x7f0800cc;
        public static int base_health_tips = 0x7f0800cd;
        public static int base_id_input_tips = 0x7f0800ce;
        public static int base_input_id_card = 0x7f0800cf;
        public static int base_input_id_card_empty_tip = 0x7f0800d0;
        public static int base_input_name = 0x7f0800d1;
        public static int base_is_root_tip = 0x7f0800d2;
        public static int base_name_input_tips = 0x7f0800d3;
        public static int base_net_tips_text = 0x7f0800d4;
        public static int base_no_install_qq = 0x7f0800d5;
        public static int base_no_install_wx = 0x7f0800d6;
        public static int base_privacy_agreement = 0x7f0800d7;
        /**
         * 三方协议的具体内容
         */
        public static int base_privacy_third = 0x7f0800d8;
        public static int base_real_name_register = 0x7f0800d9;
        public static int base_refuse_tips_content = 0x7f0800da;
        public static int base_retry_term = 0x7f0800db;
        public static int base_string_disagree = 0x7f0800dc;
        public static int base_string_permission_warning = 0x7f0800dd;
        public static int base_string_terms_agree = 0x7f0800de;
        public static int base_string_terms_title = 0x7f0800df;
        public static int base_strings_loading = 0x7f0800e0;
        public static int base_strings_terms_loading = 0x7f0800e1;
        public static int base_switch_account = 0x7f0800e2;
        public static int base_terms_back = 0x7f0800e3;
        public static int base_terms_content = 0x7f0800e4;
        public static int base_terms_exit = 0x7f0800e5;
        public static int base_to_home_tip = 0x7f0800e6;
        public static int base_update_error_tips = 0x7f0800e7;
        public static int base_update_tips = 0x7f0800e8;
        public static int base_user_agreement = 0x7f0800e9;
        public static int downLoad_text_check_network = 0x7f0800f0;
        public static int downLoad_text_find_in_file = 0x7f0800f1;
        public static int downLoad_text_isLoading = 0x7f0800f2;
        public static int downLoad_text_later = 0x7f0800f3;
        public static int downLoad_text_loading = 0x7f0800f4;
        public static int downLoad_text_loading_break = 0x7f0800f5;
        public static int downLoad_text_loading_check_restart = 0x7f0800f6;
        public static int downLoad_text_loading_error = 0x7f0800f7;
        public static int downLoad_text_loading_fail = 0x7f0800f8;
        public static int downLoad_text_loading_fail_restart = 0x7f0800f9;
        public static int downLoad_text_loading_link_time_out = 0x7f0800fa;
        public static int downLoad_text_loading_storage = 0x7f0800fb;
        public static int downLoad_text_now = 0x7f0800fc;
        public static int downLoad_text_pause = 0x7f0800fd;
        public static int downLoad_text_restart_install = 0x7f0800fe;

        private string() {}
    }

    public static final class style {
        public static int MyDialog = 0x7f0900a2;
        public static int base_btn_match_parent_dark_style = 0x7f090184;
        public static int base_dark_button_style = 0x7f090185;
        /**
         * 常用Dialog的根部布局
         */
        public static int base_dialog_root_layout_style = 0x7f090186;
        public static int base_dialog_title_style = 0x7f090187;
        public static int base_light_button_style = 0x7f090188;

        /**
         * Sdk常用的DialogStyle
         */
        public static int base_sdk_dialog_style = 0x7f090189;

        public static int bt_anti_long_light_style = 0x7f09018a;

        public static int et_anti_style = 0x7f090190;


        /**
         * 防沉迷两次弹窗中的图标样式
         */
        public static int iv_anti_icon_style = 0x7f090193;

        public static int ll_anti_et_bg_style = 0x7f090199;

        /**
         * 加载的进度条
         */
        public static int progress_loading_dialog_style = 0x7f0901aa;

        public static int sc_anti_style = 0x7f0901af;

        public static int tv_anti_content_style = 0x7f0901bd;


        private style() {}
    }

    public static final class xml {
        /**
         * 文件提供者
         */
        public static int file_provider = 0x7f110000;
        private xml() {}
    }
}
