/*
 * An abstract double-precision point with a mutable nested Double implementation. Its public x and
 * y are the same values that the getters return and setLocation overwrites.
 */
package osv.awt.geom;

public abstract class Point2D {

	public abstract double getX();

	public abstract double getY();

	public abstract void setLocation(double x, double y);

	public static class Double extends Point2D {
		public double x, y;

		/**
		 * With no arguments the point starts at (0,0), the fields' default values.
		 */
		public Double() {
		}

		public Double(double x, double y) {
			this.x = x;
			this.y = y;
		}

		@Override
		public double getX() {
			return x;
		}

		@Override
		public double getY() {
			return y;
		}

		@Override
		public void setLocation(double x, double y) {
			this.x = x;
			this.y = y;
		}
	}
}
