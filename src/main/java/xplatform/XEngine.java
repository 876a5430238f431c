/*
 * Keeps the game's loaded texts, images and screen size in static fields, and offers drawing and
 * text helpers over them. loadResources must succeed before the getters and draw calls, which
 * index the arrays directly by ID. initWidthHeigth sets the size used for centring. Strings are
 * drawn upper-cased through XFont, and wrapString splits text into lines that fit a pixel width,
 * treating '|' as a forced break.
 */
package xplatform;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * XEngine helper class and method and the main interface
 * to the graphic engine of the game.
 */
public class  XEngine {

    private static String[] texts;        //* Array for language text records
    private static Image[] images;  // Array of loaded images
    private static int width; // Current width
    private static int height; // Current height

    public static void initWidthHeigth(int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;
    }

    public static boolean loadResources(final InputStream textName, int numberOfTextRecords,
                                        final String[] imageNames) {

        // Loads texts, then images, then initialises XFont. The && stops at the first failure, so
        // later steps are skipped and false is returned.
        return loadTexts(textName, numberOfTextRecords) && loadImages(imageNames)
                && XFont.init();
    }

    public static int getImageHeight(int imageID) {
        return images[imageID].getHeight();
    }

    public static int getImageWidth(int imageID) {
        return images[imageID].getWidth();
    }

    /**
     * Loads the given image resources; if one fails to load,
     * a ".jpg" resource with the same base name is tried instead.
     */
    public static boolean loadImages(final String[] imageNames) {
        // The array is replaced before loading, so a failure part way through leaves null entries
        // after the failed one.
        images = new Image[imageNames.length];
        for (int i = 0; i < images.length; i++) {
            try {
                images[i] = Image.createImage(imageNames[i]);
            } catch (Exception e) {
                try {
                    // Swaps everything from the first '.' onward, so /splash.png becomes
                    // /splash.jpg. A name without '.' makes substring throw, and this catch turns
                    // that into false.
                    images[i] = Image.createImage(
                            imageNames[i].substring(0, imageNames[i].indexOf('.')) + ".jpg"
                    );
                } catch (Exception x) {
                    x.printStackTrace();
                    return false;
                }

            }
        }
        return true;
    }

    /**
     * Reads exactly numberOfRecords UTF strings in order; a file with fewer records ends in an
     * IOException and returns false.
     */
    private static boolean loadTexts(final InputStream textFile, int numberOfRecords) {

        texts = new String[numberOfRecords];        //* Allocating apropriate size

        DataInputStream dis = new DataInputStream(textFile);
        try {

            for (int i = 0; i < numberOfRecords; i++) {
                texts[i] = dis.readUTF();
            }

            dis.close();        //* Closing file!!!
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void drawCenteredImage(Graphics g, int imageID) {
        g.drawImage(images[imageID], width >> 1, height >> 1, Graphics.HCENTER | Graphics.VCENTER);
    }


    /**
     * Errors while drawing, such as a bad ID, are printed and swallowed so the frame still
     * completes.
     */
    public static void drawImage(Graphics g, int imageID, int x, int y, int anchor) {
        try {
            g.drawImage(images[imageID], x, y, anchor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void drawString(Graphics g, String s, int x, int y, int anchor, int font) {
        XFont.drawChars(g, s.toUpperCase().toCharArray(), x, y, anchor, font, XFont.bgColor);
    }

    public static void drawString(Graphics g, int textID, int x, int y, int anchor, int font) {
        drawString(g, texts[textID], x, y, anchor, font);
    }

    // Useful accessors
    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    public static String getStringByID(int textID) {
        return texts[textID];
    }

    public static Image getImageByID(int imageID) {
        return images[imageID];
    }

    public static Vector wrapString(int[] textID, int width) {
        return wrapString(textID, width, true);

    }

    /**
     * Joins the records into one string; with breakLines, a '|' between them forces each record to
     * begin a new line.
     */
    public static Vector wrapString(int[] textID, int width, boolean breakLines) {
        String string = "";

        for (int i = 0; i < textID.length; i++) {
            string += texts[textID[i]];
            if ((breakLines) && (i != textID.length - 1)) {
                string += '|';
            }
        }
        return wrapString(string, width);
    }

    public static Vector wrapString(String string, int width) {
        // Average glyph width: the width of the 16-character sample shifted right by 4, which
        // divides it by 16.
        final int iAverageWidth = XFont.getStringWidth("ABCWMabcwm.'0123") >> 4;
        // The line is at least two average characters wide, so very narrow widths still make
        // progress.
        final int iMaxLineWidth = (width + 1 < iAverageWidth * 2) ? iAverageWidth * 2 : width + 1;
        // Speed limit: 3/4 * MaxLineWidth/AverageCharWidth
        final int iCharThreshold = 3 * (iMaxLineWidth / iAverageWidth) >> 2;
        final int iLength = string.length();
        final Vector strings = new Vector();
        int iEndIndex;
        int iLastBreak;
        int iCurWidth;
        // An empty string yields an empty Vector.
        for (int iStartIndex = 0; iStartIndex < iLength; iStartIndex++) {
            iLastBreak = -1;
            iCurWidth = 0;
            iEndIndex = iStartIndex;
            // Scans forward remembering the last space or '|'. A '|' ends the line at once, and
            // the width is measured through XFont only once the threshold is passed.
            while ((iEndIndex < iLength) && (iCurWidth < iMaxLineWidth)) {
                if (string.charAt(iEndIndex) == '|') {
                    iLastBreak = iEndIndex++;
                    break;
                }
                if (isWhiteSpace(string.charAt(iEndIndex))) {
                    iLastBreak = iEndIndex++;
                } else {
                    ++iEndIndex;
                    if (iCharThreshold < iEndIndex - iStartIndex) {
                        iCurWidth = XFont
                                .getStringWidth(string.substring(iStartIndex, iEndIndex));
                    }
                }
            }
            // On overflow, the line is cut at the last break, or, with none, one character back so
            // the line fits.
            if (iCurWidth >= iMaxLineWidth) {
                if (iLastBreak == -1) {
                    iEndIndex--;
                } else {
                    iEndIndex = iLastBreak;
                }
            } else if (iLastBreak != -1 && string.charAt(iLastBreak) == '|') {
                iEndIndex = iLastBreak;
            }
            // Non-breaking spaces count as text while wrapping and become ordinary spaces only in
            // the output.
            strings.addElement(string.substring(iStartIndex, iEndIndex).replace('\u00A0', ' '));
            // After a hard cut, the loop's ++ makes the next line start at the cut character;
            // otherwise ++ steps over the space or '|' at iEndIndex. For example, "AB CD|EF" gives
            // "AB CD" and "EF".
            if (iCurWidth >= iMaxLineWidth && iLastBreak == -1) {
                iStartIndex = iEndIndex - 1;
            } else {
                iStartIndex = iEndIndex;
            }
        } // for iStartIndex
        strings.trimToSize();
        return strings;
    }

    private static boolean isWhiteSpace(final char c) {
        return c == ' ' || c == '\n' || c == '\r' || c == '\t';
    }

    /**
     * Returns the character count of a record, not its pixel width.
     */
    public static int getTextLength(final int textID) {
        return texts[textID].length();
    }
}
