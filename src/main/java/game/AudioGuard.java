package game;

import com.badlogic.gdx.Gdx;

/**
 * Checked before every operation on a sound or music stream: the audio backend must be up. A
 * failed check throws before the stream is touched.
 */
public final class AudioGuard {
	private AudioGuard() {
	}

	public static void check() {
		if (Gdx.audio == null)
			throw new IllegalStateException("Audio is not available.");
	}
}
