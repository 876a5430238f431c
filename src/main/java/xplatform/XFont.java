package xplatform;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text drawing on the device's fonts: light characters with a bgColor outline, so that they
 * read over the track and over the menus.
 */
public class XFont {

    /** Colour of the outline around the characters. */
    public static int bgColor = 0x000000;

    private static final int TEXT_COLOR = 0xFFFFFF;

    /** Font 0 is the plain text, font 1 the bold one of the in-game figures and menu items. */
    private static Font[] fonts;

    public static boolean init() {
        fonts = new Font[]{
                Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL),
                Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL)
        };
        return true;
    }

    /** Width of the string in font 0 as XEngine.drawString draws it: upper case and outlined. */
    public static int getStringWidth(String s) {
        return fonts[0].stringWidth(s.toUpperCase()) + 2;
    }

    /** Height of one line of the font, outline included. */
    public static int getHeight(int font) {
        return fonts[font].getHeight() + 2;
    }

    public static void drawChars(Graphics g, char[] chars, int x, int y, int anchor, int font,
                                 int bgColor) {
        if ((anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE)) == 0) {
            anchor |= Graphics.TOP;
        }
        if ((anchor & (Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER)) == 0) {
            anchor |= Graphics.LEFT;
        }
        g.setFont(fonts[font]);
        g.setColor(bgColor);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                g.drawChars(chars, 0, chars.length, x + dx, y + dy, anchor);
            }
        }
        g.setColor(TEXT_COLOR);
        g.drawChars(chars, 0, chars.length, x, y, anchor);
    }
}
