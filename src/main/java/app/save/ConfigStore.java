/*
 * Base for stores that keep files under a "gig" folder in the STORE_CONF location. Each
 * constructor derives a file extension from the app name, builds a binary signature from it and
 * appends that signature to the shared static codec. loadFrom opens a file with openChunk(2048)
 * and hands the chunks to a WorldParseTask, which checks that signature before it decodes
 * anything.
 */
package app.save;

import app.asset.Signature2;
import app.callback.LoadCallback;
import app.codec5.StatusKey;
import app.collect.ObjectList;
import galvorio.VectorPath;
import app.config.ConfigReport;
import app.info.AppUtils;
import app.io.ChunkedReader;
import app.io.DataInputReader;
import app.io.LimitedReader;
import app.resource.ResourceManager;
import app.vfs.ByteSource;
import app.vfs.LocationType;
import app.vfs.Openable;
import app.vfs.VfsFile;

public abstract class ConfigStore {
    public final String extension;
    public final Signature2 binaryStore;
    public final String folder;
    public final String prefix;
    public static final VectorPath codec;

    public final void loadFrom(LoadCallback callback, Openable name, boolean checkHeader) {
        ByteSource src = name.openChunk(2048);
        ChunkedReader rawReader = new ChunkedReader(src);
        // Kind 1 makes WorldParseTask read MissionHolder values, a part a call (MemoryReader.subscribeBlocks).
        app.io.MemoryReader.subscribeBlocks(rawReader, new WorldParseTask(this, callback, checkHeader, name, 1));
    }

    /**
     * Returns null when STORE_CONF is unavailable. Otherwise the name is
     * folder/prefix_key.extension, with the key taken from String.valueOf. A null spec therefore
     * yields gig/gig_null.<ext>, and spec text "3" with extension "demoq" yields gig/gig_3.demoq.
     */
    public final VfsFile getPathFor(StatusKey spec) {
        LocationType cl = LocationType.STORE_CONF;
        if (ConfigReport.getApp().isAvailable(cl)) {
            VfsFile file;
            String dir = this.folder;
            String name = this.prefix;
            String key = String.valueOf(spec);
            name += "_" + key + "." + this.extension;
            String fullName = dir + "/" + name;
            ResourceManager holder = ConfigReport.getApp();
            file = holder.createResource(cl, fullName);
            return file;
        }
        return null;
    }

    public ConfigStore() {
        // The extension is the app name plus "q", so "demo" gives "demoq". The same string is
        // passed twice to the signature builder.
        String ext = AppUtils.getAppName() + "q";
        this.binaryStore = Signature2.fromAscii(4, "binary", ext, ext);
        ConfigStore.codec.segments.add(this.binaryStore);
        this.extension = ext;
        this.prefix = "gig";
        this.folder = "gig";
    }

    static {
        // This block runs before any constructor, so codec.segments already exists when a
        // constructor appends its signature.
        VectorPath cfg = new VectorPath((char) 0, 6);
        cfg.segments = new ObjectList(4, true);
        codec = cfg;
    }
}
