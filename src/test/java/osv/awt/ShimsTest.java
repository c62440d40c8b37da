package osv.awt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import osv.awt.geom.AffineTransform;
import osv.awt.geom.Area;
import osv.awt.geom.GeneralPath;
import osv.awt.geom.PathIterator;
import osv.awt.geom.Point2D;
import osv.awt.image.BufferedImage;
import osv.awt.image.MemoryImageSource;
import osv.awt.image.PixelGrabber;

public class ShimsTest {

	@Test
	public void transformsConcatenateAndRotateAboutAPoint() {
		// concatenate applies the scale before the translation, so (1, 1) becomes (2, 3) and then
		// (12, 3).
		AffineTransform t = AffineTransform.getTranslateInstance(10, 0);
		t.concatenate(AffineTransform.getScaleInstance(2, 3));
		Point2D p = t.transform(new Point2D.Double(1, 1), null);
		assertEquals(12, p.getX(), 1e-9);
		assertEquals(3, p.getY(), 1e-9);
		// The offset (1, 0) from the pivot (5, 5), turned a quarter turn, becomes (0, 1), which
		// gives (5, 6).
		Point2D q = AffineTransform.getRotateInstance(Math.PI / 2, 5, 5).transform(new Point2D.Double(6, 5), null);
		assertEquals(5, q.getX(), 1e-9);
		assertEquals(6, q.getY(), 1e-9);
	}

	@Test
	public void pathsBuildOnePolygonAndAreasHoldOneShape() {
		GeneralPath path = new GeneralPath();
		path.moveTo(0f, 0f);
		path.lineTo(10f, 0f);
		// The bounds asserted below stay 10 x 10, so the control point (99, 99) must not widen the
		// outline.
		path.quadTo(99, 99, 10, 10);
		path.lineTo(0f, 10f);
		path.closePath();
		assertTrue(path.contains(5, 5));
		assertFalse(path.contains(11, 5));
		Rectangle b = path.getBounds();
		assertEquals(10, b.width);
		assertEquals(10, b.height);
		PathIterator it = path.getPathIterator(AffineTransform.getTranslateInstance(1, 2));
		float[] c = new float[6];
		assertEquals(PathIterator.SEG_MOVETO, it.currentSegment(c));
		assertEquals(1f, c[0], 0);
		assertEquals(2f, c[1], 0);
		int steps = 1;
		// The segments are move, line, quad, line and close.
		for (it.next(); !it.isDone(); it.next()) steps++;
		assertEquals("four points and the close", 5, steps);

		Area area = new Area();
		assertTrue(area.isEmpty());
		area.add(new Area(new Rectangle(0, 0, 4, 4)));
		// The assertion below requires the area to keep only its first rectangle.
		area.add(new Area(new Rectangle(10, 10, 4, 4)));
		assertTrue(area.contains(2, 2));
		assertFalse("a second shape is not added", area.contains(11, 11));
	}

	@Test
	public void imagesShareCopyAndGrabPixels() {
		BufferedImage rgb = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		rgb.setRGB(1, 1, 0x00123456);
		assertEquals("opaque images report full alpha", 0xFF123456, rgb.getRGB(1, 1));
		// The value is rewritten after the copy is taken, so the subimage must keep the old pixel.
		BufferedImage sub = rgb.getSubimage(1, 1, 2, 1);
		rgb.setRGB(1, 1, 0);
		assertEquals("a subimage is a copy", 0xFF123456, sub.getRGB(0, 0));

		int[] source = { 1, 2, 3, 4, 5, 6 };
		// With offset 1 and scan 3, row 0 reads source[1..2] and row 1 reads source[4..5], giving
		// 2, 3, 5 and 6.
		MemoryImageSource producer = new MemoryImageSource(2, 2, source, 1, 3);
		Image image = Toolkit.getDefaultToolkit().createImage(producer);
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
		assertTrue(grabber.grabPixels());
		assertArrayEquals(new int[] { 0xFF000002, 0xFF000003, 0xFF000005, 0xFF000006 }, (int[]) grabber.getPixels());
	}
}
