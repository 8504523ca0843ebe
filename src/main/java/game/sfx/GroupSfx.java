/*
 * Wraps a loadable sound (`data`) and an optional fallback handle. `run` and `pause` must be
 * called in pairs: for the SOUND kind they count references under `lock`. The first `run` asks
 * `data` for a new sound through a SoundTask, and the `pause` that brings the count back to zero
 * pauses and drops the clip. When a sound can't be started, `run` marks the fallback active
 * instead. The playback methods drive `playbackClip` when it is set, or else the fallback when it
 * is active.
 */
package game.sfx;

import adapters.PlaybackAdapter;
import app.backend2.TextKey;
import app.callback.LoadCallback;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.events.Pausable;
import app.film.Sound2;
import app.ids.IntCode;
import app.objects.DispatchSerializer;
import app.state.GameRegistry;
import loader.LoadParams;
import app.math.MathUtil;
import sound.SoundClip;
import tasks.SoundTask;

/**
 * Sound effect backed by a loadable sound, with an optional fallback effect that is used
 * while the sound cannot be started. Loaded clips are reference-counted across
 * {@link #run} and {@link #pause} calls.
 */
public final class GroupSfx extends SfxHandle {
	public static final DispatchSerializer FACTORY = new DispatchSerializer(17);
	/**
	 * When true, `canStartSound` succeeds without asking the sensor manager, and `isPlaying`
	 * reports true for the SOUND kind without asking the fallback.
	 */
	public boolean preferLocal;
	public Sound2 data;
	public boolean fallbackActive;
	public SfxHandle fallback;
	/**
	 * Counts `run` calls not yet matched by `pause`, and is read and written only inside `lock`.
	 */
	public int refCount;
	public float fallbackVolume;
	public float fallbackPitch;
	/** Carried over by the asset bank when a definition is reloaded; playback doesn't read them. */
	public long offset;
	public long delay;
	public float occludeGain;
	public float occludeFilter;
	public String dataLoc;
	/**
	 * `getClip` returns this clip, while the playback methods drive `playbackClip`; `pause` clears
	 * both together.
	 */
	public SoundClip cachedClip;
	public SoundClip playbackClip;
	public final Object lock;
	/**
	 * `loopOnce` is true after `restartLoop` and false after `loop` or `stop`; `sfxPlaying` is
	 * true after either loop call and false after `stop`.
	 */
	public boolean loopOnce;
	public boolean sfxPlaying;

	/**
	 * Creates a group sound effect from the given sound, fallback and playback parameters.
	 * Volume is clamped to [0, 1] and pitch to [0.5, 2].
	 */
	public static GroupSfx createGroup(IntCode id, String name, boolean preferFile, SfxKind type, Sound2 track, float volume, float pitch, SfxHandle fallback, float fallbackVol, float fallbackPitch, long minInterval, float attenuation, float rolloff, float pitchMin, float pitchMax) {
		GroupSfx effect = new GroupSfx(id);
		effect.name = name;
		// Clamped, for example volume 1.4 becomes 1.0 and pitch 0.3 becomes 0.5; the fallback
		// volume and pitch are stored unclamped.
		effect.volumeScale = MathUtil.clamp(volume, 0.0F, 1.0F);
		effect.pitchScale = MathUtil.clamp(pitch, 0.5F, 2.0F);
		effect.minInterval = minInterval;
		effect.attenuation = attenuation;
		effect.rolloff = rolloff;
		effect.pitchMin = pitchMin;
		effect.pitchMax = pitchMax;

		effect.preferLocal = preferFile;
		effect.kind = type;
		effect.data = track;
		effect.fallback = fallback;
		effect.fallbackVolume = fallbackVol;
		effect.fallbackPitch = fallbackPitch;
		effect.cachedClip = null;
		effect.playbackClip = null;
		effect.fallbackActive = false;
		effect.loopOnce = false;
		effect.sfxPlaying = false;
		return effect;
	}

	public GroupSfx(IntCode val) {
		super(val);
		this.refCount = 0;
		this.lock = new Object();
	}

	@Override
	public final void run() {
		if (this.data != null) {
			// Runs for every kind, before the SOUND checks.
			this.data.run();
			if (this.kind == SfxKind.SOUND) {
				if (this.canStartSound()) {
					boolean shouldStart = false;
					// The count changes under the lock, but the sound request is made outside it.
					// For example, two runs move the count 0→1, which requests the sound, and then
					// 1→2, which does not.
					synchronized (this.lock) {
						if (this.refCount == 0) {
							this.refCount = 1;
							shouldStart = true;
						} else {
							this.refCount++;
						}
					}
					if (shouldStart && this.data != null) {
						this.data.getNewSound(new SoundTask(this, 17));
					}
				} else if (this.fallback != null) {
					// On this path `refCount` is left unchanged, and the matching `pause` branch
					// only clears `fallbackActive`.
					this.fallbackActive = true;
				}
			}
		}
	}
	
	@Override
	public final void cancel() {
		if (this.data != null) {
			// Only the listener of `data` is detached; `refCount` and the clips are left as they
			// are.
			this.data.listener = null;
		}
	}
	
	@Override
	public final SoundClip getClip() {
		if (this.cachedClip != null) {
			return this.cachedClip;
		} else if (this.fallback != null) {
			return this.fallback.getClip();
		} else {
			return SoundClip.NONE;
		}
	}
	
	@Override
	public final void pause() {
		if (this.data != null) {
			this.data.pause();
			if (this.kind == SfxKind.SOUND) {
				if (this.canStartSound()) {
					boolean shouldStop = false;
					synchronized (this.lock) {
						// With a count of 2, a pause leaves 1 and keeps the clip; the next pause
						// reaches 0 and releases it.
						this.refCount--;
						if (this.refCount == 0) {
							shouldStop = true;
						}
					}
					if (shouldStop) {
						Pausable audioSource = this.playbackClip;
						if (audioSource != null) {
							audioSource.pause();
							// Both clip references are cleared, so a later first `run` requests a
							// fresh sound.
							this.playbackClip = null;
							this.cachedClip = null;
						}
						this.fallbackActive = false;
					}
				} else {
					this.fallbackActive = false;
				}
			}
		}
	}
	
	@Override
	public final boolean isPlaying() {
		// True for the SOUND kind when `preferLocal` is set; otherwise true only if a fallback
		// exists and reports playing.
		if (this.kind != SfxKind.SOUND || !this.preferLocal) {
			if (this.fallback == null || !this.fallback.isPlaying()) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public final void setVolume(float level) {
		if (this.kind == SfxKind.SOUND) {
			if (this.playbackClip != null) {
				this.applyVolumeAndPitch(level, this.playbackClip, this.volumeScale, this.pitchScale);
			} else if (this.fallbackActive) {
				// The level is passed unchanged here; `fallbackVolume` is applied only in
				// `playWithParams`.
				this.fallback.setVolume(level);
			}
		} else {
			Diagnostics.logDebug("Cannot adjust volume for SFX " + this.val.value + " (not a sound FX).");
		}
	}
	
	@Override
	public final void restartLoop() {
		if (this.kind == SfxKind.SOUND) {
			if (this.playbackClip != null) {
				this.playbackClip.loop(0.0F);
			} else if (this.fallbackActive) {
				this.fallback.restartLoop();
			}
			this.sfxPlaying = true;
			this.loopOnce = true;
		} else {
			Diagnostics.logDebug("Cannot loop SFX " + this.val.value + " (not a sound FX).");
		}
	}
	
	public final boolean canStartSound() {
		return this.preferLocal || ConfigReport.getApp().getSensorManager().isEnabled();
	}
	
	public final void enableSoundMode() {
		this.kind = SfxKind.SOUND;
		// Walks down a chain of GroupSfx fallbacks so that each of them also switches to SOUND.
		if (this.fallback instanceof GroupSfx) {
			((GroupSfx) this.fallback).enableSoundMode();
		}
	}
	
	@Override
	public final void loop() {
		if (this.kind == SfxKind.SOUND) {
			if (this.playbackClip != null) {
				this.playbackClip.loop();
			} else if (this.fallbackActive) {
				this.fallback.loop();
			}
			this.sfxPlaying = true;
			this.loopOnce = false;
		} else {
			Diagnostics.logDebug("Cannot loop SFX " + this.val.value + " (not a sound FX).");
		}
	}
	
	@Override
	public final void playWith(LoadCallback callback, TextKey params) {
		// The adapter receives this effect and the callback; `params` is not passed on.
		this.data.playOn(new PlaybackAdapter(27, this, callback, false));
	}
	
	@Override
	public final void stop() {
		if (this.kind == SfxKind.SOUND) {
			if (this.playbackClip != null) {
				this.playbackClip.stop();
			} else if (this.fallbackActive) {
				this.fallback.stop();
			}
			this.sfxPlaying = false;
			this.loopOnce = false;
		} else {
			Diagnostics.logDebug("Cannot stop SFX " + this.val.value + " (not a sound FX).");
		}
	}
	
	@Override
	public final void playWithParams(float volume, float pitch) {
		if (this.kind == SfxKind.SOUND) {
			if (this.playbackClip != null) {
				// The rate limit is checked only on the clip path, while the fallback applies its
				// own.
				if (this.passesRateLimit()) {
					this.playbackClip.play(volume * this.volumeScale, pitch * this.pitchScale);
				}
			} else if (this.fallbackActive) {
				// Volume 0.8 with `fallbackVolume` 0.5 reaches the fallback as 0.4.
				this.fallback.playWithParams(volume * this.fallbackVolume, pitch * this.fallbackPitch);
			}
		} else if (this.passesRateLimit()) {
			if (this.data != null) {
				GameRegistry.activeInput().startAcoustic(this.data, volume * this.volumeScale);
			} else {
				Diagnostics.logDebug("Handle is 'null' for SFX " + this.val.value + ".");
			}
		}
	}
}
