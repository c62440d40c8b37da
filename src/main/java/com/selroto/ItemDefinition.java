package com.selroto;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An item's definition, built from its items.json entry (DreamgroveDefs.item): "name", and under
 * "client" the inventory "actions", "models" ([model] or [model, variant-1 model]), "recolors"
 * ([[from, to], ...]) and "scale" ([width, height], 128 = 1.0); "copy" starts from another item's
 * definition. An id without an entry gets the name "Item id" and nothing else.
 */
public final class ItemDefinition extends Definition {

	/** Ascended stars by item id: an ascended item (36000-36999) gets its "stars", or 1. */
	public static final Map<Integer, Integer> STARS = new ConcurrentHashMap<>();

	private static final Map<Integer, ItemDefinition> CACHE = new ConcurrentHashMap<>();
	private static final Map<Integer, Sprite> SPRITES = new ConcurrentHashMap<>();

	public final int id;

	private ItemDefinition(int id) {
		this.id = id;
		name = "Item " + id;
		JsonObject def = DreamgroveDefs.item(id);
		if (def == null) {
			return;
		}
		int copy = DreamgroveDefs.copyOf(def);
		read(copy > 0 && copy != id ? lookup(copy) : null, def);
		if (id >= 36000 && id < 37000) {
			STARS.put(id, def.has("stars") ? def.get("stars").getAsInt() : 1);
		}
	}

	/** The definition for an id; never null. */
	public static ItemDefinition lookup(int id) {
		ItemDefinition def = CACHE.get(id);
		if (def == null) {
			def = new ItemDefinition(id);
			CACHE.put(id, def);
		}
		return def;
	}

	/** The model id for variant v (its low bit), or -1. */
	private int modelId(int v) {
		if (modelIds == null || modelIds.length == 0) {
			return -1;
		}
		return modelIds[(v & 1) < modelIds.length ? v & 1 : 0];
	}

	/** Whether variant v's model is loaded; asks for it when it is not. */
	public boolean isModelReady(int v) {
		int model = modelId(v);
		return model >= 0 && Model.isCached(model);
	}

	/** A recoloured, scaled copy of variant v's model, or null while it is not loaded. */
	public Model getModel(int v) {
		int model = modelId(v);
		Model base = model < 0 ? null : Model.getModel(model);
		if (base == null) {
			return null;
		}
		Model copy = new Model(1, new Model[] { base });
		if (recolorOriginal != null) {
			for (int i = 0; i < recolorOriginal.length; i++) {
				copy.recolor(recolorOriginal[i], recolorTarget[i]);
			}
		}
		if (widthScale != 128 || heightScale != 128) {
			copy.scale(widthScale, heightScale, widthScale);
		}
		return copy;
	}

	/**
	 * The item's 32 x 32 picture: the renderer stand-in's placeholder shape for its model, or null
	 * while the model is not loaded (or for an item without one). amount and k change nothing here.
	 */
	public static Sprite getSprite(int id, int amount, int k) {
		Sprite sprite = SPRITES.get(id);
		if (sprite == null) {
			Model model = lookup(id).getModel(0);
			if (model == null) {
				return null;
			}
			sprite = model.sprite(32, 32);
			SPRITES.put(id, sprite);
		}
		return sprite;
	}
}
