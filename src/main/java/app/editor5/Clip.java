package app.editor5;

import app.vfs.VfsFile;

/**
 * The sound clip of an image editor's document as it was picked: the file it was loaded from, where
 * the file panel opens when another clip is picked.
 */
public final class Clip {

    /** The file the clip was loaded from; null until one is picked. */
    public VfsFile file;
}
