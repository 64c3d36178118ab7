package com.telvivio.aoeququ;

public final class R {
    public static final class attr {

        public static final int abstractWheelViewStyle = 0x7f010017;

        public static final int cover = 0x7f010000;
        public static final int cornerSize = 0x7f010002;
        public static final int shape = 0x7f010001;

        public static final int item_bottom_margin = 0x7f010006;
        public static final int item_left_margin = 0x7f010003;
        public static final int item_right_margin = 0x7f010005;
        public static final int item_top_margin = 0x7f010004;

        public static final int fixedProportion = 0x7f010008;
        public static final int heightBased = 0x7f010009;

        public static final int emojiconSize = 0x7f010018;
        public static final int emojiconTextLength = 0x7f01001a;
        public static final int emojiconTextStart = 0x7f010019;
        public static final int emojiconUseSystemDefault = 0x7f01001b;

        public static final int maskedColor = 0x7f01000a;
        public static final int needColorMask = 0x7f01000b;

        public static final int isAllVisible = 0x7f01000d;
        public static final int isCyclic = 0x7f010014;
        public static final int itemOffsetPercent = 0x7f01000e;
        public static final int itemsDimmedAlpha = 0x7f010013;
        public static final int itemsPadding = 0x7f01000f;
        public static final int selectionDivider = 0x7f010012;
        public static final int selectionDividerActiveAlpha = 0x7f010011;
        public static final int selectionDividerDimmedAlpha = 0x7f010010;
        public static final int selectionDividerHeight = 0x7f010015;
        public static final int selectionDividerWidth = 0x7f010016;
        public static final int visibleItems = 0x7f01000c;

        public static final int ptrAdapterViewBackground = 0x7f01002c;
        public static final int ptrAnimationStyle = 0x7f010028;
        public static final int ptrDrawable = 0x7f010022;
        public static final int ptrDrawableBottom = 0x7f01002e;
        public static final int ptrDrawableEnd = 0x7f010024;
        public static final int ptrDrawableStart = 0x7f010023;
        public static final int ptrDrawableTop = 0x7f01002d;
        public static final int ptrHeaderBackground = 0x7f01001d;
        public static final int ptrHeaderSubTextColor = 0x7f01001f;
        public static final int ptrHeaderTextAppearance = 0x7f010026;
        public static final int ptrHeaderTextColor = 0x7f01001e;
        public static final int ptrListViewExtrasEnabled = 0x7f01002a;
        public static final int ptrMode = 0x7f010020;
        public static final int ptrOverScroll = 0x7f010025;
        public static final int ptrRefreshableViewBackground = 0x7f01001c;
        public static final int ptrRotateDrawableWhilePulling = 0x7f01002b;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010029;
        public static final int ptrShowIndicator = 0x7f010021;
        public static final int ptrSubHeaderTextAppearance = 0x7f010027;

        public static final int row_count_limited = 0x7f010007;
    }

    public static final class anim {

        public static final int activity_alpha_action_in = 0x7f040000;

        public static final int in_alpha = 0x7f040001;

        public static final int out_alpha = 0x7f040002;

        public static final int pb_default = 0x7f040003;

        public static final int push_bottom_in = 0x7f040004;

        public static final int push_buttom_out = 0x7f040005;

        public static final int slide_in_from_bottom = 0x7f040006;

        public static final int slide_in_from_top = 0x7f040007;

        public static final int slide_out_to_bottom = 0x7f040008;

        public static final int slide_out_to_top = 0x7f040009;

        public static final int tip = 0x7f04000a;

        public static final int translate_down = 0x7f04000b;

        public static final int translate_down_current = 0x7f04000c;

        public static final int translate_up = 0x7f04000d;

        public static final int translate_up_current = 0x7f04000e;

        public static final int tt_album_enter = 0x7f04000f;

        public static final int tt_album_exit = 0x7f040010;

        public static final int tt_gift_recieve = 0x7f040011;

        public static final int tt_stay = 0x7f040012;

        public static final int tt_voice_play_mine = 0x7f040013;

        public static final int tt_voice_play_other = 0x7f040014;

        public static final int umeng_fb_audio_play_anim = 0x7f040015;

        public static final int umeng_socialize_fade_in = 0x7f040016;

        public static final int umeng_socialize_fade_out = 0x7f040017;

        public static final int umeng_socialize_shareboard_animation_in = 0x7f040018;

        public static final int umeng_socialize_shareboard_animation_out = 0x7f040019;

        public static final int umeng_socialize_slide_in_from_bottom = 0x7f04001a;

        public static final int umeng_socialize_slide_out_from_bottom = 0x7f04001b;

        public static final int zoom_enter = 0x7f04001c;

        public static final int zoom_exit = 0x7f04001d;
    }

    public static final class array {

        public static final int chat_audio_type = 0x7f080000;

        public static final int country_codes = 0x7f080001;

        public static final int data = 0x7f080003;

        public static final int default_emo_phrase = 0x7f080004;

        public static final int reportfeed_items = 0x7f080002;

        public static final int umeng_fb_contact_key_array = 0x7f080006;

        public static final int umeng_fb_contact_type_array = 0x7f080005;
    }

    public static final class color {

        public static final int actionbutton_divider_color = 0x7f09004e;

        public static final int album_list_item_count_color = 0x7f09000c;

        public static final int avatar_border = 0x7f09005b;

        public static final int background_dark = 0x7f09003d;

        public static final int background_normal = 0x7f090038;

        public static final int background_normal_press = 0x7f090039;

        public static final int background_normal_selected = 0x7f09003a;

        public static final int background_undercard = 0x7f09003b;

        public static final int background_undercard_press = 0x7f09003c;

        public static final int backgroupcolor = 0x7f0900aa;

        public static final int bg_group_waiting = 0x7f090098;

        public static final int bg_groupower = 0x7f090099;

        public static final int bg_headerbar_spinner_normal = 0x7f090093;

        public static final int bg_headerbar_spinner_press = 0x7f090095;

        public static final int bg_headerbar_spinner_selected = 0x7f090094;

        public static final int bg_message_audiorecord = 0x7f090034;

        public static final int bg_normal_color = 0x7f090096;

        public static final int bg_photo_bellow_tip = 0x7f090097;

        public static final int bg_red = 0x7f090080;

        public static final int bg_red_process = 0x7f090081;

        public static final int bg_sitespan = 0x7f090043;

        public static final int bg_sitespan_press = 0x7f090044;

        public static final int bg_sitetype_normal = 0x7f09009b;

        public static final int bg_sitetype_selected = 0x7f09009c;

        public static final int bg_tips_normal = 0x7f09009d;

        public static final int bg_tips_press = 0x7f09009e;

        public static final int black = 0x7f090023;

        public static final int black_c4 = 0x7f0900b6;

        public static final int blue = 0x7f09003e;

        public static final int blue_fill_person_info_bg = 0x7f0900ce;

        public static final int btn_triangle_normal = 0x7f09008f;

        public static final int btn_triangle_pressed = 0x7f090090;

        public static final int chat_tab_stroke = 0x7f090062;

        public static final int checkbox_background = 0x7f0900e5;

        public static final int contact_category_text_color = 0x7f09001d;

        public static final int contact_category_title_bk = 0x7f09001b;

        public static final int contact_default_bk = 0x7f09001a;

        public static final int contact_indicator_color = 0x7f09009f;

        public static final int contact_list_item_bk = 0x7f09001c;

        public static final int contact_name_color = 0x7f090017;

        public static final int contact_side_word_color = 0x7f09001e;

        public static final int contact_time = 0x7f0900ab;

        public static final int dark_gray = 0x7f090028;

        public static final int dark_red = 0x7f090025;

        public static final int default_bk = 0x7f09000e;

        public static final int default_blue_color = 0x7f090014;

        public static final int default_fragment_bk_color = 0x7f090015;

        public static final int default_key_color = 0x7f090018;

        public static final int default_light_black_color = 0x7f090004;

        public static final int default_light_grey_color = 0x7f090013;

        public static final int default_line_color = 0x7f090019;

        public static final int default_value_color = 0x7f090016;

        public static final int devideline = 0x7f09003f;

        public static final int devideline_listview = 0x7f090040;

        public static final int devideline_undercard = 0x7f090041;

        public static final int dialog_backgroud_full = 0x7f090033;

        public static final int dialog_divider = 0x7f090031;

        public static final int dialog_listitem_press = 0x7f090032;

        public static final int download_progressbar_bg = 0x7f09008c;

        public static final int dropbar_backgroud_color = 0x7f090051;

        public static final int dropbar_text_color = 0x7f090052;

        public static final int emo_bk_color = 0x7f090003;

        public static final int feed_back = 0x7f0900a4;

        public static final int find_user_hint = 0x7f0900ac;

        public static final int font_attribute = 0x7f090045;

        public static final int font_empty = 0x7f090049;

        public static final int font_highlight = 0x7f090048;

        public static final int font_undercard = 0x7f090047;

        public static final int font_value = 0x7f090046;

        public static final int friend_search_bar_belowline = 0x7f090092;

        public static final int friend_search_bar_bg = 0x7f090091;

        public static final int friend_tab_bg = 0x7f090075;

        public static final int friend_tab_end_line = 0x7f090076;

        public static final int gender_famal = 0x7f090074;

        public static final int gender_male = 0x7f090073;

        public static final int gray = 0x7f09002c;

        public static final int gray_c5 = 0x7f0900b7;

        public static final int gray_c6 = 0x7f0900b8;

        public static final int gray_c7 = 0x7f0900b9;

        public static final int green = 0x7f090029;

        public static final int green_btn_off_end_gradient = 0x7f090061;

        public static final int green_btn_off_start_gradient = 0x7f090060;

        public static final int green_c1 = 0x7f0900b2;

        public static final int green_c3 = 0x7f0900b3;

        public static final int grey_btn_off_end_gradient = 0x7f09005d;

        public static final int grey_btn_off_start_gradient = 0x7f09005c;

        public static final int grey_btn_on_end_gradient = 0x7f09005f;

        public static final int grey_btn_on_start_gradient = 0x7f09005e;

        public static final int ground_comment_selector = 0x7f0900d0;

        public static final int group_manager_group_title = 0x7f09001f;

        public static final int group_manager_user_title = 0x7f090020;

        public static final int group_member_count = 0x7f09009a;

        public static final int half_transparent_dark = 0x7f09000f;

        public static final int half_transparent_light = 0x7f090010;

        public static final int header_btn_backgroud_press_color = 0x7f09004d;

        public static final int header_btn_text_color_normal = 0x7f09004c;

        public static final int header_divider_color = 0x7f09004b;

        public static final int hi_message_bg_normal = 0x7f09008d;

        public static final int hi_message_bg_select = 0x7f09008e;

        public static final int horizontal_divider = 0x7f0900c2;

        public static final int horizontal_vertical = 0x7f0900c3;

        public static final int light_gray = 0x7f090026;

        public static final int light_notes_color = 0x7f090054;

        public static final int light_yellow = 0x7f090027;

        public static final int link_color = 0x7f09004a;

        public static final int list_divider_color = 0x7f09000b;

        public static final int list_item_sel_color = 0x7f090021;

        public static final int listview_color = 0x7f090000;

        public static final int login_edit = 0x7f0900a2;

        public static final int login_edit_hint = 0x7f0900b0;

        public static final int login_hint_color = 0x7f090012;

        public static final int login_text_view = 0x7f0900a1;

        public static final int maintab_text_normal = 0x7f09004f;

        public static final int maintab_text_selected_color = 0x7f090050;

        public static final int menu_backgroud = 0x7f090087;

        public static final int menu_border = 0x7f09008a;

        public static final int menu_item_dark = 0x7f090088;

        public static final int menu_text = 0x7f090089;

        public static final int message_backgroud = 0x7f090037;

        public static final int message_body_nottext_color = 0x7f090009;

        public static final int message_body_text_color = 0x7f090008;

        public static final int message_date = 0x7f090001;

        public static final int message_time_color = 0x7f09000a;

        public static final int messgae_uname_color = 0x7f090006;

        public static final int messgae_uname_dark_color = 0x7f090007;

        public static final int msg_editor_backgroud = 0x7f09006a;

        public static final int msg_emote_divider = 0x7f090070;

        public static final int msg_emotebar_backgroud = 0x7f09006d;

        public static final int msg_emotebar_item_press = 0x7f09006e;

        public static final int msg_emotebar_item_selected = 0x7f09006f;

        public static final int msg_photo_border = 0x7f09006b;

        public static final int msg_plus_item_press = 0x7f09006c;

        public static final int msg_short_line_normal = 0x7f090071;

        public static final int msg_short_line_selected = 0x7f090072;

        public static final int msg_status_failed = 0x7f090066;

        public static final int msg_status_new = 0x7f090067;

        public static final int msg_status_new_stroke = 0x7f090068;

        public static final int msg_status_new_text = 0x7f090069;

        public static final int msg_status_read = 0x7f090065;

        public static final int msg_status_sending = 0x7f090064;

        public static final int msg_status_sent = 0x7f090063;

        public static final int my_coin_head = 0x7f0900c8;

        public static final int notes_color = 0x7f090053;

        public static final int orange = 0x7f09002a;

        public static final int panel_bk_color = 0x7f090002;

        public static final int person_info_text = 0x7f0900ad;

        public static final int praise_blue = 0x7f0900cb;

        public static final int praise_content_bg = 0x7f0900cc;

        public static final int prize_unselect_text = 0x7f0900d1;

        public static final int profile_add_avater_normal = 0x7f09007b;

        public static final int profile_add_avater_pressed = 0x7f09007a;

        public static final int profile_add_avater_text_color = 0x7f09007c;

        public static final int profile_avater_bg = 0x7f09007f;

        public static final int profile_avater_cover_normal = 0x7f09007e;

        public static final int profile_avater_cover_selected = 0x7f09007d;

        public static final int profile_bottom_pressed = 0x7f090079;

        public static final int profile_bottom_text_color = 0x7f0900e6;

        public static final int profile_info_block_bg = 0x7f090078;

        public static final int profile_photo_bg = 0x7f090077;

        public static final int red = 0x7f090024;

        public static final int red_c2 = 0x7f0900b4;

        public static final int red_c3 = 0x7f0900b5;

        public static final int register_uncan_button = 0x7f0900ae;

        public static final int round_corner_filter_border = 0x7f090030;

        public static final int round_corner_filter_green = 0x7f09002f;

        public static final int round_normal = 0x7f09002d;

        public static final int round_selected = 0x7f09002e;

        public static final int sharecard_bg = 0x7f09008b;

        public static final int sign_day_signed = 0x7f0900ca;

        public static final int silver = 0x7f09002b;

        public static final int split = 0x7f0900b1;

        public static final int task_done_gray = 0x7f0900c1;

        public static final int text_about_version = 0x7f0900a3;

        public static final int text_blue = 0x7f0900a7;

        public static final int text_color = 0x7f090055;

        public static final int text_color_blue = 0x7f090056;

        public static final int text_color_line_normal = 0x7f09005a;

        public static final int text_color_line_press = 0x7f090059;

        public static final int text_feedback_hint = 0x7f0900a6;

        public static final int text_green = 0x7f0900a8;

        public static final int text_hint = 0x7f0900af;

        public static final int text_position = 0x7f0900a9;

        public static final int text_press_color = 0x7f090058;

        public static final int text_selected_color = 0x7f090057;

        public static final int text_textview = 0x7f0900a5;

        public static final int text_title = 0x7f0900a0;

        public static final int textcolor_disable = 0x7f090035;

        public static final int textview_link_color_recieve = 0x7f0900c5;

        public static final int textview_link_color_send = 0x7f0900c4;

        public static final int timestampline = 0x7f090042;

        public static final int translucent_background = 0x7f0900cf;

        public static final int transparent = 0x7f090011;

        public static final int transparent_background = 0x7f090086;

        public static final int tweet_item_content_background = 0x7f0900c7;

        public static final int tweet_operation_press = 0x7f0900c9;

        public static final int tweet_praise_name = 0x7f0900c6;

        public static final int txt_hint_color = 0x7f090005;

        public static final int umeng_fb_audo_dialog_bg = 0x7f0900d7;

        public static final int umeng_fb_gray = 0x7f0900d3;

        public static final int umeng_fb_lightblue = 0x7f0900d2;

        public static final int umeng_fb_line = 0x7f0900d4;

        public static final int umeng_fb_secondary_text_light = 0x7f0900d5;

        public static final int umeng_fb_white = 0x7f0900d6;

        public static final int umeng_socialize_color_group = 0x7f0900d9;

        public static final int umeng_socialize_comments_bg = 0x7f0900d8;

        public static final int umeng_socialize_divider = 0x7f0900dc;

        public static final int umeng_socialize_edit_bg = 0x7f0900e3;

        public static final int umeng_socialize_grid_divider_line = 0x7f0900e4;

        public static final int umeng_socialize_list_item_bgcolor = 0x7f0900db;

        public static final int umeng_socialize_list_item_textcolor = 0x7f0900da;

        public static final int umeng_socialize_text_friends_list = 0x7f0900df;

        public static final int umeng_socialize_text_share_content = 0x7f0900e0;

        public static final int umeng_socialize_text_time = 0x7f0900dd;

        public static final int umeng_socialize_text_title = 0x7f0900de;

        public static final int umeng_socialize_text_ucenter = 0x7f0900e2;

        public static final int umeng_socialize_ucenter_bg = 0x7f0900e1;

        public static final int user_portrait_bk = 0x7f09000d;

        public static final int weibo_bg_drive = 0x7f090085;

        public static final int weibo_bg_profile = 0x7f090084;

        public static final int weibo_bg_top = 0x7f090082;

        public static final int weibo_text_name = 0x7f090083;

        public static final int welcome_backgroud = 0x7f090036;

        public static final int white = 0x7f090022;

        public static final int white_c10 = 0x7f0900bc;

        public static final int white_c11 = 0x7f0900bd;

        public static final int white_c12 = 0x7f0900be;

        public static final int white_c8 = 0x7f0900ba;

        public static final int white_c9 = 0x7f0900bb;

        public static final int white_lab = 0x7f0900bf;

        public static final int white_press_bg = 0x7f0900cd;

        public static final int white_task_hidden = 0x7f0900c0;

    }
}
