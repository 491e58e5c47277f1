package com.raltelin.mhsyer.btg;

public final class R {

    public static final class anim {
        public static final int slide_in = 2130968576;
        public static final int slide_out = 2130968577;
    }

    public static final class attr {
        public static final int el_contentLayout = 2130771980;
        public static final int el_duration = 2130771981;
        public static final int el_headerLayout = 2130771979;
        public static final int numberProgressBarStyle = 2130771978;
        public static final int progress_current = 2130771968;
        public static final int progress_max = 2130771969;
        public static final int progress_reached_bar_height = 2130771972;
        public static final int progress_reached_color = 2130771971;
        public static final int progress_text_color = 2130771975;
        public static final int progress_text_offset = 2130771976;
        public static final int progress_text_size = 2130771974;
        public static final int progress_text_visibility = 2130771977;
        public static final int progress_unreached_bar_height = 2130771973;
        public static final int progress_unreached_color = 2130771970;
    }

    public static final class color {
        public static final int ic_zqsdk_hide_float_text_color_selector = 2131099651;
        public static final int possible_result_points = 2131099648;
        public static final int result_view = 2131099649;
        public static final int viewfinder_mask = 2131099650;
        public static final int zq_sdk_shape_bg_button_hdie_float = 2131099652;
    }

    public static final class drawable {
        public static final int app_banner = 2130837504;
        public static final int app_icon = 2130837505;
        public static final int clear = 2130837506;
        public static final int clear_button_selector = 2130837507;
        public static final int crop__texture = 2130837508;
        public static final int crop__tile = 2130837509;
        public static final int dir_choose = 2130837510;
        public static final int ic_launcher = 2130837511;
        public static final int ic_zqsdk_arrow_right = 2130837518;
        public static final int ic_zqsdk_back = 2130837519;
        public static final int ic_zqsdk_back_dark = 2130837520;
        public static final int ic_zqsdk_bg = 2130837521;
        public static final int ic_zqsdk_cancel = 2130837522;
        public static final int ic_zqsdk_checkbox_check = 2130837523;
        public static final int ic_zqsdk_checkbox_uncheck = 2130837524;
        public static final int ic_zqsdk_close = 2130837525;
        public static final int ic_zqsdk_cy_icon_bottom = 2130837526;
        public static final int ic_zqsdk_cy_icon_left = 2130837527;
        public static final int ic_zqsdk_cy_icon_normal = 2130837528;
        public static final int ic_zqsdk_cy_icon_right = 2130837529;
        public static final int ic_zqsdk_cy_icon_top = 2130837530;
        public static final int ic_zqsdk_gift = 2130837531;
        public static final int ic_zqsdk_gray_close = 2130837532;
        public static final int ic_zqsdk_hide_float_selector = 2130837533;
        public static final int ic_zqsdk_kefu = 2130837534;
        public static final int ic_zqsdk_loading = 2130837535;
        public static final int ic_zqsdk_logo = 2130837536;
        public static final int ic_zqsdk_no_network = 2130837537;
        public static final int ic_zqsdk_question = 2130837538;
        public static final int ic_zqsdk_refresh = 2130837539;
        public static final int ic_zqsdk_refresh_dark = 2130837540;
        public static final int ic_zqsdk_screenshot_panel = 2130837541;
        public static final int ic_zqsdk_sdk_down = 2130837542;
        public static final int ic_zqsdk_sdk_up = 2130837543;
        public static final int ic_zqsdk_settings = 2130837544;
        public static final int pic_dir = 2130837512;
        public static final int picture_unselected = 2130837513;
        public static final int pictures_no = 2130837514;
        public static final int pictures_selected = 2130837515;
        public static final int qrcode_scan_line = 2130837516;
        public static final int unity_static_splash = 2130837517;
        public static final int zq_sdk_checkbox_hide_float = 2130837545;
        public static final int zq_sdk_hide_float_off = 2130837546;
        public static final int zq_sdk_hide_float_on = 2130837547;
        public static final int zq_sdk_loading_corner = 2130837548;
        public static final int zq_sdk_progressbar_color = 2130837549;
        public static final int zq_sdk_shape_bg_button_hdie_float = 2130837550;
        public static final int zq_sdk_shape_bg_button_hdie_float_normal = 2130837551;
        public static final int zq_sdk_shape_bg_button_hdie_float_press = 2130837552;
        public static final int zq_sdk_shape_bg_dlg_hide_float = 2130837553;
        public static final int zq_sdk_shape_bg_dlg_no_app_bottom = 2130837554;
        public static final int zq_sdk_shape_bg_dlg_no_app_title = 2130837555;
        public static final int zq_sdk_shape_bg_half_transparent = 2130837556;
        public static final int zq_sdk_shape_bg_radius = 2130837557;
        public static final int zq_sdk_shape_bg_radius_12dp = 2130837558;
        public static final int zq_sdk_shape_bg_radius_2 = 2130837559;
        public static final int zq_sdk_shape_bg_radius_3 = 2130837560;
        public static final int zq_sdk_shape_bg_radius_4dp = 2130837561;
        public static final int zq_sdk_shape_bg_radius_6dp_btn_update = 2130837562;
        public static final int zq_sdk_shape_blue_bg_radius_lrt = 2130837563;
        public static final int zq_sdk_shape_button_radius = 2130837564;
        public static final int zq_sdk_shape_white_bg_radius = 2130837565;
        public static final int zq_sdk_shape_white_bg_radius_lb = 2130837566;
        public static final int zq_sdk_shape_white_bg_radius_rb = 2130837567;
    }

    public static final class id {
        public static final int auto_focus = 2131165184;
        public static final int bar = 2131165247;
        public static final int btnCancel = 2131165245;
        public static final int btnDownload = 2131165249;
        public static final int btnHide = 2131165246;
        public static final int btn_cancel = 2131165198;
        public static final int btn_confirm = 2131165255;
        public static final int btn_done = 2131165199;
        public static final int button1 = 2131165203;
        public static final int button_back = 2131165206;
        public static final int checkbox = 2131165244;
        public static final int crop_image = 2131165196;
        public static final int cy_pb_load_page = 2131165242;
        public static final int cy_wv_load_page = 2131165235;
        public static final int decode = 2131165185;
        public static final int decode_failed = 2131165186;
        public static final int decode_succeeded = 2131165187;
        public static final int done_cancel_bar = 2131165197;
        public static final int encode_failed = 2131165188;
        public static final int encode_succeeded = 2131165189;
        public static final int fl_error_page = 2131165236;
        public static final int fl_title_1 = 2131165231;
        public static final int fl_title_2 = 2131165238;
        public static final int global_screenshot = 2131165251;
        public static final int global_screenshot_background = 2131165250;
        public static final int global_screenshot_flash = 2131165252;
        public static final int id_bottom_ly = 2131165215;
        public static final int id_choose_dir = 2131165216;
        public static final int id_dir_item_count = 2131165213;
        public static final int id_dir_item_image = 2131165211;
        public static final int id_dir_item_name = 2131165212;
        public static final int id_gridView = 2131165214;
        public static final int id_item_image = 2131165208;
        public static final int id_item_select = 2131165209;
        public static final int id_iv_question = 2131165229;
        public static final int id_list_dir = 2131165210;
        public static final int id_total_count = 2131165217;
        public static final int id_tv_back = 2131165228;
        public static final int id_tv_title = 2131165227;
        public static final int include1 = 2131165202;
        public static final int invisible = 2131165221;
        public static final int ivBack = 2131165232;
        public static final int ivFresh = 2131165234;
        public static final int ivIcon = 2131165259;
        public static final int iv_arrow = 2131165265;
        public static final int iv_back = 2131165239;
        public static final int iv_no_network = 2131165237;
        public static final int launch_product_query = 2131165190;
        public static final int layout_content = 2131165260;
        public static final int layout_listview = 2131165243;
        public static final int layout_web_title = 2131165226;
        public static final int ll_close_page = 2131165241;
        public static final int message = 2131165248;
        public static final int preview_view = 2131165200;
        public static final int progress_bar = 2131165257;
        public static final int qrcode_bitmap = 2131165205;
        public static final int quit = 2131165191;
        public static final int rbHideRadio = 2131165224;
        public static final int restart_preview = 2131165192;
        public static final int result = 2131165204;
        public static final int return_scan_result = 2131165193;
        public static final int rlHideLayout = 2131165223;
        public static final int rl_detail = 2131165261;
        public static final int root = 2131165263;
        public static final int rootView = 2131165230;
        public static final int row = 2131165253;
        public static final int search_book_contents_failed = 2131165194;
        public static final int search_book_contents_succeeded = 2131165195;
        public static final int textview_title = 2131165207;
        public static final int title_btn_back = 2131165218;
        public static final int title_btn_ok = 2131165220;
        public static final int title_text = 2131165219;
        public static final int tvHideText = 2131165225;
        public static final int tvName = 2131165256;
        public static final int tvTitle = 2131165233;
        public static final int tvUpdate = 2131165254;
        public static final int tv_content = 2131165262;
        public static final int tv_progress = 2131165258;
        public static final int tv_title = 2131165264;
        public static final int tv_title_2 = 2131165240;
        public static final int view_expandable_contentLayout = 2131165267;
        public static final int view_expandable_headerlayout = 2131165266;
        public static final int viewfinder_view = 2131165201;
        public static final int visible = 2131165222;
    }

    public static final class layout {
        public static final int activity_crop = 2130903040;
        public static final int activity_crop_title = 2130903041;
        public static final int activity_qrcode_capture = 2130903042;
        public static final int activity_qrcode_main = 2130903043;
        public static final int activity_qrcode_title = 2130903044;
        public static final int yl_image_grid_item = 2130903045;
        public static final int yl_image_list_dir = 2130903046;
        public static final int yl_image_list_dir_item = 2130903047;
        public static final int yl_image_main = 2130903048;
        public static final int yl_image_title_bar = 2130903049;
        public static final int zq_sdk_cy_float_activity = 2130903050;
        public static final int zq_sdk_cy_layout_web_title = 2130903051;
        public static final int zq_sdk_cy_load_new_home_page_activity = 2130903052;
        public static final int zq_sdk_cy_load_new_page_activity = 2130903053;
        public static final int zq_sdk_dialog_hide_float = 2130903054;
        public static final int zq_sdk_dialog_loading_layout = 2130903055;
        public static final int zq_sdk_dialog_no_app = 2130903056;
        public static final int zq_sdk_global_screenshot = 2130903057;
        public static final int zq_sdk_item_message_row = 2130903058;
        public static final int zq_sdk_layout_dialog_download_tips = 2130903059;
        public static final int zq_sdk_layout_dialog_tips = 2130903060;
        public static final int zq_sdk_layout_download = 2130903061;
        public static final int zq_sdk_layout_view_content = 2130903062;
        public static final int zq_sdk_layout_view_header = 2130903063;
        public static final int zq_sdk_view_expandable = 2130903064;
    }

    public static final class raw {
        public static final int beep = 2131034112;
    }

    public static final class string {
        public static final int app_name = 2131230720;
        public static final int crop__cancel = 2131230721;
        public static final int crop__done = 2131230722;
        public static final int crop__pick_error = 2131230723;
        public static final int crop__saving = 2131230724;
        public static final int crop__wait = 2131230725;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int CY_DialogTheme = 2131296261;
        public static final int CustomWindowTitleBackground = 2131296258;
        public static final int LoadDialog = 2131296262;
        public static final int anim_popup_dir = 2131296259;
        public static final int notAnimation = 2131296265;
        public static final int titleBar = 2131296260;
        public static final int zq_sdk_activity_transparent = 2131296264;
        public static final int zq_sdk_common_dialog = 2131296263;
    }

    public static final class styleable {
        public static final int[] ExpandableLayout = {R.attr.el_headerLayout, R.attr.el_contentLayout, R.attr.el_duration};
        public static final int ExpandableLayout_el_contentLayout = 1;
        public static final int ExpandableLayout_el_duration = 2;
        public static final int ExpandableLayout_el_headerLayout = 0;
        public static final int[] NumberProgressView = {R.attr.progress_current, R.attr.progress_max, R.attr.progress_unreached_color, R.attr.progress_reached_color, R.attr.progress_reached_bar_height, R.attr.progress_unreached_bar_height, R.attr.progress_text_size, R.attr.progress_text_color, R.attr.progress_text_offset, R.attr.progress_text_visibility};
        public static final int NumberProgressView_progress_current = 0;
        public static final int NumberProgressView_progress_max = 1;
        public static final int NumberProgressView_progress_reached_bar_height = 4;
        public static final int NumberProgressView_progress_reached_color = 3;
        public static final int NumberProgressView_progress_text_color = 7;
        public static final int NumberProgressView_progress_text_offset = 8;
        public static final int NumberProgressView_progress_text_size = 6;
        public static final int NumberProgressView_progress_text_visibility = 9;
        public static final int NumberProgressView_progress_unreached_bar_height = 5;
        public static final int NumberProgressView_progress_unreached_color = 2;
        public static final int[] Themes = {R.attr.numberProgressBarStyle};
        public static final int Themes_numberProgressBarStyle = 0;
    }

    public static final class xml {
        public static final int file_paths = 2131361792;
    }
}
