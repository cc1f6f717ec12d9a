/*
 * Names the layout resources by int identifier, for calls such as setContentView or
 * LayoutInflater.inflate. Values rise by one in declaration order, from ads at 0x7f030000 to
 * wardrobe_progress_bar at 0x7f030049. The names also appear in alphabetical order, so a field's
 * place in the list matches its offset from the first value. A new name needs a value that no
 * other field here already uses.
 */
package com.mopub.mobileads;

public final class R$layout {
	/**
	 * Hex literals here and decimal literals in R$id are only two ways of writing int constants;
	 * the base has no effect on the stored value or on lookups.
	 */
	public final static int ads=0x7f030000;
	public final static int button_grid=0x7f030001;
	public final static int button_info=0x7f030002;
	public final static int button_recording=0x7f030003;
	public final static int button_video_sharing=0x7f030004;
	public final static int button_wardrobe=0x7f030005;
	public final static int buy_mode_on=0x7f030006;
	public final static int buy_mode_on_content=0x7f030007;
	public final static int child_mode_off=0x7f030008;
	public final static int download_progress=0x7f030009;
	public final static int grid=0x7f03000a;
	public final static int grid_html=0x7f03000b;
	public final static int grid_item=0x7f03000c;
	public final static int info=0x7f03000d;
	public final static int info_item=0x7f03000e;
	public final static int info_new=0x7f03000f;
	public final static int info_recommend=0x7f030010;
	public final static int infocontent=0x7f030011;
	public final static int main=0x7f030012;
	public final static int main_content=0x7f030013;
	public final static int mraid_browser=0x7f030014;
	public final static int news=0x7f030015;
	public final static int news_html_fullscreen=0x7f030016;
	/**
	 * Two declarations share this line. newscontent is 0x7f030017 and nodpi_postcard_image is
	 * 0x7f030018, which keeps the step of one per entry.
	 */
	public final static int newscontent=0x7f030017;	public final static int nodpi_postcard_image=0x7f030018;
	public final static int notification=0x7f030019;
	public final static int o7_image_button=0x7f03001a;
	public final static int o7_new_image_button=0x7f03001b;
	public final static int o7_progress_bar=0x7f03001c;
	public final static int o7interstitial=0x7f03001d;
	public final static int offers=0x7f03001e;
	public final static int offers_item=0x7f03001f;
	public final static int play=0x7f030020;
	public final static int postcard=0x7f030021;
	public final static int postcard_image=0x7f030022;	
	public final static int premium=0x7f030023;
	public final static int promo=0x7f030024;
	public final static int recorder_menu=0x7f030025;
	public final static int recorder_menu_after_upload=0x7f030026;
	public final static int recorder_menu_facebook=0x7f030027;
	public final static int recorder_menu_progress=0x7f030028;
	public final static int recorder_menu_renren=0x7f030029;
	public final static int recorder_menu_ringtone=0x7f03002a;
	public final static int recorder_menu_sdcard=0x7f03002b;
	public final static int recorder_menu_youtube=0x7f03002c;	
	public final static int scene=0x7f03002d;
	public final static int sharing_icons=0x7f03002e;
	public final static int sharing_icons_item=0x7f03002f;
	public final static int sharing_list=0x7f030030;
	public final static int sharing_list_status=0x7f030031;
	public final static int soft_view_placeholder=0x7f030032;
	public final static int splash=0x7f030033;
	public final static int splash_view=0x7f030034;
	public final static int update_app=0x7f030035;
	public final static int video_loading_progress=0x7f030036;
	public final static int video_sharing_gallery=0x7f030037;
	public final static int video_sharing_gallery_object=0x7f030038;
	public final static int wardrobe=0x7f030039;
	public final static int wardrobe_buy_gc=0x7f03003a;
	public final static int wardrobe_buy_gc_item=0x7f03003b;
	public final static int wardrobe_categories=0x7f03003c;
	public final static int wardrobe_categorys_item=0x7f03003d;
	public final static int wardrobe_header=0x7f03003e;
	public final static int wardrobe_image_sharing=0x7f03003f;
	public final static int wardrobe_item_buttons_line=0x7f030040;
	public final static int wardrobe_item_items_buttons_line=0x7f030041;
	public final static int wardrobe_items=0x7f030042;
	public final static int wardrobe_items_item=0x7f030043;
	public final static int wardrobe_items_progress_bar=0x7f030044;
	public final static int wardrobe_offer_item=0x7f030045;
	public final static int wardrobe_offers=0x7f030046;
	public final static int wardrobe_preview=0x7f030047;
	public final static int wardrobe_preview_item=0x7f030048;
	/**
	 * wardrobe_progress_bar ends the run at 0x7f030049. Counting from 0x7f030000, that gives 0x49
	 * + 1 = 74 entries, which matches the names declared above, including the two on one line.
	 */
	public final static int wardrobe_progress_bar=0x7f030049;	
}
