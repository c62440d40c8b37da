package osv.platform;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import osv.awt.image.BufferedImage;

/**
 * Image decoding, encoding and scaling.
 */
public final class Gfx {
    private Gfx() {}

    /**
     * Decodes PNG (alpha kept) with the pure-Java decoder, and anything else
     * through the platform.
     */
    public static BufferedImage decode(InputStream in) throws IOException {
        // The stream is read fully into memory so that the same bytes can go to the platform
        // decoder if Png returns null.
        byte[] data = Compat.readAllBytes(in);

        // PNG: the pure-Java decoder.
        int[] dims = new int[2];
        // dims receives width then height, which size the image below.
        int[] px = Png.decode(data, dims);
        if (px != null) {
            BufferedImage img = new BufferedImage(dims[0], dims[1], BufferedImage.TYPE_INT_ARGB);
            System.arraycopy(px, 0, img.pixels(), 0, px.length);
            return img;
        }

        // Everything else (JPEG...): the phone's own decoder.
        Platform p = Screen.P;
        if (p == null) throw new IOException("no platform to decode this image");
        return p.decodeImage(data);
    }

    /** Encode an ARGB {@link BufferedImage} to PNG bytes via the platform. */
    public static boolean encode(BufferedImage img, OutputStream out) {
        Platform p = Screen.P;
        return p != null && p.encodePng(img, out);
    }

    /** Scale {@code src} to {@code w}x{@code h} (bilinear), result hasAlpha matching src. */
    public static BufferedImage scale(BufferedImage src, int w, int h) {
        int sw = src.getWidth(), sh = src.getHeight();
        // A size of 0 or less is derived from the other to keep the aspect ratio. For example,
        // 200x100 with w 0 and h 50 gives w 100. If both are 0 the result is 0x0.
        if (w <= 0) w = sw * h / Math.max(1, sh);
        if (h <= 0) h = sh * w / Math.max(1, sw);
        int type = src.hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
        BufferedImage dst = new BufferedImage(w, h, type);
        int[] s = src.pixels(), d = dst.pixels();
        for (int y = 0; y < h; y++) {
            // Pixel centres are aligned and the result is clamped at 0. For example, when halving,
            // output row 0 samples source row 0.5, between rows 0 and 1.
            float fy = Math.max(0, (y + 0.5f) * sh / h - 0.5f);
            // y1 and x1 are clamped to the last row and column, so edges repeat instead of reading
            // past the image.
            int y0 = Math.min(sh - 1, (int) fy), y1 = Math.min(sh - 1, y0 + 1); fy -= y0;
            for (int x = 0; x < w; x++) {
                float fx = Math.max(0, (x + 0.5f) * sw / w - 0.5f);
                int x0 = Math.min(sw - 1, (int) fx), x1 = Math.min(sw - 1, x0 + 1); fx -= x0;
                int c00 = s[y0 * sw + x0], c10 = s[y0 * sw + x1];
                int c01 = s[y1 * sw + x0], c11 = s[y1 * sw + x1];
                int px = 0;
                // Each of the four 8-bit channels is blended on its own, from the low byte to the
                // high. The top byte is blended even for RGB images.
                for (int shift = 0; shift < 32; shift += 8) {
                    int v = Math.round(
                            ((c00 >>> shift & 255) * (1 - fx) + (c10 >>> shift & 255) * fx) * (1 - fy)
                          + ((c01 >>> shift & 255) * (1 - fx) + (c11 >>> shift & 255) * fx) * fy);
                    px |= (v & 255) << shift;
                }
                d[y * w + x] = px;
            }
        }
        return dst;
    }
}
