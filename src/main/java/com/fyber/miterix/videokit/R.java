package com.fyber.miterix.videokit;

public final class R {
    private R() {
    }

    ;

    public static final class id {
        private id() {
        }

        public static final int ia_ad_content = 0x7f070029;
        public static final int ia_iv_close_button = 0x7f07002f;
        public static final int ia_video_progressbar = 0x7f07003a;
        public static final int inn_texture_view = 0x7f07003f;
        public static final int ia_buffering_overlay = 0x7f07002b;
        public static final int ia_error_overlay = 0x7f07002e;
        public static final int ia_paused_video_overlay = 0x7f070035;
        public static final int ia_iv_play_button = 0x7f070034;
        public static final int ia_tv_call_to_action = 0x7f070037;
        public static final int ia_tv_skip = 0x7f070039;
        public static final int ia_endcard_video_overlay = 0x7f07002d;
        public static final int ia_default_endcard_video_overlay = 0x7f07002c;
        public static final int ia_b_end_card_call_to_action = 0x7f07002a;
        public static final int ia_iv_end_card_play_button = 0x7f070030;
        public static final int ia_iv_last_frame = 0x7f070032;
        public static final int ia_tv_remaining_time = 0x7f070038;
        public static final int ia_iv_mute_button = 0x7f070033;
        public static final int ia_iv_expand_collapse_button = 0x7f070031;
        public static final int ia_texture_view_host = 0x7f070036;

        //Vast EndCard Ids
        public static final int miterix_vast_endcard_static = 0x7f070043;
        public static final int miterix_vast_endcard_html = 0x7f070041;
        public static final int miterix_vast_endcard_gif = 0x7f070040;
        public static final int miterix_vast_endcard_iframe = 0x7f070042;

        public static final int miterix_webview_internal_browser = 0x7f070044;
        public static final int miterix_webview_mraid = 0x7f070045;
        public static final int miterix_webview_vast_endcard = 0x7f070046;
        public static final int miterix_webview_vast_vpaid = 0x7f070047;

    }

    public static final class string {
        private string() {
        }

        public static final int ia_video_skip_text = 0x7f0b0093;
        public static final int ia_video_before_skip_format = 0x7f0b0091;
        public static final int ia_video_replay_text = 0x7f0b0092;
        public static final int ia_default_video_cta_text = 0x7f0b008f;
        public static final int ia_str_video_error = 0x7f0b0090;
    }

    public static final class color {
        private color() {
        }

        public static final int ia_video_background_color = 0x7f040013;
        public final static int ia_video_progressbar = 0x7f040019;
        public final static int ia_video_progressbar_background = 0x7f04001a;
        public final static int ia_video_transparent_overlay = 0x7f04001b;
        public final static int ia_video_overlay_stroke = 0x7f040014;
        public final static int ia_video_overlay_text_background = 0x7f040016;
        public final static int ia_video_overlay_text_background_pressed = 0x7f040017;
        public final static int ia_video_overlay_text = 0x7f040015;
        public final static int ia_video_overlay_text_shadow = 0x7f040018;
        public static final int ia_endcard_background = 0x7f04000d;
        public static final int ia_endcard_gray = 0x7f04000e;
        public static final int ia_mraid_expanded_dimmed_bk = 0x7f040010;
        public static final int ia_fullscreen_background = 0x7f04000f;
        public static final int ia_overlay_bg_color = 0x7f040011;
        public static final int ia_overlay_stroke_color = 0x7f040012;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int ia_video_overlay_text_large = 0x7f05001b;
        public static final int ia_video_overlay_text_small = 0x7f05001c;
        public static final int ia_video_overlay_button_width = 0x7f05001a;
        public static final int ia_video_text_padding = 0x7f05001d;
        public static final int ia_video_control_margin = 0x7f050019;
        public static final int ia_overlay_stroke_width = 0x7f050014;
        public static final int ia_progress_bar_height = 0x7f050016;
        public static final int ia_play_button_size = 0x7f050015;
        public static final int ia_round_control_padding = 0x7f050017;
        public static final int ia_round_control_size = 0x7f050018;
        public static final int ia_image_control_padding = 0x7f050010;
        public static final int ia_image_control_size = 0x7f050011;
        public static final int ia_inner_drawable_padding = 0x7f050012;
        public static final int ia_overlay_control_margin = 0x7f050013;
        public static final int ia_bg_corner_radius = 0x7f05000d;
        public static final int ia_button_padding_lateral = 0x7f05000e;
        public static final int ia_endcard_button_padding_vertical = 0x7f05000f;

    }

    public static final class integer {
        private integer() {
        }

        public static final int ia_ib_button_size_dp = 0x7f080001;
        public static final int ia_ib_toolbar_height_dp = 0x7f080002;

    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ia_round_overlay_bg = 0x7f060069;
        public static final int ia_play = 0x7f060067;
        public static final int ia_progress_bar_drawable = 0x7f060068;
        public static final int ia_mute = 0x7f060066;
        public static final int ia_unmute = 0x7f06006c;
        public static final int ia_expand = 0x7f06005c;
        public static final int ia_collapse = 0x7f06005b;
        public static final int ia_close = 0x7f06005a;
        public static final int bg_circle_overlay = 0x7f060010;
        public static final int bg_text_overlay = 0x7f060012;

        public static final int ia_ic_error = 0x7f060065;
        public static final int ia_heart = 0x7f06005d;
        public static final int ia_ib_close = 0x7f06005f;
        public static final int ia_ib_left_arrow = 0x7f060060;
        public static final int ia_ib_right_arrow = 0x7f060062;
        public static final int ia_ib_unleft_arrow = 0x7f060063;
        public static final int ia_ib_unright_arrow = 0x7f060064;
        public static final int ia_ib_refresh = 0x7f060061;
        public static final int ia_ib_background = 0x7f06005e;
        public static final int bg_gray = 0x7f060011;

        public static final int ia_sel_mute = 0x7f06006b;
        public static final int ia_sel_expand_collapse = 0x7f06006a;
    }

    public static final class layout {
        private layout() {
        }

        public static final int ia_video_view = 0x7f090018;
        //End Card
        public static final int ia_default_video_end_card = 0x7f090015;

        public static final int ia_error_overlay = 0x7f090016;
        public static final int ia_buffering_overlay = 0x7f090014;
        public static final int ia_fullscreen_activity = 0x7f090017;
    }

    public static final class style {
        private style() {
        }

        public static final int MiterixAppTheme_Home = 0x7f0c0001;
        public static final int ia_mute_button_style = 0x7f0c0013;
        public static final int ia_tv_skip_style = 0x7f0c0019;
        public static final int ia_play_button_style = 0x7f0c0014;
        public static final int ia_video_progressbar_style = 0x7f0c001b;
        public static final int ia_tv_remaining_time_style = 0x7f0c0018;
        public static final int ia_tv_call_to_action_style = 0x7f0c0017;
        public static final int ia_expand_collapse_button_style = 0x7f0c0012;
        public static final int ia_video_overlay_text_view = 0x7f0c001a;
        public static final int ia_bottom_left_overlay = 0x7f0c0010;
        //At the bottom right
        public static final int ia_bottom_right_overlay = 0x7f0c0011;
        public static final int ia_top_left_overlay = 0x7f0c0015;
        public static final int ia_top_right_overlay = 0x7f0c0016;
    }
}
