package com.telvivio.aoeququ;


public final class R {

    public static final class id {

        public static final int user_proto = 2131361900;

        public static final int webview = 2131361793;

        public static final int vp_base_app = 2131361811;


        public static final int voice_btn=2131362042;

        public static final int viewPager = 2131362118;

        public static final int viewGroup = 2131362120;

        public static final int user_portrait=2131362556;

        public static final int userid=2131362320;

        public static final int umeng_socialize_title=2131362710;

        public static final int umeng_socialize_first_area_title=2131362763;

        public static final int umeng_socialize_second_area_title=2131362765;


        public static final int umeng_xp_ScrollView=2131362762;

        public static final int umeng_fb_send_layout=2131362722;

        public static final int umeng_fb_welcome_info=2131362742;

        public static final int umeng_fb_send_content=2131362729;

        public static final int umeng_fb_send_btn=2131362728;

        public static final int umeng_fb_swipe_container=2131362723;

        public static final int umeng_fb_spinnerTarget=2131362721;

        public static final int umeng_fb_resend=2131362740;

        public static final int umeng_socialize_title_bar_leftBt=2131362791;

        public static final int umeng_socialize_title_bar_middle_tab=2131362793;

        public static final int umeng_socialize_title_bar_rightBt_progress=2131362797;

        public static final int umeng_socialize_title_bar_middleTv=2131362792;

        public static final int umeng_socialize_title_bar_rightBt=2131362796;

        public static final int umeng_socialize_location_ic=2131362778;

        public static final int umeng_socialize_location_progressbar=2131362779;

        public static final int umeng_socialize_share_location=2131362777;

        public static final int umeng_socialize_share_at=2131362780;

        public static final int umeng_socialize_share_root=2131362773;

        public static final int umeng_socialize_share_titlebar=2131362774;

        public static final int umeng_socialize_share_bottom_area=2131362775;

        public static final int umeng_socialize_share_word_num=2131362785;

        public static final int umeng_socialize_share_edittext=2131362784;

        public static final int umeng_socialize_share_previewImg=2131362781;

        public static final int umeng_socialize_share_previewImg_progressbar=2131362783;

        public static final int umeng_socialize_share_previewImg_remove=2131362782;


        public static final int umeng_socialize_post_fetch_image=2131362786;

        public static final int umeng_socialize_title_middle_left=2131362794;

        public static final int umeng_socialize_title_middle_right=2131362795;

        public static final int umeng_socialize_switcher=2131362700;

        public static final int umeng_socialize_platforms_lv=2131362712;

        public static final int umeng_socialize_platforms_lv_second=2131362713;

        public static final int umeng_socialize_progress=2131362749;

        public static final int umeng_socialize_text_view=2131362706;

        public static final int umeng_socialize_avatar_imv=2131362705;

        public static final int umeng_socialize_share_info=2131362711;

        public static final int umeng_socialize_bind_cancel=2131362760;

        public static final int umeng_socialize_bind_douban=2131362758;

        public static final int umeng_socialize_bind_no_tip=2131362759;

        public static final int umeng_socialize_bind_qzone=2131362754;

        public static final int umeng_socialize_bind_renren=2131362757;

        public static final int umeng_socialize_bind_sina=2131362756;

        public static final int umeng_socialize_bind_tel=2131362755;

        public static final int umeng_socialize_alert_button=2131362753;

        public static final int umeng_socialize_alert_footer=2131362752;

        public static final int umeng_socialize_alert_body=2131362751;

        public static final int umeng_socialize_tipinfo=2131362750;

        public static final int umeng_socialize_full_alert_dialog_item_status=2131362709;

        public static final int umeng_socialize_full_alert_dialog_item_text=2131362708;

        public static final int umeng_socialize_full_alert_dialog_item_icon=2131362707;

        public static final int umeng_socialize_follow_check=2131362770;

        public static final int umeng_socialize_list_fds=2131362702;

        public static final int umeng_socialize_list_progress=2131362703;

        public static final int umeng_socialize_list_fds_root=2131362704;

        public static final int umeng_socialize_follow_layout=2131362776;

        public static final int umeng_socialize_titlebar=2131362768;

        public static final int umeng_socialize_full_alert_dialog_divider=2131362767;

        public static final int umeng_socialize_second_area=2131362766;

        public static final int umeng_socialize_first_area=2131362764;

        public static final int umeng_socialize_list_recently_fds_root=2131362701;

        public static final int webView=2131362771;

        public static final int umeng_socialize_follow=2131362769;

        public static final int umeng_fb_reply_list=2131362724;


        public static final int  umeng_fb_reply_item_view_tag=2131362725;

        public static final int  umeng_fb_reply_item_view_line=2131362726;

        public static final int  umeng_socialize_line_serach=2131362745;

        public static final int  umeng_socialize_shareboard_image=2131362787;

        public static final int  umeng_socialize_shareboard_pltform_name=2131362788;

        public static final int  umeng_socialize_spinner_img=2131362789;

        public static final int  umeng_socialize_spinner_txt=2131362790;
    }

    public static final class drawable
    {
        public final static int check=2130837533;

        public final static int bg_album_border=2130837504;

        public final static int bg_back_arrow_white_selector=2130837505;

        public final static int bg_common_toast=2130837506;

        public final static int bg_dark=2130837507;

        public final static int bg_dark_selector=2130837508;

        public final static int bg_dark_translucent=2130837509;

        public final static int bg_edittext=2130837510;

        public final static int bg_grey_dark=2130837511;

        public final static int bg_popwindow=2130837512;

        public final static int bg_title=2130837513;

        public final static int bg_title_normal=2130837514;

        public final static int bg_title_pressed=2130837515;

        public final static int bg_topbar_shadow=2130837516;

        public final static int bg_unlogin_bar=2130837517;

        public final static int btn_back_selector=2130837518;

        public final static int btn_black_textcolor_selector=2130837519;

        public final static int btn_bottombar=2130837520;

        public final static int btn_bottombar_normal=2130837522;

        public final static int btn_bottombar_press=2130837523;

        public final static int btn_bottombar_disable=2130837521;

        public final static int btn_camera_selector=2130837524;

        public final static int btn_checkbox_selector=2130837525;

        public final static int btn_green_selector_rectangle=2130837526;

        public final static int btn_img=2130837527;

        public final static int btn_img_down=2130837528;

        public final static int btn_register=2130837529;

        public final static int btn_register_press=2130837530;

        public final static int btn_selector_save=2130837531;

        public final static int captcha_lib_image_layout_shape=2130837532;

        public final static int default_ptr_flip=2130837534;

        public final static int emoji_0023=2130837535;

        public final static int emoji_0030=2130837536;

        public final static int emoji_0031=2130837537;

        public final static int emoji_0032=2130837538;

        public final static int emoji_0033=2130837539;

        public final static int emoji_0034=2130837540;

        public final static int emoji_0035=2130837541;

        public final static int emoji_0036=2130837542;

        public final static int emoji_0037=2130837543;

        public final static int emoji_0038=2130837544;

        public final static int emoji_0039=2130837545;

        public final static int emoji_00a9=2130837546;

        public final static int emoji_00ae=2130837547;

        public final static int emoji_1f004=2130837548;

        public final static int emoji_1f0cf=2130837549;

        public final static int emoji_1f170=2130837550;

        public final static int emoji_1f171=2130837551;

        public final static int emoji_1f17e=2130837552;

        public final static int emoji_1f17f=2130837553;

        public final static int emoji_1f18e=2130837554;

        public final static int emoji_1f191=2130837555;

        public final static int emoji_1f192=2130837556;

        public final static int emoji_1f193=2130837557;

        public final static int emoji_1f194=2130837558;

        public final static int emoji_1f195=2130837559;

        public final static int emoji_1f196=2130837560;

        public final static int emoji_1f197=2130837561;

        public final static int emoji_1f198=2130837562;

        public final static int emoji_1f199=2130837563;

        public final static int emoji_1f19a=2130837564;

        public final static int emoji_1f1e8_1f1f3=2130837565;

        public final static int emoji_1f1e9_1f1ea=2130837566;

        public final static int emoji_1f1ea_1f1f8=2130837567;

        public final static int emoji_1f1eb_1f1f7=2130837568;

        public final static int emoji_1f1ec_1f1e7=2130837569;

        public final static int emoji_1f1ee_1f1f9=2130837570;

        public final static int emoji_1f1ef_1f1f5=2130837571;

        public final static int emoji_1f1f0_1f1f7=2130837572;

        public final static int emoji_1f1f7_1f1fa=2130837573;

        public final static int emoji_1f1fa_1f1f8=2130837574;

        public final static int emoji_1f201=2130837575;

        public final static int emoji_1f202=2130837576;

        public final static int emoji_1f21a=2130837577;

        public final static int emoji_1f22f=2130837578;

        public final static int emoji_1f232=2130837579;

        public final static int emoji_1f233=2130837580;

        public final static int emoji_1f234=2130837581;

        public final static int emoji_1f235=2130837582;

        public final static int emoji_1f236=2130837583;

        public final static int emoji_1f237=2130837584;

        public final static int emoji_1f238=2130837585;

        public final static int emoji_1f239=2130837586;

        public final static int emoji_1f23a=2130837587;

        public final static int emoji_1f250=2130837588;

        public final static int emoji_1f251=2130837589;

        public final static int emoji_1f300=2130837590;

        public final static int emoji_1f301=2130837591;

        public final static int emoji_1f302=2130837592;

        public final static int emoji_1f303=2130837593;

        public final static int emoji_1f304=2130837594;

        public final static int emoji_1f305=2130837595;

        public final static int emoji_1f306=2130837596;

        public final static int emoji_1f307=2130837597;

        public final static int emoji_1f308=2130837598;

        public final static int emoji_1f309=2130837599;

        public final static int emoji_1f30a=2130837600;

        public final static int emoji_1f30b=2130837601;

        public final static int emoji_1f30c=2130837602;

        public final static int emoji_1f30d=2130837603;

        public final static int emoji_1f30e=2130837604;

        public final static int emoji_1f30f=2130837605;

        public final static int emoji_1f310=2130837606;

        public final static int emoji_1f311=2130837607;

        public final static int emoji_1f312=2130837608;

        public final static int emoji_1f313=2130837609;

        public final static int emoji_1f314=2130837610;

        public final static int emoji_1f315=2130837611;

        public final static int emoji_1f316=2130837612;

        public final static int emoji_1f317=2130837613;

        public final static int emoji_1f318=2130837614;

        public final static int emoji_1f319=2130837615;

        public final static int emoji_1f31a=2130837616;

        public final static int emoji_1f31b=2130837617;

        public final static int emoji_1f31c=2130837618;

        public final static int emoji_1f31d=2130837619;

        public final static int emoji_1f31e=2130837620;

        public final static int emoji_1f31f=2130837621;

        public final static int emoji_1f330=2130837622;

        public final static int emoji_1f331=2130837623;

        public final static int emoji_1f332=2130837624;

        public final static int emoji_1f333=2130837625;

        public final static int emoji_1f334=2130837626;

        public final static int emoji_1f335=2130837627;

        public final static int emoji_1f337=2130837628;

        public final static int emoji_1f338=2130837629;

        public final static int emoji_1f339=2130837630;

        public final static int emoji_1f33a=2130837631;

        public final static int emoji_1f33b=2130837632;

        public final static int emoji_1f33c=2130837633;

        public final static int emoji_1f33d=2130837634;

        public final static int emoji_1f33e=2130837635;

        public final static int emoji_1f33f=2130837636;

        public final static int emoji_1f340=2130837637;

        public final static int emoji_1f341=2130837638;

        public final static int emoji_1f342=2130837639;

        public final static int emoji_1f343=2130837640;

        public final static int emoji_1f344=2130837641;

        public final static int emoji_1f345=2130837642;

        public final static int emoji_1f346=2130837643;

        public final static int emoji_1f347=2130837644;

        public final static int emoji_1f348=2130837645;

        public final static int emoji_1f349=2130837646;

        public final static int emoji_1f34a=2130837647;

        public final static int emoji_1f34b=2130837648;

        public final static int emoji_1f34c=2130837649;

        public final static int emoji_1f34d=2130837650;

        public final static int emoji_1f34e=2130837651;

        public final static int emoji_1f34f=2130837652;

        public final static int emoji_1f350=2130837653;

        public final static int emoji_1f351=2130837654;

        public final static int emoji_1f352=2130837655;

        public final static int emoji_1f353=2130837656;

        public final static int emoji_1f354=2130837657;

        public final static int emoji_1f355=2130837658;

        public final static int emoji_1f356=2130837659;

        public final static int emoji_1f357=2130837660;

        public final static int emoji_1f358=2130837661;

        public final static int emoji_1f359=2130837662;

        public final static int emoji_1f35a=2130837663;

        public final static int emoji_1f35b=2130837664;

        public final static int emoji_1f35c=2130837665;

        public final static int emoji_1f35d=2130837666;

        public final static int emoji_1f35e=2130837667;

        public final static int emoji_1f35f=2130837668;

        public final static int emoji_1f360=2130837669;

        public final static int emoji_1f361=2130837670;

        public final static int emoji_1f362=2130837671;

        public final static int emoji_1f363=2130837672;

        public final static int emoji_1f364=2130837673;

        public final static int emoji_1f365=2130837674;

        public final static int emoji_1f366=2130837675;

        public final static int emoji_1f367=2130837676;

        public final static int emoji_1f368=2130837677;

        public final static int emoji_1f369=2130837678;

        public final static int emoji_1f36a=2130837679;

        public final static int emoji_1f36b=2130837680;

        public final static int emoji_1f36c=2130837681;

        public final static int emoji_1f36d=2130837682;

        public final static int emoji_1f36e=2130837683;

        public final static int emoji_1f36f=2130837684;

        public final static int emoji_1f370=2130837685;

        public final static int emoji_1f371=2130837686;

        public final static int emoji_1f372=2130837687;

        public final static int emoji_1f373=2130837688;

        public final static int emoji_1f374=2130837689;

        public final static int emoji_1f375=2130837690;

        public final static int emoji_1f376=2130837691;

        public final static int emoji_1f377=2130837692;

        public final static int emoji_1f378=2130837693;

        public final static int emoji_1f379=2130837694;

        public final static int emoji_1f37a=2130837695;

        public final static int emoji_1f37b=2130837696;

        public final static int emoji_1f37c=2130837697;

        public final static int emoji_1f380=2130837698;

        public final static int emoji_1f381=2130837699;

        public final static int emoji_1f382=2130837700;

        public final static int emoji_1f383=2130837701;

        public final static int emoji_1f384=2130837702;

        public final static int emoji_1f385=2130837703;

        public final static int emoji_1f386=2130837704;

        public final static int emoji_1f387=2130837705;

        public final static int emoji_1f388=2130837706;

        public final static int emoji_1f389=2130837707;

        public final static int emoji_1f38a=2130837708;

        public final static int emoji_1f38b=2130837709;

        public final static int emoji_1f38c=2130837710;

        public final static int emoji_1f38d=2130837711;

        public final static int emoji_1f38e=2130837712;

        public final static int emoji_1f38f=2130837713;

        public final static int emoji_1f390=2130837714;

        public final static int emoji_1f391=2130837715;

        public final static int emoji_1f392=2130837716;

        public final static int emoji_1f393=2130837717;

        public final static int emoji_1f3a0=2130837718;

        public final static int emoji_1f3a1=2130837719;

        public final static int emoji_1f3a2=2130837720;

        public final static int emoji_1f3a3=2130837721;

        public final static int emoji_1f3a4=2130837722;

        public final static int emoji_1f3a5=2130837723;

        public final static int emoji_1f3a6=2130837724;

        public final static int emoji_1f3a7=2130837725;

        public final static int emoji_1f3a8=2130837726;

        public final static int emoji_1f3a9=2130837727;

        public final static int emoji_1f3aa=2130837728;

        public final static int emoji_1f3ab=2130837729;

        public final static int emoji_1f3ac=2130837730;

        public final static int emoji_1f3ad=2130837731;

        public final static int emoji_1f3ae=2130837732;

        public final static int emoji_1f3af=2130837733;

        public final static int emoji_1f3b0=2130837734;

        public final static int emoji_1f3b1=2130837735;

        public final static int emoji_1f3b2=2130837736;

        public final static int emoji_1f3b3=2130837737;

        public final static int emoji_1f3b4=2130837738;

        public final static int emoji_1f3b5=2130837739;

        public final static int emoji_1f3b6=2130837740;

        public final static int emoji_1f3b7=2130837741;

        public final static int emoji_1f3b8=2130837742;

        public final static int emoji_1f3b9=2130837743;

        public final static int emoji_1f3ba=2130837744;

        public final static int emoji_1f3bb=2130837745;

        public final static int emoji_1f3bc=2130837746;

        public final static int emoji_1f3bd=2130837747;

        public final static int emoji_1f3be=2130837748;

        public final static int emoji_1f3bf=2130837749;

        public final static int emoji_1f3c0=2130837750;

        public final static int emoji_1f3c1=2130837751;

        public final static int emoji_1f3c2=2130837752;

        public final static int emoji_1f3c3=2130837753;

        public final static int emoji_1f3c4=2130837754;

        public final static int emoji_1f3c6=2130837755;

        public final static int emoji_1f3c7=2130837756;

        public final static int emoji_1f3c8=2130837757;

        public final static int emoji_1f3c9=2130837758;

        public final static int emoji_1f3ca=2130837759;

        public final static int emoji_1f3e0=2130837760;

        public final static int emoji_1f3e1=2130837761;

        public final static int emoji_1f3e2=2130837762;

        public final static int emoji_1f3e3=2130837763;

        public final static int emoji_1f3e4=2130837764;

        public final static int emoji_1f3e5=2130837765;

        public final static int emoji_1f3e6=2130837766;

        public final static int emoji_1f3e7=2130837767;

        public final static int emoji_1f3e8=2130837768;

        public final static int emoji_1f3e9=2130837769;

        public final static int emoji_1f3ea=2130837770;

        public final static int emoji_1f3eb=2130837771;

        public final static int emoji_1f3ec=2130837772;

        public final static int emoji_1f3ed=2130837773;

        public final static int emoji_1f3ee=2130837774;

        public final static int emoji_1f3ef=2130837775;

        public final static int emoji_1f3f0=2130837776;

        public final static int emoji_1f400=2130837777;

        public final static int emoji_1f401=2130837778;

        public final static int emoji_1f402=2130837779;

        public final static int emoji_1f403=2130837780;

        public final static int emoji_1f404=2130837781;

        public final static int emoji_1f405=2130837782;

        public final static int emoji_1f406=2130837783;

        public final static int emoji_1f407=2130837784;

        public final static int emoji_1f408=2130837785;

        public final static int emoji_1f409=2130837786;

        public final static int emoji_1f40a=2130837787;

        public final static int emoji_1f40b=2130837788;

        public final static int emoji_1f40c=2130837789;

        public final static int emoji_1f40d=2130837790;

        public final static int emoji_1f40e=2130837791;

        public final static int emoji_1f40f=2130837792;

        public final static int emoji_1f410=2130837793;

        public final static int emoji_1f411=2130837794;

        public final static int emoji_1f412=2130837795;

        public final static int emoji_1f413=2130837796;

        public final static int emoji_1f414=2130837797;

        public final static int emoji_1f415=2130837798;

        public final static int emoji_1f416=2130837799;

        public final static int emoji_1f417=2130837800;

        public final static int emoji_1f418=2130837801;

        public final static int emoji_1f419=2130837802;

        public final static int emoji_1f41a=2130837803;

        public final static int emoji_1f41b=2130837804;

        public final static int emoji_1f41c=2130837805;

        public final static int emoji_1f41d=2130837806;

        public final static int emoji_1f41e=2130837807;

        public final static int emoji_1f41f=2130837808;

        public final static int emoji_1f420=2130837809;

        public final static int emoji_1f421=2130837810;

        public final static int emoji_1f422=2130837811;

        public final static int emoji_1f423=2130837812;

        public final static int emoji_1f424=2130837813;

        public final static int emoji_1f425=2130837814;

        public final static int emoji_1f426=2130837815;

        public final static int emoji_1f427=2130837816;

        public final static int emoji_1f428=2130837817;

        public final static int emoji_1f429=2130837818;

        public final static int emoji_1f42a=2130837819;

        public final static int emoji_1f42b=2130837820;

        public final static int emoji_1f42c=2130837821;

        public final static int emoji_1f42d=2130837822;
    }

}
