package app.vfs;

/**
 * A directory view that can resolve child entries by name.
 */
public interface VfsDirectory extends Openable, VfsEntry {

    VfsDirectory getRoot();

    VfsDirectory resolve(String entry);

    /** The directory that holds this entry. */
    VfsDirectory getParent();

}
