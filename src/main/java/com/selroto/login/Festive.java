/*
 * Paints December-only decorations for the login screen straight into the shared Rasterizer2D
 * pixel buffer. background() and drawOverlay() both check on(), so outside December the regular
 * background sprite is used and no overlay is drawn. drawOverlay() draws its overlay sprite, a row
 * of pulsing bulbs, a blinking elf and falling snow, all relative to the origin it is given. Snow
 * state is kept between calls in static parallel arrays, and the time of the previous call turns
 * frame spacing into movement.
 */
package com.selroto.login;

import com.selroto.Client;
import com.selroto.Rasterizer2D;
import com.selroto.Sprite;

import java.time.LocalDate;
import java.util.Random;

public final class Festive {
	public static final int BACKGROUND = 9570;
	public static final int OVERLAY = 9571;
	public static final int ELF = 9572;
	public static final int ELF_BLINK = 9573;
	/**
	 * fx, fy, speed, drift and size are parallel arrays with one slot per flake. A speed of 0
	 * marks a flake that has not been spawned yet.
	 */
	private static final int FLAKES = 140;
	private static final int[] BULBS = { 0xDC3232, 0x3CBE5A, 0xFFC43C, 0x5A96FF };
	private static final float[] fx = new float[FLAKES];
	private static final float[] fy = new float[FLAKES];
	private static final float[] speed = new float[FLAKES];
	private static final float[] drift = new float[FLAKES];
	private static final int[] size = new int[FLAKES];
	private static final Random random = new Random();
	private static long last;

	private Festive() {
	}

	/**
	 * The circle is drawn as one-pixel-high spans. For radius 2 the half widths round to 1, 2, 2,
	 * 2, 1, which gives rows 3, 5, 5, 5 and 3 pixels wide.
	 */
	private static void disc(int x, int y, int radius, int color, int alpha) {
		for (int yy = -radius; yy <= radius; yy++) {
			int halfWidth = (int) Math.round(Math.sqrt(radius * radius - yy * yy + 0.5));
			fill(x - halfWidth, y + yy, halfWidth * 2 + 1, 1, color, alpha, false);
		}
	}

	// alpha-blends a clipped rectangle of the given color onto the raster
	private static void fill(int drawX, int drawY, int w, int h, int color, int alpha, boolean wrap) {
		int[] pixels = Rasterizer2D.pixels;
		int width = Rasterizer2D.width;
		int height = Rasterizer2D.height;

		if (pixels == null) {
			return;
		}

		if (drawX < 0) {
			w += drawX;
			drawX = 0;
		}

		if (drawY < 0) {
			h += drawY;
			drawY = 0;
		}

		if (drawX + w > width) {
			w = width - drawX;
		}

		if (drawY + h > height) {
			h = height - drawY;
		}

		if (w <= 0 || h <= 0) {
			return;
		}

		// Alpha is clamped to 0..255 and the destination keeps a weight of 256 - a, so each
		// channel becomes (dest*(256-a) + src*a) >> 8. At a = 255, pure red over black gives (0 +
		// 255*255) >> 8 = 254.
		int a = Math.max(0, Math.min(255, alpha));
		int na = 256 - a;
		int sr = (color >> 16) & 0xFF;
		int sg = (color >> 8) & 0xFF;
		int sb = color & 0xFF;
		sr *= a;
		sg *= a;
		sb *= a;
		int destIndex;

		for (int y = drawY; y < drawY + h; y++) {
			destIndex = drawX + y * width;
			for (int i = 0; i < w; i++) {
				int d = pixels[destIndex];
				int r = (((d >> 16) & 0xFF) * na + sr) >> 8;
				int g = (((d >> 8) & 0xFF) * na + sg) >> 8;
				int b = ((d & 0xFF) * na + sb) >> 8;
				pixels[destIndex++] = r << 16 | g << 8 | b;
			}
		}
	}

	public static boolean on() {
		return LocalDate.now().getMonthValue() == 12;
	}

	public static void clearScreen() {
		Rasterizer2D.drawPixels(Client.canvasHeight, 0, 0, 986146, Client.canvasWidth);
	}

	public static Sprite background() {
		if (on()) {
			Sprite festive = Client.spriteCache.get(BACKGROUND);
			if (festive != null) {
				return festive;
			}
		}
		return Client.spriteCache.get(866);
	}

	public static void drawOverlay(int x, int y) {
		if (!on()) {
			return;
		}
		Sprite overlay = Client.spriteCache.get(OVERLAY);
		if (overlay != null) {
			overlay.drawARGBSprite(x, y);
		}

		long time = System.currentTimeMillis();

		// Bulbs 1 to 39 sit 12.2 px apart from x+252. They bob 0..6 px in a wave that repeats
		// every 5 bulbs and cycle through the four BULBS colours. For example, i = 1 lands at
		// x+264, y+128.
		for (int i = 1; i < 40; i++) {
			int bx = (int) (12.2 * i + 252) + x;
			int by = (int) (122 + Math.abs(Math.sin(Math.PI * i / 5) * 6)) + y + 3;
			int color = BULBS[(i - 1) % BULBS.length];
			double p = 0.5 + 0.5 * Math.sin(time / 420.0 + i * 1.7);
			disc(bx, by, 5, color, (int) (25 + 70 * p));
			disc(bx, by, 2, color, (int) (160 + 95 * p));
		}

		// The blink sprite shows for the first 160 ms of every 4.2 s.
		Sprite elf = Client.spriteCache.get(time % 4200 < 160 ? ELF_BLINK : ELF);
		if (elf != null) {
			elf.drawARGBSprite(x + 668, y + 32);
		}

		// This is the number of seconds since the previous call. It is 0 on the first call and
		// capped at 0.1, so a long pause cannot jump the flakes.
		float dt = last == 0 ? 0 : Math.min(0.1F, (time - last) / 1000F);
		last = time;

		for (int i = 0; i < FLAKES; i++) {
			// On first spawn a flake is placed anywhere in 0..503, so snow starts already spread
			// out. Once a flake passes y 506 it respawns just above the top, at -4.
			if (speed[i] == 0 || fy[i] > 506) {
				fx[i] = random.nextFloat() * 765;
				fy[i] = speed[i] == 0 ? random.nextFloat() * 503 : -4;
				// 60% of flakes are size 1, 28% size 2 and 12% size 3. Speed is 18 + 14*size plus
				// 0..10, so size-1 flakes fall at 32..42 px/s.
				size[i] = random.nextInt(10) < 6 ? 1 : random.nextInt(10) < 7 ? 2 : 3;
				speed[i] = 18 + size[i] * 14 + random.nextFloat() * 10;
				drift[i] = random.nextFloat() * 6.28F;
			}

			fy[i] += speed[i] * dt;
			fx[i] += (float) Math.sin(time / 900.0 + drift[i]) * 10 * dt;
			int sx = x + (int) fx[i];
			int sy = y + (int) fy[i];
			if (size[i] == 1) {
				fill(sx, sy, 1, 1, 0xFFFFFF, 200, false);
			} else {
				disc(sx, sy, size[i] - 1, 0xFFFFFF, 150 + size[i] * 30);
			}
		}
	}
}
