/*
 * Computes a scroll offset each frame: update picks a target from the static mode, eases cameraX
 * and cameraY toward it, adds any screen shake, then clamps to the map bounds unless mode is 5.
 * The follow and focus methods only record the mode and target, and applyTransform shifts drawing
 * by the offset. The offset and shake type are static, while the followed sprite, focus point and
 * shake counters belong to the instance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.MainCanvas;

public final class Camera {
    private int            levelIndex;
    private BulletSprite   target;
    private int            focusX;
    private int            focusY;
    public static int      cameraX          = 0;
    public static int      cameraY          = 0;
    /**
     * Hold the offset from the start of the last update; the bottom Y clamp also writes prevY.
     */
    public static int      prevX            = 0;
    public static int      prevY            = 0;
    public static int      shakeType        = 0;
    private int            shakeTicks       = 0;
    private int            shakeAmplitude   = 20;
    public static byte     mode;
    public static int      pendingDx;
    public static int      pendingDy;

    /**
     * Resets prevX, prevY and shakeType only; cameraX, cameraY and mode keep their static values.
     */
    public Camera() {
        prevX = 0;
        prevY = 0;
        shakeType = 0;
    }

    /**
     * Closes (current - target) >> shift per call: with shift 3, camera 100 and target 20 the step
     * is 80 >> 3 = 10, giving 90. The shift rounds down, so from above the camera stalls up to
     * 2^shift - 1 short, while from below it reaches the target.
     */
    private static void moveToward(final int targetX, final int targetY, final int shift) {
        if(cameraX != targetX) {
            cameraX -= cameraX - targetX >> shift;
        }
        if(cameraY != targetY) {
            cameraY -= cameraY - targetY >> shift;
        }
    }

    public static void applyTransform(final Graphics graphics) {
        graphics.translate(-cameraX, -cameraY);
    }

    public final void update() {
        prevX = cameraX;
        prevY = cameraY;

        switch(mode) {
        case 0:
            // Mode 0 applies the pending deltas once and clears them, so each queued move is used
            // in a single frame.
            cameraX += pendingDx;
            if(pendingDx != 0) {
                pendingDx = 0;
            }

            cameraY += pendingDy;
            if(pendingDy != 0) {
                pendingDy = 0;
            }
            break;
        case 1:
            if(PlayerRoster.players[levelIndex] != null) {
                int baseX = 0;
                // Direction 0 aims 40 pixels to the lower-x side of posX and direction 2 to the
                // higher-x side, each then centred on screen; any other value sets baseX to 0.
                switch(PlayerRoster.players[levelIndex].direction) {
                case 0:
                    baseX = PlayerRoster.players[levelIndex].posX - 40;
                    baseX -= MainCanvas.screenWidth / 2;
                    break;
                case 2:
                    baseX = PlayerRoster.players[levelIndex].posX + 40;
                    baseX -= MainCanvas.screenWidth / 2;
                    break;
                case 1:
                default:
                    baseX = 0;
                    break;
                }
                int targetY = PlayerRoster.players[levelIndex].posY - MainCanvas.screenHeight / 2 - 12;
                moveToward(baseX, targetY, 3);
            }
            break;
        case 2:
            // The camera holds still while a wmode 37 sprite heads at -90 or 270 with its path y
            // at or below -300; otherwise it moves half the gap per frame for wmode 37 and a
            // quarter for other modes.
            if(target.wmode != 37 || (target.heading != -90 && target.heading != 270) || target.pathY[target.pathStep] > -300) {
                final int targetX = target.pathX[target.pathStep] - MainCanvas.screenWidth / 2;
                final int targetY = target.pathY[target.pathStep] - MainCanvas.screenHeight / 2;
                if(target.wmode != 37) {
                    moveToward(targetX, targetY, 2);
                }
                else {
                    moveToward(targetX, targetY, 1);
                }
            }
            break;
        case 3:
            final int laserTargetX = ShotController.laserX - MainCanvas.screenWidth / 4;
            final int laserTargetY = ShotController.laserY - MainCanvas.screenHeight / 2;
            moveToward(laserTargetX, laserTargetY, 2);
            break;
        case 4:
            moveToward(focusX, focusY, 2);
            break;
        case 5:
            moveToward(focusX, focusY, 3);
            break;
        case 6:
            // Modes 6 and 7 keep the sprite's path point a third of the way down the screen,
            // halving the gap each frame.
            moveToward(target.pathX[target.pathStep] - MainCanvas.screenWidth / 2, target.pathY[target.pathStep] - MainCanvas.screenHeight / 3, 1);
            break;
        case 7:
            moveToward(target.pathX[target.pathStep] - MainCanvas.screenWidth / 2, target.pathY[target.pathStep] - MainCanvas.screenHeight / 3, 1);
            break;
        case 8:
            moveToward(PlayerRoster.getCurrentPlayer().posX - MainCanvas.screenWidth / 2, target.pathY[target.pathStep] - MainCanvas.screenHeight / 2, 2);
            break;
        }

        // Screen shake: 1 = light, 2 = strong, 3 = fading vertical bounce
        if(shakeType != 0) {
            if(shakeType == 1) {
                cameraX += Utils.randomRange(-5, 5);
                cameraY += Utils.randomRange(-5, 5);
            }
            else if(shakeType == 2) {
                cameraX += Utils.randomRange(-20, 20);
                cameraY += Utils.randomRange(-20, 20);
            }
            else if(shakeType == 3) {
                // Adds the amplitude on frames divisible by 3 and subtracts it on the others, with
                // the amplitude dropping by 1 every second tick from 20 and floored at 0.
                cameraY = MainCanvas.frameCount % 3 == 0 ? cameraY + shakeAmplitude : cameraY - shakeAmplitude;
                if(shakeTicks % 2 == 0) {
                    --shakeAmplitude;
                }
                if(shakeAmplitude < 0) {
                    shakeAmplitude = 0;
                }
            }
            ++shakeTicks;
            // Type 3 lasts 31 updates and the others 11, since the test is greater-than; the
            // amplitude is reset to 20 for the next shake.
            if(shakeTicks > (shakeType == 3 ? 30 : 10)) {
                shakeAmplitude = 20;
                shakeType = 0;
                shakeTicks = 0;
            }
        }

        if(mode != 5) {
            final int mapWidth = MapManager.mapWidth;
            final int startX = MapManager.startX;
            if(cameraY < -1000) {
                cameraY = -1000;
            }
            if(cameraY > mapWidth - MainCanvas.screenHeight) {
                cameraY = prevY = mapWidth - MainCanvas.screenHeight;
            }
            if(cameraX < 0) {
                cameraX = 0;
            }
            // The upper X clamp runs last, so when startX is narrower than the screen cameraX ends
            // at the negative startX - screenWidth; the Y bounds behave the same way.
            if(cameraX > startX - MainCanvas.screenWidth) {
                cameraX = startX - MainCanvas.screenWidth;
            }
        }
    }

    public final void selectLevel(final int levelIndex) {
        mode = 1;
        this.levelIndex = levelIndex;
    }

    public final void followPlayer(final int index) {
        selectLevel(index);
    }

    public final void focusOn(final int x, final int y) {
        mode = 4;
        focusX = x - MainCanvas.screenWidth / 2;
        focusY = y - MainCanvas.screenHeight / 2;
    }

    /**
     * Like focusOn, but eases more slowly (mode 5) and is not held inside the map bounds.
     */
    public final void focus(final int x, final int y) {
        mode = 5;
        focusX = x - MainCanvas.screenWidth / 2;
        focusY = y - MainCanvas.screenHeight / 2;
    }

    public final void followActor(final BulletSprite target) {
        mode = 2;
        this.target = target;
    }

    public final void follow(final BulletSprite target) {
        followActor(target);
    }

    public final void followBurst(final BulletSprite target) {
        mode = 7;
        this.target = target;
    }

    public final void followBeam(final BulletSprite target) {
        mode = 6;
        this.target = target;
    }

    public final void followWave(final BulletSprite target) {
        mode = 8;
        this.target = target;
    }
}
