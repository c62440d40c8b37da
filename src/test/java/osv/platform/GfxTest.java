/*
 * Tests Gfx.scale's aspect-keeping bilinear resize and the software Graphics that an image's
 * getGraphics returns: clipped fills, lines and alpha-blended blits through a translated origin.
 */
package osv.platform;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import osv.awt.Color;
import osv.awt.Graphics;
import osv.awt.image.BufferedImage;

/** Scaling and the software Graphics2D over an image's pixels. */
public class GfxTest {

	@Test
	public void scaleKeepsTheAspectAndBlendsNeighbours() {
		BufferedImage src = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB, new int[] { 0xFF000000, 0xFFFF0000 });
		// A width of 0 follows the aspect: a 2 x 1 source scaled to height 2 is 4 wide. The pixel
		// at (1, 1) is a quarter of the way from black to red, 0x40.
		BufferedImage out = Gfx.scale(src, 0, 2);
		assertEquals("the width follows the aspect", 4, out.getWidth());
		assertEquals(0xFF000000, out.getRGB(0, 0));
		assertEquals(0xFF400000, out.getRGB(1, 1));
		assertEquals(0xFFFF0000, out.getRGB(3, 0));
	}

	@Test
	public void graphicsFillDrawAndBlitInsideTheClip() {
		BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.getGraphics();
		g.setClip(0, 0, 3, 3);
		g.setColor(Color.RED);
		// Only x and y below 3 are painted, so (3, 3) keeps its transparent zero.
		g.fillRect(-2, -2, 10, 10);
		assertEquals(0xFFFF0000, img.getRGB(2, 2));
		assertEquals("outside the clip", 0, img.getRGB(3, 3));
		g.setColor(Color.GREEN);
		g.drawLine(0, 0, 2, 2);
		assertEquals(0xFF00FF00, img.getRGB(1, 1));
		assertEquals(0xFFFF0000, img.getRGB(1, 0));
		BufferedImage half = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB, new int[] { 0x800000FF });
		g.translate(2, 0);
		g.drawImage(half, 0, 0, null);
		// With alpha 0x80, red falls to about 255 x (1 − 128/255) = 127 and blue rises to 128. The
		// tolerance of 1 absorbs rounding.
		assertEquals("half-transparent blue over red", 0x7F, img.getRGB(2, 0) >> 16 & 0xFF, 1);
		assertEquals(0x80, img.getRGB(2, 0) & 0xFF, 1);
	}
}
