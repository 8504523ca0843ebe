/*
 * A handle with no sound: its control methods do nothing, `getClip` returns NONE, `isPlaying` is
 * false, and `playWith` answers at once.
 */
package game.sfx;

import app.backend2.TextKey;
import app.callback.LoadCallback;
import app.ids.IntCode;
import loader.LoadParams;
import music.MusicPlayer;
import sound.SoundClip;

public final class SilentSfx extends SfxHandle {
	@Override
	public final void run() {
	}
	
	@Override
	public final SoundClip getClip() {
		return SoundClip.NONE;
	}
	
	@Override
	public final void pause() {
	}
	
	@Override
	public final boolean isPlaying() {
		return false;
	}
	
	@Override
	public final void setVolume(float level) {
	}
	
	@Override
	public final void restartLoop() {
	}
	
	@Override
	public final void loop() {
	}
	
	@Override
	public final void playWith(LoadCallback callback, TextKey params) {
		// The callback gets `SILENT2` synchronously, with no loading step.
		callback.onResult(MusicPlayer.SILENT2);
	}
	
	@Override
	public final void stop() {
	}
	
	@Override
	public final void playWithParams(float volume, float pitch) {
	}

	public SilentSfx(IntCode id) {
		super(id);
	}
}
