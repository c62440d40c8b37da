/*
 * Stands in for the game's 3D renderer: the scene. Written from the callers here; it draws no
 * triangles. It keeps what the map loader and the server placed in one 64 x 64 tile area (tile
 * heights, objects, ground items, the local player's mount) and each frame calls what the real
 * renderer calls: AuraDecal for the ground items (clear, add, drawTile for every tile it visits,
 * finish) and Mounts for a mounted player, counting the faces that reach Model.renderAtPoint.
 * Its camera follows the client's yaw, pitch and zoom. It reports to the log (standard output)
 * when the camera, the ground items' faces drawn or the mount change.
 */
package com.selroto;

import java.util.ArrayList;
import java.util.List;

public final class SceneGraph {

	/** Camera pitch and yaw (sine, cosine) and position, read by AuraDecal. */
	public static int camUpDownY, camUpDownX, camLeftRightY, camLeftRightX, xCameraPos, yCameraPos, zCameraPos;

	static final int SIZE = 64;
	/** Tile heights by plane, x, y (negative is up). */
	static final int[][][] tileHeights = new int[4][SIZE][SIZE];
	/** {id, x, y, plane, type, rotation} */
	static final List<int[]> objects = new ArrayList<>();
	/** {item, amount, x, y} on plane 0 */
	static final List<int[]> groundItems = new ArrayList<>();
	/** The local player's mount (an NPC id), -1 on foot; the player stands at the area's centre. */
	static int mountNpc = -1;
	static Model mountBody;
	/** Where the rider sits on the mount, once its body is built. */
	static Mounts.Seat mountSeat;
	/** Ground-item faces drawn in the last frame, and how many faces their models have. */
	static int groundFacesDrawn, groundFaces;
	/** The report last logged, by kind. */
	static final java.util.Map<String, String> shown = new java.util.HashMap<>();

	private SceneGraph() {
	}

	/** Empties the area's tiles and objects for a new region. */
	static void clear() {
		for (int[][] plane : tileHeights) {
			for (int[] row : plane) {
				java.util.Arrays.fill(row, 0);
			}
		}
		objects.clear();
	}

	static void mount(int npc) {
		mountNpc = npc;
		mountBody = null;
		mountSeat = null;
	}

	/** One frame of the scene. */
	static void render() {
		int centre = SIZE / 2 * 128 + 64;
		camUpDownY = Model.SINE[Client.cameraPitch];
		camUpDownX = Model.COSINE[Client.cameraPitch];
		camLeftRightY = Model.SINE[Client.cameraYaw];
		camLeftRightX = Model.COSINE[Client.cameraYaw];
		// the camera looks at the area's centre from cameraZoom away, turned by yaw and raised by pitch
		int across = Client.cameraZoom * camUpDownX >> 16;
		xCameraPos = centre - (across * camLeftRightY >> 16);
		yCameraPos = centre - (across * camLeftRightX >> 16);
		zCameraPos = tileHeights[0][SIZE / 2][SIZE / 2] - (Client.cameraZoom * camUpDownY >> 16);
		report("camera", "Camera: yaw " + Client.cameraYaw + " pitch " + Client.cameraPitch + " zoom " + Client.cameraZoom
				+ " at " + xCameraPos + "," + yCameraPos + "," + zCameraPos);
		Rasterizer3D.world = true;

		Model.facesDrawn = 0;
		groundFaces = 0;
		AuraDecal.clear();
		for (int[] item : groundItems) {
			Model model = AuraDecal.model(item[0], 0);
			groundFaces += model == null ? 0 : model.triangleFaceCount;
			AuraDecal.add(model, item[2] * 128 + 64, item[3] * 128 + 64, tileHeights[0][item[2]][item[3]],
					AuraDecal.rotation(item[0], 0), 0);
		}
		// far rows first, as the real renderer visits them
		for (int plane = 0; plane < 4; plane++) {
			for (int y = SIZE - 1; y >= 0; y--) {
				for (int x = 0; x < SIZE; x++) {
					AuraDecal.drawTile(plane, x, y);
				}
			}
		}
		AuraDecal.finish();
		groundFacesDrawn = Model.facesDrawn;

		if (mountNpc >= 0) {
			if (mountBody == null) {
				mountBody = Mounts.bodyModel(mountNpc);
			}
			if (mountBody != null) {
				// the body at the player's tile; the player's model (which the stand-in lacks) sits
				// mountSeat.up above it and mountSeat.back behind its centre
				mountSeat = Mounts.seat(mountNpc);
				mountBody.renderAtPoint(0, camUpDownY, camUpDownX, camLeftRightY, camLeftRightX, centre - xCameraPos,
						tileHeights[0][SIZE / 2][SIZE / 2] - zCameraPos, centre - yCameraPos, 0);
			}
		}
		Rasterizer3D.world = false;

		report("ground", groundItems.isEmpty() ? "" : "Scene: " + groundItems.size() + " ground item(s), " + groundFacesDrawn + " of "
				+ groundFaces + " model faces drawn");
		String mount = shown.getOrDefault("mount", "").isEmpty() ? "" : "On foot";
		if (mountNpc >= 0) {
			NpcDefinition npc = NpcDefinition.lookup(mountNpc);
			mount = "Mounted on " + (npc == null ? "NPC " + mountNpc : npc.name) + (mountBody == null ? ": body not loaded"
					: ": body " + mountBody.triangleFaceCount + " faces, seat up " + mountSeat.up + " back " + mountSeat.back + " run " + mountSeat.run);
		}
		report("mount", mount);
	}

	/** Logs a report when it differs from the last one of its kind. */
	static void report(String kind, String text) {
		if (!text.equals(shown.put(kind, text)) && !text.isEmpty()) {
			System.out.println(text);
		}
	}
}
