/*
 * Base class for virtual-file entries backed by a libGDX FileHandle. The constructor rewrites the
 * path to use forward slashes. Parent and home directories are found by slicing that path string
 * and then built through AppFile.child with the same location type. Most methods cast this, and
 * any VfsFile argument, to AppFile, so only AppFile subclasses can use them. The mutable fileType
 * and path fields drive toString, equals and hashCode. copyFrom overwrites both after a move, so
 * an entry's identity changes once it is moved.
 */
package app.net2;

import com.badlogic.gdx.files.FileHandle;

import app.backend2.AppFile;

import app.collect.TextBuilder;

import app.config.ConfigReport;

import app.crash.Diagnostics;

import support.FileTransfer;

import app.error.IoError;

import app.system.Platform;

import app.system.Platform2;

import app.translate.ServiceInfo2;

import app.vfs.AbstractVfsEntry;

import app.vfs.ByteSink;

import app.vfs.ByteSource;

import app.vfs.LocationType;

import app.vfs.VfsFile;

import app.error2.ArenaException;

import text.markup.StringUtils;

public abstract class AbstractFileHandle extends AbstractVfsEntry implements VfsFile, files.FileRef {
    /**
     * When true, delete and copyFrom call System.gc before touching the file.
     */
    public final boolean internal;
    public LocationType fileType;
    /**
     * Holds forward slashes only. A trailing "/" marks a directory for getHome and getParent.
     */
    public String path;

    public AbstractFileHandle(boolean internal, LocationType type, String path) {
        this.internal = internal;
        this.fileType = type;
        // Use forward slashes only.
        if (path != null && path.indexOf('\\') >= 0) {
            // A copy is made only when a backslash is present; other paths keep the caller's
            // String.
            TextBuilder sb = new TextBuilder(path.length());
            sb.append(path);
            for (int i = 0; i < sb.length; i++) {
                char c = sb.chars[i];
                if (c == '\\')
                    c = '/';
                sb.checkIndex(i);
                sb.chars[i] = c;
            }
            path = sb.toString();
        }
        this.path = path;
    }

    @Override
    public final VfsFile getParent() {
        String path = this.path;

        // The root paths "" and "/" have no parent and fall through to return null.
        if (path.length() != 0 && (path.length() != 1 || path.charAt(0) != '/')) {
            if (!path.endsWith(":/")) {
                // Dropping the last character stops a directory from being its own parent: "a/b/"
                // becomes "a/b", the last slash is at index 1, and the parent is "a/".
                String candidate = path.substring(0, path.length() - 1);
                // For an input such as "a//", the trimmed "a/" already ends in a slash and is
                // itself the parent.
                if (candidate.charAt(candidate.length() - 1) == '/')
                    return ((AppFile) this).child(fileType, candidate);

                int lastSlash = candidate.lastIndexOf('/');
                if (lastSlash >= 0)
                    return ((AppFile) this).child(fileType, candidate.substring(0, lastSlash + 1));
                // A path with no slash, such as "file.txt", has the empty path as its parent.
                return ((AppFile) this).child(fileType, "");
            }

            // A path ending in ":/" only has a parent on Windows desktops.
            ServiceInfo2 serviceInfo = ConfigReport.getApp().getServiceInfo();
            // When no service info is available the platform counts as UNKNOWN, so the method
            // returns null.
            if ((serviceInfo != null ? serviceInfo.platform : Platform.UNKNOWN) == Platform.DESKTOP_WINDOWS)
                return ((AppFile) this).child(fileType, "");
        }

        return null;
    }

    @Override
    public final void delete() {
        try {
            if (internal)
                System.gc();

            FileHandle handle = ((AppFile) this).handle;
            // Directories go through deleteDirectory and plain files through delete; a false
            // result from either becomes an IoError.
            if (handle.isDirectory() ? !handle.deleteDirectory() : !handle.delete())
                throw new IoError("Cannot delete \"" + this + "\" for some reason.", null);

            Diagnostics.logTrace("Deleted file or directory \"" + this + "\".");
        } catch (Exception ex) {
            // Every failure, including the IoError thrown above, is wrapped in a new IoError and
            // rethrown without a checked declaration.
            throw sneakyThrow(new IoError(ex, "Cannot delete \"" + this + "\".", null));
        }
    }

    @Override
    public final AbstractFileHandle getHome() {
        // An empty path or one ending in "/" is already a directory and is returned as is.
        // Otherwise the home is everything up to and including the last slash, so "a/b.txt" gives
        // "a/", and "" when there is no slash.
        if (path.length() == 0 || path.charAt(path.length() - 1) == '/')
            return this;

        // Search last slash
        return (path.lastIndexOf('/') >= 0) ? ((AppFile) this).child(fileType, path.substring(0, path.lastIndexOf('/') + 1)) : ((AppFile) this).child(fileType, "");
    }

    @Override
    public final VfsFile getRoot() {
        // Returns the containing directory from getHome, not a filesystem root.
        return getHome();
    }

    @Override
    public final void create() {
        ((AppFile) (isDirectory2() ? this : getHome())).handle.mkdirs();
        // After the directories exist, a non-directory path gets its file created by opening a
        // write stream and closing it without writing anything.
        if (!"".equals(path) && !path.endsWith("/"))
            ((ByteSink) openWrite()).close();
    }

    @Override
    public final String getParentPath() {
        // An untyped entry with an empty path has nothing to resolve and short-circuits to "".
        if (fileType == null && "".equals(path))
            return "";

        try {
            AppFile h = (AppFile) this;
            // In the browser the handle's own path is returned unchanged.
            ServiceInfo2 serviceInfo = ConfigReport.getApp().getServiceInfo();
            if ((serviceInfo != null ? serviceInfo.platform : Platform.UNKNOWN).category == Platform2.BROWSER)
                return h.handle.path();

            // The path is made absolute with separators normalised, and directories gain a
            // trailing slash: "C:\data\saves" becomes "C:/data/saves/".
            String res = StringUtils.replaceChar(h.handle.file().getAbsolutePath(), '\\', '/');
            if (h.isDirectory2())
                if (res.charAt(res.length() - 1) != '/')
                    res = (res + "/");

            return res;
        } catch (Exception ex) {
            // Any failure is logged, and the stored relative path is returned instead.
            Diagnostics.logSevere("Error during filePathAbsolute (we return getPath() instead).", ex);
        }

        return getPath();
    }

    @Override
    public final boolean equals(Object object) {
        if (object == null)
            return false;
        // Equality compares string forms, so any object whose toString matches counts as equal;
        // hashCode uses the same string.
        return toString().equals(object.toString());
    }

    @Override
    public final VfsFile resolve(String path) {
        LocationType type = fileType;
        StringBuilder builder = new StringBuilder();
        // The argument is appended with no separator added, so this path must end in "/" to name a
        // child: "a/" + "b.txt" gives "a/b.txt".
        return ((AppFile) this).child(type, builder.append(this.path).append(path).toString());
    }

    @Override
    public final String getName() {
        // An untyped path ending in ":/" uses the whole path as its name rather than the handle's
        // name.
        return (fileType == null && path.endsWith(":/")) ? path : ((AppFile) this).handle.name();
    }

    @Override
    public final String getPath() {
        return path;
    }

    @Override
    public final LocationType getType() {
        return fileType;
    }

    @Override
    public final void copyFrom(VfsFile to) {
        if (internal)
            System.gc();

        // Despite the name, this moves this entry to the target `to`.
        Diagnostics.logTrace("Renaming file \"" + this + "\" -> \"" + to + "\".");

        AppFile s = (AppFile) this;
        FileHandle handle = s.handle;

        try {
            handle.moveTo(((AppFile) to).handle);
        } catch (Exception ex) {
            // If the move fails, the code runs the collector twice, waits 100 ms and runs it twice
            // more, then falls back to copy-and-delete.
            Diagnostics.logSevere("Error while renaming file (trying again /w GC).", ex);
            System.gc();
            System.gc();
            ConfigReport.getApp().sleep(100L);
            System.gc();
            System.gc();

            // Copy & delete
            try {
                FileTransfer.copy(s, to);
                if (handle.isDirectory())
                    handle.deleteDirectory();
                else
                    handle.delete();
            } catch (IoError ex2) {
                // Only IoError from the fallback is caught here; it is wrapped in ArenaException.
                throw new ArenaException(ex2);
            }
        }

        AbstractFileHandle toHandle = (AbstractFileHandle) to;
        // After a successful move this entry points at the destination, which changes its
        // toString, equals and hashCode.
        this.fileType = toHandle.fileType;
        this.path = toHandle.path;
    }

    @Override
    public final int hashCode() {
        return toString().hashCode();
    }

    @Override
    public VfsFile[] getFiles() {
        return listFiles2();
    }

    @Override
    public final StreamSink openWrite() {
        return ((AppFile) this).openWriteAt(65536L, false);
    }

    @Override
    public final ByteSource open() {
        return ((AppFile) this).openChunk(Integer.MAX_VALUE);
    }

    @Override
    public final String toString() {
        // The location type's string form is followed directly by the path with no separator; an
        // untyped entry is just its path.
        return (fileType != null) ? (fileType + path) : path;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
