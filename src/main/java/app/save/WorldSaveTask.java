/*
 * Background job that writes one save file in a fixed layout: the store's signature bytes, the
 * header value through a TaggedWriter, a byte 16, then the compressed serialized state. The
 * constructor used fixes the mode. Mode 0 saves a WorldEntry with a GameContext for a WorldStore,
 * and mode 1 saves a MissionHolder with a Mission for a SharedState. run stamps the current time,
 * writes to the file resolved as ".temp" from the target, then runs the copy step between the two
 * files and reports success. Each of its three stages reports a failure to the callback, logs it
 * and stops.
 */
package app.save;

import app.async.AsyncCallback;
import task.NodeGroup;
import app.async.ResultCallback;
import app.compress.Compressor;
import app.crash.Diagnostics;
import app.io.BufferedSink;
import app.io.DataOutputWriter;
import app.io.OutputDelegate;
import app.io.TaggedWriter;
import app.ids.SlotFactory;
import app.server.GameContext;
import app.time.DateTime;
import app.vfs.VfsFile;
import game.mission.Mission;
import game.mission.MissionHolder;
import game.persistence.SharedState;

public final class WorldSaveTask extends NodeGroup {
    public final ResultCallback target;
    public final SlotFactory value;
    /**
     * These fields are typed Object so one set serves both modes; run casts them in each mode to
     * match the constructor that set them.
     */
    public final Object store;
    public final Object context;
    public final VfsFile file;
    public final int mode;

    public WorldSaveTask(WorldStore store, GameContext context, WorldEntry entry, VfsFile file, ResultCallback callback) {
        this.mode = 0;
        this.store = store;
        this.context = context;
        this.value = entry;
        this.file = file;
        this.target = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ResultCallback callback = this.target;
                VfsFile target = this.file;
                WorldEntry value2 = (WorldEntry) this.value;
                GameContext context = (GameContext) this.context;
                WorldStore store = (WorldStore) this.store;
                VfsFile temp;
                DataOutputWriter out = null;
                DataOutputWriter toClose = null;
                try {
                    // One DateTime instance is given to both the context rules and the entry
                    // before anything is written.
                    DateTime now = DateTime.now();
                    context.rules.setListener(now);
                    value2.setTimestamp(now);
                    // Writing goes to this temporary file. The target path is used only in the
                    // copy step, after the writer has closed.
                    temp = target.resolve(".temp");
                    BufferedSink sink = new BufferedSink(new OutputDelegate(temp.openWrite()));
                    out = new DataOutputWriter(sink);
                } catch (Exception err) {
                    Diagnostics.closeQuietly(toClose);
                    callback.onError(err);
                    Diagnostics.logTraceException("Error saving world.", err);
                    return;
                }
                try {
                    // The signature comes first, matching the check that WorldParseTask makes on
                    // part 0 before it decodes the header.
                    out.write(store.binaryStore.pattern);
                    TaggedWriter binWriter = new TaggedWriter(out);
                    store.getReadCodec().writeValue(binWriter, value2);
                    // Flushes the header before the separator byte and the compressed state bytes
                    // are written.
                    binWriter.flush();
                    binWriter.writeByte((byte) 16);
                    // The state is serialized with the store's write codec, while the header above
                    // used its read codec; a WorldStore subclass supplies both.
                    byte[] state = GameContext.cache.serialize(context, store.getWriteCodec());
                    byte[] comp = Compressor.compress(state);
                    binWriter.writeBytes(comp);
                    // Closing here ends the output before the copy step. If any write fails, the
                    // catch closes it quietly instead.
                    out.close();
                } catch (Exception err) {
                    toClose = out;
                    Diagnostics.closeQuietly(toClose);
                    callback.onError(err);
                    Diagnostics.logTraceException("Error saving world.", err);
                    return;
                }
                try {
                    // This stage runs only when all writes succeeded, and onSuccess is reached
                    // only if the copy does not throw.
                    temp.copyFrom(target);
                    callback.onSuccess();
                } catch (Exception err2) {
                    Diagnostics.closeQuietly(toClose);
                    callback.onError(err2);
                    Diagnostics.logTraceException("Error saving world.", err2);
                }
                return;
            }
            default: {
                ResultCallback c2 = this.target;
                VfsFile dest = this.file;
                Mission mission = (Mission) this.context;
                SharedState saveRoot = (SharedState) this.store;
                VfsFile tmp2;
                DataOutputWriter wr = null;
                DataOutputWriter toClose = null;
                try {
                    DateTime now = DateTime.now();
                    // Mode 1 stamps only the mission info before writing.
                    mission.info.timestamp = now;
                    tmp2 = dest.resolve(".temp");
                    BufferedSink sink = new BufferedSink(new OutputDelegate(tmp2.openWrite()));
                    wr = new DataOutputWriter(sink);
                } catch (Exception ex) {
                    Diagnostics.closeQuietly(toClose);
                    c2.onError(ex);
                    Diagnostics.logTraceException("Error saving world.", ex);
                    return;
                }
                try {
                    wr.write(saveRoot.binaryStore.pattern);
                    TaggedWriter writer = new TaggedWriter(wr);
                    MissionHolder holder = (MissionHolder) this.value;
                    // The header is the MissionHolder written with MissionHolder.KEY, the same
                    // serializer that kind 1 of WorldParseTask uses to read it.
                    MissionHolder.KEY.writeValue(writer, holder);
                    writer.flush();
                    writer.writeByte((byte) 16);

                    // use serializer to write binary data
                    byte[] bin = Mission.SERIALIZER.serialize(mission);
                    byte[] comp = Compressor.compress(bin);
                    writer.writeBytes(comp);
                    wr.close();
                } catch (Exception ex) {
                    toClose = wr;
                    Diagnostics.closeQuietly(toClose);
                    c2.onError(ex);
                    Diagnostics.logTraceException("Error saving world.", ex);
                    return;
                }
                try {
                    tmp2.copyFrom(dest);
                    c2.onSuccess();
                } catch (Exception ex) {
                    Diagnostics.closeQuietly(toClose);
                    c2.onError(ex);
                    Diagnostics.logTraceException("Error saving world.", ex);
                }
                return;
            }
        }
    }

    public WorldSaveTask(SharedState store, Mission mission, VfsFile file, MissionHolder holder, ResultCallback callback) {
        this.mode = 1;
        this.store = store;
        this.context = mission;
        this.file = file;
        this.value = holder;
        this.target = callback;
    }
}
