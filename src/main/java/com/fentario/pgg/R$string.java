package com.fentario.pgg;

/**
 * String resource IDs use the same layout: package byte 0x7f, type byte 0x0c, then a 16-bit entry
 * index. These ints name the text rather than hold it, so resolve them through
 * Resources.getString(int). Used as a plain number, for example in string concatenation, app_name
 * gives 2131492903 instead of its text. Because the package byte is 0x7f, no value here is 0,
 * which Android treats as "no resource".
 */
public final class R$string {
    /**
     * Every prefix group (abc_, appdownloader_, ksad_, tt_, yl_ and the unprefixed names) shares
     * the one 0x7f package byte and a single consecutive index run. Adding or removing any group
     * therefore shifts the index of every name sorted after it. Nothing may store or compare these
     * numbers across builds.
     */
    public static final int abc_action_bar_home_description = 0x7f0c0000;
    public static final int abc_action_bar_up_description = 0x7f0c0001;
    public static final int abc_action_menu_overflow_description = 0x7f0c0002;
    public static final int abc_action_mode_done = 0x7f0c0003;
    public static final int abc_activity_chooser_view_see_all = 0x7f0c0004;
    public static final int abc_activitychooserview_choose_application = 0x7f0c0005;
    public static final int abc_capital_off = 0x7f0c0006;
    public static final int abc_capital_on = 0x7f0c0007;
    public static final int abc_font_family_body_1_material = 0x7f0c0008;
    public static final int abc_font_family_body_2_material = 0x7f0c0009;
    public static final int abc_font_family_button_material = 0x7f0c000a;
    public static final int abc_font_family_caption_material = 0x7f0c000b;
    public static final int abc_font_family_display_1_material = 0x7f0c000c;
    public static final int abc_font_family_display_2_material = 0x7f0c000d;
    public static final int abc_font_family_display_3_material = 0x7f0c000e;
    public static final int abc_font_family_display_4_material = 0x7f0c000f;
    public static final int abc_font_family_headline_material = 0x7f0c0010;
    public static final int abc_font_family_menu_material = 0x7f0c0011;
    public static final int abc_font_family_subhead_material = 0x7f0c0012;
    public static final int abc_font_family_title_material = 0x7f0c0013;
    public static final int abc_menu_alt_shortcut_label = 0x7f0c0014;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0c0015;
    public static final int abc_menu_delete_shortcut_label = 0x7f0c0016;
    public static final int abc_menu_enter_shortcut_label = 0x7f0c0017;
    public static final int abc_menu_function_shortcut_label = 0x7f0c0018;
    public static final int abc_menu_meta_shortcut_label = 0x7f0c0019;
    public static final int abc_menu_shift_shortcut_label = 0x7f0c001a;
    public static final int abc_menu_space_shortcut_label = 0x7f0c001b;
    public static final int abc_menu_sym_shortcut_label = 0x7f0c001c;
    public static final int abc_prepend_shortcut_label = 0x7f0c001d;
    public static final int abc_search_hint = 0x7f0c001e;
    public static final int abc_searchview_description_clear = 0x7f0c001f;
    public static final int abc_searchview_description_query = 0x7f0c0020;
    public static final int abc_searchview_description_search = 0x7f0c0021;
    public static final int abc_searchview_description_submit = 0x7f0c0022;
    public static final int abc_searchview_description_voice = 0x7f0c0023;
    public static final int abc_shareactionprovider_share_with = 0x7f0c0024;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0c0025;
    public static final int abc_toolbar_collapse_description = 0x7f0c0026;
    /**
     * Worked index: 0x7f0c0027 has entry 0x27 = 39, so app_name is the fortieth string, after the
     * 39 abc_ names at 0x00 to 0x26.
     */
    public static final int app_name = 0x7f0c0027;
    public static final int appdownloader_button_cancel_download = 0x7f0c0028;
    public static final int appdownloader_button_queue_for_wifi = 0x7f0c0029;
    public static final int appdownloader_button_start_now = 0x7f0c002a;
    public static final int appdownloader_download_percent = 0x7f0c002b;
    public static final int appdownloader_download_remaining = 0x7f0c002c;
    public static final int appdownloader_download_unknown_title = 0x7f0c002d;
    public static final int appdownloader_duration_hours = 0x7f0c002e;
    public static final int appdownloader_duration_minutes = 0x7f0c002f;
    public static final int appdownloader_duration_seconds = 0x7f0c0030;
    public static final int appdownloader_jump_unknown_source = 0x7f0c0031;
    public static final int appdownloader_label_cancel = 0x7f0c0032;
    public static final int appdownloader_label_ok = 0x7f0c0033;
    public static final int appdownloader_notification_download = 0x7f0c0034;
    public static final int appdownloader_notification_download_complete_open = 0x7f0c0035;
    public static final int appdownloader_notification_download_complete_with_install = 0x7f0c0036;
    public static final int appdownloader_notification_download_complete_without_install = 0x7f0c0037;
    public static final int appdownloader_notification_download_delete = 0x7f0c0038;
    public static final int appdownloader_notification_download_failed = 0x7f0c0039;
    public static final int appdownloader_notification_download_install = 0x7f0c003a;
    public static final int appdownloader_notification_download_open = 0x7f0c003b;
    public static final int appdownloader_notification_download_pause = 0x7f0c003c;
    public static final int appdownloader_notification_download_restart = 0x7f0c003d;
    public static final int appdownloader_notification_download_resume = 0x7f0c003e;
    public static final int appdownloader_notification_download_space_failed = 0x7f0c003f;
    public static final int appdownloader_notification_download_waiting_net = 0x7f0c0040;
    public static final int appdownloader_notification_download_waiting_wifi = 0x7f0c0041;
    public static final int appdownloader_notification_downloading = 0x7f0c0042;
    public static final int appdownloader_notification_install_finished_open = 0x7f0c0043;
    public static final int appdownloader_notification_need_wifi_for_size = 0x7f0c0044;
    public static final int appdownloader_notification_paused_in_background = 0x7f0c0045;
    public static final int appdownloader_notification_pausing = 0x7f0c0046;
    public static final int appdownloader_notification_prepare = 0x7f0c0047;
    public static final int appdownloader_notification_request_btn_no = 0x7f0c0048;
    public static final int appdownloader_notification_request_btn_yes = 0x7f0c0049;
    public static final int appdownloader_notification_request_message = 0x7f0c004a;
    public static final int appdownloader_notification_request_title = 0x7f0c004b;
    public static final int appdownloader_notification_waiting_download_complete_handler = 0x7f0c004c;
    public static final int appdownloader_tip = 0x7f0c004d;
    public static final int appdownloader_wifi_recommended_body = 0x7f0c004e;
    public static final int appdownloader_wifi_recommended_title = 0x7f0c004f;
    public static final int appdownloader_wifi_required_body = 0x7f0c0050;
    public static final int appdownloader_wifi_required_title = 0x7f0c0051;
    public static final int company_name = 0x7f0c0052;
    public static final int default_filedownloader_notification_content = 0x7f0c0053;
    public static final int default_filedownloader_notification_title = 0x7f0c0054;
    public static final int ijkplayer_dummy = 0x7f0c0055;
    public static final int jump_ad = 0x7f0c0056;
    public static final int ksad_ad_default_author = 0x7f0c0057;
    public static final int ksad_ad_default_username = 0x7f0c0058;
    public static final int ksad_ad_default_username_normal = 0x7f0c0059;
    public static final int ksad_ad_function_disable = 0x7f0c005a;
    public static final int ksad_click_to_next_video = 0x7f0c005b;
    public static final int ksad_data_error_toast = 0x7f0c005c;
    public static final int ksad_default_no_more_tip_or_toast_txt = 0x7f0c005d;
    public static final int ksad_entry_tab_like_format = 0x7f0c005e;
    public static final int ksad_half_page_loading_error_tip = 0x7f0c005f;
    public static final int ksad_half_page_loading_no_comment_tip = 0x7f0c0060;
    public static final int ksad_half_page_loading_no_related_tip = 0x7f0c0061;
    public static final int ksad_look_related_button = 0x7f0c0062;
    public static final int ksad_look_related_title = 0x7f0c0063;
    /**
     * Each field name is the resource name exactly as declared, mixed case included. Renaming the
     * resource renames this field and breaks every reference to it at compile time.
     */
    public static final int ksad_network_dataFlow_tip = 0x7f0c0064;
    public static final int ksad_network_error_toast = 0x7f0c0065;
    public static final int ksad_page_load_more_tip = 0x7f0c0066;
    public static final int ksad_page_load_no_more_tip = 0x7f0c0067;
    public static final int ksad_page_loading_data_error_sub_title = 0x7f0c0068;
    public static final int ksad_page_loading_data_error_title = 0x7f0c0069;
    public static final int ksad_page_loading_data_limit_error_title = 0x7f0c006a;
    public static final int ksad_page_loading_error_retry = 0x7f0c006b;
    public static final int ksad_page_loading_network_error_sub_title = 0x7f0c006c;
    public static final int ksad_page_loading_network_error_title = 0x7f0c006d;
    public static final int ksad_photo_hot_enter_label_text = 0x7f0c006e;
    public static final int ksad_photo_hot_enter_watch_count_format = 0x7f0c006f;
    public static final int ksad_photo_hot_enter_watch_extra_button_format = 0x7f0c0070;
    public static final int ksad_photo_hot_enter_watch_extra_button_format_v2 = 0x7f0c0071;
    public static final int ksad_photo_hot_scroll_more_hot_label = 0x7f0c0072;
    public static final int ksad_reward_default_tip = 0x7f0c0073;
    public static final int ksad_reward_success_tip = 0x7f0c0074;
    public static final int ksad_slide_left_tips = 0x7f0c0075;
    public static final int ksad_slide_up_tips = 0x7f0c0076;
    public static final int ksad_text_placeholder = 0x7f0c0077;
    public static final int ksad_trend_is_no_valid = 0x7f0c0078;
    public static final int ksad_trend_list_item_photo_count_format = 0x7f0c0079;
    public static final int ksad_trend_list_panel_title = 0x7f0c007a;
    public static final int ksad_trend_title_info_format = 0x7f0c007b;
    public static final int ksad_tube_author_name_label_text = 0x7f0c007c;
    public static final int ksad_tube_enter_paly_count = 0x7f0c007d;
    public static final int ksad_tube_episode_index = 0x7f0c007e;
    public static final int ksad_tube_hot_list_label_string = 0x7f0c007f;
    public static final int ksad_tube_more_episode = 0x7f0c0080;
    public static final int ksad_tube_update_default = 0x7f0c0081;
    public static final int ksad_tube_update_finished_format_text = 0x7f0c0082;
    public static final int ksad_tube_update_unfinished_format_text = 0x7f0c0083;
    public static final int ksad_video_no_found = 0x7f0c0084;
    public static final int ksad_watch_next_video = 0x7f0c0085;
    public static final int new_user_gift_tip = 0x7f0c0086;
    public static final int new_user_tip = 0x7f0c0087;
    public static final int no_net = 0x7f0c0088;
    public static final int no_url = 0x7f0c0089;
    public static final int permission_location_content = 0x7f0c008a;
    public static final int permission_phone_content = 0x7f0c008b;
    public static final int permission_pkg_content = 0x7f0c008c;
    public static final int permission_storage_content = 0x7f0c008d;
    public static final int permission_title = 0x7f0c008e;
    public static final int policy = 0x7f0c008f;
    public static final int policy_title = 0x7f0c0090;
    public static final int privacy_policy = 0x7f0c0091;
    public static final int search_menu_title = 0x7f0c0092;
    public static final int status_bar_notification_info_overflow = 0x7f0c0093;
    public static final int text_tip = 0x7f0c0094;
    public static final int tips_not_wifi = 0x7f0c0095;
    public static final int tips_not_wifi_cancel = 0x7f0c0096;
    public static final int tips_not_wifi_confirm = 0x7f0c0097;
    public static final int tt_00_00 = 0x7f0c0098;
    public static final int tt_ad = 0x7f0c0099;
    public static final int tt_ad_logo_txt = 0x7f0c009a;
    public static final int tt_app_name = 0x7f0c009b;
    public static final int tt_app_privacy_dialog_title = 0x7f0c009c;
    public static final int tt_auto_play_cancel_text = 0x7f0c009d;
    public static final int tt_cancel = 0x7f0c009e;
    public static final int tt_comment_num = 0x7f0c009f;
    public static final int tt_comment_num_backup = 0x7f0c00a0;
    public static final int tt_comment_score = 0x7f0c00a1;
    public static final int tt_common_download_app_detail = 0x7f0c00a2;
    public static final int tt_common_download_app_privacy = 0x7f0c00a3;
    public static final int tt_common_download_cancel = 0x7f0c00a4;
    public static final int tt_confirm_download = 0x7f0c00a5;
    public static final int tt_confirm_download_have_app_name = 0x7f0c00a6;
    public static final int tt_dislike_header_tv_back = 0x7f0c00a7;
    public static final int tt_dislike_header_tv_title = 0x7f0c00a8;
    public static final int tt_full_screen_skip_tx = 0x7f0c00a9;
    public static final int tt_label_cancel = 0x7f0c00aa;
    public static final int tt_label_ok = 0x7f0c00ab;
    public static final int tt_no_network = 0x7f0c00ac;
    public static final int tt_open_app_detail_developer = 0x7f0c00ad;
    public static final int tt_open_app_detail_privacy = 0x7f0c00ae;
    public static final int tt_open_app_detail_privacy_list = 0x7f0c00af;
    public static final int tt_open_app_name = 0x7f0c00b0;
    public static final int tt_open_app_version = 0x7f0c00b1;
    public static final int tt_open_landing_page_app_name = 0x7f0c00b2;
    public static final int tt_permission_denied = 0x7f0c00b3;
    public static final int tt_playable_btn_play = 0x7f0c00b4;
    public static final int tt_request_permission_descript_external_storage = 0x7f0c00b5;
    public static final int tt_request_permission_descript_location = 0x7f0c00b6;
    public static final int tt_request_permission_descript_read_phone_state = 0x7f0c00b7;
    public static final int tt_reward_feedback = 0x7f0c00b8;
    public static final int tt_reward_screen_skip_tx = 0x7f0c00b9;
    public static final int tt_splash_skip_tv_text = 0x7f0c00ba;
    public static final int tt_tip = 0x7f0c00bb;
    public static final int tt_unlike = 0x7f0c00bc;
    public static final int tt_video_bytesize = 0x7f0c00bd;
    /**
     * A name that is a prefix of another sorts first. That is why tt_video_bytesize_M (0xbe) comes
     * just before tt_video_bytesize_MB (0xbf).
     */
    public static final int tt_video_bytesize_M = 0x7f0c00be;
    public static final int tt_video_bytesize_MB = 0x7f0c00bf;
    public static final int tt_video_continue_play = 0x7f0c00c0;
    public static final int tt_video_dial_phone = 0x7f0c00c1;
    public static final int tt_video_dial_replay = 0x7f0c00c2;
    public static final int tt_video_download_apk = 0x7f0c00c3;
    public static final int tt_video_mobile_go_detail = 0x7f0c00c4;
    public static final int tt_video_retry_des_txt = 0x7f0c00c5;
    public static final int tt_video_without_wifi_tips = 0x7f0c00c6;
    public static final int tt_web_title_default = 0x7f0c00c7;
    public static final int tt_will_play = 0x7f0c00c8;
    public static final int video_from = 0x7f0c00c9;
    public static final int yl_ad = 0x7f0c00ca;
    public static final int yl_ad_s = 0x7f0c00cb;
    public static final int yl_ad_skip = 0x7f0c00cc;
    public static final int yl_cancel = 0x7f0c00cd;
    public static final int yl_comment_del_fail = 0x7f0c00ce;
    public static final int yl_comment_del_success = 0x7f0c00cf;
    public static final int yl_comment_fail = 0x7f0c00d0;
    public static final int yl_comment_must_login = 0x7f0c00d1;
    public static final int yl_comment_success = 0x7f0c00d2;
    public static final int yl_del_comment = 0x7f0c00d3;
    public static final int yl_delete = 0x7f0c00d4;
    public static final int yl_download_now = 0x7f0c00d5;
    public static final int yl_input_empty_comment = 0x7f0c00d6;
    public static final int yl_like_comment_fail = 0x7f0c00d7;
    public static final int yl_like_comment_must_login = 0x7f0c00d8;
    public static final int yl_like_comment_phone = 0x7f0c00d9;
    public static final int yl_like_comment_success = 0x7f0c00da;
    public static final int yl_mp_continue_to_play = 0x7f0c00db;
    public static final int yl_mp_error_tip = 0x7f0c00dc;
    public static final int yl_mp_lightness = 0x7f0c00dd;
    public static final int yl_mp_loading = 0x7f0c00de;
    public static final int yl_mp_play_again = 0x7f0c00df;
    public static final int yl_mp_retry_text = 0x7f0c00e0;
    public static final int yl_mp_tip = 0x7f0c00e1;
    public static final int yl_mp_use_mobile_play = 0x7f0c00e2;
    public static final int yl_mp_use_mobile_play_tip = 0x7f0c00e3;
    public static final int yl_mp_volume = 0x7f0c00e4;
    public static final int yl_mp_wrong_url = 0x7f0c00e5;
    public static final int yl_n_reply = 0x7f0c00e6;
    public static final int yl_now = 0x7f0c00e7;
    public static final int yl_ok = 0x7f0c00e8;
    public static final int yl_relate_fail = 0x7f0c00e9;
    public static final int yl_relate_title = 0x7f0c00ea;
    public static final int yl_reply_ta = 0x7f0c00eb;
    public static final int yl_see_all_reply = 0x7f0c00ec;
    public static final int yl_ub_fail_data = 0x7f0c00ed;
    public static final int yl_ub_loading = 0x7f0c00ee;
    public static final int yl_ub_net_data = 0x7f0c00ef;
    public static final int yl_ub_net_error = 0x7f0c00f0;
    public static final int yl_ub_net_frequently = 0x7f0c00f1;
    public static final int yl_ub_no_more_data = 0x7f0c00f2;
    public static final int yl_ub_tip = 0x7f0c00f3;
    /**
     * The last index is 0xf4 = 244, so the table holds 245 strings. A new name sorting after all
     * of these would get 0x00f5; one sorting earlier pushes this entry up.
     */
    public static final int yl_video_null = 0x7f0c00f4;
}
