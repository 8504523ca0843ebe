package app.atlas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.nio.ByteBuffer;

/**
 * A GL framebuffer that renders into a texture, so that a batch can draw onto the texture.
 */
public final class MapActions {

	/** The framebuffer that draws to the screen. */
	public static int defaultHandle = 0;

	/** The GL name of this framebuffer; 0 once disposed. */
	public int handle;
	public final int textureId;

	/** Creates a framebuffer with the texture as its colour attachment. */
	public MapActions(int textureId) {
		this.textureId = textureId;
		this.handle = Gdx.gl20.glGenFramebuffer();
		Gdx.gl20.glBindFramebuffer(GL20.GL_FRAMEBUFFER, handle);
		Gdx.gl20.glFramebufferTexture2D(GL20.GL_FRAMEBUFFER, GL20.GL_COLOR_ATTACHMENT0, GL20.GL_TEXTURE_2D, textureId, 0);
		// The screen stays the bound target until a batch binds this one.
		Gdx.gl20.glBindFramebuffer(GL20.GL_FRAMEBUFFER, defaultHandle);
		BatchRenderer.boundFrameBuffer = null;
	}

	public void dispose() {
		if (handle != 0) {
			if (BatchRenderer.boundFrameBuffer == this) {
				Gdx.gl20.glBindFramebuffer(GL20.GL_FRAMEBUFFER, defaultHandle);
				BatchRenderer.boundFrameBuffer = null;
			}
			Gdx.gl20.glDeleteFramebuffer(handle);
			handle = 0;
		}
	}

	/**
	 * Reads RGBA pixels of the bound framebuffer into data, starting at offset, with stride pixels
	 * a row. Rows come bottom first as GL reads them, unless flip is set, which stores them top
	 * first.
	 */
	public static void copyPixels(int x, int y, int width, int height, byte[] data, int offset, int stride, boolean flip) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
		Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
		Gdx.gl.glReadPixels(x, y, width, height, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, buffer);
		byte[] row = new byte[width * 4];
		for (int r = 0; r < height; r++) {
			buffer.position(r * width * 4);
			buffer.get(row);
			int target = flip ? height - 1 - r : r;
			System.arraycopy(row, 0, data, offset + target * stride * 4, row.length);
		}
	}
}
