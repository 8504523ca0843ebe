package app.ui2;

import graphics.Texture;

/**
 * A loaded texture sheet that a panel cuts its regions from by pixel coordinates.
 */
public final class TextureHolder {
	public final Texture texture;

	public TextureHolder(Texture texture) {
		this.texture = texture;
	}
}
