/*
 * Runs a ten-slot prize wheel. Holding key 5, or touching above the bottom bar, charges spinPower
 * by 5 per update up to 200; on release, a charge over 20 logs a request and sets rewardPending.
 * open() supplies the slot rewards and winning index and starts tick's phases: a 20-tick wait, a
 * run at 19 degrees per tick until the charge drains inside the winner's window, and a slowing
 * coast that ends by showing the winner's text and notifying Lock.instance.
 */
package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WheelScreen extends BaseScreen2 {

    private static Image vongImage;
    private static Image kimImage;

    static {
        // A failed load is only printed; that image field then stays null.
        try {
            vongImage = Image.createImage("/vong.png");
            kimImage  = Image.createImage("/kim.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ── State ─────────────────────────────────────────────────────────────────
    private boolean spinRequested;
    /**
     * Phase flags for tick; pointerHit is set by paint and cleared by tick.
     */
    private boolean stopping;
    private boolean spinFinished;
    private boolean pointerHit;

    // ── Geometry ──────────────────────────────────────────────────────────────
    private int wheelAngle; //đang ở góc nào

    /**
     * Held so tick can restore the soft keys that open() clears.
     */
    private Command2 spinCommand;  // LEFT
    private Command2 backCommand;  // RIGHT
    private Command2 claimCommand; // CENTER

    /**
     * Counts phase 1's 20 ticks, then the 30 creep steps that end phase 3.
     */
    private int phaseTimer;
    private int targetIndex;
    /**
     * Degrees per tick: rises to 19 in phase 2, then falls during the coast.
     */
    private int spinSpeed;
    private int spinDistance;

    /**
     * While true, neither charging nor spinAtFullPower can request another spin.
     */
    boolean rewardPending;

    /**
     * Stop window: 26 degrees from the slot start, 13 for slot 7.
     */
    private int targetAngleMin;
    private int targetAngleMax;

    /**
     * Slot 7 starts at 0, so its stop also accepts 347 to 360.
     */
    private int[] slotAngles;
    private int[] slotColors;

    private int   wheelX;
    private int   wheelY;
    private int   wheelSize;
    private int   wheelHeight;
    private int   wheelRadius;

    private Vector rewards;

    int moneyReward;
    int altReward;

    /**
     * Rest offsets; boundary hits push them up to 260, 300 and 280, and tick pulls them back.
     */
    private int arrowX1;
    private int arrowX2;
    private int arrowX3;

    public  static WheelScreen instance;

    private int frameCounter;
    private FrameAnimation  hudPainter;
    /**
     * Charge 0-200; phase 2 drains 2 per tick at top speed, so a full charge adds 100 ticks.
     */
    private int spinPower;
    private boolean claimRequested;
    public  int currentReward;

    // ── Construction ──────────────────────────────────────────────────────────

    public WheelScreen() {
        slotColors     = Palette.colors;
        slotAngles     = new int[]{239, 203, 167, 131, 95, 59, 23, 0, 311, 275};
        frameCounter   = 0;
        spinSpeed      = 0;
        spinDistance   = 0;
        rewards        = new Vector();
        moneyReward    = 1000;
        altReward      = 1;
        arrowX1        = 250;
        arrowX2        = 290;
        arrowX3        = 270;
        hudPainter     = BattleCanvas.powerBar;
        currentReward  = moneyReward;
        wheelSize      = 170;
        wheelHeight    = 170;
        wheelRadius    = wheelSize / 2;
        wheelX         = MainCanvas.screenWidth / 2 - wheelSize / 2;
        wheelY         = MainCanvas.screenHeight / 2 - wheelHeight / 2;

        spinCommand    = new Command2(Strings.spin(),  new SpinAction());
        claimCommand   = new Command2(Strings.claim(), new Session(this));
        backCommand    = new Command2(Strings.back(),  new UpdateScreenAction());

        // The if covers only leftCommand; right and center are set on every device.
        if (!MainCanvas.hasPointerEvents) leftCommand   = spinCommand;
                                          rightCommand  = backCommand;
                                          centerCommand = claimCommand;

        // For a 208-pixel screen wheelY is 19, so the wheel moves to y 5 once the bottom bar is
        // taller than 19.
        if (wheelY + wheelSize > MainCanvas.screenHeight - bottomBarHeight)
            wheelY = 5;
    }

    // ── Core logic ────────────────────────────────────────────────────────────

    /**
     * Khi đã giữ phím/chạm rồi thả ra, gửi yêu cầu quay
     * nếu spinPower > 20.
     */
    private void applyReward() {
        // Runs on every idle update; claimRequested limits it to one pass per release.
        if (claimRequested) {
            claimRequested = false;

            // A charge of 20 or less sends nothing and is kept for the next hold.
            if (spinPower > 20) {
                // With markers 1000 and 1, at most one branch matches; any other currentReward
                // sends nothing.
                if (currentReward == moneyReward) {
                    Analytics.getInstance().logOutcome((byte) 0);
                    rewardPending = true;
                }
                if (currentReward == altReward) {
                    rewardPending = true;
                    Analytics.getInstance().logOutcome((byte) 1);
                }
            }
        }
    }

    /**
     * SpinAction on devices without a pointer: a release at full charge.
     */
    final void spinAtFullPower() {
        // Acts as a release at 200 in one call, ignored while a request is pending.
        if (!rewardPending) {
            claimRequested = true;
            spinPower = 200;
            applyReward();
        }
    }

    /**
     * Bắt đầu quay vòng.
     *
     * @param slotRewards  Vector kiểu Notice — phần thưởng cho từng ô
     * @param index        Chỉ số ô thưởng (0–9)
     */
    public final void open(Vector slotRewards, int index) {
        // rewards must hold an entry at index, since tick reads it when the wheel stops.
        this.rewards     = slotRewards;
        this.targetIndex = index;
        // Soft keys stay hidden through the spin; tick restores them.
        leftCommand      = null;
        rightCommand     = null;
        centerCommand    = null;
        spinRequested    = true;
        wheelAngle       = 0;
    }

    // ── Paint ─────────────────────────────────────────────────────────────────

    @Override
    public final void paint(Graphics g) {
        int i;
        Assets.drawBackground(g);
        g.setColor(0x545454);
        g.fillArc(wheelX - 4, wheelY - 4, wheelSize + 8, wheelHeight + 8, 0, 360);

        int wheelCenterX = wheelX + wheelSize  / 2;
        int wheelCenterY = wheelY + wheelSize / 2;

        // ── Vẽ từng ô ────────────────────────────────────────────────────────
        for (i = 0; i < 10; ++i) {
            // Angles wrap only above 360, so 365 becomes 5; tick never wraps.
            if (wheelAngle > 360) wheelAngle -= 360;

            int cellStart = wheelAngle;
            int cellOff   = 36 * i;
            int sign      = Utils.cos(cellStart + cellOff);
            // 68 for radius 85, shifted right 10 (divided by 1024): the edge's horizontal offset
            // from the centre.
            int dist      = wheelRadius * 4 / 5 * sign >> 10;

            g.setColor(slotColors[i]);
            // Ten 36-degree arcs from wheelAngle fill the circle.
            g.fillArc(wheelX, wheelY, wheelSize, wheelHeight, wheelAngle + cellOff, 36);

            byte clipW = 90, clipH = 90;
            Utils.drawClipped(g, vongImage, 0, 0, clipW, clipH, 0,    wheelX - 5,             wheelY - 5,              0);
            Utils.drawClipped(g, vongImage, 0, 0, clipW, clipH, 0x02, wheelX + clipW - 5,     wheelY - 5,              0);
            Utils.drawClipped(g, vongImage, 0, 0, clipW, clipH, 0x01, wheelX - 5,             wheelY + clipW - 5,      0);
            Utils.drawClipped(g, vongImage, 0, 0, clipW, clipH, 0x01 | 0x02 | 0x04, wheelX + clipW - 5, wheelY + clipH - 5, 0);

            if (stopping || spinFinished) {
                int tickSpeed = spinSpeed < 10 ? spinSpeed + 1 : 15;
                // A hit is an edge offset at or just below zero, within one tick's travel: 15 from
                // speed 10 up.
                if (dist <= 0 && dist + tickSpeed >= 0)
                    pointerHit = true;
            }
        }

        // ── Nhãn ô thưởng ─────────────────────────────────────────────────────
        for (i = 0; i < 10; ++i) {
            if (wheelAngle > 360) wheelAngle -= 360;

            // Labels sit at each slot's middle, 18 degrees past its start.
            int labelAngle = wheelAngle + i * 36 + 18;
            int dx         = wheelRadius * 4 / 5 * Utils.cos(labelAngle) >> 10;
            int dy         = -(wheelRadius * 4 / 5 * Utils.sin(labelAngle)) >> 10;
            int labelX     = dx + (wheelX + wheelSize / 2);
            int labelY     = wheelY + wheelSize / 2 + dy - Fonts.font.getHeight() / 2;

            if (rewards.size() != 0) {
                Notice n = (Notice) rewards.elementAt(i);
                // Icon row is (subtype + 2) * 16, as + binds before <<; subtype 1 reads y 48.
                if (n.type == 0) {
                    // Vật phẩm
                    Utils.drawClipped(g, BattleCanvas.itemImage, 0,
                            n.subtype + 2 << 4, 16, 16, 0, labelX, labelY, 3);
                    Fonts.font.drawText(g, String.valueOf(n.amount), labelX, labelY + 10, 3);
                }
                if (n.type == 1) {
                    // Tiền
                    Fonts.font.drawText(g, "" + Utils.formatGrouped((long) n.amount) + " " + Strings.primaryCurrency(), labelX, labelY, 3);
                }
                if (n.type == 2) {
                    // XP
                    Fonts.font.drawText(g, "" + n.amount + "XP", labelX, labelY, 3);
                }
            }
        }

        // ── Trung tâm vòng ────────────────────────────────────────────────────
        g.setColor(0xFD7418);
        // Hub diameter is half the radius: for radius 85, offset 64 and size 42.
        g.fillArc(wheelX + wheelRadius - wheelRadius / 4,
                  wheelY + wheelRadius - wheelRadius / 4,
                  wheelRadius * 2 / 4,
                  wheelRadius * 2 / 4,
                  0, 360);
        g.drawImage(kimImage, wheelCenterX, wheelCenterY, 3);

        // ── HUD tiền / XP ─────────────────────────────────────────────────────
        if (MainCanvas.screenHeight >= 200) {
            Fonts.font.drawText(g, "" + Utils.formatGrouped(TerrainMidlet.myInfo.xu) + " " + Strings.primaryCurrency(), 5, MainCanvas.screenHeight - bottomBarHeight - 40, 0);
            Fonts.font.drawText(g, "" + Utils.formatGrouped(TerrainMidlet.myInfo.currentExp) + " " + Strings.xpUnit(), 5, MainCanvas.screenHeight - bottomBarHeight - 20, 0);
        }

        // ── Power-bar (đổi vị trí khi screenWidth >= 320) ────────────────────
        int barX = MainCanvas.screenWidth / 2;
        // Bar goes near the top on screens taller than 220, otherwise mid-height; width 320 or
        // more moves it to x 35.
        int barY = MainCanvas.screenHeight > 220 ? 10 : MainCanvas.screenHeight / 2 - 30;

        if (MainCanvas.screenWidth >= 320) {
            barY = MainCanvas.screenHeight / 2 - 30;
            barX = 35;
        }

        hudPainter.drawFrame(3, barX, barY, 0, 3, g);
        // Fill width follows the charge: 100 gives 27 pixels, 200 all 54.
        g.setClip(barX - 27, barY - 10, spinPower * 54 / 200, 80);
        hudPainter.drawFrame(2, barX, barY, 0, 3, g);
        // Reset to a wide clip so later drawing is not cut to the bar.
        g.setClip(0, 0, 1000, 1000);

        // Base drawing comes last, on top of the wheel.
        super.paint(g);
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public final void setParentScreen(BaseScreen2 parent) {
        this.parentScreen = parent;
        currentReward     = moneyReward;
        super.onEnter();
    }

    // ── Update ────────────────────────────────────────────────────────────────

    /**
     * Phát hiện giữ phím/chạm để tích lũy xung lực quay
     * (keysHeld[5], spinPower += 5, tối đa 200).
     */
    @Override
    public final void update() {
        super.update();
        int next;

        // ── Phím vật lý ───────────────────────────────────────────────────────
        if (!MainCanvas.hasPointerEvents) {
            // Each held update adds 5, so 40 updates fill an empty charge.
            if (!rewardPending && MainCanvas.keysHeld[5]) {
                claimRequested = true;
                next = spinPower + 5;
                spinPower = next;
                if (next > 200) spinPower = 200;
            }
            if (!MainCanvas.keysHeld[5])
                applyReward();
        }

        // ── Chạm màn hình ────────────────────────────────────────────────────
        if (MainCanvas.hasPointerEvents) {
            // Only touches above the bottom bar charge, so tapping soft keys does not.
            if (!rewardPending && MainCanvas.pointerDown
                    && MainCanvas.isPointerInRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight - bottomBarHeight)) {
                claimRequested = true;
                next = spinPower + 5;
                spinPower = next;
                if (next > 200) spinPower = 200;
            }
            if (!MainCanvas.pointerDown)
                applyReward();
        }
    }

    // ── Tick ──────────────────────────────────────────────────────────────────

    /**
     * Xử lý animation quay vòng theo 3 pha:
     *   Pha 1 — spinRequested: chờ 20 tick rồi vào pha stopping.
     *   Pha 2 — stopping:      tăng tốc tới 19, rồi giảm spinPower cho đến khi góc nằm trong vùng đích.
     *   Pha 3 — spinFinished:  xoay chậm dần thêm 2850 đơn vị rồi dừng, mở khóa lệnh.
     */
    @Override
    public final void tick() {
        if (spinRequested) {
            phaseTimer++;
            if (phaseTimer == 20) {
                stopping       = true;
                spinRequested  = false;
                phaseTimer     = 0;
                int idx        = targetIndex;
                targetAngleMin = Math.abs(slotAngles[idx]);
                // For index 3 the window is 131 to 157.
                targetAngleMax = targetAngleMin + (idx == 7 ? 13 : 26);
                Utils.randomRange(0xF, 0x12);
            }
        }

        if (stopping) {
            // Below 19 the wheel accelerates: speeds 0 to 18 take 19 ticks and turn it 171
            // degrees.
            if (spinSpeed == 19) {
                spinPower -= 2;
                // Stops only with the charge drained and the angle in the window, or 347-360 for
                // slot 7.
                if (spinPower <= 0
                        && (wheelAngle >= targetAngleMin && wheelAngle <= targetAngleMax
                            || targetIndex == 7
                                && ((wheelAngle >= targetAngleMin && wheelAngle <= targetAngleMax)
                                    || (wheelAngle >= 347 && wheelAngle <= 360)))) {
                    spinSpeed    = 19;
                    spinDistance = 0;
                    stopping     = false;
                    spinFinished = true;
                    spinPower    = 0;
                } else {
                    wheelAngle += 19;
                }
            } else {
                wheelAngle += spinSpeed;
                spinSpeed++;
            }
        }

        if (spinFinished) {
            // Speed drops by 1 every 15 ticks from 19, so the coast covers 15 × (19 + 18 + ... +
            // 1) = 2850 degrees and ends at speed 0.
            if (spinDistance < 2850) {
                spinDistance += spinSpeed;
                wheelAngle   += spinSpeed;
                int fc         = ++frameCounter;
                if (fc == 0xF) { frameCounter = 0; --spinSpeed; }
            } else {
                // The creep adds 30 degrees, stepping on frames whose count divides by 2, by 4
                // after 15 steps; coast plus creep is 2880, eight full turns, so the wheel rests
                // where phase 2 stopped it.
                byte step = (byte)(phaseTimer >= 0xF ? 4 : 2);
                if (MainCanvas.frameCount % step == 0) {
                    phaseTimer++;
                    wheelAngle++;
                }
                if (phaseTimer == 30) {
                    phaseTimer   = 0;
                    spinDistance = 0;
                    spinSpeed    = 0;
                    spinFinished = false;
                    leftCommand  = spinCommand;
                    rightCommand = backCommand;
                    centerCommand = claimCommand;

                    // The winner's text is shown with a ClearFlagAction bound to this screen.
                    Notice n = (Notice) rewards.elementAt(targetIndex);
                    MainCanvas.showMessageWithAction(n.text, new ClearFlagAction(this));
                    // Wakes one thread waiting on Lock.instance.
                    synchronized (Lock.instance) { Lock.instance.notify(); }
                }
            }
        }

        if (pointerHit) {
            pointerHit = false;
            if (spinDistance < 2850) {
                // Each hit during the coast pushes the offsets by the speed plus 1, at least 3.
                int boost = spinSpeed + 1;
                if (boost < 3) boost = 3;
                arrowX1 += boost; if (arrowX1 > 260) arrowX1 = 260;
                arrowX2 += boost; if (arrowX2 >= 300) arrowX2 = 300;
                arrowX3 += boost; if (arrowX3 >= 280) arrowX3 = 280;
            }
        }

        if (spinPower < 0)   spinPower = 0;
        if (spinPower > 200) spinPower = 200;
        // The second if on each line runs every tick, so offsets settle back at 250, 290 and 270.
        if (arrowX1 != 250) arrowX1 -= 2; if (arrowX1 < 250) arrowX1 = 250;
        if (arrowX2 != 290) arrowX2 -= 2; if (arrowX2 < 290) arrowX2 = 290;
        if (arrowX3 != 270) arrowX3 -= 2; if (arrowX3 < 270) arrowX3 = 270;
        // parentScreen is ticked along with this screen and must be non-null by the first tick.
        parentScreen.tick();
    }
}
