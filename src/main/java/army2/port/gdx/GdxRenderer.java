package army2.port.gdx;

import army2.port.Renderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import javax.microedition.lcdui.Image;

/**
 * Ve len man hinh bang SpriteBatch; hinh dac va duong ve bang mot texture
 * trang 1x1 to mau.
 */
public class GdxRenderer implements Renderer {

	private final SpriteBatch batch;
	private final Texture white;
	private final TextureRegion whiteRegion;
	private final int surfaceW;
	private final int surfaceH;

	/**
	 * Current draw color; alpha is always 1.
	 */
	private float r = 0f, g = 0f, b = 0f;

	GdxRenderer(SpriteBatch batch, int surfaceW, int surfaceH) {
		this.batch = batch;
		this.surfaceW = surfaceW;
		this.surfaceH = surfaceH;
		Pixmap px = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		px.setColor(1, 1, 1, 1);
		px.fill();
		white = new Texture(px);
		whiteRegion = new TextureRegion(white);
		px.dispose();
	}

	public void setColor(int rgb) {
		r = ((rgb >> 16) & 0xff) / 255f;
		g = ((rgb >> 8) & 0xff) / 255f;
		b = (rgb & 0xff) / 255f;
	}

	/**
	 * Tint only for the shape being drawn; reset() returns to white so later images are not
	 * tinted.
	 */
	private void tint() {
		batch.setColor(r, g, b, 1f);
	}

	private void reset() {
		batch.setColor(1f, 1f, 1f, 1f);
	}

	public void setClip(int x, int y, int w, int h) {
		// Flush first so sprites already batched are drawn with the old clip.
		batch.flush();
		// A clip covering the whole surface turns scissor off instead of setting it.
		if (x <= 0 && y <= 0 && w >= surfaceW && h >= surfaceH) {
			Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
			return;
		}
		if (w <= 0 || h <= 0) {
			// Cat toan bo, khong ve gi ca.
			Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
			Gdx.gl.glScissor(0, 0, 0, 0);
			return;
		}
		// Toa do clip tinh tu goc TREN-TRAI (kieu Java); scissor cua GL tinh
		// tu duoi len, nen lat lai y.
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		// E.g. surfaceH 320, y 10, h 50 gives GL y 320 - 60 = 260.
		Gdx.gl.glScissor(x, surfaceH - (y + h), w, h);
	}

	public void fillRect(int x, int y, int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		tint();
		batch.draw(whiteRegion, x, y, w, h);
		reset();
	}

	public void drawRect(int x, int y, int w, int h) {
		// Vien dai (w+1) x (h+1) pixel.
		tint();
		// For w 10, h 5: top and bottom are 11x1 at y and y+5, sides 1x6 at x and x+10.
		batch.draw(whiteRegion, x, y, w + 1, 1);
		batch.draw(whiteRegion, x, y + h, w + 1, 1);
		batch.draw(whiteRegion, x, y, 1, h + 1);
		batch.draw(whiteRegion, x + w, y, 1, h + 1);
		reset();
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		tint();
		segment(x1, y1, x2, y2);
		reset();
	}

	private void segment(float x1, float y1, float x2, float y2) {
		// Duong xien ve bang quad xoay quanh diem dau.
		float dx = x2 - x1;
		float dy = y2 - y1;
		float len = (float) Math.sqrt(dx * dx + dy * dy);
		// Segments shorter than half a pixel become a single 1x1 dot.
		if (len < 0.5f) {
			batch.draw(whiteRegion, x1, y1, 1, 1);
			return;
		}
		float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
		// Quad rotates about its start point (origin 0,0); len+1 covers the end pixel.
		batch.draw(whiteRegion, x1, y1, 0, 0, len + 1, 1, 1, 1, angle);
	}

	public void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		// Goc 0 o BEN PHAI, nguoc chieu kim dong ho, Y huong xuong, nen toa do
		// man hinh = tam + ban kinh rieng truc * (cos, -sin).
		int steps = Math.max(8, Math.abs(arcAngle) * Math.max(w, h) / 360);
		double a = w / 2.0;
		double b = h / 2.0;
		double cx = x + w / 2.0;
		double cy = y + h / 2.0;
		tint();
		float px = 0f, py = 0f;
		for (int i = 0; i <= steps; i++) {
			double ang = Math.toRadians(startAngle + arcAngle * (double) i / steps);
			float ex = (float) (cx + a * Math.cos(ang));
			float ey = (float) (cy - b * Math.sin(ang));
			if (i > 0) {
				segment(px, py, ex, ey);
			}
			px = ex;
			py = ey;
		}
		reset();
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		// Bo qua bo tron goc, ve hinh chu nhat dac.
		fillRect(x, y, w, h);
	}

	/**
	 * Tam giac dac, quet theo hang.
	 */
	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		int minY = Math.min(y1, Math.min(y2, y3));
		int maxY = Math.max(y1, Math.max(y2, y3));
		tint();
		for (int y = minY; y <= maxY; y++) {
			float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
			// At most 3 crossings are kept; extras from a shared vertex are dropped, and a
			// duplicate does not change min/max.
			float[] hits = new float[3];
			int n = 0;
			n = edge(hits, n, x1, y1, x2, y2, y);
			n = edge(hits, n, x2, y2, x3, y3, y);
			n = edge(hits, n, x3, y3, x1, y1, y);
			if (n == 0) {
				continue;
			}
			for (int i = 0; i < n; i++) {
				if (hits[i] < minX) minX = hits[i];
				if (hits[i] > maxX) maxX = hits[i];
			}
			// Every scanned row gets a span at least 1 pixel wide.
			batch.draw(whiteRegion, minX, y, Math.max(1f, maxX - minX + 1), 1);
		}
		reset();
	}

	private static int edge(float[] out, int n, int ax, int ay, int bx, int by, int y) {
		// Horizontal edges add no crossing; the other two edges hit their endpoints on that row.
		if (ay == by) {
			return n;
		}
		int lo = Math.min(ay, by);
		int hi = Math.max(ay, by);
		if (y < lo || y > hi) {
			return n;
		}
		float t = (float) (y - ay) / (by - ay);
		if (n < out.length) {
			out[n++] = ax + (bx - ax) * t;
		}
		return n;
	}

	public void drawImage(Image src, int x, int y) {
		GdxImagePeer p = (GdxImagePeer) src.peer();
		batch.draw(p.region(), x, y, p.width(), p.height());
	}

	public void drawRegion(Image src, int sx, int sy, int sw, int sh, int transform, int dx, int dy) {
		GdxImagePeer p = (GdxImagePeer) src.peer();
		// Refreshes the texture from any pending pixmap edits; a source rect outside the image
		// draws nothing.
		Texture tex = p.texture();
		if (sx < 0 || sy < 0 || sw <= 0 || sh <= 0 || sx + sw > p.width() || sy + sh > p.height()) {
			return;
		}
		TextureRegion part = new TextureRegion(tex, sx, sy, sw, sh);
		// Pixmap rows run top-down, so the sub-region is flipped like the full region.
		part.flip(false, true);
		if (transform == 0) {
			batch.draw(part, dx, dy, sw, sh);
			return;
		}
		boolean mirror;
		float rot;
		// Codes 1-7 map to a mirror plus a rotation; any other value throws.
		switch (transform) {
			case 1:
				mirror = true;
				rot = 180f;
				break;
			case 2:
				mirror = true;
				rot = 0f;
				break;
			case 3:
				mirror = false;
				rot = 180f;
				break;
			case 4:
				mirror = true;
				rot = 270f;
				break;
			case 5:
				mirror = false;
				rot = 90f;
				break;
			case 6:
				mirror = false;
				rot = 270f;
				break;
			case 7:
				mirror = true;
				rot = 90f;
				break;
			default:
				throw new IllegalArgumentException("transform khong hop le: " + transform);
		}
		if (mirror) {
			part.flip(true, false);
		}

		// Cac transform tu 4 tro len xoay 90/270 nen doi chieu rong va cao;
		// ve xoay quanh tam cua vung dich.
		boolean swap = transform >= 4;
		int outW = swap ? sh : sw;
		int outH = swap ? sw : sh;
		float cx = dx + outW / 2f;
		float cy = dy + outH / 2f;
		batch.draw(part, cx - sw / 2f, cy - sh / 2f, sw / 2f, sh / 2f, sw, sh, 1, 1, rot);
	}

	/**
	 * Only the white texture is owned here; the batch is passed in and not disposed.
	 */
	public void dispose() {
		white.dispose();
	}
}
