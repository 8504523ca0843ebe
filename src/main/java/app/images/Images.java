package app.images;

import app.editor.AbstractFontRenderer;
import app.geometry.PathBase;
import app.model4.ImageNode;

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
	public static ImageNode toImage(PathBase shape) {
		return AbstractFontRenderer.createSprite(shape);
	}
}
