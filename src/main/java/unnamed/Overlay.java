package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Bullseye that ShotController shows over the unit in one roster slot, marked as a target, until
 * count shots have ended (ShotController.resetShots takes one off each).
 */
public final class Overlay {
    /** Shots left to show; the overlay goes once it is 0. */
    public int count = 1;
    private final int slot;
    private int ticks;

    public Overlay(int slot) {
        this.slot = slot;
    }

    public final void update() {
        ++this.ticks;
        if (this.count <= 0) {
            ShotController.overlays.removeElement(this);
        }
    }

    public final void draw(Graphics g) {
        BattleUnit unit = PlayerRoster.players[this.slot];
        if (unit != null) {
            // The mark bobs 2 px every 4 frames, centred 12 px above the unit's feet.
            g.drawImage(BattleCanvas.hongTamImage, unit.posX, unit.posY - 12 + this.ticks / 4 % 2 * 2, 3);
        }
    }
}
