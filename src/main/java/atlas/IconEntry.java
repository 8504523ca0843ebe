package atlas;

import game.sfx.MultiLayerIcon;

/**
 * A loaded icon as the icon caches and atlases keep it under its reference: the icon, drawn from
 * its layers.
 */
public final class IconEntry {
	public final MultiLayerIcon icon;

	public IconEntry(MultiLayerIcon icon) {
		this.icon = icon;
	}
}
