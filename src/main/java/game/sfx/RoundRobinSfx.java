package game.sfx;

import app.codec4.TypeCodec;
import audio.volume.PlayableAudio;
import app.math.MathUtil;
import media.SfxSlotSet;

/**
 * Round-robin sound effect that cycles through the slots that have a sound and plays the next one on each call. With four or more active slots a slot is randomly skipped now and then. Empty sets share the EMPTY instance.
 */
public final class RoundRobinSfx implements PlayableAudio, SfxSlotSet {
	public static final TypeCodec FACTORY = new TypeCodec(20);

	public static final RoundRobinSfx EMPTY;
	public static final SfxSlot[] EMPTY_SLOTS = {};
	public SfxSlot[] activeSlots;
	public SfxSlot[] slots;
	public int nextIndex;

	static {
		RoundRobinSfx empty = new RoundRobinSfx();
		empty.slots = EMPTY_SLOTS;
		empty.activeSlots = EMPTY_SLOTS;
		empty.nextIndex = 0;
		EMPTY = empty;
	}

	public static RoundRobinSfx of(SfxSlot[] handles) {
		// Every empty input shares one instance, so identity with EMPTY means no slots at all.
		if (handles.length == 0)
			return EMPTY;
		RoundRobinSfx result = new RoundRobinSfx();
		result.slots = handles;
		result.rebuildActive();
		return result;
	}

	/**
	 * Runs all underlying slots.
	 */
	@Override
	public final void run() {
		for (int index = 0; index < this.slots.length; index++) {
			this.slots[index].run();
		}
	}

	/**
	 * Pauses all underlying slots.
	 */
	@Override
	public final void pause() {
		for (int index = 0; index < this.slots.length; index++) {
			this.slots[index].pause();
		}
	}

	/**
	 * Returns whether any slot refers to the given effect.
	 */
	public final boolean contains(GroupSfx effect) {
		for (int index = 0; index < this.slots.length; index++) {
			if (effect.equals(this.slots[index])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilds the active list from the non-empty slots that have a sound and resets the index to zero.
	 */
	public final void rebuildActive() {
		int count = 0;
		for (int index = 0; index < this.slots.length; index++) {
			// A slot is active only if it has a real id and its handle reports a sound; two passes
			// size the array exactly.
			if (!this.slots[index].isEmpty() && this.slots[index].isPlaying()) {
				++count;
			}
		}
		if (count > 0) {
			this.activeSlots = new SfxSlot[count];
			int slot = 0;
			for (int i = 0; i < this.slots.length; i++) {
				if (!this.slots[i].isEmpty() && this.slots[i].isPlaying()) {
					this.activeSlots[slot++] = this.slots[i];
				}
			}
		} else {
			// The shared empty array is reused when no slot qualifies, so play does nothing.
			this.activeSlots = EMPTY_SLOTS;
		}
		this.nextIndex = 0;
	}

	@Override
	public final void play() {
		if (this.activeSlots.length > 0) {
			// Slots come from the list captured at rebuild time; a change in a slot's state shows
			// only after rebuildActive.
			this.activeSlots[this.nextIndex].play();
			++this.nextIndex;
			if (this.activeSlots.length >= 4) {
				// With four or more slots one slot is sometimes skipped; for example with 4 slots
				// and index 3, the extra step gives 5 % 4 = 1.
				this.nextIndex += MathUtil.randomBoolean() ? 1 : 0;
			}
			// The wrap keeps the index below the length even after a double step.
			this.nextIndex = this.nextIndex % this.activeSlots.length;
		}
	}
}
