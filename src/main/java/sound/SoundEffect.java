package sound;

/**
 * Base of the clips that the audio backend plays: the backend plays, loops, stops and releases the
 * sound; this class gives the handle calls (run, pause, play, loop, ...) on top of those and keeps
 * whether the clip loops.
 */
public abstract class SoundEffect implements SoundClip {

    /** Volume that play() and loop() use. */
    public float volume = 1.0f;

    /** Whether the clip was started looping and not stopped since. */
    public boolean looping;

    @Override
    public abstract void play(float volume, float pitch);

    @Override
    public abstract void loop(float volume);

    @Override
    public abstract void setPitch(float pitch);

    @Override
    public abstract void setVolume(float volume);

    @Override
    public abstract void stop();

    @Override
    public abstract void dispose();

    @Override
    public float getVolume() {
        return this.volume;
    }

    /** Plays the clip once at its volume and normal pitch. */
    @Override
    public void play() {
        playAt(this.volume, 1.0f);
    }

    /** Starts (or keeps) the clip looping. */
    @Override
    public void run() {
        loop();
    }

    /** Stops the clip. */
    @Override
    public void pause() {
        stopPlayback();
    }

    @Override
    public void loop() {
        loopAt(this.volume);
    }

    /** The backend plays no stereo position; the clip stays centred. */
    @Override
    public void setPan(float pan) {
    }

    @Override
    public boolean isPlaying() {
        return this.looping;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    public void playAt(float volume, float pitch) {
        play(volume, pitch);
    }

    public void loopAt(float volume) {
        this.looping = true;
        loop(volume);
    }

    public void stopPlayback() {
        this.looping = false;
        stop();
    }
}
