package com.selroto;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * NPC body models used as mounts, and where the rider sits on them.
 */
public final class Mounts {

  private Mounts() {}

  /** A seat: the rider's local offset relative to the body. */
  public static final class Seat {
    /** Vertical rider offset above the body. */
    public final int up;
    /** Rider offset along the riding direction. */
    public final int back;
    /** The "run" value of the mount definition, -1 if absent. */
    public final int run;
    /** Integer-keyed values from the mount's "with" object. */
    public final Map<Integer, Integer> with = new HashMap<>();

    Seat(int up, int back, int run) {
      this.up = up;
      this.back = back;
      this.run = run;
    }
  }

  /** Rider position on a body that has no explicit seat. */
  private static final Seat DEFAULT = new Seat(120, 0, -1);

  private static final Map<Integer, Seat> SEATS = new HashMap<>();

  /**
   * Combined model for an NPC body, or null if the definition has no models or they are
   * not all cached yet.
   */
  public static Model bodyModel(int npcId) {
    NpcDefinition d = NpcDefinition.lookup(npcId);
    if (d == null || d.modelIds == null) return null;
    boolean allCached = true;
    for (int id : d.modelIds) {
      if (!Model.isCached(id)) allCached = false;
    }
    // No partial model: the result is null until every part is cached, so callers retry later.
    if (!allCached) return null;
    int parts = d.modelIds.length;
    Model[] partModels = new Model[parts];
    for (int i = 0; i < parts; ++i) partModels[i] = Model.getModel(d.modelIds[i]);
    Model combined = new Model(parts, partModels);
    // Colours pair by position, so recolorTarget must be at least as long as recolorOriginal.
    if (d.recolorOriginal != null) {
      for (int i = 0; i < d.recolorOriginal.length; ++i)
        combined.recolor(d.recolorOriginal[i], d.recolorTarget[i]);
    }
    // 128 means unscaled; the width scale is applied to both x and z.
    if (d.widthScale != 128 || d.heightScale != 128)
      combined.scale(d.widthScale, d.heightScale, d.widthScale);
    return combined;
  }

  /** The seat for a mountable body -- always present (default if none defined). */
  public static Seat seat(int npcId) {
    // Every id looked up is cached, defaults included, so a definition is read at most once.
    Seat s = SEATS.get(npcId);
    if (s != null) return s;
    Seat result = DEFAULT;
    try {
      JsonObject def = DreamgroveDefs.npc(npcId);
      if (def != null) {
        JsonObject client = DreamgroveDefs.client(def);
        if (client.has("mount")) {
          JsonObject mount = client.getAsJsonObject("mount");
          int[] sl = DreamgroveDefs.ints(mount, "seat");
          // Missing seat entries fall back to up 120 and back 0.
          result =
              new Seat(
                  sl != null && sl.length > 0 ? sl[0] : DEFAULT.up,
                  sl != null && sl.length > 1 ? sl[1] : 0,
                  mount.has("run") ? mount.get("run").getAsInt() : -1);
          if (mount.has("with")) {
            for (Map.Entry<String, JsonElement> e :
                mount.getAsJsonObject("with").entrySet()) {
              // Keys must be decimal integers; any other key throws and ends the loop.
              result.with.put(Integer.parseInt(e.getKey()), e.getValue().getAsInt());
            }
          }
        }
      }
    } catch (Exception ex) {
      // An exception keeps whatever result held then: DEFAULT, or a seat whose with map is only
      // partly filled.
      System.out.println("Mounts " + npcId + ": " + ex);
    }
    SEATS.put(npcId, result);
    return result;
  }
}
