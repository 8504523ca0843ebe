package purchase;

import app.editor.AbstractFontRenderer;
import app.film.PictImage;

/**
 * The icon of the premium token in the shop's list: a plain placeholder, a 20 by 20 square of solid
 * gold, kept as a PNG in the compressed form that Decompressor reads. image is null until the
 * list decodes data the first time, and keeps the decoded picture from then on.
 */
public abstract class PremiumTokenIcon {
	public static final byte[] data = AbstractFontRenderer.decodeBase64("RFZTiVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAIAAAAC64paAAAAGklEQVR42mN4tkWObMQwqnlU86jmUc0DqxkAzE2vn6xrvlMAAAAASUVORK5CYII=");

	public static PictImage image;
}
