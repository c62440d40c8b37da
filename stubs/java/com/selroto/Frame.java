/*
 * Stands in for the game's 3D renderer: animation frames. Written from the callers here. Layout
 * read: u16 frameCount, then per frame u16 frameId, u8 transformCount, and per transform u8
 * transform (index into the frame base), s16 dx, s16 dy, s16 dz.
 */
package com.selroto;

import java.util.HashMap;
import java.util.Map;

public final class Frame {

	/** Registered frames by key frameBaseId << 16 | frameId. */
	static final Map<Integer, Frame> frames = new HashMap<>();

	public final FrameBase base;
	public final int[] transforms, dx, dy, dz;

	private Frame(FrameBase base, Buffer buffer) {
		this.base = base;
		int n = buffer.readUnsignedByte();
		transforms = new int[n];
		dx = new int[n];
		dy = new int[n];
		dz = new int[n];
		for (int i = 0; i < n; i++) {
			transforms[i] = buffer.readUnsignedByte();
			dx[i] = (short) buffer.readUnsignedShort();
			dy[i] = (short) buffer.readUnsignedShort();
			dz[i] = (short) buffer.readUnsignedShort();
		}
	}

	/** Registers the frames in data against the registered frame base. */
	public static void loadFrames(int frameBaseId, byte[] data) {
		Buffer buffer = new Buffer(data);
		for (int count = buffer.readUnsignedShort(); count > 0; count--) {
			int id = buffer.readUnsignedShort();
			frames.put(frameBaseId << 16 | id, new Frame(FrameBase.frameBases[frameBaseId], buffer));
		}
	}
}
