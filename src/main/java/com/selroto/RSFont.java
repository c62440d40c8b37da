package com.selroto;

import java.util.LinkedHashMap;
import java.util.Map;

import osv.awt.Font;
import osv.platform.Platform;
import osv.platform.Screen;

/**
 * Text drawn into {@link Rasterizer2D} with the platform's text renderer ({@code Screen.P}); y is
 * the baseline. Codes: {@code <col=rrggbb>} ... {@code </col>}, the legacy {@code @red@}-style
 * codes, {@code <u>} ... {@code </u>}, {@code <itm=id>} (the item's picture, as high and wide as
 * a line); other tags are dropped. The
 * two-char sequence backslash-n (and a real newline) starts a new line. A shadow colour of -1
 * draws no shadow; otherwise the text is first drawn in that colour at +1,+1. Without a platform
 * nothing is drawn and widths are estimated.
 */
public class RSFont {

	private static final String LEGACY = "red gre blu yel cya mag whi bla lre dre dbl or1 or2 or3 gr1 gr2 gr3 ";
	private static final int[] LEGACY_RGB = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0x00FFFF, 0xFF00FF,
			0xFFFFFF, 0x000000, 0xFF9040, 0x800000, 0x000080, 0xFFB000, 0xFF7000, 0xFF3000, 0xC0FF00,
			0x80FF00, 0x40FF00};

	/** A rendered run of text: coverage 0..255 per pixel, top row at baseline - ascent. */
	private static final class Run {
		final byte[] coverage;
		final int width, height;

		Run(byte[] coverage, int width, int height) {
			this.coverage = coverage;
			this.width = width;
			this.height = height;
		}
	}

	private final Font font;
	private final int lineHeight;
	private int ascent = -1;
	private final Map<String, Run> cache = new LinkedHashMap<String, Run>(64, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Run> eldest) {
			return size() > 300;
		}
	};

	/** Font kinds, as the client's font indices: sans-serif 11 px, 13 px, bold 13 px (fancy: bold 16 px). */
	public static final int SMALL = 0, REGULAR = 1, BOLD = 2;
	private static final int[] STYLE = {0, 0, 1, 1}, SIZE = {11, 13, 13, 16};

	/** kind: SMALL, REGULAR, BOLD, or 3 (fancy, for TextDrawingArea). */
	public RSFont(int kind) {
		font = new Font("SansSerif", STYLE[kind], SIZE[kind]);
		lineHeight = SIZE[kind] + 1;
	}

	/** Width in pixels without the codes; the widest line for multi-line text. */
	public int getTextWidth(String s) {
		if (s == null) {
			return 0;
		}
		int w = 0;
		for (String line : lines(s)) {
			w = Math.max(w, width(line));
		}
		return w;
	}

	public void drawBasicString(String s, int x, int y, int colour, int shadow) {
		draw(s, x, y, colour, shadow, 255, 0);
	}

	public void drawCenteredString(String s, int x, int y) {
		draw(s, x, y, 0xFFFFFF, -1, 255, 1);
	}

	public void drawCenteredString(String s, int x, int y, int colour, int shadow) {
		draw(s, x, y, colour, shadow, 255, 1);
	}

	public void drawCenteredString(String s, int x, int y, int colour, int shadow, int alpha) {
		draw(s, x, y, colour, shadow, alpha, 1);
	}

	public void drawRAString(String s, int x, int y, int colour, int shadow) {
		draw(s, x, y, colour, shadow, 255, 2);
	}

	/** align 0 = left at x, 1 = centred on x, 2 = right-aligned at x. */
	void draw(String s, int x, int y, int colour, int shadow, int alpha, int align) {
		if (s == null || Screen.P == null || Rasterizer2D.pixels == null || alpha <= 0) {
			return;
		}
		for (String line : lines(s)) {
			int lx = align == 0 ? x : x - (align == 1 ? width(line) / 2 : width(line));
			if (shadow != -1) {
				run(line, lx + 1, y + 1, shadow, alpha, true, true);
			}
			run(line, lx, y, colour, alpha, false, true);
			y += lineHeight;
		}
	}

	private static String[] lines(String s) {
		return s.indexOf('\\') < 0 && s.indexOf('\n') < 0 ? new String[] {s} : s.split("\\\\n|\n", -1);
	}

	private int width(String line) {
		return (int) Math.ceil(run(line, 0, 0, 0, 0, false, false));
	}

	/**
	 * Walks one line, applying its codes, drawing each plain stretch when draw is set; returns
	 * the advance in pixels. fixed keeps the colour (the shadow ignores colour codes).
	 */
	private float run(String s, int x, int y, int colour, int alpha, boolean fixed, boolean draw) {
		Platform p = Screen.P;
		int base = colour & 0xFFFFFF;
		colour = base;
		boolean underline = false;
		float pen = 0;
		int start = 0, n = s.length();
		for (int i = 0; i <= n; ) {
			int skip = 0, next = colour, item = -1;
			boolean nextUnderline = underline;
			if (i < n && s.charAt(i) == '@' && i + 4 < n && s.charAt(i + 4) == '@') {
				int k = LEGACY.indexOf(s.substring(i + 1, i + 4) + " ");
				if (k >= 0 && k % 4 == 0) {
					skip = 5;
					next = LEGACY_RGB[k / 4];
				}
			} else if (i < n && s.charAt(i) == '<') {
				int end = tagEnd(s, i);
				if (end > 0) {
					String tag = s.substring(i + 1, end);
					skip = end + 1 - i;
					if (tag.startsWith("col=")) {
						try {
							next = Integer.parseInt(tag.substring(4), 16) & 0xFFFFFF;
						} catch (NumberFormatException e) {
							skip = 0;
						}
					} else if (tag.equals("/col")) {
						next = base;
					} else if (tag.equals("u") || tag.equals("/u")) {
						nextUnderline = tag.equals("u");
					} else if (tag.startsWith("itm=")) {
						try {
							item = Integer.parseInt(tag.substring(4));
						} catch (NumberFormatException e) {
							skip = 0;
						}
					}
				}
			}
			if (skip == 0 && i < n) {
				i++;
				continue;
			}
			if (i > start) {
				String text = s.substring(start, i);
				float w = p == null ? text.length() * font.size * ((font.style & 1) != 0 ? 0.6f : 0.55f)
						: p.textWidth(text, font);
				if (draw) {
					int px = x + Math.round(pen);
					blit(p, text, px, y, colour, alpha);
					if (underline) {
						Rasterizer2D.drawHorizontalLine(px, y + 1, Math.round(w), colour, alpha);
					}
				}
				pen += w;
			}
			if (i == n) {
				break;
			}
			if (item >= 0) {
				if (draw && !fixed) {
					icon(p, item, x + Math.round(pen), y);
				}
				pen += lineHeight;
			}
			if (!fixed) {
				colour = next;
			}
			underline = nextUnderline;
			i += skip;
			start = i;
		}
		return pen;
	}

	/** Index of the '>' closing a tag at i ({@code <name>}, {@code </name>}, {@code <name=v>}), or -1. */
	private static int tagEnd(String s, int i) {
		if (i + 1 >= s.length() || !(Character.isLetter(s.charAt(i + 1)) || s.charAt(i + 1) == '/')) {
			return -1;
		}
		for (int j = i + 1; j < s.length() && j < i + 24; j++) {
			char c = s.charAt(j);
			if (c == '>') {
				return j;
			}
			if (c == ' ' || c == '<') {
				return -1;
			}
		}
		return -1;
	}

	/** An item's picture scaled to a line's height, its top at the line's top (y is the baseline). */
	private void icon(Platform p, int item, int x, int y) {
		Sprite sprite = ItemDefinition.getSprite(item, 1, 0);
		if (p == null || sprite == null) {
			return;
		}
		if (ascent < 0) {
			ascent = p.textMetrics(font)[0];
		}
		y -= ascent;
		for (int j = Math.max(0, -y); j < lineHeight && y + j < Rasterizer2D.height; j++) {
			for (int i = Math.max(0, -x); i < lineHeight && x + i < Rasterizer2D.width; i++) {
				int c = sprite.raster[i * sprite.width / lineHeight + j * sprite.height / lineHeight * sprite.width];
				if (c != 0) {
					int d = x + i + (y + j) * Rasterizer2D.width;
					Rasterizer2D.pixels[d] = Rasterizer2D.blend(Rasterizer2D.pixels[d], c & 0xFFFFFF, c >>> 24 == 0 ? 255 : c >>> 24);
				}
			}
		}
	}

	private void blit(Platform p, String text, int x, int y, int colour, int alpha) {
		if (p == null || text.isBlank()) {
			return;
		}
		Run r = render(p, text);
		int[] dst = Rasterizer2D.pixels;
		int w = Rasterizer2D.width, h = Rasterizer2D.height;
		if (ascent < 0) {
			ascent = p.textMetrics(font)[0];
		}
		y -= ascent;
		for (int j = Math.max(0, -y); j < r.height && y + j < h; j++) {
			for (int i = Math.max(0, -x); i < r.width && x + i < w; i++) {
				int a = r.coverage[i + j * r.width] & 0xFF;
				if (a == 0) {
					continue;
				}
				if (alpha < 255) {
					a = a * alpha / 255;
				}
				int d = x + i + (y + j) * w;
				dst[d] = Rasterizer2D.blend(dst[d], colour, a);
			}
		}
	}

	/** The text rendered in opaque white, so its alpha is the coverage; cached by text. */
	private Run render(Platform p, String text) {
		synchronized (cache) {
			Run r = cache.get(text);
			if (r != null) {
				return r;
			}
		}
		int[] size = new int[2];
		int[] px = p.renderText(text, font, 0xFFFFFFFF, size);
		byte[] coverage = new byte[size[0] * size[1]];
		for (int i = 0; i < coverage.length; i++) {
			coverage[i] = (byte) (px[i] >>> 24);
		}
		Run r = new Run(coverage, size[0], size[1]);
		synchronized (cache) {
			cache.put(text, r);
		}
		return r;
	}
}
