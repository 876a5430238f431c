/*
 * Drives Game directly, without the canvas thread. Each step is one think followed by a paint onto
 * an off-screen 176x220 image. Each test first resets the phone to an empty store in the main
 * menu. The player and the AI car are read from GameObject.objects to be placed, slowed or steered
 * before the steps check speed, offsets and the result text.
 */
package race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The race, stepped here as the canvas steps it, faster than its real tick. */
public class GameTest {

    private Image screen;

    @Before
    public void startAnew() throws Exception {
        Phone.reset();
        screen = Image.createImage(176, 220);
    }

    private void step(int key) {
        Game.think(key);
        Game.paint(screen.getGraphics());
    }

    private static MovingObject player() {
        return (MovingObject) GameObject.objects[Game.OBJECT_PLAYER];
    }

    private static MovingObject ai() {
        return (MovingObject) GameObject.objects[Game.OBJECT_AI];
    }

    /** Starts the race from its briefing and drives it for the given steps. */
    private void race(int steps) {
        Game.init(0, 0);
        // FIRE leaves the briefing and starts the race.
        step(Keys.FIRE);
        for (int i = 0; i < steps; i++) {
            step(Keys.UP);
        }
    }

    /** Drives on until the result shows. */
    private void finish() throws InterruptedException {
        // Accelerates on every tenth step, with a cap of 5000 steps so a race that never ends
        // fails the assertion.
        for (int i = 0; i < 5000 && !Game.finished; i++) {
            step(i % 10 == 0 ? Keys.UP : Keys.NOP);
        }
        assertTrue(Game.finished);
        // Waiting past TIME_AFTER_FINISH lets the next step show the result.
        Thread.sleep(Constants.TIME_AFTER_FINISH + 100);
        step(Keys.NOP);
    }

    /** Races with the AI far ahead, to a lost result. */
    private void lose() throws InterruptedException {
        step(Keys.FIRE);
        // Puts the AI far ahead so that the player finishes second.
        ai().yOffset = 100000;
        finish();
        assertTrue(player().getMeter() > Constants.FINISH_LINE_DIST);
        assertTrue(Game.raceTimeLimit > 0);
        assertEquals(Menu.initLines(null, new int[]{Text.LOSE_MESSAGE}), Menu.currentText);
    }

    @Test
    public void aLostRaceEndsPastTheFinishAndStartsAgainFromItsBriefing() throws Exception {
        Game.init(0, 0);
        lose();
        step(Keys.FIRE);
        assertEquals(Menu.initLines(null, new int[]{Text.BRIEFINGS_OFFSET}), Menu.currentText);
        assertFalse(Game.finished);
        assertEquals(0, player().getMeter());

        lose();
        // RSK after the result also goes back to the briefing. FIRE followed by a step then stays
        // in the race rather than finishing at once.
        step(Keys.RSK);
        assertEquals(Menu.initLines(null, new int[]{Text.BRIEFINGS_OFFSET}), Menu.currentText);
        step(Keys.FIRE);
        step(Keys.NOP);
        assertFalse(Game.finished);
        assertEquals(Menu.initLines(null, new int[]{Text.BRIEFINGS_OFFSET}), Menu.currentText);
    }

    @Test
    public void aWonRaceShowsItsSlideOnAnyKey() throws Exception {
        // Another girl's slide, left with '#'.
        Game.init(1, 0);
        Game.setState(Game.STATE_SHOW);
        step(Keys.RSK);

        race(0);
        // Puts the AI far behind so that the player wins.
        ai().yOffset = -100000;
        finish();
        assertEquals(Menu.initLines(null, new int[]{Text.WIN_MESSAGE}), Menu.currentText);

        step(Keys.LEFT);
        assertTrue(Game.gallerysOpened[0].contains("0.0"));
        int[] rgb = new int[1];
        // (88, 110) is the centre of the 176x220 screen, where the won slide is drawn.
        screen.getRGB(rgb, 0, 1, 88, 110, 1, 1);
        assertEquals(0xF06090, rgb[0] & 0xFFFFFF);
    }

    @Test
    public void aCarStoppedByACrashIsSetBackToTheCentre() throws Exception {
        race(40);
        player().setGodMode(false);
        player().xOffset = 30;
        // Places an off-road object 8 units ahead in the player's lane, so the next step crashes
        // into it.
        GameObject.createObject(GameObject.TYPE_OFF_ROAD, Images.OBJECTS_OFFSET + 4, 30,
                player().yOffset + 8, -1, -1);
        step(Keys.NOP);
        assertTrue(player().getSpeed() <= 0);
        // The setback comes after a delay, so this polls up to 20 steps 20 ms apart.
        for (int i = 0; i < 20 && player().xOffset != 0; i++) {
            Thread.sleep(20);
            step(Keys.NOP);
        }
        assertEquals(0, player().xOffset);
    }

    @Test
    public void aCarThatPicksUpSpeedAfterAStopIsNotSetBack() throws Exception {
        race(40);
        player().xOffset = 20;
        // Stops the car. Two steps later it has speed again, and 150 ms on it must keep its
        // offset.
        player().vSpeed = 0;
        step(Keys.NOP);
        step(Keys.NOP);
        assertTrue(player().getSpeed() > 0);
        Thread.sleep(150);
        step(Keys.NOP);
        assertEquals(20, player().xOffset);
    }

    @Test
    public void anAiCarNearTheCentreDoesNotSteerAway() {
        race(0);
        ((IntelligenceObject) ai()).setDifficulty(IntelligenceObject.GOD);
        ai().xOffset = -10;
        ai().vAngle = 0;
        ai().update();
        assertTrue(ai().getAngle() >= 0);
    }

    @Test
    public void aCarOffTheTrackSlows() {
        race(40);
        int speed = player().getSpeed();
        step(Keys.NOP);
        assertEquals(speed, player().getSpeed());
        // An offset of 100 puts the car off the track, so its speed drops on the next step.
        player().xOffset = 100;
        step(Keys.NOP);
        assertTrue(player().getSpeed() < speed);
    }
}
