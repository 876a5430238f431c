/*
 * Advances a car each frame. Speed and a steering angle move it forward and sideways, and leaving
 * the track brakes it and points it back inward. For controllable cars, a lasting stop resets the
 * car to the centre and starts a timed god mode, during which paint makes it blink.
 */
package race;

import javax.microedition.lcdui.Graphics;

class MovingObject extends GameObject {

    protected int vSpeed;
    protected int vAngle;
    protected int breakCoeff;
    protected int mass;
    protected int distancemeter;
    protected int maxSpeed;
    protected int health;

    /**
     * Sideways factors indexed by vAngle + 5, so vAngle must stay within -5 to 5.
     */
    protected static int[] sin = new int[]{-20, -15, -13, -10, -5, 0, 5, 10, 13, 15, 20};
    private static final long WAITTIME_FOR_RESPAWN = 100;

    private long playerStopTime = -1;
    private boolean godMode;
    private long godModeTime;
    private static final long GOD_MODE_TIME = 3000; //3 seconds
    private int lastYOffset;


    private static int acc = 16;
    private static final int TEXTURE_SIZE = 24;

    protected void update() {
        int deltaV = this.maxSpeed - Math.abs(vSpeed);

        // The forward step is vSpeed/8; for example, a speed of 64 gives 8.
        int yIter = (vSpeed * 128) >> 10;
        distancemeter += yIter;
        long delta = vSpeed * sin[vAngle + (sin.length >> 1)];

        // The sideways step at vSpeed 64 and vAngle 5 is 64*20/256, which moves the car 5 units.
        xOffset += delta / 256;
        yOffset += yIter;

        // An index above 1 means the shifted position is at least 48 units from zero.
        int index = Math.abs((xOffset - this.width / 2) / TEXTURE_SIZE);
        if (index > 1) {
            // Off the track: slow down and steer back
            breakCoeff = 75;
            // xOffset is nonzero here, so the sign division is defined; the angle becomes full
            // lock toward zero, either -5 or 5.
            vAngle = -(xOffset) / Math.abs(xOffset) * (sin.length >> 1);
        } else {
            breakCoeff = 100;
        }

        // Off the track, speed falls by a quarter per frame, for example from 64 to 48.
        vSpeed = vSpeed * breakCoeff / 100;

        // The distance check skips the stop test at the start, before the car has moved more than
        // 100.
        if (this instanceof ControlableObject && distancemeter > 100) {
            // A stop that lasts over 100 ms sets the car back to the centre; speed coming back
            // clears it.
            if (vSpeed <= 0 && playerStopTime == -1) {
                playerStopTime = System.currentTimeMillis();
            } else if (vSpeed <= 0) {
                if (System.currentTimeMillis() - playerStopTime > WAITTIME_FOR_RESPAWN) {
                    vSpeed = 0;
                    vAngle = 0;
                    xOffset = 0;

                    godMode = true;
                    godModeTime = System.currentTimeMillis();

                    playerStopTime = -1;
                }
            } else {
                playerStopTime = -1;
            }
        }

        if (godMode && System.currentTimeMillis() - godModeTime > GOD_MODE_TIME) {
            godMode = false;
        }

    }

    protected void paint(Graphics g) {
        // Blink while in god mode
        final int period = ((int) (GOD_MODE_TIME - (System.currentTimeMillis() - godModeTime))) / 10;
        // In god mode the car is drawn only when the clock modulo 300 exceeds a tenth of the
        // remaining time. It is hidden at first, and its visible share grows as the mode runs out.
        if ((isGodMode()) && (period > 0 && System.currentTimeMillis() % (GOD_MODE_TIME / 10) > period) || !(isGodMode())) {
            super.paint(g);
        }
    }

    /**
     * Turning god mode on restarts its three-second timer; turning it off leaves the time stamp as
     * it is.
     */
    public void setGodMode(boolean godMode) {
        if(godMode) {
            godModeTime = System.currentTimeMillis();
        }

        this.godMode = godMode;
    }

    public boolean isGodMode() {
        return godMode;
    }

    public int getMeter()
    {
        return distancemeter;
    }

    public int getSpeed()
    {
        return vSpeed;
    }

    public int getAngle() {
        return vAngle;
    }

    public int getMass() {
        return mass;
    }

    public int getBreakCoeff() {
        return breakCoeff;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

}
