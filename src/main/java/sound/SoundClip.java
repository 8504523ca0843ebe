package sound;

import app.sound.PlayableHandle;

/**
 * A loaded sound clip: played once or looped, panned, and released with {@link #dispose()} when no
 * longer needed. A skin's sounds (push, swap, fail) are clips too.
 */
public interface SoundClip extends PlayableHandle, app.media.MediaAsset {
    /**
     * The clip of an effect that has none: every call is ignored and it never plays.
     */
    public static final SoundClip NONE = new Silent();

    void setPan(float pan);

    /** Whether the clip is playing (looping) now. */
    boolean isPlaying();

    /** Whether the clip is loaded and can be played. */
    boolean isReady();

    /** Releases the clip's data; it can't be played afterwards. */
    void dispose();

    /**
     * A clip that plays nothing.
     */
    public static final class Silent implements SoundClip {
        @Override
        public float getVolume() {
            return 0.0f;
        }

        @Override
        public void setVolume(float volume) {
        }

        @Override
        public void play() {
        }

        @Override
        public void run() {
        }

        @Override
        public void pause() {
        }

        @Override
        public void stop() {
        }

        @Override
        public void loop() {
        }

        @Override
        public void setPitch(float pitch) {
        }

        @Override
        public void play(float volume, float pitch) {
        }

        @Override
        public void loop(float volume) {
        }

        @Override
        public void setPan(float pan) {
        }

        @Override
        public boolean isPlaying() {
            return false;
        }

        @Override
        public boolean isReady() {
            return false;
        }

        @Override
        public void dispose() {
        }
    }
}
