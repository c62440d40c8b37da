/*
 * Decodes a PNG byte array into ARGB ints. decode walks the chunks, collecting the IHDR fields,
 * palette, tRNS and the joined IDAT data, then inflates that data. It undoes each row's filter
 * against the row above and passes every pixel to pixel, which reads samples through sample and
 * raw16. Any exception or inconsistency yields null, and size is written only on success.
 */
package osv.platform;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

/**
 * Minimal PNG decoder: bit depths 1/2/4/8/16, all color types, all
 * five filters. Interlaced images and ancillary chunks besides tRNS
 * are not supported. Returns null on anything undecodable.
 */
final class Png {

	private Png () {
	}

	/**
	 * @param  size receives width/height
	 * @return the pixels as ARGB int[], or null
	 */
	static int[] decode (byte[] f, int[] size) {
		// Truncated input throws an index exception inside the chunk loop, and the catch below
		// turns it into null.
		try {
			if (f.length < 8 || (f[0] & 255) != 137 || f[1] != 80 || f[2] != 78 || f[3] != 71) return null;
			ByteArrayOutputStream idat = new ByteArrayOutputStream();
			int w = 0, h = 0, depth = 0, ct = 0, pos = 8;
			int[] pal = null, trns = null;
			// Each chunk is a 4-byte big-endian length, a 4-byte type, the data and a 4-byte CRC,
			// which is skipped without being checked.
			while (pos + 8 <= f.length) {
				int len = be32(f, pos);
				String type = new String(f, pos + 4, 4, "ISO-8859-1");
				int d = pos + 8;
				switch (type) {
				case "IHDR":
					w = be32(f, d);
					h = be32(f, d + 4);
					depth = f[d + 8] & 255;
					ct = f[d + 9] & 255;
					if ((f[d + 12] & 255) != 0) return null; // interlace
					break;
				case "PLTE":
					pal = new int[len / 3];
					for (int i = 0; i < pal.length; i++) {
						pal[i] = 0xFF000000 | (f[d + i * 3] & 255) << 16 | (f[d + i * 3 + 1] & 255) << 8
								| (f[d + i * 3 + 2] & 255);
					}
					break;
				case "tRNS":
					trns = new int[len];
					for (int i = 0; i < len; i++) trns[i] = f[d + i] & 255;
					break;
				case "IDAT":
					idat.write(f, d, len);
					break;
				}
				if (type.equals("IEND")) break;
				pos = d + len + 4;
			}
			if (w <= 0 || h <= 0) return null;
			// Channels per colour type: 2 is RGB with 3, 4 is grey+alpha with 2, 6 is RGBA with 4,
			// and 0 or 3 have 1; any other type gives 0 and is rejected.
			int ch = ct == 2 ? 3 : ct == 4 ? 2 : ct == 6 ? 4 : ct == 0 || ct == 3 ? 1 : 0;
			if (ch == 0) return null;
			// Filter distance in whole bytes, at least 1: RGBA at depth 16 gives 8, while grey at
			// depth 4 gives 0 and is raised to 1.
			int bpp = Math.max(1, ch * depth / 8);
			// For example, RGB at depth 8 and width 10 gives 30, and grey at depth 1 and width 10
			// gives (10+7)/8 = 2.
			int rb = (ch * w * depth + 7) / 8; // raw bytes per row
			// One filter-type byte precedes each row.
			byte[] raw = new byte[(rb + 1) * h];
			Inflater inf = new Inflater();
			inf.setInput(idat.toByteArray());
			int got = 0;
			try {
				while (got < raw.length && !inf.finished()) {
					int n = inf.inflate(raw, got, raw.length - got);
					// A stalled inflater ends the loop instead of spinning, and the got check then
					// rejects the short result.
					if (n == 0 && (inf.needsInput() || inf.needsDictionary())) break;
					got += n;
				}
			} finally {
				inf.end();
			}
			if (got < raw.length) return null;
			// prev starts zeroed, so the first row's filters see an all-zero row above it.
			byte[] row = new byte[rb], prev = new byte[rb];
			int[] out = new int[w * h];
			for (int y = 0; y < h; y++) {
				int fl = raw[y * (rb + 1)] & 255;
				System.arraycopy(raw, y * (rb + 1) + 1, row, 0, rb);
				for (int x = 0; x < rb; x++) {
					// a is the byte bpp to the left, b the byte above and c the byte above-left;
					// any of them outside the row reads as 0.
					int a = x >= bpp ? row[x - bpp] & 255 : 0, b = prev[x] & 255;
					int c = x >= bpp ? prev[x - bpp] & 255 : 0, v = row[x] & 255;
					switch (fl) {
					case 1:
						v += a;
						break;
					case 2:
						v += b;
						break;
					case 3:
						v += (a + b) >> 1;
						break;
					case 4:
						int p = a + b - c, pa = Math.abs(p - a), pb = Math.abs(p - b), pc = Math.abs(p - c);
						// Paeth picks the neighbour nearest to a+b-c, with ties going to a, then
						// b.
						v += pa <= pb && pa <= pc ? a : pb <= pc ? b : c;
						break;
					}
					// The byte cast keeps the filtered sum modulo 256.
					row[x] = (byte) v;
				}
				for (int x = 0; x < w; x++) out[y * w + x] = pixel(row, x, ct, depth, pal, trns);
				// Swapping buffers makes the decoded row the next row's prior row without copying.
				byte[] t = prev;
				prev = row;
				row = t;
			}
			size[0] = w;
			size[1] = h;
			return out;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * i-th sample of a row at the given bit depth: 8 bit as is, 16 bit
	 * its high byte; below 8 bit scaled to 0..255 when scale is set,
	 * else the raw value.
	 */
	private static int sample (byte[] row, int i, int depth, boolean scale) {
		if (depth == 8) return row[i] & 255;
		if (depth == 16) return (scale ? row[i * 2] : row[i * 2]) & 255;
		// Sub-byte samples are packed from the high bits down: at depth 2, sample 5 starts at bit
		// 10 in byte 1 and is shifted right by 8-2-2 = 4. Scaling maps max to 255.
		int bit = i * depth, max = (1 << depth) - 1, v = (row[bit >> 3] & 255) >> 8 - depth - (bit & 7) & max;
		return scale ? v * 255 / max : v;
	}

	/** Full 16 bit sample (PNG is big endian). */
	private static int raw16 (byte[] row, int i) {
		return (row[i * 2] & 255) << 8 | row[i * 2 + 1] & 255;
	}

	private static int pixel (byte[] row, int x, int ct, int depth, int[] pal, int[] trns) {
		switch (ct) {
		case 0: { // grey (tRNS: the grey value of the transparent pixel)
			int g = sample(row, x, depth, true);
			int a = trns != null && trns.length >= 2
					? (depth == 16 ? raw16(row, x) : sample(row, x, depth, false)) == (trns[0] << 8 | trns[1]) ? 0 : 255
					: 255;
			return a << 24 | g << 16 | g << 8 | g;
		}
		case 4: { // grey + alpha
			int g = sample(row, x * 2, depth, true), a = sample(row, x * 2 + 1, depth, true);
			return a << 24 | g << 16 | g << 8 | g;
		}
		case 2: { // truecolor (tRNS: the key colour)
			int r = sample(row, x * 3, depth, true), g = sample(row, x * 3 + 1, depth, true), b = sample(row, x * 3 + 2, depth, true);
			int a = trns != null && trns.length >= 6
					? (depth == 16
							? raw16(row, x * 3) == (trns[0] << 8 | trns[1]) && raw16(row, x * 3 + 1) == (trns[2] << 8 | trns[3])
									&& raw16(row, x * 3 + 2) == (trns[4] << 8 | trns[5])
							: r == (trns[0] << 8 | trns[1]) && g == (trns[2] << 8 | trns[3]) && b == (trns[4] << 8 | trns[5])) ? 0 : 255
					: 255;
			return a << 24 | r << 16 | g << 8 | b;
		}
		case 3: { // palette (tRNS: alpha per index)
			int pi = sample(row, x, depth, false);
			// An index beyond the palette gives opaque black, and tRNS replaces alpha only for the
			// indexes it covers.
			int p = pal != null && pi < pal.length ? pal[pi] : 0xFF000000;
			if (trns != null && pi < trns.length) p = p & 0x00FFFFFF | trns[pi] << 24;
			return p;
		}
		default:
			int r = sample(row, x * 4, depth, true), g = sample(row, x * 4 + 1, depth, true),
					b = sample(row, x * 4 + 2, depth, true), a = sample(row, x * 4 + 3, depth, true);
			return a << 24 | r << 16 | g << 8 | b;
		}
	}

	private static int be32 (byte[] b, int i) {
		return (b[i] & 255) << 24 | (b[i + 1] & 255) << 16 | (b[i + 2] & 255) << 8 | b[i + 3] & 255;
	}

}
