/*
 * Stoppable audio with a readable and settable volume; SILENT is a shared instance that ignores
 * every call.
 */
package audio.volume;

public interface AudioSource extends StoppableAudio {
    public static final SilentAudio SILENT = new SilentAudio();

    float getVolume();

    void setVolume(float volume);
}
