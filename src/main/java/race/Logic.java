package race;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import xplatform.XEngine;

/**
 * The program's states between the canvas and Game and Menu: the splash, the menus and the race.
 * Keeps the opened gallery and the SMS activation in a record store.
 */
public class Logic {

    static final int STATE_SPLASH = 0;
    static final int STATE_MENU = 10;
    static final int STATE_GAME = 20;

    private static final String STORE_NAME = "race";
    /** The record that tells that the game is activated; the others are slides "girl.level". */
    private static final String ACTIVATED = "activated";

    static int state;
    /** False once the program ends. */
    static boolean running;
    private static long splashStart;
    private static boolean activated;

    /** Starts on the splash, with the gallery and the activation read from the record store. */
    public static void init() {
        state = STATE_SPLASH;
        running = true;
        splashStart = System.currentTimeMillis();
        activated = false;
        for (int i = 0; i < Game.gallerysOpened.length; i++) {
            Game.gallerysOpened[i] = new Vector();
        }
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            // Records are never deleted, so their IDs run from 1 in the order they were added.
            for (int id = 1; id < store.getNextRecordID(); id++) {
                String name = new String(store.getRecord(id));
                if (name.equals(ACTIVATED)) {
                    activated = true;
                } else {
                    Game.gallerysOpened[name.charAt(0) - '0'].addElement(name);
                }
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /** One tick with the key pressed since the last one; false once the program ends. */
    public static boolean think(int key) {
        switch (state) {
            case STATE_SPLASH:
                if (System.currentTimeMillis() - splashStart > Constants.SPLASH_TIME) {
                    Menu.init();
                    state = STATE_MENU;
                }
                break;
            case STATE_MENU:
                Menu.think(key);
                break;
            default:
                Game.think(key);
                if (Game.isReadyToExit()) {
                    state = STATE_MENU;
                }
        }
        return running;
    }

    public static void paint(Graphics g) {
        switch (state) {
            case STATE_SPLASH:
                g.setColor(Constants.SPLASH_BG);
                g.fillRect(0, 0, XEngine.getWidth(), XEngine.getHeight());
                XEngine.drawCenteredImage(g, Images.SPLASH);
                break;
            case STATE_MENU:
                Menu.paint(g);
                break;
            default:
                Game.paint(g);
        }
    }

    static void setState(int newState) {
        state = newState;
    }

    static void setMenuState(int menuState) {
        state = STATE_MENU;
        Menu.setState(menuState);
    }

    /** Keeps the slide "girl.level" in the gallery, once. */
    static void addRMS(String name) {
        Vector gallery = Game.gallerysOpened[name.charAt(0) - '0'];
        if (!gallery.contains(name)) {
            gallery.addElement(name);
            store(name);
        }
    }

    /** True until the game is activated by SMS. */
    static boolean isSMSEnabled() {
        return !activated;
    }

    /** Sends the activation SMS; only a send that returns activates the game. */
    static void sendSMS() {
        try {
            MessageConnection connection = (MessageConnection) Connector.open("sms://"
                    + Constants.SMS_NUMBER);
            try {
                TextMessage message = (TextMessage) connection.newMessage(
                        MessageConnection.TEXT_MESSAGE);
                message.setPayloadText(Constants.SMS_TEXT);
                connection.send(message);
            } finally {
                connection.close();
            }
            activate();
            Menu.init();
        } catch (IOException e) {
            Menu.currentText = Menu.initLines(null,
                    new int[]{Text.NETWORK_UNAVIABLE1, Text.NETWORK_UNAVIABLE2});
            Menu.setState(Menu.STATE_TEXT);
        }
    }

    static void activate() {
        activated = true;
        store(ACTIVATED);
    }

    private static void store(String record) {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            byte[] data = record.getBytes();
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
}
