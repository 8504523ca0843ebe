package app.vfs;

/**
 * A directory view that can resolve child entries by name.
 */
public interface VfsDirectory extends Openable, VfsEntry {

    VfsDirectory getRoot();

    VfsDirectory resolve(String entry);

    /** The directory that holds this entry. */
    VfsDirectory getParent();

    /** Opens the entry for reading whole, with no practical size limit. */
    default ByteSource openRead() {
        return openChunk(Integer.MAX_VALUE);
    }

}
