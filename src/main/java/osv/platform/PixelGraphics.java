package osv.platform;

import osv.awt.Color;
import osv.awt.Font;
import osv.awt.Graphics2D;
import osv.awt.Image;
import osv.awt.Rectangle;
import osv.awt.image.BufferedImage;
import osv.awt.image.ImageObserver;

/**
 * Software Graphics2D backend over the pixel buffer of a BufferedImage:
 * colour, font, translate, rectangles, lines, image blits and text
 * rendered by the platform.
 */
public class PixelGraphics extends Graphics2D {

	private final BufferedImage target;
	private Color color = Color.white;
	private Font font = new Font("Dialog", Font.PLAIN, 12);
	private int tx, ty; // the Graphics2D translate - everything is relative to it

	public PixelGraphics (BufferedImage target) {
		this.target = target;
	}

	/** The backing image. */
	public BufferedImage target () {
		return target;
	}

	@Override
	public void setColor (Color c) {
		// A null colour is ignored; the previous one stays.
		if (c != null) color = c;
	}

	@Override
	public Color getColor () {
		return color;
	}

	@Override
	public void setFont (Font f) {
		if (f != null) font = f;
	}

	@Override
	public Font getFont () {
		return font;
	}

	@Override
	public void translate (int x, int y) {
		tx += x;
		ty += y;
	}

	private Rectangle area () {
		Rectangle r = new Rectangle(0, 0, target.getWidth(), target.getHeight());
		// Every draw stays inside the image and, when a clip is set, inside the clip's bounds.
		return clip != null ? r.intersection(clip.getBounds()) : r;
	}

	/** Source-over blend of src onto dst, with early outs for opaque and fully transparent src. */
	private static int blend (int dst, int src) {
		int a = src >>> 24;
		if (a == 255) return src;
		if (a == 0) return dst;
		int inv = 255 - a;
		// Example: alpha 128, red 255 over black gives (255 * 128 + 0 * 127) / 255 = 128. The
		// result alpha is the larger of both alphas.
		int r = ((src >> 16 & 255) * a + (dst >> 16 & 255) * inv) / 255;
		int g = ((src >> 8 & 255) * a + (dst >> 8 & 255) * inv) / 255;
		int b = ((src & 255) * a + (dst & 255) * inv) / 255;
		return Math.max(dst >>> 24, a) << 24 | r << 16 | g << 8 | b;
	}

	@Override
	public void fillRect (int x, int y, int w, int h) {
		x += tx;
		y += ty;
		Rectangle r = area().intersection(new Rectangle(x, y, w, h));
		// Nothing inside the area: return without calling changed().
		if (r.width <= 0 || r.height <= 0) return;
		int[] pix = target.pixels();
		int curW = target.getWidth();
		int argb = color.getRGB();
		for (int py = r.y; py < r.y + r.height; py++) {
			int row = py * curW;
			for (int px = r.x; px < r.x + r.width; px++) {
				pix[row + px] = blend(pix[row + px], argb);
			}
		}
		changed();
	}

	@Override
	public void drawLine (int x1, int y1, int x2, int y2) {
		x1 += tx;
		y1 += ty;
		x2 += tx;
		y2 += ty;
		Rectangle area = area();
		int[] pix = target.pixels();
		int curW = target.getWidth();
		int argb = color.getRGB();
		// Bresenham
		int dx = Math.abs(x2 - x1), sx = x1 < x2 ? 1 : -1;
		int dy = -Math.abs(y2 - y1), sy = y1 < y2 ? 1 : -1;
		int err = dx + dy;
		for (;;) {
			// Points outside the area are skipped one by one, so a partly visible line still draws
			// its visible part.
			if (area.contains(x1, y1)) pix[y1 * curW + x1] = blend(pix[y1 * curW + x1], argb);
			if (x1 == x2 && y1 == y2) break;
			int e2 = 2 * err;
			if (e2 >= dy) {
				err += dy;
				x1 += sx;
			}
			if (e2 <= dx) {
				err += dx;
				y1 += sy;
			}
		}
		changed();
	}

	@Override
	public boolean drawImage (Image img, int x, int y, ImageObserver obs) {
		// Other Image types draw nothing and report false.
		if (!(img instanceof BufferedImage)) return false;
		BufferedImage src = (BufferedImage) img;
		x += tx;
		y += ty;
		Rectangle r = area().intersection(new Rectangle(x, y, src.getWidth(), src.getHeight()));
		if (r.width <= 0 || r.height <= 0) return true;
		int[] pix = target.pixels();
		int[] spix = src.pixels();
		int curW = target.getWidth(), srcW = src.getWidth();
		boolean alpha = src.hasAlpha();
		for (int py = r.y; py < r.y + r.height; py++) {
			// sb + px is the source index for target column px. Example: x = 10, py - y = 2, srcW
			// = 50 give sb = 90, and px = 10 reads 100, which is row 2, column 0.
			int sb = (py - y) * srcW - x;
			int row = py * curW;
			if (!alpha) {
				// Without alpha the source row replaces the target row, with no blending.
				System.arraycopy(spix, sb + r.x, pix, row + r.x, r.width);
				continue;
			}
			for (int px = r.x; px < r.x + r.width; px++) {
				pix[row + px] = blend(pix[row + px], spix[sb + px]);
			}
		}
		changed();
		return true;
	}

	@Override
	public void drawString (String s, int x, int y) {
		if (s == null || s.isEmpty() || Screen.P == null) return; // no platform: no text
		x += tx;
		y += ty;
		int[] size = new int[2];
		int[] pixels = Screen.P.renderText(s, font, color.getRGB(), size);
		if (pixels == null || size[0] <= 0 || size[1] <= 0) return;
		// y is the baseline - the rendered text's top sits one ascent above it.
		int ascent = Screen.P.textMetrics(font)[0];
		// The translate is already applied; reset it for the blit, drawImage still applies the clip.
		BufferedImage textImage = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_ARGB, pixels);
		int stx = tx, sty = ty;
		tx = 0;
		ty = 0;
		drawImage(textImage, x, y - ascent, null);
		// Restored so later draws use the translate again.
		tx = stx;
		ty = sty;
	}

	/** Called after each draw that touched pixels; subclasses push them on. */
	protected void changed () {
	}

}
