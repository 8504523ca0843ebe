/*
 * Wraps another VfsFile together with a BackendRegistry and a prefix string, forwarding queries,
 * reads, writes and changes to the delegate. getParent, getRoot, getHome, resolve, listFiles2 and
 * getFiles rewrap each result with the same root and prefix, so a walk through the tree stays
 * wrapped. Streams from open, openChunk and the write methods come straight from the delegate
 * without wrapping. Identity comes from the delegate: equals and copyFrom unwrap another wrapper,
 * and hashCode is the delegate's.
 */
package app.vfs;

import app.backend.BackendRegistry;
import app.error.IoError;

@SuppressWarnings({"ControlFlowStatementWithoutBraces", "ClassInitializerMayBeStatic", "BooleanMethodIsAlwaysInverted", "CanBeFinal"})
public final class PrefixedVfsFile implements VfsFile, files.FileRef {

    // Passed on unchanged to every wrapper built by the navigation methods.
    public final String prefix;
    // The target of every forwarded call; it is not final, unlike the other two fields.
    public VfsFile delegate;
    // Registry handed to each rewrapped result along with prefix.
    public final BackendRegistry root;

    public PrefixedVfsFile(BackendRegistry registry, String prefix, VfsFile file) {
        root = registry;
        this.prefix = prefix;
        delegate = file;
    }

    public final boolean exists() {
        return delegate.exists();
    }

    public final VfsFile getParent() {
        VfsFile parent = delegate.getParent();
        // A null parent is returned as null instead of being wrapped.
        return parent != null ? new PrefixedVfsFile(root, prefix, parent) : null;
    }

    public final void delete() {
        delegate.delete();
    }

    // Home is the delegate's home, rewrapped like getRoot.
    public final VfsFile getHome() {
        return new PrefixedVfsFile(root, prefix, delegate.getHome());
    }

    public final PrefixedVfsFile[] listFiles2() {
        VfsFile[] files = delegate.listFiles2();

        // Wraps element by element into a new array of the same length; an empty listing gives an
        // empty array.
        PrefixedVfsFile[] list = new PrefixedVfsFile[files.length];
        for (int i = 0; i < files.length; i++) {
            list[i] = new PrefixedVfsFile(root, prefix, files[i]);
        }
        return list;
    }

    public final VfsFile getRoot() {
        return new PrefixedVfsFile(root, prefix, delegate.getRoot());
    }

    public final int compareTo(Object other) {
        VfsEntry entry = (VfsEntry) other;
        // Ordering is the delegate's, and the argument is passed as is, wrapper or not.
        return delegate.compareTo(entry);
    }

    public final void create() {
        delegate.create();
    }

    public final String getParentPath() {
        return delegate.getParentPath();
    }

    public final boolean equals(Object other) {
        // null is never equal; another wrapper is compared by delegates, and any other object is
        // judged by the delegate's own equals, so a wrapper can equal its bare delegate.
        return other == null
            ? false
            : (other instanceof PrefixedVfsFile
               ? delegate.equals(((PrefixedVfsFile) other).delegate)
               : delegate.equals(other));
    }

    public final VfsFile resolve(String path) {
        return new PrefixedVfsFile(root, prefix, delegate.resolve(path));
    }

    public final ByteSource openChunk(int chunk) {
        return delegate.openChunk(chunk);
    }

    public final String getName() {
        return delegate.getName();
    }

    public final String getPath() {
        return delegate.getPath();
    }

    public final LocationType getType() {
        return delegate.getType();
    }

    public final void copyFrom(VfsFile source) {
        // A wrapped source is unwrapped first, so the delegate receives the underlying file.
        if (source instanceof PrefixedVfsFile) {
            delegate.copyFrom(((PrefixedVfsFile) source).delegate);
        } else {
            delegate.copyFrom(source);
        }
    }

    public final int hashCode() {
        // Matches equals, which also compares by delegate, so a wrapper and its delegate hash
        // alike.
        return delegate.hashCode();
    }

    public final VfsFile[] getFiles() {
        // Same as listFiles2, so the elements are wrappers too.
        return listFiles2();
    }

    public final long length() {
        return delegate.length();
    }

    public final String getTimestamp() {
        return delegate.getTimestamp();
    }

    public final ByteSink openWrite() {
        // The returned sink is the delegate's own, not wrapped.
        return delegate.openWrite();
    }

    public final String getExtension() {
        return delegate.getExtension();
    }

    public final ByteSource open() {
        return delegate.open();
    }

    public final boolean isDirectory2() {
        return delegate.isDirectory2();
    }

    public final ByteSink openWriteAt(long position, boolean append) {
        return delegate.openWriteAt(position, append);
    }

    public final String toString() {
        // Printing shows the delegate's text, with no prefix added.
        return delegate.toString();
    }

    public final void moveTo(VfsFile dest) throws IoError {
        delegate.moveTo(dest);
    }

}
