/*
 * Simulates and draws one projectile as it follows the precomputed pathX/pathY step arrays. A
 * constructor runs setup(), which stores the path and picks the sprite, animation and trail flags
 * from wmode and the shot level, then plays the launch effects. Each frame, update() loads the
 * position for pathStep, emits trail particles and runs the type-specific logic, then moves one
 * step. When the path ends it calls detonate(), which applies damage, terrain and effects and
 * reports removal through ShotController.onBulletRemoved; leaving the map removes the bullet
 * without an impact. draw() renders the state that update() leaves and, for type 49, also drives
 * the beam until it detonates. The images loaded by the static initializer, the wind values and
 * nextPickupId are shared by all bullets.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * BulletSprite renders and simulates one projectile fired by a unit.
 * It follows the pathX/pathY coordinate arrays, picks the animation frame
 * for the current weapon type and triggers the impact effects when the
 * path is exhausted or the projectile leaves the map.
 */
public final class BulletSprite {

    /** Wind components used by the type 49 beam. */
    public static int windX;

    /**
     * Y wind component. draw() adds windX and windY to the type 49 beam offsets each frame, and
     * update() parks a type 49 bullet short of its last step only when both are non-zero.
     */
    public static int windY;

    /**
     * The sprite sheets below are loaded once by the static initializer and shared by every
     * bullet; setup() picks one per wmode and wraps most of them in a FrameAnimation.
     */
    private static Image bombImage;

    private static Image specialBulletImage;

    private static Image grenadeImage;

    private static Image webImage;

    private static Image vineImage;

    private static Image gaBullImage;

    /**
     * Single rocket frame that setup() assigns to types 26, 27, 29 and 33; draw() rotates it by
     * angle instead of stepping an animation.
     */
    public static Image rocketImage;

    private static Image goldEggImage;

    private static Image eggImage;

    private static Image mouseBulletImage;

    private static Image meteorImage;

    private static Image bulletImage;

    private static Image missileImage;

    private static Image mineImage;

    private static Image knifeImage;

    private static Image knife2Image;

    private static Image starImage;

    public static Image gunIconImage;

    private static Image bigMissileImage;

    private static Image laserImage;

    private static Image cannonImage;

    private static Image liquidImage;

    private static Image boomerangImage;

    /**
     * Vertical strip of 32x32 frames drawn while showMarker is set; animFrame picks rows 0 to 4.
     */
    private static Image noEffectImage;

    /**
     * Frames for type 47, loaded separately from the packed bundle; stays null if loading throws.
     */
    private static Image acidImage;

    public static byte[] pendingData;

    /**
     * Id for the next web item created by types 8 and 56 in detonate(); starts at 200 and rises by
     * one for each web.
     */
    public static int nextPickupId;

    /** Index of the next waypoint for type 48. */
    private int pathIndex;

    /** Offset added to {@link #baseFrame} to select the specific frame. */
    private int frameSelect;

    /** Tick counter for the short waypoint-reached frame. */
    private int gatherTick;

    /** Base frame index for the current waypoint animation. */
    private int baseFrame;

    /** Rotation angle in degrees used when drawing {@link #frameImage}. */
    private int angle;

    /** Weapon status code. */
    public byte wmode;

    /** Waypoints (type 48) that change the animation frame when reached. */
    private Vector waypoints;

    /** X-coordinates of every step along the flight path. */
    public short[] pathX;

    /** Index of the unit that fired this projectile. */
    private byte ownerIndex;

    /** Y-coordinates of every step along the flight path. Parallel array to {@link #pathX}. */
    public short[] pathY;

    /** Flight heading in degrees (type 37). */
    public int heading;

    /** Image drawn rotated by {@link #angle}. */
    private Image frameImage;

    /** Current horizontal position of the projectile (world pixels). */
    private int posX;

    /** Current vertical position of the projectile (world pixels). */
    private int posY;

    /** Position where the projectile left the map. */
    private int exitX;

    /**
     * Together with exitX, set only when update() finds the bullet outside the map bounds, and
     * passed to onBulletRemoved.
     */
    private int exitY;

    /** Tick counter of the type 15 beam. */
    private int fallTick;

    /** Colour sampled from the bullet image, used for the type 49 beam. */
    private int sampleColor;

    /**
     * Set once MapManager.spawnSplash succeeds, so it is never attempted again for this bullet.
     */
    private boolean reachedGoal;

    /**
     * Type 49 beam turning point. setup() seeds it with the path's smallest-Y point, update()
     * moves it to the second-to-last path point once the bullet parks, and draw() uses it as the
     * end of the outgoing beam and the start of the returning one.
     */
    private int targetX;

    private int targetY;

    /** When {@code true}, an explosion animation is drawn at the projectile. */
    private boolean showMarker;

    /**
     * Type 49 beam phase: false while the outgoing beam grows from the path start, true once its
     * tip has passed targetY and the returning beam is growing from the target.
     */
    private boolean returning;

    /**
     * Counts the ticks a type 49 bullet spends parked on its second-to-last step; every 10th tick
     * sets rayReady.
     */
    private int hitCount;

    /**
     * Tip of the outgoing type 49 beam relative to pathX[0]/pathY[0]; grows by windX/windY every
     * draw() call.
     */
    private int offsetX;

    private int offsetY;

    /**
     * Once true, draw() starts rendering and advancing the type 49 beam; it is never cleared.
     */
    private boolean rayReady;

    /**
     * Tip of the returning type 49 beam relative to targetX/targetY; the Y part is subtracted when
     * drawn.
     */
    private int returnOffsetX;

    private int returnOffsetY;

    /** Row of the frame image to draw. */
    private int direction = 0;

    /**
     * Type 26 only: set when the bullet reaches its last step while ShotController.frameCount is
     * not 1, so detonate() asks for a relaunch; clearFlags() resets it.
     */
    private boolean bouncing = false;

    /**
     * Type 17 only: set when its timer reaches the controller's sprayMode, so detonate() requests
     * an aim at the burst point.
     */
    private boolean dropped = false;

    /**
     * Type 28 only: armed once the path is used up; from then on updateFuse() counts toward the
     * delayed blast.
     */
    private boolean timerActive = false;

    /** When {@code true}, the sprite is rotated to follow the flight direction. */
    private boolean spinning = false;

    /** When {@code true}, the row is chosen from the current player's side each tick. */
    private boolean facePlayer = false;

    /** Image selected for this status code (if a single static image). */
    private Image staticImage = null;

    /** Animated frames for this status code (if animated). */
    private FrameAnimation animation = null;

    /** Currently active animation frame index. */
    private int frameIndex = 0;

    /** Frame counter for the smoke puffs. */
    private int timer2 = 0;

    /**
     * Emits smoke particle type 0 through emitSmoke(), which throttles it to every fourth tick.
     */
    private boolean smokeLeft = false;

    /**
     * Adds dust particle 19 around the bullet each tick (not in game mode 2), plus one at the
     * midpoint of any step of 10 px or more.
     */
    private boolean dustTrail = false;

    /**
     * Adds sparkle particle 21 near the bullet each tick, plus one at the midpoint of long steps.
     */
    private boolean sparkle = false;

    /**
     * Emits smoke particle type 1 through the same throttle as smokeLeft.
     */
    private boolean smokeRight = false;

    /** When {@code true}, the animation steps forward each tick. */
    private boolean animate = false;

    /**
     * Types 14 and 40: swing() draws mirrored particle streams across the flight path each tick.
     */
    private boolean spinsAround = false;

    /** When {@code true}, the animation steps backward each tick. */
    private boolean readyToFall = false;

    /**
     * Type 15: makes the next update() call detonate(); set at setup and again at fallTick 5 and
     * 8, so the beam blasts three times.
     */
    private boolean detonateFlag = false;

    /** {@code false} while the type 15 beam is active. */
    private boolean beamOff = true;

    /**
     * Types 13, 34 and 57: particle type 1 is added at the bullet on every tick.
     */
    private boolean sparking = false;

    /**
     * Type 19 at level 1: ember particles every tenth MainCanvas frame.
     */
    private boolean emberTrail = false;

    /**
     * Row of noEffectImage shown while showMarker is set; cycles 0 to 4.
     */
    private int animFrame = 0;

    /** Index of the current step in pathX/pathY. */
    public int pathStep = 0;

    private int beamWidth = 10;

    /**
     * Swing state: the angle moves by swingSpeed toward swingDir and the direction flips every
     * third tick; the speed starts at 4 and drops to 2 after the first step.
     */
    private boolean swingDir = false;

    private int swingAngle = 0;

    private int swingTick = 0;

    private int swingSpeed = 4;

    /**
     * Tick counter shared by several types: the type 25 digger, the type 28 fuse, the type 30
     * mine, and the type 17/19 timed split compared with sprayMode.
     */
    private int timer = 0;

    /**
     * Type 48: true for the few ticks after a waypoint is reached, while update() shows the
     * waypoint frame.
     */
    private boolean gathering = false;

    /**
     * Set in setup() when a type 36 shot is fired by unit type 13 or 14; draw() then skips the
     * bullet entirely.
     */
    private boolean inPortal = false;

    /** Variant index (frame row in the shared bullet images). */
    private int variant;

    static {
        // Every sprite comes from one packed bundle; only the two plain images below are loaded
        // separately, and an IOException there is printed and leaves them null.
        PackedImageBundle pck = new PackedImageBundle("/item/item");
        bombImage = pck.getImage("bomb.png");
        specialBulletImage = pck.getImage("specialbullet.png");
        grenadeImage = pck.getImage("grenade.png");
        webImage = pck.getImage("web.png");
        vineImage = pck.getImage("chuoi2.png");
        gaBullImage = pck.getImage("gaBull2.png");
        rocketImage = pck.getImage("rocket2.png");
        goldEggImage = pck.getImage("trungvang.png");
        eggImage = pck.getImage("trung2.png");
        mouseBulletImage = pck.getImage("chuotBull.png");
        meteorImage = pck.getImage("thienthach.png");
        bulletImage = pck.getImage("dan.png");
        missileImage = pck.getImage("13Missile.png");
        mineImage = pck.getImage("khoang.png");
        knifeImage = pck.getImage("daodat.png");
        knife2Image = pck.getImage("daodat2.png");
        starImage = pck.getImage("saobang.png");
        gunIconImage = pck.getImage("gunIcon.png");
        bigMissileImage = pck.getImage("bigMissile.png");
        laserImage = pck.getImage("laser.png");
        cannonImage = pck.getImage("cannon.png");
        liquidImage = pck.getImage("chatlong.png");
        boomerangImage = pck.getImage("boomerang-big.png");
        try {
            noEffectImage = Image.createImage("/effect/no.png");
            acidImage = Image.createImage("/item/axit.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // pendingData starts empty and web ids begin at 200; these values belong to the class, not
        // to any one bullet.
        pendingData = null;
        nextPickupId = 200;
    }

    /**
     * The path arrays are kept, not copied, and must each hold at least one point because setup()
     * reads index 0.
     */
    public BulletSprite(byte wmode, short[] pathX, short[] pathY, byte ownerIndex) {
        this.setup(wmode, pathX, pathY, ownerIndex);
    }

    /**
     * variant is stored before setup() because setup() passes it to cropFrame to choose this
     * bullet's frame row.
     */
    public BulletSprite(byte wmode, short[] pathX, short[] pathY, byte ownerIndex, int variant) {
        this.variant = variant;
        this.setup(wmode, pathX, pathY, ownerIndex);
    }

    /**
     * initWaypoints() must run after setup(), since it reads the wmode that setup() stores; it
     * fills the list only for type 48, and other types get an empty list.
     */
    public BulletSprite(byte wmode, short[] pathX, short[] pathY, byte ownerIndex, short[] waypointX, short[] waypointY) {
        this.setup(wmode, pathX, pathY, ownerIndex);
        this.initWaypoints(waypointX, waypointY);
    }

    /**
     * Maps a weapon index to the corresponding bullet status code.
     */
    public static byte mapType(byte t) {
        // Example: weapon 9 gives status code 49 and weapon 15 gives 37; weapons 11 to 13 and any
        // unlisted value fall back to code 0.
        switch (t) {
            case 0:  return 0;
            case 1:  return 1;
            case 2:  return 2;
            case 3:  return 9;
            case 4:  return 10;
            case 5:  return 11;
            case 6:  return 19;
            case 7:  return 21;
            case 8:  return 17;
            case 9:  return 49;
            case 10: return 48;
            case 14: return 33;
            case 15: return 37;
            default: return 0;
        }
    }

    /**
     * Throttles trail smoke: timer2 must pass 3, so an effect appears on the 4th, 8th, 12th call
     * and so on, then the counter resets.
     */
    private void emitSmoke(byte type) {
        timer2++;
        if (timer2 > 3) {
            BattleCanvas.particles.addEffect(this.posX, this.posY, type);
            timer2 = 0;
        }
    }

    /**
     * Copies the path and sets the start position, then the switch fills the image and flag fields
     * from wmode; where level is checked, only levels 0 and 1 configure anything, and unlisted
     * types draw nothing but still fly. The tail of the method applies launch side effects to the
     * current player, camera and sound.
     */
    private void setup(byte wmode, short[] pathX, short[] pathY, byte ownerIndex) {
        this.wmode = wmode;
        this.ownerIndex = ownerIndex;
        this.pathX = pathX;
        this.pathY = pathY;
        this.posX = pathX[0];
        this.posY = pathY[0];
        this.frameImage = null;
        // Level is read once here, so a change to shotController.level after launch does not alter
        // this bullet's look.
        byte level = BattleCanvas.shotController.level;
        switch (wmode) {
            case 0:
                if (level == 0) {
                    this.staticImage = ItemSet.itemImages[0];
                    this.dustTrail = true;
                    this.animation = null;
                }
                if (level == 1) {
                    this.sparkle = true;
                    this.animation = new FrameAnimation(cannonImage, 14, 14);
                    this.animate = true;
                    this.staticImage = null;
                }
                break;
            case 1:
                this.frameImage = selnoVo.MainCanvas.cropFrame(ItemSet.itemImages[1], this.variant);
                this.spinning = true;
                this.smokeLeft = true;
                break;
            case 2:
                if (level == 0) {
                    this.animation = new FrameAnimation(ItemSet.itemImages[2], 16, 16);
                    // Limits the cycle to the first two frames; updateFrame() wraps at frameCount.
                    this.animation.frameCount = 2;
                    this.animate = true;
                }
                if (level == 1) {
                    this.animation = new FrameAnimation(ItemSet.itemImages[2], 16, 16);
                    this.animation.frameCount = 2;
                    this.animate = true;
                }
                break;
            case 3:
                this.animation = new FrameAnimation(bombImage, 24, 24);
                this.animate = true;
                this.smokeRight = true;
                break;
            case 4:
            case 16:
                this.animation = new FrameAnimation(specialBulletImage, 32, 32);
                this.smokeLeft = true;
                this.animate = true;
                break;
            case 5:
            case 36:
                this.animation = new FrameAnimation(specialBulletImage, 32, 32);
                // A paused current player gets a smokeless teleport shot.
                if (!PlayerRoster.getCurrentPlayer().paused) {
                    this.smokeLeft = true;
                }
                break;
            case 6:
                this.animation = new FrameAnimation(ItemSet.itemImages[5], 20, 20);
                this.animation.frameCount = 4;
                this.animate = true;
                break;
            case 7:
            case 31:
                this.animation = new FrameAnimation(grenadeImage, 8);
                // Spin direction is chosen once, from which side of the current player the bullet
                // starts.
                chooseSpin();
                this.smokeLeft = true;
                break;
            case 8:
            case 56:
                this.animation = new FrameAnimation(webImage, 12, 12);
                chooseSpin();
                this.smokeLeft = true;
                break;
            case 9:
                if (level == 0) {
                    Image spritesheet = selnoVo.MainCanvas.cropFrame(ItemSet.itemImages[3], this.variant);
                    this.animation = new FrameAnimation(spritesheet, 4);
                }
                if (level == 1) {
                    this.animation = new FrameAnimation(vineImage, 4);
                }
                this.chooseDirection();
                this.animate = true;
                break;
            case 10:
                if (level == 0) {
                    this.frameImage = selnoVo.MainCanvas.cropFrame(ItemSet.itemImages[4], this.variant);
                    this.spinning = true;
                }
                if (level == 1) {
                    this.frameImage = selnoVo.MainCanvas.cropFrame(ItemSet.itemImages[4], this.variant);
                    this.spinning = true;
                    this.sparkle = true;
                }
                break;
            case 11:
                if (level == 0) {
                    this.animation = new FrameAnimation(ItemSet.itemImages[5], 20, 20);
                    this.animation.frameCount = 4;
                    this.smokeRight = true;
                    this.animate = true;
                }
                if (level == 1) {
                    // Level 1 uses a sheet with a single row, so the variant is forced to row 0.
                    this.variant = 0;
                    this.animation = new FrameAnimation(bulletImage, 18, 18);
                    this.smokeLeft = true;
                    this.animate = true;
                }
                break;
            case 12:
                this.animation = new FrameAnimation(ItemSet.itemImages[5], 20, 20);
                this.animation.frameCount = 4;
                this.smokeRight = true;
                this.animate = true;
                break;
            case 13:
            case 34:
            case 57:
                this.sparking = true;
                break;
            case 14:
            case 40:
                this.spinsAround = true;
                break;
            case 15:
                this.detonateFlag = true;
                this.beamOff = false;
                break;
            case 17:
            case 18:
                if (level == 0) {
                    Image spritesheet = selnoVo.MainCanvas.cropFrame(ItemSet.itemImages[8], this.variant);
                    this.animation = new FrameAnimation(spritesheet, 8);
                }
                if (level == 1) {
                    Image spritesheet = selnoVo.MainCanvas.cropFrame(ItemSet.itemImages[8], this.variant);
                    this.animation = new FrameAnimation(spritesheet, 8);
                    this.sparkle = true;
                }
                this.animate = true;
                this.facePlayer = true;
                break;
            case 19:
                if (level == 0) {
                    this.frameImage = selnoVo.MainCanvas.cropFrame(ItemSet.itemImages[6], this.variant);
                }
                if (level == 1) {
                    this.frameImage = BulletSprite.gaBullImage;
                    this.emberTrail = true;
                    this.dustTrail = true;
                }
                this.spinning = true;
                break;
            case 20:
                if (level == 0) {
                    this.animation = new FrameAnimation(goldEggImage, 12, 11);
                }
                if (level == 1) {
                    this.animation = new FrameAnimation(eggImage, 20, 20);
                }
                this.animate = true;
                break;
            case 21:
                if (level == 0) {
                    Image spritesheet = selnoVo.MainCanvas.cropFrame(ItemSet.itemImages[7], this.variant);
                    this.animation = new FrameAnimation(spritesheet, 4);
                    this.animate = true;
                }
                if (level == 1) {
                    this.animation = new FrameAnimation(boomerangImage, 4);
                    this.animate = true;
                    this.sparkle = true;
                }
                break;
            case 22:
                this.animation = new FrameAnimation(mouseBulletImage, 25, 13);
                this.animate = true;
                this.facePlayer = true;
                break;
            case 23:
                this.animation = new FrameAnimation(starImage, 15, 15);
                this.animate = true;
                this.spinning = true;
                break;
            case 24:
                this.animation = new FrameAnimation(meteorImage, 27, 28);
                this.animate = true;
                break;
            case 25:
                this.animation = new FrameAnimation(knifeImage, 16, 16);
                this.animate = true;
                break;
            case 26:
            case 27:
            case 33:
                this.frameImage = rocketImage;
                this.spinning = true;
                this.smokeLeft = true;
                break;
            case 28:
                this.animation = new FrameAnimation(missileImage, 23, 23);
                // Type 28 does not animate in flight; update() sets animate only once the fuse is
                // armed at the path end.
                this.animate = false;
                break;
            case 29:
                this.frameImage = rocketImage;
                this.spinning = true;
                break;
            case 30:
                this.animation = new FrameAnimation(mineImage, 32, 32);
                this.animate = true;
                break;
            case 32:
            case 41:
                this.staticImage = null;
                this.smokeLeft = true;
                break;
            case 37:
                this.animation = new FrameAnimation(bigMissileImage, 18, 39);
                this.animate = true;
                break;
            case 43:
                this.staticImage = BattleUnit.shotImage;
                break;
            case 44:
                this.animation = new FrameAnimation(laserImage, 19, 19);
                this.spinning = true;
                break;
            case 47:
                this.animation = new FrameAnimation(acidImage, 15, 15);
                this.spinning = true;
                break;
            case 48:
                // Type 48 has no sheet image; its frame index is driven by the waypoint logic in
                // update().
                this.animation = new FrameAnimation(null, 14, 14);
                break;
            case 49:
                System.out.println(new StringBuffer().append("[p] ID BULLET= ").append(this.variant).toString());

                // The single-row image is cropped by variant below and drawn as a square cut in
                // draw().
                this.staticImage = ItemSet.itemImages[9];

                if (BattleCanvas.gameMode == 0) {
                    this.dustTrail = true;
                }

                // The bullet colour is taken from pixel 5 of the cropped frame, which is pixel 5
                // of its first row when the frame is wider than 5 px; draw() uses it for the level
                // 0 beam.
                Image img = selnoVo.MainCanvas.cropFrame(this.staticImage, this.variant);

                int w = img.getWidth();
                int h = img.getHeight();
                int[] pixels = new int[w * h];
                img.getRGB(pixels, 0, w, 0, 0, w, h);

                this.sampleColor = pixels[5];
                break;
            case 51:
            case 53:
                this.dustTrail = true;
                break;
            case 52:
                this.animation = new FrameAnimation(knife2Image, 24, 24);
                this.animate = true;
                break;
            case 54:
                this.animation = new FrameAnimation(starImage, 15, 15);
                this.animate = true;
                this.spinning = true;
                break;
            case 55:
                this.animation = new FrameAnimation(liquidImage, 20, 20);
                this.animate = true;
                this.staticImage = null;
                break;
            default:
                break;
        }

        // Type 49 starts with the smallest-Y path point as its beam target; update() may replace
        // it later.
        if (wmode == 49) {
            int[] kq = findLowestPoint(pathX, pathY);
            this.targetX = kq[0];
            this.targetY = kq[1];
        }

        // Shake is reset for every new bullet so that only the cases below, or a later detonation,
        // turn it on.
        Camera.shakeType = 0;

        // These types never fly: they detonate at their launch point straight away, and detonate()
        // reports removal through onBulletRemoved.
        if (wmode == 31 || wmode == 32 || wmode == 35) {
            detonate();

            if (PlayerRoster.getCurrentPlayer().unitType != 15) {
                Camera.shakeType = 2;
            }
        }
        if (PlayerRoster.getCurrentPlayer().unitType == 13) {
            PlayerRoster.getCurrentPlayer().recoilOffset = -5;
            PlayerRoster.getCurrentPlayer().speedBoost = 5;
            if (wmode == 36) {
                PlayerRoster.getCurrentPlayer().idleCounter = 1;
                // The portal shot stores the X of the path's last point in the player's slotIndex.
                PlayerRoster.getCurrentPlayer().slotIndex = this.pathX[this.pathX.length - 1];
                inPortal = true;
            }
        }

        if (PlayerRoster.getCurrentPlayer().unitType == 14 && wmode == 36) {
            PlayerRoster.getCurrentPlayer().slotIndex = this.pathX[this.pathX.length - 1];
            PlayerRoster.getCurrentPlayer().invulnerable = true;
            inPortal = true;
        }

        // Launch flash: an Explosion at level 1 (except types 11 and 18), otherwise a type 0
        // particle (except types 42 and 47).
        if (BattleCanvas.shotController.level == 1) {
            if (wmode != 11 && wmode != 18) {
                new Explosion(this.pathX[0], this.pathY[0], (byte) 0);
            }
        } else if (wmode != 42 && wmode != 47) {
            BattleCanvas.particles.addEffect(this.pathX[0], this.pathY[0], (byte) 0);
        }

        if (wmode == 45) {
            selnoVo.MainCanvas.syncPending = true;
            selnoVo.MainCanvas.syncCounter = 0;
        }
        // Launch sound 1; detonate() plays sound 0 on most impacts.
        Sound2.play(1);
    }

    /**
     * Swings two particle streams left and right across the flight direction.
     */
    private void swing(int wmode) {
        // Example: starting at angle 0 with swingDir false, the angle runs -4, -6, -8, then the
        // direction flips and it runs -6, -4, -2, then flips again.
        this.swingAngle = this.swingDir ? this.swingAngle + this.swingSpeed : this.swingAngle - this.swingSpeed;
        this.swingSpeed = 2;
        // Two points mirrored through the bullet along the shotCount direction; the trig product
        // is shifted right by 10 here and by 9 for the second pair, so that pair sits twice as far
        // out.
        int x3 = this.posX + (Utils.cos(ShotController.shotCount) * this.swingAngle >> 10);
        int y3 = this.posY - (Utils.sin(ShotController.shotCount) * this.swingAngle >> 10);
        int x4 = this.posX - (Utils.cos(ShotController.shotCount) * this.swingAngle >> 10);
        int y4 = this.posY + (Utils.sin(ShotController.shotCount) * this.swingAngle >> 10);
        // The parameter, not the field, picks particles: 0 (type 14) gives type 7, 1 (type 40)
        // gives type 13 plus a wider pair of type 7.
        BattleCanvas.particles.addEffect(x3, y3, (byte) ((wmode != 0) ? 13 : 7));
        BattleCanvas.particles.addEffect(x4, y4, (byte) ((wmode == 0) ? 7 : 13));
        if (wmode == 1) {
            int x5 = this.posX + (Utils.cos(ShotController.shotCount) * this.swingAngle >> 9);
            int y5 = this.posY - (Utils.sin(ShotController.shotCount) * this.swingAngle >> 9);
            int x6 = this.posX - (Utils.cos(ShotController.shotCount) * this.swingAngle >> 9);
            int y6 = this.posY + (Utils.sin(ShotController.shotCount) * this.swingAngle >> 9);
            BattleCanvas.particles.addEffect(x5, y5, (byte) 7);
            BattleCanvas.particles.addEffect(x6, y6, (byte) 7);
        }
        this.swingTick++;
        if (this.swingTick == 3) {
            this.swingTick = 0;
            this.swingDir = !this.swingDir;
        }
    }

    /**
     * Forward mode wraps from frameCount back to 0. Types 3, 4 and 20 ignore the stored index and
     * alternate 0 and 1 every two BattleCanvas frames, and type 55 advances only on even
     * MainCanvas frames. Reverse mode steps down and wraps a negative index to the last frame on
     * the following call.
     */
    private void updateFrame(boolean reverse) {
        if (!reverse) {
            if (this.wmode == 3 || this.wmode == 4 || this.wmode == 20) {
                this.frameIndex = (BattleCanvas.frameCounter / 2 % 2);
            } else if (this.wmode != 55 || selnoVo.MainCanvas.frameCount % 2 == 0) {
                this.frameIndex++;
            }
            if (this.frameIndex != this.animation.frameCount) {
                return;
            }
            this.frameIndex = 0;
            return;
        } else if (this.frameIndex < 0) {
            this.frameIndex = this.animation.frameCount - 1;
            return;
        } else {
            if (this.wmode == 4) {
                this.frameIndex = (BattleCanvas.frameCounter / 2 % 2);
                return;
            }
            this.frameIndex--;
        }
    }

    /**
     * Each waypoint is wrapped in a Cursor, in order; update() consumes them through pathIndex.
     */
    private void initWaypoints(short[] waypointX, short[] waypointY) {
        this.waypoints = new Vector();
        if (this.wmode == 48) {
            for (int i = 0; i < waypointX.length; i++) {
                this.waypoints.addElement(new Cursor(waypointX[i], waypointY[i]));
            }
        }
    }

    /**
     * True only for types 4, 14, 16, 23 and 28.
     */
    public static boolean isFixedKind(int k) {
        return k == 4 || k == 14 || k == 16 || k == 23 || k == 28;
    }

    /**
     * Bresenham line walk from (x0,y0) to (x1,y1).
     * Returns the first blocked map pixel, or {@code null} if the whole line is clear.
     */
    public static int[] traceLine(int x0, int y0, int x1, int y1) {
        // The long axis is the one with the larger absolute delta. Each step moves one pixel along
        // it, and state collects the short delta and forces a diagonal step whenever it reaches
        // the long delta.
        int dx = x1 - x0;
        int dy = y1 - y0;
        int incX = (dx < 0) ? -1 : ((dx > 0) ? 1 : 0);
        int incY = (dy < 0) ? -1 : ((dy > 0) ? 1 : 0);
        int longAxis = Math.abs(dx);
        int shortAxis = Math.abs(dy);
        int incXSlope;
        int incYSlope;
        if (longAxis > shortAxis) {

            incXSlope = incX;
            incYSlope = 0;
        } else {

            longAxis = Math.abs(dy);
            shortAxis = Math.abs(dx);
            incYSlope = ((dy < 0) ? -1 : ((dy > 0) ? 1 : 0));
            incXSlope = 0;
        }
        // Example (0,0) to (4,2): long 4, short 2, state starts at 2, and the points checked are
        // (0,0), (1,1), (2,1), (3,2), (4,2).
        int state = longAxis >> 1;
        // Runs longAxis+1 times so both endpoints are tested; each point is tested before moving,
        // so a blocked start returns the start. A zero-length line tests one point.
        for (int i = 0; i <= longAxis; i++) {
            if (MapManager.isBlocked(x0, y0)) {
                return new int[]{x0, y0};
            }
            state += shortAxis;
            if (state >= longAxis) {
                state -= longAxis;
                x0 += incX;
                y0 += incY;
            } else {
                x0 += incXSlope;
                y0 += incYSlope;
            }
        }
        return null;
    }

    /**
     * Returns the first path point with the smallest Y (the apex of the arc).
     */
    private static int[] findLowestPoint(short[] xArr, short[] yArr) {
        // Screen Y grows downward, so the smallest Y is the top of the arc. The array must not be
        // empty, and on ties the earliest point wins.
        int minY = yArr[0], idx = 0;
        for (int i = 1; i < yArr.length; ++i) {
            if (yArr[i] < minY) {
                minY = yArr[i];
            }
        }

        // The second pass finds the first index holding the minimum; the minimum comes from the
        // array, so the null below is not reached.
        for (; idx < yArr.length; ++idx) {
            if (yArr[idx] == minY) {
                return new int[]{xArr[idx], yArr[idx]};
            }
        }

        return null;
    }

    /** Picks the frame row from the side of the current player. */
    private void chooseDirection() {
        // Row 0 when the bullet is right of the current player, row 2 when left or level with
        // them.
        this.direction = this.posX > PlayerRoster.getCurrentPlayer().posX ? 0 : 2;
    }

    /**
     * True only for types 17 and 19, whose update() timer is compared with the controller's
     * sprayMode.
     */
    public static boolean isTimedKind(int k) {
        return k == 17 || k == 19;
    }

    /** Animates forward or backward depending on the side of the current player. */
    private void chooseSpin() {
        // Right of the current player: frames step forward; left or level: they step backward
        // through readyToFall.
        if (this.posX > PlayerRoster.getCurrentPlayer().posX) {
            this.animate = true;
            return;
        }
        this.readyToFall = true;
    }

    /** Type 25: digs through terrain and detonates when it leaves the area. */
    private void updateDigger() {
        // Carves terrain and throws debris while inside solid pixels. It detonates once X leaves
        // 0..MapManager.startX, once Y passes MapManager.mapWidth, or once Y rises above 100.
        timer++;
        if (MapManager.isBlocked(this.posX, this.posY)) {
            BattleCanvas.particles.addSizedEffect(this.posX, this.posY, Utils.randomBelow(4),
                    Utils.randomRange(-8, -5), (byte) 2);
            MapManager.applyArea(this.posX, this.posY, this.wmode);
        }
        if (this.posX < 0 || this.posX > MapManager.startX
                || this.posY > MapManager.mapWidth || this.posY < 100) {
            detonate();
        }
    }

    /** Type 28: detonates 20 ticks after landing. */
    private void updateFuse() {
        // Counts only after update() has armed timerActive at the path end; the 20th armed call
        // resets the counter and detonates.
        if (this.timerActive && ++timer == 20) {
            timer = 0;
            detonate();
        }
    }

    /** Type 30: sinks through terrain. */
    private void updateMine() {
        // Moves the bullet 2 px down for the rest of this tick; update() reloads the position from
        // the path at the start of the next tick.
        this.posY += 2;
        if (MapManager.isBlocked(this.posX, this.posY)) {
            MapManager.applyArea(this.posX, this.posY - 5, this.wmode);
            BattleCanvas.particles.addSizedEffect(this.posX, this.posY, Utils.randomBelow(5),
                    Utils.randomBelow(5), (byte) 2);
            BattleCanvas.particles.addSizedEffect(this.posX, this.posY, -Utils.randomBelow(5),
                    Utils.randomBelow(5), (byte) 2);
        }
        timer++;
        if (timer == 0) {
            detonate();
        }
    }

    /**
     * Called before removal or a clamped path end. It drops the type 26 bounce and type 17 split
     * flags and sets bulletsPending back to 1, so detonate() then requests no relaunch or aim.
     */
    private void clearFlags() {
        if (this.wmode == 26) {
            this.bouncing = false;
            BattleCanvas.shotController.bulletsPending = 1;
        }
        if (this.wmode == 17) {
            this.dropped = false;
            BattleCanvas.shotController.bulletsPending = 1;
        }
    }

    private void detonate() {
        // Direct hit test, skipped for types 5, 6, 22 and 30. Only the first player in roster
        // order whose 34x34 box contains the bullet is hit. Example: a player at (100,200) gives a
        // box starting at (83,171).
        if (this.wmode != 6 && this.wmode != 5 && this.wmode != 22 && this.wmode != 30) {
            for (int i = 0; i < PlayerRoster.players.length; i++) {
                if (PlayerRoster.players[i] != null) {
                    int left = PlayerRoster.players[i].posX - 12;
                    int top = PlayerRoster.players[i].posY - 24;
                    if (Utils.inRect(this.posX, this.posY, left - 5, top - 5, 34, 34)) {
                        // The hit argument is 2 when the player's facing is non-zero and 0
                        // otherwise.
                        PlayerRoster.players[i].hit(PlayerRoster.players[i].facing != 0 ? 2 : 0);
                        break;
                    }
                }
            }
        }
        // From here exactly one type-specific impact runs; several types only hand a position to
        // ShotController and create no terrain damage here.
        if (this.wmode == 34) {
            new Explosion(this.posX, this.posY, (byte) 1);
        } else if (this.wmode == 4) {
            ShotController.setLaserPos(this.posX, this.posY);
        } else if (this.wmode == 14) {
            ShotController.setCharge(this.posX, this.posY);
        } else if (this.wmode == 13) {
            ShotController.dropAt(this.posX);
        } else if (this.wmode == 23) {
            ShotController.requestSpin();
        } else if (this.wmode == 16) {
            new Explosion(this.posX, this.posY, (byte) 0);
            BattleCanvas.shotController.moveTo(this.posX, this.posY);
        } else if (this.wmode == 17) {
            if (this.dropped) {
                BattleCanvas.shotController.requestAim(this.posX, this.posY);
            }
            new Explosion(this.posX, this.posY, (byte) 0);
            MapManager.applyArea(this.posX, this.posY, this.wmode);
        } else if (this.wmode == 26) {
            if (this.bouncing) {
                ShotController.requestLaunch();
            }
            new Explosion(this.posX, this.posY, (byte) 0);
            MapManager.applyArea(this.posX, this.posY, this.wmode);
        } else if (this.wmode == 28) {
            ShotController.requestBlast();
            new Explosion(this.posX, this.posY, (byte) 0);
        } else if (this.wmode == 30) {
            new Explosion(this.posX, this.posY, (byte) 1);
        } else if (this.wmode == 5 || this.wmode == 36) {
            // Types 5 and 36 move their owner to the impact point and clear falling; the owner
            // index must be valid in PlayerRoster.players.
            PlayerRoster.teleport(this.ownerIndex, (short) this.posX, (short) this.posY);
            PlayerRoster.players[this.ownerIndex].teleported = true;
            PlayerRoster.players[this.ownerIndex].falling = false;
            if (!PlayerRoster.getCurrentPlayer().paused) {
                new Explosion(this.posX, this.posY, (byte) 1);
            } else {
                if (PlayerRoster.getCurrentPlayer().unitType == 13) {
                    PlayerRoster.getCurrentPlayer().idleCounter = 0;
                    PlayerRoster.getCurrentPlayer().speedBoost = 8;
                    BattleCanvas.particles.addSizedEffect(this.posX, this.posY, Utils.randomBelow(4),
                            Utils.randomRange(-8, -5), (byte) 3);
                    BattleCanvas.particles.addSizedEffect(this.posX, this.posY, Utils.randomBelow(3),
                            Utils.randomRange(-8, -4), (byte) 3);
                    BattleCanvas.particles.addSizedEffect(this.posX, this.posY, Utils.randomBelow(2),
                            Utils.randomRange(-8, -4), (byte) 3);
                }
                if (PlayerRoster.getCurrentPlayer().unitType == 14) {
                    PlayerRoster.getCurrentPlayer().stunned = false;
                    PlayerRoster.getCurrentPlayer().invulnerable = false;
                }
            }
        } else if (this.wmode == 8 || this.wmode == 56) {
            // A web item is placed with its corner 21 px left of and 20 px above the impact, using
            // the next pickup id.
            ModToNhen.themTo(new MapItem(nextPickupId++, this.posX - 21, this.posY - 20, MapItem.webKind, true));
            new Explosion(this.posX, this.posY, (byte) 1);
        } else if (this.wmode == 57) {
            new Explosion(this.posX, this.posY, (byte) 1);
        } else if (this.wmode != 53) {
            // Default impact for every other type except 53: carve terrain, throw debris, then the
            // type-specific explosion; type 47 instead gets explosion 10 and a carve.
            if (this.wmode != 47) {
                MapManager.applyArea(this.posX, this.posY, this.wmode);
                int spread;
                // spread is the bound passed to Utils.randomBelow below: 2 for types 0, 3, 7, 31
                // and 32, else 3. A draw above 0 gives debris particle 2, otherwise 3.
                if (this.wmode != 0 && this.wmode != 7 && this.wmode != 3 && this.wmode != 31 && this.wmode != 32) {
                    spread = 3;
                } else {
                    if (this.wmode == 31 || this.wmode == 32) {
                        PlayerRoster.getCurrentPlayer().firing = false;
                    }
                    spread = 2;
                }
                if (this.wmode == 31) {
                    new Explosion(this.posX - 30, this.posY + 5, (byte) 0);
                    new Explosion(this.posX, this.posY, (byte) 0);
                    new Explosion(this.posX + 30, this.posY + 5, (byte) 0);
                    BattleCanvas.particles.addEffect(this.posX - 30, this.posY + 5, (byte) 4);
                    BattleCanvas.particles.addEffect(this.posX, this.posY, (byte) 4);
                    BattleCanvas.particles.addEffect(this.posX + 30, this.posY + 5, (byte) 4);
                    BattleCanvas.particles.addSizedEffect(this.posX, this.posY, Utils.randomBelow(4),
                            Utils.randomRange(-8, -5), (byte) 3);
                    BattleCanvas.particles.addSizedEffect(this.posX, this.posY, Utils.randomBelow(3),
                            Utils.randomRange(-8, -4), (byte) 3);
                    BattleCanvas.particles.addSizedEffect(this.posX, this.posY, Utils.randomBelow(2),
                            Utils.randomRange(-8, -4), (byte) 3);
                }
                // Two mirrored pairs of debris with random horizontal speed and an upward speed of
                // 8 to 10; type 19 always uses particle 8.
                for (int i = 0; i < 2; i++) {
                    byte type = (byte) (Utils.randomBelow(spread) > 0 ? 2 : 3);
                    if (this.wmode == 19) {
                        type = 8;
                    }
                    BattleCanvas.particles.addSizedEffect(this.posX, this.posY, Math.abs(Utils.randomBelow(4)),
                            -Utils.randomRange(8, 10), type);
                    BattleCanvas.particles.addSizedEffect(this.posX, this.posY, -Math.abs(Utils.randomBelow(4)),
                            -Utils.randomRange(8, 10), type);
                }
                if (this.wmode == 3) {
                    new Explosion(this.posX - 30, this.posY + 5, (byte) 0);
                    new Explosion(this.posX, this.posY, (byte) 0);
                    new Explosion(this.posX + 30, this.posY + 5, (byte) 0);
                    BattleCanvas.particles.addEffect(this.posX - 30, this.posY + 5, (byte) 4);
                    BattleCanvas.particles.addEffect(this.posX, this.posY, (byte) 4);
                    BattleCanvas.particles.addEffect(this.posX + 30, this.posY + 5, (byte) 4);
                } else if (this.wmode == 15) {
                    new Explosion(this.posX, this.posY + 20, (byte) 0);
                    BattleCanvas.particles.addEffect(this.posX, this.posY, (byte) 4);
                } else if (this.wmode != 13) {
                    if (this.wmode == 19) {
                        BattleCanvas.particles.addSizedEffect(this.posX, this.posY, Utils.randomBelow(4),
                                Utils.randomRange(-8, -5), (byte) 10);
                    } else if (this.wmode == 22) {
                        new Explosion(this.posX - 30, this.posY + 5, (byte) 0);
                        new Explosion(this.posX, this.posY, (byte) 0);
                        new Explosion(this.posX + 30, this.posY + 5, (byte) 0);
                        BattleCanvas.particles.addSizedEffect(this.posX, this.posY, Utils.randomBelow(4),
                                Utils.randomRange(-8, -5), (byte) 9);
                    } else if (this.wmode == 35) {
                        if (PlayerRoster.getCurrentPlayer().unitType != 15) {
                            new Explosion(this.posX - 15, this.posY + 15, (byte) 0);
                            new Explosion(this.posX + 15, this.posY + 15, (byte) 0);
                        }
                    } else if (this.wmode == 37) {
                        // Types 37, 40, 54, 50, 55 and 45 only raise a BattleCanvas flag with the
                        // impact position; the canvas handles the rest.
                        BattleCanvas.buffActive = true;
                        BattleCanvas.buffX = this.posX;
                        BattleCanvas.buffY = this.posY;
                    } else if (this.wmode == 40) {
                        BattleCanvas.hitActive = true;
                        BattleCanvas.hitX = this.posX;
                        BattleCanvas.hitY = this.posY;
                    } else if (this.wmode == 54) {
                        BattleCanvas.healActive = true;
                        BattleCanvas.healX = this.posX;
                        BattleCanvas.healY = this.posY;
                    } else if (this.wmode == 50) {
                        BattleCanvas.explosionActive = true;
                        BattleCanvas.explosionX = this.posX;
                        BattleCanvas.explosionY = this.posY;
                        Camera.shakeType = 2;
                    } else if (this.wmode == 55) {
                        BattleCanvas.effectActive = true;
                        BattleCanvas.effectCenterX = this.posX;
                        BattleCanvas.effectCenterY = this.posY;
                    } else if (this.wmode == 55) {
                        new Explosion(this.posX, this.posY, (byte) 15);
                    } else if (this.wmode == 54) {
                        new Explosion(this.posX, this.posY, (byte) 14);
                    } else if (this.wmode == 42) {
                        // Queues one pending hit from each living unit of type 16 toward the
                        // impact, then flags a spawn for ShotController.
                        for (int i = 0; i < PlayerRoster.players.length; i++) {
                            BattleUnit unit = PlayerRoster.players[i];
                            if (unit != null && unit.unitType == 16 && unit.state != 5) {
                                ShotController.pendingHits.addElement(new Cursor(unit.posX, unit.posY, this.posX, this.posY));
                            }
                        }
                        ShotController.hasPendingSpawn = true;
                    } else if (this.wmode == 45) {
                        BattleCanvas.particles.addEffectWithValue(PlayerRoster.players[this.ownerIndex].posX,
                                PlayerRoster.players[this.ownerIndex].posY, this.posX, this.posY, 0);
                        BattleCanvas.hitActive = true;
                        BattleCanvas.hitX = this.posX;
                        BattleCanvas.hitY = this.posY;
                    } else if (this.wmode == 43) {
                        new Explosion(this.posX, this.posY, (byte) 7);
                    } else if (this.wmode == 44) {
                        new Explosion(this.posX, this.posY, (byte) 9);
                    } else if (this.wmode == 48) {
                        new Explosion(this.posX, this.posY, (byte) 7);
                    } else if (this.wmode == 51) {
                        new Explosion(this.posX, this.posY, (byte) 12);
                    } else if (this.wmode == 53) {
                        // no impact effect
                    } else if (BattleCanvas.shotController.level == 0) {
                        if (this.wmode == 49) {
                            new Explosion(this.posX, this.posY, (byte) 9);
                        } else {
                            new Explosion(this.posX, this.posY, (byte) 0);
                            BattleCanvas.particles.addEffect(this.posX, this.posY, (byte) 4);
                        }
                    } else {
                        if (this.wmode == 0) {
                            new Explosion(this.posX, this.posY, (byte) 0);
                            new Explosion(this.posX - 35, this.posY, (byte) 0);
                            new Explosion(this.posX + 35, this.posY, (byte) 0);
                        } else if (this.wmode == 10) {
                            new Explosion(this.posX, this.posY, (byte) 7);
                        } else if (this.wmode == 49) {
                            // Three strikes are queued from random X across the visible screen
                            // width at Y 0 toward the impact.
                            for (int i = 0; i < 3; i++) {
                                ShotController.pendingHits.addElement(new Cursor(
                                        Utils.randomRange(Camera.cameraX, selnoVo.MainCanvas.screenWidth + Camera.cameraX), 0,
                                        this.posX, this.posY));
                            }
                            ShotController.hasPendingSpawn = true;
                            new Explosion(this.posX, this.posY, (byte) 0);
                        } else if (this.wmode != 20 && this.wmode != 9) {
                            new Explosion(this.posX, this.posY, (byte) 0);
                            BattleCanvas.particles.addEffect(this.posX, this.posY, (byte) 4);
                        } else {
                            new Explosion(this.posX, this.posY, (byte) 7);
                        }
                        Camera.shakeType = 2;
                    }
                }
                Sound2.play(0);
            } else {
                new Explosion(this.posX, this.posY, (byte) 10);
                MapManager.applyArea(this.posX, this.posY, this.wmode);
            }
        }
        // Type 15 is left on screen because it detonates three times; update() removes it at
        // fallTick 26.
        if (this.wmode != 15) {
            BattleCanvas.shotController.onBulletRemoved(this, true, this.posX, this.posY, this.exitX, this.exitY, this.ownerIndex);
        }
        // A turn end deferred by BattleUnit is completed only after this impact.
        if (BattleUnit.pendingTurnEnd) {
            PlayerRoster.endTurn();
            BattleUnit.pendingTurnEnd = false;
        }
    }

    /**
     * Per-frame movement update. Advances along pathX/pathY, spawns the trail
     * effects and detonates when the path is exhausted or the bullet leaves the map.
     */
    public final void update() {
        // prevX/prevY hold the previous tick's position; they give the flight direction and the
        // midpoint for trails on long steps.
        int prevX = this.posX;
        int prevY = this.posY;
        // The position always comes from the path at pathStep, which overwrites any change made
        // during the previous tick.
        this.posX = this.pathX[this.pathStep];
        this.posY = this.pathY[this.pathStep];
        if (this.wmode == 49) {

            // With both wind components set, the bullet parks on its second-to-last step and
            // returns early every tick, skipping the trails and the step advance. Example: with 20
            // points it parks on index 18, and every 10 ticks there sets rayReady so draw() runs
            // the beam.
            if (windX != 0 && windY != 0) {

                if (pathStep == pathX.length - 2) {
                    targetX = pathX[pathStep];
                    targetY = pathY[pathStep];

                    // A parked target outside 0..MapManager.startX detonates at once instead of
                    // waiting for the beam.
                    if (targetX < 0 || targetX > MapManager.startX) {
                        detonate();
                    }

                    hitCount++;

                    if (hitCount == 10) {
                        hitCount = 0;
                        rayReady = true;
                    }

                    return;
                }
            } else {
                // Without wind in both axes, type 49 detonates as soon as it reaches its last
                // point.
                if (pathStep == pathX.length - 1) {
                    detonate();
                    return;
                }
            }
        }

        // Game mode 2 skips this per-tick dust; the long-step dust below still runs.
        if (BattleCanvas.gameMode != 2) {
            if (this.dustTrail) {
                BattleCanvas.particles.addEffect(this.posX + Utils.randomRange(-3, 3),
                        this.posY + Utils.randomRange(-3, 3), (byte) 19);
            }
        }

        // The portal shot drags a paused current player one step behind the bullet; pathStep is
        // raised to 1 so index pathStep - 1 stays valid.
        if (this.wmode == 36) {
            if (this.pathStep <= 0) {
                this.pathStep = 1;
            }

            if (PlayerRoster.getCurrentPlayer().paused) {
                PlayerRoster.getCurrentPlayer().posX = this.pathX[this.pathStep - 1];
                PlayerRoster.getCurrentPlayer().posY = this.pathY[this.pathStep - 1];
            }
        }

        // pathStep is public, so an index past the end is clamped to the last point before
        // detonating; type 28 arms its fuse and animation instead of exploding.
        if (this.pathStep > this.pathX.length - 1) {
            this.pathStep = this.pathX.length - 1;

            if (wmode == 27) {
                new Explosion(this.posX, this.posY, (byte) 0);
            }

            clearFlags();
            this.posX = this.pathX[this.pathStep];
            this.posY = this.pathY[this.pathStep];

            if (wmode != 28) {
                detonate();
            }

            if (wmode == 28) {
                this.timerActive = true;
                this.animate = true;
            }
        }

        if (this.smokeLeft) {
            emitSmoke((byte) 0);
        }

        if (this.smokeRight) {
            emitSmoke((byte) 1);
        }

        if (this.sparkle) {
            BattleCanvas.particles.addEffect(this.posX + Utils.randomRange(-7, 7),
                    this.posY + Utils.randomRange(-7, 7), (byte) 21);
        }

        // Passing exactly over BattleUnit's aim point spawns an explosion and turns on the looping
        // marker drawn by draw().
        if (this.posX == BattleUnit.aimX && this.posY == BattleUnit.aimY) {
            new Explosion(this.posX, this.posY, (byte) 0);
            this.showMarker = true;
        }

        int kq;
        // Type 48: movement quadrant picks base frame 3 for quadrants 0 and 1, else 1. Reaching
        // the next waypoint exactly starts a gather and moves frameSelect 4 frames on.
        if (wmode == 48 && this.pathIndex < this.waypoints.size()) {
            Cursor e = (Cursor) this.waypoints.elementAt(pathIndex);

            int pointX = e.x;
            int pointY = e.y;
            kq = Assets.quadrant(prevX, prevY, posX, posY);

            int tmp = (kq == 0 || kq == 1) ? 3 : 1;

            if (posX == pointX && posY == pointY) {
                baseFrame = tmp;
                gathering = true;
                pathIndex++;
                frameSelect += 4;
            }
        }

        // Example: first waypoint in quadrant 0 gives frameSelect 4, so frame 7 shows on the first
        // two ticks and frame 4 from the third, when the gather ends.
        if (gathering) {
            frameIndex = baseFrame + 0 + frameSelect;
            gatherTick++;
            if (gatherTick == 3) {
                gatherTick = 0;
                gathering = false;
                frameIndex = frameSelect;
            }
        }

        // Fills gaps on fast steps. Example: a move from (0,0) to (12,3) adds dust near (6,1).
        if (this.dustTrail && (Math.abs(this.posX - prevX) >= 10
                || Math.abs(this.posY - prevY) >= 10)) {
            BattleCanvas.particles.addEffect((this.posX + prevX) / 2 + Utils.randomRange(-3, 3),
                    (this.posY + prevY) / 2 + Utils.randomRange(-3, 3), (byte) 19);
        }

        if (emberTrail && selnoVo.MainCanvas.frameCount % 10 == 0) {
            BattleCanvas.particles.addSizedEffect(posX,
                    posY, Utils.randomBelow(4), Utils.randomRange(-8, -5), (byte) 8);
        }

        if (this.sparkle) {
            int dx = Utils.randomRange(-7, 7);
            int dy = Utils.randomRange(-7, 7);
            if (Math.abs(this.posX - prevX) >= 10
                    || Math.abs(this.posY - prevY) >= 10) {
                BattleCanvas.particles.addEffect((this.posX + prevX) / 2 + dx,
                        (this.posY + prevY) / 2 + dy, (byte) 21);
            }
        }

        // Timed types count ticks and act when the count equals sprayMode, provided
        // ShotController.frameCount exceeds 1. Type 17 splits, raising bulletsPending by 3 and
        // detonating; type 19 requests a boost.
        if (isTimedKind(this.wmode)) {
            this.timer++;
            new StringBuffer().append("[p] TIME COUNT= ").append(this.timer).append(" FORCE2= ")
                    .append(BattleCanvas.shotController.sprayMode);
            if (ShotController.frameCount > 1) {
                if (this.timer == BattleCanvas.shotController.sprayMode && this.wmode == 17) {
                    this.dropped = true;
                    BattleCanvas.shotController.bulletsPending += 3;
                    detonate();
                }
                if (this.timer == BattleCanvas.shotController.sprayMode && this.wmode == 19) {
                    ShotController.requestBoost(this.posX, this.posY);
                }
            }
        }

        if (this.spinsAround) {
            if (this.wmode == 14) {
                swing(0);
            }
            if (this.wmode == 40) {
                swing(1);
            }
        }

        if (this.wmode == 25) {
            updateDigger();
        }

        if (this.wmode == 52 && MapManager.isBlocked(this.posX, this.posY)) {
            BattleCanvas.particles.addSizedEffect(this.posX, this.posY, Utils.randomBelow(4),
                    Utils.randomRange(-8, -5), (byte) 2);
            new Explosion(this.posX, this.posY, (byte) 0);
            MapManager.applyArea(this.posX, this.posY, this.wmode);
        }

        if (this.wmode == 28) {
            updateFuse();
        }

        if (this.wmode == 30) {
            updateMine();
        }

        if (this.sparking) {
            BattleCanvas.particles.addEffect(this.posX, this.posY, (byte) 1);
        }

        if (this.spinning) {
            // The step direction from Utils.atan2 sets the rotation, and each frame covers 22.5
            // degrees. Example: 90 gives frame 4 and 180 gives frame 8.
            int temp = Utils.atan2(this.posX - prevX, this.posY - prevY);

            this.frameIndex = ((temp << 1) / 45);
            this.angle = temp;
            // Type 44 folds the frames above 7 back. Example: frame 8 becomes 7 and frame 12
            // becomes 3.
            if (this.wmode == 44 && this.frameIndex > 7) {
                this.frameIndex = 15 - this.frameIndex;
            }
        }

        if (this.facePlayer) {
            this.chooseDirection();
        }

        if (this.animate) {
            // Type 37 picks row 0 for a heading of -90 or 270 and row 3 for 90, with a particle 15
            // px below or above on even frames; other headings keep the previous row.
            if (wmode == 37) {
                heading = Utils.atan2(posX - prevX, posY - prevY);
                if (heading == -90 || heading == 270) {
                    this.direction = 0;
                    if (selnoVo.MainCanvas.frameCount % 2 == 0) {
                        BattleCanvas.particles.addEffect(this.posX, this.posY + 15, (byte) 15);
                    }
                }
                if (heading == 90) {
                    this.direction = 3;
                    if (selnoVo.MainCanvas.frameCount % 2 == 0) {
                        BattleCanvas.particles.addEffect(this.posX, this.posY - 15, (byte) 15);
                    }
                }
            }
            this.updateFrame(false);
        } else if (this.readyToFall) {
            updateFrame(true);
        }
        // Type 4 in game mode 0 keeps the canvas paused while it flies; the pause is lifted only
        // when a bullet leaves the map.
        if (wmode == 4 && BattleCanvas.gameMode == 0) {
            BattleCanvas.paused = true;
        }

        if (this.wmode == 23 || this.wmode == 54) {
            BattleCanvas.particles.addEffect(this.posX - Utils.randomBelow(5),
                    this.posY - Utils.randomBelow(5), (byte) 11);
            BattleCanvas.particles.addEffect(this.posX + Utils.randomBelow(5),
                    this.posY + Utils.randomBelow(5), (byte) 11);
            BattleCanvas.particles.addEffect(this.posX + Utils.randomBelow(5),
                    this.posY - Utils.randomBelow(5), (byte) 11);
        }

        if (this.wmode == 15) {

            // The type 15 beam blasts on its first update and at fallTick 5 and 8, then removes
            // itself at 26 and skips the rest of the update; draw() narrows it over the same
            // ticks.
            if (!beamOff) {
                fallTick++;
                if (fallTick == 26) {
                    BattleCanvas.shotController.onBulletRemoved(this, true, this.posX, this.posY, exitX, exitY, ownerIndex);
                    return;
                }

                if (fallTick == 5 || fallTick == 8) {
                    this.detonateFlag = true;
                }
            }

            if (this.detonateFlag) {
                this.detonateFlag = false;
                detonate();
            }
        }

        // spawnSplash is retried every tick until it succeeds once. Type 0 passes flag 1, all other
        // types pass 0.
        if (MapManager.loaded && !reachedGoal) {
            // Type 0 passes flag 1 and every other type passes 0.
            int flag = (wmode == 0) ? 1 : 0;
            if (MapManager.spawnSplash(this.posX, this.posY, (byte) flag)) {
                reachedGoal = true;
            }
        }

        // Horizontal slack beyond the map before a bullet counts as gone. Example: with startX
        // 800, type 19 survives for X in -500..1300 and others for X in -64..864.
        short marginX = (short) (this.wmode == 19 ? 500 : 64);

        // There is no top bound, so high arcs stay alive; the bottom limit is 100 px past
        // MapManager.mapWidth.
        if (this.posX >= -marginX && this.posX <= MapManager.startX + marginX
                && this.posY <= MapManager.mapWidth + 100) {
            // Exactly one path step per tick; the final step detonates on the following tick.
            if (pathStep < pathX.length - 1) {
                pathStep++;
                return;
            }
            // Type 26 bounces only when ShotController.frameCount is not 1. In that case bouncing
            // makes detonate() call ShotController.requestLaunch() and four bullets are expected to
            // follow; otherwise just one.
            if (wmode == 26) {
                if (ShotController.frameCount != 1) {
                    this.bouncing = true;
                    BattleCanvas.shotController.bulletsPending = 4;
                } else {
                    BattleCanvas.shotController.bulletsPending = 1;
                }
            }
            detonate();
            return;
        }

        // Off the map: the bullet is removed with no impact, after the type 4 pause is lifted, the
        // exit point is recorded and the split and bounce flags are cleared.
        if (BattleCanvas.paused) {
            BattleCanvas.paused = false;
        }

        this.exitX = this.posX;
        this.exitY = this.posY;
        this.clearFlags();
        BattleCanvas.shotController.onBulletRemoved(this, false, this.posX, this.posY, exitX, exitY, ownerIndex);
    }

    /**
     * Only the first available source is drawn: rotated frameImage, then the animation, then the
     * static image, then the type 15 beam. The type 49 beam is added on top and also moves its own
     * state forward.
     */
    public final void draw(Graphics g) {
        if (inPortal) {
            return;
        }
        // Type 31 has already detonated in setup(), so it has nothing to draw.
        if (wmode == 31) {
            return;
        }

        if (showMarker) {
            animFrame++;
            if (animFrame == 5) {
                animFrame = 0;
            }
            // Anchor 3 is HCENTER|VCENTER in MIDP Graphics, so every sprite here is centred on the
            // bullet position.
            Utils.drawClipped(g, BulletSprite.noEffectImage, 0, animFrame * 32, 32, 32, 0, posX, posY, 3);
        }

        if (this.frameImage != null) {

            selnoVo.MainCanvas.rotateImage(this.frameImage, this.angle, g, this.posX, this.posY, true);

        } else if (this.animation != null) {
            // Types 2 and 11 draw a tile from the variant row, passing 2 or 4 as the last
            // argument; the others draw by direction row.
            if (this.wmode == 2 || this.wmode == 11) {
                if (this.wmode == 2) {
                    this.animation.drawTile(g, this.frameIndex, this.posX, this.posY, this.variant, 2);
                } else {
                    this.animation.drawTile(g, this.frameIndex, this.posX, this.posY, this.variant, 4);
                }

            } else {
                this.animation.drawFrame(this.frameIndex, this.posX, this.posY, this.direction, 3, g);
            }

        } else if (this.staticImage != null) {
            // Types 0 to 8 and 49 cut a square of image width from a vertical strip, starting at
            // variant times width. Example: width 16 and variant 2 start at source Y 32.
            if (wmode >= 0 && wmode <= 8 || wmode == 49) {
                Utils.drawClipped(g, this.staticImage, 0, this.variant * this.staticImage.getWidth(), this.staticImage.getWidth(), this.staticImage.getWidth(), 0, this.posX, this.posY, 3);
            } else {
                g.drawImage(this.staticImage, this.posX, this.posY, 3);
            }

        } else if (!this.beamOff) {
            // vertical beam that narrows as fallTick grows
            int beamLeft = this.posX - 10;
            // Each band runs from Y -500 down to 20 px below the bullet. Four bands show before
            // tick 15, then three, two and one, and nothing from tick 23 until removal at 26.
            if (this.fallTick < 15) {
                g.setColor(16771821);
                g.fillRect(beamLeft, -500, 20, this.posY + 20 - -500);
                g.setColor(16756407);
                g.fillRect(beamLeft + 2, -500, 16, this.posY + 20 - -500);
                g.setColor(16737907);
                g.fillRect(beamLeft + 5, -500, 10, this.posY + 20 - -500);
                g.setColor(15745615);
                g.fillRect(beamLeft + 8, -500, 4, this.posY + 20 - -500);
            }
            if (this.fallTick >= 15 && this.fallTick < 17) {
                g.setColor(16771821);
                g.fillRect(beamLeft + 3, -500, 14, this.posY + 20 - -500);
                g.setColor(16737907);
                g.fillRect(beamLeft + 5, -500, 10, this.posY + 20 - -500);
                g.setColor(15745615);
                g.fillRect(beamLeft + 8, -500, 4, this.posY + 20 - -500);
            }
            if (this.fallTick >= 17 && this.fallTick < 20) {
                g.setColor(16771821);
                g.fillRect(beamLeft + 6, -500, 8, this.posY + 20 - -500);
                g.setColor(15745615);
                g.fillRect(beamLeft + 8, -500, 4, this.posY + 20 - -500);
            }
            if (this.fallTick >= 20 && this.fallTick < 23) {
                g.setColor(16771821);
                g.fillRect(beamLeft + 8, -500, 4, this.posY + 20 - -500);
            }
        }

        if (wmode == 49 && rayReady) {

            int color;
            // Level 1 uses a fixed colour; other levels use the colour sampled in setup().
            if (BattleCanvas.shotController.level != 1) {
                color = sampleColor;
            } else {
                color = 0x0AF552;
            }

            // The beam advances once per draw() call and the camera follows its tip. Example: with
            // windY = -5, the outgoing tip rises 5 px a frame until it passes targetY, when it is
            // snapped onto the target.
            if (!this.returning) {

                offsetX = offsetX + windX;
                offsetY = offsetY + windY;

                BattleCanvas.camera.focusOn(pathX[0] + offsetX, pathY[0] + offsetY);

                if (pathY[0] + offsetY < targetY) {
                    offsetY = targetY - pathY[0];
                    offsetX = targetX - pathX[0];
                    returning = true;
                }

            } else {

                // The returning tip moves by -windY in Y. With windY = -5 it descends 5 px a
                // frame, and at or below the last path Y the bullet is moved to the final point
                // and detonates.
                returnOffsetX = returnOffsetX + windX;
                returnOffsetY = returnOffsetY + windY;

                BattleCanvas.camera.focusOn(targetX + returnOffsetX, targetY - returnOffsetY);

                if (targetY - returnOffsetY >= pathY[pathY.length - 1]) {
                    posX = pathX[pathX.length - 1];
                    posY = pathY[pathY.length - 1];
                    detonate();
                }
            }

            if (BattleCanvas.gameMode != 2) {

                // Wide beam: beamWidth parallel lines, white in the middle band, for both the
                // outgoing and the returning segment.
                for (int o = 0; o < beamWidth; o++) {
                    if ((o < beamWidth / 2 + beamWidth / 4) && (o > beamWidth / 2 - beamWidth / 4)) {
                        g.setColor(0xFFFFFF);
                    } else {
                        g.setColor(color);
                    }
                    g.drawLine(pathX[0] - beamWidth / 2 + o, pathY[0], pathX[0] - beamWidth / 2 + o
                            + offsetX, pathY[0] + offsetY);
                }

                for (int o = 0; o < beamWidth; o++) {
                    if ((o < beamWidth / 2 + beamWidth / 4) && (o > beamWidth / 2 - beamWidth / 4)) {
                        g.setColor(0xFFFFFF);
                    } else {
                        g.setColor(color);
                    }
                    g.drawLine(targetX - beamWidth / 2 + o, targetY, targetX - beamWidth / 2 + o
                            + returnOffsetX, targetY - returnOffsetY);
                }
            } else {
                // Game mode 2 draws each segment as a single line.
                g.setColor(color);
                g.drawLine(pathX[0], pathY[0], pathX[0] + offsetX, pathY[0] + offsetY);

                g.setColor(color);
                g.drawLine(targetX, targetY, targetX + returnOffsetX, targetY - returnOffsetY);
            }
        }
    }
}
