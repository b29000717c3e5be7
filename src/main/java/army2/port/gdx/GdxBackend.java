package army2.port.gdx;

import army2.port.Backend;
import army2.port.Renderer;

import com.badlogic.gdx.graphics.Pixmap;

/**
 * Pixmap cua libGDX luu RGBA8888 (alpha o byte thap), con game dung ARGB
 * (alpha o byte cao); argbToRgba/rgbaToArgb doi qua lai giua hai dang.
 */
public class GdxBackend implements Backend {

	/**
	 * Rotate left 8 bits, e.g. ARGB 0x80FF0000 becomes RGBA 0xFF000080.
	 */
	static int argbToRgba(int p) {
		return (p << 8) | (p >>> 24);
	}

	/**
	 * Rotate right 8 bits, the exact inverse of argbToRgba.
	 */
	static int rgbaToArgb(int p) {
		return (p >>> 8) | (p << 24);
	}

	public Object createImage(int width, int height) {
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		// Anh moi to trang.
		pixmap.setColor(1f, 1f, 1f, 1f);
		pixmap.fill();
		return new GdxImagePeer(pixmap);
	}

	/**
	 * Decoding errors give null instead of an exception.
	 */
	public Object decodeImage(byte[] data, int offset, int length) {
		try {
			return new GdxImagePeer(new Pixmap(data, offset, length));
		} catch (Exception e) {
			return null;
		}
	}

	public Object imageFromRGB(int[] rgb, int width, int height, boolean processAlpha) {
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		// Ghi de, khong tron: pixel trong suot phai giu nguyen alpha.
		pixmap.setBlending(Pixmap.Blending.None);
		for (int py = 0; py < height; py++) {
			// rgb is row-major with stride width and must hold at least width*height entries.
			int row = py * width;
			for (int px = 0; px < width; px++) {
				int a = rgb[row + px];
				if (!processAlpha) {
					// Without processAlpha every pixel is forced fully opaque.
					a |= 0xff000000;
				}
				pixmap.drawPixel(px, py, argbToRgba(a));
			}
		}
		// Restore blending so later drawing onto this pixmap blends as normal.
		pixmap.setBlending(Pixmap.Blending.SourceOver);
		return new GdxImagePeer(pixmap);
	}

	public Object copyImage(Object peer) {
		Pixmap src = ((GdxImagePeer) peer).pixmap;
		Pixmap copy = new Pixmap(src.getWidth(), src.getHeight(), Pixmap.Format.RGBA8888);
		// Chep nguyen ca kenh alpha, khong tron.
		copy.setBlending(Pixmap.Blending.None);
		copy.drawPixmap(src, 0, 0);
		copy.setBlending(Pixmap.Blending.SourceOver);
		return new GdxImagePeer(copy);
	}

	public int imageWidth(Object peer) {
		return ((GdxImagePeer) peer).width();
	}

	public int imageHeight(Object peer) {
		return ((GdxImagePeer) peer).height();
	}

	public void imageGetRGB(Object peer, int[] rgb, int offset, int scanlength, int x, int y, int width, int height) {
		Pixmap pixmap = ((GdxImagePeer) peer).pixmap;
		for (int py = 0; py < height; py++) {
			// scanlength is the row stride in rgb and may exceed width.
			int row = offset + py * scanlength;
			for (int px = 0; px < width; px++) {
				rgb[row + px] = rgbaToArgb(pixmap.getPixel(x + px, y + py));
			}
		}
	}

	public Renderer rendererFor(Object peer) {
		return new PixmapRenderer((GdxImagePeer) peer);
	}
}
