/*
 * Audio source that ignores every call and reports a volume of zero; AbstractVolumeAudio uses it
 * in place of a missing source.
 */
package audio.volume;

public final class SilentAudio implements AudioSource {
    @Override
    public final float getVolume() {
        return 0.0f;
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void play() {
    }

    @Override
    public final void run() {
    }

    @Override
    public final void setVolume(float volume) {
    }

    @Override
    public final void stop() {
    }
}
