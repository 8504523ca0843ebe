/*
 * Receives the outcome of a load: the exception, or the loaded toon and its file.
 */
package app.checkout;

import app.film.Toon;
import app.vfs.VfsFile;

public interface ImageListener {
    void onError(Exception e);

    void onLoaded(Toon toon, VfsFile vfsFile);
}
