package app.ui12;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.nio.IntBuffer;

/**
 * Single GL calls used by the texture and batch renderers, all on Gdx.gl20; textures are always
 * bound to the GL_TEXTURE_2D target of the active unit.
 */
public final class GlWrapper {

	private GlWrapper() {
	}

	public static void enableGl(int capability) {
		Gdx.gl20.glEnable(capability);
	}

	public static void disableGl(int capability) {
		Gdx.gl20.glDisable(capability);
	}

	public static void blendFunc(int sourceFactor, int destinationFactor) {
		Gdx.gl20.glBlendFunc(sourceFactor, destinationFactor);
	}

	public static void bindTexture(int textureId) {
		Gdx.gl20.glBindTexture(GL20.GL_TEXTURE_2D, textureId);
	}

	public static void setTexParameter(int name, int value) {
		Gdx.gl20.glTexParameteri(GL20.GL_TEXTURE_2D, name, value);
	}

	public static void getIntegerValue(int name, IntBuffer buffer) {
		Gdx.gl20.glGetIntegerv(name, buffer);
	}
}
