package game.sfx;

import app.codec4.TypeCodec;
import app.ids.IntCode;
import audio.volume.StoppableAudio;
import util.compare.FieldMarker;

public final class SfxSlot implements StoppableAudio, FieldMarker {
	public static final TypeCodec FACTORY = new TypeCodec(19);
	public SfxHandle handle;
	public float pitch;
	public float volume;

	/**
	 * Runs the underlying handle, if any.
	 */
	@Override
	public final void run() {
		SfxHandle handle = this.handle;
		if (handle != null) {
			handle.run();
		}
	}

	/**
	 * Pauses the underlying handle, if any.
	 */
	@Override
	public final void pause() {
		SfxHandle handle = this.handle;
		if (handle != null) {
			handle.pause();
		}
	}

	/**
	 * Returns the underlying SFX handle's identifier, or null if the handle is absent.
	 */
	@Override
	public final IntCode getValue() {
		// Lets SfxHandle.equals match a slot by its handle's id.
		return this.handle != null ? this.handle.val : null;
	}

	/**
	 * Whether the underlying handle reports a sound.
	 */
	public final boolean isPlaying() {
		return this.handle != null && this.handle.isPlaying();
	}

	/**
	 * The length in milliseconds of the slot's sound: that of its group's tune, 0 when the handle
	 * has none.
	 */
	public final int getDuration() {
		return this.handle instanceof GroupSfx && ((GroupSfx) this.handle).data != null ? (int) ((GroupSfx) this.handle).data.getDuration() : 0;
	}

	public final boolean isEmpty() {
		// A handle whose id equals NO_SOUND counts as empty, the same as no handle at all.
		return this.handle == null || SfxHandle.NO_SOUND.equals(this.handle.val);
	}

	@Override
	public final void stop() {
		SfxHandle handle = this.handle;
		if (handle != null) {
			handle.stop();
		}
	}

	@Override
	public final void play() {
		if (this.handle != null) {
			// Volume and pitch go through unchanged; the handle applies its own scaling and rate
			// limit.
			this.handle.playWithParams(this.volume * 1.0F, 1.0F * this.pitch);
		}
	}
}
