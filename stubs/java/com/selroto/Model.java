/*
 * Stands in for the game's 3D renderer: its model. Written from the callers here; it draws no
 * triangles. Models merge, recolour and scale their arrays, and their data comes from the cache
 * store (store 1, through the client's LocalCacheReader) in a plain layout chosen for the
 * stand-in, big-endian:
 *   u16 vertexCount, u16 triangleCount,
 *   s16 x[vertexCount], s16 y[vertexCount] (+y is down), s16 z[vertexCount],
 *   u16 a, b, c per triangle (vertex indices),
 *   u16 colour per triangle (HSL: 6 bits hue, 3 bits saturation, 7 bits lightness).
 */
package com.selroto;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Model extends Cacheable {

	/** Sine and cosine of 2048ths of a turn, 16.16 fixed point (COSINE[0] = 65536). */
	public static final int[] SINE = new int[2048], COSINE = new int[2048];

	static {
		for (int i = 0; i < 2048; i++) {
			SINE[i] = (int) (65536 * Math.sin(i * Math.PI / 1024));
			COSINE[i] = (int) (65536 * Math.cos(i * Math.PI / 1024));
		}
	}

	/** Where missing models are asked for; set by the client at start. */
	static LocalCacheReader reader;
	private static final Map<Integer, Model> MODELS = new ConcurrentHashMap<>();
	/** Faces that renderAtPoint let through since the scene last reset it. */
	static int facesDrawn;

	public int verticesCount, triangleFaceCount;
	public int[] verticesX, verticesY, verticesZ;
	public int[] trianglePointsX, trianglePointsY, trianglePointsZ, colorsZ;
	/** From calculateBoundsCylinder: the height above y = 0 and the radius in the x-z plane. */
	public int modelHeight, radius;

	/** The decoded model, or null while it is not loaded (it is then asked for). */
	public static Model getModel(int id) {
		Model model = MODELS.get(id);
		if (model == null && reader != null) {
			reader.request(1, id);
		}
		return model;
	}

	public static boolean isCached(int id) {
		return getModel(id) != null;
	}

	/** Decodes a model file that the cache reader delivered. */
	static void decode(int id, byte[] data) {
		Buffer buffer = new Buffer(data);
		ModelHeader header = new ModelHeader();
		header.data = data;
		header.vertexCount = buffer.readUnsignedShort();
		header.triangleCount = buffer.readUnsignedShort();
		header.dataOffsetX = 4;
		header.dataOffsetY = header.dataOffsetX + header.vertexCount * 2;
		header.dataOffsetZ = header.dataOffsetY + header.vertexCount * 2;
		header.triangleDataOffset = header.dataOffsetZ + header.vertexCount * 2;
		header.colourDataOffset = header.triangleDataOffset + header.triangleCount * 6;
		MODELS.put(id, new Model(header));
	}

	private Model(ModelHeader header) {
		verticesCount = header.vertexCount;
		triangleFaceCount = header.triangleCount;
		Buffer buffer = new Buffer(header.data);
		verticesX = shorts(buffer, header.dataOffsetX, verticesCount, 1, true);
		verticesY = shorts(buffer, header.dataOffsetY, verticesCount, 1, true);
		verticesZ = shorts(buffer, header.dataOffsetZ, verticesCount, 1, true);
		trianglePointsX = shorts(buffer, header.triangleDataOffset, triangleFaceCount, 3, false);
		trianglePointsY = shorts(buffer, header.triangleDataOffset + 2, triangleFaceCount, 3, false);
		trianglePointsZ = shorts(buffer, header.triangleDataOffset + 4, triangleFaceCount, 3, false);
		colorsZ = shorts(buffer, header.colourDataOffset, triangleFaceCount, 1, false);
	}

	/** count shorts from offset, every stride-th one. */
	private static int[] shorts(Buffer buffer, int offset, int count, int stride, boolean signed) {
		int[] out = new int[count];
		for (int i = 0; i < count; i++) {
			buffer.currentPosition = offset + i * stride * 2;
			out[i] = signed ? (short) buffer.readUnsignedShort() : buffer.readUnsignedShort();
		}
		return out;
	}

	/** Merges the first n parts (null parts are skipped) into one model with copies of their arrays. */
	public Model(int n, Model[] parts) {
		for (int i = 0; i < n; i++) {
			if (parts[i] != null) {
				verticesCount += parts[i].verticesCount;
				triangleFaceCount += parts[i].triangleFaceCount;
			}
		}
		verticesX = new int[verticesCount];
		verticesY = new int[verticesCount];
		verticesZ = new int[verticesCount];
		trianglePointsX = new int[triangleFaceCount];
		trianglePointsY = new int[triangleFaceCount];
		trianglePointsZ = new int[triangleFaceCount];
		colorsZ = new int[triangleFaceCount];
		int v = 0, f = 0;
		for (int i = 0; i < n; i++) {
			Model part = parts[i];
			if (part == null) {
				continue;
			}
			System.arraycopy(part.verticesX, 0, verticesX, v, part.verticesCount);
			System.arraycopy(part.verticesY, 0, verticesY, v, part.verticesCount);
			System.arraycopy(part.verticesZ, 0, verticesZ, v, part.verticesCount);
			System.arraycopy(part.colorsZ, 0, colorsZ, f, part.triangleFaceCount);
			for (int t = 0; t < part.triangleFaceCount; t++) {
				trianglePointsX[f + t] = part.trianglePointsX[t] + v;
				trianglePointsY[f + t] = part.trianglePointsY[t] + v;
				trianglePointsZ[f + t] = part.trianglePointsZ[t] + v;
			}
			v += part.verticesCount;
			f += part.triangleFaceCount;
		}
	}

	public void recolor(int from, int to) {
		for (int i = 0; i < triangleFaceCount; i++) {
			if (colorsZ[i] == from) {
				colorsZ[i] = to;
			}
		}
	}

	/** Scales each axis by its value / 128. */
	public void scale(int x, int y, int z) {
		for (int i = 0; i < verticesCount; i++) {
			verticesX[i] = verticesX[i] * x / 128;
			verticesY[i] = verticesY[i] * y / 128;
			verticesZ[i] = verticesZ[i] * z / 128;
		}
	}

	/** The stand-in shades nothing. */
	public void light(int ambient, int contrast, int x, int y, int z, boolean flat) {
	}

	public void calculateBoundsCylinder() {
		modelHeight = 0;
		radius = 0;
		for (int i = 0; i < verticesCount; i++) {
			modelHeight = Math.max(modelHeight, -verticesY[i]);
			radius = Math.max(radius, (int) Math.sqrt(verticesX[i] * verticesX[i] + verticesZ[i] * verticesZ[i]));
		}
	}

	/**
	 * Where the real renderer draws the model at camera-relative (x, y, z); the stand-in only counts
	 * the faces it would draw, skipping faces hidden by colour -2 or left out by AuraDecal's filter.
	 */
	public void renderAtPoint(int rotY, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, long uid) {
		for (int f = 0; f < triangleFaceCount; f++) {
			if (colorsZ[f] != -2 && (AuraDecal.faceFilter == null || AuraDecal.faceFilter[f] == AuraDecal.faceFilterValue)) {
				facesDrawn++;
			}
		}
	}

	/**
	 * A plain solid placeholder picture of the model, w x h: a disc for a flat model, an upright
	 * block otherwise, in the colour of its first face.
	 */
	public Sprite sprite(int w, int h) {
		calculateBoundsCylinder();
		Sprite sprite = new Sprite(w, h);
		int colour = triangleFaceCount == 0 ? 0xFF808080 : rgb(colorsZ[0]);
		boolean flat = modelHeight * 4 < radius;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int dx = 2 * x + 1 - w, dy = 2 * y + 1 - h;
				boolean inside = flat ? dx * dx + dy * dy <= (w - 4) * (h - 4) : Math.abs(dx) <= w / 2 && Math.abs(dy) <= h - 4;
				sprite.raster[x + y * w] = inside ? colour : 0;
			}
		}
		return sprite;
	}

	/** An HSL face colour as opaque RGB. */
	private static int rgb(int hsl) {
		float hue = (hsl >> 10 & 63) / 64f + 1 / 128f, sat = (hsl >> 7 & 7) / 8f + 1 / 16f, light = (hsl & 127) / 128f;
		float q = light < 0.5f ? light * (1 + sat) : light + sat - light * sat, p = 2 * light - q;
		return 0xFF000000 | channel(p, q, hue + 1 / 3f) << 16 | channel(p, q, hue) << 8 | channel(p, q, hue - 1 / 3f);
	}

	private static int channel(float p, float q, float t) {
		t -= (float) Math.floor(t);
		float v = t < 1 / 6f ? p + (q - p) * 6 * t : t < 0.5f ? q : t < 2 / 3f ? p + (q - p) * (2 / 3f - t) * 6 : p;
		return Math.max(0, Math.min(255, (int) (v * 255)));
	}
}
