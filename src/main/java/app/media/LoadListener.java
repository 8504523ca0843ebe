package app.media;

import app.film.Sound2;
import app.vfs.VfsFile;

/**
 * Callback for loading a sound.
 */
public interface LoadListener {

    /**
     * When the sound has been loaded.
     */
    void onLoaded(Sound2 sound, VfsFile path);

    /**
     * When an error occurred.
     */
    void onFailure(Exception e);
}
