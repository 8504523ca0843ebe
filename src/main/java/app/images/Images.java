package app.images;

import app.editor.AbstractFontRenderer;
import app.geometry.PathBase;
import app.effects.ScaledImage;

/**
 * Turns shapes into images that the views can place and tint.
 */
public final class Images {

	private Images() {
	}

	/**
	 * The shape as an image drawn with its own colours, fully opaque, scaled to the region that it
	 * is drawn in.
	 */
	public static ScaledImage toImage(PathBase shape) {
		return AbstractFontRenderer.createSprite(shape);
	}
}
