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

}
