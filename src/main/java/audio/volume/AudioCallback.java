/*
 * Adapter that forwards load progress and errors to a CallbackDispatcher. On success it wraps the
 * result in audio tied to the owner's volume. Kind 0 treats the result as a SoundClip and passes
 * it through wrapAudio. Any other kind treats the result as a MusicPlayer and wraps it in
 * LoopingAudio.
 */
package audio.volume;

import app.async.Callback;

import media.discovery.CallbackDispatcher;

import music.MusicPlayer;

import sound.SoundClip;

public final class AudioCallback extends Callback {
    public final int kind;
    public final VolumeController owner;
    public final CallbackDispatcher target;

    public AudioCallback(VolumeController volumeController, CallbackDispatcher callbackDispatcher, int kind) {
        this.kind = kind;
        this.owner = volumeController;
        this.target = callbackDispatcher;
    }

    @Override
    public final void onError(Exception exception) {
        // Both branches forward the error unchanged; kind matters only for results.
        switch (this.kind) {
            case 0:
                this.target.onError(exception);
                return;
            default:
                this.target.onError(exception);
                return;
        }
    }

    @Override
    public final void onProgress(float progress) {
        switch (this.kind) {
            case 0:
                this.target.onProgress(progress);
                return;
            default:
                this.target.onProgress(progress);
                return;
        }
    }

    @Override
    public final void onResult(Object object) {
        switch (this.kind) {
            case 0:
                // wrapAudio returns null and NONE unwrapped; any other clip comes back as a
                // PannedAudio.
                this.target.onSuccess(this.owner.wrapAudio((SoundClip) object));
                return;
            default:
                MusicPlayer musicPlayer = (MusicPlayer) object;
                VolumeController volumeController = this.owner;
                if (musicPlayer != null) {
                    // A null player and SILENT2 are passed through unwrapped; any other player
                    // gets a LoopingAudio tied to the owner.
                    if (musicPlayer != MusicPlayer.SILENT2) {
                        musicPlayer = new LoopingAudio(volumeController, musicPlayer);
                    }
                } else {
                    musicPlayer = null;
                }
                this.target.onSuccess(musicPlayer);
                return;
        }
    }
}
