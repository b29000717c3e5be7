package army2.port.gdx;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Pixmap la truoc, texture la sau. Pixmap doc/ghi duoc pixel; Texture duoc
 * tao khi can ve va nap lai tu pixmap moi khi pixmap bi sua.
 */
class GdxImagePeer {

	final Pixmap pixmap;
	private Texture texture;
	private TextureRegion region;
	/**
	 * Starts true, but the first region() builds the texture straight from the pixmap anyway.
	 */
	private boolean dirty = true;

	GdxImagePeer(Pixmap pixmap) {
		this.pixmap = pixmap;
	}

	int width() {
		return pixmap.getWidth();
	}

	int height() {
		return pixmap.getHeight();
	}

	/** Ai do vua ve vao cai nay - texture phai nap lai lan ve ke sau. */
	void markDirty() {
		dirty = true;
	}

	/** Tao texture lan dau; nap lai pixmap vao texture neu da bi sua. */
	TextureRegion region() {
		// Texture is built only on first draw, since it needs a GL context while the pixmap does
		// not.
		if (texture == null) {
			texture = new Texture(pixmap);
			// Nearest: pixel art khong duoc lam tron.
			texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
			region = new TextureRegion(texture);
			// Pixmap cua libGDX nhin tu tren xuong; flip de ve dung chieu.
			region.flip(false, true);
			dirty = false;
		} else if (dirty) {
			// Uploads the whole pixmap at 0,0; the size matches because the pixmap is final.
			texture.draw(pixmap, 0, 0);
			dirty = false;
		}
		return region;
	}

	/** Texture da cap nhat theo pixmap (qua region()). */
	Texture texture() {
		region();
		return texture;
	}

	/**
	 * The peer cannot be used after this; the pixmap is disposed too.
	 */
	void dispose() {
		if (texture != null) {
			texture.dispose();
			texture = null;
			region = null;
		}
		pixmap.dispose();
	}
}
