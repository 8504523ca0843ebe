package game.sfx;

import app.config.ConfigReport;
import app.events.Cancelable;
import app.i18n.GlobalTextTable;
import app.ids.IntCode;
import audio.volume.StoppableAudio;
import locale.AppLocale;
import app.math.MathUtil;
import music.AcousticBase;
import sound.SoundClip;
import util.compare.FieldMarker;

/**
 * Base class for all sound effect types.
 */
public abstract class SfxHandle extends AcousticBase implements StoppableAudio, Cancelable, FieldMarker, app.content.PageContent {
	public static final IntCode NO_SOUND = IntCode.valueOf(0);
	
	public final IntCode val;
	public String name;

	/** Minimum interval between consecutive plays. */
	public long minInterval;
	/** Earliest time the next play is allowed. */
	public long nextAllowedTime = Long.MIN_VALUE;
	public float volumeScale;
	public float pitchScale;

	/** Multiplier for the volume level. 0 = full volume for any positive level. */
	public float attenuation;
	/** Pitch spread range for volume-based pitch variation. 0 = no variation. */
	public float rolloff;
	public float pitchMin;
	public float pitchMax;
	/** Music or sound; null for a handle that has no kind of its own. */
	public SfxKind kind;
	
	public SfxHandle(IntCode val) {
		super();
		this.val = val;
	}
	
	public final IntCode getId() {
		return this.val;
	}
	
	@Override
	public abstract void run();
	
	public abstract SoundClip getClip();
	
	@Override
	public abstract void pause();
	
	public abstract boolean isPlaying();
	
	public abstract void setVolume(float level);
	
	public abstract void restartLoop();
	
	public abstract void loop();
	
	@Override
	public abstract void stop();

	/**
	 * Only some merged subclasses play or cancel through these interface methods; the others get
	 * this body (the JVM's AbstractMethodError, named).
	 */
	@Override
	public void play() {
		throw new UnsupportedOperationException(getClass().getName() + ".play");
	}

	@Override
	public void cancel() {
		throw new UnsupportedOperationException(getClass().getName() + ".cancel");
	}
	
	/**
	 * Apply volume and pitch scaling to the given clip.
	 */
	public final void applyVolumeAndPitch(float level, SoundClip audio, float volF, float pitF) {
		// A non-zero attenuation scales the level linearly; zero turns any positive level into
		// full volume and zero or negative into silence.
		float a = this.attenuation;
		float volume;
		if (a != 0.0f) {
			volume = level * a;
		} else {
			volume = level > 0.0f ? 1.0f : 0.0f;
		}
		// The product with the per-effect factor is clamped to [0, 1], so scales above 1 cannot
		// overdrive the clip.
		audio.setVolume(MathUtil.clamp(volume * volF, 0.0f, 1.0f));

		// Pitch is touched only when a pitch factor or a rolloff is set, so plain effects keep the
		// clip's own pitch.
		if (pitF != 1.0f || this.rolloff != 0.0f) {
			// With pitchMin 0.95, pitchMax 1.05, rolloff 0.2 and level 1 the spread is 0.1 * 0.2 =
			// 0.02, so the pitch becomes 0.97 before the pitch factor.
			float pitch = (this.pitchMax - this.pitchMin) * level * this.rolloff;
			audio.setPitch(MathUtil.clamp(pitch + this.pitchMin, this.pitchMin, this.pitchMax) * pitF);
		}
	}
	
	public abstract void playWithParams(float volume, float pitch);
	
	/**
	 * Makes the handle answer as a sound effect rather than as music.
	 */
	public void enableSoundMode() {
		this.kind = SfxKind.SOUND;
	}
	
	/**
	 * Checks the rate limit and, if allowed, resets the cooldown. Returns true if the play should proceed.
	 */
	public final boolean passesRateLimit() {
		// This reading is the clock for the cooldown; plays are compared against nextAllowedTime
		// in the same units.
		long currentTid = ConfigReport.getApp().getMonotonicMillis();
		if (currentTid < this.nextAllowedTime) {
			return false;
		}
		// The cooldown is moved only on a successful play, so rejected calls never extend the
		// wait.
		this.nextAllowedTime = currentTid + this.minInterval;
		return true;
	}
	
	@Override
	public final boolean equals(Object o) {
		if (o instanceof SfxHandle) {
			// Handles compare by numeric id alone, matching hashCode, so two handles with the same
			// id are interchangeable as keys.
			return this.val.value == ((SfxHandle) o).val.value;
		} else if (o instanceof SfxSlot) {
			// A slot counts as equal when it holds a handle with the same id, which lets a slot
			// list be searched with a handle.
			return this.val.equals(((SfxSlot) o).getValue());
		} else {
			return false;
		}
	}
	
	@Override
	public final int hashCode() {
		return this.val.value;
	}
	
	@Override
	public final String toString() {
		AppLocale loc = AppLocale.getCurrent();
		int idx = this.val.value;
		String label = this.name;
		return "sfx-" + idx + " (" + GlobalTextTable.ACTIVE.translate(label, loc) + ")";
	}
	
	@Override
	public final Object getValue() {
		return this.val;
	}
}
