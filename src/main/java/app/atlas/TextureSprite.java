/*
 * A ForwardingRegion at a texture page offset, usable as ScaleSettings.
 */
package app.atlas;

import app.scale.ScaleSettings;

public final class TextureSprite extends ForwardingRegion implements ScaleSettings {
	public TextureSprite(GlTexture texture, int pageX, int pageY) {
		super(texture, pageX, pageY);
	}

}
