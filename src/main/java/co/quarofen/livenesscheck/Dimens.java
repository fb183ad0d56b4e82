/*
 * Holds a flat table of named int constants, grouped loosely by name prefix, with no methods and
 * no per-instance state. Every field is public, static and final, so any code can read a value by
 * name, and nothing here computes or checks it. All but one field are set from integer literals,
 * so Java treats them as compile-time constants and copies their values into the bytecode of each
 * class that reads them; such readers must be recompiled whenever a value here changes. The one
 * field assigned in the static initializer is read at run time instead, and its first read causes
 * this class to be initialized.
 */
package co.quarofen.livenesscheck;

/**
 * Declared final so it cannot be subclassed; no constructor is declared, so the compiler supplies
 * a default one, but an instance would carry nothing because every field is static.
 */
public final class Dimens {

    /**
     * Values in this block are not contiguous: 2131166245 is followed by 2131166247, and no field
     * holds 2131166246, so code must not derive one field's value from a neighbor's by adding an
     * offset.
     */
    public static final int mtrl_fab_elevation = 2131166245;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131166247;
    public static final int mtrl_fab_translation_z_pressed = 2131166248;
    public static final int mtrl_btn_corner_radius = 2131166154;
    public static final int mtrl_btn_dialog_btn_min_width = 2131166155;
    public static final int mtrl_btn_disabled_elevation = 2131166156;
    public static final int mtrl_btn_disabled_z = 2131166157;
    public static final int mtrl_btn_elevation = 2131166158;
    public static final int mtrl_btn_focused_z = 2131166159;
    public static final int mtrl_btn_hovered_z = 2131166160;
    public static final int mtrl_btn_icon_btn_padding_left = 2131166161;
    public static final int mtrl_btn_icon_padding = 2131166162;
    public static final int mtrl_btn_inset = 2131166163;
    public static final int mtrl_btn_letter_spacing = 2131166164;
    public static final int mtrl_btn_padding_bottom = 2131166165;
    public static final int mtrl_btn_padding_left = 2131166166;
    public static final int mtrl_btn_padding_right = 2131166167;
    public static final int mtrl_btn_padding_top = 2131166168;
    public static final int mtrl_btn_pressed_z = 2131166169;
    public static final int mtrl_btn_stroke_size = 2131166170;
    public static final int mtrl_btn_text_btn_icon_padding = 2131166171;
    public static final int mtrl_btn_text_btn_padding_left = 2131166172;
    public static final int mtrl_btn_text_btn_padding_right = 2131166173;
    public static final int mtrl_btn_text_size = 2131166174;
    public static final int mtrl_btn_z = 2131166175;
    public static final int mtrl_card_elevation = 2131166221;
    public static final int mtrl_card_spacing = 2131166222;
    public static final int mtrl_chip_pressed_translation_z = 2131166223;
    public static final int mtrl_chip_text_size = 2131166224;
    public static final int mtrl_navigation_elevation = 2131166259;
    public static final int mtrl_navigation_item_horizontal_padding = 2131166260;
    public static final int mtrl_navigation_item_icon_padding = 2131166261;
    public static final int mtrl_snackbar_background_corner_radius = 2131166286;
    public static final int mtrl_snackbar_margin = 2131166288;
    public static final int mtrl_textinput_box_corner_radius_medium = 2131166290;
    public static final int mtrl_textinput_box_corner_radius_small = 2131166291;
    public static final int mtrl_textinput_box_label_cutout_padding = 2131166292;
    public static final int mtrl_textinput_box_stroke_width_default = 2131166293;
    public static final int mtrl_textinput_box_stroke_width_focused = 2131166294;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131166296;
    public static final int mtrl_toolbar_default_height = 2131166298;
    /**
     * These five come after the toolbar entry even though their values, 2131166148 to 2131166153,
     * are lower than every other value in this block, and 2131166149 is skipped, so textual order
     * here does not follow numeric order.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131166148;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131166150;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131166151;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131166152;
    public static final int mtrl_bottomappbar_height = 2131166153;

    /**
     * These three are set from literals, so they are compile-time constants and can serve as
     * switch case labels; the stroke width declared just below shares their prefix but cannot,
     * because it is assigned in the static block.
     */
    public static final int invoid_card_box_corner_radius = 2131166127;
    public static final int invoid_bottom_sheet_corner_radius = 2131166125;
    public static final int invoid_bottom_sheet_peek_height = 2131166126;

    // Assigned in the static initializer, so it is not a compile-time constant
    public static final int invoid_face_detected_stroke_width;

    /**
     * As with every literal-initialized field, editing one of these values without rebuilding all
     * classes that read it leaves those classes compiled against the old number.
     */
    public static final int cardview_compat_inset_shadow = 2131166026;
    public static final int cardview_default_elevation = 2131166027;
    public static final int cardview_default_radius = 2131166028;

    /**
     * The run is broken after abc_floating_window_z (2131165991): the next entry holds 2131165995,
     * and no field holds any of the three values in between, so this block is not a dense range
     * either.
     */
    public static final int abc_action_bar_content_inset_material = 2131165944;
    public static final int abc_action_bar_content_inset_with_nav = 2131165945;
    public static final int abc_action_bar_default_height_material = 2131165946;
    public static final int abc_action_bar_default_padding_end_material = 2131165947;
    public static final int abc_action_bar_default_padding_start_material = 2131165948;
    public static final int abc_action_bar_elevation_material = 2131165949;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165950;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165951;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165952;
    public static final int abc_action_bar_stacked_max_height = 2131165953;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165954;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165955;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165956;
    public static final int abc_action_button_min_height_material = 2131165957;
    public static final int abc_action_button_min_width_material = 2131165958;
    public static final int abc_action_button_min_width_overflow_material = 2131165959;
    public static final int abc_alert_dialog_button_bar_height = 2131165960;
    public static final int abc_alert_dialog_button_dimen = 2131165961;
    public static final int abc_button_inset_horizontal_material = 2131165962;
    public static final int abc_button_inset_vertical_material = 2131165963;
    public static final int abc_button_padding_horizontal_material = 2131165964;
    public static final int abc_button_padding_vertical_material = 2131165965;
    public static final int abc_cascading_menus_min_smallest_width = 2131165966;
    public static final int abc_config_prefDialogWidth = 2131165967;
    public static final int abc_control_corner_material = 2131165968;
    public static final int abc_control_inset_material = 2131165969;
    public static final int abc_control_padding_material = 2131165970;
    public static final int abc_dialog_corner_radius_material = 2131165971;
    public static final int abc_dialog_fixed_height_major = 2131165972;
    public static final int abc_dialog_fixed_height_minor = 2131165973;
    public static final int abc_dialog_fixed_width_major = 2131165974;
    public static final int abc_dialog_fixed_width_minor = 2131165975;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165976;
    public static final int abc_dialog_list_padding_top_no_title = 2131165977;
    public static final int abc_dialog_min_width_major = 2131165978;
    public static final int abc_dialog_min_width_minor = 2131165979;
    public static final int abc_dialog_padding_material = 2131165980;
    public static final int abc_dialog_padding_top_material = 2131165981;
    public static final int abc_dialog_title_divider_material = 2131165982;
    public static final int abc_disabled_alpha_material_dark = 2131165983;
    public static final int abc_disabled_alpha_material_light = 2131165984;
    public static final int abc_dropdownitem_icon_width = 2131165985;
    public static final int abc_dropdownitem_text_padding_left = 2131165986;
    public static final int abc_dropdownitem_text_padding_right = 2131165987;
    public static final int abc_edit_text_inset_bottom_material = 2131165988;
    public static final int abc_edit_text_inset_horizontal_material = 2131165989;
    public static final int abc_edit_text_inset_top_material = 2131165990;
    public static final int abc_floating_window_z = 2131165991;
    public static final int abc_list_item_padding_horizontal_material = 2131165995;
    public static final int abc_panel_menu_list_width = 2131165996;
    public static final int abc_progress_bar_height_material = 2131165997;
    public static final int abc_search_view_preferred_height = 2131165998;
    public static final int abc_search_view_preferred_width = 2131165999;
    public static final int abc_seekbar_track_background_height_material = 2131166000;
    public static final int abc_seekbar_track_progress_height_material = 2131166001;
    public static final int abc_select_dialog_padding_start_material = 2131166002;
    public static final int abc_switch_padding = 2131166003;
    public static final int abc_text_size_body_1_material = 2131166004;
    public static final int abc_text_size_body_2_material = 2131166005;
    public static final int abc_text_size_button_material = 2131166006;
    public static final int abc_text_size_caption_material = 2131166007;
    public static final int abc_text_size_display_1_material = 2131166008;
    public static final int abc_text_size_display_2_material = 2131166009;
    public static final int abc_text_size_display_3_material = 2131166010;
    public static final int abc_text_size_display_4_material = 2131166011;
    public static final int abc_text_size_headline_material = 2131166012;
    public static final int abc_text_size_large_material = 2131166013;
    public static final int abc_text_size_medium_material = 2131166014;
    public static final int abc_text_size_menu_header_material = 2131166015;
    public static final int abc_text_size_menu_material = 2131166016;
    public static final int abc_text_size_small_material = 2131166017;
    public static final int abc_text_size_subhead_material = 2131166018;
    public static final int abc_text_size_subtitle_material_toolbar = 2131166019;
    public static final int abc_text_size_title_material = 2131166020;
    public static final int abc_text_size_title_material_toolbar = 2131166021;

    /**
     * The compat entries occupy 2131166045 to 2131166051 and the notification entries 2131166300
     * to 2131166314, two separate numeric runs, which shows that grouping in this file follows the
     * names, not the values.
     */
    public static final int compat_button_inset_horizontal_material = 2131166045;
    public static final int compat_button_inset_vertical_material = 2131166046;
    public static final int compat_button_padding_horizontal_material = 2131166047;
    public static final int compat_button_padding_vertical_material = 2131166048;
    public static final int compat_control_corner_material = 2131166049;
    public static final int compat_notification_large_icon_max_height = 2131166050;
    public static final int compat_notification_large_icon_max_width = 2131166051;
    public static final int notification_action_icon_size = 2131166300;
    public static final int notification_action_text_size = 2131166301;
    public static final int notification_big_circle_margin = 2131166302;
    public static final int notification_content_margin_start = 2131166303;
    public static final int notification_large_icon_height = 2131166304;
    public static final int notification_large_icon_width = 2131166305;
    public static final int notification_main_column_padding_top = 2131166306;
    public static final int notification_media_narrow_margin = 2131166307;
    public static final int notification_right_icon_size = 2131166308;
    public static final int notification_right_side_padding_top = 2131166309;
    public static final int notification_small_icon_background_padding = 2131166310;
    public static final int notification_small_icon_size_as_large = 2131166311;
    public static final int notification_subtext_size = 2131166312;
    public static final int notification_top_pad = 2131166313;
    public static final int notification_top_pad_large_text = 2131166314;

    /**
     * These hold the consecutive values 2131166115 to 2131166117; fab_margin, declared much later,
     * holds 2131166114, the value directly before them, so a search by value has to cover the
     * whole class.
     */
    public static final int fastscroll_default_thickness = 2131166115;
    public static final int fastscroll_margin = 2131166116;
    public static final int fastscroll_minimum_range = 2131166117;

    /**
     * The disabled_alpha pair (2131166100 and 2131166101) sits numerically far from the highlight
     * and hint entries around it (2131166118 to 2131166124); placement again follows naming only.
     */
    public static final int highlight_alpha_material_colored = 2131166118;
    public static final int highlight_alpha_material_dark = 2131166119;
    public static final int highlight_alpha_material_light = 2131166120;
    public static final int disabled_alpha_material_dark = 2131166100;
    public static final int disabled_alpha_material_light = 2131166101;
    public static final int hint_alpha_material_dark = 2131166121;
    public static final int hint_alpha_material_light = 2131166122;
    public static final int hint_pressed_alpha_material_dark = 2131166123;
    public static final int hint_pressed_alpha_material_light = 2131166124;

    /**
     * These two are split off from the design_bottom_navigation entries below and fill that run's
     * gaps at 2131166057 and 2131166060, so a value that seems to be missing from the next block
     * may be defined here.
     */
    public static final int design_bottom_navigation_active_text_size = 2131166057;
    public static final int design_bottom_navigation_icon_size = 2131166060;

    /**
     * Gaps remain even with the two entries above counted: nothing holds 2131166066 between the
     * navigation text size and the modal sheet elevation, and nothing holds 2131166085 between the
     * inline action width and the snackbar corner radius.
     */
    public static final int design_appbar_elevation = 2131166054;
    public static final int design_bottom_navigation_active_item_max_width = 2131166055;
    public static final int design_bottom_navigation_active_item_min_width = 2131166056;
    public static final int design_bottom_navigation_elevation = 2131166058;
    public static final int design_bottom_navigation_height = 2131166059;
    public static final int design_bottom_navigation_item_max_width = 2131166061;
    public static final int design_bottom_navigation_item_min_width = 2131166062;
    public static final int design_bottom_navigation_margin = 2131166063;
    public static final int design_bottom_navigation_shadow_height = 2131166064;
    public static final int design_bottom_navigation_text_size = 2131166065;
    public static final int design_bottom_sheet_modal_elevation = 2131166067;
    public static final int design_bottom_sheet_peek_height_min = 2131166068;
    public static final int design_fab_border_width = 2131166069;
    public static final int design_fab_elevation = 2131166070;
    public static final int design_fab_image_size = 2131166071;
    public static final int design_fab_size_mini = 2131166072;
    public static final int design_fab_size_normal = 2131166073;
    public static final int design_fab_translation_z_hovered_focused = 2131166074;
    public static final int design_fab_translation_z_pressed = 2131166075;
    public static final int design_navigation_elevation = 2131166076;
    public static final int design_navigation_icon_padding = 2131166077;
    public static final int design_navigation_icon_size = 2131166078;
    public static final int design_navigation_item_horizontal_padding = 2131166079;
    public static final int design_navigation_item_icon_padding = 2131166080;
    public static final int design_navigation_max_width = 2131166081;
    public static final int design_navigation_padding_bottom = 2131166082;
    public static final int design_navigation_separator_vertical_padding = 2131166083;
    public static final int design_snackbar_action_inline_max_width = 2131166084;
    public static final int design_snackbar_background_corner_radius = 2131166086;
    public static final int design_snackbar_elevation = 2131166087;
    public static final int design_snackbar_extra_spacing_horizontal = 2131166088;
    public static final int design_snackbar_max_width = 2131166089;
    public static final int design_snackbar_min_width = 2131166090;
    public static final int design_snackbar_padding_horizontal = 2131166091;
    public static final int design_snackbar_padding_vertical = 2131166092;
    public static final int design_snackbar_padding_vertical_2lines = 2131166093;
    public static final int design_snackbar_text_size = 2131166094;
    public static final int design_tab_max_width = 2131166095;
    public static final int design_tab_scrollable_min_width = 2131166096;
    public static final int design_tab_text_size = 2131166097;
    public static final int design_tab_text_size_2line = 2131166098;
    public static final int design_textinput_caption_translate_y = 2131166099;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131166129;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131166130;
    public static final int item_touch_helper_swipe_escape_velocity = 2131166131;

    /**
     * The tooltip entries take the unbroken run 2131166322 to 2131166329, while fab_margin just
     * above belongs numerically with the fastscroll block.
     */
    public static final int fab_margin = 2131166114;
    public static final int tooltip_corner_radius = 2131166322;
    public static final int tooltip_horizontal_padding = 2131166323;
    public static final int tooltip_margin = 2131166324;
    public static final int tooltip_precise_anchor_extra_offset = 2131166325;
    public static final int tooltip_precise_anchor_threshold = 2131166326;
    public static final int tooltip_vertical_padding = 2131166327;
    public static final int tooltip_y_offset_non_touch = 2131166328;
    public static final int tooltip_y_offset_touch = 2131166329;

    static {
        // The blank final declared earlier must be assigned exactly once on every path through
        // static initialization, so deleting or duplicating this line is a compile error; because
        // the value is set here instead of being inlined, each read fetches 2131166128 from the
        // field, and the first such read triggers initialization of this class.
        invoid_face_detected_stroke_width = 2131166128;
    }
}
