package com.selroto;

import com.google.gson.JsonObject;

/**
 * What item and NPC definitions share: "name", and under "client" the "actions", "models",
 * "recolors" ([[from, to], ...]) and "scale" ([width, height], 128 = 1.0), each taken from the
 * "copy" base first and then from the entry itself.
 */
public abstract class Definition {

	public String name;
	/** The five options; null where there is none. */
	public String[] actions = new String[5];
	public int[] modelIds;
	public int[] recolorOriginal, recolorTarget;
	public int widthScale = 128, heightScale = 128;

	/** Takes the base's values (when there is one), then the entry's own. */
	void read(Definition base, JsonObject def) {
		if (base != null) {
			name = base.name;
			actions = base.actions.clone();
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
}
