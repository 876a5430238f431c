package race;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import xplatform.XEngine;

/** The game started once in MicroEmulator's headless mode, driven through the emulator's keys. */
class Phone {

    static DisplayAccess display;
    /** The colour of the first screen painted after the start. */
    static int firstScreen;
    /** The colour at the top of the screen once the splash has passed. */
    static int menuScreen;

    static synchronized void start() throws Exception {
        if (display == null) {
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "XMain"});
            display = MIDletBridge.getMIDletAccess().getDisplayAccess();
            firstScreen = pixel(0, 0);
            waitFor(() -> Logic.state == Logic.STATE_MENU);
            Thread.sleep(100);
            menuScreen = pixel(88, 10);
        }
    }

    /** Starts anew on an empty record store, in the main menu. */
    static void reset() throws Exception {
        start();
        // Lets a paint of the race that is under way end before Menu's state is set.
        Logic.setState(Logic.STATE_SPLASH);
        Thread.sleep(200);
        try {
            RecordStore.deleteRecordStore("race");
        } catch (RecordStoreException e) {
            // none yet
        }
        Logic.init();
        Menu.item = Text.START_ITEM;
        Logic.setMenuState(Menu.STATE_MAIN);
    }

    /** Presses and releases the key, then lets the game take it. */
    static void press(int keyCode) throws InterruptedException {
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        Thread.sleep(200);
    }

    /** A pixel of the screen as the emulator paints it. */
    static int pixel(int x, int y) {
        Image screen = Image.createImage(XEngine.getWidth(), XEngine.getHeight());
        display.paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
    }
}
