/*
 * Sets up a full-screen canvas and loads the text and images through XEngine. On success it starts
 * a single thread that runs the game loop. On each tick the loop takes the key that keyPressed
 * stored under the canvas lock and clears it. It passes that key to Logic.think, repaints and
 * waits for the paint to finish, then sleeps out the rest of the tick. Only the last key pressed
 * within a tick reaches the game. When think returns false or the thread is interrupted, the app
 * exits.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import race.Images;
import race.Keys;
import race.Logic;
import race.Text;
import xplatform.XEngine;

/**
 * The full-screen canvas: loads the resources, then runs the game's tick about every 50 ms and
 * hands the keys and the painting on to race.Logic.
 */
public class XCanvas extends Canvas implements Runnable {

    private static final long TICK = 50;

    /** The key pressed since the last tick, as race.Keys names it. */
    private int pressedKey = Keys.NOP;

    public XCanvas() {
        setFullScreenMode(true);
        XEngine.initWidthHeigth(getWidth(), getHeight());
        if (!XEngine.loadResources(getClass().getResourceAsStream(Text.FILE_NAME), Text.COUNT,
                Images.imageNames)) {
            System.out.println("The text " + Text.FILE_NAME + " or an image could not be loaded");
            // Returning here keeps Logic.init and the loop thread from ever running without their
            // resources.
            XMain.getInstance().exitApp();
            return;
        }
        Logic.init();
        // Current once there is something to paint.
        Display.getDisplay(XMain.getInstance()).setCurrent(this);
        // The thread starts last, so its first think sees the state Logic.init has set.
        new Thread(this).start();
    }

    public void run() {
        boolean running = true;
        while (running) {
            long start = System.currentTimeMillis();
            int key;
            // keyPressed locks the same object, so it can't store a key between this read and the
            // clear, and that key can't be lost.
            synchronized (this) {
                key = pressedKey;
                pressedKey = Keys.NOP;
            }
            running = Logic.think(key);
            repaint();
            // Blocks until this tick's paint is done, so the next think never changes state under
            // a paint.
            serviceRepaints();
            try {
                // For example, a tick that took 20 ms sleeps 30 ms, and one that took 70 ms still
                // sleeps 1 ms.
                Thread.sleep(Math.max(1, TICK - (System.currentTimeMillis() - start)));
            } catch (InterruptedException e) {
                running = false;
            }
        }
        XMain.getInstance().exitApp();
    }

    protected synchronized void keyPressed(int keyCode) {
        if (keyCode == Keys.LEFT_SOFT) {
            pressedKey = Keys.LSK;
        } else if (keyCode == Keys.RIGHT_SOFT) {
            pressedKey = Keys.RSK;
        } else if (keyCode >= 0) {
            pressedKey = keyCode;
        } else {
            switch (getGameAction(keyCode)) {
                case UP: pressedKey = Keys.UP; break;
                case DOWN: pressedKey = Keys.DOWN; break;
                case LEFT: pressedKey = Keys.LEFT; break;
                case RIGHT: pressedKey = Keys.RIGHT; break;
                case FIRE: pressedKey = Keys.FIRE; break;
                default: break;
            }
        }
    }

    protected void paint(Graphics g) {
        Logic.paint(g);
    }
}
