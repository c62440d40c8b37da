/*
 * Stands in for the game's 3D renderer: the triangle rasterizer's state that other code reads.
 * Written from the callers here; it draws no triangles.
 */
package com.selroto;

public final class Rasterizer3D {

	/** True while the scene draws the world (SceneGraph.render), false for interface models. */
	public static boolean world;

	private Rasterizer3D() {
	}
}
