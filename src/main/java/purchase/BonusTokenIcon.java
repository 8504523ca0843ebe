package purchase;

import app.editor.AbstractFontRenderer;
import app.film.PictImage;

/**
 * The icon of the bonus token in the shop's list: a plain placeholder, a 20 by 20 square of solid
 * green, kept as a PNG in the compressed form that Decompressor reads. image is null until the
 * list decodes data the first time, and keeps the decoded picture from then on.
 */
public abstract class BonusTokenIcon {
	public static final byte[] data = AbstractFontRenderer.decodeBase64("RFZTiVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAIAAAAC64paAAAAGklEQVR42mOwWeVGNmIY1TyqeVTzqOaB1QwAKBfU0A1r82UAAAAASUVORK5CYII=");

	public static PictImage image;
}
