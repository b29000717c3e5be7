/*
 * Keeps the live visual effects in one Vector and updates and draws them in insertion order. Each
 * add method limits how many effects it accepts, based on the current list size and
 * BattleCanvas.gameMode. Effects leave one at a time through removeItem, or all at once through
 * reset.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Effect list; limits simultaneous effects based on the quality setting.
 */
public final class EffectList {
    private Vector items = new Vector();

    public final void updateAll() {
        for (int i = 0; i < this.items.size(); i++) {
            ((Effect) this.items.elementAt(i)).update();
        }
    }

    public final void addEffect(int x, int y, byte effectType) {
        // For types 7, 13, 19 and 21 the cap is 20 in gameMode 1, 0 in gameMode 2 (so none are
        // added) and 300 otherwise. Every other type is capped at 30 in every mode. Example: in
        // gameMode 1 with 25 effects live, type 7 is refused and type 3 is accepted.
        int limit1 = BattleCanvas.gameMode == 1 ? 20 : 300;
        int limit2 = BattleCanvas.gameMode == 2 ? 0 : limit1;
        int limit3 = effectType != 7 && effectType != 13 && effectType != 19 && effectType != 21 ? 30 : limit2;
        if (this.items.size() < limit3) {
            if (effectType == 4) {
                if (Utils.randomBelow(2) == 0) {
                    this.items.addElement(new Effect(x, y, effectType));
                }
            } else {
                this.items.addElement(new Effect(x, y, effectType));
            }
        }

    }

    public final void addSizedEffect(int x, int y, int width, int height, byte effectType) {
        byte maxEffects;
        if (BattleCanvas.gameMode == 1) {
            maxEffects = 20;
        } else if (BattleCanvas.gameMode == 2) {
            maxEffects = 10;
        } else {
            maxEffects = 100;
        }

        // Type 10 is added whatever the list size. Every other type, listed cases and default
        // alike, is refused once the list holds maxEffects (20, 10 or 100, by game mode).
        switch (effectType) {
            case 10:
                this.items.addElement(new Effect(x, y, width, height, effectType));
                return;
            case 6:
            case 8:
            case 9:
            case 12:
                if (this.items.size() < maxEffects) {
                    this.items.addElement(new Effect(x, y, width, height, effectType));
                }

                return;
            default:
                if (this.items.size() < maxEffects) {
                    this.items.addElement(new Effect(x, y, width, height, effectType));
                }

        }
    }

    /**
     * The splash pieces of MapManager.spawnSplash: the same moving particles as addSizedEffect.
     */
    public final void spawn(int x, int y, int dx, int dy, byte effectType) {
        this.addSizedEffect(x, y, dx, dy, effectType);
    }

    /**
     * This method has no cap in any mode.
     */
    public final void addEffectWithValue(int x, int y, int value, int delay, int range) {
        this.items.addElement(new Effect(x, y, value, delay, range));
    }

    public final void drawAll(Graphics g) {
        for (int i = 0; i < this.items.size(); i++) {
            ((Effect) this.items.elementAt(i)).draw(g);
        }
    }

    /**
     * Vector.removeElement drops only the first matching entry; an effect that is not in the list
     * is ignored.
     */
    public final void removeItem(Effect effect) {
        this.items.removeElement(effect);
    }

    /**
     * Drops every live effect.
     */
    public final void reset() {
        this.items.removeAllElements();
    }
}
