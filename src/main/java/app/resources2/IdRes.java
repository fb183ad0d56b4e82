/*
 * Named int constants, one per name, sorted alphabetically with values that rise in the same
 * order, so the value order follows the spelling of each name. Being static final primitives, they
 * are inlined at compile time into every class that reads them. Gaps between neighbouring values
 * are common, for example 2131361848 to 2131361862 between accessibility_custom_action_9 and
 * action_container, while some groups sit on consecutive values.
 */
package app.resources2;

public final class IdRes {
    /**
     * Sits one below the first custom action, so this entry and the thirty-two
     * accessibility_custom_action_ entries form one unbroken run from 2131361816 to 2131361848.
     */
    public static final int accessibility_action_clickable_span = 2131361816;
    /**
     * Numbered entries sort as text, not as numbers: _1 is 2131361818, _10 is 2131361819 and _2
     * only comes at 2131361829, so code must not assume that a base plus the suffix gives the
     * value.
     */
    public static final int accessibility_custom_action_0 = 2131361817;
    public static final int accessibility_custom_action_1 = 2131361818;
    public static final int accessibility_custom_action_10 = 2131361819;
    public static final int accessibility_custom_action_11 = 2131361820;
    public static final int accessibility_custom_action_12 = 2131361821;
    public static final int accessibility_custom_action_13 = 2131361822;
    public static final int accessibility_custom_action_14 = 2131361823;
    public static final int accessibility_custom_action_15 = 2131361824;
    public static final int accessibility_custom_action_16 = 2131361825;
    public static final int accessibility_custom_action_17 = 2131361826;
    public static final int accessibility_custom_action_18 = 2131361827;
    public static final int accessibility_custom_action_19 = 2131361828;
    public static final int accessibility_custom_action_2 = 2131361829;
    public static final int accessibility_custom_action_20 = 2131361830;
    public static final int accessibility_custom_action_21 = 2131361831;
    public static final int accessibility_custom_action_22 = 2131361832;
    public static final int accessibility_custom_action_23 = 2131361833;
    public static final int accessibility_custom_action_24 = 2131361834;
    public static final int accessibility_custom_action_25 = 2131361835;
    public static final int accessibility_custom_action_26 = 2131361836;
    public static final int accessibility_custom_action_27 = 2131361837;
    public static final int accessibility_custom_action_28 = 2131361838;
    public static final int accessibility_custom_action_29 = 2131361839;
    public static final int accessibility_custom_action_3 = 2131361840;
    public static final int accessibility_custom_action_30 = 2131361841;
    public static final int accessibility_custom_action_31 = 2131361842;
    public static final int accessibility_custom_action_4 = 2131361843;
    public static final int accessibility_custom_action_5 = 2131361844;
    public static final int accessibility_custom_action_6 = 2131361845;
    public static final int accessibility_custom_action_7 = 2131361846;
    public static final int accessibility_custom_action_8 = 2131361847;
    public static final int accessibility_custom_action_9 = 2131361848;
    /**
     * The action_ entries ascend but are not consecutive: action_container is 2131361862 and
     * action_divider is 2131361864.
     */
    public static final int action_container = 2131361862;
    public static final int action_divider = 2131361864;
    public static final int action_image = 2131361865;
    public static final int action_text = 2131361871;
    public static final int actions = 2131361872;
    public static final int async = 2131361893;
    public static final int blocking = 2131361913;
    public static final int chronometer = 2131362013;
    public static final int dialog_button = 2131362119;
    public static final int forever = 2131362230;
    public static final int icon = 2131362278;
    public static final int icon_group = 2131362280;
    public static final int info = 2131362318;
    public static final int italic = 2131362325;
    /**
     * line1 and line3 hold the adjacent values 2131362371 and 2131362372.
     */
    public static final int line1 = 2131362371;
    public static final int line3 = 2131362372;
    public static final int normal = 2131362516;
    /**
     * The three notification_ entries here are consecutive, from 2131362519 to 2131362521.
     */
    public static final int notification_background = 2131362519;
    public static final int notification_main_column = 2131362520;
    public static final int notification_main_column_container = 2131362521;
    public static final int right_icon = 2131362760;
    public static final int right_side = 2131362761;
    /**
     * The eight tag_ entries form an unbroken run from 2131362900 to 2131362907.
     */
    public static final int tag_accessibility_actions = 2131362900;
    public static final int tag_accessibility_clickable_spans = 2131362901;
    public static final int tag_accessibility_heading = 2131362902;
    public static final int tag_accessibility_pane_title = 2131362903;
    public static final int tag_screen_reader_focusable = 2131362904;
    public static final int tag_transition_group = 2131362905;
    public static final int tag_unhandled_key_event_manager = 2131362906;
    public static final int tag_unhandled_key_listeners = 2131362907;
    /**
     * text and text2 are adjacent, at 2131362930 and 2131362931.
     */
    public static final int text = 2131362930;
    public static final int text2 = 2131362931;
    /**
     * time and title close the list with the two largest values, 2131362999 and 2131363002.
     */
    public static final int time = 2131362999;
    public static final int title = 2131363002;
}
