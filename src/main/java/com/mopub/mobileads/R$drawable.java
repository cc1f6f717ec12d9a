/*
 * Maps each drawable resource name to the fixed int ID that resource lookups expect, so other
 * classes can pass an ID such as R$drawable.icon wherever a drawable reference is needed. The
 * class holds no behaviour and no mutable state; every member is a public static final int
 * initialised with a literal. The values rise by exactly one from 0x7f020000 to 0x7f0200f6 in
 * ASCII order of the field names, 247 entries in all. Because each field is a compile-time
 * constant, Java copies its value into any class that reads it, so callers carry the number
 * itself, not a link to this field.
 */
package com.mopub.mobileads;

/**
 * Final and holding only static constants, so there is never a reason to instantiate or subclass
 * it. Read any field directly by class name. Editing a value here does not reach classes already
 * compiled against the old number, since the constant was inlined into them; they must be
 * recompiled together with this file.
 */
public final class R$drawable {
    /**
     * Every ID packs three parts, as Android resource IDs do: the high byte 0x7f is the package
     * slot, the next byte 0x02 is the type slot shared by all constants here, and the low 16 bits
     * are the entry index. This first entry has index 0.
     */
    public static final int angelaads = 0x7f020000;
    public static final int arrow_left = 0x7f020001;
    public static final int arrow_right = 0x7f020002;
    public static final int background = 0x7f020003;
    public static final int bkgrnd = 0x7f020004;
    public static final int browserclose = 0x7f020005;
    public static final int bubblebig = 0x7f020006;
    public static final int bubblesmall = 0x7f020007;
    /**
     * Worked check of the numbering: this is the ninth field, so its entry index is 8, giving
     * 0x7f020000 + 8 = 0x7f020008.
     */
    public static final int button_buy_music = 0x7f020008;
    public static final int button_buy_video = 0x7f020009;
    public static final int button_center = 0x7f02000a;
    public static final int button_center_hover = 0x7f02000b;
    /**
     * The bare name sorts before its suffixed variants because a shorter prefix comes first in
     * ASCII order. So button_close (0x0c) precedes button_close_disabled (0x0d),
     * button_close_normal (0x0e) and button_close_pressed (0x0f), and a family of names sits on
     * consecutive IDs.
     */
    public static final int button_close = 0x7f02000c;
    public static final int button_close_disabled = 0x7f02000d;
    public static final int button_close_normal = 0x7f02000e;
    public static final int button_close_pressed = 0x7f02000f;
    public static final int button_custom_close = 0x7f020010;
    public static final int button_info = 0x7f020011;
    public static final int button_left = 0x7f020012;
    public static final int button_left_hover = 0x7f020013;
    public static final int button_menu_sharing = 0x7f020014;
    public static final int button_menu_sharing_disabled = 0x7f020015;
    public static final int button_menu_sharing_enabled = 0x7f020016;
    public static final int button_menu_sharing_pressed = 0x7f020017;
    public static final int button_postcard = 0x7f020018;
    /**
     * The three numbered entries and the stop entry are consecutive, 0x19 through 0x1c. The digits
     * in the names decide their order only through ASCII sorting: rec0 < rec1 < rec2 < rec_stop
     * because '2' (0x32) is below '_' (0x5f).
     */
    public static final int button_rec0 = 0x7f020019;
    public static final int button_rec1 = 0x7f02001a;
    public static final int button_rec2 = 0x7f02001b;
    public static final int button_rec_stop = 0x7f02001c;
    public static final int button_refresh = 0x7f02001d;
    public static final int button_right = 0x7f02001e;
    public static final int button_right_hover = 0x7f02001f;
    public static final int button_video = 0x7f020020;
    public static final int button_video_sharing = 0x7f020021;
    /**
     * Follows button_video_sharing because '_' (0x5f) sorts below 'b' (0x62), so every button_
     * name comes before buttonbuy. Any new name added to the table must respect this byte-wise
     * order, not a dictionary order that ignores underscores.
     */
    public static final int buttonbuy = 0x7f020022;
    public static final int buttonbuy_noads = 0x7f020023;
    public static final int buttonbuy_noads_out = 0x7f020024;
    public static final int buttonbuy_noads_over = 0x7f020025;
    public static final int buttonbuy_out = 0x7f020026;
    public static final int buttonbuy_over = 0x7f020027;
    public static final int card_button_share = 0x7f020028;
    public static final int card_next = 0x7f020029;
    public static final int card_prev = 0x7f02002a;
    public static final int childlock_bubble = 0x7f02002b;
    public static final int childmode_instructions = 0x7f02002c;
    public static final int childmode_instructions_button = 0x7f02002d;
    public static final int childmode_instructions_goldcoins = 0x7f02002e;
    public static final int childmode_instructions_tffriends = 0x7f02002f;
    public static final int close_button_normal = 0x7f020030;
    public static final int close_button_pressed = 0x7f020031;
    public static final int close_news = 0x7f020032;
    public static final int cropped_arrow_left = 0x7f020033;
    public static final int cropped_arrow_right = 0x7f020034;
    public static final int default_video_poster = 0x7f020035;
    public static final int dialogbg = 0x7f020036;
    public static final int dot_blank_black = 0x7f020037;
    public static final int dot_full_black = 0x7f020038;
    /**
     * The same underscore rule orders this group: facebook (0x39), facebook_close (0x3a) and
     * facebook_icon (0x3b) all come before facebookbtn (0x3c).
     */
    public static final int facebook = 0x7f020039;
    public static final int facebook_close = 0x7f02003a;
    public static final int facebook_icon = 0x7f02003b;
    public static final int facebookbtn = 0x7f02003c;
    public static final int free = 0x7f02003d;
    public static final int full_movie = 0x7f02003e;
    public static final int full_movie_enabled = 0x7f02003f;
    public static final int full_movie_pressed = 0x7f020040;
    public static final int green_button = 0x7f020041;
    public static final int green_button_out = 0x7f020042;
    public static final int green_button_over = 0x7f020043;
    public static final int grid_bg_blue = 0x7f020044;
    public static final int grid_bg_default = 0x7f020045;
    public static final int grid_bg_red = 0x7f020046;
    public static final int grid_icon_placeholder = 0x7f020047;
    /**
     * Entry index 0x48, which is 72. Worked lookup: subtracting the base 0x7f020000 from any value
     * here gives its zero-based position in the list.
     */
    public static final int icon = 0x7f020048;
    public static final int info_background = 0x7f020049;
    public static final int info_footer = 0x7f02004a;
    public static final int info_settings_bg = 0x7f02004b;
    public static final int install = 0x7f02004c;
    public static final int invite_friends = 0x7f02004d;
    public static final int leftarrow = 0x7f02004e;
    public static final int mailbtn = 0x7f02004f;
    /**
     * The enabled and disabled variants in this block are separate entries with their own IDs.
     * Code choosing between states has to name the specific constant it wants, since nothing here
     * links a base name to its variants.
     */
    public static final int menu_sharing_button_icon_facebook = 0x7f020050;
    public static final int menu_sharing_button_icon_facebook_disabled = 0x7f020051;
    public static final int menu_sharing_button_icon_facebook_enabled = 0x7f020052;
    public static final int menu_sharing_button_icon_gallery = 0x7f020053;
    public static final int menu_sharing_button_icon_gallery_disabled = 0x7f020054;
    public static final int menu_sharing_button_icon_gallery_enabled = 0x7f020055;
    /**
     * The mms_disabled and mms_enabled entries come before icon_mss because 'm' sorts below 's' at
     * the differing character. Keep the names exactly as spelled, since the field name is the only
     * handle callers use.
     */
    public static final int menu_sharing_button_icon_mms_disabled = 0x7f020056;
    public static final int menu_sharing_button_icon_mms_enabled = 0x7f020057;
    public static final int menu_sharing_button_icon_mss = 0x7f020058;
    public static final int menu_sharing_button_icon_renren = 0x7f020059;
    public static final int mini_thumb = 0x7f02005a;
    public static final int mini_thumb_2x_inverted = 0x7f02005b;
    public static final int mopub_icon = 0x7f02005c;
    public static final int newgreen = 0x7f02005d;
    public static final int newsbg = 0x7f02005e;
    public static final int newstitlebg = 0x7f02005f;
    public static final int noads = 0x7f020060;
    public static final int noadsbtn = 0x7f020061;
    /**
     * The ten nodpi_postcard entries run from 0x62 to 0x6b, indices 98 to 107. They are contiguous
     * only because no other name sorts between them. Adding a resource whose name falls in that
     * range would break any arithmetic a caller might do on these values.
     */
    public static final int nodpi_postcard_0001 = 0x7f020062;
    public static final int nodpi_postcard_0002 = 0x7f020063;
    public static final int nodpi_postcard_0003 = 0x7f020064;
    public static final int nodpi_postcard_0004 = 0x7f020065;
    public static final int nodpi_postcard_0005 = 0x7f020066;
    public static final int nodpi_postcard_0006 = 0x7f020067;
    public static final int nodpi_postcard_0007 = 0x7f020068;
    public static final int nodpi_postcard_0008 = 0x7f020069;
    public static final int nodpi_postcard_0009 = 0x7f02006a;
    public static final int nodpi_postcard_0010 = 0x7f02006b;
    /**
     * Begins after nodpi_postcard_0010 (0x6b) at 0x6c. With nine offers_ entries on 0x6c through
     * 0x74, postcard_0001 lands at 0x75.
     */
    public static final int offers_background = 0x7f02006c;
    public static final int offers_download_button = 0x7f02006d;
    public static final int offers_header_description = 0x7f02006e;
    public static final int offers_header_title = 0x7f02006f;
    public static final int offers_image_frame = 0x7f020070;
    public static final int offers_item_background = 0x7f020071;
    public static final int offers_item_background_tap = 0x7f020072;
    public static final int offers_item_bg = 0x7f020073;
    public static final int offers_reward_background = 0x7f020074;
    /**
     * The second postcard series spans 0x75 to 0x7e. Matching numbers in the two series are always
     * 19 apart. Example: nodpi_postcard_0004 is 0x65, postcard_0004 is 0x78, and 0x78 - 0x65 =
     * 0x13 = 19.
     */
    public static final int postcard_0001 = 0x7f020075;
    public static final int postcard_0002 = 0x7f020076;
    public static final int postcard_0003 = 0x7f020077;
    public static final int postcard_0004 = 0x7f020078;
    public static final int postcard_0005 = 0x7f020079;
    public static final int postcard_0006 = 0x7f02007a;
    public static final int postcard_0007 = 0x7f02007b;
    public static final int postcard_0008 = 0x7f02007c;
    public static final int postcard_0009 = 0x7f02007d;
    public static final int postcard_0010 = 0x7f02007e;
    public static final int progress_bar1_layer1 = 0x7f02007f;
    public static final int progress_bar1_layer2 = 0x7f020080;
    public static final int progress_bar1_mask = 0x7f020081;
    public static final int promo_halfbutton = 0x7f020082;
    public static final int purchase_time_notification = 0x7f020083;
    public static final int record_tray = 0x7f020084;
    /**
     * Sorts before recorder_menu_background_fill because '2' (0x32) is below 'f' (0x66) at the
     * first differing character after background_.
     */
    public static final int recorder_menu_background_2x = 0x7f020085;
    public static final int recorder_menu_background_fill = 0x7f020086;
    public static final int recorder_menu_background_fill_portrait = 0x7f020087;
    public static final int recorder_menu_button_2x = 0x7f020088;
    public static final int recorder_menu_button_2x_disabled = 0x7f020089;
    /**
     * The plain icon name (0x8a) precedes its _2x variant (0x8b), which precedes _disabled (0x8c),
     * since '2' sorts below 'd'. Each is a distinct drawable ID, not a scaled alias of the plain
     * one.
     */
    public static final int recorder_menu_button_icon_facebook = 0x7f02008a;
    public static final int recorder_menu_button_icon_facebook_2x = 0x7f02008b;
    public static final int recorder_menu_button_icon_facebook_disabled = 0x7f02008c;
    public static final int recorder_menu_button_icon_gallery = 0x7f02008d;
    public static final int recorder_menu_button_icon_gallery_disabled = 0x7f02008e;
    public static final int recorder_menu_button_icon_mail = 0x7f02008f;
    public static final int recorder_menu_button_icon_mail_disabled = 0x7f020090;
    public static final int recorder_menu_button_icon_mms = 0x7f020091;
    public static final int recorder_menu_button_icon_mms_disabled = 0x7f020092;
    public static final int recorder_menu_button_icon_play = 0x7f020093;
    public static final int recorder_menu_button_icon_renren = 0x7f020094;
    public static final int recorder_menu_button_icon_ringtone = 0x7f020095;
    public static final int recorder_menu_button_icon_ringtone_disabled = 0x7f020096;
    public static final int recorder_menu_button_icon_youtube = 0x7f020097;
    public static final int recorder_menu_button_icon_youtube_disabled = 0x7f020098;
    public static final int recorder_menu_powered_by_facebook_2x = 0x7f020099;
    public static final int recorder_menu_powered_by_youtube_2x = 0x7f02009a;
    public static final int recorder_menu_progress_bar_2x = 0x7f02009b;
    public static final int recorder_menu_progress_bar_mask_2x = 0x7f02009c;
    public static final int recorder_menu_progress_bar_top_layer_2x = 0x7f02009d;
    public static final int recorder_menu_renren_2x = 0x7f02009e;
    /**
     * The red_button trio 0x9f to 0xa1 mirrors the green_button trio 0x41 to 0x43. Only the names
     * pair them; their IDs are not offset by any fixed rule.
     */
    public static final int red_button = 0x7f02009f;
    public static final int red_button_out = 0x7f0200a0;
    public static final int red_button_over = 0x7f0200a1;
    public static final int refresh = 0x7f0200a2;
    public static final int report_button2x = 0x7f0200a3;
    public static final int rightarrow = 0x7f0200a4;
    public static final int send = 0x7f0200a5;
    public static final int settings_arrow = 0x7f0200a6;
    public static final int settingsbtn = 0x7f0200a7;
    /**
     * The nine switch_ entries occupy 0xa8 to 0xb0, all with the same _holo_dark suffix. They are
     * ordered by the word before that suffix, so bg_disabled, bg_focused and bg come before inner,
     * then the thumb_ group, then track.
     */
    public static final int switch_bg_disabled_holo_dark = 0x7f0200a8;
    public static final int switch_bg_focused_holo_dark = 0x7f0200a9;
    public static final int switch_bg_holo_dark = 0x7f0200aa;
    public static final int switch_inner_holo_dark = 0x7f0200ab;
    public static final int switch_thumb_activated_holo_dark = 0x7f0200ac;
    public static final int switch_thumb_disabled_holo_dark = 0x7f0200ad;
    public static final int switch_thumb_holo_dark = 0x7f0200ae;
    public static final int switch_thumb_pressed_holo_dark = 0x7f0200af;
    public static final int switch_track_holo_dark = 0x7f0200b0;
    /**
     * thumb2x (0xb1) precedes thumbs_down_button2x (0xb2) and thumbs_up_button2x (0xb3) because
     * '2' sorts below 's'.
     */
    public static final int thumb2x = 0x7f0200b1;
    public static final int thumbs_down_button2x = 0x7f0200b2;
    public static final int thumbs_up_button2x = 0x7f0200b3;
    public static final int twitterbtn = 0x7f0200b4;
    public static final int unleftarrow = 0x7f0200b5;
    public static final int unlock = 0x7f0200b6;
    public static final int unrightarrow = 0x7f0200b7;
    public static final int update_notification_arrow = 0x7f0200b8;
    public static final int update_notification_bg = 0x7f0200b9;
    public static final int update_notification_button = 0x7f0200ba;
    /**
     * Each video_gallery_button position has a plain entry followed at the next ID by its _pressed
     * entry. Example: bottom is 0xbb and bottom_pressed is 0xbc; the same holds for middle and
     * top.
     */
    public static final int video_gallery_button_bottom = 0x7f0200bb;
    public static final int video_gallery_button_bottom_pressed = 0x7f0200bc;
    public static final int video_gallery_button_middle = 0x7f0200bd;
    public static final int video_gallery_button_middle_pressed = 0x7f0200be;
    public static final int video_gallery_button_top = 0x7f0200bf;
    public static final int video_gallery_button_top_pressed = 0x7f0200c0;
    public static final int video_gallery_header_2x = 0x7f0200c1;
    /**
     * The wardrobe_ block is the largest run here, 36 entries from 0xc2 to 0xf5. Its nested
     * wardrobe_buy_gc_ entries span 0xc9 through 0xd8.
     */
    public static final int wardrobe_back_arrow = 0x7f0200c2;
    public static final int wardrobe_button = 0x7f0200c3;
    public static final int wardrobe_button_buy = 0x7f0200c4;
    public static final int wardrobe_button_gc_buy_number_bg = 0x7f0200c5;
    public static final int wardrobe_buy_bg = 0x7f0200c6;
    public static final int wardrobe_buy_btn = 0x7f0200c7;
    public static final int wardrobe_buy_btn_tap = 0x7f0200c8;
    public static final int wardrobe_buy_gc_bag_icon = 0x7f0200c9;
    public static final int wardrobe_buy_gc_chest_icon = 0x7f0200ca;
    public static final int wardrobe_buy_gc_fb_like_icon = 0x7f0200cb;
    public static final int wardrobe_buy_gc_item_background = 0x7f0200cc;
    public static final int wardrobe_buy_gc_item_background_tap = 0x7f0200cd;
    public static final int wardrobe_buy_gc_item_bg = 0x7f0200ce;
    public static final int wardrobe_buy_gc_mailing_icon = 0x7f0200cf;
    public static final int wardrobe_buy_gc_offer_icon = 0x7f0200d0;
    public static final int wardrobe_buy_gc_offer_wall = 0x7f0200d1;
    public static final int wardrobe_buy_gc_pouch_icon = 0x7f0200d2;
    public static final int wardrobe_buy_gc_price_flag = 0x7f0200d3;
    public static final int wardrobe_buy_gc_push_icon = 0x7f0200d4;
    public static final int wardrobe_buy_gc_stack_icon = 0x7f0200d5;
    public static final int wardrobe_buy_gc_status_bg = 0x7f0200d6;
    public static final int wardrobe_buy_gc_vault_icon = 0x7f0200d7;
    public static final int wardrobe_buy_gc_video_ad_icon = 0x7f0200d8;
    public static final int wardrobe_category_arrow = 0x7f0200d9;
    public static final int wardrobe_category_bg = 0x7f0200da;
    public static final int wardrobe_category_bg_tap = 0x7f0200db;
    public static final int wardrobe_close_wardrobe = 0x7f0200dc;
    public static final int wardrobe_coin_list = 0x7f0200dd;
    public static final int wardrobe_coin_status = 0x7f0200de;
    public static final int wardrobe_hanger = 0x7f0200df;
    public static final int wardrobe_header_button_get_more = 0x7f0200e0;
    public static final int wardrobe_header_button_get_more_enabled = 0x7f0200e1;
    public static final int wardrobe_header_button_get_more_pressed = 0x7f0200e2;
    public static final int wardrobe_header_status_left = 0x7f0200e3;
    public static final int wardrobe_item_bg = 0x7f0200e4;
    public static final int wardrobe_item_button_buy = 0x7f0200e5;
    public static final int wardrobe_item_buy_btn = 0x7f0200e6;
    public static final int wardrobe_item_buy_btn_tap = 0x7f0200e7;
    public static final int wardrobe_item_default_icon = 0x7f0200e8;
    public static final int wardrobe_item_off = 0x7f0200e9;
    public static final int wardrobe_item_on = 0x7f0200ea;
    public static final int wardrobe_items_splitter = 0x7f0200eb;
    public static final int wardrobe_next_arrow = 0x7f0200ec;
    public static final int wardrobe_prev_arrow = 0x7f0200ed;
    public static final int wardrobe_preview_default_bg = 0x7f0200ee;
    public static final int wardrobe_recycle = 0x7f0200ef;
    public static final int wardrobe_reward_coins = 0x7f0200f0;
    public static final int wardrobe_select_off = 0x7f0200f1;
    public static final int wardrobe_select_on = 0x7f0200f2;
    public static final int wardrobe_share = 0x7f0200f3;
    public static final int wardrobe_tap_bar = 0x7f0200f4;
    public static final int wardrobe_top_bar = 0x7f0200f5;
    /**
     * The last entry: 0xf6 is index 246, and with index 0 at the top that accounts for all 247
     * constants. If this table is regenerated with more names, this value grows. Anything that
     * assumes 0x7f0200f6 is the highest drawable ID would then be wrong.
     */
    public static final int youtube = 0x7f0200f6;
}
