/*
 * Draws the game's shapes and images straight into the Pixmap of a GdxImagePeer, pixel by pixel,
 * with no GL calls. Each method that writes pixels then calls markDirty on that peer, so its
 * Texture is reloaded from the pixmap the next time it is drawn. Colours arrive as 0xRRGGBB and
 * are converted to RGBA8888 before use.
 */
package army2.port.gdx;

import army2.port.Renderer;

import com.badlogic.gdx.graphics.Pixmap;

import javax.microedition.lcdui.Image;

/**
 * Ve thang vao Pixmap cua anh o muc pixel, khong can GL.
 */
class PixmapRenderer implements Renderer {

	private final GdxImagePeer target;
	private final Pixmap p;
	/**
	 * Only fillRect reads these clip values; the other methods write to the pixmap without
	 * checking them.
	 */
	private int clipX, clipY, clipW, clipH;

	PixmapRenderer(GdxImagePeer target) {
		this.target = target;
		this.p = target.pixmap;
		clipX = 0;
		clipY = 0;
		clipW = p.getWidth();
		clipH = p.getHeight();
	}

	/** int 0xRRGGBB cua game -> RGBA8888 cua Pixmap. */
	public void setColor(int rgb) {
		// The colour moves up one byte and alpha 0xff goes into the low byte, so 0x123456 becomes
		// 0x123456ff; any top byte of rgb is shifted out.
		p.setColor((rgb << 8) | 0xff);
	}

	public void setClip(int x, int y, int w, int h) {
		clipX = x;
		clipY = y;
		clipW = w;
		clipH = h;
	}

	public void fillRect(int x, int y, int w, int h) {
		// The rectangle is intersected with the clip. For example, x=-5 and w=10 with the clip at
		// 0..100 gives x1=0 and x2=5, so only 5 columns are filled.
		int x1 = Math.max(x, clipX);
		int y1 = Math.max(y, clipY);
		int x2 = Math.min(x + w, clipX + clipW);
		int y2 = Math.min(y + h, clipY + clipH);
		// An empty intersection returns before markDirty, so the texture is not reloaded.
		if (x2 <= x1 || y2 <= y1) {
			return;
		}
		p.fillRectangle(x1, y1, x2 - x1, y2 - y1);
		target.markDirty();
	}

	public void drawRect(int x, int y, int w, int h) {
		// Vien dai (w+1) x (h+1) pixel.
		p.drawRectangle(x, y, w + 1, h + 1);
		target.markDirty();
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		p.drawLine(x1, y1, x2, y2);
		target.markDirty();
	}

	public void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		// Noi cac diem lien tiep tren cung bang doan thang.
		int steps = Math.max(8, Math.abs(arcAngle) * Math.max(w, h) / 360);
		double a = w / 2.0;
		double b = h / 2.0;
		double cx = x + w / 2.0;
		double cy = y + h / 2.0;
		int px = 0, py = 0;
		for (int i = 0; i <= steps; i++) {
			double ang = Math.toRadians(startAngle + (double) arcAngle * i / steps);
			int ex = (int) Math.round(cx + a * Math.cos(ang));
			// Angles run counter-clockwise from the right while y grows downward, so the sine is
			// subtracted.
			int ey = (int) Math.round(cy - b * Math.sin(ang));
			if (i > 0) {
				p.drawLine(px, py, ex, ey);
			}
			px = ex;
			py = ey;
		}
		target.markDirty();
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		// Bo qua bo tron goc, ve hinh chu nhat dac.
		p.fillRectangle(x, y, w, h);
		target.markDirty();
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		p.fillTriangle(x1, y1, x2, y2, x3, y3);
		target.markDirty();
	}

	public void drawImage(Image src, int x, int y) {
		GdxImagePeer s = (GdxImagePeer) src.peer();
		p.drawPixmap(s.pixmap, x, y);
		target.markDirty();
	}

	public void drawRegion(Image src, int sx, int sy, int sw, int sh, int transform, int dx, int dy) {
		GdxImagePeer s = (GdxImagePeer) src.peer();
		if (transform == 0) {
			p.drawPixmap(s.pixmap, dx, dy, sx, sy, sw, sh);
			target.markDirty();
			return;
		}

		// Chep tung pixel theo transform.
		Pixmap srcPix = s.pixmap;
		for (int yy = 0; yy < sh; yy++) {
			for (int xx = 0; xx < sw; xx++) {
				int rgba = srcPix.getPixel(sx + xx, sy + yy);
				// In RGBA8888 alpha is the low byte; fully transparent pixels are skipped and
				// leave the destination as it was.
				if ((rgba & 0xff) == 0) {
					continue; // bo qua diem trong suot
				}
				int tx, ty;
				// tx and ty are offsets inside the output rectangle. Transforms 4 to 7 swap the
				// axes, so that rectangle is sh wide and sw tall. In case 2 with sw=10, xx=0 maps
				// to tx=9, a horizontal mirror.
				switch (transform) {
					case 1:
						tx = xx;
						ty = sh - 1 - yy;
						break;
					case 2:
						tx = sw - 1 - xx;
						ty = yy;
						break;
					case 3:
						tx = sw - 1 - xx;
						ty = sh - 1 - yy;
						break;
					case 4:
						tx = yy;
						ty = xx;
						break;
					case 5:
						tx = sh - 1 - yy;
						ty = xx;
						break;
					case 6:
						tx = yy;
						ty = sw - 1 - xx;
						break;
					case 7:
						tx = sh - 1 - yy;
						ty = sw - 1 - xx;
						break;
					default:
						throw new IllegalArgumentException("transform khong hop le: " + transform);
				}
				p.drawPixel(dx + tx, dy + ty, rgba);
			}
		}
		target.markDirty();
	}
}
