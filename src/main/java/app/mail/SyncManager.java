/*
 * Keeps the topic history of one request key inside a FolderSync and lets callers wait for that
 * history to refresh. sendRecord and requestRecords serialize a write request on the mail
 * connection, and on success their ForwardCallback hands the caller's callback to addListener.
 * addListener queues listeners under lock, and only the first one while none is pending sends a
 * page request, starting at current or thirty days back when current is null. flushHistory appends
 * a fetched batch in reverse order, moves current to the newest entry and completes every queued
 * listener, which lets the next addListener start a new request.
 */
package app.mail;

import app.account.UserId;

import app.asset.Serializer;

import app.async.Callback;

import app.async.Completion;

import app.async.ResultCallback;

import async.ThreadGuard;

import app.behavior.ForwardingHandle;

import app.ui12.PageCallback;

import app.checkout.UploadTask;

import app.collect.ObjectList;

import app.film.PictBase;

import app.film.PictImage;

import app.ids.EntryStore;

import app.ids.Suid;

import app.ids.Value;

import app.io.RequestWriter;

import app.math.MathUtil;

import app.store.AbstrMailboxStore;

import task.DispatchCallback;

import app.task.TaskCallback;

import app.time.DateTime;

import ui.wrapper.ForwardingView;

import topic.InviteType;

import topic.KindKey;

import topic.SortKey;

import topic.Snapshot;

import topic.Topic;

public final class SyncManager {

    /**
     * Written into every request as an optional Suid object; when it is null, a false presence
     * flag is written instead.
     */
    public final KindKey request;
    /**
     * Guards pending, lastUpdate, loaded and dirty in addListener and flushHistory.
     */
    public final Object lock;
    /**
     * Id of the last history entry, null until a flush adds records; addListener starts its page
     * request from here.
     */
    public SortKey current;
    /**
     * Set by the constructor to the snapshot's previous key, or to a key built with Suid.fromParts
     * from zero parts when no snapshot exists.
     */
    public SortKey fallback;

    public final FolderSync manager;

    /**
     * Listeners waiting for the next flush. A non-null list means a page request is already in
     * flight, so later listeners only join the list.
     */
    public ObjectList pending;

    public final EntryStore history;
    /**
     * Long.MIN_VALUE until the first flush, then the time of the latest flush.
     */
    public long lastUpdate;
    public boolean loaded;

    public boolean dirty;

    /**
     * Writes the optional request key, folder key, user, tag 3 plus invite type, tag 1 plus text,
     * and two false flags. Any exception, whether from opening the request or from writing it,
     * goes to done.fail instead of being thrown.
     */
    public final void sendRecord(ResultCallback callback, InviteType type, String text) {
        ThreadGuard.check();
        // With kind 0 forwarding, success makes the caller wait in addListener for a history
        // refresh, and failure fails the caller directly.
        ForwardCallback forward = new ForwardCallback(this, callback, 0);
        FolderSync folder = this.manager;
        MailService service = folder.service;
        Callback done = new TaskCallback(folder, forward, 10);
        UserId folderKey = folder.folderKey;
        UserId user = folder.getUser();
        ForwardingView connection = (ForwardingView) service.connection;
        RequestWriter writer;
        Exception error;
        try {
            writer = connection.beginRequest();
            writer.writeOpcode((byte) 29);
        } catch (Exception e) {
            error = e;
            done.fail(error);
            return;
        }
        Value requestKey = this.request;
        try {
            if (requestKey != null) {
                writer.writeBoolean(true);
                writer.beginObject(1);
                Suid.KEY.writeValue(writer, (Suid) requestKey.value);
                writer.endObject();
            } else {
                writer.writeBoolean(false);
            }
            Serializer userCodec = UserId.CODEC;
            userCodec.writeValue(writer, folderKey);
            userCodec.writeValue(writer, user);
            writer.writeTag(3);
            InviteType.LOOKUP.writeValue(writer, type);
            writer.writeTag(1);
            writer.writeString(text);
            Serializer pictCodec = PictBase.EMPTY_CACHE;
            writer.writeBoolean(false);
            writer.writeBoolean(false);
            writer.send(new UploadTask(done, 14));
            return;
        } catch (Exception e) {
            error = e;
        }
        done.fail(error);
    }

    /**
     * Follows the same flow as sendRecord, but it writes the text, image and pict through the
     * PictBase codec and uses kind 1 forwarding and different task kinds.
     */
    public final void requestRecords(ResultCallback callback, String text, PictImage image, PictBase pict) {
        ThreadGuard.check();
        ForwardCallback forward = new ForwardCallback(this, callback, 1);
        FolderSync folder = this.manager;
        MailService service = folder.service;
        Callback done = new TaskCallback(folder, forward, 8);
        UserId folderKey = folder.folderKey;
        UserId user = folder.getUser();
        ForwardingView connection = (ForwardingView) service.connection;
        RequestWriter writer;
        Exception error;
        try {
            writer = connection.beginRequest();
            writer.writeOpcode((byte) 20);
        } catch (Exception e) {
            error = e;
            done.fail(error);
            return;
        }
        Value requestKey = this.request;
        try {
            if (requestKey != null) {
                writer.writeBoolean(true);
                writer.beginObject(1);
                Suid.KEY.writeValue(writer, (Suid) requestKey.value);
                writer.endObject();
            } else {
                writer.writeBoolean(false);
            }
            Serializer userCodec = UserId.CODEC;
            userCodec.writeValue(writer, folderKey);
            userCodec.writeValue(writer, user);
            writer.writeString(text);
            Serializer pictCodec = PictBase.EMPTY_CACHE;
            pictCodec.writeValue(writer, image);
            pictCodec.writeValue(writer, pict);
            writer.send(new UploadTask(done, 15));
            return;
        } catch (Exception e) {
            error = e;
        }
        done.fail(error);
    }

    public final void addListener(Completion listener) {
        ThreadGuard.check();
        int first;
        // Creating the list and adding to it under one lock means only one caller per batch sees
        // first set.
        synchronized (this.lock) {
            ObjectList list = this.pending;
            if (list == null) {
                list = new ObjectList(2, true);
                first = 1;
            } else {
                first = 0;
            }
            list.add(listener);
            this.pending = list;
        }
        // Only the first listener triggers a fetch. For example, three calls before a flush send
        // one request, and all three are completed by that flush.
        if (first != 0) {
            FolderSync handle = this.manager;
            DispatchCallback dispatch = new DispatchCallback(this, 15);
            Value requestKey = this.request;
            Value start = this.current;
            if (start == null) {
                // Without a known position, start from thirty days ago.
                long since = DateTime.currentMillis() - 2592000000L;
                int[] buckets = MathUtil.BUCKETS;
                // The start is clamped to at least 1, so a clock less than thirty days past the
                // epoch still yields a positive start.
                long from = 1L >= since ? 1L : since;
                start = new SortKey(Suid.fromParts(from, 0, 0, Suid.DEFAULT_TYPE, Suid.DEFAULT_NODE));
            }
            MailService service = handle.service;
            Callback result = new PageCallback(handle, requestKey, dispatch, 7, false);
            AbstrMailboxStore store = service.dbStore;
            try {
                RequestWriter writer = store.openRequest();
                writer.writeOpcode((byte) 21);
                writer.writeLong(0L);
                writer.writeLong(50L);
                if (requestKey != null) {
                    writer.writeBoolean(true);
                    writer.beginObject(1);
                    Suid.KEY.writeValue(writer, (Suid) requestKey.value);
                    writer.endObject();
                } else {
                    writer.writeBoolean(false);
                }
                writer.writeBoolean(true);
                writer.beginObject(1);
                Suid.KEY.writeValue(writer, (Suid) start.value);
                writer.endObject();
                writer.writeBoolean(false);
                writer.send(new com.android.billingclient.api.d(store, result, 28));
                return;
            } catch (Exception e) {
                // A failure to open or write the page request goes to the PageCallback rather than
                // being thrown.
                result.fail(e);
                return;
            }
        }
    }

    /**
     * The history starts empty, current starts null and lastUpdate starts at Long.MIN_VALUE, so
     * the first addListener fetches from thirty days back.
     */
    public SyncManager(FolderSync manager, KindKey request) {
        this.manager = manager;
        this.lock = new Object();
        this.request = request;
        SortKey previous = null;
        this.current = null;
        Snapshot snapshot = manager.findEntry(request);
        if (snapshot != null) {
            previous = snapshot.previous;
        }
        this.fallback = previous;
        if (previous == null) {
            this.fallback = new SortKey(Suid.fromParts(0L, 0, 0, Suid.DEFAULT_TYPE, Suid.DEFAULT_NODE));
        }
        this.history = new EntryStore(64L);
        this.lastUpdate = Long.MIN_VALUE;
        this.loaded = false;
        this.dirty = false;
    }

    public static void flushHistory(SyncManager manager, EntryStore records) {
        long index = 0L;
        while (true) {
            long size = records.buffer.size;
            if (index >= size) {
                break;
            }
            // Records arrive newest first, so append them in reverse.
            manager.history.add((Topic) records.get(size - index - 1L));
            index += 1L;
        }
        EntryStore history = manager.history;
        long count = history.buffer.size;
        // current changes only when the history has entries. For example, records [c, b, a]
        // received newest first are appended as a, b, c, so current becomes c's id.
        if (count > 0L) {
            manager.current = ((Topic) history.get(count - 1L)).id;
        }
        ObjectList listeners;
        int i;
        // Detaching pending under the lock lets the next addListener start a fresh request; loaded
        // is cleared and dirty is set in the same step.
        synchronized (manager.lock) {
            listeners = manager.pending;
            manager.pending = null;
            manager.lastUpdate = DateTime.currentMillis();
            i = 0;
            manager.loaded = false;
            manager.dirty = true;
        }
        // Listeners run after the lock is released; one that calls addListener finds pending null
        // and starts a new fetch.
        if (listeners != null) {
            for (; i < listeners.size; i++) {
                ((Completion) listeners.getValue(i)).complete();
            }
        }
    }

}
