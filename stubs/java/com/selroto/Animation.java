/*
 * Stands in for the game's 3D renderer: animation sequences. Written from the callers here.
 * Layout read: u8 frameCount, then per frame u32 frame key (frameBaseId << 16 | frameId, see Frame)
 * and u16 delay in client cycles.
 */
package com.selroto;

import java.util.HashMap;
import java.util.Map;

public final class Animation {

	/** Imported sequences by animation id. */
	static final Map<Integer, Animation> imported = new HashMap<>();

	public final int[] frameIds, delays;

	private Animation(Buffer buffer) {
		int n = buffer.readUnsignedByte();
		frameIds = new int[n];
		delays = new int[n];
		for (int i = 0; i < n; i++) {
			frameIds[i] = buffer.readInt();
			delays[i] = buffer.readUnsignedShort();
		}
	}

	public static void addImported(int id, byte[] seqData) {
		imported.put(id, new Animation(new Buffer(seqData)));
	}
}
