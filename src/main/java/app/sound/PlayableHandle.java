package app.sound;

import audio.volume.AudioSource;
import sound.SoundClip;

/**
 * A loaded sound that can be played once or looped, with its volume and pitch set while it plays.
 */
public interface PlayableHandle extends AudioSource {
    /**
     * The handle given when a sound could not be loaded: plays nothing.
     */
    public static final SoundClip SILENT = SoundClip.NONE;

    /** Loops the sound at its current volume. */
    void loop();

    void setPitch(float pitch);

    /** Plays the sound once at the given volume and pitch. */
    void play(float volume, float pitch);

    /** Loops the sound at the given volume, or sets the volume when it is looping already. */
    void loop(float volume);
}
