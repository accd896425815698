/*
 * Defines one int id per color name as static final fields, with no methods and no instances, so
 * other code reads them directly as R$color.<name>. Most fields get their value inline, which
 * makes them constant variables that the Java compiler copies into any class that reads them. Some
 * are blank finals set once in the static block at the end, so reads of those fetch the field at
 * run time and first need this class to be initialized. Every value shares the upper 16 bits
 * 0x7f06, and the low bits rise in step with the names sorted by character code, so a field's
 * position in the list and its value agree.
 */
package com.belrebex.base;

/**
 * Final, with only a private constructor at the bottom, so nothing outside can subclass it or make
 * an instance; it is used purely as a holder of static ids, and none of its fields can change
 * after class initialization.
 */
public final class R$color {

	/**
	 * Values start here at 0x7f060002 and rise strictly from one field to the next in name order,
	 * so no two fields share a value. Any id added by hand has to keep that property, or two names
	 * would become indistinguishable to code that compares ids.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = 0x7f060002;

	public static final int abc_background_cache_hint_selector_material_light = 0x7f060003;

	public static final int abc_btn_colored_borderless_text_material = 0x7f060004;

	public static final int abc_btn_colored_text_material = 0x7f060005;

	public static final int abc_color_highlight_material = 0x7f060006;

	public static final int abc_decor_view_status_guard = 0x7f060007;

	public static final int abc_decor_view_status_guard_light = 0x7f060008;

	public static final int abc_hint_foreground_material_dark = 0x7f060009;

	public static final int abc_hint_foreground_material_light = 0x7f06000a;

	public static final int abc_primary_text_disable_only_material_dark = 0x7f06000b;

	public static final int abc_primary_text_disable_only_material_light = 0x7f06000c;

	public static final int abc_primary_text_material_dark = 0x7f06000d;

	public static final int abc_primary_text_material_light = 0x7f06000e;

	public static final int abc_search_url_text = 0x7f06000f;

	public static final int abc_search_url_text_normal = 0x7f060010;

	public static final int abc_search_url_text_pressed = 0x7f060011;

	public static final int abc_search_url_text_selected = 0x7f060012;

	public static final int abc_secondary_text_material_dark = 0x7f060013;

	public static final int abc_secondary_text_material_light = 0x7f060014;

	public static final int abc_tint_btn_checkable = 0x7f060015;

	public static final int abc_tint_default = 0x7f060016;

	public static final int abc_tint_edittext = 0x7f060017;

	public static final int abc_tint_seek_thumb = 0x7f060018;

	public static final int abc_tint_spinner = 0x7f060019;

	public static final int abc_tint_switch_track = 0x7f06001a;

	public static final int accent_material_dark = 0x7f06001b;

	public static final int accent_material_light = 0x7f06001c;

	/**
	 * Blank final that gets 0x7f06001d in the static block. That value fits the sequence between
	 * accent_material_light (0x7f06001c) and add_contacts_text_selector (0x7f06001e), so the
	 * ordering rule holds for blank finals as well as inline ones.
	 */
	public static final int activity_bg;

	public static final int add_contacts_text_selector = 0x7f06001e;

	public static final int androidx_core_ripple_material_light = 0x7f06001f;

	public static final int androidx_core_secondary_text_default_material_light = 0x7f060020;

	public static final int background_floating_material_dark = 0x7f060021;

	public static final int background_floating_material_light = 0x7f060022;

	public static final int background_material_dark = 0x7f060023;

	public static final int background_material_light = 0x7f060024;

	public static final int background_tab_pressed = 0x7f060025;

	public static final int bg_pedometer_color = 0x7f060026;

	public static final int bida_msg_text_color = 0x7f060027;

	/**
	 * Neighbouring names need not have neighbouring values: black is 0x7f060028 but the next
	 * field, bottom_container_bg, is 0x7f06002e. An id therefore can't be computed by adding one
	 * to the id of the name before it.
	 */
	public static final int black = 0x7f060028;

	public static final int bottom_container_bg = 0x7f06002e;

	public static final int bottom_selector_textcolor = 0x7f06002f;

	public static final int bottom_textcolor = 0x7f060030;

	public static final int brand_hollow_text_color_selector = 0x7f060031;

	public static final int bright_foreground_disabled_material_dark = 0x7f060032;

	public static final int bright_foreground_disabled_material_light = 0x7f060033;

	public static final int bright_foreground_inverse_material_dark = 0x7f060034;

	public static final int bright_foreground_inverse_material_light = 0x7f060035;

	public static final int bright_foreground_material_dark = 0x7f060036;

	public static final int bright_foreground_material_light = 0x7f060037;

	public static final int btn_pressed = 0x7f060038;

	public static final int btn_unable = 0x7f060039;

	public static final int button_material_dark = 0x7f06003a;

	public static final int button_material_light = 0x7f06003b;

	/**
	 * Because it has no inline initializer, c_a_blue is not a constant expression. Java rejects it
	 * as a switch case label or as an annotation element value, while its inline sibling c_a_blue1
	 * is accepted in both places.
	 */
	public static final int c_a_blue;

	public static final int c_a_blue1 = 0x7f06003d;

	public static final int c_a_blue_15 = 0x7f06003e;

	public static final int c_a_blue_20 = 0x7f06003f;

	public static final int c_a_blue_30 = 0x7f060040;

	public static final int c_a_blue_50 = 0x7f060041;

	public static final int c_a_blue_80 = 0x7f060042;

	/**
	 * Set in the static block to 0x7f060043, one below c_a_green1 (0x7f060044) and one above
	 * c_a_blue_80 (0x7f060042). The blank finals take their place in the same numbering as the
	 * inline fields and form no separate range.
	 */
	public static final int c_a_green;

	public static final int c_a_green1 = 0x7f060044;

	public static final int c_a_green_15 = 0x7f060045;

	public static final int c_a_green_50 = 0x7f060046;

	public static final int c_a_orange;

	public static final int c_a_orange_15 = 0x7f060048;

	public static final int c_a_orange_70 = 0x7f060049;

	public static final int c_a_red = 0x7f06004a;

	public static final int c_a_red_70 = 0x7f06004b;

	public static final int c_a_violet = 0x7f06004c;

	public static final int c_a_yellow;

	public static final int c_a_yellow1 = 0x7f06004e;

	public static final int c_a_yellow_10 = 0x7f06004f;

	public static final int c_a_yellow_15 = 0x7f060050;

	/**
	 * Java's definite-assignment rule requires the static block to assign this blank final exactly
	 * once. Deleting its assignment there, assigning it twice, or also giving it an inline value
	 * all stop the class from compiling.
	 */
	public static final int c_black;

	/**
	 * c_black_10 and c_black_30 are blank finals, but c_black_20 and c_black_40 in the same family
	 * are inline constants. Code may use c_black_20 as a case label yet not c_black_10, even
	 * though both are plain ints at run time.
	 */
	public static final int c_black_10;

	public static final int c_black_20 = 0x7f060054;

	public static final int c_black_30;

	public static final int c_black_40 = 0x7f060056;

	/**
	 * Order is by characters, not numeric size. Comparing c_black_40 with c_black_5 compares '4'
	 * with '5', and c_black_5 is a prefix of c_black_50, so it comes first. This gives 0x7f060057
	 * between 0x7f060056 and 0x7f060058.
	 */
	public static final int c_black_5 = 0x7f060057;

	public static final int c_black_50 = 0x7f060058;

	public static final int c_black_60 = 0x7f060059;

	public static final int c_black_7 = 0x7f06005a;

	public static final int c_black_70 = 0x7f06005b;

	public static final int c_black_90 = 0x7f06005c;

	/**
	 * c_brand is set in the static block to 0x7f06005d, while c_brand_15 is 0x7f06005f. The gap of
	 * two between them is another case where consecutive names skip a value.
	 */
	public static final int c_brand;

	public static final int c_brand_15 = 0x7f06005f;

	public static final int c_brand_20 = 0x7f060060;

	public static final int c_brand_30 = 0x7f060061;

	public static final int c_brand_40 = 0x7f060062;

	public static final int c_brand_5 = 0x7f060063;

	public static final int c_brand_50 = 0x7f060064;

	public static final int c_brand_70 = 0x7f060065;

	public static final int c_caution;

	public static final int c_caution_15 = 0x7f060067;

	public static final int c_chart_1 = 0x7f060068;

	/**
	 * The same character order puts c_chart_10 (0x7f060069) right after c_chart_1 (0x7f060068) and
	 * before c_chart_2 (0x7f06006a). A loop that builds ids from chart numbers 1 to 10 in sequence
	 * would therefore pick the wrong fields.
	 */
	public static final int c_chart_10 = 0x7f060069;

	public static final int c_chart_2 = 0x7f06006a;

	public static final int c_chart_3 = 0x7f06006b;

	public static final int c_chart_4 = 0x7f06006c;

	public static final int c_chart_5 = 0x7f06006d;

	public static final int c_chart_6 = 0x7f06006e;

	public static final int c_chart_7 = 0x7f06006f;

	public static final int c_chart_8 = 0x7f060070;

	public static final int c_chart_9 = 0x7f060071;

	public static final int c_dark;

	public static final int c_dark_10 = 0x7f060073;

	public static final int c_dark_3 = 0x7f060074;

	public static final int c_dark_40 = 0x7f060075;

	public static final int c_dark_50 = 0x7f060076;

	public static final int c_dark_70 = 0x7f060077;

	public static final int c_divider = 0x7f060078;

	/**
	 * c_gray1, c_gray2, c_gray3, c_gray4 and c_gray5 are all blank finals, while the suffixed
	 * variants c_gray2_80, c_gray4_15 and similar are inline. c_gray2_80 (0x7f06007b) sits between
	 * c_gray2 and c_gray3 because "c_gray2_" sorts before "c_gray3".
	 */
	public static final int c_gray1;

	public static final int c_gray2;

	public static final int c_gray2_80 = 0x7f06007b;

	public static final int c_gray3;

	public static final int c_gray4;

	public static final int c_gray4_15 = 0x7f06007e;

	public static final int c_gray4_30 = 0x7f06007f;

	public static final int c_gray4_70 = 0x7f060080;

	public static final int c_gray5;

	public static final int c_gray5_15 = 0x7f060082;

	public static final int c_gray5_20 = 0x7f060083;

	public static final int c_gray5_50 = 0x7f060084;

	public static final int c_gray5_70 = 0x7f060085;

	public static final int c_gray6 = 0x7f060086;

	public static final int c_gray7 = 0x7f060087;

	public static final int c_invalid = 0x7f060088;

	public static final int c_link;

	/**
	 * Uppercase sorts before lowercase in character code, 'D' being 68 and 'b' being 98. That is
	 * why c_mark_D8 gets 0x7f06008a, ahead of c_mark_blue at 0x7f06008b, even though it looks out
	 * of place alphabetically.
	 */
	public static final int c_mark_D8 = 0x7f06008a;

	public static final int c_mark_blue = 0x7f06008b;

	public static final int c_mark_gray = 0x7f06008c;

	public static final int c_mark_gray1 = 0x7f06008d;

	public static final int c_mark_gray2 = 0x7f06008e;

	public static final int c_mark_gray3 = 0x7f06008f;

	public static final int c_mark_green = 0x7f060090;

	public static final int c_mark_purple = 0x7f060091;

	public static final int c_mark_red;

	public static final int c_mark_red15 = 0x7f060093;

	public static final int c_mark_yellow = 0x7f060094;

	/**
	 * The four c_p_ fields are blank finals whose block values 0x7f060095 to 0x7f060098 are
	 * consecutive and follow the digits 1 to 4. Here, unlike the chart series, numeric order and
	 * character order agree because each number is a single digit.
	 */
	public static final int c_p_1;

	public static final int c_p_2;

	public static final int c_p_3;

	public static final int c_p_4;

	public static final int c_success;

	public static final int c_tips = 0x7f06009a;

	public static final int c_vip;

	public static final int c_vip_15 = 0x7f06009d;

	public static final int c_vip_20 = 0x7f06009e;

	/**
	 * Any read of a blank final such as c_white from another class makes the JVM initialize this
	 * class first if it hasn't already. A read of an inline constant like c_white_15 compiles to
	 * the literal 0x7f0600a1 and doesn't touch the class at all.
	 */
	public static final int c_white;

	public static final int c_white_10;

	public static final int c_white_15 = 0x7f0600a1;

	public static final int c_white_20;

	public static final int c_white_30 = 0x7f0600a3;

	public static final int c_white_40 = 0x7f0600a4;

	public static final int c_white_50 = 0x7f0600a5;

	public static final int c_white_60 = 0x7f0600a6;

	public static final int c_white_70;

	public static final int c_white_80 = 0x7f0600a8;

	public static final int c_white_90 = 0x7f0600a9;

	/**
	 * Values jump from c_white_90 (0x7f0600a9) to cardview_dark_background (0x7f0600aa) because
	 * underscore (95) sorts before 'a' (97), so every "c_" name comes before every "ca" name.
	 */
	public static final int cardview_dark_background = 0x7f0600aa;

	public static final int cardview_light_background = 0x7f0600ab;

	public static final int cardview_shadow_end_color = 0x7f0600ac;

	public static final int cardview_shadow_start_color = 0x7f0600ad;

	public static final int checkbox_themeable_attribute_color = 0x7f0600ae;

	/**
	 * Here the value leaps from checkbox_themeable_attribute_color at 0x7f0600ae to 0x7f0600ea,
	 * and colorPrimary then jumps again to 0x7f06011e. Order is kept, but the distance between two
	 * ids says nothing about how many fields lie between their names.
	 */
	public static final int colorAccent = 0x7f0600ea;

	public static final int colorPrimary = 0x7f06011e;

	public static final int colorPrimaryDark = 0x7f06011f;

	public static final int colorRed = 0x7f060120;

	public static final int common_fiv_dark = 0x7f060123;

	public static final int common_white = 0x7f060125;

	public static final int content_bottom_level_button_text_bk = 0x7f060126;

	public static final int content_one_level_button_text_bk = 0x7f060127;

	public static final int content_two_level_button_text_bk = 0x7f060128;

	public static final int darkGray = 0x7f060129;

	public static final int deepDark = 0x7f06012a;

	public static final int deepDarkTransparent = 0x7f06012b;

	public static final int design_bottom_navigation_shadow_color = 0x7f06012c;

	public static final int design_box_stroke_color = 0x7f06012d;

	public static final int design_dark_default_color_background = 0x7f06012e;

	public static final int design_dark_default_color_error = 0x7f06012f;

	public static final int design_dark_default_color_on_background = 0x7f060130;

	public static final int design_dark_default_color_on_error = 0x7f060131;

	public static final int design_dark_default_color_on_primary = 0x7f060132;

	public static final int design_dark_default_color_on_secondary = 0x7f060133;

	public static final int design_dark_default_color_on_surface = 0x7f060134;

	public static final int design_dark_default_color_primary = 0x7f060135;

	public static final int design_dark_default_color_primary_dark = 0x7f060136;

	public static final int design_dark_default_color_primary_variant = 0x7f060137;

	public static final int design_dark_default_color_secondary = 0x7f060138;

	public static final int design_dark_default_color_secondary_variant = 0x7f060139;

	public static final int design_dark_default_color_surface = 0x7f06013a;

	public static final int design_default_color_background = 0x7f06013b;

	public static final int design_default_color_error = 0x7f06013c;

	public static final int design_default_color_on_background = 0x7f06013d;

	public static final int design_default_color_on_error = 0x7f06013e;

	public static final int design_default_color_on_primary = 0x7f06013f;

	public static final int design_default_color_on_secondary = 0x7f060140;

	public static final int design_default_color_on_surface = 0x7f060141;

	public static final int design_default_color_primary = 0x7f060142;

	public static final int design_default_color_primary_dark = 0x7f060143;

	public static final int design_default_color_primary_variant = 0x7f060144;

	public static final int design_default_color_secondary = 0x7f060145;

	public static final int design_default_color_secondary_variant = 0x7f060146;

	public static final int design_default_color_surface = 0x7f060147;

	public static final int design_error = 0x7f060148;

	public static final int design_fab_shadow_end_color = 0x7f060149;

	public static final int design_fab_shadow_mid_color = 0x7f06014a;

	public static final int design_fab_shadow_start_color = 0x7f06014b;

	public static final int design_fab_stroke_end_inner_color = 0x7f06014c;

	public static final int design_fab_stroke_end_outer_color = 0x7f06014d;

	public static final int design_fab_stroke_top_inner_color = 0x7f06014e;

	public static final int design_fab_stroke_top_outer_color = 0x7f06014f;

	public static final int design_icon_tint = 0x7f060150;

	public static final int design_snackbar_background_color = 0x7f060151;

	public static final int dialogContentColor = 0x7f060152;

	public static final int dialogTitleColor = 0x7f060153;

	public static final int dim_foreground_disabled_material_dark = 0x7f060154;

	public static final int dim_foreground_disabled_material_light = 0x7f060155;

	public static final int dim_foreground_material_dark = 0x7f060156;

	public static final int dim_foreground_material_light = 0x7f060157;

	public static final int error_color_material_dark = 0x7f060159;

	public static final int error_color_material_light = 0x7f06015a;

	public static final int exo_edit_mode_background_color = 0x7f06015b;

	public static final int exo_error_message_background_color = 0x7f06015c;

	public static final int fav_selector_textcolor = 0x7f06015d;

	public static final int float_view_text_color = 0x7f06015e;

	public static final int foreground_material_dark = 0x7f06015f;

	public static final int foreground_material_light = 0x7f060160;

	public static final int highlighted_text_material_dark = 0x7f060161;

	public static final int highlighted_text_material_light = 0x7f060162;

	public static final int image_color_black = 0x7f060163;

	public static final int image_color_blue = 0x7f060164;

	public static final int image_color_cyan = 0x7f060165;

	public static final int image_color_red = 0x7f060166;

	public static final int keyboardBackColor = 0x7f060168;

	public static final int keyboardDeep = 0x7f060169;

	public static final int keyboardDelNormal = 0x7f06016a;

	public static final int keyboardDelPress = 0x7f06016b;

	public static final int keyboardKeyBack = 0x7f06016c;

	public static final int keyboardLowNormal = 0x7f06016d;

	public static final int keyboardLowPress = 0x7f06016e;

	public static final int keyboardNormal = 0x7f06016f;

	public static final int keyboardPress = 0x7f060170;

	public static final int keyboardSpecialNormal = 0x7f060171;

	public static final int keyboardSpecialPress = 0x7f060172;

	public static final int keyboardUpLockNormal = 0x7f060173;

	public static final int keyboardUpLockPress = 0x7f060174;

	public static final int keyboardUpNormal = 0x7f060175;

	public static final int keyboardUpPress = 0x7f060176;

	public static final int ksw_md_back_color = 0x7f060177;

	public static final int ksw_md_ripple_checked = 0x7f060178;

	public static final int ksw_md_ripple_normal = 0x7f060179;

	public static final int ksw_md_solid_checked = 0x7f06017a;

	public static final int ksw_md_solid_checked_disable = 0x7f06017b;

	public static final int ksw_md_solid_disable = 0x7f06017c;

	public static final int ksw_md_solid_normal = 0x7f06017d;

	public static final int ksw_md_solid_shadow = 0x7f06017e;

	public static final int lightGray = 0x7f06017f;

	public static final int material_blue_grey_800 = 0x7f060180;

	public static final int material_blue_grey_900 = 0x7f060181;

	public static final int material_blue_grey_950 = 0x7f060182;

	public static final int material_deep_teal_200 = 0x7f060183;

	public static final int material_deep_teal_500 = 0x7f060184;

	public static final int material_grey_100 = 0x7f060185;

	public static final int material_grey_300 = 0x7f060186;

	/**
	 * material_grey_50 (0x7f060187) sits after material_grey_300 and before material_grey_600.
	 * Again the comparison is '5' against '3' and '6', not fifty against three hundred.
	 */
	public static final int material_grey_50 = 0x7f060187;

	public static final int material_grey_600 = 0x7f060188;

	public static final int material_grey_800 = 0x7f060189;

	public static final int material_grey_850 = 0x7f06018a;

	public static final int material_grey_900 = 0x7f06018b;

	public static final int material_on_background_disabled = 0x7f06018c;

	public static final int material_on_background_emphasis_high_type = 0x7f06018d;

	public static final int material_on_background_emphasis_medium = 0x7f06018e;

	public static final int material_on_primary_disabled = 0x7f06018f;

	public static final int material_on_primary_emphasis_high_type = 0x7f060190;

	public static final int material_on_primary_emphasis_medium = 0x7f060191;

	public static final int material_on_surface_disabled = 0x7f060192;

	public static final int material_on_surface_emphasis_high_type = 0x7f060193;

	public static final int material_on_surface_emphasis_medium = 0x7f060194;

	public static final int material_on_surface_stroke = 0x7f060195;

	public static final int material_slider_active_tick_marks_color = 0x7f060196;

	public static final int material_slider_active_track_color = 0x7f060197;

	public static final int material_slider_halo_color = 0x7f060198;

	public static final int material_slider_inactive_tick_marks_color = 0x7f060199;

	public static final int material_slider_inactive_track_color = 0x7f06019a;

	public static final int material_slider_thumb_color = 0x7f06019b;

	/**
	 * The miniapp_ fields use their own values, separate from the similarly named c_ fields. For
	 * example, miniapp_c_brand is 0x7f0601b3 while c_brand is 0x7f06005d, so one can't stand in
	 * for the other in comparisons or lookups.
	 */
	public static final int miniapp_c_a_blue = 0x7f06019c;

	public static final int miniapp_c_a_blue1 = 0x7f06019d;

	public static final int miniapp_c_a_blue2 = 0x7f06019e;

	public static final int miniapp_c_a_green = 0x7f06019f;

	public static final int miniapp_c_a_green1 = 0x7f0601a0;

	public static final int miniapp_c_a_orange = 0x7f0601a1;

	public static final int miniapp_c_a_orange1 = 0x7f0601a2;

	public static final int miniapp_c_a_red = 0x7f0601a3;

	public static final int miniapp_c_a_red1 = 0x7f0601a4;

	public static final int miniapp_c_a_violet = 0x7f0601a5;

	public static final int miniapp_c_a_violet1 = 0x7f0601a6;

	public static final int miniapp_c_a_yellow = 0x7f0601a7;

	public static final int miniapp_c_a_yellow1 = 0x7f0601a8;

	public static final int miniapp_c_activity_bg = 0x7f0601a9;

	public static final int miniapp_c_black = 0x7f0601aa;

	public static final int miniapp_c_black_10 = 0x7f0601ab;

	public static final int miniapp_c_black_20 = 0x7f0601ac;

	public static final int miniapp_c_black_30 = 0x7f0601ad;

	public static final int miniapp_c_black_40 = 0x7f0601ae;

	public static final int miniapp_c_black_60 = 0x7f0601af;

	public static final int miniapp_c_black_7 = 0x7f0601b0;

	public static final int miniapp_c_black_70 = 0x7f0601b1;

	public static final int miniapp_c_black_8 = 0x7f0601b2;

	public static final int miniapp_c_brand = 0x7f0601b3;

	public static final int miniapp_c_brand_15 = 0x7f0601b4;

	public static final int miniapp_c_brand_30 = 0x7f0601b5;

	public static final int miniapp_c_brand_40 = 0x7f0601b6;

	public static final int miniapp_c_brand_5 = 0x7f0601b7;

	public static final int miniapp_c_caution = 0x7f0601b8;

	public static final int miniapp_c_dark = 0x7f0601b9;

	public static final int miniapp_c_dark_8 = 0x7f0601ba;

	public static final int miniapp_c_gray1 = 0x7f0601bb;

	public static final int miniapp_c_gray2 = 0x7f0601bc;

	public static final int miniapp_c_gray3 = 0x7f0601bd;

	public static final int miniapp_c_gray4 = 0x7f0601be;

	public static final int miniapp_c_gray5 = 0x7f0601bf;

	public static final int miniapp_c_gray6 = 0x7f0601c0;

	public static final int miniapp_c_invalid = 0x7f0601c1;

	public static final int miniapp_c_link = 0x7f0601c2;

	public static final int miniapp_c_mark_black = 0x7f0601c3;

	public static final int miniapp_c_mark_blue = 0x7f0601c4;

	public static final int miniapp_c_mark_recycle_bin_bg = 0x7f0601c5;

	public static final int miniapp_c_mark_red = 0x7f0601c6;

	public static final int miniapp_c_mark_yellow = 0x7f0601c7;

	public static final int miniapp_c_tips = 0x7f0601c8;

	public static final int miniapp_c_transparent = 0x7f0601c9;

	public static final int miniapp_c_vip = 0x7f0601ca;

	public static final int miniapp_c_white = 0x7f0601cb;

	public static final int miniapp_c_white_10 = 0x7f0601cc;

	public static final int miniapp_c_white_15 = 0x7f0601cd;

	public static final int miniapp_c_white_6 = 0x7f0601ce;

	public static final int miniapp_c_white_8 = 0x7f0601cf;

	public static final int miniapp_c_white_9 = 0x7f0601d0;

	public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0601d1;

	public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f0601d2;

	public static final int mtrl_bottom_nav_item_tint = 0x7f0601d3;

	public static final int mtrl_bottom_nav_ripple_color = 0x7f0601d4;

	public static final int mtrl_btn_bg_color_selector = 0x7f0601d5;

	public static final int mtrl_btn_ripple_color = 0x7f0601d6;

	public static final int mtrl_btn_stroke_color_selector = 0x7f0601d7;

	public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f0601d8;

	public static final int mtrl_btn_text_btn_ripple_color = 0x7f0601d9;

	public static final int mtrl_btn_text_color_disabled = 0x7f0601da;

	public static final int mtrl_btn_text_color_selector = 0x7f0601db;

	public static final int mtrl_btn_transparent_bg_color = 0x7f0601dc;

	public static final int mtrl_calendar_item_stroke_color = 0x7f0601dd;

	public static final int mtrl_calendar_selected_range = 0x7f0601de;

	public static final int mtrl_card_view_foreground = 0x7f0601df;

	public static final int mtrl_card_view_ripple = 0x7f0601e0;

	public static final int mtrl_chip_background_color = 0x7f0601e1;

	public static final int mtrl_chip_close_icon_tint = 0x7f0601e2;

	public static final int mtrl_chip_ripple_color = 0x7f0601e3;

	public static final int mtrl_chip_surface_color = 0x7f0601e4;

	public static final int mtrl_chip_text_color = 0x7f0601e5;

	public static final int mtrl_choice_chip_background_color = 0x7f0601e6;

	public static final int mtrl_choice_chip_ripple_color = 0x7f0601e7;

	public static final int mtrl_choice_chip_text_color = 0x7f0601e8;

	public static final int mtrl_error = 0x7f0601e9;

	public static final int mtrl_fab_bg_color_selector = 0x7f0601ea;

	public static final int mtrl_fab_icon_text_color_selector = 0x7f0601eb;

	public static final int mtrl_fab_ripple_color = 0x7f0601ec;

	public static final int mtrl_filled_background_color = 0x7f0601ed;

	public static final int mtrl_filled_icon_tint = 0x7f0601ee;

	public static final int mtrl_filled_stroke_color = 0x7f0601ef;

	public static final int mtrl_indicator_text_color = 0x7f0601f0;

	public static final int mtrl_navigation_item_background_color = 0x7f0601f1;

	public static final int mtrl_navigation_item_icon_tint = 0x7f0601f2;

	public static final int mtrl_navigation_item_text_color = 0x7f0601f3;

	public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f0601f4;

	public static final int mtrl_outlined_icon_tint = 0x7f0601f5;

	public static final int mtrl_outlined_stroke_color = 0x7f0601f6;

	public static final int mtrl_popupmenu_overlay_color = 0x7f0601f7;

	public static final int mtrl_scrim_color = 0x7f0601f8;

	public static final int mtrl_tabs_colored_ripple_color = 0x7f0601f9;

	public static final int mtrl_tabs_icon_color_selector = 0x7f0601fa;

	public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0601fb;

	public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0601fc;

	public static final int mtrl_tabs_ripple_color = 0x7f0601fd;

	public static final int mtrl_text_btn_text_color_selector = 0x7f0601fe;

	public static final int mtrl_textinput_default_box_stroke_color = 0x7f0601ff;

	public static final int mtrl_textinput_disabled_color = 0x7f060200;

	public static final int mtrl_textinput_filled_box_default_background_color = 0x7f060201;

	public static final int mtrl_textinput_focused_box_stroke_color = 0x7f060202;

	public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f060203;

	public static final int notification_action_color_filter = 0x7f060205;

	public static final int notification_icon_bg_color = 0x7f060206;

	public static final int notification_material_background_media_default_color = 0x7f060207;

	public static final int primary_dark_material_dark = 0x7f060209;

	public static final int primary_dark_material_light = 0x7f06020a;

	public static final int primary_material_dark = 0x7f06020b;

	public static final int primary_material_light = 0x7f06020c;

	public static final int primary_text_default_material_dark = 0x7f06020d;

	public static final int primary_text_default_material_light = 0x7f06020e;

	public static final int primary_text_disabled_material_dark = 0x7f06020f;

	public static final int primary_text_disabled_material_light = 0x7f060210;

	public static final int radiobutton_themeable_attribute_color = 0x7f060213;

	public static final int right_btn_click = 0x7f060215;

	public static final int rippelColor = 0x7f060216;

	public static final int ripple_material_dark = 0x7f060217;

	public static final int ripple_material_light = 0x7f060218;

	/**
	 * Set in the static block to 0x7f06021a. It comes before safeBackground (0x7f06021c) because
	 * "s_" sorts ahead of "sa", the same underscore-before-letter rule seen at the c_ boundary.
	 */
	public static final int s_text_main_color;

	public static final int s_text_sub_main_color = 0x7f06021b;

	public static final int safeBackground = 0x7f06021c;

	public static final int search_history_text_selector = 0x7f06021d;

	public static final int secondary_text_default_material_dark = 0x7f06021e;

	public static final int secondary_text_default_material_light = 0x7f06021f;

	public static final int secondary_text_disabled_material_dark = 0x7f060220;

	public static final int secondary_text_disabled_material_light = 0x7f060221;

	public static final int style_color = 0x7f060222;

	public static final int switch_thumb_disabled_material_dark = 0x7f060223;

	public static final int switch_thumb_disabled_material_light = 0x7f060224;

	public static final int switch_thumb_material_dark = 0x7f060225;

	public static final int switch_thumb_material_light = 0x7f060226;

	public static final int switch_thumb_normal_material_dark = 0x7f060227;

	public static final int switch_thumb_normal_material_light = 0x7f060228;

	public static final int tab_selector_text_color = 0x7f060229;

	public static final int tab_text_selector = 0x7f06022a;

	public static final int test_mtrl_calendar_day = 0x7f06022b;

	public static final int test_mtrl_calendar_day_selected = 0x7f06022c;

	public static final int text_click_colors_c33 = 0x7f06022d;

	public static final int textcolor_error = 0x7f06022f;

	/**
	 * The block gives this field 0x7f060230, just below title_text_color_select at 0x7f060231.
	 * Moving the assignment to an inline initializer would make title_background a compile-time
	 * constant again, and readers compiled earlier would keep the old literal until they are
	 * recompiled.
	 */
	public static final int title_background;

	public static final int title_text_color_select = 0x7f060231;

	public static final int tooltip_background_dark = 0x7f060232;

	public static final int tooltip_background_light = 0x7f060233;

	/**
	 * transparent is a blank final set to 0x7f060234. zxing_transparent (0x7f060243) and
	 * miniapp_c_transparent (0x7f0601c9) are separate inline ids, so checks against one of these
	 * three names won't match the other two.
	 */
	public static final int transparent;

	/**
	 * white (0x7f060239), c_white, common_white (0x7f060125) and miniapp_c_white (0x7f0601cb) are
	 * four distinct ids. Code that tests for one of them by equality treats the others as
	 * different colors.
	 */
	public static final int white = 0x7f060239;

	public static final int workbench_menu_selector_textcolor = 0x7f06023b;

	public static final int zxing_custom_possible_result_points = 0x7f06023c;

	public static final int zxing_custom_result_view = 0x7f06023d;

	public static final int zxing_custom_viewfinder_laser = 0x7f06023e;

	public static final int zxing_custom_viewfinder_mask = 0x7f06023f;

	public static final int zxing_possible_result_points = 0x7f060240;

	public static final int zxing_result_view = 0x7f060241;

	public static final int zxing_status_text = 0x7f060242;

	public static final int zxing_transparent = 0x7f060243;

	public static final int zxing_viewfinder_laser = 0x7f060244;

	/**
	 * At 0x7f060245 this is the largest value in the class. The fields span 0x7f060002 to
	 * 0x7f060245 inclusive, though not every value in that span is used.
	 */
	public static final int zxing_viewfinder_mask = 0x7f060245;

	// Assigned here rather than inline so these ids are not compile-time constants
	static {
		// Runs once, when the JVM initializes the class, and assigns each blank final from a
		// literal. The assignments don't depend on one another, so their order inside the block
		// doesn't affect any value. A thread that reads one of these fields while another thread
		// is initializing the class waits until the block finishes, so it never sees the default
		// 0.
		activity_bg = 0x7f06001d;
		// 0x7f06003c sits one below c_a_blue1 (0x7f06003d) and one above button_material_light
		// (0x7f06003b). Each literal in this block has to stay between the values of its
		// alphabetical neighbours to keep the class strictly ascending.
		c_a_blue = 0x7f06003c;
		c_a_green = 0x7f060043;
		c_a_orange = 0x7f060047;
		c_a_yellow = 0x7f06004d;
		// c_black, c_black_10 and c_black_30 take 0x7f060052, 0x7f060053 and 0x7f060055,
		// interleaving with the inline c_black_20 at 0x7f060054. Editing any of them means
		// checking the inline fields too, not just this block.
		c_black = 0x7f060052;
		c_black_10 = 0x7f060053;
		c_black_30 = 0x7f060055;
		c_brand = 0x7f06005d;
		c_caution = 0x7f060066;
		c_dark = 0x7f060072;
		c_gray1 = 0x7f060079;
		c_gray2 = 0x7f06007a;
		c_gray3 = 0x7f06007c;
		c_gray4 = 0x7f06007d;
		c_gray5 = 0x7f060081;
		c_link = 0x7f060089;
		c_mark_red = 0x7f060092;
		c_p_1 = 0x7f060095;
		c_p_2 = 0x7f060096;
		c_p_3 = 0x7f060097;
		c_p_4 = 0x7f060098;
		c_success = 0x7f060099;
		c_vip = 0x7f06009c;
		c_white = 0x7f06009f;
		// c_white_10 (0x7f0600a0) and c_white_20 (0x7f0600a2) bracket the inline c_white_15
		// (0x7f0600a1), and c_white_70 (0x7f0600a7) lands between c_white_60 and c_white_80. The
		// blank and inline members of the white family form a single run.
		c_white_10 = 0x7f0600a0;
		c_white_20 = 0x7f0600a2;
		c_white_70 = 0x7f0600a7;
		s_text_main_color = 0x7f06021a;
		title_background = 0x7f060230;
		// This is the last blank final assigned. Once this statement completes, every blank final
		// holds its value, and the JVM marks the class initialized.
		transparent = 0x7f060234;
	}

	/**
	 * Never called inside the class. Being private, it stops code elsewhere from creating an
	 * instance, and because it is the only constructor, the class has no public default
	 * constructor.
	 */
	private R$color() {}

}
