/*
 * Places item models in the scene as decals and draws each model's faces in step with the
 * tile-by-tile scene pass. add works out, for every face, the rectangle of tiles its rotated
 * vertices fall on and how many tiles that is. drawTile counts each visit down and renders a face
 * only at its last covered tile, and finish renders the faces whose count never reached zero. Aura
 * records are pooled: add takes them, clear gives them back, so the calls go add, drawTile for
 * each tile, finish, then clear.
 */
package com.selroto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AuraDecal
{

	/**
	 * Auras placed since the last clear; POOL holds spent records whose arrays add reuses.
	 */
	private static final List<Aura> AURAS = new ArrayList<>();
	private static final List<Aura> POOL = new ArrayList<>();
	/**
	 * Lit models keyed by item id and the low bit of the note id.
	 */
	private static final Map<Long, Model> MODELS = new HashMap<>();

	// item id -> spin period in milliseconds
	private static final Map<Integer, Integer> SPIN = new HashMap<>();

	static
	{
		SPIN.put(30893, 14000);
	}

	private AuraDecal()
	{
	}

	/**
	 * Set by render on the non-GPU path, with faceFilter marking faces 1 or 0, and reset to null
	 * once drawing ends.
	 */
	static int faceFilterValue;

	static int[] faceFilter;

	// not thread-safe
	private static int[] savedColours = new int[0];

	/**
	 * Items without a spin period keep the rotation given; others turn with the clock.
	 */
	static int rotation(int item, int rotation)
	{
		Integer period = SPIN.get(item);
		if (period == null)
		{
			return rotation;
		}

		// The time within the period is scaled to 0..2047, e.g. 3500 ms into a 14000 ms period
		// gives 3500 * 2048 / 14000 = 512.
		return (int) (System.currentTimeMillis() % period * 2048 / period) & 2047;
	}

	/**
	 * Returns all auras to the pool for reuse. Without this, AURAS grows
	 * without bound.
	 */
	static void clear()
	{
		POOL.addAll(AURAS);
		AURAS.clear();
	}

	static Model model(int itemId, int noteId)
	{
		// For item 5 with note id 1 the key is 5 << 1 | 1 = 11.
		long key = ((long) itemId << 1L) | (noteId & 1);
		Model model = MODELS.get(key);
		if (model != null)
		{
			return model;
		}

		// A model that is not ready yields null and is not cached, so a later call tries again.
		if (!ItemDefinition.lookup(itemId).isModelReady(noteId))
		{
			return null;
		}

		Model modelBase = ItemDefinition.lookup(itemId).getModel(noteId);
		if (modelBase == null)
		{
			return null;
		}

		model = new Model(1, new Model[]{ modelBase });
		model.light(84, 850, -30, -50, -30, true);
		model.calculateBoundsCylinder();
		MODELS.put(key, model);
		return model;
	}

	/**
	 * Keeps an array that is long enough, so pooled arrays may be longer than the model's counts;
	 * loops below are bounded by the counts.
	 */
	private static int[] fit(int[] a, int len)
	{
		return a == null || a.length < len ? new int[len] : a;
	}

	static void add(Model model, int x, int y, int height, int rotation, int plane)
	{
		if (model == null)
		{
			return;
		}

		Aura aura = POOL.isEmpty() ? new Aura() : POOL.remove(POOL.size() - 1);
		aura.model = model;
		aura.x = x;
		aura.y = y;
		aura.height = height;
		aura.rotation = rotation;
		aura.plane = plane;

		int verticesCount = model.verticesCount;
		int triangleFaceCount = model.triangleFaceCount;
		aura.vtx = fit(aura.vtx, verticesCount);
		aura.vty = fit(aura.vty, verticesCount);
		aura.fMinX = fit(aura.fMinX, triangleFaceCount);
		aura.fMaxX = fit(aura.fMaxX, triangleFaceCount);
		aura.fMinY = fit(aura.fMinY, triangleFaceCount);
		aura.fMaxY = fit(aura.fMaxY, triangleFaceCount);
		aura.left = fit(aura.left, triangleFaceCount);
		aura.filter = fit(aura.filter, triangleFaceCount);

		// rotation about the vertical axis only
		final int sine = rotation != 0 ? Model.SINE[rotation] : 0;
		// Values are 16-bit fixed point, so rotation 0 uses sine 0 and cosine 65536, which is 1.0.
		final int cosine = rotation != 0 ? Model.COSINE[rotation] : 65536;

		// Sentinels so the first vertex sets all four bounds.
		aura.minTy = Integer.MAX_VALUE;
		aura.minTx = Integer.MAX_VALUE;
		aura.maxTy = Integer.MIN_VALUE;
		aura.maxTx = Integer.MIN_VALUE;

		// calculate tile positions for each vertex
		for (int vertex = 0; vertex < verticesCount; ++vertex)
		{
			int mx = model.verticesX[vertex];
			int mz = model.verticesZ[vertex];
			int wx = (mx * cosine + mz * sine >> 16) + x;
			int wz = (mz * cosine - mx * sine >> 16) + y;
			// Tiles are 128 units wide: a vertex at mx 200 with rotation 0 and x 1000 lands at wx
			// 1200, tile 9.
			int tx = wx >> 7;
			int ty = wz >> 7;
			aura.vtx[vertex] = tx;
			aura.vty[vertex] = ty;
			if (tx < aura.minTx)
			{
				aura.minTx = tx;
			}
			if (tx > aura.maxTx)
			{
				aura.maxTx = tx;
			}
			if (ty < aura.minTy)
			{
				aura.minTy = ty;
			}
			if (ty > aura.maxTy)
			{
				aura.maxTy = ty;
			}
		}

		for (int face = 0; face < triangleFaceCount; ++face)
		{
			int va = model.trianglePointsX[face];
			int vb = model.trianglePointsY[face];
			int vc = model.trianglePointsZ[face];
			// A face whose vertices span tiles 3..4 in x and 7 in y covers 2 tiles, so its counter
			// starts at 2.
			aura.fMinX[face] = Math.min(aura.vtx[va], Math.min(aura.vtx[vb], aura.vtx[vc]));
			aura.fMaxX[face] = Math.max(aura.vtx[va], Math.max(aura.vtx[vb], aura.vtx[vc]));
			aura.fMinY[face] = Math.min(aura.vty[va], Math.min(aura.vty[vb], aura.vty[vc]));
			aura.fMaxY[face] = Math.max(aura.vty[va], Math.max(aura.vty[vb], aura.vty[vc]));
			// initialize the "number of tiles left" counter
			aura.left[face] = (aura.fMaxX[face] - aura.fMinX[face] + 1) * (aura.fMaxY[face] - aura.fMinY[face] + 1);
		}

		AURAS.add(aura);
	}

	private static void render(Aura aura, int[] filter)
	{
		Model model = aura.model;

		// The GPU path works through face colours, the other through the static faceFilter.
		boolean gpu = Client.instance.isGpu() && Rasterizer3D.world;

		int triangleFaceCount = model.triangleFaceCount;
		if (gpu)
		{
			if (savedColours.length < triangleFaceCount)
			{
				savedColours = new int[triangleFaceCount];
			}

			// Colours are copied out first so the finally block can put them back.
			System.arraycopy(model.colorsZ, 0, savedColours, 0, triangleFaceCount);

			// hide every face the filter does not select; colours are restored afterwards
			for (int i = 0; i < triangleFaceCount; ++i)
			{
				if (filter[i] != 1)
				{
					model.colorsZ[i] = -2;
				}
			}
		}
		else
		{
			faceFilter = filter;
			faceFilterValue = 1;
		}

		try
		{
			// The aura's world y is passed as the depth offset, each offset taken relative to the
			// camera.
			model.renderAtPoint(aura.rotation, SceneGraph.camUpDownY, SceneGraph.camUpDownX,
					SceneGraph.camLeftRightY, SceneGraph.camLeftRightX,
					aura.x - SceneGraph.xCameraPos,
					aura.height - SceneGraph.zCameraPos,
					aura.y - SceneGraph.yCameraPos, 0);
		}
		finally
		{
			// Runs even if rendering throws, so the filter and colours never leak into later
			// draws.
			faceFilter = null;
			if (gpu)
			{
				System.arraycopy(savedColours, 0, model.colorsZ, 0, triangleFaceCount);
			}
		}
	}

	/**
	 * Draw all auras that fall within a tile.
	 */
	static void drawTile(int plane, int tx, int ty)
	{
		if (AURAS.isEmpty())
		{
			return;
		}

		for (Aura aura : AURAS)
		{
			// The aura's overall tile bounds reject tiles quickly before the per-face checks.
			if (aura.plane != plane
				|| tx < aura.minTx || tx > aura.maxTx
				|| ty < aura.minTy || ty > aura.maxTy)
			{
				continue;
			}

			// filter which faces to render
			int filtered = 0;
			for (int face = 0; face < aura.model.triangleFaceCount; ++face)
			{
				int v = 0;
				// With a counter of 2, the first covered tile leaves 1 and writes 0; the second
				// leaves 0 and writes 1, drawing the face.
				if (tx >= aura.fMinX[face] && tx <= aura.fMaxX[face]
					&& ty >= aura.fMinY[face] && ty <= aura.fMaxY[face])
				{
					// a face is drawn once the last tile it covers is reached
					v = --aura.left[face] != 0 ? 0 : 1;
				}

				// filter is rewritten for every face, so a face drawn earlier is 0 here unless
				// selected again.
				filtered |= aura.filter[face] = v;
			}
			if (filtered != 0)
			{
				render(aura, aura.filter);
			}
		}
	}

	static void finish()
	{
		if (AURAS.isEmpty())
		{
			return;
		}

		// draw the faces whose covered tiles were not all reached
		for (Aura aura : AURAS)
		{
			int filtered = 0;
			for (int face = 0; face < aura.model.triangleFaceCount; ++face)
			{
				// A positive count means some covered tile was never visited, so the face was not
				// yet drawn.
				int v = aura.left[face] > 0 ? 1 : 0;
				filtered |= aura.filter[face] = v;
			}
			if (filtered != 0)
			{
				render(aura, aura.filter);
			}
		}
	}

	private static int code(int tx, int ty)
	{
		return ((tx & 0xFFFF) << 16) | (ty & 0xFFFF);
	}

	/**
	 * Per-placement state; the arrays are sized by fit and indexed by vertex or face.
	 */
	private static final class Aura
	{
		Model model;
		int x;
		int y;
		int height;
		int rotation;

		int plane;

		int minTx;
		int minTy;
		int maxTx;
		int maxTy;

		int[] vtx;
		int[] vty;

		int[] fMinX;
		int[] fMaxX;

		// number of covered tiles not yet visited, per face
		int[] left;

		int[] fMinY;
		int[] fMaxY;

		int[] filter;
	}
}
