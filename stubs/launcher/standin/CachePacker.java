/*
 * Stand-in for the game's cache files: packs a small cache store (main_file_cache.dat and
 * main_file_cache.idx1 / .idx4, in the layout com.selroto.RSFileStore documents) with a few gzipped
 * files made here: store 1 holds models 80000-80004 (the plain layout com.selroto.Model documents:
 * an aura ring, a sword, a stag's body and head, a coin), store 4 the land and object files of
 * regions 12850 and 12851 (standard map files, see com.selroto.World; land file region * 2,
 * object file region * 2 + 1). With -maps it writes custom map files instead: <region>.land.gz,
 * <region>.obj.gz and regions.txt for each region named (stubs/files/maps and the jar's
 * /custom_maps were made so).
 * Run: java standin.CachePacker <dir>   or   java standin.CachePacker -maps <dir> <region>...
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

public final class CachePacker {
	/** HSL face colours: 6 bits hue, 3 bits saturation, 7 bits lightness. */
	static final int PURPLE = 48 << 10 | 5 << 7 | 60, STEEL = 80, BROWN = 5 << 10 | 4 << 7 | 40,
			TAN = 5 << 10 | 3 << 7 | 60, GOLD = 8 << 10 | 6 << 7 | 64;

	private CachePacker() {
	}

	public static void main(String[] args) throws IOException {
		if (args[0].equals("-maps")) {
			Path dir = Files.createDirectories(Path.of(args[1]));
			StringBuilder list = new StringBuilder("# custom map regions, one id a line\n");
			for (int i = 2; i < args.length; i++) {
				int region = Integer.parseInt(args[i]);
				Files.write(dir.resolve(region + ".land.gz"), gzip(land(region, true)));
				Files.write(dir.resolve(region + ".obj.gz"), gzip(objects(region, true)));
				list.append(region).append('\n');
			}
			Files.writeString(dir.resolve("regions.txt"), list);
			System.out.println("CachePacker: custom maps in " + dir);
			return;
		}
		Map<Integer, Map<Integer, byte[]>> stores = new TreeMap<>();
		Map<Integer, byte[]> models = new TreeMap<>();
		models.put(80000, ring(16, 150, 300, PURPLE));
		models.put(80001, box(16, 120, 16, 0, 0, STEEL));
		models.put(80002, box(120, 140, 260, 0, 0, BROWN));
		models.put(80003, box(60, 60, 90, 140, 150, TAN));
		models.put(80004, ring(8, 0, 40, GOLD));
		stores.put(1, models);
		Map<Integer, byte[]> maps = new TreeMap<>();
		for (int region : new int[] { 12850, 12851 }) {
			maps.put(region * 2, land(region, false));
			maps.put(region * 2 + 1, objects(region, false));
		}
		stores.put(4, maps);
		write(Files.createDirectories(Path.of(args[0])), stores);
		System.out.println("CachePacker: cache store in " + args[0]);
	}

	/** Writes main_file_cache.dat and one main_file_cache.idxN per store N, every file gzipped. */
	static void write(Path dir, Map<Integer, Map<Integer, byte[]>> stores) throws IOException {
		ByteArrayOutputStream dat = new ByteArrayOutputStream();
		dat.write(new byte[520]); // sector 0 is never used
		for (Map.Entry<Integer, Map<Integer, byte[]>> store : stores.entrySet()) {
			Map<Integer, byte[]> files = store.getValue();
			byte[] index = new byte[(((TreeMap<Integer, byte[]>) files).lastKey() + 1) * 6];
			for (Map.Entry<Integer, byte[]> file : files.entrySet()) {
				int id = file.getKey(), header = id > 0xFFFF ? 10 : 8;
				byte[] data = gzip(file.getValue());
				int sector = dat.size() / 520;
				put24(index, id * 6, data.length);
				put24(index, id * 6 + 3, sector);
				for (int at = 0, part = 0; at < data.length; part++, sector++) {
					int n = Math.min(520 - header, data.length - at);
					DataOutputStream s = new DataOutputStream(dat);
					if (header == 10) {
						s.writeInt(id);
					} else {
						s.writeShort(id);
					}
					s.writeShort(part);
					int next = at + n < data.length ? sector + 1 : 0;
					s.write(new byte[] { (byte) (next >> 16), (byte) (next >> 8), (byte) next, (byte) (store.getKey() + 1) });
					s.write(data, at, n);
					s.write(new byte[520 - header - n]);
					at += n;
				}
			}
			Files.write(dir.resolve("main_file_cache.idx" + store.getKey()), index);
		}
		Files.write(dir.resolve("main_file_cache.dat"), dat.toByteArray());
	}

	private static void put24(byte[] b, int at, int v) {
		b[at] = (byte) (v >> 16);
		b[at + 1] = (byte) (v >> 8);
		b[at + 2] = (byte) v;
	}

	static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
			gz.write(data);
		}
		return out.toByteArray();
	}

	/** A flat ring (inner 0 = a disc) of segments x 2 faces on the ground, in Model's layout. */
	static byte[] ring(int segments, int inner, int outer, int colour) throws IOException {
		int[] x = new int[segments * 2], y = new int[segments * 2], z = new int[segments * 2];
		int[][] faces = new int[segments * 2][];
		for (int i = 0; i < segments; i++) {
			double a = i * 2 * Math.PI / segments;
			x[i] = (int) (inner * Math.cos(a));
			z[i] = (int) (inner * Math.sin(a));
			x[segments + i] = (int) (outer * Math.cos(a));
			z[segments + i] = (int) (outer * Math.sin(a));
			int j = (i + 1) % segments;
			faces[i * 2] = new int[] { i, segments + i, segments + j };
			faces[i * 2 + 1] = new int[] { i, segments + j, j };
		}
		return model(x, y, z, faces, colour);
	}

	/** A box w wide (x), h high, d deep (z), its base lift above the ground, centred at z = dz. */
	static byte[] box(int w, int h, int d, int lift, int dz, int colour) throws IOException {
		int[] x = new int[8], y = new int[8], z = new int[8];
		for (int i = 0; i < 8; i++) {
			x[i] = (i & 1) == 0 ? -w / 2 : w / 2;
			y[i] = (i & 2) == 0 ? -lift : -lift - h; // +y is down
			z[i] = ((i & 4) == 0 ? -d / 2 : d / 2) + dz;
		}
		int[][] faces = { { 0, 1, 3 }, { 0, 3, 2 }, { 4, 6, 7 }, { 4, 7, 5 }, { 0, 4, 5 }, { 0, 5, 1 },
				{ 2, 3, 7 }, { 2, 7, 6 }, { 0, 2, 6 }, { 0, 6, 4 }, { 1, 5, 7 }, { 1, 7, 3 } };
		return model(x, y, z, faces, colour);
	}

	private static byte[] model(int[] x, int[] y, int[] z, int[][] faces, int colour) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(x.length);
		out.writeShort(faces.length);
		for (int[] axis : new int[][] { x, y, z }) {
			for (int v : axis) {
				out.writeShort(v);
			}
		}
		for (int[] f : faces) {
			out.writeShort(f[0]);
			out.writeShort(f[1]);
			out.writeShort(f[2]);
		}
		for (int i = 0; i < faces.length; i++) {
			out.writeShort(colour);
		}
		return bytes.toByteArray();
	}

	/**
	 * A land file: grass everywhere (underlay), a road overlay along row y = 32, a hill on plane 0
	 * (higher and placed by the region on a designed map), planes 1-3 left at their default.
	 */
	static byte[] land(int region, boolean designed) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int hillX = 8 + region % 48, hillY = designed ? 48 : 16, top = designed ? 60 : 20;
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					if (plane > 0) {
						out.write(0);
						continue;
					}
					out.write(82 + 3); // underlay 3
					if (y == 32) {
						out.write(2); // overlay, shape 0, rotation 0
						out.write(6); // overlay id
					}
					int h = Math.max(0, top - (int) Math.hypot(x - hillX, y - hillY) * 3);
					out.write(1);
					out.write(h);
				}
			}
		}
		return out.toByteArray();
	}

	/** An object file: a row of trees (id 1276) and a few rocks (id 2091), more on a designed map. */
	static byte[] objects(int region, boolean designed) {
		List<int[]> objects = new ArrayList<>(); // {id, x, y, type, rotation}, ordered by id, then position
		int trees = designed ? 8 : 3;
		for (int i = 0; i < trees; i++) {
			objects.add(new int[] { 1276, 4 + i * 6, 10 + region % 5, 10, i & 3 });
		}
		for (int i = 0; i < (designed ? 4 : 2); i++) {
			objects.add(new int[] { 2091, 40, 20 + i * 3, 10, 0 });
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int lastId = -1, lastPosition = 0;
		for (int[] o : objects) {
			if (o[0] != lastId) {
				if (lastId >= 0) {
					smart(out, 0);
				}
				smart(out, o[0] - lastId);
				lastId = o[0];
				lastPosition = 0;
			}
			int position = o[1] << 6 | o[2]; // plane 0
			smart(out, position - lastPosition + 1);
			lastPosition = position;
			out.write(o[3] << 2 | o[4]);
		}
		smart(out, 0);
		smart(out, 0);
		return out.toByteArray();
	}

	/** A u8 below 128, else a u16 + 32768. */
	private static void smart(ByteArrayOutputStream out, int v) {
		if (v < 128) {
			out.write(v);
		} else {
			out.write(v + 32768 >> 8);
			out.write(v + 32768);
		}
	}
}
