/*
 * Drives a libGDX Sound either as a one-shot effect or as one tracked loop. The instance id from
 * loop and the playing flag let setPitch, setVolume and later loop calls adjust that loop, and
 * stop or dispose end it. Each operation runs AudioGuard.check and logs audio errors instead of
 * throwing.
 */
package app.backend2;

import com.badlogic.gdx.audio.Sound;
import game.AudioGuard;
import app.math.MathUtil;
import sound.SoundEffect;
import app.crash.Diagnostics;

public final class SoundHandle extends SoundEffect {

    public boolean playing;
    public Sound sound;
    /**
     * Instance id of the current loop; it is used only while playing is true.
     */
    public long soundId;

    public SoundHandle(final Sound sound) {
        this.playing = false;
        this.sound = sound;
    }

    @Override
    public void play(final float volume, final float pitch) {
        AudioGuard.check();
        // Zero or negative volume skips playback; one-shot instances keep no id, so setPitch and
        // setVolume cannot reach them.
        if (volume > 0) {
            try {
                this.sound.play(MathUtil.curve(volume, 1.7F), pitch, 0);
            } catch (Throwable e) {
                Diagnostics.logSevere("Error during audio operation.", e);
            }
        }
    }

    @Override
    public void loop(final float volume) {
        AudioGuard.check();
        // A second loop call while playing only resets the volume and restores pitch 1 on the same
        // instance instead of starting another.
        if (this.playing) {
            try {
                this.sound.setVolume(this.soundId, MathUtil.curve(volume, 1.7F));
                this.sound.setPitch(this.soundId, 1);
            } catch (Throwable e) {
                Diagnostics.logSevere("Error during audio operation.", e);
            }
        } else {
            try {
                this.soundId = this.sound.loop(MathUtil.curve(volume, 1.7F), 1, 0);
            } catch (Throwable e) {
                Diagnostics.logSevere("Error during audio operation.", e);
            }
            this.playing = true;
        }
    }

    @Override
    public void setPitch(final float pitch) {
        AudioGuard.check();
        if (this.playing) {
            try {
                this.sound.setPitch(this.soundId, pitch);
            } catch (Throwable e) {
                Diagnostics.logSevere("Error during audio operation.", e);
            }
        }
    }

    @Override
    public void setVolume(final float volume) {
        AudioGuard.check();
        if (this.playing) {
            try {
                this.sound.setVolume(this.soundId, MathUtil.curve(volume, 1.7F));
            } catch (Throwable e) {
                Diagnostics.logSevere("Error during audio operation.", e);
            }
        }
    }

    @Override
    public void stop() {
        AudioGuard.check();
        try {
            // Sound.stop with no id stops every instance of this sound, one-shots included.
            this.sound.stop();
        } catch (Throwable e) {
            Diagnostics.logSevere("Error during audio operation.", e);
        }
        this.playing = false;
    }

    @Override
    public void dispose() {
        AudioGuard.check();
        try {
            this.sound.dispose();
        } catch (Throwable e) {
            Diagnostics.logSevere("Error during audio operation.", e);
        }
        this.sound = null;
    }

}
