package io;

import app.ui3.ImageCallback;
import app.vfs.VfsFile;

/**
 * Saves a file that the user exported: the file named fileName in the folder location is handed
 * to the callback, which writes its data there; a failure to resolve the file goes to the
 * callback's onFailure.
 */
public final class FileSaver {

    private FileSaver() {
    }

    public static void save(ImageCallback callback, VfsFile location, String fileName) {
        VfsFile file;
        try {
            file = location.resolve(fileName);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onResult(null, file);
    }
}
