package app.vfs;

import app.ids.IntCode;

/**
 * A path of the virtual file system, with the type code that tells what kind of record it names.
 */
public final class VfsPath {

    /**
     * The type of a plain record; a map folder's record always carries it.
     */
    public static final IntCode DEFAULT_TYPE = IntCode.valueOf(0);
}
