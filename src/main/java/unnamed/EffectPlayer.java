/*
 * Plays one effect from EffectCache frame by frame. The constructor loads the effect if it is
 * cached or requests it if not; nextFrame keeps polling the cache until it arrives, then advances
 * and wraps the frame index. paint draws the composition listed for the current frame, finding
 * each piece by id and mirroring when facing is 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// - Riproduce frame per frame un effetto preso dalla cache
public final class EffectPlayer {
	

	private int frame;
	private EffectData data; // - Dati dell'effetto
	private Image image; // - Immagine dell'effetto
	private boolean playing;
	private short effectId; // - Id dell'effetto da riprodurre
	

	public EffectPlayer(short id) {
		this.effectId = id;
		if (EffectCache.contains(id))
			this.load(id);
		else {
			Analytics.getInstance().requestEffect(id); // - Lo richiede se non e' in cache
		}
	}

	private void load(short id) {
		this.image = EffectCache.getImage(id);
		this.data = EffectCache.getData(id);
		this.playing = true;
	}

	public final short getEffectId() {
		return this.effectId;
	}

	public final void nextFrame() {
		if (this.playing) {
			this.frame++;
			// The frame wraps to 0 once it reaches the frame count, so with 4 frames the index
			// runs 1, 2, 3, 0, 1.
			if (this.frame >= this.data.frames.length) {
				this.frame = 0;
				return;
			}
		} else
			if (EffectCache.contains(this.effectId))
				this.load(this.effectId); // - Carica l'effetto appena arriva in cache
	}

	public final void paint(Graphics g, int addX, int addY, int facing) {
		if (!this.playing)
			return;
		final EffectData data = this.data;
		final Image image = this.image;
		final int frame = this.frame;
		if (data == null || image == null || frame < 0
				|| frame >= data.frames.length)
			return;
		final short partIndex = data.frames[frame];
		if (partIndex < 0 || partIndex >= data.parts.length)
			return;
		EffectPart part = data.parts[partIndex];
		EffectPiece piece = null;
		for (int p = 0; p < part.pieceIds.length; p++) {
			byte pieceId = part.pieceIds[p];
			piece = null;
			// A linear search for each piece id; an id with no matching piece is skipped without
			// drawing.
			for (int i = 0; i < data.pieces.length; i++) {
				if (data.pieces[i].pieceId == pieceId) {
					piece = data.pieces[i];
					break;
				}
			}
			if (piece != null) {
				int x = part.xs[p];
				int y = part.ys[p];
				int transform = part.flipX[p] ? 2
						: 0;
				// - Con facing 0 il pezzo viene specchiato
				if (facing == 0)
					if (transform == 2) {
						transform = 0;
						x = -(x + piece.srcW);
					} else {
						transform = 2;
						x = -(x + piece.srcW);
					} 
				Utils.drawClipped(g, image, piece.srcX, piece.srcY, piece.srcW,
						piece.srcH, transform, addX + x, addY + y,
						0);
			}
		}
	}
}
