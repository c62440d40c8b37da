package com.selroto;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The client's world side: starts the definitions, custom maps, imported animations and the cache
 * reader; loads map regions (a custom map where CustomMaps has one, else the cache store's) and
 * places them in the scene, a constructed region chunk by chunk through ChunkUtil; keeps the
 * ground items and the mount the server sends; and draws the scene each frame. The packets it
 * handles (server to client; see standin.GameServer):
 * <pre>
 * 40 MAP_REGION        u16 region
 * 41 CONSTRUCT_REGION  u8 count, then count x {u8 destChunkX, u8 destChunkY (0-7 in the area),
 *                      u16 region, u8 chunkX, u8 chunkY (0-7 in that region), u8 rotation (0-3)}
 * 42 GROUND_ITEM       u16 item, u32 amount, u8 x, u8 y (tile in the area)
 * 43 MOUNT             u16 npc (65535 = on foot)
 * </pre>
 */
public final class World {

	static final int MAP_REGION = 40, CONSTRUCT_REGION = 41, GROUND_ITEM = 42, MOUNT = 43;
	/** Cache store 4 holds the maps. */
	private static final int MAPS = CustomMaps.MAPS_INDEX + 1;
	private static final byte[] MISSING = new byte[0];

	private static LocalCacheReader reader;
	/** Map files that have arrived, by file id (MISSING when the reader found none); read by the map-request thread too. */
	private static final Map<Integer, byte[]> mapFiles = new ConcurrentHashMap<>();
	/** The load waiting for its map files: {destChunkX, destChunkY, region, chunkX, chunkY, rotation, landFile, objFile}; one entry with destChunkX -1 for a whole region. */
	private static List<int[]> loading;

	private World() {
	}

	/** At the end of Client.init. */
	public static void start(Client client) {
		Thread defs = new Thread(DreamgroveDefs::preload, "defs-preload");
		defs.setDaemon(true);
		defs.start();
		CustomMaps.start();
		ImportedAnimations.load();
		RSFileStore[] stores = new RSFileStore[5];
		File dir = new File(Utility.findcachedir());
		try {
			RandomAccessFile data = new RandomAccessFile(new File(dir, "main_file_cache.dat"), "r");
			for (int i = 0; i < stores.length; i++) {
				File index = new File(dir, "main_file_cache.idx" + i);
				if (index.isFile()) {
					stores[i] = new RSFileStore(data, new RandomAccessFile(index, "r"), i + 1);
				}
			}
		} catch (IOException e) {
			System.out.println("World: no cache store: " + e);
		}
		reader = new LocalCacheReader(stores);
		Model.reader = reader;
	}

	/** Each game cycle: takes the cache reader's answers and places a region once its files are in. */
	public static void process(Client client) {
		for (LocalCacheReader.Response r; (r = reader.poll()) != null;) {
			if (r.index == 1 && r.data != null) {
				try {
					Model.decode(r.file, r.data);
				} catch (RuntimeException e) {
					System.out.println("World: model " + r.file + ": " + e);
				}
			} else if (r.index == MAPS) {
				mapFiles.put(r.file, r.data == null ? MISSING : r.data);
			}
		}
		if (loading == null) {
			return;
		}
		for (int[] chunk : loading) {
			if (!mapFiles.containsKey(chunk[6]) || !mapFiles.containsKey(chunk[7])) {
				return;
			}
		}
		List<int[]> done = loading;
		loading = null;
		SceneGraph.clear();
		for (int[] c : done) {
			try {
				place(c, land(mapFiles.get(c[6])), objects(mapFiles.get(c[7])));
			} catch (RuntimeException e) {
				System.out.println("World: map files " + c[6] + "/" + c[7] + " of region " + c[2] + ": " + e);
			}
		}
		int[] first = done.get(0);
		String from = CustomMaps.isCustom(CustomMaps.MAPS_INDEX, first[6]) ? "custom map" : "cache store";
		String what = first[0] < 0 ? "Region " + first[2] : "Constructed area: " + done.size() + " chunk(s) from region " + first[2];
		String firstObject = SceneGraph.objects.isEmpty() ? "" : ", first at " + SceneGraph.objects.get(0)[1] + "," + SceneGraph.objects.get(0)[2];
		message(what + " (" + from + "): " + (mapFiles.get(first[6]).length > 0 ? "land" : "no land") + ", "
				+ SceneGraph.objects.size() + " object(s)" + firstObject);
	}

	/** A packet this class handles; false for any other opcode. */
	public static boolean handlePacket(Client client, int opcode, Buffer packet) {
		if (opcode == MAP_REGION || opcode == CONSTRUCT_REGION) {
			// a new area has none of the old one's ground items
			SceneGraph.groundItems.clear();
		}
		if (opcode == MAP_REGION) {
			List<int[]> load = new ArrayList<>();
			load.add(entry(new int[] { -1, -1, packet.readUnsignedShort(), 0, 0, 0 }));
			loading = request(load);
		} else if (opcode == CONSTRUCT_REGION) {
			List<int[]> load = new ArrayList<>();
			for (int n = packet.readUnsignedByte(); n > 0; n--) {
				load.add(entry(new int[] { packet.readUnsignedByte(), packet.readUnsignedByte(), packet.readUnsignedShort(),
						packet.readUnsignedByte(), packet.readUnsignedByte(), packet.readUnsignedByte() }));
			}
			loading = load.isEmpty() ? null : request(load);
		} else if (opcode == GROUND_ITEM) {
			int item = packet.readUnsignedShort(), amount = packet.readInt();
			int x = packet.readUnsignedByte() % SceneGraph.SIZE, y = packet.readUnsignedByte() % SceneGraph.SIZE;
			SceneGraph.groundItems.add(new int[] { item, amount, x, y });
			message("Ground item: " + ItemDefinition.lookup(item).name + " x" + amount + " at " + x + "," + y);
		} else if (opcode == MOUNT) {
			int npc = packet.readUnsignedShort();
			SceneGraph.mount(npc == 65535 ? -1 : npc);
		} else {
			return false;
		}
		return true;
	}

	/** Each game frame: the scene. */
	public static void draw(Client client) {
		SceneGraph.render();
	}

	/** A load entry for a region, or a chunk of one, whose map files are not known yet (-1). */
	private static int[] entry(int[] c) {
		return new int[] { c[0], c[1], c[2], c[3], c[4], c[5], -1, -1 };
	}

	/**
	 * Off the frame thread, asks for each entry's region files: the custom map's when CustomMaps has
	 * one, or has it once a refreshed region list names it (a region published since the start).
	 */
	private static List<int[]> request(List<int[]> load) {
		Thread t = new Thread(() -> {
			for (int[] entry : load) {
				int land = CustomMaps.fileFor(entry[2], 0);
				if (land < 0) {
					land = CustomMaps.refreshFor(entry[2], 0);
				}
				int obj = CustomMaps.fileFor(entry[2], 1);
				entry[7] = obj < 0 ? entry[2] * 2 + 1 : obj;
				entry[6] = land < 0 ? entry[2] * 2 : land;
				for (int file : new int[] { entry[6], entry[7] }) {
					if (!mapFiles.containsKey(file)) {
						reader.request(MAPS, file);
					}
				}
			}
		}, "map-request");
		t.setDaemon(true);
		t.start();
		return load;
	}

	/** Puts a region, or one rotated chunk of it, into the scene. */
	private static void place(int[] c, int[][][] heights, List<int[]> objects) {
		if (c[0] < 0) {
			for (int z = 0; z < 4; z++) {
				for (int x = 0; x < 64; x++) {
					System.arraycopy(heights[z][x], 0, SceneGraph.tileHeights[z][x], 0, 64);
				}
			}
			SceneGraph.objects.addAll(objects);
			return;
		}
		int rotation = c[5], destX = c[0] * 8, destY = c[1] * 8, srcX = c[3] * 8, srcY = c[4] * 8;
		for (int z = 0; z < 4; z++) {
			for (int x = 0; x < 8; x++) {
				for (int y = 0; y < 8; y++) {
					SceneGraph.tileHeights[z][destX + ChunkUtil.rotateChunkX(rotation, y, x)][destY + ChunkUtil.rotateChunkY(y, rotation, x)]
							= heights[z][srcX + x][srcY + y];
				}
			}
		}
		for (int[] o : objects) {
			int x = o[1] - srcX, y = o[2] - srcY;
			if (x >= 0 && x < 8 && y >= 0 && y < 8) {
				// taken as 1 x 1: the stand-in has no object definitions to give their sizes
				SceneGraph.objects.add(new int[] { o[0], destX + ChunkUtil.rotateRegionX(rotation, 1, x, y, 1),
						destY + ChunkUtil.rotateRegionY(y, 1, rotation, 1, x), o[3], o[4], o[5] + rotation & 3 });
			}
		}
	}

	/**
	 * Tile heights of a standard land file: for each plane, x and y (0-63) opcodes up to a 0 (height
	 * from noise, left 0 here; 240 above the plane below) or a 1 (u8 height / 8 follows); 2-49 carry
	 * an overlay byte, 50-81 are settings, 82 and up an underlay.
	 */
	private static int[][][] land(byte[] data) {
		int[][][] heights = new int[4][64][64];
		Buffer buffer = new Buffer(data);
		for (int z = 0; z < 4; z++) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					int below = z == 0 ? 0 : heights[z - 1][x][y];
					while (buffer.currentPosition < data.length) {
						int op = buffer.readUnsignedByte();
						if (op == 0) {
							heights[z][x][y] = z == 0 ? 0 : below - 240;
							break;
						}
						if (op == 1) {
							int h = buffer.readUnsignedByte();
							heights[z][x][y] = below - (h == 1 ? 0 : h) * 8;
							break;
						}
						if (op <= 49) {
							buffer.readUnsignedByte();
						}
					}
				}
			}
		}
		return heights;
	}

	/**
	 * The objects of a standard object file: smart id steps (0 ends), each followed by smart position
	 * steps (0 ends; position = plane << 12 | x << 6 | y, each step adds step - 1) with a u8
	 * type << 2 | rotation. Gives {id, x, y, plane, type, rotation}.
	 */
	private static List<int[]> objects(byte[] data) {
		List<int[]> out = new ArrayList<>();
		Buffer buffer = new Buffer(data);
		int id = -1;
		for (int step; buffer.currentPosition < data.length && (step = smart(buffer)) != 0;) {
			id += step;
			int position = 0;
			for (int move; (move = smart(buffer)) != 0;) {
				position += move - 1;
				int attributes = buffer.readUnsignedByte();
				out.add(new int[] { id, position >> 6 & 63, position & 63, position >> 12 & 3, attributes >> 2, attributes & 3 });
			}
		}
		return out;
	}

	/** A u8 below 128, else a u16 - 32768. */
	private static int smart(Buffer buffer) {
		return (buffer.payload[buffer.currentPosition] & 0xFF) < 128 ? buffer.readUnsignedByte() : buffer.readUnsignedShort() - 32768;
	}

	/** A report for the log (standard output), not a game message. */
	private static void message(String text) {
		System.out.println(text);
	}
}
