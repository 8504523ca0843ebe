/*
 * Wraps a libGDX Music in a reference-counted player whose temporary backing file, the
 * FailureCallback's target, is deleted when the count reaches zero. run adds a reference and pause
 * drops one; the other calls pass straight to the inner player.
 */
package app.android;

import com.badlogic.gdx.audio.Music;

import app.cache.locale.FailureCallback;
import app.crash.Diagnostics;
import app.vfs.VfsFile;
import music.MusicPlayer;

public final class MusicHandle implements MusicPlayer {

	/**
	 * Starts at 1 for the creator, and deletion happens only at exactly 0: create (1), run (2),
	 * pause (1), pause (0) deletes the file, and further pauses go negative without deleting
	 * again.
	 */
	public int refCount;
	public final FailureCallback owner;
	public final Music music;
	public final app.backend2.MusicPlayer musicHandle;

	public MusicHandle(FailureCallback owner, Music music) {
		this.owner = owner;
		this.music = music;
		this.musicHandle = new app.backend2.MusicPlayer(music);
		this.refCount = 1;
	}

	@Override
	public void run() {
		++this.refCount;
		this.musicHandle.run();
	}

	@Override
	public void pause() {
		// The target is cast before anything else, so a target that is not a VfsFile throws
		// ClassCastException before playback is paused.
		VfsFile file = (VfsFile)this.owner.target;
		this.musicHandle.pause();
		--this.refCount;
		// the temporary file goes once the last reference is released
		if(this.refCount == 0) {
			// A failed delete is logged and swallowed, so pause still completes.
			try {
				file.delete();
			} catch (Exception e) {
				Diagnostics.logTraceException("Error deleting file \"" + file + "\".", e);
			}
		}
	}

	@Override
	public float getVolume() {
		return this.musicHandle.volume;
	}

	@Override
	public boolean isPlaying() {
		return this.musicHandle.isPlaying();
	}

	@Override
	public boolean isRunning() {
		return this.musicHandle.isRunning();
	}

	@Override
	public void loop() {
		this.musicHandle.loop();
	}

	@Override
	public void play() {
		this.musicHandle.play();
	}

	@Override
	public void setVolume(float volume) {
		this.musicHandle.setVolume(volume);
	}

	@Override
	public void stop() {
		this.musicHandle.stop();
	}
}
