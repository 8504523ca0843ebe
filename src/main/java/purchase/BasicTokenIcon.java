package purchase;

import app.editor.AbstractFontRenderer;
import app.film.PictImage;

/**
 * The icon of the basic token in the shop's list: a plain placeholder, a 20 by 20 square of solid
 * grey, kept as a PNG in the compressed form that Decompressor reads. image is null until the
 * list decodes data the first time, and keeps the decoded picture from then on.
 */
public abstract class BasicTokenIcon {
	public static final byte[] data = AbstractFontRenderer.decodeBase64("RFRRiVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAIAAAAC64paAAAAGElEQVR42mOYRgFgGNU8qnlU86jmgdUMANEpvz+ukd0+AAAAAElFTkSuQmCC");

	public static PictImage image;
}
