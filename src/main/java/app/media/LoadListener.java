package app.media;

import sound.SoundClip;
import app.vfs.VfsFile;

/**
 * Callback for loading a sound.
 */
public interface LoadListener {

    /**
     * When the sound has been loaded.
     */
    void onLoaded(SoundClip sound, VfsFile path);

    /**
     * When an error occurred.
     */
    void onFailure(Exception e);
}
