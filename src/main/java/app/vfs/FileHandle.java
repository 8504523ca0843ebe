package app.vfs;

import app.error.IoError;

/**
 * A handle on a file of the virtual file system, as savers and loaders pass it around: children
 * by name, writing and moving. Every VfsFile is one.
 */
public interface FileHandle extends VfsDirectory {
    VfsFile resolve(String path);
    ByteSink openWriteAt(long position, boolean append);
    void moveTo(VfsFile dest) throws IoError;

    /** The entry of the given name inside this folder. */
    default VfsFile child(String name) {
        return resolve(name);
    }

    /** Opens the file for writing with the given buffer size, appending or replacing it. */
    default ByteSink write(long bufferSize, boolean append) {
        return openWriteAt(bufferSize, append);
    }

    /** Moves this file over the given one. */
    default void moveTo(FileHandle dest) throws IoError {
        moveTo((VfsFile) dest);
    }
}
