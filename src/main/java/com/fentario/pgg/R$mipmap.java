package com.fentario.pgg;

/**
 * Resource IDs for the mipmap type. Each value packs three parts: the top byte 0x7f for this app's
 * package, the next byte 0x0a for the type, and the low 16 bits for the entry index. For example,
 * icon_bg_gold is 0x7f0a0013, so its entry is 0x13 = 19, the twentieth name below.
 */
public final class R$mipmap {
    /**
     * Indices start at 0x0000 and rise by one in name order, so adding an image can renumber every
     * later name. Refer to these fields, never to the hex values. They are compile-time constants,
     * so Java copies the number into each caller, and a caller built against an older table keeps
     * the older number until it is rebuilt.
     */
    public static final int avatar_default = 0x7f0a0000;
    public static final int back = 0x7f0a0001;
    public static final int bg_dialog_ad_01 = 0x7f0a0002;
    public static final int bg_dialog_ad_02 = 0x7f0a0003;
    public static final int bg_dialog_ad_03 = 0x7f0a0004;
    public static final int bg_dialog_ad_04 = 0x7f0a0005;
    public static final int bg_img_loading = 0x7f0a0006;
    public static final int bg_login = 0x7f0a0007;
    public static final int bg_rect_red = 0x7f0a0008;
    public static final int bg_rect_yellow = 0x7f0a0009;
    public static final int bg_unlogin = 0x7f0a000a;
    public static final int bg_update = 0x7f0a000b;
    public static final int ic_launcher = 0x7f0a000c;
    public static final int icon_account_color = 0x7f0a000d;
    public static final int icon_account_gray = 0x7f0a000e;
    public static final int icon_add_qq = 0x7f0a000f;
    public static final int icon_arrow_right = 0x7f0a0010;
    public static final int icon_arrow_right_gray = 0x7f0a0011;
    public static final int icon_arrow_right_yellow = 0x7f0a0012;
    public static final int icon_bg_gold = 0x7f0a0013;
    public static final int icon_bg_home_gift = 0x7f0a0014;
    public static final int icon_bg_home_gift_close = 0x7f0a0015;
    public static final int icon_btn_anim = 0x7f0a0016;
    public static final int icon_btn_confirm = 0x7f0a0017;
    public static final int icon_close = 0x7f0a0018;
    public static final int icon_comment = 0x7f0a0019;
    public static final int icon_comment_like = 0x7f0a001a;
    public static final int icon_comment_like2 = 0x7f0a001b;
    public static final int icon_copy = 0x7f0a001c;
    public static final int icon_dialog_dismiss = 0x7f0a001d;
    public static final int icon_dialog_policy = 0x7f0a001e;
    public static final int icon_dialog_secrecy = 0x7f0a001f;
    public static final int icon_distance = 0x7f0a0020;
    public static final int icon_gold_float = 0x7f0a0021;
    public static final int icon_gold_reward = 0x7f0a0022;
    public static final int icon_gold_reward_signin = 0x7f0a0023;
    public static final int icon_gold_small = 0x7f0a0024;
    public static final int icon_golden_light = 0x7f0a0025;
    public static final int icon_home_coin = 0x7f0a0026;
    public static final int icon_home_float = 0x7f0a0027;
    public static final int icon_home_gift_btn = 0x7f0a0028;
    public static final int icon_kal = 0x7f0a0029;
    public static final int icon_like_1 = 0x7f0a002a;
    public static final int icon_like_2 = 0x7f0a002b;
    public static final int icon_little_color = 0x7f0a002c;
    public static final int icon_little_gray = 0x7f0a002d;
    public static final int icon_lock_gift_bg = 0x7f0a002e;
    public static final int icon_login_mobile = 0x7f0a002f;
    public static final int icon_mobile = 0x7f0a0030;
    public static final int icon_mobile_code = 0x7f0a0031;
    public static final int icon_mobile_wx = 0x7f0a0032;
    public static final int icon_money = 0x7f0a0033;
    public static final int icon_new_user_bg = 0x7f0a0034;
    public static final int icon_notification_action = 0x7f0a0035;
    public static final int icon_permission_location = 0x7f0a0036;
    public static final int icon_permission_phon = 0x7f0a0037;
    public static final int icon_permission_pkg_list = 0x7f0a0038;
    public static final int icon_permission_storage = 0x7f0a0039;
    public static final int icon_redgift_unlogin = 0x7f0a003a;
    public static final int icon_setting = 0x7f0a003b;
    public static final int icon_task = 0x7f0a003c;
    public static final int icon_task_color = 0x7f0a003d;
    public static final int icon_task_gray = 0x7f0a003e;
    public static final int icon_toast_news_gift = 0x7f0a003f;
    public static final int icon_triangle_small = 0x7f0a0040;
    public static final int icon_user_bg2 = 0x7f0a0041;
    public static final int icon_user_bg_1 = 0x7f0a0042;
    public static final int icon_user_gold = 0x7f0a0043;
    public static final int icon_video_color = 0x7f0a0044;
    public static final int icon_video_gray = 0x7f0a0045;
    public static final int icon_wallet = 0x7f0a0046;
    public static final int icon_weixin = 0x7f0a0047;
    public static final int icon_withdraw = 0x7f0a0048;
    public static final int icon_wx_invite = 0x7f0a0049;
}
