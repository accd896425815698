/*
 * Assigns a fixed int identifier to each color resource name, held as public static final fields
 * of a final class. The int is the kind of key that Android resource lookups such as
 * Resources.getColor or ContextCompat.getColor take, so a field holds the identifier and not the
 * color value itself. The class keeps no state beyond these constants and cannot be instantiated.
 * Fields are listed in name order, and their values rise strictly along that order, so no two
 * names share an identifier.
 */
package com.belrebex.mail;

/**
 * Every field is a static final int set from a literal, so each is a compile-time constant. javac
 * copies the value into any class that reads it, so a changed value here only takes effect in
 * classes that are recompiled against it. Being constants, the fields can also serve as switch
 * case labels.
 */
public final class R$color {
    /**
     * The abc_ names run from 2131099650 here to 2131099674 at abc_tint_switch_track. That is 25
     * names on 25 consecutive values (2131099674 − 2131099650 + 1 = 25). This stretch steps by
     * exactly one, but the rest of the class does not.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099650;
    public static final int abc_background_cache_hint_selector_material_light = 2131099651;
    public static final int abc_btn_colored_borderless_text_material = 2131099652;
    public static final int abc_btn_colored_text_material = 2131099653;
    public static final int abc_color_highlight_material = 2131099654;
    public static final int abc_decor_view_status_guard = 2131099655;
    public static final int abc_decor_view_status_guard_light = 2131099656;
    public static final int abc_hint_foreground_material_dark = 2131099657;
    public static final int abc_hint_foreground_material_light = 2131099658;
    public static final int abc_primary_text_disable_only_material_dark = 2131099659;
    public static final int abc_primary_text_disable_only_material_light = 2131099660;
    public static final int abc_primary_text_material_dark = 2131099661;
    public static final int abc_primary_text_material_light = 2131099662;
    public static final int abc_search_url_text = 2131099663;
    public static final int abc_search_url_text_normal = 2131099664;
    public static final int abc_search_url_text_pressed = 2131099665;
    public static final int abc_search_url_text_selected = 2131099666;
    public static final int abc_secondary_text_material_dark = 2131099667;
    public static final int abc_secondary_text_material_light = 2131099668;
    public static final int abc_tint_btn_checkable = 2131099669;
    public static final int abc_tint_default = 2131099670;
    public static final int abc_tint_edittext = 2131099671;
    public static final int abc_tint_seek_thumb = 2131099672;
    public static final int abc_tint_spinner = 2131099673;
    public static final int abc_tint_switch_track = 2131099674;
    public static final int accent_material_dark = 2131099675;
    public static final int accent_material_light = 2131099676;
    public static final int activity_bg = 2131099677;
    public static final int add_contacts_text_selector = 2131099678;
    public static final int androidx_core_ripple_material_light = 2131099679;
    public static final int androidx_core_secondary_text_default_material_light = 2131099680;
    public static final int background_floating_material_dark = 2131099681;
    public static final int background_floating_material_light = 2131099682;
    public static final int background_material_dark = 2131099683;
    public static final int background_material_light = 2131099684;
    public static final int background_tab_pressed = 2131099685;
    public static final int bg_pedometer_color = 2131099686;
    public static final int bida_msg_text_color = 2131099687;
    public static final int black = 2131099688;
    /**
     * The value jumps from 2131099688 at black to 2131099694 here, leaving out 2131099689 through
     * 2131099693. Values are therefore not consecutive across the class, and one identifier must
     * never be worked out by adding an offset to another.
     */
    public static final int bottom_container_bg = 2131099694;
    public static final int bottom_selector_textcolor = 2131099695;
    public static final int bottom_textcolor = 2131099696;
    public static final int brand_hollow_text_color_selector = 2131099697;
    public static final int bright_foreground_disabled_material_dark = 2131099698;
    public static final int bright_foreground_disabled_material_light = 2131099699;
    public static final int bright_foreground_inverse_material_dark = 2131099700;
    public static final int bright_foreground_inverse_material_light = 2131099701;
    public static final int bright_foreground_material_dark = 2131099702;
    public static final int bright_foreground_material_light = 2131099703;
    public static final int btn_pressed = 2131099704;
    public static final int btn_unable = 2131099705;
    public static final int button_material_dark = 2131099706;
    public static final int button_material_light = 2131099707;
    /**
     * Names that share a stem but differ by a suffix each get their own identifier, such as
     * c_a_blue 2131099708, c_a_blue1 2131099709 and c_a_blue_15 2131099710. The suffix is part of
     * the name, so choosing a sibling looks up a different resource.
     */
    public static final int c_a_blue = 2131099708;
    public static final int c_a_blue1 = 2131099709;
    public static final int c_a_blue_15 = 2131099710;
    public static final int c_a_blue_20 = 2131099711;
    public static final int c_a_blue_30 = 2131099712;
    public static final int c_a_blue_50 = 2131099713;
    public static final int c_a_blue_80 = 2131099714;
    public static final int c_a_green = 2131099715;
    public static final int c_a_green1 = 2131099716;
    public static final int c_a_green_15 = 2131099717;
    public static final int c_a_green_50 = 2131099718;
    public static final int c_a_orange = 2131099719;
    public static final int c_a_orange_15 = 2131099720;
    public static final int c_a_orange_70 = 2131099721;
    public static final int c_a_red = 2131099722;
    public static final int c_a_red_70 = 2131099723;
    public static final int c_a_violet = 2131099724;
    public static final int c_a_yellow = 2131099725;
    public static final int c_a_yellow1 = 2131099726;
    public static final int c_a_yellow_10 = 2131099727;
    public static final int c_a_yellow_15 = 2131099728;
    /**
     * One value, 2131099729, is left out between c_a_yellow_15 at 2131099728 and this entry at
     * 2131099730. This is a second gap of the kind that rules out offset arithmetic.
     */
    public static final int c_black = 2131099730;
    public static final int c_black_10 = 2131099731;
    public static final int c_black_20 = 2131099732;
    public static final int c_black_30 = 2131099733;
    public static final int c_black_40 = 2131099734;
    public static final int c_black_5 = 2131099735;
    public static final int c_black_50 = 2131099736;
    public static final int c_black_60 = 2131099737;
    public static final int c_black_7 = 2131099738;
    public static final int c_black_70 = 2131099739;
    public static final int c_black_90 = 2131099740;
    public static final int c_brand = 2131099741;
    /**
     * Here 2131099742 is left out, so c_brand_15 is two above c_brand at 2131099741 rather than
     * one.
     */
    public static final int c_brand_15 = 2131099743;
    public static final int c_brand_20 = 2131099744;
    public static final int c_brand_30 = 2131099745;
    public static final int c_brand_40 = 2131099746;
    public static final int c_brand_5 = 2131099747;
    public static final int c_brand_50 = 2131099748;
    public static final int c_brand_70 = 2131099749;
    public static final int c_caution = 2131099750;
    public static final int c_caution_15 = 2131099751;
    public static final int c_chart_1 = 2131099752;
    public static final int c_chart_10 = 2131099753;
    public static final int c_chart_2 = 2131099754;
    public static final int c_chart_3 = 2131099755;
    public static final int c_chart_4 = 2131099756;
    public static final int c_chart_5 = 2131099757;
    public static final int c_chart_6 = 2131099758;
    public static final int c_chart_7 = 2131099759;
    public static final int c_chart_8 = 2131099760;
    public static final int c_chart_9 = 2131099761;
    public static final int c_dark = 2131099762;
    public static final int c_dark_10 = 2131099763;
    public static final int c_dark_3 = 2131099764;
    public static final int c_dark_40 = 2131099765;
    public static final int c_dark_50 = 2131099766;
    public static final int c_dark_70 = 2131099767;
    public static final int c_divider = 2131099768;
    public static final int c_gray1 = 2131099769;
    public static final int c_gray2 = 2131099770;
    public static final int c_gray2_80 = 2131099771;
    public static final int c_gray3 = 2131099772;
    public static final int c_gray4 = 2131099773;
    public static final int c_gray4_15 = 2131099774;
    public static final int c_gray4_30 = 2131099775;
    public static final int c_gray4_70 = 2131099776;
    public static final int c_gray5 = 2131099777;
    public static final int c_gray5_15 = 2131099778;
    public static final int c_gray5_20 = 2131099779;
    public static final int c_gray5_50 = 2131099780;
    public static final int c_gray5_70 = 2131099781;
    public static final int c_gray6 = 2131099782;
    public static final int c_gray7 = 2131099783;
    public static final int c_invalid = 2131099784;
    public static final int c_link = 2131099785;
    /**
     * This entry sorts between c_link and c_mark_blue because an uppercase letter orders before
     * lowercase ones ('D' is 68, 'b' is 98). Its value 2131099786 follows from that position in
     * the rising sequence.
     */
    public static final int c_mark_D8 = 2131099786;
    public static final int c_mark_blue = 2131099787;
    public static final int c_mark_gray = 2131099788;
    public static final int c_mark_gray1 = 2131099789;
    public static final int c_mark_gray2 = 2131099790;
    public static final int c_mark_gray3 = 2131099791;
    public static final int c_mark_green = 2131099792;
    public static final int c_mark_purple = 2131099793;
    public static final int c_mark_red = 2131099794;
    public static final int c_mark_red15 = 2131099795;
    public static final int c_mark_yellow = 2131099796;
    public static final int c_p_1 = 2131099797;
    public static final int c_p_2 = 2131099798;
    public static final int c_p_3 = 2131099799;
    public static final int c_p_4 = 2131099800;
    public static final int c_success = 2131099801;
    public static final int c_tips = 2131099802;
    public static final int c_vip = 2131099804;
    public static final int c_vip_15 = 2131099805;
    public static final int c_vip_20 = 2131099806;
    public static final int c_white = 2131099807;
    public static final int c_white_10 = 2131099808;
    public static final int c_white_15 = 2131099809;
    public static final int c_white_20 = 2131099810;
    public static final int c_white_30 = 2131099811;
    public static final int c_white_40 = 2131099812;
    public static final int c_white_50 = 2131099813;
    public static final int c_white_60 = 2131099814;
    public static final int c_white_70 = 2131099815;
    public static final int c_white_80 = 2131099816;
    public static final int c_white_90 = 2131099817;
    public static final int cardview_dark_background = 2131099818;
    public static final int cardview_light_background = 2131099819;
    public static final int cardview_shadow_end_color = 2131099820;
    public static final int cardview_shadow_start_color = 2131099821;
    public static final int checkbox_themeable_attribute_color = 2131099822;
    /**
     * The value jumps by 60 here, from checkbox_themeable_attribute_color at 2131099822 to
     * 2131099882. The next step, to colorPrimary, is another 52. Large gaps like these show that
     * values are not tied to a name's position in the list.
     */
    public static final int colorAccent = 2131099882;
    public static final int colorPrimary = 2131099934;
    public static final int colorPrimaryDark = 2131099935;
    public static final int colorRed = 2131099936;
    public static final int common_fiv_dark = 2131099939;
    public static final int common_white = 2131099941;
    public static final int content_bottom_level_button_text_bk = 2131099942;
    public static final int content_one_level_button_text_bk = 2131099943;
    public static final int content_two_level_button_text_bk = 2131099944;
    public static final int darkGray = 2131099945;
    public static final int deepDark = 2131099946;
    public static final int deepDarkTransparent = 2131099947;
    public static final int design_bottom_navigation_shadow_color = 2131099948;
    public static final int design_box_stroke_color = 2131099949;
    public static final int design_dark_default_color_background = 2131099950;
    public static final int design_dark_default_color_error = 2131099951;
    public static final int design_dark_default_color_on_background = 2131099952;
    public static final int design_dark_default_color_on_error = 2131099953;
    public static final int design_dark_default_color_on_primary = 2131099954;
    public static final int design_dark_default_color_on_secondary = 2131099955;
    public static final int design_dark_default_color_on_surface = 2131099956;
    public static final int design_dark_default_color_primary = 2131099957;
    public static final int design_dark_default_color_primary_dark = 2131099958;
    public static final int design_dark_default_color_primary_variant = 2131099959;
    public static final int design_dark_default_color_secondary = 2131099960;
    public static final int design_dark_default_color_secondary_variant = 2131099961;
    public static final int design_dark_default_color_surface = 2131099962;
    public static final int design_default_color_background = 2131099963;
    public static final int design_default_color_error = 2131099964;
    public static final int design_default_color_on_background = 2131099965;
    public static final int design_default_color_on_error = 2131099966;
    public static final int design_default_color_on_primary = 2131099967;
    public static final int design_default_color_on_secondary = 2131099968;
    public static final int design_default_color_on_surface = 2131099969;
    public static final int design_default_color_primary = 2131099970;
    public static final int design_default_color_primary_dark = 2131099971;
    public static final int design_default_color_primary_variant = 2131099972;
    public static final int design_default_color_secondary = 2131099973;
    public static final int design_default_color_secondary_variant = 2131099974;
    public static final int design_default_color_surface = 2131099975;
    public static final int design_error = 2131099976;
    public static final int design_fab_shadow_end_color = 2131099977;
    public static final int design_fab_shadow_mid_color = 2131099978;
    public static final int design_fab_shadow_start_color = 2131099979;
    public static final int design_fab_stroke_end_inner_color = 2131099980;
    public static final int design_fab_stroke_end_outer_color = 2131099981;
    public static final int design_fab_stroke_top_inner_color = 2131099982;
    public static final int design_fab_stroke_top_outer_color = 2131099983;
    public static final int design_icon_tint = 2131099984;
    public static final int design_snackbar_background_color = 2131099985;
    public static final int dialogContentColor = 2131099986;
    public static final int dialogTitleColor = 2131099987;
    public static final int dim_foreground_disabled_material_dark = 2131099988;
    public static final int dim_foreground_disabled_material_light = 2131099989;
    public static final int dim_foreground_material_dark = 2131099990;
    public static final int dim_foreground_material_light = 2131099991;
    public static final int error_color_material_dark = 2131099993;
    public static final int error_color_material_light = 2131099994;
    public static final int exo_edit_mode_background_color = 2131099995;
    public static final int exo_error_message_background_color = 2131099996;
    public static final int fav_selector_textcolor = 2131099997;
    public static final int float_view_text_color = 2131099998;
    public static final int foreground_material_dark = 2131099999;
    public static final int foreground_material_light = 2131100000;
    public static final int highlighted_text_material_dark = 2131100001;
    public static final int highlighted_text_material_light = 2131100002;
    public static final int image_color_black = 2131100003;
    public static final int image_color_blue = 2131100004;
    public static final int image_color_cyan = 2131100005;
    public static final int image_color_red = 2131100006;
    public static final int keyboardBackColor = 2131100008;
    public static final int keyboardDeep = 2131100009;
    public static final int keyboardDelNormal = 2131100010;
    public static final int keyboardDelPress = 2131100011;
    public static final int keyboardKeyBack = 2131100012;
    public static final int keyboardLowNormal = 2131100013;
    public static final int keyboardLowPress = 2131100014;
    public static final int keyboardNormal = 2131100015;
    public static final int keyboardPress = 2131100016;
    public static final int keyboardSpecialNormal = 2131100017;
    public static final int keyboardSpecialPress = 2131100018;
    public static final int keyboardUpLockNormal = 2131100019;
    public static final int keyboardUpLockPress = 2131100020;
    public static final int keyboardUpNormal = 2131100021;
    public static final int keyboardUpPress = 2131100022;
    public static final int ksw_md_back_color = 2131100023;
    public static final int ksw_md_ripple_checked = 2131100024;
    public static final int ksw_md_ripple_normal = 2131100025;
    public static final int ksw_md_solid_checked = 2131100026;
    public static final int ksw_md_solid_checked_disable = 2131100027;
    public static final int ksw_md_solid_disable = 2131100028;
    public static final int ksw_md_solid_normal = 2131100029;
    public static final int ksw_md_solid_shadow = 2131100030;
    public static final int lightGray = 2131100031;
    public static final int material_blue_grey_800 = 2131100032;
    public static final int material_blue_grey_900 = 2131100033;
    public static final int material_blue_grey_950 = 2131100034;
    public static final int material_deep_teal_200 = 2131100035;
    public static final int material_deep_teal_500 = 2131100036;
    public static final int material_grey_100 = 2131100037;
    public static final int material_grey_300 = 2131100038;
    public static final int material_grey_50 = 2131100039;
    public static final int material_grey_600 = 2131100040;
    public static final int material_grey_800 = 2131100041;
    public static final int material_grey_850 = 2131100042;
    public static final int material_grey_900 = 2131100043;
    public static final int material_on_background_disabled = 2131100044;
    public static final int material_on_background_emphasis_high_type = 2131100045;
    public static final int material_on_background_emphasis_medium = 2131100046;
    public static final int material_on_primary_disabled = 2131100047;
    public static final int material_on_primary_emphasis_high_type = 2131100048;
    public static final int material_on_primary_emphasis_medium = 2131100049;
    public static final int material_on_surface_disabled = 2131100050;
    public static final int material_on_surface_emphasis_high_type = 2131100051;
    public static final int material_on_surface_emphasis_medium = 2131100052;
    public static final int material_on_surface_stroke = 2131100053;
    public static final int material_slider_active_tick_marks_color = 2131100054;
    public static final int material_slider_active_track_color = 2131100055;
    public static final int material_slider_halo_color = 2131100056;
    public static final int material_slider_inactive_tick_marks_color = 2131100057;
    public static final int material_slider_inactive_track_color = 2131100058;
    public static final int material_slider_thumb_color = 2131100059;
    /**
     * The miniapp_ names mirror many c_ names but hold separate identifiers. For example, c_black
     * is 2131099730 while miniapp_c_black is 2131100074. Swapping one for the other changes which
     * resource is looked up.
     */
    public static final int miniapp_c_a_blue = 2131100060;
    public static final int miniapp_c_a_blue1 = 2131100061;
    public static final int miniapp_c_a_blue2 = 2131100062;
    public static final int miniapp_c_a_green = 2131100063;
    public static final int miniapp_c_a_green1 = 2131100064;
    public static final int miniapp_c_a_orange = 2131100065;
    public static final int miniapp_c_a_orange1 = 2131100066;
    public static final int miniapp_c_a_red = 2131100067;
    public static final int miniapp_c_a_red1 = 2131100068;
    public static final int miniapp_c_a_violet = 2131100069;
    public static final int miniapp_c_a_violet1 = 2131100070;
    public static final int miniapp_c_a_yellow = 2131100071;
    public static final int miniapp_c_a_yellow1 = 2131100072;
    public static final int miniapp_c_activity_bg = 2131100073;
    public static final int miniapp_c_black = 2131100074;
    public static final int miniapp_c_black_10 = 2131100075;
    public static final int miniapp_c_black_20 = 2131100076;
    public static final int miniapp_c_black_30 = 2131100077;
    public static final int miniapp_c_black_40 = 2131100078;
    public static final int miniapp_c_black_60 = 2131100079;
    public static final int miniapp_c_black_7 = 2131100080;
    public static final int miniapp_c_black_70 = 2131100081;
    public static final int miniapp_c_black_8 = 2131100082;
    public static final int miniapp_c_brand = 2131100083;
    public static final int miniapp_c_brand_15 = 2131100084;
    public static final int miniapp_c_brand_30 = 2131100085;
    public static final int miniapp_c_brand_40 = 2131100086;
    public static final int miniapp_c_brand_5 = 2131100087;
    public static final int miniapp_c_caution = 2131100088;
    public static final int miniapp_c_dark = 2131100089;
    public static final int miniapp_c_dark_8 = 2131100090;
    public static final int miniapp_c_gray1 = 2131100091;
    public static final int miniapp_c_gray2 = 2131100092;
    public static final int miniapp_c_gray3 = 2131100093;
    public static final int miniapp_c_gray4 = 2131100094;
    public static final int miniapp_c_gray5 = 2131100095;
    public static final int miniapp_c_gray6 = 2131100096;
    public static final int miniapp_c_invalid = 2131100097;
    public static final int miniapp_c_link = 2131100098;
    public static final int miniapp_c_mark_black = 2131100099;
    public static final int miniapp_c_mark_blue = 2131100100;
    public static final int miniapp_c_mark_recycle_bin_bg = 2131100101;
    public static final int miniapp_c_mark_red = 2131100102;
    public static final int miniapp_c_mark_yellow = 2131100103;
    public static final int miniapp_c_tips = 2131100104;
    public static final int miniapp_c_transparent = 2131100105;
    public static final int miniapp_c_vip = 2131100106;
    public static final int miniapp_c_white = 2131100107;
    public static final int miniapp_c_white_10 = 2131100108;
    public static final int miniapp_c_white_15 = 2131100109;
    public static final int miniapp_c_white_6 = 2131100110;
    public static final int miniapp_c_white_8 = 2131100111;
    public static final int miniapp_c_white_9 = 2131100112;
    /**
     * The mtrl_ entries continue the rising sequence one step at a time from 2131100113 at
     * mtrl_bottom_nav_colored_item_tint to 2131100163 at mtrl_textinput_hovered_box_stroke_color.
     * After that, 2131100164 is left out before notification_action_color_filter.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131100113;
    public static final int mtrl_bottom_nav_colored_ripple_color = 2131100114;
    public static final int mtrl_bottom_nav_item_tint = 2131100115;
    public static final int mtrl_bottom_nav_ripple_color = 2131100116;
    public static final int mtrl_btn_bg_color_selector = 2131100117;
    public static final int mtrl_btn_ripple_color = 2131100118;
    public static final int mtrl_btn_stroke_color_selector = 2131100119;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131100120;
    public static final int mtrl_btn_text_btn_ripple_color = 2131100121;
    public static final int mtrl_btn_text_color_disabled = 2131100122;
    public static final int mtrl_btn_text_color_selector = 2131100123;
    public static final int mtrl_btn_transparent_bg_color = 2131100124;
    public static final int mtrl_calendar_item_stroke_color = 2131100125;
    public static final int mtrl_calendar_selected_range = 2131100126;
    public static final int mtrl_card_view_foreground = 2131100127;
    public static final int mtrl_card_view_ripple = 2131100128;
    public static final int mtrl_chip_background_color = 2131100129;
    public static final int mtrl_chip_close_icon_tint = 2131100130;
    public static final int mtrl_chip_ripple_color = 2131100131;
    public static final int mtrl_chip_surface_color = 2131100132;
    public static final int mtrl_chip_text_color = 2131100133;
    public static final int mtrl_choice_chip_background_color = 2131100134;
    public static final int mtrl_choice_chip_ripple_color = 2131100135;
    public static final int mtrl_choice_chip_text_color = 2131100136;
    public static final int mtrl_error = 2131100137;
    public static final int mtrl_fab_bg_color_selector = 2131100138;
    public static final int mtrl_fab_icon_text_color_selector = 2131100139;
    public static final int mtrl_fab_ripple_color = 2131100140;
    public static final int mtrl_filled_background_color = 2131100141;
    public static final int mtrl_filled_icon_tint = 2131100142;
    public static final int mtrl_filled_stroke_color = 2131100143;
    public static final int mtrl_indicator_text_color = 2131100144;
    public static final int mtrl_navigation_item_background_color = 2131100145;
    public static final int mtrl_navigation_item_icon_tint = 2131100146;
    public static final int mtrl_navigation_item_text_color = 2131100147;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131100148;
    public static final int mtrl_outlined_icon_tint = 2131100149;
    public static final int mtrl_outlined_stroke_color = 2131100150;
    public static final int mtrl_popupmenu_overlay_color = 2131100151;
    public static final int mtrl_scrim_color = 2131100152;
    public static final int mtrl_tabs_colored_ripple_color = 2131100153;
    public static final int mtrl_tabs_icon_color_selector = 2131100154;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131100155;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131100156;
    public static final int mtrl_tabs_ripple_color = 2131100157;
    public static final int mtrl_text_btn_text_color_selector = 2131100158;
    public static final int mtrl_textinput_default_box_stroke_color = 2131100159;
    public static final int mtrl_textinput_disabled_color = 2131100160;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131100161;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131100162;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131100163;
    public static final int notification_action_color_filter = 2131100165;
    public static final int notification_icon_bg_color = 2131100166;
    public static final int notification_material_background_media_default_color = 2131100167;
    public static final int primary_dark_material_dark = 2131100169;
    public static final int primary_dark_material_light = 2131100170;
    public static final int primary_material_dark = 2131100171;
    public static final int primary_material_light = 2131100172;
    public static final int primary_text_default_material_dark = 2131100173;
    public static final int primary_text_default_material_light = 2131100174;
    public static final int primary_text_disabled_material_dark = 2131100175;
    public static final int primary_text_disabled_material_light = 2131100176;
    public static final int radiobutton_themeable_attribute_color = 2131100179;
    public static final int right_btn_click = 2131100181;
    public static final int rippelColor = 2131100182;
    public static final int ripple_material_dark = 2131100183;
    public static final int ripple_material_light = 2131100184;
    public static final int s_text_main_color = 2131100186;
    public static final int s_text_sub_main_color = 2131100187;
    public static final int safeBackground = 2131100188;
    public static final int search_history_text_selector = 2131100189;
    public static final int secondary_text_default_material_dark = 2131100190;
    public static final int secondary_text_default_material_light = 2131100191;
    public static final int secondary_text_disabled_material_dark = 2131100192;
    public static final int secondary_text_disabled_material_light = 2131100193;
    public static final int style_color = 2131100194;
    public static final int switch_thumb_disabled_material_dark = 2131100195;
    public static final int switch_thumb_disabled_material_light = 2131100196;
    public static final int switch_thumb_material_dark = 2131100197;
    public static final int switch_thumb_material_light = 2131100198;
    public static final int switch_thumb_normal_material_dark = 2131100199;
    public static final int switch_thumb_normal_material_light = 2131100200;
    public static final int tab_selector_text_color = 2131100201;
    public static final int tab_text_selector = 2131100202;
    public static final int test_mtrl_calendar_day = 2131100203;
    public static final int test_mtrl_calendar_day_selected = 2131100204;
    public static final int text_click_colors_c33 = 2131100205;
    public static final int textcolor_error = 2131100207;
    public static final int title_background = 2131100208;
    public static final int title_text_color_select = 2131100209;
    public static final int tooltip_background_dark = 2131100210;
    public static final int tooltip_background_light = 2131100211;
    public static final int transparent = 2131100212;
    /**
     * Four look-alike names carry four different identifiers: white 2131100217, c_white
     * 2131099807, common_white 2131099941 and miniapp_c_white 2131100107. At the identifier level,
     * none is a drop-in substitute for another.
     */
    public static final int white = 2131100217;
    public static final int workbench_menu_selector_textcolor = 2131100219;
    /**
     * The zxing_ names close the list, and zxing_viewfinder_mask at 2131100229 holds the highest
     * value in the class.
     */
    public static final int zxing_custom_possible_result_points = 2131100220;
    public static final int zxing_custom_result_view = 2131100221;
    public static final int zxing_custom_viewfinder_laser = 2131100222;
    public static final int zxing_custom_viewfinder_mask = 2131100223;
    public static final int zxing_possible_result_points = 2131100224;
    public static final int zxing_result_view = 2131100225;
    public static final int zxing_status_text = 2131100226;
    public static final int zxing_transparent = 2131100227;
    public static final int zxing_viewfinder_laser = 2131100228;
    public static final int zxing_viewfinder_mask = 2131100229;

    /**
     * A private constructor on a final class means no instance can be created and no subclass can
     * be declared. Every use therefore goes through the static fields.
     */
    private R$color() {
    }
}
