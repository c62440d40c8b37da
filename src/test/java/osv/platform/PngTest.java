package osv.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

/** Gfx.decode reads PNG files of every colour type the JDK writes the way the JDK reads them. */
public class PngTest {

	private static int[] decodeWithGfx(BufferedImage image) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		osv.awt.image.BufferedImage decoded = Gfx.decode(new ByteArrayInputStream(png.toByteArray()));
		assertEquals(image.getWidth(), decoded.getWidth());
		assertEquals(image.getHeight(), decoded.getHeight());
		return decoded.pixels();
	}

	private static BufferedImage pattern(BufferedImage image) {
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, (x * 37 + y * 11) << 24 | x * 40 << 16 | y * 50 << 8 | (x ^ y) * 30);
			}
		}
		return image;
	}

	@Test
	public void decodesGreyTruecolourAlphaPalette16BitAndBitDepths() throws Exception {
		int[] types = { BufferedImage.TYPE_BYTE_GRAY, BufferedImage.TYPE_USHORT_GRAY, BufferedImage.TYPE_INT_RGB,
				BufferedImage.TYPE_INT_ARGB, BufferedImage.TYPE_BYTE_INDEXED, BufferedImage.TYPE_BYTE_BINARY };
		for (int type : types) {
			BufferedImage image = pattern(new BufferedImage(6, 5, type));
			int[] expected = image.getRGB(0, 0, 6, 5, null, 0, 6);
			if (type == BufferedImage.TYPE_BYTE_GRAY || type == BufferedImage.TYPE_USHORT_GRAY) {
				// The file holds the raw grey samples; AWT's getRGB would apply its grey gamma.
				int shift = type == BufferedImage.TYPE_USHORT_GRAY ? 8 : 0;
				for (int i = 0; i < expected.length; i++) {
					expected[i] = 0xFF000000 | 0x010101 * (image.getRaster().getSample(i % 6, i / 6, 0) >> shift);
				}
			}
			assertArrayEquals("type " + type, expected, decodeWithGfx(image));
		}
		// A 4-colour palette is written at 2 bits a pixel, with a transparent entry (tRNS).
		byte[] r = { 0, (byte) 255, 0, 10 }, g = { 0, 0, (byte) 255, 20 }, b = { 0, 0, 0, (byte) 255 };
		BufferedImage indexed = new BufferedImage(5, 3, BufferedImage.TYPE_BYTE_BINARY,
				new IndexColorModel(2, 4, r, g, b, 0));
		pattern(indexed);
		assertArrayEquals(indexed.getRGB(0, 0, 5, 3, null, 0, 5), decodeWithGfx(indexed));
	}
}
