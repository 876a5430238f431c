/*
 * Runs against the game that Phone started, so the canvas thread steps Logic and Game between the
 * calls. wonLevel puts Game on a won level's slide and hands Logic to it. The tests check that the
 * slide is stored once and survives Logic.init as a restart, that an unactivated game asks for an
 * SMS the emulator can't send, and what follows a won level once the game is activated.
 */
package race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class LogicTest {

    @Before
    public void startAnew() throws Exception {
        Phone.reset();
    }

    /** Game on the slide of a won level, stepped by the canvas. */
    private static void wonLevel(int girl, int level) {
        Game.init(girl, level);
        Game.setState(Game.STATE_SHOW);
        Logic.setState(Logic.STATE_GAME);
    }

    @Test
    public void aWonSlideIsStoredOnceAndInTheGalleryAfterARestart() throws Exception {
        wonLevel(2, 1);
        // Waits until the canvas thread has stored the slide. The sleeps that follow give it more
        // ticks to store it again.
        Phone.waitFor(() -> Game.gallerysOpened[2].contains("2.1"));
        Thread.sleep(300);
        Logic.setState(Logic.STATE_MENU);
        Thread.sleep(200);

        // Rereads the store as a restart would.
        Logic.init();
        assertTrue(Game.gallerysOpened[2].contains("2.1"));
        assertTrue(Game.gallerysOpened[0].isEmpty());
        RecordStore store = RecordStore.openRecordStore("race", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();
    }

    @Test
    public void unactivatedAWonLevelAsksForTheSmsThatFindsNoNetwork() throws Exception {
        wonLevel(0, 0);
        Phone.press(Keys.FIRE);
        assertEquals(Logic.STATE_MENU, Logic.state);
        assertEquals(Menu.STATE_ACTIVATION, Menu.state);

        // The second FIRE sends the SMS. Its failure shows the network text and leaves no
        // activated record.
        Phone.press(Keys.FIRE);
        assertEquals(Menu.STATE_TEXT, Menu.state);
        assertEquals(Menu.initLines(null,
                new int[]{Text.NETWORK_UNAVIABLE1, Text.NETWORK_UNAVIABLE2}), Menu.currentText);
        Logic.init();
        assertTrue(Logic.isSMSEnabled());
    }

    @Test
    public void activatedTheNextLevelsBriefingOrTheGameOverTextFollows() throws Exception {
        Logic.activate();
        Logic.init();
        assertFalse(Logic.isSMSEnabled());
        wonLevel(1, 0);
        Phone.press(Keys.FIRE);
        assertEquals(Logic.STATE_GAME, Logic.state);
        // The briefing IDs run three per girl. Girl 1, level 1 gives offset+4.
        assertEquals(Menu.initLines(null, new int[]{Text.BRIEFINGS_OFFSET + 1 * 3 + 1}),
                Menu.currentText);

        // Winning the last level ends in the game over text in the menu.
        wonLevel(1, Constants.LEVELS - 1);
        Phone.press(Keys.FIRE);
        assertEquals(Logic.STATE_MENU, Logic.state);
        assertEquals(Menu.STATE_TEXT, Menu.state);
        assertEquals(Menu.initLines(null, new int[]{Text.GAME_OVER_MESSAGE}), Menu.currentText);
    }
}
