package loader;

import app.color.HsvColor;
import app.game.model.LayerLevel;
import app.game.model.TileOverlay;
import app.ids.IntCode;
import app.ids.Pair;
import app.parse.DefinitionParser;
import game.assets.Resolver;
import game.sfx.Cursor2;
import game.sfx.GfxBase;
import game.sfx.IconLayer;
import game.sfx.MultiLayerIcon;
import game.sfx.RoundRobinSfx;
import game.sfx.SfxHandle;
import game.sfx.SfxSlot;
import json.JsonObject;
import media.SfxSlotSet;

/**
 * Looks up the assets that a style names by id. A style document (see app.i18n.LoadTask) names
 * them in text: graphics, cursors and sounds by their numeric id, and composites as follows.
 * <ul>
 * <li>icon: layers separated by ',', each a graphic id, optionally followed by '+' and the id of
 * the graphic drawn over it in the player's colour ("120+121,130");</li>
 * <li>icon pair: two icons separated by '|', the first for men and the second for women; one icon
 * serves both;</li>
 * <li>sound: a sound id, optionally followed by ':' volume and ':' pitch ("40:0.5:1.1"); both are
 * 1 when left out;</li>
 * <li>sound set: sounds separated by ',', played in turn;</li>
 * <li>image strip: graphic ids separated by ',', one a slice; a single id serves every slice.</li>
 * </ul>
 * A missing or blank value gives no asset (null; an icon pair of two nulls, the empty sound set).
 */
public final class Assets {

	private Assets() {
	}

	/**
	 * The cursor with the given numeric id, found through the resolver (a missing one gives the
	 * resolver's placeholder); null when no id is given.
	 */
	public static Cursor2 loadCursor(Resolver resolver, String id) {
		if (DefinitionParser.isBlankValue(id)) {
			return null;
		}
		return resolver.findTexture(IntCode.parse(id.trim()));
	}

	/**
	 * The id of an entry of a style document (its "id" member, trimmed); null when it has none,
	 * so that the entry is skipped.
	 */
	public static String idOf(JsonObject node) {
		return DefinitionParser.normalizeId(node.getString("id"));
	}

	/**
	 * The graphic with the given numeric id, found through the resolver (a missing one gives the
	 * resolver's placeholder); null when no id is given.
	 */
	public static GfxBase loadImage(Resolver resolver, String id) {
		if (DefinitionParser.isBlankValue(id)) {
			return null;
		}
		return resolver.findGraphic(IntCode.parse(id.trim()));
	}

	/**
	 * The icon that the text names, one layer for each of its ','-separated parts, each layer at
	 * the icon's origin and unflipped; null when no icon is given.
	 */
	public static MultiLayerIcon loadIcon(Resolver resolver, String spec) {
		if (DefinitionParser.isBlankValue(spec)) {
			return null;
		}
		String[] parts = spec.split(",");
		MultiLayerIcon icon = new MultiLayerIcon();
		icon.layers = new IconLayer[parts.length];
		for (int index = 0; index < parts.length; index++) {
			String part = parts[index];
			int plus = part.indexOf('+');
			IconLayer layer = new IconLayer();
			if (plus < 0) {
				layer.icon = loadImage(resolver, part);
			} else {
				layer.icon = loadImage(resolver, part.substring(0, plus));
				layer.alternateIcon = loadImage(resolver, part.substring(plus + 1));
			}
			icon.layers[index] = layer;
		}
		return icon;
	}

	/**
	 * The men's and the women's icon that the text names, as the pair's first and second; a text
	 * with one icon gives it for both, and no text a pair of nulls.
	 */
	public static Pair loadIconPair(Resolver resolver, String spec) {
		if (DefinitionParser.isBlankValue(spec)) {
			return new Pair(null, null);
		}
		int bar = spec.indexOf('|');
		if (bar < 0) {
			MultiLayerIcon icon = loadIcon(resolver, spec);
			return new Pair(icon, icon);
		}
		return new Pair(loadIcon(resolver, spec.substring(0, bar)), loadIcon(resolver, spec.substring(bar + 1)));
	}

	/**
	 * The picture of slice index out of count of the image strip that the text names: the
	 * index-th of its ids, or its only id. It is drawn unscaled, unturned and untinted at the
	 * ground level, animated with the game's ticks, with no fade. Null when no strip is given.
	 *
	 * @throws IllegalArgumentException when the strip has more than one id but not count of them
	 */
	public static TileOverlay loadImageSlice(Resolver resolver, String spec, int index, int count) {
		if (DefinitionParser.isBlankValue(spec)) {
			return null;
		}
		String[] ids = spec.split(",");
		String id;
		if (ids.length == 1) {
			id = ids[0];
		} else if (ids.length == count && index >= 0 && index < count) {
			id = ids[index];
		} else {
			throw new IllegalArgumentException("Image strip \"" + spec + "\" has " + ids.length + " slices, not " + count + ".");
		}
		TileOverlay pic = new TileOverlay();
		pic.level = LayerLevel.LEVEL;
		pic.visible = true;
		pic.speedPercent = 100;
		pic.fadeStart = Integer.MAX_VALUE;
		pic.rotationSteps = 1;
		pic.opacity = 100;
		pic.shape = loadImage(resolver, id);
		pic.colorIndex = -1;
		pic.spin = HsvColor.hueOf(0);
		pic.altIndex = -1;
		return pic;
	}

	/**
	 * The sound with the given numeric id, found through the resolver (a missing one plays
	 * silence); null when no id is given.
	 */
	public static SfxHandle loadLoop(Resolver resolver, String id) {
		if (DefinitionParser.isBlankValue(id)) {
			return null;
		}
		return resolver.findSound(IntCode.parse(id.trim()));
	}

	/**
	 * The sound slot that the text names: the sound, at the given volume and pitch (1 when left
	 * out); null when no sound is given.
	 */
	public static SfxSlot loadSound(Resolver resolver, String spec) {
		if (DefinitionParser.isBlankValue(spec)) {
			return null;
		}
		String[] parts = spec.split(":");
		SfxSlot slot = new SfxSlot();
		slot.handle = loadLoop(resolver, parts[0]);
		slot.volume = parts.length > 1 ? Float.parseFloat(parts[1].trim()) : 1.0F;
		slot.pitch = parts.length > 2 ? Float.parseFloat(parts[2].trim()) : 1.0F;
		return slot;
	}

	/**
	 * The sounds that the text names, played in turn; the shared empty set when none is given.
	 */
	public static RoundRobinSfx loadSoundSet(Resolver resolver, String spec) {
		if (DefinitionParser.isBlankValue(spec)) {
			return RoundRobinSfx.EMPTY;
		}
		String[] parts = spec.split(",");
		SfxSlot[] slots = new SfxSlot[parts.length];
		for (int index = 0; index < parts.length; index++) {
			slots[index] = loadSound(resolver, parts[index]);
		}
		return RoundRobinSfx.of(slots);
	}
}
