/*
 * Wrapper that holds an audio source and applies a shared VolumeController to it. The level sent
 * to the source is the wrapper's own volume times the controller's volume, or zero when the
 * controller is muted. At construction the wrapper registers in the controller's listeners, so
 * applyToAll reaches it. run adds a reference and pause removes one. When the count reaches zero,
 * pause pauses the source, drops it and unregisters the wrapper, after which play, stop and
 * applyVolume do nothing.
 */
package audio.volume;

import app.crash.Diagnostics;

import app.error.ConfigError;

public abstract class AbstractVolumeAudio implements AudioSource {
    /**
     * Set to null once the last reference is released.
     */
    public AudioSource delegate;
    public final VolumeController controller;
    /**
     * Starts at 1 for the creator; run increments it and pause decrements it.
     */
    public int refCount;
    public float volume;

    public AbstractVolumeAudio(VolumeController volumeController, AudioSource audioSource) {
        this.controller = volumeController;
        this.refCount = 1;
        if (audioSource != null) {
            this.delegate = audioSource;
        } else {
            Diagnostics.logTraceException("Audio data was not provided (using Audio.SILENT).", new ConfigError("Audio was 'null'.", null));
            // A missing source is replaced by SILENT, so later calls on it are harmless.
            this.delegate = AudioSource.SILENT;
        }
        // Own volume starts at the source's current level. If the source reports 0.8 and the
        // controller is at 0.5, applyVolume sets 0.4 on the source.
        this.volume = this.delegate.getVolume();
        applyVolume();
        synchronized (volumeController.lock) {
            volumeController.listeners.add(this);
        }
    }

    public final void applyVolume() {
        AudioSource audioSource = this.delegate;
        if (audioSource != null) {
            float ownVolume = this.volume;
            VolumeController volumeController = this.controller;
            // Muting overrides the master level with zero but leaves the wrapper's own volume
            // untouched for when muting ends.
            audioSource.setVolume(ownVolume * (volumeController.muted ? 0.0f : volumeController.volume));
        }
    }

    @Override
    public final float getVolume() {
        return this.volume;
    }

    @Override
    public final void pause() {
        int remaining = this.refCount - 1;
        this.refCount = remaining;
        // Release happens only when the count falls to exactly zero.
        if (remaining == 0) {
            this.delegate.pause();
            this.delegate = null;
            VolumeController volumeController = this.controller;
            AbstractVolumeAudio abstractVolumeAudio = this;
            synchronized (volumeController.lock) {
                volumeController.listeners.remove(abstractVolumeAudio, false);
            }
        }
    }

    @Override
    public final void play() {
        PlayableAudio playableAudio = this.delegate;
        if (playableAudio != null) {
            playableAudio.play();
        }
    }

    @Override
    public final void run() {
        this.refCount++;
    }

    @Override
    public final void setVolume(float newVolume) {
        // Setting the same value again skips the call into the source.
        if (newVolume != this.volume) {
            this.volume = newVolume;
            applyVolume();
        }
    }

    @Override
    public final void stop() {
        StoppableAudio stoppableAudio = this.delegate;
        if (stoppableAudio != null) {
            stoppableAudio.stop();
        }
    }
}
