package osv.imageio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import osv.awt.image.BufferedImage;
import osv.awt.image.RenderedImage;
import osv.platform.Gfx;

/** Read/write images through the platform. */
public final class ImageIO {

    public static BufferedImage read(InputStream in) throws IOException {
        // A null stream gives a null image instead of an exception; any other stream is read to
        // its end by the decoder.
        return in == null ? null : Gfx.decode(in);
    }

    public static BufferedImage read(File f) throws IOException {
        try (InputStream in = new FileInputStream(f)) {
            return read(in);
        }
    }

    public static BufferedImage read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return read(in);
        }
    }

    public static boolean write(RenderedImage img, String format, File out)
            throws IOException {
        try (OutputStream os = new FileOutputStream(out)) {
            return write(img, format, os);
        }
    }

    public static boolean write(RenderedImage img, String format, OutputStream out)
            throws IOException {
        // Any RenderedImage that is not a BufferedImage fails this cast. With no platform
        // installed, or for a format other than PNG (the one it writes), this returns false.
        return "png".equalsIgnoreCase(format) && Gfx.encode((BufferedImage) img, out);
    }

    /**
     * Tells ImageIO whether to keep a disk cache of decoded images. No-op.
     */
    public static void setUseCache(boolean on) {}
}
