/*
 * Holds the menu's state in static fields that Logic and Game share. state picks which screen
 * think handles and paint draws. currentText holds the wrapped lines of a girl's description or of
 * the text box, and scroll is its first shown line. Logic calls think on each tick while it is in
 * its menu state, and the screens move between states through setState. Game also fills
 * currentText and sets STATE_TEXT, so paint draws only the box when Logic is not in its menu
 * state. Starting a race hands over to Game through Game.init and Logic.setState.
 */
package race;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import xplatform.XEngine;
import xplatform.XFont;

/**
 * The menus: the main menu, the choice of a girl for the race or the gallery, the gallery's
 * slides, the text box and the SMS activation screen.
 */
class Menu {

    static final int STATE_MAIN = 0;
    static final int STATE_START = 1;
    static final int STATE_GALLERY = 2;
    static final int STATE_SLIDES = 3;
    /** currentText in a box: over the race when Game paints it, else over the menu's background. */
    static final int STATE_TEXT = 40;
    /**
     * Entering this state through setState always reloads the activation text into currentText.
     */
    static final int STATE_ACTIVATION = -2;

    /** Space between the screen's edge and the text box, and between the box and its text. */
    private static final int MARGIN = 8;
    /**
     * Fill of the text box, which gets a white outline.
     */
    private static final int BOX_COLOR = 0x203050;
    /**
     * Background of the highlighted main menu item.
     */
    private static final int MARK_COLOR = 0x8040A0;

    /** The lines of the text that the box shows, or of the chosen girl's text. */
    static Vector currentText;

    static int state;
    /**
     * The ID of the highlighted main menu item. think wraps it within 0 to PORTAL_ITEM.
     */
    static int item = Text.START_ITEM;
    /**
     * Index of the shown girl into the galleries and the avatar offsets, kept in 0 to GIRLS-1 by
     * wrapping.
     */
    private static int girl;
    /**
     * Index into the shown girl's gallery Vector.
     */
    private static int slide;
    /**
     * Null before the first load. A failed load leaves the previous image in place.
     */
    private static Image slideImage;
    /** The first line of currentText that the box shows. */
    static int scroll;

    /** Back to the main menu. */
    static void init() {
        setState(STATE_MAIN);
    }

    static void setState(int newState) {
        // Scroll resets only on a real change, so setting the same state again keeps the scroll
        // position.
        if (newState != state) {
            scroll = 0;
        }
        state = newState;
        if (state == STATE_ACTIVATION) {
            currentText = initLines(null, new int[]{Text.ACTIVATION_MESSAGE1,
                    Text.ACTIVATION_MESSAGE2, Text.ACTIVATION_MESSAGE3, Text.OR_PRESS_ACTIVATE});
        }
    }

    /**
     * The given Text records wrapped to the text box's width; lines is not used (Game passes
     * null).
     */
    static Vector initLines(Vector lines, int[] textIDs) {
        // The box sits MARGIN in from each screen edge and its text sits MARGIN inside the box,
        // hence four margins. For example, a 176-pixel screen wraps at 144 pixels.
        return XEngine.wrapString(textIDs, XEngine.getWidth() - 4 * MARGIN);
    }

    static void think(int key) {
        switch (state) {
            case STATE_MAIN:
                if (key == Keys.UP) {
                    // Adding PORTAL_ITEM is a step back with wrap-around. With PORTAL_ITEM 4, item
                    // 0 becomes 4 and item 3 becomes 2.
                    item = (item + Text.PORTAL_ITEM) % (Text.PORTAL_ITEM + 1);
                } else if (key == Keys.DOWN) {
                    item = (item + 1) % (Text.PORTAL_ITEM + 1);
                } else if (key == Keys.FIRE || key == Keys.LSK) {
                    choose();
                } else if (key == Keys.RSK) {
                    // Makes Logic.think return false, which ends the canvas loop and exits the
                    // app.
                    Logic.running = false;
                }
                break;
            case STATE_START:
            case STATE_GALLERY:
                if (key == Keys.LEFT) {
                    // Adding GIRLS-1 instead of subtracting 1 keeps the modulo operand positive,
                    // so girl 0 wraps to GIRLS-1.
                    showGirl((girl + Constants.GIRLS - 1) % Constants.GIRLS);
                } else if (key == Keys.RIGHT) {
                    showGirl((girl + 1) % Constants.GIRLS);
                } else if (key == Keys.FIRE || key == Keys.LSK) {
                    if (state == STATE_START) {
                        // From the next tick on, Logic hands think and paint to Game, which starts
                        // level 0 for the chosen girl.
                        Game.init(girl, 0);
                        Logic.setState(Logic.STATE_GAME);
                    } else if (Game.gallerysOpened[girl].isEmpty()) {
                        showText(new int[]{Text.NO_GALLERY});
                    } else {
                        showSlide(0);
                        setState(STATE_SLIDES);
                    }
                } else if (key == Keys.RSK) {
                    init();
                }
                break;
            case STATE_SLIDES:
                int slides = Game.gallerysOpened[girl].size();
                if (key == Keys.LEFT) {
                    showSlide((slide + slides - 1) % slides);
                } else if (key == Keys.RIGHT) {
                    showSlide((slide + 1) % slides);
                } else if (key == Keys.RSK) {
                    setState(STATE_GALLERY);
                }
                break;
            case STATE_TEXT:
                // scroll stays between 0 and size minus visibleLines. For example, 12 lines with 8
                // visible stop at scroll 4.
                if (key == Keys.UP && scroll > 0) {
                    scroll--;
                } else if (key == Keys.DOWN && scroll + visibleLines() < currentText.size()) {
                    scroll++;
                } else if (key == Keys.FIRE || key == Keys.LSK || key == Keys.RSK) {
                    init();
                }
                break;
            case STATE_ACTIVATION:
                if (key == Keys.FIRE || key == Keys.LSK) {
                    // The send blocks this tick until it returns or fails. Success goes back to
                    // the main menu, and an IOException shows the network text.
                    Logic.sendSMS();
                } else if (key == Keys.RSK) {
                    init();
                }
                break;
        }
    }

    /** The main menu's current item; the items' IDs are their Text records. */
    private static void choose() {
        switch (item) {
            case Text.START_ITEM:
                showGirl(0);
                setState(STATE_START);
                break;
            case Text.GALLERY_ITEM:
                showGirl(0);
                setState(STATE_GALLERY);
                break;
            case Text.HELP_ITEM:
                showText(new int[]{Text.HELP_TEXT});
                break;
            case Text.ABOUT_ITEM:
                showText(new int[]{Text.ABOUT_TEXT, Text.CONTACT_TEXT});
                break;
            // Covers PORTAL_ITEM, the last item.
            default:
                showText(new int[]{Text.PORTAL_TEXT});
        }
    }

    private static void showGirl(int newGirl) {
        girl = newGirl;
        // A girl's description is the Text record at the offset plus her index.
        currentText = initLines(null, new int[]{Text.AVATAR_TEXT_OFFSET + girl});
    }

    private static void showSlide(int newSlide) {
        slide = newSlide;
        try {
            // Names are stored as "girl.level", so "0.1" loads "/0.1.png".
            slideImage = Image.createImage("/" + Game.gallerysOpened[girl].elementAt(slide)
                    + ".png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void showText(int[] textIDs) {
        currentText = initLines(null, textIDs);
        setState(STATE_TEXT);
    }

    static void paint(Graphics g) {
        int width = XEngine.getWidth();
        int height = XEngine.getHeight();
        if (state == STATE_TEXT && Logic.state != Logic.STATE_MENU) {
            // Game's briefing or result, over the race.
            paintTextBox(g);
            return;
        }
        // Clears to black, which also frames a slide that is smaller than the screen.
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        switch (state) {
            case STATE_MAIN:
                XEngine.drawImage(g, Images.TITLE, width >> 1, 0, Graphics.TOP | Graphics.HCENTER);
                int itemHeight = XFont.getHeight(1) + 2;
                int y = XEngine.getImageHeight(Images.TITLE) + MARGIN;
                // One row per item ID from START_ITEM to PORTAL_ITEM. Each row is a bold line plus
                // 2 pixels, and the row equal to item is highlighted.
                for (int i = Text.START_ITEM; i <= Text.PORTAL_ITEM; i++, y += itemHeight) {
                    if (i == item) {
                        g.setColor(MARK_COLOR);
                        g.fillRect(MARGIN, y, width - 2 * MARGIN, itemHeight);
                    }
                    XEngine.drawString(g, i, width >> 1, y + 1, Graphics.HCENTER, 1);
                }
                paintSoftBar(g, true);
                return;
            // Slides fill the screen on their own, without bars.
            case STATE_SLIDES:
                if (slideImage != null) {
                    g.drawImage(slideImage, width >> 1, height >> 1,
                            Graphics.HCENTER | Graphics.VCENTER);
                }
                return;
        }
        // The start, gallery, text and activation screens share this background and the top bar.
        XEngine.drawCenteredImage(g, Images.MENU_BG);
        paintBar(g, Images.MENU_LEFT, Images.MENU_GROUND, Images.MENU_RIGHT, 0);
        if (state == STATE_START || state == STATE_GALLERY) {
            XEngine.drawString(g, state == STATE_START ? Text.START_TEXT : Text.GALLERY_TEXT,
                    width >> 1, 1, Graphics.HCENTER, 1);
            int y = XEngine.getImageHeight(Images.MENU_GROUND) + MARGIN;
            XEngine.drawImage(g, Images.AVATARS_OFFSET + girl, width >> 1, y,
                    Graphics.TOP | Graphics.HCENTER);
            y += XEngine.getImageHeight(Images.AVATARS_OFFSET + girl) + 2;
            XEngine.drawString(g, Text.AVATAR_NAME_OFFSET + girl, width >> 1, y, Graphics.HCENTER,
                    1);
            y += XFont.getHeight(1);
            // The description lines go under the name, one plain-font line height apart.
            for (int i = 0; i < currentText.size(); i++, y += XFont.getHeight(0)) {
                XEngine.drawString(g, (String) currentText.elementAt(i), width >> 1, y,
                        Graphics.HCENTER, 0);
            }
        } else {
            paintTextBox(g);
        }
        // Select is labelled everywhere except in the text box.
        paintSoftBar(g, state != STATE_TEXT);
    }

    /** The upper bar at y, or the soft-key bar: a left end, the ground repeated, a right end. */
    private static void paintBar(Graphics g, int left, int ground, int right, int y) {
        // end is where the right cap starts. The caps are drawn after the tiles, so they cover any
        // tile that runs past them. For example, on a 176-pixel screen with 8-pixel caps and
        // 16-pixel ground, tiles go at 8, 24 and on up to 152.
        int end = XEngine.getWidth() - XEngine.getImageWidth(right);
        for (int x = XEngine.getImageWidth(left); x < end; x += XEngine.getImageWidth(ground)) {
            XEngine.drawImage(g, ground, x, y, 0);
        }
        XEngine.drawImage(g, left, 0, y, 0);
        XEngine.drawImage(g, right, end, y, 0);
    }

    private static void paintSoftBar(Graphics g, boolean select) {
        // Places the bar at the bottom of the screen.
        int y = XEngine.getHeight() - XEngine.getImageHeight(Images.SOFT_GROUND);
        paintBar(g, Images.SOFT_LEFT, Images.SOFT_GROUND, Images.SOFT_RIGHT, y);
        if (select) {
            XEngine.drawString(g, Text.SELECT_ITEM, 2, y + 1, 0, 1);
        }
    }

    private static int visibleLines() {
        // Counts the plain lines that fit between the two bars, less four margins. For example,
        // (220-16-16-32)/14 gives 11.
        return (XEngine.getHeight() - XEngine.getImageHeight(Images.MENU_GROUND)
                - XEngine.getImageHeight(Images.SOFT_GROUND) - 4 * MARGIN) / XFont.getHeight(0);
    }

    /** currentText in a box in the middle of the screen, with arrows where it scrolls. */
    private static void paintTextBox(Graphics g) {
        int width = XEngine.getWidth();
        // Near the end of the text the box shrinks to the lines that remain.
        int lines = Math.min(visibleLines(), currentText.size() - scroll);
        int boxHeight = lines * XFont.getHeight(0) + 2 * MARGIN;
        // Centres the box vertically.
        int y = (XEngine.getHeight() - boxHeight) >> 1;
        g.setColor(BOX_COLOR);
        g.fillRect(MARGIN, y, width - 2 * MARGIN, boxHeight);
        g.setColor(0xFFFFFF);
        g.drawRect(MARGIN, y, width - 2 * MARGIN, boxHeight);
        for (int i = 0; i < lines; i++) {
            XEngine.drawString(g, (String) currentText.elementAt(scroll + i), 2 * MARGIN,
                    y + MARGIN + i * XFont.getHeight(0), 0, 0);
        }
        // The arrows sit centred on the box's top and bottom edges.
        if (scroll > 0) {
            XEngine.drawImage(g, Images.ARROW_UP, width >> 1, y,
                    Graphics.VCENTER | Graphics.HCENTER);
        }
        if (scroll + lines < currentText.size()) {
            XEngine.drawImage(g, Images.ARROW_DOWN, width >> 1, y + boxHeight,
                    Graphics.VCENTER | Graphics.HCENTER);
        }
    }
}
