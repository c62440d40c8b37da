/*
 * Rewrites the curses tab interface in place from the SLOTS table, and acts only once the tab and
 * its buttons exist in interfaceCache. Otherwise build() returns, or skips the slot, without
 * reporting anything. For each slot it captions the button, derives an active and an inactive
 * sprite from a borrowed icon, attaches a level-based state condition and creates a hover box. A
 * second pass moves those boxes into the tab's trailing child slots, at their buttons' positions.
 * The tint and grey helpers share lum, clamp and copy, and both leave zero pixels untouched.
 */
package com.selroto;

/**
 * Labels the Curses tab's buttons with their curse names, gives each icon a tinted
 * active sprite and a grey inactive one, and adds a hover box with the curse's
 * level and description.
 */
public final class CursesTab
{
	public static final int TAB = 21356;           // curses tab interface
	/**
	 * HOVER_BASE + slot gives each box its id, so the twenty boxes occupy 62280 to 62299; for
	 * example, slot 3 uses 62283.
	 */
	public static final int HOVER_BASE = 62280;    // first id of the hover boxes

	// slot -> {curse name, level, sprite id, tint, description}
	private static final Object[][] SLOTS = {
		{"Protect Item",      50, 5640,  0xE8B44A, "Keep one extra item\\nif you die."},
		{"Sap Warrior",       50, 5637,  0xA678FF, "Saps your target's guard:\\n+10% melee accuracy."},
		{"Sap Ranger",        52, 19817, 0xA678FF, "+10% ranged accuracy\\nand damage."},
		{"Sap Mage",          54, 19820, 0xA678FF, "+10% magic accuracy\\nand defence."},
		{"Berserker",         59, 28002, 0xE8B44A, "Boosted stats last\\n50% longer."},
		{"Deflect Magic",     65, 5644,  0x55E3D2, "Protects from magic and\\nsometimes turns a hit back."},
		{"Deflect Missiles",  68, 13984, 0x55E3D2, "Protects from ranged and\\nsometimes turns a hit back."},
		{"Deflect Melee",     71, 5645,  0x55E3D2, "Protects from melee and\\nsometimes turns a hit back."},
		{"Leech Attack",      74, 5643,  0xE2343F, "+15% melee accuracy."},
		{"Leech Ranged",      76, 19822, 0xE2343F, "+15% ranged accuracy\\nand damage."},
		{"Leech Magic",       78, 19824, 0xE2343F, "+15% magic accuracy\\nand defence."},
		{"Leech Defence",     80, 5641,  0xE2343F, "+15% defence."},
		{"Leech Strength",    82, 5642,  0xE2343F, "+15% strength."},
		{"Renewal",           84, 5639,  0xE8B44A, "Faster health and\\nstat restore."},
		{"Leech Prayer",      86, 5648,  0xE2343F, "Your hits drain your\\ntarget's prayer."},
		{"Wrath",             89, 5649,  0xFF7A1F, "On death, a blast twice\\nas strong as Retribution."},
		{"Soul Split",        92, 28011, 0xB24DFF, "Your hits heal you for\\na fifth of the damage."},
		{"Turmoil",           95, 19828, 0xD3141E, "Melee: +20% accuracy,\\n+23% strength, +25% defence.\\nNeeds 70 Defence."},
		{"Anguish",           95, 28005, 0xD3141E, "Ranged: +20% accuracy,\\n+23% damage, +25% defence.\\nNeeds 70 Defence and Rigour."},
		{"Torment",           95, 28008, 0xD3141E, "Magic: +25% accuracy,\\n+25% defence.\\nNeeds 70 Defence and Augury."},
	};

	private CursesTab() { }

	public static void build()
	{
		RSInterface tab = RSInterface.interfaceCache[TAB];
		// Both the tab and its child list are needed, because the second pass writes into
		// children, childX and childY.
		if (tab == null || tab.children == null)
		{
			return;
		}

		for (int slot = 0; slot < SLOTS.length; slot++)
		{
			Object[] def = SLOTS[slot];
			String name = (String) def[0];
			int level = (Integer) def[1];
			// Buttons and their icon layers alternate from 21357: slot 3 uses button 21363 and
			// layer 21364.
			RSInterface button = RSInterface.interfaceCache[21357 + slot * 2];
			RSInterface sprited = RSInterface.interfaceCache[21358 + slot * 2];
			// def[2] is the id of another interface whose sprite is borrowed; if that interface is
			// absent, the layer keeps the sprites it already had.
			RSInterface spriteSrc = RSInterface.interfaceCache[(Integer) def[2]];
			if (button == null || sprited == null)
			{
				continue;
			}

			button.tooltip = "Activate @or1@" + name;
			button.disabledMessage = button.tooltip;
			// Prefers the source's enabled sprite and falls back to its disabled one.
			Sprite source = spriteSrc == null ? null
					: spriteSrc.enabledSprite != null ? spriteSrc.enabledSprite : spriteSrc.disabledSprite;
			// The slot whose source id is 28011 is copied as it is rather than tinted and greyed.
			if (spriteSrc != null && (Integer) def[2] == 28011)
			{
				// Soul Split keeps its own artwork for both states
				sprited.enabledSprite = spriteSrc.enabledSprite;
				sprited.disabledSprite = spriteSrc.disabledSprite;
			}
			else if (source != null)
			{
				sprited.enabledSprite = tint(source, (Integer) def[3]);
				sprited.disabledSprite = grey(source);
			}

			// icon state follows script {2, 5, 0} compared against level - 1
			sprited.valueCompareType = new int[]{3};
			// Stores one below the curse's level; for example, the Turmoil slot at 95 stores 94.
			sprited.requiredValues = new int[]{level - 1};
			sprited.scripts = new int[][]{{2, 5, 0}};

			// hover box carrying the level tooltip
			RSInterface box = RSInterface.addTabInterface(HOVER_BASE + slot);
			box.parentID = TAB;
			box.type = RSInterface.TYPE_HOVER_BOX;
			box.width = 34;
			box.height = 34;
			// The box text is the level, the name, then the description, which may hold further
			// line breaks.
			box.disabledMessage = "Level " + level + "\\n" + name + "\\n" + def[4];
			box.tooltipBounds = true;
		}

		// the last SLOTS.length children become the hover boxes, each placed over its button
		int n = SLOTS.length;
		// The tab must already have at least SLOTS.length children to overwrite; with fewer, base
		// is negative and the array write throws.
		int base = tab.children.length - n;
		for (int slot = 0; slot < n; slot++)
		{
			// The button is looked up by id because its child index is not tied to its slot
			// number.
			int buttonIdx = indexOf(tab, 21357 + slot * 2);
			tab.children[base + slot] = HOVER_BASE + slot;
			// If a button is missing from the tab, its box keeps whatever position that child slot
			// already had.
			if (buttonIdx >= 0)
			{
				tab.childX[base + slot] = tab.childX[buttonIdx];
				tab.childY[base + slot] = tab.childY[buttonIdx];
			}
		}
	}

	/**
	 * Linear search that returns the first child with this id, or -1.
	 */
	private static int indexOf(RSInterface parent, int id)
	{
		for (int i = 0; i < parent.children.length; i++)
		{
			if (parent.children[i] == id)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Recolours a sprite with the given colour, scaled by each pixel's luminance.
	 */
	static Sprite tint(Sprite source, int hex)
	{
		// Splits the 0xRRGGBB colour into channels; any higher byte is ignored.
		int tr = hex >> 16 & 0xFF;
		int tg = hex >> 8 & 0xFF;
		int tb = hex & 0xFF;
		int[] out = new int[source.raster.length];
		for (int i = 0; i < out.length; i++)
		{
			int pixel = source.raster[i];
			// Zero pixels stay zero, and the Math.max(1, ...) below keeps every other pixel
			// non-zero, so empty areas match the source exactly.
			if (pixel == 0)
			{
				continue;
			}
			double lum = lum(pixel) / 255.0;
			// bright pixels are pushed toward white
			double core = Math.max(0, lum - 0.70) * 2 * 255;
			double gain = 1.45;
			int r = clamp(tr * lum * gain + core);
			int g = clamp(tg * lum * gain + core);
			int b = clamp(tb * lum * gain + core);
			// A dark enough pixel could round to 0 and disappear, so the result is at least 1.
			out[i] = Math.max(1, r << 16 | g << 8 | b);
		}
		return copy(source, out);
	}

	/** Darkened greyscale copy of a sprite. */
	static Sprite grey(Sprite source)
	{
		int[] out = new int[source.raster.length];
		for (int i = 0; i < out.length; i++)
		{
			int pixel = source.raster[i];
			if (pixel == 0)
			{
				continue;
			}
			// A pixel of luminance 200 becomes grey 90.
			int l = clamp(lum(pixel) * 0.45);
			out[i] = Math.max(1, l << 16 | l << 8 | l);
		}
		return copy(source, out);
	}

	private static Sprite copy(Sprite source, int[] raster)
	{
		// The new raster replaces the constructor's, so its length must equal width times height,
		// as the source's does.
		Sprite out = new Sprite(source.width, source.height);
		out.raster = raster;
		// keeps the original offsets
		out.offsetX = source.offsetX;
		out.offsetY = source.offsetY;
		out.resizeWidth = source.resizeWidth;
		out.resizeHeight = source.resizeHeight;
		return out;
	}

	private static int clamp(double channel)
	{
		// Rounds first, then limits the value; for example, 333 gives 255 and -2 gives 0.
		return (int) Math.max(0, Math.min(255, Math.round(channel)));
	}

	/**
	 * Weighted brightness of an RGB pixel, 0-255.
	 */
	private static double lum(int argb)
	{
		int r = argb >> 16 & 0xFF;
		int g = argb >> 8 & 0xFF;
		int b = argb & 0xFF;
		// The weights sum to 1, so white gives 255 and pure red 0xFF0000 gives 76.5.
		return 0.3 * r + 0.59 * g + 0.11 * b;
	}
}
