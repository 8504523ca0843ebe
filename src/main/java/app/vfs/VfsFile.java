package app.vfs;

import app.error.IoError;

/**
 * A file entry in the virtual file system, combining directory and entry views.
 */
public interface VfsFile extends VfsDirectory, VfsEntry, FileHandle{
    boolean exists();
    VfsFile[] listFiles2();
    VfsFile getParent();
    void delete();
    VfsFile getHome();
    VfsFile getRoot();
    void create();
    VfsFile resolve(String path);
    LocationType getType();
    void copyFrom(VfsFile out);
    VfsFile[] getFiles();
    long length();
    ByteSink openWrite();
    ByteSink openWriteAt(long position, boolean append);
    void moveTo(VfsFile dest) throws IoError;

    /**
     * The time of the last change: the milliseconds as a zero-padded string of fixed width, so
     * that the strings sort in time order.
     */
    String getTimestamp();

    /** The folder that holds this entry. */
    default VfsFile parent() {
        return getParent();
    }

    /** The folder of this entry: the entry itself when it is a folder, else its parent. */
    default VfsFile getFolder() {
        return isDirectory2() ? this : getParent();
    }

}
