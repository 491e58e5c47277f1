package com.raltelin.mhsyer;

public final class R {

    public static final class anim {
        public static final int slide_in = 2130968576;
        public static final int slide_out = 2130968577;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int possible_result_points = 2131099648;
        public static final int result_view = 2131099649;
        public static final int viewfinder_mask = 2131099650;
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
        public static final int pic_dir = 2130837512;
        public static final int picture_unselected = 2130837513;
        public static final int pictures_no = 2130837514;
        public static final int pictures_selected = 2130837515;
        public static final int qrcode_scan_line = 2130837516;
        public static final int unity_static_splash = 2130837517;
    }

    public static final class id {
        public static final int auto_focus = 2131165184;
        public static final int btn_cancel = 2131165198;
        public static final int btn_done = 2131165199;
        public static final int button1 = 2131165203;
        public static final int button_back = 2131165206;
        public static final int crop_image = 2131165196;
        public static final int decode = 2131165185;
        public static final int decode_failed = 2131165186;
        public static final int decode_succeeded = 2131165187;
        public static final int done_cancel_bar = 2131165197;
        public static final int encode_failed = 2131165188;
        public static final int encode_succeeded = 2131165189;
        public static final int id_bottom_ly = 2131165215;
        public static final int id_choose_dir = 2131165216;
        public static final int id_dir_item_count = 2131165213;
        public static final int id_dir_item_image = 2131165211;
        public static final int id_dir_item_name = 2131165212;
        public static final int id_gridView = 2131165214;
        public static final int id_item_image = 2131165208;
        public static final int id_item_select = 2131165209;
        public static final int id_list_dir = 2131165210;
        public static final int id_total_count = 2131165217;
        public static final int include1 = 2131165202;
        public static final int launch_product_query = 2131165190;
        public static final int preview_view = 2131165200;
        public static final int qrcode_bitmap = 2131165205;
        public static final int quit = 2131165191;
        public static final int restart_preview = 2131165192;
        public static final int result = 2131165204;
        public static final int return_scan_result = 2131165193;
        public static final int search_book_contents_failed = 2131165194;
        public static final int search_book_contents_succeeded = 2131165195;
        public static final int textview_title = 2131165207;
        public static final int title_btn_back = 2131165218;
        public static final int title_btn_ok = 2131165220;
        public static final int title_text = 2131165219;
        public static final int viewfinder_view = 2131165201;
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
        public static final int CustomWindowTitleBackground = 2131296258;
        public static final int anim_popup_dir = 2131296259;
        public static final int titleBar = 2131296260;
    }
}
