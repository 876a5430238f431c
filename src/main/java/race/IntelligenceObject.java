/*
 * Drives a computer-controlled car on each update. It first sets a top speed from how far it is
 * ahead of or behind the player, then runs the inherited movement step, then picks a steering
 * action. Steering tries three things in order, each only if the previous one chose nothing: pull
 * back from a track edge, dodge a moving non-AI object just ahead, or drift back toward the
 * centre.
 */
package race;

class IntelligenceObject extends ControlableObject  {
    public static final int STUPID = 0;
    public static final int NORMAL = 1;
    public static final int GOD = 2;

    private int difficulty;

    public void setDifficulty(int dificulty) {
        this.difficulty = dificulty;
    }

    public void update() {

        // Positive when this car is ahead of the player in yOffset, negative when it is behind.
        final int deltaPlayer = (this.yOffset) - GameObject.objects[Game.OBJECT_PLAYER].yOffset;
        if (difficulty == STUPID) { // Easiest
            if (deltaPlayer < 0) {
                this.setMaxSpeed(67);
            } else {
                this.setMaxSpeed(61);
            }
        } else {
            // Rubber-banding: every 15 units of lead cost one speed point. For example, 150 ahead
            // gives 54 and 150 behind gives 74.
            this.setMaxSpeed(64 - deltaPlayer / 15);
        }

        super.update();


        // Outside GOD, steering runs only when the clock modulo 50 falls in 40 to 49, which is a
        // fifth of the clock values.
        if (difficulty != GOD && (System.currentTimeMillis() % 50) < 40) return;  // To turn on random factor

        boolean thinking = false;

        // The dodge window lies between visibility and twice visibility ahead. At vSpeed 60 that
        // is 30 to 60 for NORMAL and 20 to 40 for STUPID.
        final int visibility = (difficulty == STUPID) ? vSpeed / 3 : vSpeed / 2;

        if (xOffset < -48) {
            vAngle = 5;
            thinking = true;
        } else if (xOffset > 48) {
            vAngle = -5;
            thinking = true;
        }

        if (!thinking) {
            for (int i = 0; i < GameObject.objectsOffset; i++) {
                int distance = GameObject.objects[i].yOffset - this.yOffset;
                if (!thinking && distance > visibility && distance < visibility * 2 && GameObject.objects[i].type != TYPE_AI) {
                    if (GameObject.objects[i].isMoving()) {
                        int oppAngle = ((MovingObject) GameObject.objects[i]).vAngle;
                        int yourMid = this.xOffset - this.width / 2;
                        final int oppMid = GameObject.objects[i].xOffset - GameObject.objects[i].width / 2;
                        // Overlap on this side turns right once if the other car's angle is
                        // positive, otherwise left twice; the mirrored case below does the
                        // opposite.
                        if ((yourMid >= oppMid) && (this.xOffset - this.width <= GameObject.objects[i].xOffset)) {
                            if (oppAngle > 0) {
                                turnRight();
                            } else {
                                turnLeft();
                                turnLeft();
                            }
                            thinking = true;
                        } else if ((this.xOffset > GameObject.objects[i].xOffset - GameObject.objects[i].width) && (yourMid < oppMid)) {
                            if (oppAngle < 0) {
                                turnLeft();
                            } else {
                                turnRight();
                                turnRight();
                            }
                            thinking = true;
                        }
                    }
                }
            }
        }
        // Nothing to avoid: steer back towards the center of the track.

        if (!thinking) {
            // A dead zone of 24 either side of the middle avoids constant small corrections.
            if (xOffset > 24) {
                turnRight();
            } else if (xOffset < -24) {
                turnLeft();
            }
        }
    }
}
