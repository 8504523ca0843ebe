/*
 * Creates one 2D RGBA texture on the GPU from a pixel buffer, sets its wrap and filter modes, and
 * keeps it in a static list until dispose deletes it. The constructor binds the texture on unit 0,
 * configures it, uploads the content, builds mipmaps if needed and then binds 0, so no texture is
 * left bound. Both methods need a current GL context.
 */
package app.atlas;

import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.error2.ArenaException;
import app.math.MathUtil;
import app.scale.ScaleMode;
import app.ui12.MultiCallback;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/** A texture stores pixel data, called texels, on the GPU. Repeatable and
 * mipmapped textures are allocated with a power-of-two size and the content
 * is placed in their top-left corner. */
public final class GlTexture {
	/**
	 * The constructor adds each texture here and dispose removes it, so the list holds the
	 * textures that have not been deleted.
	 */
	public static final ObjectList allTextures = new ObjectList(256, true);
	public final int width, height;
	/**
	 * Size of the GPU storage; it equals width and height unless repeat or mipmapping forced
	 * power-of-two sides.
	 */
	public final int glWidth, glHeight;
	public final int textureId;
	public final ScaleMode filter;

	public GlTexture(final int width, final int height, final Buffer data, final boolean repeatable,
			final ScaleMode filter, final boolean finish) {
		final boolean needsPOT = repeatable || filter == ScaleMode.SMOOTH_MIPMAP;
		this.width = width;
		this.height = height;
		// Example: 300x200 with repeat gives power-of-two sides (512x256 when rounding to the next
		// one up), and the content later fills only the top-left 300x200.
		final int glWidth = needsPOT ? MathUtil.roundUpPow2(width) : width;
		final int glHeight = needsPOT ? MathUtil.roundUpPow2(height) : height;
		this.filter = filter;

		// Generate texture
		final IntBuffer intbuf = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder())
				.asIntBuffer();
		// GL writes the new id into a direct buffer holding one native-order int, which is read
		// back from index 0.
		Gdx.gl20.glGenTextures(1, intbuf);
		textureId = intbuf.get(0);
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			MultiCallback.enableGl(GL20.GL_TEXTURE_2D);
			GlChecks.check(null, true);
		}
		// The parameter and upload calls below act on the texture bound to the active unit, so
		// this texture is bound on unit 0 first.
		Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);
		MultiCallback.bindTexture(textureId);

		MultiCallback.setTexParameter(GL20.GL_TEXTURE_WRAP_S, repeatable ? GL20.GL_REPEAT : GL20.GL_CLAMP_TO_EDGE);
		MultiCallback.setTexParameter(GL20.GL_TEXTURE_WRAP_T, repeatable ? GL20.GL_REPEAT : GL20.GL_CLAMP_TO_EDGE);

		// The branch follows the enum's declaration order, so reordering ScaleMode changes which
		// filters apply; any ordinal past 2 throws.
		switch (filter.ordinal()) {
			case 0:
				MultiCallback.setTexParameter(GL20.GL_TEXTURE_MIN_FILTER, GL20.GL_LINEAR);
				MultiCallback.setTexParameter(GL20.GL_TEXTURE_MAG_FILTER, GL20.GL_LINEAR);
				break;
			case 1:
				MultiCallback.setTexParameter(GL20.GL_TEXTURE_MIN_FILTER, GL20.GL_LINEAR_MIPMAP_LINEAR);
				MultiCallback.setTexParameter(GL20.GL_TEXTURE_MAG_FILTER, GL20.GL_LINEAR);
				MultiCallback.setTexParameter(GL20.GL_GENERATE_MIPMAP, GL20.GL_TRUE);
				break;
			case 2:
				MultiCallback.setTexParameter(GL20.GL_TEXTURE_MIN_FILTER, GL20.GL_NEAREST);
				MultiCallback.setTexParameter(GL20.GL_TEXTURE_MAG_FILTER, GL20.GL_NEAREST);
				break;
			default:
				throw new ArenaException("Type not implemented: " + filter, 0);
		}

		// RGBA bytes make each row 4 * width bytes, always a multiple of the 4-byte alignment, so
		// rows carry no padding.
		Gdx.gl20.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 4);
		Gdx.gl20.glPixelStorei(GL20.GL_UNPACK_ALIGNMENT, 4);
		// A padded store is first allocated empty at full size, then the content is copied in at
		// offset 0,0; with null data the store stays uninitialised.
		if (width != glWidth || height != glHeight) {
			Gdx.gl20.glTexImage2D(GL20.GL_TEXTURE_2D, 0, GL20.GL_RGBA, glWidth, glHeight, 0, GL20.GL_RGBA,
					GL20.GL_UNSIGNED_BYTE, null);
			if (data != null) {
				Gdx.gl20.glTexSubImage2D(GL20.GL_TEXTURE_2D, 0, 0, 0, width, height, GL20.GL_RGBA,
						GL20.GL_UNSIGNED_BYTE, data);
			}
		} else {
			Gdx.gl20.glTexImage2D(GL20.GL_TEXTURE_2D, 0, GL20.GL_RGBA, glWidth, glHeight, 0, GL20.GL_RGBA,
					GL20.GL_UNSIGNED_BYTE, data);
		}
		this.glWidth = glWidth;
		this.glHeight = glHeight;

		if (finish) {
			Gdx.gl20.glFinish();
		}
		// Mipmaps are built after the upload so every level derives from the new texels.
		if (filter == ScaleMode.SMOOTH_MIPMAP) {
			Gdx.gl20.glGenerateMipmap(GL20.GL_TEXTURE_2D);
		}
		MultiCallback.bindTexture(0);

		allTextures.add(this);
		Diagnostics.logTrace(
				"Texture/NEW: id=" + textureId + ", content=" + width + "x" + height + ", texture=" + glWidth + "x"
						+ glHeight);
		GlChecks.check("GL20Texture(..., size=" + width + "x" + height + ", ...)", false);
	}

	public final void dispose() {
		final IntBuffer intbuf = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder())
				.asIntBuffer();
		intbuf.clear();
		intbuf.put(textureId);
		// flip sets position 0 and limit 1, so exactly the one stored id reaches glDeleteTextures.
		intbuf.flip();
		MultiCallback.bindTexture(0);
		Gdx.gl20.glDeleteTextures(1, intbuf);
		allTextures.remove(this, false);
		Diagnostics.logTrace(
				"Texture/DEL: id=" + textureId + ", content=" + width + "x" + height + ", texture=" + glWidth + "x"
						+ glHeight);
		GlChecks.check("GL20Texture.dispose(...)", false);
	}
}
