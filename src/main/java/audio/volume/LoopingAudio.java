/*
 * Volume-controlled wrapper for music players. Each call casts the delegate to MusicPlayer and
 * forwards to it. Once the last reference has released the delegate, isPlaying and isRunning
 * return false and loop does nothing.
 */
package audio.volume;

import music.MusicPlayer;

public final class LoopingAudio extends AbstractVolumeAudio implements MusicPlayer {
    public LoopingAudio(VolumeController volumeController, AudioSource audioSource) {
        super(volumeController, audioSource);
    }

    @Override
    public final boolean isPlaying() {
        AudioSource audioSource = this.delegate;
        return audioSource != null && ((MusicPlayer) audioSource).isPlaying();
    }

    @Override
    public final boolean isRunning() {
        AudioSource audioSource = this.delegate;
        return audioSource != null && ((MusicPlayer) audioSource).isRunning();
    }

    @Override
    public final void loop() {
        if (this.delegate != null) {
            ((MusicPlayer) this.delegate).loop();
        }
    }
}
