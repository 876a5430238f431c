/*
 * Maps image IDs to resource paths: each int constant is an index into imageNames, and each
 * _OFFSET/_COUNT pair marks a run of consecutive entries, so a member of a run is found as offset
 * plus its position. An ID is only a position in the array, so the array order and the constants
 * must change together.
 */
package race;

/**
 * This interface contains IDs of images which are loaded by XEngine.
 * The imageNames[] array lists the image resources in ID order.
 */
public interface Images {
    /**
     * Holds 35 paths, indices 0 to 34. The last run, OBJECTSNPC_OFFSET 30 plus OBJECTSNPC_COUNT 5,
     * ends exactly at the final entry.
     */
    public static final String[] imageNames = new String[]{
            "/splash.png",
            "/title.png",
            "/backcar_bt.png",
            "/uppermenu_start_bt.png",
            "/uppermenu_inner_bt.png",
            "/uppermenu_end_bt.png",
            "/downmenu_start_bt.png",
            "/downmenu_inner_bt.png",
            "/downmenu_end_bt.png",
            "/downmenu_midscroll_bt.png",
            "/corner_left_n_up.png",
            "/corner_right_n_up.png",
            "/corner_left_n_down.png",
            "/arrow_up.png",
            "/arrow_down.png",
            "/speedgr_min.png",
            "/speedgr_max.png",
            "/speedgr_arrow.png",
            "/avatara1.png",
            "/avatara2.png",
            "/avatara3.png",
            "/pattern_grass.png",
            "/pattern_trassa.png",
            "/obj_player.png",
            "/obj_ai.png",
            "/obj_border.png",
            "/obj_marker.png",
            "/obj_offroad1.png",
            "/obj_offroad2.png",
            "/obj_finish.png",
            "/xcar_0.png",
            "/xcar_1.png",
            "/xcar_2.png",
            "/xcar_3.png",
            "/xcar_4.png"

    };

    public static final int SPLASH = 0;
    public static final int TITLE = 1;
    public static final int MENU_BG = 2;
    public static final int MENU_LEFT = 3;
    public static final int MENU_GROUND = 4;
    public static final int MENU_RIGHT = 5;
    public static final int SOFT_LEFT = 6;
    public static final int SOFT_GROUND = 7;
    public static final int SOFT_RIGHT = 8;
    public static final int SOFT_SCROLL = 9;
    public static final int CORNER_LEFT_UP = 10;
    public static final int CORNER_RIGHT_UP = 11;
    public static final int CORNER_LEFT_DOWN = 12;
    public static final int ARROW_UP = 13;
    public static final int ARROW_DOWN =14;
    public static final int SPEEDMETER = 15;
    public static final int SPEEDMETER_FULL = 16;
    public static final int SPEEDMETER_ARROW = 17;
    /**
     * The avatar run covers indices 18 to 20, the three avatara files.
     */
    public static final int AVATARS_OFFSET = 18;
    public static final int AVATARS_COUNT = 3;
    /**
     * Covers indices 21 and 22, the grass and trassa patterns.
     */
    public static final int TEXTURE_OFFSET = 21;
    public static final int TEXTURE_COUNT = 2;
    /**
     * Covers indices 23 to 29, obj_player through obj_finish.
     */
    public static final int OBJECTS_OFFSET = 23;
    public static final int OBJECTS_COUNT = 7;
    /**
     * Covers indices 30 to 34, xcar_0 through xcar_4.
     */
    public static final int OBJECTSNPC_OFFSET = 30;
    public static final int OBJECTSNPC_COUNT = 5;
}
