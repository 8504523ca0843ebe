package app.atlas;

import app.scale.ScaleMode;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Makes textures and sprites from decoded RGBA pixels, one byte a channel, as image loads hand
 * them over.
 */
public final class TextureFactory {

	private TextureFactory() {
	}

	/**
	 * A texture holding the pixels.
	 *
	 * @param repeatable whether the texture is drawn repeated (it gets a power-of-two size)
	 * @param managed whether the texture stays listed in GlTexture.allTextures, as a loaded image
	 * does; a texture only used for a moment is left out of the list
	 * @param finish whether to wait until the upload is done
	 */
	public static GlTexture createTexture(int width, int height, Buffer pixels, ScaleMode filter,
			boolean repeatable, boolean managed, boolean finish) {
		GlTexture texture = new GlTexture(width, height, pixels, repeatable, filter, finish);
		if (!managed) {
			GlTexture.allTextures.remove(texture, false);
		}
		return texture;
	}

	/**
	 * A region of its own texture showing the pixels, for images that are only drawn.
	 */
	public static ManagedRegion createSprite(int width, int height, ByteBuffer pixels, ScaleMode filter, boolean repeatable) {
		return new ManagedRegion(createTexture(width, height, pixels, filter, repeatable, true, true), 0, 0, width, height);
	}
}
