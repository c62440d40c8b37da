package com.selroto;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An NPC's definition, built from its npcs.json entry (DreamgroveDefs.npc, pets and dream copies
 * included): "name", "size", "combat-level", and under "client" the "actions", "models" (the parts
 * of its body), "recolors" ([[from, to], ...]) and "scale" ([width, height], 128 = 1.0); "copy"
 * starts from another NPC's definition.
 */
public final class NpcDefinition {

	private static final Map<Integer, NpcDefinition> CACHE = new ConcurrentHashMap<>();

	public final int id;
	public String name = "null";
	public String[] actions = new String[5];
	public int size = 1, combatLevel;
	public int[] modelIds;
	public int[] recolorOriginal, recolorTarget;
	public int widthScale = 128, heightScale = 128;

	private NpcDefinition(int id, JsonObject def) {
		this.id = id;
		int copy = DreamgroveDefs.copyOf(def);
		NpcDefinition base = copy > 0 && copy != id ? lookup(copy) : null;
		if (base != null) {
			name = base.name;
			actions = base.actions.clone();
			size = base.size;
			combatLevel = base.combatLevel;
			modelIds = base.modelIds;
			recolorOriginal = base.recolorOriginal;
			recolorTarget = base.recolorTarget;
			widthScale = base.widthScale;
			heightScale = base.heightScale;
		}
		JsonObject client = DreamgroveDefs.client(def);
		if (def.has("name")) {
			name = def.get("name").getAsString();
		}
		if (def.has("size")) {
			size = def.get("size").getAsInt();
		}
		if (def.has("combat-level")) {
			combatLevel = def.get("combat-level").getAsInt();
		}
		String[] a = DreamgroveDefs.actions(client, "actions");
		if (a != null) {
			actions = a;
		}
		int[] models = DreamgroveDefs.ints(client, "models");
		if (models != null) {
			modelIds = models;
		}
		int[][] recolors = DreamgroveDefs.pairs(client, "recolors");
		if (recolors != null) {
			recolorOriginal = recolors[0];
			recolorTarget = recolors[1];
		}
		int[] scale = DreamgroveDefs.ints(client, "scale");
		if (scale != null && scale.length == 2) {
			widthScale = scale[0];
			heightScale = scale[1];
		}
	}

	/** The definition for an id, or null when npcs.json has none (directly or derived). */
	public static NpcDefinition lookup(int id) {
		NpcDefinition def = CACHE.get(id);
		if (def == null) {
			JsonObject json = DreamgroveDefs.npc(id);
			if (json == null) {
				return null;
			}
			def = new NpcDefinition(id, json);
			CACHE.put(id, def);
		}
		return def;
	}
}
