package media;

import audio.volume.PlayableAudio;

/**
 * A set of sound slots for one event (a unit acknowledging a selection, say); each play picks the
 * next slot that has a sound, so repeated events do not always sound the same.
 */
public interface SfxSlotSet extends PlayableAudio {
}
