/*
 * Wraps a libGDX Sound in a reference-counted clip whose temporary backing file, the
 * FailureCallback's target, is deleted once the count falls to zero. run adds a reference and
 * pause removes one; playback, pitch, pan, volume and dispose calls go straight to the inner
 * handle.
 */
package app.android;

import com.badlogic.gdx.audio.Sound;

import app.cache.locale.FailureCallback;
import app.crash.Diagnostics;
import sound.SoundClip;
import app.vfs.VfsFile;

public final class SoundHandle implements SoundClip {

	/**
	 * Starts at 1, and only an exact 0 after a pause triggers deletion, so after two runs it takes
	 * three pauses before the file goes.
	 */
	public int refCount;
	public final FailureCallback owner;
	public final Sound sound;
	public final app.backend2.SoundHandle soundHandle;

	public SoundHandle(FailureCallback owner, Sound sound) {
		this.owner = owner;
		this.sound = sound;
		this.soundHandle = new app.backend2.SoundHandle(sound);
		this.refCount = 1;
	}

	@Override
	public void run() {
		++this.refCount;
		this.soundHandle.run();
	}

	@Override
	public void pause() {
		VfsFile file = (VfsFile)this.owner.target;
		this.soundHandle.pause();
		// A failed delete is logged and swallowed, so pause still completes.
		--this.refCount;
		// the temporary file goes once the last reference is released
		if(this.refCount == 0) {
			try {
				file.delete();
			} catch (Exception e) {
				Diagnostics.logTraceException("Error deleting file \"" + file + "\".", e);
			}
		}
	}

	@Override
	public float getVolume() {
		return this.soundHandle.volume;
	}

	@Override
	public void loop() {
		this.soundHandle.loop();
	}

	@Override
	public void play() {
		this.soundHandle.play();
	}

	@Override
	public void setPitch(float pitch) {
		this.soundHandle.setPitch(pitch);
	}

	@Override
	public void setVolume(float volume) {
		this.soundHandle.setVolume(volume);
	}

	@Override
	public void stop() {
		// stop maps to the inner handle's stopPlayback, not to pause, so it leaves the reference
		// count alone.
		this.soundHandle.stopPlayback();
	}

	@Override
	public void play(float first, float second) {
		this.soundHandle.playAt(first, second);
	}

	@Override
	public void loop(float value) {
		this.soundHandle.loopAt(value);
	}

	@Override
	public void setPan(float pan) {
		this.soundHandle.setPan(pan);
	}

	@Override
	public boolean isPlaying() {
		return this.soundHandle.isPlaying();
	}

	@Override
	public boolean isReady() {
		return this.soundHandle.isReady();
	}

	@Override
	public void dispose() {
		// Disposing neither changes the reference count nor deletes the backing file; only pause
		// does that.
		this.soundHandle.dispose();
	}
}
