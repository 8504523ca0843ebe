/*
 * Wraps a libGDX Music stream with a reference count, a clamped volume and a looping flag. run
 * adds a reference and pause removes one, disposing the stream and dropping it when the count
 * reaches zero. Each call that touches the stream runs AudioGuard.check first and logs audio
 * errors instead of throwing.
 */
package app.backend2;

import com.badlogic.gdx.audio.Music;
import game.AudioGuard;
import app.math.MathUtil;
import app.crash.Diagnostics;

public final class MusicPlayer implements music.MusicPlayer {

    public Music music;
    public float volume = 1;
    /**
     * Starts at 1 for the creator, so one pause without a prior run disposes the music.
     */
    public int refCount = 1;
    public boolean looping;

    public MusicPlayer(final Music stream) {
        this.music = stream;
    }

    @Override
    public void run() {
        this.refCount++;
    }

    @Override
    public void pause() {
        if (--this.refCount == 0) {
            AudioGuard.check();
            try {
                this.music.dispose();
            } catch (Throwable e) {
                Diagnostics.logSevere("Error during audio operation.", e);
            }
            this.music = null;
        }
    }

    @Override
    public boolean isRunning() {
        AudioGuard.check();
        try {
            return this.music.isPlaying();
        } catch (Throwable e) {
            Diagnostics.logSevere("Error during audio operation.", e);
            return false;
        }
    }

    @Override
    public boolean isPlaying() {
        // A looping track is not reported as playing, though isRunning still returns true for it.
        return this.isRunning() && !this.looping;
    }

    @Override
    public void loop() {
        this.looping = true;
        AudioGuard.check();
        try {
            this.music.setLooping(true);
            this.music.play();
        } catch (Throwable e) {
            Diagnostics.logSevere("Error during audio operation.", e);
        }
    }

    @Override
    public void play() {
        this.looping = false;
        AudioGuard.check();
        try {
            this.music.setLooping(false);
            this.music.play();
        } catch (Throwable e) {
            Diagnostics.logSevere("Error during audio operation.", e);
        }
    }

    @Override
    public void setVolume(float volume) {
        // The volume is clamped to 0..1 and stored as given; only the value sent to libGDX passes
        // through MathUtil.curve with 1.7, so getVolume returns the plain setting, e.g. 1.4 is
        // stored as 1.
        if (volume < 0) {
            volume = 0;
        } else if (volume > 1) {
            volume = 1;
        }
        this.volume = volume;
        AudioGuard.check();
        try {
            this.music.setVolume(MathUtil.curve(volume, 1.7F));
        } catch (Throwable e) {
            Diagnostics.logSevere("Error during audio operation.", e);
        }
    }

    @Override
    public void stop() {
        this.looping = false;
        AudioGuard.check();
        try {
            this.music.stop();
        } catch (Throwable e) {
            Diagnostics.logSevere("Error during audio operation.", e);
        }
    }

    @Override
    public float getVolume() {
        return this.volume;
    }

}
