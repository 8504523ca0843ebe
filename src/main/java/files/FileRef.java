package files;

import app.files.GameFile;
import app.vfs.VfsFile;

/**
 * A file of the virtual file system as the language, achievement and bundle loaders keep it; the
 * same files hold saved games.
 */
public interface FileRef extends VfsFile, GameFile {
}
