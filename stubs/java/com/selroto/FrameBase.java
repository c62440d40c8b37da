/*
 * Stands in for the game's 3D renderer: an animation frame base (the vertex groups that frames
 * move). Written from the callers here. Layout read: u8 count, count x u8 transform type, then per
 * transform u8 labelCount and labelCount x u8 label (vertex group).
 */
package com.selroto;

public final class FrameBase {

	/** Registered frame bases by id (ids are u16). */
	public static FrameBase[] frameBases = new FrameBase[65536];

	public final int id;
	public final int[] transformTypes;
	public final int[][] labels;

	public FrameBase(int id, Buffer buffer) {
		this.id = id;
		int count = buffer.readUnsignedByte();
		transformTypes = new int[count];
		labels = new int[count][];
		for (int i = 0; i < count; i++) {
			transformTypes[i] = buffer.readUnsignedByte();
		}
		for (int i = 0; i < count; i++) {
			labels[i] = new int[buffer.readUnsignedByte()];
			for (int j = 0; j < labels[i].length; j++) {
				labels[i][j] = buffer.readUnsignedByte();
			}
		}
	}
}
