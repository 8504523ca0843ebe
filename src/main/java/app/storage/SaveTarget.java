package app.storage;

import app.vfs.VfsFile;

/**
 * The file that an imported document is saved to from then on (see
 * app.editor5.AbstractContent.saveSettings).
 */
public interface SaveTarget extends VfsFile {
}
