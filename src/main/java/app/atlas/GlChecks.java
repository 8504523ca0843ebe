package app.atlas;

import app.crash.Diagnostics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

/**
 * Reads and clears the GL error flags after a GL call.
 */
public final class GlChecks {

	private GlChecks() {
	}

	/**
	 * Drains every pending GL error. Unless ignored, each one is logged as a warning that names
	 * the call given as context.
	 */
	public static void check(String context, boolean ignore) {
		if (Gdx.gl20 == null) {
			return;
		}
		int error;
		while ((error = Gdx.gl20.glGetError()) != GL20.GL_NO_ERROR) {
			if (!ignore) {
				Diagnostics.logWarnMessage("GL error 0x" + Integer.toHexString(error) + " in " + context + ".");
			}
		}
	}
}
