package tasks;

import app.crash.Diagnostics;
import app.film.CallbackBase;
import game.sfx.GroupSfx;
import sound.SoundClip;

/**
 * Receives a sound that a sound effect asked to load, chosen by kind. Kind 17: the clip of a
 * group sound effect (the callback) becomes its playback clip while the effect still runs, and a
 * loop asked for while it loaded starts; a clip that comes after the effect was paused is
 * released at once. A sound that is not retained comes as an empty outcome and plays nothing.
 */
public final class SoundTask extends CallbackBase {

	public SoundTask(Object callback, int kind) {
		super(callback, kind);
	}

	@Override
	public void onSuccess(Object result) {
		switch (this.kind) {
			case 17: {
				if (!(result instanceof SoundClip)) {
					return;
				}
				GroupSfx effect = (GroupSfx) this.callback;
				SoundClip clip = (SoundClip) result;
				boolean running;
				synchronized (effect.lock) {
					running = effect.refCount > 0;
					if (running) {
						effect.cachedClip = clip;
						effect.playbackClip = clip;
					}
				}
				if (!running) {
					clip.pause();
				} else if (effect.sfxPlaying) {
					if (effect.loopOnce) {
						clip.loop(0.0F);
					} else {
						clip.loop();
					}
				}
				return;
			}
			default:
				super.onSuccess(result);
		}
	}

	@Override
	public void onFailure(Exception error) {
		switch (this.kind) {
			case 17:
				Diagnostics.logDebug("Cannot load SFX " + ((GroupSfx) this.callback).val.value + ": " + error);
				return;
			default:
				super.onFailure(error);
		}
	}
}
