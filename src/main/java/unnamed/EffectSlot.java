/*
 * One positioned effect, kept per key by EffectManager. It holds the effect id, offset and mirror
 * flag, and builds its EffectPlayer lazily in update. Setting a different id drops the player so
 * that the next update creates a new one. release sets the id to -1, which turns off both update
 * and paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class EffectSlot {
	private short effectId;
	private int offsetX;
	private int offsetY;
	private EffectPlayer animation;
	private boolean mirror;

	public EffectSlot(short effectId, String id, int offsetX, int offsetY, boolean mirror) {
		this.effectId = effectId;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.mirror = mirror;
	}

	public final void release() {
		this.effectId = -1;
		this.animation = null;
	}

	public final void setOffset(int i, int j) {
		this.offsetX = i;
		this.offsetY = j;
	}

	// - Renderizza un particellare
	public final void paint(Graphics g, int x, int y, int facing) {
		if (this.effectId == -1 || this.animation == null)
			return;
		// Unmirrored slots always pass direction 1, so EffectPlayer never flips them; mirrored
		// slots pass the caller's facing.
		int direction = (this.mirror) ? facing : 1;
		this.animation.paint(g, x + this.offsetX,
				y + this.offsetY, direction);
	}

	public final void setEffectId(short effectId) {
		if (this.effectId == effectId)
			return;
		this.effectId = effectId;
		this.animation = null;
	}

	public final void setMirror(boolean b) {
		this.mirror = b;
	}

	public final void update() {
		if (this.effectId == -1)
			return;
		if (this.animation != null
				&& this.animation.getEffectId() == this.effectId)
			this.animation.nextFrame();
		else
			this.animation = new EffectPlayer(this.effectId);
	}
}
