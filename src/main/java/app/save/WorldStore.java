/*
 * Base for world save stores kept in one folder of the STORE_CONF location, each with its own
 * extension and a binary signature registered in the static codec. parseStream feeds a file via
 * openChunk(2048) to a WorldParseTask of kind 0. loadStream passes the stream from open() to a
 * DispatchTask tagged 5. loadAll starts a parse for every matching file in a folder and joins the
 * results through one CallbackTask. Subclasses supply the read codec for headers and the write
 * codec for game state.
 */
package app.save;

import app.asset.AsyncLoader;
import app.asset.Serializer;
import app.asset.Signature2;
import app.asset.ValueHolder;
import app.boot.DispatchTask;
import app.async.Callback;
import app.callback.LoadCallback;
import app.codec5.GameKey;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.io.ChunkedReader;
import app.io.DataInputReader;
import app.io.LimitedReader;
import galvorio.VectorPath;
import app.resource.ResourceManager;
import app.tasks.CallbackTask;
import app.vfs.ByteSource;
import app.vfs.LocationType;
import app.vfs.Openable;
import app.vfs.VfsFile;

public abstract class WorldStore extends Diagnostics {
    public final String extension;
    public final String folder;
    public final Signature2 binaryStore;
    public final String prefix;
    public static final VectorPath codec;

    public final void loadStream(LoadCallback callback, Openable name) {
        ByteSource src = name.open();
        ChunkedReader rawReader = new ChunkedReader(src);
        // The header and body parts, a part a call (MemoryReader.subscribeBlocks).
        app.io.MemoryReader.subscribeBlocks(rawReader, new DispatchTask(this, callback, name, 5));
    }

    @Override
    public final void parseStream(LoadCallback callback, Openable name, boolean checkHeader) {
        ByteSource src = name.openChunk(2048);
        ChunkedReader rawReader = new ChunkedReader(src);
        app.io.MemoryReader.subscribeBlocks(rawReader, new WorldParseTask(this, callback, checkHeader, name, 0));
    }

    public final void loadAll(Callback c, VfsFile loc) {
        VfsFile[] entries = new VfsFile[]{loc};
        ObjectList files = new ObjectList(64, true);

        VfsFile base = entries[0];
        // A null location is not an error: no files are listed, and the tracker still gets its
        // completion task.
        if (base != null) {
            app.log.Log.debug("GameLoader: parsing " + base);
            VfsFile[] list;
            try {
                list = base.listFiles2();
            } catch (Exception ex) {
                c.onError(ex);
                return;
            }
            int idx;
            for (idx = 0; idx < (list).length; idx++) {
                String nm = list[idx].getPath();
                // Matches by suffix without a dot, so extension "wsv" keeps "a.wsv" and also
                // "bwsv".
                if (nm.endsWith(this.extension)) {
                    files.add((Object) list[idx]);
                }
            }
        }

        AsyncLoader tracker = new AsyncLoader(false);
        ValueHolder[] slots = (new ValueHolder[files.size]);
        // Each file gets its own ValueHolder slot and decoded-load callback from the tracker.
        // Files are parsed with checkHeader false, so a second part reports an error instead of
        // giving a second result.
        for (int x = 0; x < files.size; x++) {
            slots[x] = new ValueHolder(null);
            LoadCallback fileCb = tracker.newDecodedLoad(slots[x]);
            Openable file = (Openable) files.get(x);
            this.parseStream(fileCb, file, false);
        }
        // The done task receives the slots and the file list in the same order, so slot x holds
        // the result for file x.
        CallbackTask totalTask = new CallbackTask(this, slots, files, c, 7);
        tracker.setCallDone(totalTask);
    }

    public abstract Serializer getReadCodec();

    public abstract Serializer getWriteCodec();

    public final VfsFile getPathFor(GameKey spec) {
        LocationType cl = LocationType.STORE_CONF;
        if (ConfigReport.getApp().isAvailable(cl)) {
            VfsFile file;
            String dir = this.folder;
            String name = this.prefix;
            // A null spec, or one with a null value, maps to "default". For example, folder
            // "saves" and extension "wsv" give saves/sav_default.wsv. Null is returned when
            // STORE_CONF is unavailable.
            String key = spec != null && spec.value != null ? spec.toString() : "default";
            name += "_" + key + "." + this.extension;
            String fullName = dir + "/" + name;
            ResourceManager holder = ConfigReport.getApp();
            file = holder.createResource(cl, fullName);
            return file;
        }
        return null;
    }

    public final VfsFile getFolderPath() {
        LocationType cl = LocationType.STORE_CONF;
        if (ConfigReport.getApp().isAvailable(cl)) {
            VfsFile file;
            String dir = this.folder + "/";
            ResourceManager holder = ConfigReport.getApp();
            file = holder.createResource(cl, dir);
            return file;
        }
        return null;
    }

    /**
     * The signature is built from the extension in the same way as in ConfigStore, but it is added
     * to WorldStore's own codec list.
     */
    public WorldStore(String extension, String folder) {
        this.binaryStore = Signature2.fromAscii(4, "binary", extension, extension);
        WorldStore.codec.segments.add(this.binaryStore);
        this.extension = extension;
        this.prefix = "sav";
        this.folder = folder;
    }

    static {
        VectorPath cfg = new VectorPath((char) 0, 6);
        cfg.segments = new ObjectList(4, true);
        codec = cfg;
    }
}
