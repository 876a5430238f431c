/*
 * Presses the emulator's keys through Phone from a fresh main menu and checks Menu's state and
 * text. The tests cover help scrolling, starting a race with the second girl, an empty gallery,
 * and a gallery that shows a stored slide.
 */
package race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

    /** The emulator's own code of the joystick's DOWN. */
    private static final int JOYSTICK_DOWN = -2;

    @Before
    public void startAnew() throws Exception {
        Phone.reset();
    }

    @Test
    public void helpFromTheMainMenuScrollsAndGoesBack() throws Exception {
        // A joystick code and a plain DOWN reach the help item together, so both key paths are
        // used.
        Phone.press(JOYSTICK_DOWN);
        Phone.press(Keys.DOWN);
        Phone.press(Keys.LEFT_SOFT);
        assertEquals(Menu.STATE_TEXT, Menu.state);
        assertEquals(Menu.initLines(null, new int[]{Text.HELP_TEXT}), Menu.currentText);

        Phone.press(Keys.DOWN);
        assertEquals(1, Menu.scroll);
        // More DOWNs than there are lines push scroll to its highest value, and one more DOWN
        // doesn't move it.
        for (int i = 0; i < Menu.currentText.size(); i++) {
            Menu.think(Keys.DOWN);
        }
        int last = Menu.scroll;
        assertTrue(last > 1 && last < Menu.currentText.size() - 1);
        Menu.think(Keys.DOWN);
        assertEquals(last, Menu.scroll);

        Phone.press(Keys.RIGHT_SOFT);
        assertEquals(Menu.STATE_MAIN, Menu.state);
        assertEquals(Logic.STATE_MENU, Logic.state);
    }

    @Test
    public void startWithTheSecondGirlBeginsHerBriefing() throws Exception {
        Phone.press(Keys.FIRE);
        assertEquals(Menu.STATE_START, Menu.state);
        Phone.press(Keys.RIGHT);
        Phone.press(Keys.FIRE);
        assertEquals(Logic.STATE_GAME, Logic.state);
        // With three briefings per girl, offset+3 is girl 1's first level.
        assertEquals(Menu.initLines(null, new int[]{Text.BRIEFINGS_OFFSET + 3}), Menu.currentText);
    }

    @Test
    public void aGalleryWithNoSlideSaysSo() throws Exception {
        // DOWN to the gallery item, FIRE opens it, and FIRE again finds the first girl's gallery
        // empty.
        Phone.press(Keys.DOWN);
        Phone.press(Keys.FIRE);
        Phone.press(Keys.FIRE);
        assertEquals(Menu.STATE_TEXT, Menu.state);
        assertEquals(Menu.initLines(null, new int[]{Text.NO_GALLERY}), Menu.currentText);
    }

    @Test
    public void aGalleryShowsItsStoredSlide() throws Exception {
        // Stores slide "1.0" first, so that after RIGHT the second girl's gallery has one slide.
        Logic.addRMS("1.0");
        Phone.press(Keys.DOWN);
        Phone.press(Keys.FIRE);
        Phone.press(Keys.RIGHT);
        Phone.press(Keys.FIRE);
        assertEquals(Menu.STATE_SLIDES, Menu.state);
        // The placeholder colour of /1.0.png.
        assertEquals(0x6090F0, Phone.pixel(88, 110));
    }
}
