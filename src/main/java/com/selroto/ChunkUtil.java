/*
 * Maps local coordinates inside an 8x8 chunk through quarter-turn rotations, both for single tiles
 * and for objects with a width and height.
 */
package com.selroto;

final class ChunkUtil {
	public static int rotateChunkX(int rotation, int y, int x) {
		// Masking with 3 keeps the rotation in 0..3, so 5 acts like 1 and -1 acts like 3.
		rotation &= 3;
		if (rotation == 0) return x;
		if (rotation == 1) return y;
		if (rotation == 2) return 7 - x;
		return 7 - y;
	}

	public static int rotateChunkY(int y, int rotation, int x) {
		rotation &= 3;
		if (rotation == 0) return y;
		if (rotation == 1) return 7 - x;
		if (rotation == 2) return 7 - y;
		return x;
	}

	/**
	 * The extra footprint is subtracted so the object stays inside 0..7, e.g. rotation 2, x 2,
	 * width 3 gives 7-2-2 = 3.
	 */
	public static int rotateRegionX(int rotation, int height, int x, int y, int width) {
		rotation &= 3;
		if (rotation == 0) return x;
		if (rotation == 1) return y;
		if (rotation == 2) return 7 - x - (width - 1);
		return 7 - y - (height - 1);
	}

	public static int rotateRegionY(int y, int height, int rotation, int width, int x) {
		rotation &= 3;
		if (rotation == 0) return y;
		if (rotation == 1) return 7 - x - (width - 1);
		if (rotation == 2) return 7 - y - (height - 1);
		return x;
	}
}
