/*
 * A sound effect that has an openable handle and an optional clip. The factories all go through
 * `createInternal`, which rejects large ids and sets a fixed pitch range of 0.95 to 1.05. The
 * playback controls drive `soundFx`, a copy of the clip wrapped by the sound-volume option, when
 * it is present. Otherwise `playWithParams` starts the handle directly, and the other controls
 * only log.
 */
package game.sfx;

import app.asset.Holder;
import app.backend2.TextKey;
import app.callback.LoadCallback;
import app.client.GameSettings;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.ids.IntCode;
import app.resource.ResourceManager;
import app.state.GameRegistry;
import app.vfs.Openable;
import app.vfs.VfsFile;
import audio.volume.VolumeController;
import audio.volume.AudioCallback;
import app.error2.ArenaException;
import loader.LoadParams;
import app.math.MathUtil;
import music.MusicLoader;
import music.MusicPlayer;
import media.discovery.CallbackDispatcher;
import sound.SoundClip;
import ui.ClientProvider;

/**
 * Sound effect backed by a file handle and an optional sound clip. Playback goes to the
 * resolved clip when there is one, otherwise the handle is played directly.
 */
public final class SoundEffect extends SfxHandle {

	/**
	 * The handle is loaded by `playWith`, and it is played directly when `soundFx` is null.
	 */
	public Openable handle;
	public SoundClip soundFx;
	/**
	 * The unwrapped clip is returned by `getClip` and checked by `isPlaying`.
	 */
	public SoundClip clip;
	
	public static SoundEffect createSimple(int id, String key, VfsFile file) {
		// The file serves as the handle, with no clip, an attenuation of 1 and a rolloff of 0.
		return createInternal(IntCode.valueOf(id), key, file, null, 0L, 1.0F, 0.0F);
	}
	
	public static SoundEffect createWithAttenuation(int id, String key, Openable handle, SoundClip sound) {
		return createInternal(IntCode.valueOf(id), key, handle, sound, 0L, 1.0F, 0.0F);
	}
	
	public static SoundEffect createWithAttenuation(int id, String key, Openable handle, SoundClip sound, float distanceMeters) {
		// A rolloff of 0.2 enables pitch variation. At level 0.5 the pitch is (1.05−0.95)·0.5·0.2
		// = 0.01, plus 0.95 gives 0.96, which stays inside the range.
		return createInternal(IntCode.valueOf(id), key, handle, sound, 0L, distanceMeters, 0.2f);
	}
	
	public static SoundEffect createWithDelay(int id, String key, Openable handle, SoundClip sound, long minDelayMs) {
		return createInternal(IntCode.valueOf(id), key, handle, sound, minDelayMs, 1.0F, 0.0F);
	}
	
	public static SoundEffect createInternal(IntCode id, String key, Openable handle, SoundClip sound, long minDelayMs, float distanceMeters, float distanceFalloff) {
		// Any id of 1000000 or more throws before an instance is created.
		if (id.value >= 1000000) {
			throw new ArenaException("Local SFX IDs need to be less than 1000000.", 0);
		}
		SoundEffect f = new SoundEffect(id);

		f.name = key;
		f.volumeScale = 1.0F;
		f.pitchScale = 1.0F;
		f.minInterval = minDelayMs;

		f.attenuation = distanceMeters;
		f.rolloff = distanceFalloff;
		f.pitchMin = 0.95f;
		f.pitchMax = 1.05f;

		f.handle = handle;
		f.soundFx = ClientProvider.getOptions().soundVolume.wrapAudio(sound);
		f.clip = sound;
		return f;
	}
	
	@Override
	public final void run() {
	}
	
	@Override
	public final SoundClip getClip() {
		SoundClip clip = this.clip;
		if (clip != null) {
			return clip;
		}
		return SoundClip.NONE;
	}
	
	@Override
	public final void pause() {
	}
	
	@Override
	public final boolean isPlaying() {
		// True when a real clip is attached, whether or not it is sounding.
		return this.clip != null && this.clip != SoundClip.NONE;
	}
	
	@Override
	public final void setVolume(float level) {
		if (this.soundFx != null) {
			this.applyVolumeAndPitch(level, this.soundFx, this.volumeScale, this.pitchScale);
		} else {
			Diagnostics.logDebug("Cannot adjust volume for SFX " + this.val.value + " (not a sound FX).");
		}
	}
	
	@Override
	public final void restartLoop() {
		if (this.soundFx != null) {
			this.soundFx.loop(0.0F);
		} else {
			Diagnostics.logDebug("Cannot loop SFX " + this.val.value + " (not a sound FX).");
		}
	}
	
	public final void setHalfVolume() {
		this.volumeScale = MathUtil.clamp(0.5F, 0.0F, 1.0F);
	}
	
	@Override
	public final void loop() {
		if (this.soundFx != null) {
			this.soundFx.loop();
		} else {
			Diagnostics.logDebug("Cannot loop SFX " + this.val.value + " (not a sound FX).");
		}
	}
	
	@Override
	public final void playWith(LoadCallback callback, TextKey params) {
		if (this.handle != null) {
			// The callback and an empty holder go into a dispatcher, which is wrapped with the
			// volume controller and passed to `loadMesh` along with the handle and params.
			Holder resultHolder = new Holder(null);
			ResourceManager assetLoader = ConfigReport.getApp();

			VolumeController scheduler = ConfigReport.getApp().volumeController;
			CallbackDispatcher streamCallback = new CallbackDispatcher(callback, resultHolder, 16);

			assetLoader.loadMesh(new AudioCallback(scheduler, streamCallback, 1), this.handle, params);
		} else {
			// Without a handle the callback gets `SILENT2` at once.
			callback.onResult(MusicPlayer.SILENT2);
		}
	}
	
	@Override
	public final void stop() {
		if (this.soundFx != null) {
			this.soundFx.stop();
		} else {
			Diagnostics.logDebug("Cannot stop SFX " + this.val.value + " (not a sound FX).");
		}
	}
	
	@Override
	public final void playWithParams(float volume, float pitch) {
		if (this.soundFx != null) {
			// The rate limit is checked in each branch, and a rejected play does nothing.
			if (this.passesRateLimit()) {
				this.soundFx.play(volume * this.volumeScale, pitch * this.pitchScale);
			}
		} else if (this.passesRateLimit()) {
			if (this.handle != null) {
				MusicLoader audioPlayer = GameRegistry.activeInput();
				Openable handle = this.handle;
				float volF = volume * this.volumeScale;
				// The volume is scaled, `pitch` is not used, and the sound-volume setting is
				// passed with it.
				audioPlayer.startPlayback(handle, volF, ((GameSettings) GameRegistry.context.settingsProvider).soundVolume);
			} else {
				Diagnostics.logDebug("Handle is 'null' for SFX " + this.val.value + ".");
			}
		}
	}
	
	public SoundEffect(IntCode id) {
		super(id);
	}
}
