/*
 * A ManagedRegion over a page rectangle of a texture, accepted where ScaleSettings is required.
 */
package app.atlas;

import app.scale.ScaleSettings;

public final class TextureRegionSprite extends ManagedRegion implements ScaleSettings {
	public TextureRegionSprite(GlTexture texture, int pageX, int pageY, int width, int height) {
		super(texture, pageX, pageY, width, height);
	}

}
