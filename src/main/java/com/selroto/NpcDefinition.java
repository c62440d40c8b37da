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
public final class NpcDefinition extends Definition {

	private static final Map<Integer, NpcDefinition> CACHE = new ConcurrentHashMap<>();

	public final int id;
	public int size = 1, combatLevel;

	private NpcDefinition(int id, JsonObject def) {
		this.id = id;
		int copy = DreamgroveDefs.copyOf(def);
		NpcDefinition base = copy > 0 && copy != id ? lookup(copy) : null;
		name = "null";
		if (base != null) {
			size = base.size;
			combatLevel = base.combatLevel;
		}
		if (def.has("size")) {
			size = def.get("size").getAsInt();
		}
		if (def.has("combat-level")) {
			combatLevel = def.get("combat-level").getAsInt();
		}
		read(base, def);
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
