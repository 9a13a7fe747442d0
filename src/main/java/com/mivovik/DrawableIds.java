/*
 * Maps each drawable name to a distinct int identifier through public static final constants, with
 * no methods and no mutable state. Every initializer is a literal, so each field is a constant
 * variable: code that reads it embeds the value when that code is compiled, and a changed value
 * reaches such code only after it is recompiled. Values rise by exactly one per field in
 * declaration order. Names follow character order, with digits before the underscore and the
 * underscore before letters, except for the final two fields.
 */
package com.mivovik;

/**
 * Final, so no subclass can add or shadow constants; callers read fields statically, for example
 * DrawableIds.play, which yields 2130837728.
 */
public final class DrawableIds {
  
  /**
   * Smallest value; each following field adds one, so a field's value is 2130837504 plus its
   * zero-based position, and white_point at position 295 gives 2130837799.
   */
  public static final int account=2130837504;
  public static final int account_info=2130837505;
  public static final int add_follow=2130837506;
  public static final int audio=2130837507;
  public static final int auth_follow_bg=2130837508;
  public static final int auth_follow_cb_chd=2130837509;
  public static final int auth_follow_cb_unc=2130837510;
  public static final int auth_title_back=2130837511;
  public static final int back=2130837512;
  public static final int back_img=2130837513;
  public static final int back_pressed=2130837514;
  public static final int back_selector=2130837515;
  public static final int bg_1=2130837516;
  public static final int bg_btn_01=2130837517;
  public static final int bg_btn_02=2130837518;
  public static final int bg_btn_selector=2130837519;
  public static final int bg_checkbox_menus=2130837520;
  /**
   * The off and on variants differ only in suffix and sit on adjacent values, 2130837521 then
   * 2130837522, because f sorts before n.
   */
  public static final int bg_find_playing_btn_off=2130837521;
  public static final int bg_find_playing_btn_on=2130837522;
  public static final int bg_me=2130837523;
  public static final int bg_me1=2130837524;
  public static final int bg_pop_item=2130837525;
  public static final int bg_pop_pressed=2130837526;
  public static final int bg_tile_bar_me=2130837527;
  public static final int bkg_switch=2130837528;
  /**
   * The unsuffixed name sorts first, so boke_download_n for n from 1 to 4 equals 2130837529 plus
   * n, and boke_download_4 is 2130837533.
   */
  public static final int boke_download=2130837529;
  public static final int boke_download_1=2130837530;
  public static final int boke_download_2=2130837531;
  public static final int boke_download_3=2130837532;
  public static final int boke_download_4=2130837533;
  /**
   * Letters sort after digits, so this name follows the numbered variants and takes 2130837534.
   */
  public static final int boke_download_drak=2130837534;
  public static final int boke_favorite=2130837535;
  public static final int boke_favorite_off=2130837536;
  public static final int boke_list_item_bg=2130837537;
  public static final int boke_pause=2130837538;
  public static final int boke_play=2130837539;
  public static final int boke_play_bg=2130837540;
  public static final int boke_play_list_bg=2130837541;
  public static final int boke_special_bg=2130837542;
  public static final int boke_special_play=2130837543;
  public static final int boke_volumn=2130837544;
  /**
   * The btn1_ names come before the btn_ names because the digit 1 sorts before the underscore.
   */
  public static final int btn1_normal=2130837545;
  public static final int btn1_press=2130837546;
  public static final int btn1_selector=2130837547;
  public static final int btn_back_nor=2130837548;
  public static final int btn_back_pre=2130837549;
  public static final int btn_cancel_back=2130837550;
  public static final int btn_home=2130837551;
  public static final int btn_home_down=2130837552;
  public static final int btn_selector=2130837553;
  public static final int btn_slip=2130837554;
  public static final int button_bg=2130837555;
  public static final int cancel_btn=2130837556;
  public static final int cancel_follow=2130837557;
  public static final int cb_checked=2130837558;
  public static final int cb_uncheck=2130837559;
  public static final int channelinfos_bg=2130837560;
  public static final int confirm_btn=2130837561;
  /**
   * The unsuffixed name takes 2130837562 first, so cricle_n for n from 1 to 9 is 2130837562 plus
   * n.
   */
  public static final int cricle=2130837562;
  public static final int cricle_1=2130837563;
  public static final int cricle_2=2130837564;
  public static final int cricle_3=2130837565;
  public static final int cricle_4=2130837566;
  public static final int cricle_5=2130837567;
  public static final int cricle_6=2130837568;
  public static final int cricle_7=2130837569;
  public static final int cricle_8=2130837570;
  public static final int cricle_9=2130837571;
  /**
   * Numeric suffixes sort as text, not as numbers, so default_10 lands directly after default_1;
   * default_n for n from 2 to 9 equals 2130837572 plus n, so default_5 is 2130837577.
   */
  public static final int default_1=2130837572;
  /**
   * Takes 2130837573, so adding an index to default_1 does not give default_n: 2130837572 plus 1
   * is default_10, not default_2.
   */
  public static final int default_10=2130837573;
  public static final int default_2=2130837574;
  public static final int default_3=2130837575;
  public static final int default_4=2130837576;
  public static final int default_5=2130837577;
  public static final int default_6=2130837578;
  public static final int default_7=2130837579;
  public static final int default_8=2130837580;
  public static final int default_9=2130837581;
  /**
   * A letter after the underscore sorts after every digit, so this name follows default_9 and
   * takes 2130837582.
   */
  public static final int default_channel_logo=2130837582;
  public static final int default_user_head=2130837583;
  public static final int delete=2130837584;
  public static final int download_back=2130837585;
  public static final int download_boke_anim=2130837586;
  public static final int download_boke_pause=2130837587;
  public static final int download_boke_play=2130837588;
  public static final int download_listview_item_bg=2130837589;
  public static final int download_share=2130837590;
  public static final int duration_image=2130837591;
  public static final int edit_bg=2130837592;
  public static final int edittext_back=2130837593;
  public static final int edittext_bg=2130837594;
  public static final int email=2130837595;
  public static final int exit=2130837596;
  public static final int favorite=2130837597;
  public static final int favorite_on=2130837598;
  public static final int feedback=2130837599;
  public static final int fm_list_item_bg=2130837600;
  public static final int gray_point=2130837601;
  public static final int head=2130837602;
  public static final int head_logo_bg=2130837603;
  public static final int high_light=2130837604;
  public static final int history=2130837605;
  public static final int home_btn_bg=2130837606;
  public static final int home_btn_bg_d=2130837607;
  public static final int home_btn_bg_n=2130837608;
  public static final int home_btn_bg_s=2130837609;
  public static final int home_icon_selector=2130837610;
  public static final int ic_launcher=2130837611;
  /**
   * icon_n_n for n from 1 to 5 equals 2130837611 plus n; ic_launcher holds 2130837611 just before,
   * because the underscore sorts ahead of o.
   */
  public static final int icon_1_n=2130837612;
  public static final int icon_2_n=2130837613;
  public static final int icon_3_n=2130837614;
  public static final int icon_4_n=2130837615;
  public static final int icon_5_n=2130837616;
  public static final int img_cancel=2130837617;
  public static final int input_box=2130837618;
  public static final int item_edit_bg=2130837619;
  public static final int lg_background=2130837620;
  public static final int lg_barnew_01=2130837621;
  /**
   * Each of the four lg_ and lgout_ button groups has _01, _02 and _selector entries in that
   * order, so a group's selector id is its _01 id plus two, for example 2130837622 plus 2 gives
   * 2130837624.
   */
  public static final int lg_qq_btn_01=2130837622;
  public static final int lg_qq_btn_02=2130837623;
  public static final int lg_qq_btn_selector=2130837624;
  public static final int lg_sina_btn_01=2130837625;
  public static final int lg_sina_btn_02=2130837626;
  public static final int lg_sina_btn_selector=2130837627;
  public static final int lgout_qq_btn_01=2130837628;
  public static final int lgout_qq_btn_02=2130837629;
  public static final int lgout_qq_btn_selector=2130837630;
  public static final int lgout_sina_btn_01=2130837631;
  public static final int lgout_sina_btn_02=2130837632;
  public static final int lgout_sina_btn_selector=2130837633;
  /**
   * Suffixes first, last, middle and single sort alphabetically, so list_item_selector at
   * 2130837637 sits between middle and single.
   */
  public static final int list_item_first_normal=2130837634;
  public static final int list_item_last_normal=2130837635;
  public static final int list_item_middle_normal=2130837636;
  public static final int list_item_selector=2130837637;
  public static final int list_item_single_normal=2130837638;
  public static final int listview_item_bg=2130837639;
  public static final int location_bg=2130837640;
  public static final int log_back=2130837641;
  /**
   * The twenty-one logo_ entries run without a gap from 2130837642 to 2130837662 because their
   * shared prefix keeps them together under sorting.
   */
  public static final int logo_douban=2130837642;
  public static final int logo_email=2130837643;
  public static final int logo_evernote=2130837644;
  public static final int logo_facebook=2130837645;
  public static final int logo_foursquare=2130837646;
  public static final int logo_googleplus=2130837647;
  public static final int logo_kaixin=2130837648;
  public static final int logo_linkedin=2130837649;
  public static final int logo_neteasemicroblog=2130837650;
  public static final int logo_qq=2130837651;
  public static final int logo_qzone=2130837652;
  public static final int logo_renren=2130837653;
  public static final int logo_shortmessage=2130837654;
  public static final int logo_sinaweibo=2130837655;
  public static final int logo_sohumicroblog=2130837656;
  public static final int logo_sohusuishenkan=2130837657;
  public static final int logo_tencentweibo=2130837658;
  public static final int logo_twitter=2130837659;
  public static final int logo_wechat=2130837660;
  public static final int logo_wechatmoments=2130837661;
  public static final int logo_youdao=2130837662;
  public static final int loop=2130837663;
  /**
   * Character order would put main_tab_group between main_navigation_personal and
   * maintab_toolbar_bg, but it is declared at the end instead.
   */
  public static final int main_navigation_background=2130837664;
  public static final int main_navigation_car=2130837665;
  public static final int main_navigation_catagory=2130837666;
  public static final int main_navigation_home=2130837667;
  public static final int main_navigation_more=2130837668;
  public static final int main_navigation_personal=2130837669;
  public static final int maintab_toolbar_bg=2130837670;
  public static final int mediacontroller_bg=2130837671;
  /**
   * pause01 and pause02 precede pause_button because digits sort before the underscore, and the
   * play and seekbar groups follow the same pattern.
   */
  public static final int mediacontroller_pause01=2130837672;
  public static final int mediacontroller_pause02=2130837673;
  public static final int mediacontroller_pause_button=2130837674;
  public static final int mediacontroller_play01=2130837675;
  public static final int mediacontroller_play02=2130837676;
  public static final int mediacontroller_play_button=2130837677;
  public static final int mediacontroller_seekbar=2130837678;
  public static final int mediacontroller_seekbar01=2130837679;
  public static final int mediacontroller_seekbar02=2130837680;
  public static final int mediacontroller_seekbar_thumb=2130837681;
  public static final int message=2130837682;
  public static final int mini_avatar=2130837683;
  public static final int mm_chat_listitem_normal=2130837684;
  public static final int mm_chat_listitem_pressed=2130837685;
  public static final int mms=2130837686;
  public static final int more=2130837687;
  public static final int my_down=2130837688;
  public static final int next_btn_selector_finding=2130837689;
  public static final int operation_delete=2130837690;
  public static final int operation_download=2130837691;
  public static final int operation_menu_bg=2130837692;
  public static final int operation_pause=2130837693;
  public static final int operation_share=2130837694;
  /**
   * As with default_, text order puts p10 to p15 between p1 and p2: p(10+k) is 2130837696 plus k,
   * and p_n for n from 2 to 9 is 2130837700 plus n, so p2 is 2130837702.
   */
  public static final int p1=2130837695;
  public static final int p10=2130837696;
  public static final int p11=2130837697;
  public static final int p12=2130837698;
  public static final int p13=2130837699;
  public static final int p14=2130837700;
  public static final int p15=2130837701;
  public static final int p2=2130837702;
  public static final int p3=2130837703;
  public static final int p4=2130837704;
  public static final int p5=2130837705;
  public static final int p6=2130837706;
  public static final int p7=2130837707;
  public static final int p8=2130837708;
  public static final int p9=2130837709;
  public static final int password=2130837710;
  public static final int password_again=2130837711;
  public static final int pause=2130837712;
  public static final int person_bg=2130837713;
  public static final int person_download=2130837714;
  public static final int person_list_bg=2130837715;
  public static final int person_list_item_bg=2130837716;
  public static final int person_list_item_bg_1=2130837717;
  public static final int person_list_lock=2130837718;
  public static final int person_list_unlock=2130837719;
  public static final int person_lock=2130837720;
  public static final int person_operation=2130837721;
  public static final int person_share=2130837722;
  /**
   * The personal_ names come after every person_ name because the underscore sorts before a.
   */
  public static final int personal_follow=2130837723;
  public static final int personal_info=2130837724;
  public static final int phone_number=2130837725;
  public static final int pic=2130837726;
  public static final int pin=2130837727;
  public static final int play=2130837728;
  public static final int play_anim=2130837729;
  public static final int play_bg=2130837730;
  public static final int play_bg1=2130837731;
  public static final int play_next=2130837732;
  public static final int play_prev=2130837733;
  public static final int pointer=2130837734;
  public static final int popmenu_bg=2130837735;
  public static final int praise_image=2130837736;
  public static final int preview_head_logo=2130837737;
  public static final int push=2130837738;
  public static final int qq=2130837739;
  public static final int qq_head=2130837740;
  /**
   * record1 at 2130837742 comes before record_bg because the digit sorts before the underscore.
   */
  public static final int record=2130837741;
  public static final int record1=2130837742;
  public static final int record_bg=2130837743;
  public static final int record_button_bg=2130837744;
  public static final int record_button_bg2=2130837745;
  public static final int record_circle_bg=2130837746;
  public static final int record_image=2130837747;
  public static final int record_listview_item_bg=2130837748;
  public static final int record_reset=2130837749;
  /**
   * record_upload_n for n from 1 to 4 is 2130837750 plus n, and record_upload_off follows at
   * 2130837755.
   */
  public static final int record_upload=2130837750;
  public static final int record_upload_1=2130837751;
  public static final int record_upload_2=2130837752;
  public static final int record_upload_3=2130837753;
  public static final int record_upload_4=2130837754;
  public static final int record_upload_off=2130837755;
  public static final int register_username=2130837756;
  public static final int search=2130837757;
  public static final int search_btn_background=2130837758;
  public static final int search_frame=2130837759;
  public static final int search_top_background=2130837760;
  public static final int selected_bg=2130837761;
  /**
   * share, share1 and share2 take 2130837762 to 2130837764, ahead of the share_ names, because
   * digits sort before the underscore.
   */
  public static final int share=2130837762;
  public static final int share1=2130837763;
  public static final int share2=2130837764;
  public static final int share_tb_back=2130837765;
  public static final int share_vp_back=2130837766;
  public static final int sidebar_titlt_back=2130837767;
  public static final int single=2130837768;
  public static final int slide_bar_down=2130837769;
  public static final int slide_bar_up=2130837770;
  public static final int sliding_menu_right_shadow=2130837771;
  /**
   * The four ssdk_ entries run from 2130837772 to 2130837775 and stay together through their
   * shared prefix.
   */
  public static final int ssdk_auth_title_back=2130837772;
  public static final int ssdk_back_arr=2130837773;
  public static final int ssdk_logo=2130837774;
  public static final int ssdk_title_div=2130837775;
  public static final int star=2130837776;
  public static final int start=2130837777;
  public static final int switch_menu_bg=2130837778;
  public static final int system_menu=2130837779;
  public static final int thumb=2130837780;
  public static final int title_back=2130837781;
  public static final int title_bg=2130837782;
  public static final int title_shadow=2130837783;
  public static final int top_background=2130837784;
  public static final int unselected_bg=2130837785;
  public static final int update=2130837786;
  public static final int upload_record_anim=2130837787;
  public static final int user_audio_number_image=2130837788;
  public static final int user_head=2130837789;
  public static final int user_praise_number_image=2130837790;
  public static final int username=2130837791;
  public static final int volumn=2130837792;
  public static final int volumn_menu_bg_1=2130837793;
  public static final int volumn_menu_bg_2=2130837794;
  public static final int volumn_plus=2130837795;
  public static final int volumn_reduce=2130837796;
  public static final int weibo=2130837797;
  public static final int welcome=2130837798;
  /**
   * The last name in character order, at 2130837799; the two fields after it break that order.
   */
  public static final int white_point=2130837799;
  /**
   * Declared after white_point instead of in its sorted place, so it takes the next value,
   * 2130837800, and no other field shares it.
   */
  public static final int main_tab_group=2130837800;
  /**
   * The largest value, 2130837801, though sorting would put this name between top_background and
   * unselected_bg; 298 fields span 297 from 2130837504, so there is one id per field with no gaps
   * or repeats.
   */
  public static final int transparent=2130837801;
}
