/*
 * Indices of text records. Menu items take 0 to 5, and messages start at 6, each one above the
 * previous. AVATAR_NAME_OFFSET works out to 22, the three avatar texts start at 25, the briefings
 * at 28, and COUNT is 37, the total number of records.
 */
package race;

public interface Text {
    /**
     * Resource path of the text data.
     */
    public static final String FILE_NAME = "/txt";

    public static final int START_ITEM = 0;
    public static final int GALLERY_ITEM = START_ITEM + 1;
    public static final int HELP_ITEM = GALLERY_ITEM + 1;
    public static final int ABOUT_ITEM = HELP_ITEM + 1;
    public static final int PORTAL_ITEM = ABOUT_ITEM + 1;
    public static final int SELECT_ITEM = PORTAL_ITEM + 1;

    /**
     * Continues right after SELECT_ITEM, which is 5.
     */
    public static final int START_TEXT = 6;
    public static final int GALLERY_TEXT = START_TEXT + 1;
    public static final int HELP_TEXT = GALLERY_TEXT + 1;
    public static final int ABOUT_TEXT = HELP_TEXT + 1;
    public static final int CONTACT_TEXT = ABOUT_TEXT + 1;
    public static final int PORTAL_TEXT = CONTACT_TEXT + 1;
    public static final int ACTIVATION_MESSAGE1 = PORTAL_TEXT + 1;
    public static final int ACTIVATION_MESSAGE2 = ACTIVATION_MESSAGE1 + 1;
    public static final int ACTIVATION_MESSAGE3 = ACTIVATION_MESSAGE2 + 1;
    public static final int OR_PRESS_ACTIVATE = ACTIVATION_MESSAGE3 + 1;
    public static final int NETWORK_UNAVIABLE1 = OR_PRESS_ACTIVATE + 1;
    public static final int NETWORK_UNAVIABLE2 = NETWORK_UNAVIABLE1 + 1;
    public static final int WIN_MESSAGE = NETWORK_UNAVIABLE2 + 1;
    public static final int GAME_OVER_MESSAGE = WIN_MESSAGE + 1;
    public static final int LOSE_MESSAGE = GAME_OVER_MESSAGE + 1;
    public static final int NO_GALLERY = LOSE_MESSAGE + 1;
    public static final int AVATAR_NAME_OFFSET = NO_GALLERY + 1;

    public static final int AVATAR_COUNT = 3;

    public static final int AVATAR_TEXT_OFFSET = AVATAR_NAME_OFFSET + AVATAR_COUNT;

    public static final int BRIEFINGS_OFFSET = AVATAR_TEXT_OFFSET + AVATAR_COUNT;

    /**
     * Nine briefing records, indices 28 to 36.
     */
    public static final int COUNT = BRIEFINGS_OFFSET + 9;

}
