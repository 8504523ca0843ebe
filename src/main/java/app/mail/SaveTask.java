/*
 * Handles three kinds of sync response, chosen by kind: kind 0 applies a batch of topic updates to
 * a FolderSync, kind 1 trims a BondSession's subscription list and republishes its state, and any
 * other kind merges teams and team details into a ChatSession. The untyped target, payload and
 * next fields are cast per kind, so the constructor arguments must match the kind used. Where a
 * session keeps a list of waiting listeners, that list is swapped to null under the session's
 * lock, and each listener is completed or failed after the lock is released. Kind 0 may first
 * fetch ids the FolderSync lacks and finish through a FailureHandler.
 */
package app.mail;

import app.account.Team;

import app.account.TeamDetails;

import app.account.UserId;

import app.asset.AsyncLoader;

import app.asset.ProgressCallback;

import app.asset.ValueHolder;

import app.async.Completion;

import app.async.ResultCallback;

import app.behavior.ForwardingHandle;

import app.bond.BondSession;

import chat.ChatSession;

import app.collect.ObjectList;

import app.collect.OrderedStore;

import app.ids.EntryList;

import app.ids.EntryStore;

import app.ids.Suid;

import app.ids.Value;

import app.io.RequestWriter;

import app.codec6.RelationNode;

import app.reply.ChannelReply;

import app.sync.SubscriptionService;

import app.task.FailureHandler;

import app.time.DateTime;

import topic.KindKey;

import topic.TopicKind;

import topic.PairKey;

import topic.Update;

public final class SaveTask extends ResultCallback {

    /**
     * Selects the branch in onSuccess and onFailure: 0 for FolderSync updates, 1 for BondSession,
     * and any other value for ChatSession.
     */
    public final int kind;

    /**
     * Kind 0 constructor: payload holds the EntryStore of Update records, and next holds the
     * history EntryStore passed on to FolderSync.applyUpdate.
     */
    public SaveTask(FolderSync target, ValueHolder payload, boolean replace, ValueHolder next) {
        kind = 0;
        super();
        this.target = target;
        this.payload = payload;
        this.replace = replace;
        this.next = next;
    }

    /**
     * For kind 1, payload is a UserId and next a ResultCallback; for the ChatSession kinds,
     * payload and next are ValueHolders of Team and TeamDetails stores.
     */
    public SaveTask(ForwardingHandle target, boolean replace,
            Object payload, Object next, int kind) {
        this.kind = kind;
        this.target = target;
        this.replace = replace;
        this.payload = payload;
        this.next = next;
        super();
    }

    /**
     * Kind 0 passes it to applyUpdate; kind 1 removes the payload's subscription only when it is
     * false; for ChatSession, true clears the queue and cache first and also stamps lastSentTime.
     */
    public final boolean replace;
    public final Object payload;
    public final Object next;
    public final ForwardingHandle target;

    /**
     * Used by kind 0 on failure. The FolderSync's callback list is detached under its lock, so
     * listeners added afterwards start a new list, and each detached listener is failed with the
     * same error outside the lock.
     */
    private void notifyListeners(Exception error) {
        ObjectList pending;
        synchronized (((FolderSync) this.target).lock) {
            FolderSync sync = (FolderSync) this.target;
            pending = sync.callbacks;
            sync.callbacks = null;
            sync.lastSyncTime = DateTime.currentMillis();
            ((FolderSync) this.target).dirty = true;
        }
        if (pending != null) {
            for (int i = 0; i < pending.size; i++) {
                ((Completion) pending.getValue(i)).fail(error);
            }
        }
    }

    @Override
    public final void onSuccess() {
        switch (this.kind) {
            case 0: {
                // These lists are created lazily and hold first ids that the FolderSync has no
                // entry for. They stay null when nothing is missing, and that case selects the
                // direct apply below.
                EntryList missingTopics = null;
                EntryList missingMany = null;
                int i = 0;
                EntryStore updates;
                FolderSync sync;
                while (true) {
                    long index = i;
                    updates = (EntryStore) ((ValueHolder) this.payload).value;
                    long size = updates.buffer.size;
                    sync = (FolderSync) this.target;
                    if (index >= size) {
                        break;
                    }
                    Update update = (Update) updates.get(index);
                    TopicKind topicKind = update.id.getFirst().getKind();
                    TopicKind userKind = TopicKind.USER;
                    PairKey pair = update.id;
                    // Non-USER ids go to missingTopics and many-kind ids go to missingMany, so an
                    // id that is both can be listed twice, once for each fetch.
                    if (topicKind != userKind && sync.findEntry(pair.getFirst()) == null) {
                        if (missingTopics == null) {
                            missingTopics = new EntryList(8L);
                        }
                        missingTopics.add(pair.getFirst());
                    }
                    if (pair.getFirst().getKind().isMany() && sync.findEntry(pair.getFirst()) == null) {
                        if (missingMany == null) {
                            missingMany = new EntryList(8L);
                        }
                        missingMany.add(pair.getFirst());
                    }
                    i++;
                }
                // When every referenced id is already known, the updates are applied at once with
                // no extra round trip.
                if (missingTopics == null && missingMany == null) {
                    EntryStore history = (EntryStore) ((ValueHolder) this.next).value;
                    FolderSync.applyUpdate(sync, replace, null, updates, history);
                } else {
                    ValueHolder topicsResult = new ValueHolder(null);
                    ValueHolder subscriptionsResult = new ValueHolder(null);
                    // Each fetch started below gets its own decoded-load slot from this loader,
                    // writing into topicsResult or subscriptionsResult.
                    AsyncLoader loader = AsyncLoader.create();
                    if (missingTopics != null) {
                        MailService service = sync.service;
                        ProgressCallback progress = loader.newDecodedLoad(topicsResult);
                        service.storeCallback.fetch(progress, missingTopics, false);
                    }
                    if (missingMany != null) {
                        ObjectList keys = missingMany.buffer;
                        MailService service = sync.service;
                        ProgressCallback progress = loader.newDecodedLoad(subscriptionsResult);
                        SubscriptionService subscriptions = service.serviceCallback;
                        try {
                            RequestWriter writer = subscriptions.openRequest();
                            // Request layout: two longs, 0 and Long.MAX_VALUE, then the key count,
                            // then each key as a presence flag plus its Suid object. A null key is
                            // written as a lone false, and the request ends with a closing false.
                            writer.writeOpcode((byte) 12);
                            long index = 0L;
                            writer.writeLong(0L);
                            writer.writeLong(Long.MAX_VALUE);
                            writer.writeLong(keys.size);
                            for (; index < keys.size; index += 1L) {
                                Value key = (KindKey) missingMany.get(index);
                                if (key != null) {
                                    writer.writeBoolean(true);
                                    writer.beginObject(1);
                                    Suid.KEY.writeValue(writer, (Suid) key.value);
                                    writer.endObject();
                                } else {
                                    writer.writeBoolean(false);
                                }
                            }
                            writer.writeBoolean(false);
                            writer.send(new ChannelReply(1, subscriptions, progress, false));
                        } catch (Exception e) {
                            // A failure while writing is reported to this fetch's progress
                            // callback instead of escaping onSuccess.
                            progress.fail(e);
                        }
                    }
                    // The handler is registered after both fetches are started; a result holder
                    // whose fetch was not started keeps its initial null value.
                    loader.setCallDone(new FailureHandler(this, subscriptionsResult, topicsResult, 6));
                }
                return;
            }
            case 1: {
                boolean keep = this.replace;
                BondSession session = (BondSession) this.target;
                // Removal happens only when the flag is false, and the break means only the first
                // subscription whose key equals the payload UserId is removed.
                if (!keep) {
                    int i = 0;
                    while (true) {
                        ObjectList subscriptions = session.subscriptions;
                        if (i >= subscriptions.size) {
                            break;
                        }
                        if (((RelationNode) subscriptions.getValue(i)).getKey().equals((UserId) this.payload)) {
                            session.subscriptions.removeAt(i);
                            break;
                        }
                        i++;
                    }
                }
                // The state is published whether or not a subscription was removed, and next
                // receives the outcome.
                session.publishState((ResultCallback) this.next);
                return;
            }
            default: {
                // A replacing response starts from an empty queue and cache, so only this batch's
                // teams remain queued.
                if (this.replace) {
                    ((ChatSession) this.target).requestQueue.clear();
                    ((ChatSession) this.target).cache.clear();
                }
                int i = 0;
                int teamIndex = 0;
                while (true) {
                    long index = teamIndex;
                    EntryStore teams = (EntryStore) ((ValueHolder) this.payload).value;
                    if (index >= teams.buffer.size) {
                        break;
                    }
                    Team team = (Team) teams.get(index);
                    Value user = team.getSecondUser();
                    int queueIndex = 0;
                    // This is a linear search by second user. The first queued team with the same
                    // second user is overwritten in place; otherwise the team is appended. For
                    // example, a queue for users [A, B] plus a new team for B still holds two
                    // entries.
                    while (true) {
                        ObjectList queue = ((ChatSession) this.target).requestQueue;
                        if (queueIndex >= queue.size) {
                            queue.add(team);
                            break;
                        }
                        if (user.equals(((Team) queue.getValue(queueIndex)).getSecondUser())) {
                            ((ChatSession) this.target).requestQueue.set(queueIndex, team);
                            break;
                        }
                        queueIndex++;
                    }
                    ((ChatSession) this.target).cache.remove(team.getSecondUser());
                    teamIndex++;
                }
                int detailIndex = 0;
                while (true) {
                    long index = detailIndex;
                    EntryStore details = (EntryStore) ((ValueHolder) this.next).value;
                    if (index >= details.buffer.size) {
                        break;
                    }
                    TeamDetails detail = (TeamDetails) details.get(index);
                    ((ChatSession) this.target).cache.put(detail.getOwner(), detail);
                    detailIndex++;
                }
                int queueIndex = 0;
                int changed = 0;
                // remoteId only moves forward. It ends as the newest lastUpdated among its
                // previous value, every queued team and every cached detail.
                while (true) {
                    ObjectList queue = ((ChatSession) this.target).requestQueue;
                    if (queueIndex >= queue.size) {
                        break;
                    }
                    Team team = (Team) queue.getValue(queueIndex);
                    DateTime latest = ((ChatSession) this.target).remoteId;
                    if (latest == null || latest.isBefore(team.lastUpdated)) {
                        ((ChatSession) this.target).remoteId = team.lastUpdated;
                        changed = 1;
                    }
                    queueIndex++;
                }
                int cacheIndex = 0;
                ChatSession session;
                while (true) {
                    session = (ChatSession) this.target;
                    OrderedStore cache = session.cache;
                    if (cacheIndex >= cache.list.size) {
                        break;
                    }
                    TeamDetails detail = (TeamDetails) cache.getValue(cacheIndex);
                    DateTime latest = ((ChatSession) this.target).remoteId;
                    if (latest == null || latest.isBefore(detail.lastUpdated)) {
                        ((ChatSession) this.target).remoteId = detail.lastUpdated;
                        changed = 1;
                    }
                    cacheIndex++;
                }
                // The one-minute step back applies only when the scans advanced remoteId. For
                // example, a newest lastUpdated of 500,000 ms becomes 440,000, while an unchanged
                // remoteId is not pushed back again.
                if (changed != 0) {
                    DateTime latest = session.remoteId;
                    if (latest != null) {
                        // Step back one minute from the newest timestamp.
                        session.remoteId = new DateTime(latest.millis - 60000L);
                    }
                }
                ObjectList listeners;
                // Listeners are detached under the lock and completed after it is released; i is
                // still 0 here.
                synchronized (session.lock) {
                    ChatSession locked = (ChatSession) this.target;
                    listeners = locked.pendingListeners;
                    locked.pendingListeners = null;
                    locked.lastCheckTime = DateTime.currentMillis();
                    locked.recentlyActive = false;
                    // lastSentTime is stamped only for replacing responses, and it then equals
                    // lastCheckTime exactly.
                    if (this.replace) {
                        locked.lastSentTime = locked.lastCheckTime;
                    }
                }
                if (listeners != null) {
                    for (; i < listeners.size; i++) {
                        ((Completion) listeners.getValue(i)).complete();
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onFailure(Exception error) {
        switch (this.kind) {
            case 0:
                this.notifyListeners(error);
                return;
            case 1:
                ((ResultCallback) this.next).fail(error);
                return;
            default: {
                ObjectList listeners;
                // This mirrors the success path, but it sets recentlyActive to true and leaves
                // lastSentTime alone; each detached listener is failed with the same error.
                synchronized (((ChatSession) this.target).lock) {
                    ChatSession session = (ChatSession) this.target;
                    listeners = session.pendingListeners;
                    session.pendingListeners = null;
                    session.lastCheckTime = DateTime.currentMillis();
                    ((ChatSession) this.target).recentlyActive = true;
                }
                if (listeners != null) {
                    for (int i = 0; i < listeners.size; i++) {
                        ((Completion) listeners.getValue(i)).fail(error);
                    }
                }
                return;
            }
        }
    }
}
