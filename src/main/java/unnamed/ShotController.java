/*
 * Runs one shot's bullets frame by frame. startShot stores the pattern, the position tables, the
 * target and the volley count. Each update call then moves every BulletSprite, and once the list
 * is empty and nothing is pending, it spawns the next volley and sets how many removals that
 * volley needs. Timed patterns spread their spawns over later frames through delayCounter; kind 43
 * instead waits until a row's x comes near the target. onBulletRemoved takes each finished bullet,
 * records impact slots and, when nothing is pending and no volleys remain, resets and sends the
 * explosion report. Static request methods set flags that update turns into one-off special
 * bullets, and queued hits are played every third frame.
 */
package unnamed;

import selnoVo.MainCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Timed bullet creation for {@link BulletSprite}.
 */
public final class ShotController {
    /**
     * Static, so every instance shares it: set by startShot, cleared by the constructor and by
     * resetShots.
     */
    public static boolean isActive = false;

    /** Bullets of the current volley still in play. */
    public int bulletsPending = 0;

    /** Volleys remaining for this shot. */
    private byte shotsLeft = 0;

    /**
     * Live bullets in spawn order. The camera follows element 0 (or 1) after spawns, and the new
     * first bullet after each removal.
     */
    public Vector bullets = new Vector();

    /**
     * At level 0, kind 2 fires three bullets instead of seven and kind 1 bursts two instead of
     * six. Only levels 0 and 1 make kind 10 a timed burst.
     */
    public byte level;

    private byte targetIndex;
    private byte pattern;
    /**
     * Start rows for the bullets. Each spawn passes a whole row to BulletSprite, and kind 43
     * compares a row's first element with the target's posX.
     */
    private short[][] xTable;
    private short[][] yTable;
    /**
     * Extra rows read only by kind 48, at the same bulletIndex as xTable.
     */
    private short[][] altXTable;
    private short[][] altYTable;

    /** Frames until next spawn inside a burst (delay between rounds). */
    private byte delayCounter = -1;

    /** Initial value of delayCounter when a burst starts. */
    private byte delayReset = -1;
    /**
     * A new volley can start only while this is true. A timed or tracked burst clears it, and it
     * is set again once burstsLeft falls to 1.
     */
    private boolean isIdle = true;
    private int bulletIndex;
    /**
     * Spawns remaining in the current burst; once it drops to 1 the burst
     * ends and {@link #update()} waits for the volley to finish.
     */
    private int burstsLeft = 1;
    private int cycleIndex;
    private int bulletId;

    public byte sprayMode;
    public static int laserX;
    public static int laserY;
    /**
     * Pixels the laser moves per frame; also the laser's starting y when kind 4 fires.
     */
    private static int laserStep = 20;
    private static boolean laserActive;
    private static boolean laserHit;
    private static int chargeX;
    private static int chargeY;
    private static boolean chargeActive;
    private int chargeTicks = 0;
    private static boolean tracking;
    private static int boostX;
    private static int boostY;
    private int boostTicks = 0;
    /**
     * Impact point of the last landed fixed-kind bullet, or the point set by moveTo. The laser
     * sweep triggers against posX, and startShot saves both.
     */
    private int posX;
    private int posY;
    private boolean isDisabled;
    public static Vector overlays = new Vector();
    /** Heading, in degrees, across which kinds 14 and 40 swing their particle streams. */
    public static int shotCount;
    /** Given with the shot: kind 17 splits only above 1, and kind 26 bounces unless it is 1. */
    public static int frameCount;
    public static boolean hasPendingSpawn = false;
    /**
     * Impact slots filled in the current volley. It is cleared whenever a volley starts, so the
     * final report covers only the last volley.
     */
    public static int boomCount = 0;
    public static boolean stopAfterBoom = false;
    /**
     * Cursor hits waiting to be played; each supplies the source and target points for the value
     * effect and the explosions.
     */
    public static Vector pendingHits = new Vector();
    private static int maxBullets = 20;
    private static int[] boomIds = new int[20];
    private static int[] boomXs = new int[ShotController.maxBullets];
    private static int[] boomYs = new int[ShotController.maxBullets];
    private static int[] boomTypes = new int[ShotController.maxBullets];
    /**
     * Records whether overlays existed at the last update; draw and resetShots check this flag
     * rather than the list.
     */
    private static boolean hasTargets;
    /**
     * Read once when the class loads, so it keeps whatever BattleCanvas.fighterImage held at that
     * moment.
     */
    private static Image laserImage = BattleCanvas.fighterImage;
    private static int savedX;
    private static int savedY;
    private static boolean pendingAim;
    private static boolean pendingBoost;
    private static boolean pendingSpin;
    private static boolean pendingLaunch;
    private static boolean pendingBlast;

    public ShotController() {
        isActive = false;
        bulletsPending = 0;
    }

    /**
     * Adds the bullets of one kind to the list. Most kinds take the row at bulletIndex and advance
     * it, so each spawn in a volley or burst uses the next row. Others always use row 0 or 1, or a
     * fixed run of rows starting at 1. Only kind 20 raises bulletsPending itself; the rest rely on
     * the count set in update, and an unlisted kind adds nothing.
     */
    private void spawnBullets(byte type) {
        switch (type) {
        case 13:
        case 17:
            bullets.addElement(new BulletSprite(type, xTable[bulletIndex], yTable[bulletIndex], targetIndex, bulletId));
            bulletIndex++;
            return;

        case 19:
            bullets.addElement(new BulletSprite(type, xTable[bulletIndex], yTable[bulletIndex], targetIndex, bulletId));
            bulletIndex++;
            return;

        case 31:
        case 23:
        case 16:
            bullets.addElement(new BulletSprite(type, xTable[0], yTable[0], targetIndex));
            return;

        case 33:
        case 32:
        case 35:
        case 37:
        case 42:
        case 41:
        case 34:
        case 44:
        case 47:
        case 50:
        case 51:
        case 52:
        case 54:
        case 55:
        case 57:
            bullets.addElement(new BulletSprite(type, xTable[bulletIndex], yTable[bulletIndex], targetIndex));
            bulletIndex++;
            return;

        case 49:
        case 10:
        case 0:
        case 59:
            bullets.addElement(new BulletSprite(type, xTable[bulletIndex], yTable[bulletIndex], targetIndex, bulletId));
            bulletIndex++;
            return;

        case 11:
            System.out.println(new StringBuffer().append("[o] ID BULLET= ").append(bulletId).toString());
            bullets.addElement(new BulletSprite(type, xTable[bulletIndex], yTable[bulletIndex], targetIndex, bulletId));
            bulletIndex++;
            return;

        case 9:
            for (int i5 = 0; i5 < 4; i5++) {
                bullets.addElement(new BulletSprite(type, xTable[bulletIndex + i5], yTable[bulletIndex + i5], targetIndex, bulletId));
            }

            bulletIndex += 4;
            return;

        case 45:
            bullets.addElement(new BulletSprite(type, xTable[bulletIndex], yTable[bulletIndex], targetIndex));
            bulletIndex++;
            return;

        case 6:
            for (int i8 = 0; i8 < 3; i8++) {
                bullets.addElement(new BulletSprite(type, xTable[i8], yTable[i8], targetIndex, bulletId));
            }

            return;

        case 8:
        case 25:
        case 5:
        case 36:
        case 26:
        case 30:
        case 7:
        case 28:
            bullets.addElement(new BulletSprite(type, xTable[0], yTable[0], targetIndex));
            return;

        case 14:
        case 40:
            bullets.addElement(new BulletSprite(type, xTable[0], yTable[0], targetIndex));
            return;

        // Rows 1 to 7 give 7 bullets. Kinds 27, 29 and 12 below also start at row 1 and take 4, 13
        // and 6 rows, never touching bulletIndex.
        case 24:
            for (int i11 = 1; i11 <= 7; i11++) {
                bullets.addElement(new BulletSprite(type, xTable[i11], yTable[i11], targetIndex));
            }

            return;

        case 27:
            for (int i12 = 1; i12 <= 4; i12++) {
                bullets.addElement(new BulletSprite(type, xTable[i12], yTable[i12], targetIndex));
            }

            return;

        case 29:
            for (int i13 = 1; i13 <= 13; i13++) {
                bullets.addElement(new BulletSprite(type, xTable[i13], yTable[i13], targetIndex));
            }

            return;

        case 12:
            for (int i10 = 1; i10 <= 6; i10++) {
                bullets.addElement(new BulletSprite(type, xTable[i10], yTable[i10], targetIndex));
            }

            return;

        case 1:
            bullets.addElement(new BulletSprite(type, xTable[bulletIndex], yTable[bulletIndex], targetIndex, bulletId));
            bulletIndex++;
            return;

        case 48:
            bullets.addElement(new BulletSprite(type, xTable[bulletIndex], yTable[bulletIndex], targetIndex, altXTable[bulletIndex], altYTable[bulletIndex]));
            bulletIndex++;
            return;

        case 21:
            bullets.addElement(new BulletSprite(type, xTable[bulletIndex], yTable[bulletIndex], targetIndex, bulletId));
            bulletIndex++;
            return;

        // This kind is spawned outside the volley count (by dropAt and by boost requests), so it
        // adds itself to bulletsPending and the shot waits for its removal.
        case 20:
            bullets.addElement(new BulletSprite(type, xTable[bulletIndex], yTable[bulletIndex], targetIndex));
            bulletsPending++;
            bulletIndex++;
            return;

        // Takes the row at bulletIndex without advancing it, so repeated spawns reuse the same
        // row.
        case 22:
            bullets.addElement(new BulletSprite(type, xTable[bulletIndex], yTable[bulletIndex], targetIndex));
            return;

        // Level 0 spawns 3 bullets from consecutive rows and any other level spawns 7; bulletIndex
        // then moves on by 3 either way.
        case 2:
            byte b3 = 7;
            if (level == 0) {
                b3 = 3;
            }

            for (int i2 = 0; i2 < b3; i2++) {
                bullets.addElement(new BulletSprite(type, xTable[bulletIndex + i2], yTable[bulletIndex + i2], targetIndex, bulletId));
            }

            bulletIndex += 3;
            return;

        case 15:
            bullets.addElement(new BulletSprite(type, xTable[1], yTable[1], targetIndex));
            return;

        // The laser's bullet, started from row 1; it also hides the aim marker.
        case 3:
            bullets.addElement(new BulletSprite(type, xTable[1], yTable[1], targetIndex));
            BattleCanvas.aimVisible = false;

            return;

        case 4:
            bullets.addElement(new BulletSprite(type, xTable[0], yTable[0], targetIndex));
            return;

        case 43:
            bullets.addElement(new BulletSprite(type, xTable[bulletIndex], yTable[bulletIndex], targetIndex));
            bulletIndex++;
            return;

        // Spawns nothing after resetShots until startShot clears isDisabled; otherwise it uses
        // three consecutive rows.
        case 18:
            if (isDisabled) {
                return;
            }

            for (int i7 = 0; i7 < 3; i7++) {
                bullets.addElement(new BulletSprite(type, xTable[bulletIndex], yTable[bulletIndex], targetIndex, bulletId));
                bulletIndex++;
            }

            return;

        case 56:
            for (int i6 = 0; i6 < 3; i6++) {
                bullets.addElement(new BulletSprite(type, xTable[bulletIndex + i6], yTable[bulletIndex + i6], targetIndex));
            }

            bulletIndex += 3;
            return;
        }
    }

    public static void addOverlay(int frameId) {
        overlays.addElement(new Overlay(frameId));
        return;
    }

    /**
     * Starts the laser sweep. For x 1000, y 500, the laser begins at (600, 180) and the camera
     * focuses on (820, 180); update then moves it right by laserStep each frame.
     */
    public static void setLaserPos(int x, int y) {
        laserActive = true;
        int y1 = y - 320;
        laserX = x - 400;
        laserY = y1;
        BattleCanvas.camera.focus(x - 180, y1);
        BattleCanvas.aimVisible = false;
        return;
    }

    public static void clearOverlays() {
        overlays.removeAllElements();
        return;
    }

    /**
     * The camera focuses on this point now and on (x, 100) after 10 frames; the kind 15 beam
     * spawns after 20 frames.
     */
    public static void setCharge(int x, int y) {
        chargeActive = true;
        chargeX = x;
        chargeY = y;
        BattleCanvas.camera.focus(x, y);
        return;
    }

    public static void requestLaunch() {
        pendingLaunch = true;
        return;
    }

    public static void requestSpin() {
        pendingSpin = true;
        return;
    }

    /**
     * In update, these coordinates only decide whether the camera follows the new bullet: both
     * must be above -500.
     */
    public static void requestBoost(int x, int y) {
        pendingBoost = true;
        boostX = x;
        boostY = y;
        return;
    }

    public static void requestBlast() {
        pendingBlast = true;
        return;
    }

    /**
     * Kind 13 bursting at x drops a kind 20 bullet from the next row. It is spawned at once, so
     * its own raise of bulletsPending comes before kind 13 is removed and the shot goes on until
     * the drop is gone.
     */
    public static void dropAt(int x) {
        System.out.println(new StringBuffer().append("[o] DROP X= ").append(x).toString());
        // x is only logged; the bullet's start comes from the row at bulletIndex.
        BattleCanvas.shotController.spawnBullets((byte) 20);
    }

    /**
     * Runs one frame: moves every bullet and starts a volley or advances a burst. It then runs the
     * laser, the charge, the overlays, the one-off requests and the hit queue, each under its own
     * flag.
     */
    public final void update() {
        try {
            for (int i = 0; i < bullets.size(); i++) {
                ((BulletSprite) bullets.elementAt(i)).update();
            }

            if (isIdle) {
                byte followIndex;
                // A volley starts only when the previous one is fully gone: the list is empty,
                // nothing is pending, volleys remain, and no stop was set after a local explosion.
                if (bullets.size() == 0 && bulletsPending <= 0 && shotsLeft > 0 && !stopAfterBoom) {
                    System.out.println(new StringBuffer().append("[co] CReateBullet nShoot: ").append(shotsLeft).toString());
                    isIdle = true;
                    boomCount = 0;

                    for (int i2 = 0; i2 < ShotController.maxBullets; i2++) {
                        boomIds[i2] = -1;
                        boomXs[i2] = -1;
                        boomYs[i2] = -1;
                        boomTypes[i2] = -1;
                    }

                    // The first bullet spawns before the count is set, so the switch below gives
                    // the number of removals the whole volley needs. Kinds not listed keep the
                    // current count.
                    spawnBullets(pattern);
                    // Camera target: the first bullet, or the second for kinds 2 and 6.
                    followIndex = 0;
                    switch (pattern) {
                    case 1:
                        delayReset = 5;
                        isIdle = false;
                        byte count = 2;
                        if (level != 0) {
                            count = 6;
                        }

                        bulletsPending = count;
                        break;

                    case 2:
                        bulletsPending = 7;
                        if (level == 0) {
                            bulletsPending = 3;
                        }

                        followIndex = 1;
                        break;

                    // Only one bullet spawns here, but two removals are counted. The laser sweep
                    // later adds a kind 3 bullet without raising the count.
                    case 4:
                        laserActive = false;
                        laserHit = false;
                        laserX = 400;
                        laserY = laserStep;
                        bulletsPending = 2;
                        break;

                    case 6:
                        bulletsPending = 3;
                        followIndex = 1;
                        break;

                    case 10:
                        if (level == 0 || level == 1) {
                            delayReset = 3;
                            isIdle = false;
                            bulletsPending = 3;
                        }
                        break;

                    case 11:
                    case 33:
                        delayReset = 5;
                        isIdle = false;
                        bulletsPending = 5;
                        break;

                    case 14:
                        bulletsPending = 2;
                        break;

                    case 16:
                        bulletsPending = 7;
                        break;

                    case 23:
                        bulletsPending = 8;
                        break;

                    case 26:
                        bulletsPending = 5;
                        break;

                    case 28:
                        bulletsPending = 14;
                        break;

                    // Delay 11 is set, but the tracking branch handles kind 43, so its ten bullets
                    // appear as the rows pass near the target.
                    case 43:
                        delayReset = 11;
                        isIdle = false;
                        bulletsPending = 10;
                        break;

                    case 44:
                        delayReset = 3;
                        isIdle = false;
                        bulletsPending = 15;
                        break;

                    case 47:
                        delayReset = 2;
                        isIdle = false;
                        bulletsPending = 5;
                        break;

                    case 56:
                        bulletsPending = 3;
                        break;

                    case 0:
                    case 5:
                    case 7:
                    case 8:
                    case 13:
                    case 17:
                    case 19:
                    case 21:
                    case 22:
                    case 25:
                    case 30:
                    case 31:
                    case 32:
                    case 34:
                    case 35:
                    case 36:
                    case 37:
                    case 40:
                    case 41:
                    case 42:
                    case 45:
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 54:
                    case 55:
                    case 57:
                        bulletsPending = 1;
                        break;

                    case 9:
                        bulletsPending = 4;
                        break;
                    }

                    if (pattern != 43) {
                        BattleCanvas.camera.follow((BulletSprite) bullets.elementAt(followIndex));
                    }

                    // A timed burst spawns one bullet now and the rest while burstsLeft falls to
                    // 1, which makes bulletsPending bullets in all. Example: kind 11 gives five,
                    // one every fifth frame.
                    burstsLeft = bulletsPending;
                    delayCounter = delayReset;
                    shotsLeft--;
                    cycleIndex++;
                    if (cycleIndex == shotsLeft) {
                        cycleIndex = 0;
                    }
                }
            } else if (tracking) {
                BattleUnit player = PlayerRoster.players[targetIndex];
                if (xTable[bulletIndex][0] <= player.posX + 10 && xTable[bulletIndex][0] >= player.posX - 10) {
                    spawnBullets(pattern);
                    burstsLeft--;
                    if (burstsLeft <= 1) {
                        isIdle = true;
                    }
                }
            } else {
                // Timed burst: one spawn each time the countdown reaches 0, after which the
                // countdown restarts from delayReset.
                delayCounter--;
                if (delayCounter == 0 && burstsLeft > 0) {
                    spawnBullets(pattern);
                    delayCounter = delayReset;
                    burstsLeft--;
                    if (burstsLeft <= 1) {
                        isIdle = true;
                    }
                }
            }

            if (laserActive) {
                laserX += laserStep;
                // laserHit makes the kind 3 bullet spawn once per sweep. Example: with the laser
                // starting at 600 and posX 900, it fires on the seventh frame, when laserX reaches
                // 740, at least 735.
                if (!laserHit && laserX >= posX - 165) {
                    spawnBullets((byte) 3);
                    BattleCanvas.camera.follow((BulletSprite) bullets.elementAt(0));
                    laserHit = true;
                }

                if (laserX >= MapManager.startX) {
                    laserActive = false;
                }
            }

            if (chargeActive) {
                chargeTicks++;
                if (chargeTicks == 10) {
                    BattleCanvas.camera.focus(chargeX, 100);
                }

                // Tick 20 ends the charge and fires the beam.
                if (chargeTicks == 20) {
                    chargeTicks = 0;
                    chargeActive = false;
                    spawnBullets((byte) 15);
                    BattleCanvas.camera.followBeam((BulletSprite) bullets.elementAt(0));
                }
            }

            if (overlays.size() != 0) {
                hasTargets = true;

                for (int i3 = 0; i3 < overlays.size(); i3++) {
                    ((Overlay) overlays.elementAt(i3)).update();
                }
            } else {
                hasTargets = false;
            }

            if (pendingAim) {
                pendingAim = false;
                spawnBullets((byte) 18);
                BattleCanvas.camera.follow((BulletSprite) bullets.elementAt(0));
            }

            if (pendingBoost) {
                pendingBoost = false;
                spawnBullets((byte) 20);
                // The camera follows the newest bullet only when both boost coordinates are above
                // -500.
                if (boostX > -500 && boostY > -500) {
                    BattleCanvas.camera.follow((BulletSprite) bullets.elementAt(bullets.size() - 1));
                }
            }

            // A spin waits 20 frames, counted in boostTicks, before spawning kind 24's seven
            // bullets.
            if (pendingSpin) {
                boostTicks++;
                if (boostTicks == 20) {
                    boostTicks = 0;

                    pendingSpin = false;

                    spawnBullets((byte) 24);

                    BattleCanvas.camera.followBurst((BulletSprite) bullets.elementAt(0));
                }
            }

            if (pendingLaunch) {
                pendingLaunch = false;
                spawnBullets((byte) 27);
                BattleCanvas.camera.follow((BulletSprite) bullets.elementAt(0));
            }

            if (pendingBlast) {
                pendingBlast = false;
                spawnBullets((byte) 29);
                BattleCanvas.camera.followWave((BulletSprite) bullets.elementAt(0));
            }

            // One queued hit is played every third frame
            if (hasPendingSpawn && MainCanvas.frameCount % 3 == 0) {
                if (pendingHits.size() != 0) {
                    Cursor pending = (Cursor) pendingHits.elementAt(0);
                    BattleCanvas.particles.addEffectWithValue(pending.srcX, pending.srcY, pending.x, pending.y, 1);
                    // Besides the hit point, one explosion lands up to 35 px to either side and 10
                    // px up or down, and a third scatters again from that one.
                    int rx1 = pending.x + Utils.randomRange(-35, 35);
                    int ry1 = pending.y + Utils.randomRange(-10, 10);
                    new Explosion(pending.x, pending.y, (byte) 9);
                    new Explosion(rx1, ry1, (byte) 9);
                    new Explosion(rx1 + Utils.randomRange(-30, 30), ry1 + Utils.randomRange(-10, 10), (byte) 9);
                    pendingHits.removeElement(pending);
                    return;
                }

                hasPendingSpawn = false;
            }
        } catch (Exception e) {
            // Any exception in the frame ends the shot through resetShots, for example a row index
            // past the end of a table, or elementAt on an empty list.
            resetShots();
        }
    }

    /**
     * Stores everything a shot needs. The first volley spawns on a later update, once the list is
     * empty and bulletsPending is 0 or less; bullets, bulletsPending and isIdle are not reset
     * here.
     */
    public final void startShot(byte level, byte targetIndex, byte shotType, short[][] xTable, short[][] yTable, byte shots, byte sprayMode, short[][] altX, short[][] altY, int bulletCount) {
        pattern = shotType;
        this.xTable = xTable;
        this.yTable = yTable;
        this.altXTable = altX;
        this.altYTable = altY;
        this.level = level;
        this.targetIndex = targetIndex;
        bulletId = bulletCount;
        shotsLeft = shots;
        this.sprayMode = sprayMode;

        // Saved so a kind 19 shot can return posX and posY to this point after each removal.
        savedX = posX;
        savedY = posY;

        isActive = true;

        cycleIndex = 1;
        bulletIndex = 0;
        stopAfterBoom = false;
        isDisabled = false;
        tracking = false;
        if (shotType == 43) {
            tracking = true;
        }

        return;
    }

    /**
     * Handles one finished bullet: removes it, moves the camera, records an impact slot, updates
     * the stored position and counts the volley down. The last removal of the last volley resets
     * the shot and sends the report.
     */
    public final void onBulletRemoved(BulletSprite bullet, boolean isFixed, int x, int y, int lastX, int lastY, byte bulletType) {
        bullets.removeElement(bullet);

        // A kind 45 bullet ends the whole shot at once, without sending a report.
        if (bullet.wmode == 45) {
            resetShots();
            return;
        }

        // The camera moves to the new first bullet, except for kinds 19 and 43; kind 29 is
        // followed as a wave.
        if (!bullets.isEmpty()) {
            BulletSprite firstBullet = (BulletSprite) bullets.elementAt(0);
            if (firstBullet.wmode != 19 && firstBullet.wmode != 43) {
                if (firstBullet.wmode == 29) {
                    BattleCanvas.camera.followWave(firstBullet);
                } else {
                    BattleCanvas.camera.follow(firstBullet);
                }
            }
        }

        // Records one slot per bullet that BulletSprite.isFixedKind rejects, or per bullet of any
        // kind when the pattern is 14. The slot is boomCount before the increment, so the third
        // such removal writes slot 2. The four arrays take x, y, lastX and lastY in that order, or
        // -1 each when isFixed is false.
        if (!BulletSprite.isFixedKind(bullet.wmode) || pattern == 14) {
            int slot = ++boomCount - 1;
            if (isFixed) {
                boomIds[slot] = x;
                boomXs[slot] = y;
                boomYs[slot] = lastX;
                boomTypes[slot] = lastY;
            } else {
                boomIds[slot] = -1;
                boomXs[slot] = -1;
                boomYs[slot] = -1;
                boomTypes[slot] = -1;
            }
        }

        // For a fixed kind, a landed bullet sets the stored position. One that did not land sets
        // bulletsPending to 1, so the decrement below closes the volley at once; for example, 3
        // pending becomes 0.
        if (BulletSprite.isFixedKind(bullet.wmode)) {
            if (isFixed) {
                posX = x;
                posY = y;
            } else {
                bulletsPending = 1;
            }
        }

        if (pattern == 19) {
            posX = savedX;
            posY = savedY;
        }

        --bulletsPending;
        // The shot ends only when nothing is pending and no volleys remain. The report sends
        // boomCount along with the x and y slot values (-1 for a bullet that left the map).
        if (bulletsPending <= 0 && shotsLeft <= 0) {
            // Further volleys are blocked only when bulletType equals BattleCanvas.localPlayerIndex.
            if (bulletType == BattleCanvas.localPlayerIndex) {
                stopAfterBoom = true;
            }

            resetShots();
            Analytics.getInstance().sendExplosions((byte) boomCount, boomIds, boomXs);
        }

        System.out.println(new StringBuffer().append("[o] REMOVE ").append(bullets.size()).append(" nShoot= ").append(shotsLeft).append(" nBull= ").append(bulletsPending).append(" nBoom= ").append(boomCount).append(" X= ").append(x).append(" Y= ").append(y).append(" lastX= ").append(lastX).append(" lastY= ").append(lastY).toString());
    }

    /**
     * Ends the shot: clears the counters and flags, and blocks kind 18 until the next startShot.
     * It lowers each overlay's count if overlays existed at the last update, and sets MainCanvas's
     * sync flags and BattleUnit.hitFlash. Bullets already in the list stay and keep updating and
     * drawing.
     */
    private void resetShots() {
        isActive = false;
        bulletsPending = 0;
        shotsLeft = 0;
        isIdle = true;
        isDisabled = true;
        BattleUnit.attackDone = false;

        int i;
        if (hasTargets) {
            for (i = 0; i < overlays.size(); i++) {
                ((Overlay) overlays.elementAt(i)).count--;
            }
        }

        MainCanvas.syncPending = true;
        MainCanvas.syncCounter = 0;
        BattleUnit.hitFlash = true;
        return;
    }

    public final void draw(Graphics g) {
        for (int i = 0; i < bullets.size(); i++) {
            ((BulletSprite) bullets.elementAt(i)).draw(g);
        }

        if (laserActive) {
            // Anchor 3 is Graphics.HCENTER | VCENTER; the y offset of frameCount % 3 makes the
            // laser shake by up to 2 px.
            g.drawImage(laserImage, laserX, laserY + MainCanvas.frameCount % 3, 3);
        }

        // Draws a bar 4 px wide from y -100 down to chargeY, only while the charge is between
        // ticks 6 and 19.
        if (chargeActive && chargeTicks > 5 && chargeTicks < 20) {
            g.setColor(16771821);
            g.fillRect(chargeX - 2, -100, 4, chargeY + 100);
        }

        if (hasTargets) {
            for (int i2 = 0; i2 < overlays.size(); i2++) {
                ((Overlay) overlays.elementAt(i2)).draw(g);
            }
        }

        return;
    }

    /**
     * Only sets pendingAim; x and y appear only in the logged angle between this point and posX,
     * posY.
     */
    public final void requestAim(int x, int y) {
        pendingAim = true;
        System.out.println(new StringBuffer().append("Apa arg=").append(Utils.atan2(posX - x, posY - y)).toString());
        return;
    }

    /**
     * Stores a point 500 less than y and spawns kind 12's six bullets at once, without raising
     * bulletsPending.
     */
    public final void moveTo(int x, int y) {
        posX = x;
        posY = y - 500;
        spawnBullets((byte) 12);
        return;
    }
}
