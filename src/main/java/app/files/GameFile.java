package app.files;

import app.vfs.VfsFile;

/**
 * A file of the virtual file system that a saved game is read from.
 */
public interface GameFile extends VfsFile {
}
