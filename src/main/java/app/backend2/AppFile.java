/*
 * Maps a virtual file, given as a location type and a relative path, onto one libGDX FileHandle,
 * and serves existence, listing, reading, writing, moving and metadata through it. The constructor
 * asks the current platform to resolve the location into a placeholder-prefixed path. It then
 * picks a libGDX file type and base directory from that prefix and the platform, and the resulting
 * handle stays fixed for the object's life. Children come from child, which runs the same
 * resolution again with this file's base directory and cache flag. Reads are wrapped in a
 * FileReadStream over this file, and writes in a StreamSink over the handle's output stream.
 */
package app.backend2;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import app.config.ConfigReport;
import app.error.IoError;
import java.io.File;
import java.util.Arrays;
import app.net2.AbstractFileHandle;
import app.net2.StreamSink;
import app.crash.Diagnostics;
import support.FileTransfer;
import app.system.BuildInfo;
import app.system.Platform;
import app.system.Platform2;
import text.markup.StringUtils;
import app.vfs.ByteSink;
import app.vfs.ByteSource;
import app.vfs.LocationType;
import app.vfs.VfsFile;

public final class AppFile extends AbstractFileHandle {

    /**
     * Directory prefix for desktop share, store and cache paths and for Android share paths; it is
     * joined with no separator added, and child passes it on unchanged.
     */
    public final String baseDir;
    /**
     * Handed unchanged to each child and to each FileReadStream this file opens.
     */
    public final boolean cacheable;
    /**
     * Resolved once in the constructor; most operations below delegate to it.
     */
    public final FileHandle handle;

    public AppFile(final LocationType locationType, final String path, final String baseDirectory, final boolean cacheable) {
        // The first superclass argument is false only when the service info reports iOS; missing
        // service info counts as UNKNOWN and gives true.
        super((ConfigReport.getApp().getServiceInfo() != null
                ? ConfigReport.getApp().getServiceInfo().platform
                : Platform.UNKNOWN) != Platform.IOS, locationType, path);
        this.baseDir = baseDirectory;
        this.cacheable = cacheable;
        final Platform platform = ConfigReport.getApp().getServiceInfo() == null
                ? Platform.UNKNOWN
                : ConfigReport.getApp().getServiceInfo().platform;
        final String appName = BuildInfo.sanitize(ConfigReport.getApp().loader.appName);
        final String companyName = ConfigReport.getApp().loader.appName;
        final String pack = ConfigReport.getApp().loader.appPack;
        // resolvePath returns a string that starts with one of the placeholders tested below, or a
        // plain path; the prefix decides the libGDX file type and base directory.
        final String pathName = (ConfigReport.getApp().getServiceInfo() != null
                ? ConfigReport.getApp().getServiceInfo().platform
                : Platform.UNKNOWN).resolvePath(locationType, ConfigReport.getApp().loader.market, companyName, pack);
        Files.FileType fileType;
        String basePath;
        if (pathName.startsWith("{LOCAL}/")) {
            fileType = Files.FileType.Local;
            basePath = pathName.substring("{LOCAL}/".length());
        } else if (pathName.startsWith("{ASSET}/")) {
            // On desktop, assets are read from a data/ folder through a Local handle, so
            // "{ASSET}/" alone becomes Local "data/".
            if (platform.type == Platform2.DESKTOP) {
                fileType = Files.FileType.Local;
                basePath = pathName.substring("{ASSET}/".length()) + "data/";
            } else {
                fileType = Files.FileType.Internal;
                basePath = pathName.substring("{ASSET}/".length());
            }
        } else if (pathName.startsWith("{SHARE}/")) {
            // Desktop share folders sit under baseDir plus the sanitized app name: with baseDir
            // "/home/u/", app name "Game" and "{SHARE}/saves/", the base is "/home/u/Game/saves/".
            if (platform.type == Platform2.DESKTOP) {
                fileType = Files.FileType.Absolute;
                basePath = baseDirectory + appName + "/" +
                        pathName.substring("{SHARE}/".length());
            } else {
                if (platform == Platform.ANDROID) {
                    // On Android a supplied base directory is used as an absolute prefix; without
                    // one, the path falls back to external storage under the app name.
                    if (baseDirectory != null) {
                        fileType = Files.FileType.Absolute;
                        basePath = baseDirectory + pathName.substring("{SHARE}/".length());
                    } else {
                        fileType = Files.FileType.External;
                        basePath = appName + "/" + pathName.substring("{SHARE}/".length());
                    }
                } else {
                    if (platform == Platform.IOS) {
                        fileType = Files.FileType.External;
                        basePath = pathName.substring("{SHARE}/".length());
                    } else if (platform.type == Platform2.BROWSER) {
                        fileType = Files.FileType.Local;
                        basePath = "~/" + pathName.substring("{SHARE}/".length());
                    } else {
                        fileType = Files.FileType.External;
                        basePath = appName + "/" + pathName.substring("{SHARE}/".length());
                    }
                }
            }
        } else if (pathName.startsWith("{STORE}/")) {
            if (platform.type == Platform2.DESKTOP) {
                fileType = Files.FileType.Absolute;
                basePath = baseDirectory + ".config/" + pack + "/" +
                        pathName.substring("{STORE}/".length());
            } else {
                // On iOS the store base is HOME plus Library/Application Support/ and the text
                // after the placeholder is not appended; the cache branch below does the same with
                // HOME/tmp/.
                if (platform == Platform.IOS) {
                    fileType = Files.FileType.Absolute;
                    basePath = System.getenv("HOME") + "/Library/Application Support/";
                } else {
                    fileType = Files.FileType.Local;
                    basePath = pathName.substring("{STORE}/".length());
                }
            }
        } else if (pathName.startsWith("{CACHE}/")) {
            if (platform.type == Platform2.DESKTOP) {
                fileType = Files.FileType.Absolute;
                basePath = baseDirectory + ".config/" + pack + "/" +
                        "tmp/" + pathName.substring("{CACHE}/".length());
            } else {
                if (platform == Platform.IOS) {
                    fileType = Files.FileType.Absolute;
                    basePath = System.getenv("HOME") + "/tmp/";
                } else {
                    fileType = Files.FileType.Local;
                    // Other non-desktop platforms keep the cache in a local tmp/ folder, e.g.
                    // "{CACHE}/img/" becomes Local "tmp/img/".
                    basePath = "tmp/" + pathName.substring("{CACHE}/".length());
                }
            }

        } else if (pathName.startsWith("{CLASS}/")) {
            fileType = Files.FileType.Classpath;
            basePath = pathName.substring("{CLASS}/".length());
        } else {
            // A resolved path with none of the known placeholders is used as an absolute path as
            // it stands.
            fileType = Files.FileType.Absolute;
            basePath = pathName;
        }
        // In a browser, External and Absolute results are switched to Internal; Local, Internal
        // and Classpath stay as chosen.
        if (platform.type == Platform2.BROWSER) {
            switch (fileType) {
                case External:
                case Absolute:
                    fileType = Files.FileType.Internal;
                    break;
                default:
                    break;
            }
        }
        FileHandle resolved;
        // The file's path is appended straight to the base, e.g. base "tmp/" and path "a.png" give
        // "tmp/a.png".
        final String relPath = basePath + path;
        resolved = Gdx.files.getFileHandle(relPath, fileType);
        // If libGDX returns no handle for the type, a plain FileHandle on the same string is used,
        // which libGDX treats as absolute, so handle is never null.
        if (resolved == null) {
            resolved = new FileHandle(basePath + path); // GUARD: Create logical handle instead!
        }
        this.handle = resolved;
    }

    @Override
    public boolean exists() {
        return this.handle.exists();
    }

    /**
     * Lists direct children as new AppFile objects of this location type, each named by this path
     * plus the entry name, with directories marked by a trailing "/" and the array sorted by the
     * entries' natural order. Any exception, including a null result from File.listFiles, is
     * logged and yields an empty array instead of propagating.
     */
    @Override
    public VfsFile[] listFiles2() {
        try {
            // On Windows desktop, a file with no location type and an empty path lists the drive
            // roots, backslashes turned into "/", so C:\ becomes C:/.
            if ((ConfigReport.getApp().getServiceInfo() == null ? Platform.UNKNOWN
                    : ConfigReport.getApp().getServiceInfo().platform) == Platform.DESKTOP_WINDOWS
                    && this.fileType == null && this.path.equals("")) {
                final File[] files = File.listRoots();
                final VfsFile[] fileList = new VfsFile[files.length];
                for (int i = 0; i < files.length; i++) {
                    fileList[i] = this.child(this.fileType, StringUtils.replaceChar(files[i].getAbsolutePath(), '\\', '/'));
                }
                Arrays.sort(fileList);
                return fileList;
            }
            // Outside the browser, a LOCAL file whose handle path is empty is listed through its
            // absolute java.io.File instead of handle.list.
            if ((ConfigReport.getApp().getServiceInfo() == null ? Platform.UNKNOWN
                    : ConfigReport.getApp().getServiceInfo().platform).type != Platform2.BROWSER
                    && this.fileType == LocationType.LOCAL && "".equals(this.handle.file().getPath())) {
                final File[] files = this.handle.file().getAbsoluteFile().listFiles();
                final VfsFile[] fileList = new VfsFile[files.length];
                for (int i = 0; i < files.length; i++) {
                    fileList[i] =
                            this.child(this.fileType, this.path + files[i].getName() + (files[i].isDirectory() ? '/' : ""));
                }
                Arrays.sort(fileList);
                return fileList;
            }
            // Default case: path "docs/" with a folder "img" and a file "a.txt" gives children
            // "docs/img/" and "docs/a.txt".
            final FileHandle[] list = this.handle.list();
            final VfsFile[] fileList = new VfsFile[list.length];
            for (int i = 0; i < list.length; i++) {
                fileList[i] = this.child(this.fileType, this.path + list[i].name() + (list[i].isDirectory() ? '/' : ""));
            }
            Arrays.sort(fileList);
            return fileList;
        } catch (Exception e) {
            Diagnostics.logSevere("Error listing path content (returning empty list).", e);
            return new VfsFile[0];
        }
    }

    /**
     * The path is taken as given, not joined to this file's path, and the full constructor
     * resolution runs again with this file's baseDir and cacheable flag.
     */
    public AppFile child(final LocationType relativeTo, final String path) {
        return new AppFile(relativeTo, path, this.baseDir, this.cacheable);
    }

    /**
     * The requested size serves as both chunk size and read buffer size; nothing is opened until
     * the FileReadStream's openStream runs, which clamps the buffer to 65536.
     */
    @Override
    public ByteSource openChunk(final int bufferSize) {
        return new FileReadStream(this, this.internal, this.cacheable, bufferSize, this.toString(), this.getParentPath(),
                bufferSize);
    }

    @Override
    public long length() {
        return this.handle.length();
    }

    /**
     * lastModified is zero-padded to 19 digits so that, for non-negative values, string order
     * matches time order; 1234 gives "0000000000000001234".
     */
    @Override
    public String getTimestamp() {
        return String.format("%019d", this.handle.lastModified());
    }

    /**
     * Any failure while opening the handle's output stream becomes an IoError, thrown through
     * sneakyThrow because the method declares no checked exception.
     */
    @Override
    public StreamSink openWriteAt(final long offset, final boolean append) {
        try {
            return new StreamSink(this.internal, false,
                    this.handle.write(append, (int) offset), this.toString(),
                    this.getParentPath());
        } catch (Exception e) {
            throw sneakyThrow(new IoError(e, "Error opening output stream for file: " + this.getParentPath(), null));
        }
    }

    /**
     * An AppFile destination with the same home calls copyFrom with that destination and returns,
     * keeping this file; any other AppFile is moved by libGDX handle.moveTo; any other VfsFile is
     * copied through FileTransfer.copy and this file is then deleted.
     */
    @Override
    public void moveTo(final VfsFile destination) throws IoError {
        if (destination instanceof AppFile) {
            if (this.getHome().equals(((AbstractFileHandle) destination).getHome())) {
                this.copyFrom(((AppFile) destination));
                return;
            }
            if (this.internal) {
                System.gc();
            }
            this.handle.moveTo(((AppFile) destination).handle);
            return;
        } else if (destination instanceof AppFile) {
            if (this.internal) {
                System.gc();
            }
            this.handle.copyTo(((AppFile) destination).handle);
        } else {
            if (this.internal) {
                System.gc();
            }
            // A failed copy throws before delete is reached, so the source is left in place.
            try {
                FileTransfer.copy(this, destination);
            } catch (Exception e) {
                throw new IoError(e, "Error copying file.", null);
            }
        }
        this.delete();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
