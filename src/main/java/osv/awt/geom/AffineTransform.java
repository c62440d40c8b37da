/*
 * Holds a 2D affine matrix in six public fields. The rows are (m00 m01 m02) and (m10 m11 m12),
 * with an implied last row of 0 0 1, and a new object starts as the identity. The static factories
 * build translate, scale and rotate matrices. The instance translate, scale and rotate methods
 * build one of these and fold it in through concatenate, which right-multiplies, so the newest
 * operation is applied to points first. The transform overloads map each point as x' = m00*x +
 * m01*y + m02, y' = m10*x + m11*y + m12.
 */
package osv.awt.geom;

import osv.awt.Shape;

public class AffineTransform {

	public double m00 = 1;
	public double m01;
	public double m02;
	public double m10;
	public double m11 = 1;
	public double m12;

	public static AffineTransform getTranslateInstance(double x, double y) {
		AffineTransform t = new AffineTransform();
		t.m02 = x;
		t.m12 = y;
		return t;
	}

	public static AffineTransform getScaleInstance(double sx, double sy) {
		AffineTransform t = new AffineTransform();
		t.m00 = sx;
		t.m11 = sy;
		return t;
	}

	public static AffineTransform getRotateInstance(double theta) {
		AffineTransform t = new AffineTransform();
		double sin = Math.sin(theta);
		double cos = Math.cos(theta);
		t.m00 = cos;
		t.m01 = -sin;
		t.m10 = sin;
		t.m11 = cos;
		return t;
	}

	/**
	 * Builds T(x,y)·R·T(-x,-y). Because each step right-multiplies, a point is first shifted by
	 * (-x,-y), then rotated about the origin, then shifted back, so (x,y) stays fixed. Example:
	 * theta = pi/2 about (1,1) maps (2,1) to (1,0), then to (0,1), then to (1,2).
	 */
	public static AffineTransform getRotateInstance(double theta, double x, double y) {
		AffineTransform t = getTranslateInstance(x, y);
		t.rotate(theta);
		t.translate(-x, -y);
		return t;
	}

	/**
	 * Replaces this matrix with this × tx. All six results go into locals before any field is
	 * written, because each new entry reads old values of several fields. The translation terms
	 * add m02 and m12 because tx's implied last row is 0 0 1.
	 */
	public void concatenate(AffineTransform tx) {
		double n00 = m00 * tx.m00 + m01 * tx.m10;
		double n01 = m00 * tx.m01 + m01 * tx.m11;
		double n02 = m00 * tx.m02 + m01 * tx.m12 + m02;
		double n10 = m10 * tx.m00 + m11 * tx.m10;
		double n11 = m10 * tx.m01 + m11 * tx.m11;
		double n12 = m10 * tx.m02 + m11 * tx.m12 + m12;
		m00 = n00;
		m01 = n01;
		m02 = n02;
		m10 = n10;
		m11 = n11;
		m12 = n12;
	}

	public void translate(double x, double y) {
		concatenate(getTranslateInstance(x, y));
	}

	public void scale(double sx, double sy) {
		concatenate(getScaleInstance(sx, sy));
	}

	public void rotate(double theta) {
		concatenate(getRotateInstance(theta));
	}

	public void rotate(double theta, double x, double y) {
		concatenate(getRotateInstance(theta, x, y));
	}

	public double getScaleX() {
		return m00;
	}

	public double getScaleY() {
		return m11;
	}

	public double getTranslateX() {
		return m02;
	}

	public double getTranslateY() {
		return m12;
	}

	/**
	 * A Point2D.Double is allocated when d is null. p and d may be the same object, since both
	 * coordinates are read before setLocation.
	 */
	public Point2D transform(Point2D p, Point2D d) {
		if (d == null) {
			d = new Point2D.Double();
		}

		double x = p.getX();
		double y = p.getY();

		d.setLocation(m00 * x + m01 * y + m02, m10 * x + m11 * y + m12);
		return d;
	}

	/**
	 * count is a number of points, not floats, so 2*count entries are read from srcPos and written
	 * from dstPos. Work with srcPos == dstPos on one array gives correct results, because each
	 * pair is read before it is written.
	 */
	public void transform(float[] src, int srcPos, float[] dest, int dstPos, int count) {
		for (int i = 0; i < count; i++) {
			int index = i * 2;
			double x = src[srcPos + index];
			double y = src[srcPos + index + 1];

			dest[dstPos + index] = (float) (m00 * x + m01 * y + m02);
			dest[dstPos + index + 1] = (float) (m10 * x + m11 * y + m12);
		}
	}

	public void transform(double[] src, int srcPos, double[] dest, int dstPos, int count) {
		for (int i = 0; i < count; i++) {
			int index = i * 2;
			double x = src[srcPos + index];
			double y = src[srcPos + index + 1];

			dest[dstPos + index] = (m00 * x + m01 * y + m02);
			dest[dstPos + index + 1] = (m10 * x + m11 * y + m12);
		}
	}

	public Shape createTransformedShape(Shape s) {
		return s;
	}

}
