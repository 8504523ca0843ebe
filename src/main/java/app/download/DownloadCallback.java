/*
 * Serves two roles chosen by kind. Kind 0 receives a page of sessions, appends them to the
 * report's root list, sets progress in the 0 to 0.3 band and requests the page 100 further on.
 * Kind 1 drives a chunked file download: construction requests the next chunk or finishes the
 * entry, and success appends the bytes and constructs the next callback. Failure retries with a
 * growing delay until 15 minutes have passed since the first failure, then finishes the entry with
 * the error. config, target and owner hold different types in each role.
 */
package app.download;

import app.account.Session;
import app.async.AsyncCallback;
import app.async.Priority;
import app.callback.RemoteClient;
import app.callback.ResponseCallback;
import app.callbacks.BackgroundTask;
import app.client.DownloadQueue;
import app.codec5.PlayPair;
import app.config.ConfigReport;
import app.crash.ActionListener;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor2.Dispatcher;
import app.error2.ArenaException;
import app.ids.EntryStore;
import app.ids.Suid;
import app.ids.Value;
import app.pack.PackLoader;
import app.math.MathUtil;
import app.modpack.DelayedTask;
import app.modpack.DownloadEntry;
import app.modpack.LongPair;
import app.modpack.ModRecord;
import app.report.GroupBuilder;
import app.io.RequestWriter;
import app.time.DateTime;
import app.ui11.LoadCallback;
import app.version.SemanticVersion;
import app.vfs.ByteSink;
import app.vfs.VfsFile;
import app.vfs.XorByteSink;

public final class DownloadCallback extends AsyncCallback {
    /**
     * 0 for session paging, 1 for file chunks; set only by the constructors.
     */
    public int kind;
    public final Object config;
    /**
     * The page start for kind 0, or the byte offset of the chunk being requested for kind 1.
     */
    public final long offset;
    /**
     * For kind 0, the total session count used as the progress divisor. For kind 1, the time of
     * the first failure, or Long.MIN_VALUE while none has happened.
     */
    public long mark;
    public final Object target;
    public final Object owner;

    /**
     * The kind 0 role: config holds the progress callback, target the report, owner the provider
     * and mark the total.
     */
    public DownloadCallback(long offset, long total, ComponentProvider contextProvider, GroupBuilder report, LoadCallback progress) {
        this.kind = 0;
        this.config = progress;
        this.offset = offset;
        this.mark = total;
        this.target = report;
        this.owner = contextProvider;
    }

    // Requests a chunk with no failure recorded yet
    public DownloadCallback(DownloadQueue downloader, LongPair delay, long progress, DownloadEntry entry) {
        this(downloader, delay, progress, Long.MIN_VALUE, entry);
    }

    // Requests the next chunk, after a delay if one is configured
    public DownloadCallback(DownloadQueue downloader, LongPair delay, long offset, long firstFailure, DownloadEntry entry) {
        this.kind = 1;
        this.owner = downloader;
        this.target = entry;
        this.config = delay;
        this.offset = offset;
        this.mark = firstFailure;

        // installedAt is treated as the full file length; the request size is min(delay.second,
        // remaining). With length 1000, offset 900 and chunk 256, the request is for 100 bytes.
        long contextProvider = entry.mod.installedAt - offset;
        long report = delay.second;
        if (report > contextProvider) {
            report = contextProvider;
        }

        // A zero size ends the download here without a request, both when the file is complete and
        // when delay.second is 0.
        if (report == 0) {
            ((Dispatcher)downloader.lock).onDownloadFinished(entry);
            return;
        }

        // With no base delay the request is sent at once from the constructor.
        long progress = delay.first;
        if (progress == 0) {
            sendRequest(this, offset, report);
        } else {
            int failedCount = downloader.getFailedCount();
            // The wait is delay.first times the failure count capped at 3. For example, a base of
            // 2000 with 5 failures waits 6000, and 0 failures still schedules a task with zero
            // wait.
            DelayedTask task = new DelayedTask(this, progress * (failedCount > 3 ? 3 : failedCount), this, offset, report);
            ConfigReport.getApp().schedule(task, Priority.MIN);
        }
    }

    @Override
    public final void onFailure(Exception exc) {
        switch (this.kind) {
        case 0:
            ((LoadCallback)this.config).fail(exc);
            return;
        default:
            DownloadEntry entry = (DownloadEntry)this.target;
            Diagnostics.logSevere("Error during download of " + entry + " at " + this.offset + "/" + entry.mod.installedAt + ".", exc);
            // Retries happen only while the entry has a file; otherwise the failure is just
            // logged.
            if(entry.file!= null){
            long time = DateTime.currentMillis();
            // The first failure opens the retry window; a success creates a fresh callback with
            // mark reset, so each failure streak is timed separately.
            if (this.mark == Long.MIN_VALUE) {
                this.mark = time;
            }
            // The window is 900000 ms past the first failure, since the times come from
            // DateTime.currentMillis.
            if (time < (this.mark + 900000)) {
                long error = ((LongPair)this.config).first;
                DownloadQueue downloader = (DownloadQueue)this.owner;
                int failedCount = downloader.getFailedCount();
                // The retry wait is 5000, plus four times delay.first times the capped failure
                // count, plus MathUtil.randomInt(10000). For example, a base of 1000 with 2
                // failures gives 13000 plus the random part.
                BackgroundTask task = new BackgroundTask(
                    this,
                    5000 + (error * (failedCount > 3 ? 3 : failedCount)) * 4 + MathUtil.randomInt(10000),
                    entry);
                ConfigReport.getApp().schedule(task, Priority.MIN);
            } else {
                // failures have lasted 15 minutes
                entry.error = exc;
                Diagnostics.logSevere("Error downloading file (failures took too long).", exc);
                ((Dispatcher)((DownloadQueue)this.owner).lock).onDownloadFinished(entry);
            }
            }
            return;
        }
    }

    @Override
    public final void onSuccess(Object byteBuffer) {
        switch (this.kind) {
        case 0:
            EntryStore session = (EntryStore) byteBuffer;
            // Session progress fills 0 to 0.3: offset 300 of 1000 sessions gives 0.3 * 0.3 = 0.09.
            float progressf = ((float)this.offset / this.mark) * 0.3f + 0;
            LoadCallback progress = (LoadCallback) this.config;
            progress.setProgress(progressf);
            GroupBuilder report = (GroupBuilder) this.target;
            for (int session_i = 0 ; session_i < session.buffer.size; session_i++) {
                Session session_iv = (Session)session.get((long)session_i);
                report.rootList.append(session_iv);
            }
            // Asks for the next page 100 sessions on, handing over the same total, provider,
            // report and progress callback.
            ActionListener.fetchSessions(100 + this.offset, this.mark, (ComponentProvider) this.owner, report,
                progress);
            return;
        default:
            byte [] buffer = (byte[])byteBuffer;
            DownloadEntry entry = (DownloadEntry)this.target;
            VfsFile entryFile = entry.file;
            if(entryFile != null) {
                try {
                    ByteSink out = entryFile.openWriteAt(entry.mod.installedAt, true);
                    // Entries with a source have their bytes passed through an XorByteSink before
                    // reaching the file.
                    if(entry.source != null) {
                        out = new XorByteSink(out);
                    }
                    // The sink is closed in finally, so it is released even when write throws.
                    try {
                        out.write(buffer);
                    } finally {
                        out.close();
                    }
                    long oseek = this.offset;
                    long eseek = oseek + buffer.length;
                    // The new end must lie within 0 to installedAt. A negative sum from overflow
                    // or an overrun throws, and the catch below turns that into a finished entry.
                    if(eseek < 0 || eseek > entry.mod.installedAt) {
                        throw new ArenaException("Invalid download size: " + eseek, 0);
                    }
                    entry.size = eseek;
                    // Constructing the next callback either sends the next request or, at the end
                    // of the file, reports the entry finished.
                    new DownloadCallback((DownloadQueue) this.owner, (LongPair) this.config, oseek + buffer.length, entry);
                } catch (Exception e){
                    entry.error = e;
                    Diagnostics.logSevere("Error appending to file.", e);
                    ((Dispatcher)((DownloadQueue)this.owner).lock).onDownloadFinished(entry);
                }
            }
            return;
    }
    }

    /**
     * Writes one chunk request for a_size bytes from a_offset and routes the reply to callback.
     * Any exception while opening, writing or sending goes to callback.onFailure instead of being
     * thrown.
     */
    public void sendRequest(AsyncCallback callback, long a_offset, long a_size){

    DownloadEntry entry = (DownloadEntry) this.target;
    ModRecord mod = entry.mod;
    boolean hasSource = entry.source != null;
    // Entries with a source use opcode 11 and carry its game and play ids; the others use opcode
    // 10.
    if (hasSource) {
        PlayPair src = entry.source;
        PackLoader loader = (PackLoader) ((DownloadQueue) this.owner).items;

        Value patchId = mod.pack;
        SemanticVersion version = mod.context;

        RemoteClient client = loader.responseQueue;
        try {
        RequestWriter writer = client.openSessionReadOnly();
        // request opcode 11
        writer.writeOpcode((byte) (11));

        // Each optional id is written as a presence boolean, then a one-member struct holding the
        // Suid.
        if (patchId != null) {
            writer.writeBoolean(true);
            writer.beginStruct(1);
            Suid.KEY.write(writer, (Suid) patchId.value);
            writer.endStruct();
        } else {
            writer.writeBoolean(false);
        }

        // Version, offset and size follow in the same order for both opcodes.
        SemanticVersion.FORMAT_LIMIT.write(writer, version);
        writer.writeLong(a_offset);
        writer.writeLong(a_size);

        if (src != null) {
            writer.writeBoolean(true);
            writer.beginStruct(1);
            Value gameId = src.gameId;
            if (gameId != null) {
                writer.writeBoolean(true);
                writer.beginStruct(1);
                Suid.KEY.write(writer, (Suid)gameId.value);
                writer.endStruct();
            } else {
                writer.writeBoolean(false);
            }

            Value playKey = src.playKey;
            if (playKey != null) {
                writer.writeBoolean(true);
                writer.beginStruct(1);
                Suid.KEY.write(writer, (Suid)playKey.value);
                writer.endStruct();
            } else {
                writer.writeBoolean(false);
            }
            writer.endStruct();
        } else {
            writer.writeBoolean(false);
        }

        // Replies to opcode 11 are handled by ResponseCallback kind 8, and replies to opcode 10 by
        // kind 7.
        writer.send(new ResponseCallback(callback, 8));
        } catch (Exception e) {
            callback.onFailure(e);
        }

    } else {
        PackLoader loader = (PackLoader) ((DownloadQueue) this.owner).items;
        Value patchId = mod.pack;
        SemanticVersion version = mod.context;

        if (ConfigReport.getApp().loader != null) {
            ConfigReport.getApp().loader.getClass();
        }

        RemoteClient client = loader.responseQueue;
        try {
        RequestWriter writer = client.openSessionReadOnly();
        // request opcode 10
        writer.writeOpcode((byte) (10));

        if (patchId != null) {
            writer.writeBoolean(true);
            writer.beginStruct(1);
            Suid.KEY.write(writer, (Suid) patchId.value);
            writer.endStruct();
        } else {
            writer.writeBoolean(false);
        }

        SemanticVersion.FORMAT_LIMIT.write(writer, version);
        writer.writeLong(a_offset);
        writer.writeLong(a_size);

        // Opcode 10 closes with an empty optional where opcode 11 writes the source block.
        writer.writeOptional(null);

        writer.send(new ResponseCallback(callback, 7));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
    }
}
