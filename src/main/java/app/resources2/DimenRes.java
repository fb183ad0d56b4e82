/*
 * Named int constants in two consecutive runs, with values ascending in the same alphabetical
 * order as the names. As compile-time constants they are copied into callers, so edits here need
 * those callers rebuilt.
 */
package app.resources2;

public final class DimenRes {
    /**
     * The seven compat_ entries take the consecutive values 2131166045 through 2131166051.
     */
    public static final int compat_button_inset_horizontal_material = 2131166045;
    public static final int compat_button_inset_vertical_material = 2131166046;
    public static final int compat_button_padding_horizontal_material = 2131166047;
    public static final int compat_button_padding_vertical_material = 2131166048;
    public static final int compat_control_corner_material = 2131166049;
    public static final int compat_notification_large_icon_max_height = 2131166050;
    public static final int compat_notification_large_icon_max_width = 2131166051;
    /**
     * The fifteen notification_ entries run without gaps from 2131166300 to 2131166314, so a value
     * inserted mid-run would equal its neighbour's unless every later one shifts.
     */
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
}
