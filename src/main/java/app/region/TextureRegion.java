package app.region;

import app.image.ImageSource;

/**
 * A region of a texture that the renderer draws from, of a known pixel size: what an image that was
 * loaded into the atlas or onto a texture of its own is (app.atlas.ManagedRegion), and what a sheet
 * is cut into frames by.
 */
public abstract class TextureRegion extends ImageSource {

	public TextureRegion(int width, int height) {
		super(width, height);
	}
}
