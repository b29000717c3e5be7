/*
 * Drives the per-tick behaviour and drawing of the special map units, picked by unitType 11 to 26,
 * on top of the BattleUnit base class. update() runs the base update and then advances the
 * counters, positions and flags of the unit's type. render() reads those fields (frameCounter,
 * lastState, spriteRow, shakeX, fallY, hoverY and others) to pick sprite rows and offsets, and it
 * also advances some animation state itself, so those parts run at the render rate. The static
 * drawOffset and dropOffset are shared by every instance: a type 17 unit writes them each update
 * and its attached types 18 to 21 read drawOffset when drawn. Types 23, 24, 25 and 26 wake one
 * thread waiting on Lock.monitor when their landing or attack sequence ends.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import selnoVo.MainCanvas;

public final class MapObjectSprite extends BattleUnit {

    /**
     * Vertical shift added when drawing type 17 and its attached parts; the type 17 update sets it
     * to 0 while flying and to PlayerRoster.pendingIndex otherwise, and being static, the last
     * type 17 updated decides it for all.
     */
    private static int drawOffset = 0;
    /**
     * Read by type 18's render: within 50 pixels either side of posX it picks frame 1, farther
     * right frame 0 with facing 0, farther left frame 0 with facing 2.
     */
    public static int playerX = 0;
    /**
     * Grows by 2 per tick while a flying type 17 has bulletType 43, so the camera focus slides
     * that far below the unit; reset to 0 when the unit is not flying.
     */
    public static int dropOffset = 0;

    /**
     * Set only for type 12 while firing and cleared whenever firing stops; it forces frame 4
     * instead of the idle animation.
     */
    private boolean attacking = false;

    /**
     * Six horizontal positions filled in the constructor for type 22, though render only draws the
     * first three.
     */
    private int[] cloudX = new int[6];
    private int[] cloudY = new int[6];
    /**
     * Type 23's drawn height; it starts at 0 and falls with fallSpeed2 growing by 1 per tick, so
     * after n ticks it has dropped n(n+1)/2 pixels, for example 55 after 10 ticks.
     */
    private int fallY = 0;
    private boolean landed2 = false;
    private int fallSpeed2;

    /**
     * Type 24 starts below the map at mapWidth + 30, read at construction, rises 9 per tick until
     * it passes posY, then bobs around posY.
     */
    private int hoverY = MapManager.mapWidth + 30;
    private boolean landedPlatform = false;
    /**
     * Bob direction flags: the unit starts moving up and flips whenever it goes more than 3 pixels
     * from posY, so hoverY swings between posY - 4 and posY + 4.
     */
    private boolean bobUp = true;
    private boolean bobDown = false;
    /**
     * Type 24 bubble frame: pulseCounter cycles 0 to 9 per render call, giving animFrame 0 for
     * five calls and 1 for five, which selects a 35-pixel row of bongImage.
     */
    private int animFrame;
    private int pulseCounter;

    /**
     * Width in pixels of type 16's beam; it shrinks from 8 to 0 and back by one step every even
     * frameCount, with pulseUp telling the direction.
     */
    private int barWidth = 8;
    private boolean pulseUp;
    /**
     * Toggled between 0 and 1 on every render of type 17 to pick one of two 23-pixel rows of
     * fan1Image.
     */
    private int swingFrame;
    /**
     * Makes the state 5 explosion of types 23 and 24 happen once instead of every tick.
     */
    private boolean effectSpawned = false;

    /**
     * Offsets computed in render: the hand position for types 13 and 15 and the body shift for
     * type 13; they keep the last frame's values when frame matches no case.
     */
    private int handX = 0;
    private int handY = 0;
    private int bodyX = 0;
    /**
     * blinkTimer cycles 0 to 9; blinkFrame is 1 from count 5 through 9 and 0 otherwise, and it is
     * added to the body's y so the sprite bobs by one pixel.
     */
    private int blinkFrame;
    private int blinkTimer;

    /**
     * Upward step for the jumps of types 14 and 15; posY drops by jumpFrames and then jumpFrames
     * shrinks by 1, so a full rise from 18 covers 18 + 17 + ... + 1 = 171 pixels in 18 ticks.
     */
    private int jumpFrames = 18;

    /**
     * Tick counter shared by the walk frames (clampAngle), the idle frames of types 11 and 12
     * (cycle 0 to 9) and the type 22 frames (cycle 0 to 3).
     */
    private int animTimer2;

    /**
     * Loaded once by the static initializer; if loading throws, this and any later image in that
     * block stay null.
     */
    public static Image boxImage = null;
    private static Image bongImage;
    private static Image boxImage2;

    /**
     * Makes drawItem send only one image request per object; drawMode and itemId2 choose how
     * drawItem shows the content when useSprite is set.
     */
    private boolean imageRequested;
    public boolean useSprite;
    public byte drawMode;
    public int itemId2;
    private Image cachedImage;

    /**
     * Wobble offsets for type 16, added to its sprite, beam and HP bar; they return to 0 in states
     * 4 and 5.
     */
    private int shakeX;
    private int shakeY;
    private int shakeTimer;
    private int shakeTick;

    /**
     * Attack sequence of types 25 and 26: openTimer counts ticks since chargeSet became true,
     * spriteRow is the 32-pixel row drawEffect shows, and spriteTimer drives the idle rows.
     */
    private int openTimer;
    private int spriteRow;
    private int spriteTimer;

    /**
     * Draws the unit's content at (x, y) with anchor 33, the MIDP HCENTER | BOTTOM; nothing is
     * drawn unless useSprite is set or when drawMode is outside 0 to 2.
     */
    private void drawItem(Graphics g, int x, int y) {
        if (useSprite) {
            if (drawMode == 0) {
                ItemSprites.drawItemIcon(g, itemId2, x, y, 33);
            } else if (drawMode == 1) {
                // Mode 1 looks the image up in ImageCache on each render until found; the outside
                // request is sent at most once, and rendering skips the item until the cache has
                // it.
                if (cachedImage == null) {
                    if (ImageCache.hasImage(itemId2)) {
                        cachedImage = ImageCache.getImage(itemId2);
                    } else if (!imageRequested) {
                        Analytics.instance().requestImage((byte) 0, (short) itemId2, (byte) -1);
                        imageRequested = true;
                    }
                }
                // The image may still be on its way after the request above
                if (cachedImage != null) {
                    g.drawImage(cachedImage, x, y, 33);
                }
            } else if (drawMode == 2) {
                // Mode 2 treats the equip images as tall strips 1024 pixels high, one icon row of
                // the first strip's width per item: with width 16 and itemId2 70, yOffset is 1120,
                // read from strip 1 at y 96.
                int iconW = EquipScreen.equipImages[0].getWidth();
                int yOffset = itemId2 * iconW;
                Utils.drawClipped(g, EquipScreen.equipImages[yOffset / 1024], 0, yOffset % 1024, 16, 16, 0, x, y, 33);
            }
        }
    }

    /**
     * Variant 0 uses maImage and any other value ma2Image; spriteRow << 5 picks a 32-pixel row of
     * 35-pixel-wide frames, and facing is passed through to Utils.drawClipped.
     */
    private void drawEffect(Graphics g, int variant) {
        Image image;
        if (variant != 0) {
            image = BattleUnit.ma2Image;
        } else {
            image = BattleUnit.maImage;
        }

        Utils.drawClipped(g, image, 0, spriteRow << 5, 35, 32, facing, posX, posY, 33);
    }

    /**
     * Flame flicker for types 14 and 15, advanced per render call: mouthTimer cycles 0 to 9,
     * giving mouthFrame 0 for counts 0 to 5 and 1 for 6 to 9.
     */
    private int mouthFrame;
    private int mouthTimer;

    // Body row of the bug (type 13), sprite row of the spider (type 22), and the landing of a
    // stomp (type 15).
    private int frameCounter;
    /**
     * Type 22 sprite row set by update: 0 or 1 alternate while flying, 2 in state 8, 3 in state 5,
     * else 0.
     */
    private int lastState;
    /**
     * Set by type 15 when a jump meets a blocked map cell; the next check in the same tick spawns
     * debris once and clears it.
     */
    private boolean triggered;

    /**
     * Draws a 25-pixel bar raised by offsetY, skipped in state 5 or at hp 0 or below. The fill
     * color is picked in three bands (above 16, 9 to 16, 8 or less) before hpBarWidth is clamped,
     * and the clamp writes back to the field, so 30 becomes 25 from then on.
     */
    private void drawHpBar(Graphics g, int offsetY) {
        if (state != 5 && hp > 0) {
            g.setColor(0xffffff);
            int barX = posX - 15;
            int barY = posY + 5 - offsetY;
            g.fillRect(barX + shakeX, barY + shakeY, 25, 4);
            g.setColor(hpBarWidth > 16 ? 65280 : (hpBarWidth > 8 ? 16744512 : 16711680));
            if (hpBarWidth > 25) {
                hpBarWidth = 25;
            }

            g.fillRect(posX - 15 + shakeX, posY + 5 - offsetY + shakeY, hpBarWidth, 4);
            g.setColor(0);
            g.drawRect(posX - 15 + shakeX, posY + 5 - offsetY + shakeY, 25, 4);
            Fonts.TextDrawer.drawText(g, new StringBuffer().append("HP: ").append(hp).append("/").append(maxHp).toString(), posX, posY + 5 - offsetY - 23, 2);
        }

    }

    /**
     * Runs the base update first, then the branch for unitType; the early returns of types 11, 12
     * and 16 only skip the rest of their own branch.
     */
    @Override
    public final void update() {
        super.update();
        int index;
        switch (unitType) {
            case 11:
            case 12:
                // State 5 holds frame 3 and skips movement and firing for types 11 and 12.
                if (state == 5) {
                    frame = 3;
                } else {
                    // With autoMove on and no move in progress, the unit steps one move toward
                    // nextX and shows a walk frame, ending the tick; once aligned in state 0 it
                    // snaps posY to groundY.
                    if (autoMove && !paused) {
                        if (nextX < posX && !moving) {
                            move(false);
                            clampAngle();
                            return;
                        } else if (nextX > posX && !moving) {
                            move(true);
                            clampAngle();
                            return;
                        } else if (nextX == posX && groundY != posY && state == 0 && !moving) {
                            posY = groundY;
                        }
                    }

                    if (firing) {
                        // Only type 12 ever enters the attack frame; type 11 keeps the idle
                        // animation while firing.
                        if (unitType == 12) {
                            attacking = true;
                        }
                    } else {
                        attacking = false;
                    }

                    if (attacking) {
                        frame = 4;
                    } else {
                        // animTimer2 runs 1 to 9 then 0, so frame 0 shows for five ticks and frame
                        // 1 for five.
                        ++animTimer2;
                        if (animTimer2 == 10) {
                            animTimer2 = 0;
                        }

                        if (animTimer2 < 5) {
                            frame = 0;
                        } else {
                            frame = 1;
                        }
                    }
                }
                break;
            case 13:
                // State 5 freezes type 13 on leg row 2, body row 1 and frame 0; render later turns
                // frame 0 into 1 for the hand.
                if (state == 5) {
                    idleCounter = 2;
                    frameCounter = 1;
                    frame = 0;
                } else {
                    // recoilOffset eases back toward 0 by 2 per tick and
                    // never goes positive. speedBoost decays to 0 by 1 per tick.
                    if (recoilOffset < 0) {
                        recoilOffset += 2;
                    }

                    if (recoilOffset > 0) {
                        recoilOffset = 0;
                    }

                    if (speedBoost > 0) {
                        --speedBoost;
                    }

                    if (speedBoost < 0) {
                        speedBoost = 0;
                    }

                    // The blink only runs outside state 4; entering state 4 resets it so the body
                    // sits at its base height.
                    if (state != 4) {
                        ++blinkTimer;
                        if (blinkTimer == 10) {
                            blinkTimer = 0;
                        }

                        if (blinkTimer == 5) {
                            blinkFrame = 1;
                        }

                        if (blinkTimer == 0) {
                            blinkFrame = 0;
                        }
                    }

                    if (state == 4) {
                        blinkTimer = 0;
                        blinkFrame = 0;
                    }

                    // With idleCounter nonzero the unit turns toward slotIndex: facing 2 when
                    // slotIndex is to its right, otherwise 0.
                    if (idleCounter != 0) {
                        if (posX < slotIndex) {
                            facing = 2;
                        } else {
                            facing = 0;
                        }
                    }
                }
                break;
            case 14:
                // Type 14 rises the full 171 pixels, then resets jumpFrames to 18, clears stunned
                // and sets moving.
                if (stunned) {
                    posY -= jumpFrames;
                    --jumpFrames;
                    if (jumpFrames == 0) {
                        stunned = false;
                        jumpFrames = 18;
                        moving = true;
                    }
                }
                break;
            case 15:
                if (state != 4) {
                    ++blinkTimer;
                    if (blinkTimer == 10) {
                        blinkTimer = 0;
                    }

                    if (blinkTimer == 5) {
                        blinkFrame = 1;
                    }

                    if (blinkTimer == 0) {
                        blinkFrame = 0;
                    }
                }

                // Unlike type 14, type 15 never resets jumpFrames at 0, so it keeps decreasing:
                // after the apex posY grows by 1, 2, 3 pixels and so on until the unit lands on a
                // blocked cell.
                if (stunned) {
                    posY -= jumpFrames;
                    --jumpFrames;
                    if (jumpFrames == 0) {
                        moving = true;
                    }
                }

                // The landing resets the jump and sets triggered for the debris burst below.
                if (stunned && MapManager.isBlocked(posX, posY)) {
                    triggered = true;
                    jumpFrames = 18;
                    stunned = false;
                }

                if (triggered) {
                    triggered = false;

                    // There are eight debris particles, four each side, spaced 20 pixels apart.
                    // Their size and upward speed grow by one for every 3 points of power.
                    for (index = 0; index < 4; ++index) {
                        // With power 9, each particle gets randomBelow(7) and randomRange(-11,
                        // -8).
                        BattleCanvas.particles.addSizedEffect(posX - index * 20, posY, Utils.randomBelow(4 + power / 3), Utils.randomRange(-8 - power / 3, -5 - power / 3), (byte) 3);
                        BattleCanvas.particles.addSizedEffect(posX + index * 20, posY, Utils.randomBelow(4 + power / 3), Utils.randomRange(-8 - power / 3, -5 - power / 3), (byte) 3);
                    }

                    // Shake type 3 is set once per landing, after all debris is spawned.
                    Camera.shakeType = 3;
                }
                break;
            case 16:
                // Flying type 16 only runs flyStep; the wobble applies while it is not flying.
                if (flying) {
                    flyStep(10);
                } else {
                    if (state == 4 || state == 5) {
                        shakeX = 0;
                        shakeY = 0;
                        return;
                    }

                    // The wobble steps on even frameCount only. From 0, shakeX climbs to 9, falls
                    // to -1 and returns to 0 over one 20-step cycle, while shakeY dips to -4,
                    // rises to 1 and returns to 0 over 10 steps.
                    if (MainCanvas.frameCount % 2 == 0) {
                        ++shakeTimer;
                        if (shakeTimer == 20) {
                            shakeTimer = 0;
                        }

                        if (shakeTimer < 10) {
                            ++shakeX;
                        } else {
                            --shakeX;
                        }

                        ++shakeTick;
                        if (shakeTick == 10) {
                            shakeTick = 0;
                        }

                        if (shakeTick < 5) {
                            --shakeY;
                        } else {
                            ++shakeY;
                        }
                    }
                }
                break;
            case 17:
                // In state 5 type 17 sinks one pixel per tick and, every fifth frameCount, spawns
                // an explosion up to 50 pixels either side and up to 40 pixels above.
                if (state == 5) {
                    ++posY;
                    moving = false;
                    if (MainCanvas.frameCount % 5 == 0) {
                        new Explosion(Utils.randomRange(posX - 50, posX + 50), Utils.randomRange(posY - 40, posY), (byte) 0);
                    }
                }

                if (flying) {
                    flyStep(10);
                    drawOffset = 0;
                    if (bulletType == 43) {
                        dropOffset += 2;
                        BattleCanvas.camera.focusOn(posX, posY + dropOffset);
                    }
                } else {
                    dropOffset = 0;
                    drawOffset = PlayerRoster.pendingIndex;
                }

                // Keep the attached parts in place around the main body
                for (index = 0; index < PlayerRoster.players.length; ++index) {
                    // Types 18, 19 and 20 follow the body only while not in state 5; type 21 keeps
                    // following in every state.
                    if (PlayerRoster.players[index] != null) {
                        if (PlayerRoster.players[index].state != 5) {
                            if (PlayerRoster.players[index].unitType == 18) {
                                PlayerRoster.players[index].posX = posX + 51;
                                PlayerRoster.players[index].posY = posY + 10;
                            }

                            if (PlayerRoster.players[index].unitType == 19) {
                                PlayerRoster.players[index].posX = posX - 10;
                                PlayerRoster.players[index].posY = posY + 30;
                            }

                            if (PlayerRoster.players[index].unitType == 20) {
                                PlayerRoster.players[index].posX = posX - 60;
                                PlayerRoster.players[index].posY = posY - 13;
                            }
                        }

                        if (PlayerRoster.players[index].unitType == 21) {
                            PlayerRoster.players[index].posX = posX + 53;
                            PlayerRoster.players[index].posY = posY - 24;
                        }
                    }
                }
                break;
            case 22:
                // Type 22 always gets moveSpeed 5; while flying animTimer2 cycles 0 to 3, so rows
                // 0 and 1 alternate every two ticks.
                moveSpeed = 5;
                if (flying) {
                    ++animTimer2;
                    if (animTimer2 == 4) {
                        animTimer2 = 0;
                    }

                    if (animTimer2 >= 2) {
                        lastState = 1;
                    } else {
                        lastState = 0;
                    }
                } else if (state == 5) {
                    lastState = 3;
                } else if (state == 8) {
                    lastState = 2;
                } else {
                    lastState = 0;
                }

                if (flying) {
                    flyStep(8);
                }

                // While grabbed, updateGrab runs each tick after any flight step.
                if (grabbed) {
                    updateGrab();
                }
                break;
            case 23:
                // In mode 7 with Lock.signaled set, the box lands at once without the turn bonus,
                // and one waiting thread is woken; notify needs the monitor held, hence the
                // synchronized block.
                if (Images.mode == 7 && Lock.signaled) {
                    fallY = posY;
                    landed2 = true;
                    synchronized (Lock.monitor) {
                        Lock.monitor.notify();
                    }
                }

                // Each falling tick keeps the camera on the box; the tick it passes posY it snaps
                // there, adds 2 seconds to the turn and resets the sync counter with a pending
                // sync.
                if (!landed2) {
                    ++fallSpeed2;
                    fallY += fallSpeed2;
                    BattleCanvas.camera.focusOn(posX, fallY);
                    if (fallY > posY) {
                        landed2 = true;
                        fallY = posY;
                        BattleCanvas.turnManager.secondsLeft += 2;
                        MainCanvas.syncCounter = 0;
                        MainCanvas.syncPending = true;
                    }
                }

                // The explosion fires on the first state 5 tick and never again for this object.
                if (state == 5 && !effectSpawned) {
                    effectSpawned = true;
                    new Explosion(posX, posY, (byte) 1);
                }
                break;
            case 24:
                // Same immediate landing and wake-up as type 23, but for the rising platform.
                if (Images.mode == 7 && Lock.signaled) {
                    hoverY = posY;
                    landedPlatform = true;
                    synchronized (Lock.monitor) {
                        Lock.monitor.notify();
                    }
                }

                // Rising by 9 per tick: with hoverY at 330 and posY 200, the 15th tick reaches
                // 195, which snaps to 200. After landing the bob takes over.
                if (!landedPlatform) {
                    hoverY -= 9;
                    BattleCanvas.camera.focusOn(posX, hoverY);
                    if (hoverY < posY) {
                        landedPlatform = true;
                        hoverY = posY;
                        BattleCanvas.turnManager.secondsLeft += 2;
                        MainCanvas.syncCounter = 0;
                        MainCanvas.syncPending = true;
                    }
                } else {
                    if (bobUp) {
                        --hoverY;
                    }

                    if (bobDown) {
                        ++hoverY;
                    }

                    if (hoverY < posY - 3) {
                        bobDown = true;
                        bobUp = false;
                    }

                    if (hoverY > posY + 3) {
                        bobDown = false;
                        bobUp = true;
                    }
                }

                if (state == 5 && !effectSpawned) {
                    effectSpawned = true;
                    new Explosion(posX, posY, (byte) 1);
                }
                break;
            case 25:
            case 26:
                // Before the attack, rows 0 and 1 alternate every five ticks and openTimer is held
                // at 0, so each attack starts its count fresh.
                if (!chargeSet) {
                    ++spriteTimer;
                    if (spriteTimer == 10) {
                        spriteTimer = 0;
                    }

                    if (spriteTimer < 5) {
                        spriteRow = 0;
                    } else {
                        spriteRow = 1;
                    }

                    openTimer = 0;
                } else {
                    // Attack timeline: row 2 at tick 5; at tick 10 row 3, hurting the player at
                    // index chargeLevel (direction 0 when facing 2, else 2) and putting effect 22
                    // on them; at tick 18 chargeSet is cleared and a waiting thread is woken.
                    ++openTimer;
                    if (openTimer == 5) {
                        spriteRow = 2;
                    }

                    if (openTimer == 10) {
                        spriteRow = 3;
                        PlayerRoster.players[chargeLevel].hurt(facing == 2 ? 0 : 2);
                        BattleCanvas.particles.addEffect(PlayerRoster.players[chargeLevel].posX, PlayerRoster.players[chargeLevel].posY, (byte) 22);
                    }

                    if (openTimer == 18) {
                        chargeSet = false;
                        synchronized (Lock.monitor) {
                            Lock.monitor.notify();
                        }
                    }
                }

                if (flying) {
                    flyStep(10);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public final void render(Graphics g) {
        // Nothing is drawn or advanced here while visible is false; several branches change fields
        // during drawing, so these animations advance per render call, not per tick.
        if (visible) {
            if (unitType == 13) {
                int transform;
                // Facing 2 draws the sprite untransformed with the hand to the right; any other
                // facing passes transform 2 with the hand offsets mirrored.
                if (facing == 2) {
                    if (frame == 1) {
                        handX = 15;
                        handY = 0;
                    }

                    if (frame == 2) {
                        handX = 15;
                        handY = -5;
                    }

                    if (frame == 3) {
                        handX = 7;
                        handY = -12;
                    }

                    bodyX = 4;
                    transform = 0;
                } else {
                    if (frame == 1) {
                        handX = -15;
                        handY = 0;
                    }

                    if (frame == 2) {
                        handX = -15;
                        handY = -5;
                    }

                    if (frame == 3) {
                        handX = -7;
                        handY = -12;
                    }

                    bodyX = -4;
                    transform = 2;
                }

                // recoilOffset is never positive, so its sign flips for facing 0 to push the other
                // way: recoilOffset -6, facing 0 and frame 1 give bodyDrawX = posX + 4 + 6.
                int recoil = recoilOffset;
                if (facing == 0) {
                    recoil = -recoilOffset;
                }

                // recoilOffset shifts the body and hand sideways only in frames 1 and 2. speedBoost
                // shifts them down only in frames 2 and 3.
                int bodyDrawX = posX - bodyX + (frame == 1 || frame == 2 ? recoil : 0);
                int bodyDrawY = posY - 10 + blinkFrame + (frame == 2 || frame == 3 ? speedBoost : 0);
                int handDrawX = posX + handX + (frame == 1 || frame == 2 ? recoil : 0);
                int handDrawY = posY - 15 + blinkFrame + handY + (frame == 2 || frame == 3 ? speedBoost : 0);
                // Body rows are 30 pixels tall, picked by frameCounter; leg rows are 25 pixels,
                // picked by idleCounter.
                Utils.drawClipped(g, BattleUnit.bugBodyImage, 0, frameCounter * 30, 42, 30, transform, bodyDrawX, bodyDrawY, 33);
                Utils.drawClipped(g, BattleUnit.bugLegImage, 0, idleCounter * 25, 44, 25, transform, posX, posY, 33);
                // Frames 0 and 6 are stored back as 1 before drawing, since the hand animation is
                // drawn from frame 1 upward.
                if (frame == 0 || frame == 6) {
                    frame = 1;
                }

                animator.drawFrame(frame, handDrawX, handDrawY, facing, 33, g);
                drawHpBar(g, 50);
                drawHpChange(g);
            } else if (ModNienThu.chon(this) == 15) {
                if (state == 5) {
                    ModNienThu.veXac(g, BattleUnit.bodyInjuredImage, posX, posY, 33);
                } else {
                    // Frames above 3 wrap to 1; frame 3 uses anchor 33 (HCENTER | BOTTOM) and the
                    // others anchor 3 (HCENTER | VCENTER).
                    if (frame > 3) {
                        frame = 1;
                    }

                    ModNienThu.veChan(g, BattleUnit.legImage, posX, posY, 33);
                    byte anchor = 3;
                    if (frame == 3) {
                        anchor = 33;
                    }

                    if (frame == 2 || frame == 3) {
                        handX = -15;
                    } else {
                        handX = -20;
                    }

                    // Draw order sets the layering: legs, one hand, the body over it, then the
                    // second hand on top.
                    FrameAnimation handAnimator = animator;
                    int handFrame = frame;
                    int handDrawX = posX + handX;
                    int handDrawY = posY - 22;
                    ModNienThu.tay(handAnimator, handFrame, handDrawX, handDrawY + blinkFrame, 0, anchor, g);
                    ModNienThu.veThan(g, BattleUnit.bodyImage, posX - 1, posY - 10 + blinkFrame, 33);
                    ModNienThu.tay(animator, frame, posX, posY - 20 + blinkFrame, 0, anchor, g);
                    // While stunned, four flames under the unit at 10 and 15 pixels either side
                    // flicker per render call.
                    if (stunned) {
                        ++mouthTimer;
                        if (mouthTimer == 10) {
                            mouthTimer = 0;
                        }

                        if (mouthTimer <= 5) {
                            mouthFrame = 0;
                        } else {
                            mouthFrame = 1;
                        }

                        Utils.drawClipped(g, BattleUnit.fireImage, 0, mouthFrame * 10, 5, 10, 0, posX - 10, posY, 17);
                        Utils.drawClipped(g, BattleUnit.fireImage, 0, mouthFrame * 10, 5, 10, 0, posX + 10, posY, 17);
                        Utils.drawClipped(g, BattleUnit.fireImage, 0, mouthFrame * 10, 5, 10, 0, posX - 15, posY, 17);
                        Utils.drawClipped(g, BattleUnit.fireImage, 0, mouthFrame * 10, 5, 10, 0, posX + 15, posY, 17);
                    }
                }

                drawHpBar(g, 60);
                drawHpChange(g);
            } else {
                if (unitType == 16) {
                    // UFO row by state: 46 for state 8, 92 for state 5, else 0, each 51 by 46
                    // pixels.
                    if (state == 8) {
                        Utils.drawClipped(g, BattleUnit.ufoImage, 0, 46, 51, 46, 0, posX + shakeX, posY + shakeY, 33);
                    } else if (state == 5) {
                        Utils.drawClipped(g, BattleUnit.ufoImage, 0, 92, 51, 46, 0, posX + shakeX, posY + shakeY, 33);
                    } else {
                        Utils.drawClipped(g, BattleUnit.ufoImage, 0, 0, 51, 46, 0, posX + shakeX, posY + shakeY, 33);
                    }

                    if (state != 5) {
                        // The exhaust uses row 0 on every third frameCount and row 11 otherwise.
                        if (MainCanvas.frameCount % 3 == 0) {
                            Utils.drawClipped(g, BattleUnit.ufoFireImage, 0, 0, 16, 11, 0, posX + shakeX, posY + shakeY - 5, 17);
                        } else {
                            Utils.drawClipped(g, BattleUnit.ufoFireImage, 0, 11, 16, 11, 0, posX + shakeX, posY + shakeY - 5, 17);
                        }

                        if (landed) {
                            // Pulsing beam down to the scan line
                            g.setColor(149905);

                            for (int line = 0; line < barWidth; ++line) {
                                if (line < barWidth / 2 + barWidth / 3 && line > barWidth / 2 - barWidth / 3) {
                                    g.setColor(0xffffff);
                                } else {
                                    g.setColor(5880763);
                                }

                                g.drawLine(posX - barWidth / 2 + line + shakeX, posY + shakeY, posX - barWidth / 2 + line + shakeX, scanY);
                            }

                            // Direction flips only at exactly 0 and 8, so a full pulse from 8 to 0
                            // and back takes 16 steps on even frames.
                            if (barWidth == 0) {
                                pulseUp = true;
                            }

                            if (barWidth == 8) {
                                pulseUp = false;
                            }

                            if (MainCanvas.frameCount % 2 == 0) {
                                if (!pulseUp) {
                                    --barWidth;
                                } else {
                                    ++barWidth;
                                }
                            }
                        }
                    }

                    drawHpBar(g, 55);
                    drawHpChange(g);
                } else if (unitType == 17) {
                    g.drawImage(BattleUnit.khiCauImage, posX, posY + drawOffset, 33);
                    Utils.drawClipped(g, BattleUnit.fan1Image, 0, swingFrame * 23, 4, 23, 0, posX - 8, posY - 18 + drawOffset, 33);
                    // The toggle happens between the two fan draws is not needed: both use the
                    // value read before this point.
                    if (swingFrame == 0) {
                        swingFrame = 1;
                    } else if (swingFrame == 1) {
                        swingFrame = 0;
                    }

                    // The pair of fan2Image draws appears only on even frameCount, so they
                    // flicker.
                    if (MainCanvas.frameCount % 2 == 0) {
                        g.drawImage(BattleUnit.fan2Image, posX + 10, posY - 35 + drawOffset, 33);
                        g.drawImage(BattleUnit.fan2Image, posX + 34, posY - 35 + drawOffset, 33);
                    }

                    g.drawImage(BattleUnit.frontFanImage, posX - 5, posY - 43 + drawOffset, 33);
                    Utils.drawClipped(g, BattleUnit.fan1Image, 0, swingFrame * 23, 4, 23, 0, posX, posY - 46 + drawOffset, 33);
                    int[] wreckX = new int[]{posX, posX - 30, posX + 20};
                    int[] wreckY = new int[]{posY - 20, posY - 35, posY - 25};
                    // In state 5 three wreck pieces, each a 12-pixel row of injuredImage, are
                    // drawn at fixed offsets with anchor 0 (TOP | LEFT).
                    if (state == 5) {
                        for (int part = 0; part < 3; ++part) {
                            Utils.drawClipped(g, BattleUnit.injuredImage, 0, part * 12, 14, 12, 0, wreckX[part], wreckY[part] + drawOffset, 0);
                        }
                    }
                } else if (unitType == 18) {
                    if (playerX <= posX + 50 && playerX >= posX - 50) {
                        frame = 1;
                    } else if (playerX > posX + 50) {
                        frame = 0;
                        facing = 0;
                    } else if (playerX < posX - 50) {
                        frame = 0;
                        facing = 2;
                    }

                    if (frame > 1) {
                        frame = 0;
                    }

                    int yOffset;
                    // In state 5 the attached part ignores drawOffset and stays at its own
                    // position.
                    if (state != 5) {
                        yOffset = drawOffset;
                    } else {
                        yOffset = 0;
                    }

                    g.drawImage(BattleUnit.gunImage, posX, posY - 7 + yOffset, 33);
                    animator.drawFrame(frame, posX + 2, posY + yOffset - 7, facing, 3, g);
                    drawHpBar(g, -7);
                    drawHpChange(g);
                } else if (unitType == 21) {
                    // Type 21 uses drawOffset in every state; frame 2 in state 5, else frames 0
                    // and 1 swap each frameCount.
                    if (state == 5) {
                        animator.drawFrame(2, posX + 2, posY + drawOffset - 1, 0, 33, g);
                    } else if (MainCanvas.frameCount % 2 == 0) {
                        animator.drawFrame(0, posX + 2, posY + drawOffset - 1, 0, 33, g);
                    } else {
                        animator.drawFrame(1, posX + 2, posY + drawOffset - 1, 0, 33, g);
                    }

                    drawHpBar(g, 15);
                    drawHpChange(g);
                } else if (unitType == 19) {
                    int yOffset;
                    if (state != 5) {
                        yOffset = drawOffset;
                    } else {
                        yOffset = 0;
                    }

                    g.drawImage(BattleUnit.bigGunImage, posX, posY + yOffset, 33);
                    drawHpBar(g, -7);
                    drawHpChange(g);
                } else if (unitType == 20) {
                    int yOffset;
                    if (state != 5) {
                        yOffset = drawOffset;
                    } else {
                        yOffset = 0;
                    }

                    g.drawImage(BattleUnit.backFanImage, posX, posY + yOffset, 33);
                    drawHpBar(g, 30);
                    drawHpChange(g);
                } else if (ModNhenDo.chon(this) == 22) {
                    g.setColor(8026746);

                    for (int line = 0; line < 3; ++line) {
                        g.drawLine(0, startY + line * 22 - 44, MapManager.startX, startY + line * 22 - 44);
                    }

                    // Only clouds 0 to 2 are drawn, centered (anchor 3) on their stored positions.
                    for (int cloud = 0; cloud < 3; ++cloud) {
                        g.drawImage(BattleUnit.reserveImage, cloudX[cloud], cloudY[cloud], 3);
                    }

                    // facing selects which pair of transforms draws the two halves of the
                    // sprite, one above the other for states 0 and 1, or side by side for states 2
                    // and 3.
                    if (facing == 0) {
                        Utils.drawClipped(g, ModNhenDo.anh(), 0, lastState * 22, 41, 22, 1, posX + 1, posY, 33);
                        Utils.drawClipped(g, ModNhenDo.anh(), 0, lastState * 22, 41, 22, 0, posX, posY - 22, 33);
                    }

                    if (facing == 1) {
                        Utils.drawClipped(g, ModNhenDo.anh(), 0, lastState * 22, 41, 22, 3, posX, posY, 33);
                        Utils.drawClipped(g, ModNhenDo.anh(), 0, lastState * 22, 41, 22, 2, posX, posY - 22, 33);
                    }

                    if (facing == 2) {
                        Utils.drawClipped(g, ModNhenDo.anh(), 0, lastState * 22, 41, 22, 4, posX, posY, 40);
                        Utils.drawClipped(g, ModNhenDo.anh(), 0, lastState * 22, 41, 22, 5, posX + 22, posY, 40);
                    }

                    if (facing == 3) {
                        Utils.drawClipped(g, ModNhenDo.anh(), 0, lastState * 22, 41, 22, 6, posX, posY, 40);
                        Utils.drawClipped(g, ModNhenDo.anh(), 0, lastState * 22, 41, 22, 7, posX + 22, posY, 40);
                    }

                    // The thread hangs from startX down to the unit while it grabs.
                    if (grabbed) {
                        g.setColor(5395026);
                        // The thread starts 41 pixels above startY and is posY - startY pixels
                        // long.
                        g.fillRect(startX, startY - 41, 1, posY - startY);
                    }

                    drawHpBar(g, 48);
                    drawHpChange(g);
                } else {
                    // Remaining types: type 14 first draws two flames, then reaches super.render
                    // below, so its sprite covers them.
                    if (unitType == 14 && (invulnerable || stunned)) {
                        ++mouthTimer;
                        if (mouthTimer == 10) {
                            mouthTimer = 0;
                        }

                        if (mouthTimer <= 5) {
                            mouthFrame = 0;
                        } else {
                            mouthFrame = 1;
                        }

                        Utils.drawClipped(g, BattleUnit.fireImage, 0, mouthFrame * 10, 5, 10, 0, posX - 5, posY + 2, 17);
                        Utils.drawClipped(g, BattleUnit.fireImage, 0, mouthFrame * 10, 5, 10, 0, posX + 5, posY + 2, 17);
                    }

                    if (unitType == 25) {
                        drawEffect(g, 0);
                        drawHpBar(g, 40);
                        drawHpChange(g);
                    } else if (unitType == 26) {
                        drawEffect(g, 1);
                        drawHpBar(g, 40);
                        drawHpChange(g);
                    } else if (unitType == 23) {
                        // The box hides once in state 5 or at hp 0 or below, and is drawn at fallY
                        // rather than posY while it falls.
                        if (state != 5 && hp > 0) {
                            if (useSprite) {
                                drawItem(g, posX, fallY);
                            } else {
                                g.drawImage(boxImage, posX, fallY, 33);
                            }
                        }
                    } else if (unitType == 24) {
                        if (state != 5) {
                            ++pulseCounter;
                            if (pulseCounter == 10) {
                                pulseCounter = 0;
                            }

                            if (pulseCounter < 5) {
                                animFrame = 0;
                            } else {
                                animFrame = 1;
                            }

                            // The content sits 8 pixels above hoverY, and the 35-pixel bubble
                            // frame is drawn over it afterwards.
                            if (useSprite) {
                                drawItem(g, posX, hoverY - 8);
                            } else {
                                g.drawImage(boxImage2, posX, hoverY - 8, 33);
                            }

                            Utils.drawClipped(g, bongImage, 0, animFrame * 35, 35, 35, 0, posX, hoverY, 33);
                        }
                    } else {
                        super.render(g);
                    }
                }
            }
        }

    }

    static {
        // The three images load once, when the class loads; one IOException stops the block, so
        // images after the failing one stay unloaded.
        try {
            boxImage = Image.createImage("/item/box.png");
            bongImage = Image.createImage("/item/bongbong.png");
            boxImage2 = Image.createImage("/item/box2.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Alternates between walking frames 1 and 2
    private void clampAngle() {

        // Shares animTimer2 with the idle animation, so a walk step continues its count; five
        // ticks per walk frame.
        animTimer2++;
        if (animTimer2 == 10) {
            animTimer2 = 0;
        }
        if (animTimer2 < 5) {
            frame = 1;
        } else {
            frame = 2;
        }
    }

    /**
     * The ninth argument to the base constructor is null; type-specific setup below only adds
     * flags, clouds and explosions on top of it.
     */
    public MapObjectSprite(int unitIndex, byte unitType, int posX,
            int posY, boolean facing, int hp, byte teamId, int slot) {
        super(unitIndex, unitType, posX, posY, facing, hp, teamId, null, slot);
        if (this.unitType == 11) {
            // Types 11, 25 and 26 start with an explosion at their position.
            new Explosion(this.posX, this.posY, (byte) 1);
        }

        // Types 13 and 14 start paused, which update reads through autoMove handling of the base
        // class.
        if (this.unitType == 13 || this.unitType == 14) {
            this.paused = true;
        }

        if (this.unitType == 16 || this.unitType == 17 || this.unitType == 19 || this.unitType == 18 || this.unitType == 21 || this.unitType == 20
                || this.unitType == 22 || this.unitType == 24
                || this.unitType == 25 || this.unitType == 26) {
            // These types start disabled.
            disabled = true;
        }

        if (this.unitType == 22) {
            // The first cloud lies 20 pixels to a third of screen width from the left; each next
            // one is at least 25 pixels right of the last plus up to startX/3 - 20 more, all
            // within 44 pixels above posY.
            for (int i = 0; i < 6; ++i) {
                if (i == 0) {
                    cloudX[i] = Utils.randomRange(20, MainCanvas.screenWidth / 3);
                    cloudY[i] = Utils.randomRange(this.posY - 44, this.posY);
                } else {
                    cloudX[i] = cloudX[i - 1] + 25 + Utils.randomRange(0, MapManager.startX / 3 - 20);
                    cloudY[i] = Utils.randomRange(this.posY - 44, this.posY);
                }
            }
        }

        if (this.unitType == 23) {
            // fallY is still 0 here, so type 23's explosion appears where its fall starts, not at
            // posY.
            new Explosion(this.posX, fallY, (byte) 1);
        }

        if (this.unitType == 25 || this.unitType == 26) {
            new Explosion(this.posX, this.posY, (byte) 1);
        }

    }
}
