package media;

import app.media.MediaAsset;

/**
 * A short sound effect of a sound set. It holds the libGDX clip once that is loaded; until then it
 * reports not loaded and plays nothing.
 */
public final class Sound implements MediaAsset {
    /** The loaded clip, or null while it is not loaded. */
    public com.badlogic.gdx.audio.Sound clip;
    /** Volume the clip plays at, 0 to 1. */
    public float volume;

    public Sound(com.badlogic.gdx.audio.Sound clip, float volume) {
        this.clip = clip;
        this.volume = volume;
    }

    public final boolean isLoaded() {
        return this.clip != null;
    }

    /** Same as isLoaded: a sound is ready to play as soon as its clip is loaded. */
    public final boolean isReady() {
        return this.clip != null;
    }

    /**
     * Readies the clip for its next play: an instance still playing from an earlier play is
     * stopped, so the next one starts alone and from the beginning.
     */
    public final void prepare() {
        com.badlogic.gdx.audio.Sound c = this.clip;
        if (c != null) {
            c.stop();
        }
    }

    /** The id of the instance that the last play started, or -1 when the clip was not loaded. */
    public long playing = -1L;

    /**
     * Plays the clip once at this sound's volume.
     */
    @Override
    public final void play() {
        com.badlogic.gdx.audio.Sound c = this.clip;
        this.playing = c != null ? c.play(this.volume) : -1L;
    }
}
