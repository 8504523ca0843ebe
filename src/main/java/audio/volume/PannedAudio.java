/*
 * Volume-controlled wrapper for sound clips. Calls cast the delegate to SoundClip and forward to
 * it. Once the delegate has been released they do nothing or report false. The volume passed to
 * play and loop is multiplied by the wrapper's own volume.
 */
package audio.volume;

import sound.SoundClip;

public final class PannedAudio extends AbstractVolumeAudio implements SoundClip {
    public PannedAudio(VolumeController volumeController, AudioSource audioSource) {
        super(volumeController, audioSource);
    }

    @Override
    public final void loop() {
        if (this.delegate != null) {
            ((SoundClip) this.delegate).loop();
        }
    }

    @Override
    public final void setPan(float pan) {
        if (this.delegate != null) {
            ((SoundClip) this.delegate).setPan(pan);
        }
    }

    /**
     * Only the wrapper's own volume scales the play volume here; with own volume 0.5 and play
     * volume 0.8, the clip receives 0.4. The controller's factor reaches the clip separately,
     * through applyVolume.
     */
    @Override
    public final void play(float playVolume, float pan) {
        if (this.delegate != null) {
            ((SoundClip) this.delegate).play(this.volume * playVolume, pan);
        }
    }

    @Override
    public final void loop(float loopVolume) {
        // Uses the same scaling as play: the wrapper's volume times the loop volume.
        if (this.delegate != null) {
            ((SoundClip) this.delegate).loop(this.volume * loopVolume);
        }
    }

    @Override
    public final void setPitch(float pitch) {
        if (this.delegate != null) {
            ((SoundClip) this.delegate).setPitch(pitch);
        }
    }

    @Override
    public final boolean isPlaying() {
        return this.delegate != null && ((SoundClip) this.delegate).isPlaying();
    }

    @Override
    public final boolean isReady() {
        return this.delegate != null && ((SoundClip) this.delegate).isReady();
    }

    /** Releases this reference, as pause does. */
    @Override
    public final void dispose() {
        pause();
    }
}
