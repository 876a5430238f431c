/*
 * Each test calls Phone.start() itself, then checks the state it leaves: which screens come first,
 * that every text record and image loads through XEngine, and how XEngine.wrapString splits a
 * string or a list of text records into lines no wider than a given width.
 */
package race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import xplatform.XEngine;
import xplatform.XFont;

public class StartTest {

    @Test
    public void theProgramPassesTheSplashAndReachesTheMainMenu() throws Exception {
        Phone.start();
        assertEquals(Constants.SPLASH_BG, Phone.firstScreen);
        assertEquals("XCanvas", Phone.display.getCurrent().getClass().getName());
        // The title's placeholder colour at the top of the main menu.
        assertEquals(0x303080, Phone.menuScreen);
    }

    @Test
    public void everyTextRecordAndImageLoads() throws Exception {
        Phone.start();
        // loadResources reports success as a boolean, given the text stream, the record count and
        // the image names.
        assertTrue(XEngine.loadResources(getClass().getResourceAsStream(Text.FILE_NAME),
                Text.COUNT, Images.imageNames));
        for (int i = 0; i < Text.COUNT; i++) {
            // Every record id from zero to Text.COUNT minus one must give a non-empty string.
            assertTrue(XEngine.getStringByID(i).length() > 0);
        }
        for (int i = 0; i < Images.imageNames.length; i++) {
            assertNotNull(XEngine.getImageByID(i));
        }
    }

    @Test
    public void wrappedLinesKeepWithinTheWidthAndBreakAtBarsAndBetweenRecords() throws Exception {
        Phone.start();
        Vector lines = XEngine.wrapString("one two three four five six seven eight nine ten|end",
                60);
        // The bar forces a break between "ten" and "end", so these are the last two lines whatever
        // the width does to earlier words.
        assertEquals("ten", lines.elementAt(lines.size() - 2));
        assertEquals("end", lines.lastElement());
        for (int i = 0; i < lines.size(); i++) {
            assertTrue(lines.elementAt(i) + " is too wide",
                    XFont.getStringWidth((String) lines.elementAt(i)) <= 60);
        }
        // More than two lines shows that the width of 60 also broke the words before the bar.
        assertTrue(lines.size() > 2);

        lines = XEngine.wrapString(new int[]{Text.ABOUT_TEXT, Text.CONTACT_TEXT}, 1000);
        // At width 1000 the two records still give two lines, so each record starts its own line
        // and the last one matches the stored contact text.
        assertEquals(2, lines.size());
        assertEquals(XEngine.getStringByID(Text.CONTACT_TEXT), lines.lastElement());
    }
}
