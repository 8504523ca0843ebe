/*
 * Dispatches the result or failure of one asynchronous load to whatever waits for it, with the
 * `kind` set at construction choosing the branch in `run`, `onError` and `onProgress`. The four
 * `Object` fields carry no fixed type: each branch casts them to the owner whose state it updates,
 * the loaded values (mostly wrapped in `ValueHolder`s) and the listener or screen to notify.
 * Successes go through `run` and failures through `onError`, while only kind 5 reacts to
 * `onProgress`. Work includes merging loaded objectives, milestones and zones into a
 * `PoolFetcher`'s caches, filling a `LocalizedCache`, exporting accounts with ratings as CSV text,
 * filling user lists on screens, building a dialog scene, and collecting save slots or digests
 * through `deliverBundles` and `deliverDigests`. Several branches take a `PoolFetcher`'s or
 * `LocalizedCache`'s pending listener batch under its lock, stamp the sync time and then notify
 * each listener outside the lock.
 */
package app.tasks;

import app.account.Account;
import app.account.Room;
import app.account.Team;
import app.account.UserId;
import app.error2.ArenaException;
import app.asset.AsyncLoader;
import app.asset.Holder;
import app.asset.ValueHolder;
import app.atlas.ManagedRegion;
import app.avatar2.AsyncCallback;
import game.persistence.SharedState;
import app.cache.TimedLruCache;
import app.cache.locale.LoadCallback;
import app.cache.locale.LocaleSession;
import app.cache.locale.LocalizedCache;
import app.callback.CallbackRouter;
import app.callback.PendingTask;
import app.callbacks.StateUpdater;
import app.codec3.Milestone;
import app.codec3.MilestoneLink;
import app.codec3.Objective;
import app.codec3.ObjectiveLink;
import app.codec3.ZoneEntry;
import app.codec6.RelationStatus;
import app.collect.ObjectList;
import app.collect.ObjectMap;
import app.collect.ObjectSet;
import app.collect.OrderedStore;
import app.collect.TextBuilder;
import app.config.ConfigReport;
import share.TextShare;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor.BaseNode;
import app.effects.Box;
import app.effects.EmptyNode;
import app.effects.ThreePartLayout;
import app.export.CsvExporter;
import game.mission.MissionHolder;
import app.gameui.Label;
import app.handlers.RoomCallback;
import app.ids.EntryList;
import app.ids.EntryStore;
import app.ids.Pair;
import app.ids.SmallInt;
import app.ids.Suid;
import app.ids.SuidValue;
import app.layers.LayerId;
import app.avatar.LayerKey;
import app.listeners.Callback;
import app.async.CompletionCallback;
import app.async.ResultCallback;
import tasks.TaskListener;
import locale.AppLocale;
import app.network.NetworkManager;
import app.pending.CacheEntry;
import app.pending.PendingUserKey;
import app.pending.PendingKey;
import app.pending.PendingRecord;
import app.pending.PendingSession;
import app.pending.PendingUser;
import app.pending.PendingValue;
import app.pending.StampKey;
import app.pixel.ExtendedCanvas;
import pool.PoolFetcher;
import app.profile.ProfileView;
import app.profile2.Dispatcher;
import app.profile2.MessageListScreen;
import app.profile.ProfilePage;
import app.profile2.ProfilePairListener;
import app.profile2.TaskCallback;
import app.profile2.UserMenuScreen;
import app.profile2.UserRemovedListener;
import app.profile2.UserSearchScreen;
import app.ranking2.RankingKey;
import app.pair.Rating;
import app.rating.RatingEntry;
import app.rating.RatingKey;
import app.pair.RatingSource;
import app.behavior.ForwardingHandle;
import app.results.DigestListener;
import app.save.WorldEntry;
import app.save.SaveSlot;
import app.save.SaveSlotRef;
import app.save.WorldStore;
import app.scale.ScaleConfig;
import app.server.DatabaseGameSession;
import app.server.SyncCallback;
import app.state.ResourceCache;
import task.DispatchCallback;
import app.task.ProfileHost;
import app.task.TaskRunner;
import app.time.DateTime;
import app.ui.MainPanel;
import app.ui.list.UserListView;
import app.ui.social.ForumScreen;
import app.ui.state.Visibility;
import app.ui10.ReleasableHolder;
import app.ui10.SceneFactory;
import app.ui10.SceneModel;
import app.ui10.SceneScreen;
import app.ui13.GameBase;
import security.keys.Permissions;
import security.keys.Rank;
import app.util.ArrayUtils;
import app.view.ListPanel;
import app.vfs.VfsFile;
import app.vfs.FileHandle;

/**
 * One instance serves one completion. It reads its fields without any locking of its own, and it
 * is not meant to be reused across loads, since every field is final.
 */
public final class CallbackTask extends app.async.Callback {
    /**
     * Per kind this is either a `ValueHolder` with loaded data, an array of holders, a `Label` to
     * hide or a `TaskListener`. The branch casts it directly, so a wrong object fails with
     * `ClassCastException` at that cast.
     */
    public final Object data;
    public final Object extra;
    public final Object owner;
    public final Object target;
    /**
     * Selects the branch: 0 to 15 each have their own case in `run` and `onError`, and any other
     * value takes the default branch. The kind and the runtime types put into the other fields
     * must match, because every branch casts without checking.
     */
    public final int kind;

    /**
     * Stores the arguments in the order owner, data, extra, target. The overload at the end binds
     * instead whenever the third and fourth arguments are statically `ValueHolder`, and that one
     * takes target as its second argument.
     */
    public CallbackTask(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.owner = obj;
        this.data = obj2;
        this.extra = obj3;
        this.target = obj4;
    }

    /**
     * Failure path for kind 4. It takes the waiting batch and clears it under the fetcher's lock,
     * so a second completion sees null and notifies nobody twice. It stamps `lastFetchTime` and
     * sets `retryLater`, then calls each listener's `onFailure` after the lock is released. A null
     * batch means no listener was waiting and nothing is called.
     */
    private final void failPendingListeners(Exception e) {
        ObjectList objectList;
        synchronized (((PoolFetcher) this.owner).lock) {
            PoolFetcher poolFetcher = (PoolFetcher) this.owner;
            objectList = poolFetcher.batch;
            poolFetcher.batch = null;
            poolFetcher.lastFetchTime = DateTime.currentMillis();
            ((PoolFetcher) this.owner).retryLater = true;
        }
        if (objectList != null) {
            for (int i = 0; i < objectList.size; i++) {
                ((CompletionCallback) objectList.get(i)).onFailure(e);
            }
        }
    }

    /**
     * Success path for kind 4. Here data holds the loaded objectives, extra the milestones and
     * target the zone entries, each as an `EntryStore` inside a `ValueHolder`. They are merged
     * into the owner `PoolFetcher`'s `ratingsCache`, `historyCache` and `summaryCache`. Expired
     * milestones are dropped and the newest `Suid` per kind is recorded. Missing rankings are then
     * loaded, or, when none are missing, the pending batch is completed at once.
     */
    private final void syncState() {
        for (int i = 0; i < ((EntryStore) ((ValueHolder) this.data).value).buffer.size; i++) {
            Objective objective = (Objective) ((EntryStore) ((ValueHolder) this.data).value).get(i);
            OrderedStore orderedStore = ((PoolFetcher) this.owner).ratingsCache;
            // Links are looked up by objective key and created empty on first sight, so a later
            // load updates the same link object that other holders may already reference.
            ObjectiveLink objectiveLink = (ObjectiveLink) orderedStore.order.get(objective.key);
            if (objectiveLink == null) {
                objectiveLink = new ObjectiveLink(objective.key);
                objectiveLink.objective = null;
                objectiveLink.zone = null;
                ((PoolFetcher) this.owner).ratingsCache.put(objective.key, objectiveLink);
            }
            // A link stored under one key but carrying another means the cache is inconsistent,
            // and the whole merge is abandoned with an exception.
            if (!objectiveLink.key.equals(objective.key)) {
                throw new ArenaException("Wrong plan ID.", 0);
            }
            objectiveLink.objective = objective;
            // A fresh `Suid` on the link marks it as changed by this load, and it is refreshed
            // again below if a zone is attached.
            objectiveLink.suid = new SuidValue(Suid.generateDefault());
            OrderedStore orderedStore2 = ((PoolFetcher) this.owner).summaryCache;
            // The zone is attached only if it already sits in `summaryCache` with the same event
            // key. Zones arriving in this same load are attached by the zone loop further down.
            ZoneEntry zoneEntry = (ZoneEntry) orderedStore2.order.get(objective.eventKey);
            if (zoneEntry != null && objectiveLink.objective.eventKey.equals(zoneEntry.key)) {
                objectiveLink.zone = zoneEntry;
                objectiveLink.suid = new SuidValue(Suid.generateDefault());
            }
        }
        // Milestones merge the same way into `historyCache`. New links start with `play` and
        // `entry` null, and a null `play` later makes the milestone's ranking a load candidate.
        for (int i2 = 0; i2 < ((EntryStore) ((ValueHolder) this.extra).value).buffer.size; i2++) {
            Milestone milestone = (Milestone) ((EntryStore) ((ValueHolder) this.extra).value).get(i2);
            OrderedStore orderedStore3 = ((PoolFetcher) this.owner).historyCache;
            MilestoneLink milestoneLink = (MilestoneLink) orderedStore3.order.get(milestone.key);
            if (milestoneLink == null) {
                milestoneLink = new MilestoneLink(milestone.key);
                milestoneLink.milestone = null;
                milestoneLink.play = null;
                milestoneLink.entry = null;
                ((PoolFetcher) this.owner).historyCache.put(milestone.key, milestoneLink);
            }
            // Same consistency check as for objectives: a key mismatch aborts the merge.
            if (!milestoneLink.key.equals(milestone.key)) {
                throw new ArenaException("Wrong plan-space ID.", 0);
            }
            milestoneLink.milestone = milestone;
            milestoneLink.suid = new SuidValue(Suid.generateDefault());
        }
        // Each incoming zone replaces the one under its key and is then matched against every link
        // in `ratingsCache`, including links from earlier loads. The cost is zones times links:
        // for example, 3 zones and 200 links make 600 comparisons.
        for (int i3 = 0; i3 < ((EntryStore) ((ValueHolder) this.target).value).buffer.size; i3++) {
            ZoneEntry zoneEntry2 = (ZoneEntry) ((EntryStore) ((ValueHolder) this.target).value).get(i3);
            ((PoolFetcher) this.owner).summaryCache.put(zoneEntry2.key, zoneEntry2);
            for (int i4 = 0; i4 < ((PoolFetcher) this.owner).ratingsCache.list.size; i4++) {
                ObjectiveLink objectiveLink3 = (ObjectiveLink) ((PoolFetcher) this.owner).ratingsCache.getValue(i4);
                if (objectiveLink3.objective.eventKey.equals(zoneEntry2.key)) {
                    objectiveLink3.zone = zoneEntry2;
                    objectiveLink3.suid = new SuidValue(Suid.generateDefault());
                }
            }
        }
        // Milestone links whose `finishedUntil` lies in the past are removed. A null
        // `finishedUntil` never expires.
        long currentMillis = DateTime.currentMillis();
        int i5 = 0;
        while (i5 < ((PoolFetcher) this.owner).historyCache.list.size) {
            DateTime expiresAt = ((MilestoneLink) ((PoolFetcher) this.owner).historyCache.getValue(i5)).milestone.finishedUntil;
            if (expiresAt != null && expiresAt.millis < currentMillis) {
                // removal moves the next entry into this index, so the index stays
                ((PoolFetcher) this.owner).historyCache.removeAt(i5);
            } else {
                // The index advances only when nothing was removed. For example, with A and B
                // expired and C live, A and B are both removed at index 0, C is kept at 0, and the
                // loop ends at index 1.
                i5++;
            }
        }
        // `ratingsKey` ends up as the latest `Suid` among the received objectives and the value it
        // already had. It is only ever raised, and null counts as "none yet".
        for (int i6 = 0; i6 < ((EntryStore) ((ValueHolder) this.data).value).buffer.size; i6++) {
            SuidValue suidValue2 = ((Objective) ((EntryStore) ((ValueHolder) this.data).value).get(i6)).suid;
            SuidValue suidValue3 = ((PoolFetcher) this.owner).ratingsKey;
            if (suidValue3 == null || suidValue2.isAfter(suidValue3)) {
                ((PoolFetcher) this.owner).ratingsKey = suidValue2;
            }
        }
        // The same high-water rule applies to milestones, stored in `infoKey`.
        for (int i7 = 0; i7 < ((EntryStore) ((ValueHolder) this.extra).value).buffer.size; i7++) {
            SuidValue suidValue4 = ((Milestone) ((EntryStore) ((ValueHolder) this.extra).value).get(i7)).suid;
            SuidValue suidValue5 = ((PoolFetcher) this.owner).infoKey;
            if (suidValue5 == null || suidValue4.isAfter(suidValue5)) {
                ((PoolFetcher) this.owner).infoKey = suidValue4;
            }
        }
        // The same high-water rule applies to zone entries, stored in `settingsKey`.
        for (int i8 = 0; i8 < ((EntryStore) ((ValueHolder) this.target).value).buffer.size; i8++) {
            SuidValue suidValue6 = ((ZoneEntry) ((EntryStore) ((ValueHolder) this.target).value).get(i8)).suid;
            SuidValue suidValue7 = ((PoolFetcher) this.owner).settingsKey;
            if (suidValue7 == null || suidValue6.isAfter(suidValue7)) {
                ((PoolFetcher) this.owner).settingsKey = suidValue6;
            }
        }
        // Gathers the ranking keys of milestones that still lack `play`, or of every milestone
        // when the fetcher is marked stale. The set removes duplicates, so two milestones with one
        // ranking key cause a single load. The set is created only on the first hit, so null means
        // nothing needs loading.
        ObjectSet objectSet = null;
        for (int i9 = 0; i9 < ((PoolFetcher) this.owner).historyCache.list.size; i9++) {
            PoolFetcher poolFetcher = (PoolFetcher) this.owner;
            MilestoneLink milestoneLink2 = (MilestoneLink) poolFetcher.historyCache.getValue(i9);
            if (milestoneLink2.play == null || ((PoolFetcher) this.owner).stale) {
                if (objectSet == null) {
                    objectSet = new ObjectSet(16);
                }
                objectSet.add(milestoneLink2.milestone.rankingKey);
            }
        }
        // Nothing to load, so the fetch completes now. The batch is drained under the lock exactly
        // as on failure, but `retryLater` is cleared and each listener gets `done()`.
        if (objectSet == null) {
            ObjectList objectList;
            synchronized (((PoolFetcher) this.owner).lock) {
                PoolFetcher poolFetcher3 = (PoolFetcher) this.owner;
                objectList = poolFetcher3.batch;
                poolFetcher3.batch = null;
                poolFetcher3.lastFetchTime = DateTime.currentMillis();
                ((PoolFetcher) this.owner).retryLater = false;
            }
            if (objectList != null) {
                for (int i11 = 0; i11 < objectList.size; i11++) {
                    ((CompletionCallback) objectList.get(i11)).done();
                }
            }
            return;
        }
        // One holder per distinct ranking key, in set order. Each holder is filled by the store,
        // either from what it already has or by loading. `LoadCallback` kind 1 is given the same
        // holder array once the shared `AsyncLoader` finishes, and the pending batch stays
        // untouched on this path.
        ValueHolder[] valueHolders = new ValueHolder[objectSet.list.size];
        AsyncLoader asyncLoader = new AsyncLoader(false);
        for (int i10 = 0; i10 < objectSet.list.size; i10++) {
            RankingKey rankingKey = (RankingKey) objectSet.list.get(i10);
            ValueHolder valueHolder = valueHolders[i10] = new ValueHolder(null);
            ((PoolFetcher) this.owner).store.resolveOrLoad(asyncLoader.newDecodedLoad(valueHolder), rankingKey);
        }
        asyncLoader.setCallDone(new LoadCallback(this, valueHolders, 1));
    }

    @Override
    public final void onError(Exception exc) {
        switch (this.kind) {
            case 0:
                ((DispatchCallback) this.target).fail(exc);
                return;
            case 1:
                // The failed ids are removed from `indexBuffer` just as on success at the matching
                // `run` branch, so they leave that buffer whether or not the load worked.
                Diagnostics.logSevere("Error loading user data.", exc);
                for (int i = 0; i < ((EntryList) this.target).buffer.size; i++) {
                    UserId userId = (UserId) ((EntryList) this.target).get(i);
                    ((ListPanel) ((StateUpdater) this.owner).target).indexBuffer.remove(userId);
                }
                return;
            case 2: {
                ObjectList objectList;
                // Same drain-under-lock pattern as `failPendingListeners`, applied to a
                // `LocalizedCache`. It sets `backedOff` and notifies each waiting `DoneCallback`
                // with the error outside the lock.
                synchronized (((LocalizedCache) this.owner).lock) {
                    LocalizedCache localizedCache = (LocalizedCache) this.owner;
                    objectList = localizedCache.pending;
                    localizedCache.pending = null;
                    localizedCache.lastSync = DateTime.currentMillis();
                    ((LocalizedCache) this.owner).backedOff = true;
                }
                if (objectList != null) {
                    for (int i = 0; i < objectList.size; i++) {
                        ((core.DoneCallback) objectList.get(i)).onError(exc);
                    }
                }
                return;
            }
            case 3:
                ((TaskRunner) this.target).fail(exc);
                return;
            case 4:
                failPendingListeners(exc);
                return;
            case 5:
                ((TaskListener) this.data).onFailure(exc);
                return;
            case 6:
                // Drops the user from the forum screen's cache, which the success branch also does
                // after storing the result.
                Diagnostics.logSevere("Error loading user data.", exc);
                ((ForumScreen) ((StateUpdater) this.owner).target).cache.remove((UserId) this.target);
                return;
            case 7:
                // Even after a parse error the bundles are still delivered. `deliverBundles` skips
                // holders with no value, so the listener gets the slots that did load, possibly
                // none.
                Diagnostics.logSevere("Error parsing bundle digests.", exc);
                deliverBundles();
                return;
            case 8:
                // Same as kind 7, but for digests.
                Diagnostics.logSevere("Error parsing bundle digests.", exc);
                deliverDigests();
                return;
            case 9:
                ((Label) ((AsyncCallback) this.owner).owner).hide();
                AbstractFontRenderer.showThrowablePopup(exc, null);
                return;
            case 10:
                ((Label) this.data).hide();
                AbstractFontRenderer.showThrowablePopup(exc, null);
                return;
            case 11:
                Diagnostics.logSevere("Error loading user data.", exc);
                ((MessageListScreen) ((StateUpdater) this.owner).target).pendingUsers.remove((UserId) this.target);
                return;
            case 12:
                ((Label) this.target).hide();
                AbstractFontRenderer.showThrowablePopup(exc, null);
                return;
            case 13:
                // Restores the search form and hides the progress view, the same visibility
                // changes the success branch makes, before showing the error.
                TaskCallback taskCallback = (TaskCallback) this.owner;
                ((UserSearchScreen) taskCallback.owner).searchForm.setVisibility(Visibility.VISIBLE);
                ((UserSearchScreen) taskCallback.owner).progressView.setVisibility(Visibility.INVISIBLE_GONE);
                AbstractFontRenderer.showThrowablePopup(exc, null);
                return;
            case 14:
                // Only logs at trace level and asks the router to refresh, with no popup for this
                // failure.
                Diagnostics.logTraceException("Error loading bond info.", exc);
                ((CallbackRouter) ((TaskCallback) this.owner).owner).scheduleRefresh();
                return;
            case 15:
                ((PendingTask) ((TaskCallback) this.owner).context).fail(exc);
                return;
            default:
                // Any other kind is a `SyncCallback` failure. The session shows a reconnecting
                // label and gets a retry time 9000 beyond the app's current time.
                Diagnostics.logSevere("Error obtaining latest user accounts.", exc);
                DatabaseGameSession databaseGameSession = ((SyncCallback) this.owner).session;
                databaseGameSession.label = "NetworkFailureReconnectingETC[i18n]: Network Failure: Reconnecting...";
                databaseGameSession.nextAttemptTime = 9000L + ConfigReport.getApp().currentTime();
                return;
        }
    }

    @Override
    public void onProgress(float f) {
        switch (this.kind) {
            case 5:
                ((TaskListener) this.data).onProgress(f);
                return;
            default:
                return;
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Collects the keys of enabled features that are ready, or already listed in
                // extra, then loads them with `DispatchCallback` kind 7 receiving the result.
                // Disabled features are never included, even when listed in extra.
                Holder valueHolder = (ValueHolder) this.data;
                EntryList entryList = new EntryList(((EntryStore) valueHolder.value).buffer.size);
                for (int i = 0; i < ((EntryStore) valueHolder.value).buffer.size; i++) {
                    app.avatar.Feature layerKey = (app.avatar.Feature) ((EntryStore) valueHolder.value).get(i);
                    if (layerKey.enabled) {
                        boolean ready = layerKey.isReady();
                        LayerKey layerId = layerKey.key;
                        if (ready || ((EntryList) ((ValueHolder) this.extra).value).contains(layerId)) {
                            entryList.add(layerId);
                        }
                    }
                }
                DispatchCallback dispatchCallback = new DispatchCallback(this, 7);
                ((BitmapCodec) this.owner).loader.load(dispatchCallback, entryList, false);
                return;
            }
            case 1:
                // `target`'s id list, data's pair array and extra's account store must be
                // index-aligned. For id number i2 the i2-th pair and account are stored, and the
                // id is taken off `indexBuffer` as no longer pending.
                for (int i2 = 0; i2 < ((EntryList) this.target).buffer.size; i2++) {
                    UserId userId = (UserId) ((EntryList) this.target).get(i2);
                    StateUpdater stateUpdater = (StateUpdater) this.owner;
                    ((ListPanel) stateUpdater.target).textBuffer.put(userId, ((Pair[]) ((ValueHolder) this.data).value)[i2]);
                    ListPanel listPanel2 = (ListPanel) stateUpdater.target;
                    listPanel2.indexBuffer.remove(userId);
                    listPanel2.iconBuffer.put(userId, (Account) ((EntryStore) ((ValueHolder) this.extra).value).get(i2));
                }
                return;
            case 2: {
                // A null loaded value keeps what the cache already had, so a partial load never
                // clears `index` or `domainInfo`.
                Object settings = ((ValueHolder) this.data).value;
                if (settings != null) {
                    ((LocalizedCache) this.owner).index = (PendingValue) settings;
                }
                Object domainInfo = ((ValueHolder) this.extra).value;
                if (domainInfo != null) {
                    ((LocalizedCache) this.owner).domainInfo = (CacheEntry) domainInfo;
                } else if (((LocalizedCache) this.owner).domainInfo == null) {
                    LocalizedCache localizedCache = (LocalizedCache) this.owner;
                    StampKey stampKey = localizedCache.store;
                    UserId instance = localizedCache.currentLocale;
                    DateTime now = DateTime.now();
                    PendingKey pendingKey = new PendingKey(stampKey, instance);
                    CacheEntry cacheEntry = new CacheEntry(pendingKey);
                    cacheEntry.valid = true;
                    cacheEntry.first = 0L;
                    cacheEntry.second = 0L;
                    cacheEntry.third = 0L;
                    cacheEntry.fourth = 0L;
                    cacheEntry.fifth = 0L;
                    cacheEntry.sixth = 0L;
                    cacheEntry.cacheId = null;
                    cacheEntry.created = new DateTime(now.millis);
                    cacheEntry.updated = new DateTime(now.millis);
                    localizedCache.domainInfo = cacheEntry;
                }
                // The summary is created once and later filled in place, so PendingHandles built
                // from it keep seeing the current record.
                if (((LocalizedCache) this.owner).summary == null) {
                    LocalizedCache localizedCache2 = (LocalizedCache) this.owner;
                    StampKey stampKey2 = localizedCache2.store;
                    DateTime now2 = DateTime.now();
                    app.pending.LocalizedKey pendingUser = new app.pending.LocalizedKey(stampKey2, null);
                    PendingRecord pendingRecord = new PendingRecord(pendingUser);
                    pendingRecord.startTime = 0L;
                    pendingRecord.endTime = 0L;
                    pendingRecord.model = null;
                    pendingRecord.firstSeen = new DateTime(now2.millis);
                    pendingRecord.lastSeen = new DateTime(now2.millis);
                    localizedCache2.summary = pendingRecord;
                }
                // A record without a locale is the summary record. Its fields are copied into the
                // existing summary object rather than replacing it, and when several such records
                // arrive, the last one's values remain.
                for (int i3 = 0; i3 < ((EntryStore) ((ValueHolder) this.target).value).buffer.size; i3++) {
                    PendingRecord pendingRecord2 = (PendingRecord) ((EntryStore) ((ValueHolder) this.target).value).get(i3);
                    if (pendingRecord2.key.locale() == null) {
                        PendingRecord pendingRecord3 = ((LocalizedCache) this.owner).summary;
                        pendingRecord3.key = pendingRecord2.key;
                        pendingRecord3.startTime = pendingRecord2.startTime;
                        pendingRecord3.endTime = pendingRecord2.endTime;
                        pendingRecord3.model = pendingRecord2.model;
                        pendingRecord3.firstSeen = pendingRecord2.firstSeen;
                        pendingRecord3.lastSeen = pendingRecord2.lastSeen;
                    }
                }
                // Records with a locale go into one PendingHandle per locale, reused across loads.
                for (int i4 = 0; i4 < ((EntryStore) ((ValueHolder) this.target).value).buffer.size; i4++) {
                    PendingRecord pendingRecord4 = (PendingRecord) ((EntryStore) ((ValueHolder) this.target).value).get(i4);
                    if (pendingRecord4.key.locale() != null) {
                        AppLocale locale = pendingRecord4.key.locale();
                        app.pending.PendingHandle pendingValue = ((LocalizedCache) this.owner).entries.order.get(locale);
                        if (pendingValue == null) {
                            LocalizedCache localizedCache3 = (LocalizedCache) this.owner;
                            pendingValue = new app.pending.PendingHandle(localizedCache3.summary);
                            pendingValue.record = null;
                            localizedCache3.entries.put(pendingRecord4.key.locale(), pendingValue);
                        }
                        pendingValue.record = pendingRecord4;
                    }
                }
                ((LocalizedCache) this.owner).entries.list.sort(LocalizedCache.POOL);
                LocalizedCache localizedCache4 = (LocalizedCache) this.owner;
                SuidValue suidValue = localizedCache4.sessionToken;
                // `sessionToken` only moves forward: it takes `index.expiry` when it is unset or
                // earlier than that expiry.
                if (suidValue == null || suidValue.isBefore(localizedCache4.index.expiry)) {
                    PendingValue localeSettings = ((LocalizedCache) this.owner).index;
                    if (localeSettings != null) {
                        ((LocalizedCache) this.owner).sessionToken = localeSettings.expiry;
                    }
                }
                LocalizedCache localizedCache5 = (LocalizedCache) this.owner;
                SuidValue suidValue3 = localizedCache5.pendingToken;
                // `pendingToken` follows the same forward-only rule, taking its value from
                // `domainInfo.cacheId`.
                if (suidValue3 == null || suidValue3.isBefore(localizedCache5.domainInfo.cacheId)) {
                    CacheEntry cacheEntry2 = ((LocalizedCache) this.owner).domainInfo;
                    if (cacheEntry2 != null) {
                        ((LocalizedCache) this.owner).pendingToken = cacheEntry2.cacheId;
                    }
                }
                // `retryToken` becomes the latest model `Suid` among the received records and its
                // previous value.
                for (int i5 = 0; i5 < ((EntryStore) ((ValueHolder) this.target).value).buffer.size; i5++) {
                    SuidValue suidValue5 = ((PendingRecord) ((EntryStore) ((ValueHolder) this.target).value).get(i5)).model;
                    SuidValue retryToken = ((LocalizedCache) this.owner).retryToken;
                    if (retryToken == null || retryToken.isBefore(suidValue5)) {
                        ((LocalizedCache) this.owner).retryToken = suidValue5;
                    }
                }
                ObjectList objectList;
                // Completes the sync: the batch is drained under the lock, `backedOff` is cleared,
                // and each waiting `DoneCallback` gets `onDone` outside the lock.
                synchronized (((LocalizedCache) this.owner).lock) {
                    LocalizedCache localizedCache6 = (LocalizedCache) this.owner;
                    objectList = localizedCache6.pending;
                    localizedCache6.pending = null;
                    localizedCache6.lastSync = DateTime.currentMillis();
                    ((LocalizedCache) this.owner).backedOff = false;
                }
                if (objectList != null) {
                    for (int i6 = 0; i6 < objectList.size; i6++) {
                        ((core.DoneCallback) objectList.get(i6)).onDone();
                    }
                }
                return;
            }
            case 3: {
                // The fallback session is opened only the first time, using the key's store,
                // locale and name with the current time. Later runs reuse it.
                PendingUser translation = (PendingUser) this.data;
                if (translation.fallback == null) {
                    PendingUserKey localeKey = translation.key;
                    translation.fallback = PendingSession.open(localeKey.stampKey(), localeKey.locale(), localeKey.name(), DateTime.now());
                }
                PendingSession session = translation.fallback;
                AppLocale locale = session.node.locale();
                String str = (String) this.extra;
                // A session without a locale may only hold null text. Setting text there throws,
                // and `session.text` is then left unchanged.
                if (locale == null && str != null) {
                    throw new ArenaException("Default locale ('null') cannot have a PendVal.", 0);
                }
                session.text = str;
                // The updated translation is applied to the parent's session set before the runner
                // is told it succeeded.
                translation.apply(((LocaleSession) this.owner).parent.delegate.sessions);
                ((TaskRunner) this.target).succeed();
                return;
            }
            case 4:
                syncState();
                return;
            case 5: {
                // Both loaded configs are registered with `ResourceCache` through one holder, and
                // the scene parts below are then cut from them.
                ReleasableHolder releasableHolder = new ReleasableHolder(0);
                Holder extraHolder = (Holder) this.extra;
                releasableHolder.first = (ScaleConfig) extraHolder.value;
                Holder targetHolder = (Holder) this.target;
                releasableHolder.second = (ScaleConfig) targetHolder.value;
                ResourceCache.register(releasableHolder);
                Object scaleConfig = targetHolder.value;
                // With no second image loaded, width and height stay 0, and both image slots keep
                // `EmptyNode`.
                int regionWidth = scaleConfig != null ? ((ManagedRegion) scaleConfig).regionWidth : 0;
                int regionHeight = scaleConfig != null ? ((ManagedRegion) scaleConfig).regionHeight : 0;
                Box leftPanel = new Box(0, 0, 290, 200, (ExtendedCanvas) extraHolder.value);
                ThreePartLayout leftTopBar = new ThreePartLayout((ExtendedCanvas) extraHolder.value, 580, 581, 582, 630, 0, 50, false, 0);
                ThreePartLayout leftBottomBar = new ThreePartLayout((ExtendedCanvas) extraHolder.value, 580, 628, 629, 630, 50, 100, false, 0);
                BaseNode topImage = EmptyNode.INSTANCE;
                BaseNode bottomImage = topImage;
                if (targetHolder.value != null) {
                    // The second image is split into halves by integer division. For example, a
                    // height of 101 gives a top half of 50 rows and a bottom half starting at 50
                    // with 50 rows, so the last row is not shown.
                    topImage = new Box(0, 0, regionWidth, regionHeight / 2, (ExtendedCanvas) targetHolder.value);
                }
                Box rightPanel = new Box(290, 0, 290, 200, (ExtendedCanvas) extraHolder.value);
                ThreePartLayout rightTopBar = new ThreePartLayout((ExtendedCanvas) extraHolder.value, 580, 581, 582, 630, 100, 150, false, 0);
                ThreePartLayout rightBottomBar = new ThreePartLayout((ExtendedCanvas) extraHolder.value, 580, 628, 629, 630, 150, 200, false, 0);
                if (targetHolder.value != null) {
                    int halfHeight = regionHeight / 2;
                    bottomImage = new Box(0, halfHeight, regionWidth, halfHeight, (ExtendedCanvas) targetHolder.value);
                }
                // Both sounds are resolved as children of the owner directory. Whether the files
                // exist is not checked here.
                FileHandle soundRoot = (VfsFile) this.owner;
                FileHandle successSound = soundRoot.child("gfx_dialog_finished_success.mp3");
                FileHandle failureSound = soundRoot.child("gfx_dialog_finished_failure.mp3");
                SceneFactory sceneFactory = new SceneFactory(new SceneModel(leftPanel, leftTopBar, leftBottomBar, topImage, rightPanel, rightTopBar, rightBottomBar, bottomImage, successSound, failureSound));
                // The scene is drawn at the centre of the screen area, and only after that is the
                // listener told the task is done.
                new SceneScreen(sceneFactory).drawTo(GameBase.screens, GameBase.screens.width / 2, GameBase.screens.height / 2);
                ((TaskListener) this.data).onDone();
                return;
            }
            case 6: {
                // Stores the loaded pair for the user and clears the user's pending entry in the
                // cache. When a team was loaded, its second user is mapped to its first.
                StateUpdater stateUpdater = (StateUpdater) this.owner;
                ObjectMap typingState = ((ForumScreen) stateUpdater.target).typingState;
                UserId userId = (UserId) this.target;
                typingState.put(userId, (Pair) ((ValueHolder) this.data).value);
                ForumScreen forumScreen = (ForumScreen) stateUpdater.target;
                forumScreen.cache.remove(userId);
                Holder teamHolder = (ValueHolder) this.extra;
                if (teamHolder.value != null) {
                    forumScreen.history.put(((Team) teamHolder.value).getSecondUser(), ((Team) teamHolder.value).getFirstUser());
                }
                return;
            }
            case 7:
                deliverBundles();
                return;
            case 8:
                deliverDigests();
                return;
            case 9: {
                ((Label) ((AsyncCallback) this.owner).owner).hide();
                int length = ((Pair[]) ((ValueHolder) this.data).value).length * 256;
                TextBuilder textBuilder = new TextBuilder(length);
                // The header has 11 fixed columns followed by four per rating level. With 2
                // levels, for example, it has 19 columns.
                textBuilder.append("Display Name").append(",").append("Username").append(",");
                textBuilder.append("User ID").append(",").append("Date Created").append(",");
                textBuilder.append("Date Updated").append(",").append("Last Login").append(",");
                textBuilder.append("Country").append(",").append("Date of Birth").append(",");
                textBuilder.append("Status/Mode").append(",").append("Status/Tier").append(",");
                textBuilder.append("Status/Flags");
                int i7 = 0;
                RatingSource ratingSource;
                // The loop re-reads the delegate each pass. On exit `ratingSource` holds the
                // delegate, and the row loop below reuses it.
                while (true) {
                    ForwardingHandle handle = (ForwardingHandle) this.extra;
                    int count = ((RatingSource) handle.delegate).levelCount();
                    ratingSource = (RatingSource) handle.delegate;
                    if (i7 >= count) {
                        break;
                    }
                    String labelOf = GameBase.translate(ratingSource.labelOf(ratingSource.levelAt(i7)));
                    textBuilder.append(",");
                    textBuilder.append(labelOf);
                    textBuilder.append(": ");
                    textBuilder.append("Rating").append(",").append(labelOf).append(": ");
                    textBuilder.append("Volatility").append(",").append(labelOf).append(": ");
                    textBuilder.append("Games").append(",").append(labelOf).append(": ");
                    textBuilder.append("Last Update");
                    i7++;
                }
                textBuilder.append("\n");
                for (int i8 = 0; i8 < ((Pair[]) ((ValueHolder) this.data).value).length; i8++) {
                    Account account = (Account) ((Pair[]) ((ValueHolder) this.data).value)[i8].first;
                    // Free-text fields go through `escapeFormula` and then `escapeQuotes`, and are
                    // wrapped in double quotes so commas inside them stay in one cell.
                    textBuilder.append("\"" + CsvExporter.escapeQuotes(CsvExporter.escapeFormula(account.title)) + "\"");
                    textBuilder.append(",");
                    textBuilder.append("\"" + CsvExporter.escapeQuotes(CsvExporter.escapeFormula(account.displayName)) + "\"");
                    textBuilder.append(",");
                    textBuilder.append("#" + account.key.value);
                    textBuilder.append(",");
                    textBuilder.append(account.createdAt.format("{YYYY}-{MM}-{DD} {hh}:{mm}:{ss}"));
                    textBuilder.append(",");
                    textBuilder.append(account.lastActive.format("{YYYY}-{MM}-{DD} {hh}:{mm}:{ss}"));
                    textBuilder.append(",");
                    // Optional dates and fields print "-" when absent, which keeps every row at
                    // the header's column count.
                    textBuilder.append(account.extra1 != null ? account.extra1.format("{YYYY}-{MM}-{DD} {hh}:{mm}:{ss}") : "-");
                    textBuilder.append(",");
                    textBuilder.appendValue(account.extra2 == null ? "-" : account.extra2);
                    textBuilder.append(",");
                    textBuilder.append(account.extra3 != null ? account.extra3.format("{YYYY}-{MM}-{DD}") : "-");
                    textBuilder.append(",");
                    textBuilder.appendValue(account.mode);
                    textBuilder.append(",");
                    textBuilder.appendValue(account.tier);
                    textBuilder.append(",");
                    textBuilder.appendValue(account.flags);
                    for (int i9 = 0; i9 < ratingSource.levelCount(); i9++) {
                        SmallInt ratingType = ratingSource.levelAt(i9);
                        RatingKey ratingKey = new RatingKey(ratingType, account.key);
                        // target must be an array with one holder per rating level, in `levelAt`
                        // order. A missing rating entry prints the default `Rating.create()`
                        // values instead of being skipped.
                        RatingEntry ratingEntry = (RatingEntry) ((EntryStore) ((ValueHolder[]) this.target)[i9].value).findById(ratingKey);
                        Rating rating = ratingEntry != null ? ratingEntry.rating : Rating.create();
                        textBuilder.append(",");
                        textBuilder.append(rating.label(false));
                        textBuilder.append(",");
                        textBuilder.append(rating.high.format());
                        textBuilder.append(",");
                        textBuilder.appendInt(rating.count);
                        textBuilder.append(",");
                        textBuilder.append(rating.date.toIsoString());
                    }
                    textBuilder.append("\n");
                }
                // The finished text is handed to the share call as one string, header line
                // included.
                TextShare.share(textBuilder.toString());
                return;
            }
            // Hides the progress label and shows one of two messages. A null rank selects the
            // removal text.
            case 10: {
                ((Label) this.data).hide();
                Dispatcher dispatcher = (Dispatcher) this.owner;
                MainPanel mainPanel = ((MessageListScreen) ((StateUpdater) dispatcher.target).target).provider.getPanel();
                Rank rank = (Rank) this.extra;
                // A null rank means the user was removed rather than updated.
                mainPanel.forwardText(GameBase.translate(rank == null ? "UserRemoved[i18n]: User Removed" : "UserUpdated[i18n]: User Updated"));
                // Only the removal of the session's own user triggers `onUserRemoved`, and only if
                // a listener is set.
                if (rank == null) {
                    StateUpdater stateUpdater2 = (StateUpdater) dispatcher.target;
                    UserId currentUserId = ((NetworkManager) ((MessageListScreen) stateUpdater2.target).provider.contextProvider).session.getUser();
                    if (((UserId) this.target).equals(currentUserId)) {
                        UserRemovedListener removedListener = ((UserListView) ((MessageListScreen) stateUpdater2.target).menu.view).listener;
                        if (removedListener != null) {
                            removedListener.onUserRemoved();
                        }
                    }
                }
                return;
            }
            case 11: {
                // Same handling as kind 6, but the message list screen's `userEntries`,
                // `pendingUsers` and `links` are updated.
                StateUpdater stateUpdater3 = (StateUpdater) this.owner;
                ObjectMap byteBuffer = ((MessageListScreen) stateUpdater3.target).userEntries;
                UserId userId = (UserId) this.target;
                byteBuffer.put(userId, (Pair) ((ValueHolder) this.data).value);
                MessageListScreen messageListScreen = (MessageListScreen) stateUpdater3.target;
                messageListScreen.pendingUsers.remove(userId);
                Holder teamHolder = (ValueHolder) this.extra;
                if (teamHolder.value != null) {
                    messageListScreen.links.put(((Team) teamHolder.value).getSecondUser(), ((Team) teamHolder.value).getFirstUser());
                }
                return;
            }
            case 12: {
                // Tells the profile view's pair listener first, if one is set. It then requests
                // the room owner's profile with `RoomCallback` kind 6 handling the reply.
                ProfilePage profilePage = (ProfilePage) ((ProfileHost) this.owner).page;
                Dispatcher dispatcher2 = profilePage.dispatcher;
                Account account2 = (Account) this.data;
                Room room2 = (Room) this.extra;
                ProfilePairListener profilePairListener = (ProfilePairListener) ((ProfileView) dispatcher2.target).listener;
                if (profilePairListener != null) {
                    profilePairListener.onPair(account2, room2);
                }
                ((NetworkManager) profilePage.context.contextProvider).session.getProfile(new RoomCallback(this, 6), room2.owner);
                return;
            }
            case 13: {
                // The form is shown again before results are set, so the list is visible even when
                // the search found nothing.
                TaskCallback taskCallback = (TaskCallback) this.owner;
                UserSearchScreen searchScreen = (UserSearchScreen) taskCallback.owner;
                searchScreen.searchForm.setVisibility(Visibility.VISIBLE);
                searchScreen.progressView.setVisibility(Visibility.INVISIBLE_GONE);
                EntryStore accounts = (EntryStore) this.target;
                int count = (int) (long) accounts.buffer.size;
                Pair[] pairArr = new Pair[count];
                UserId[] linkedIds = new UserId[count];
                for (int i11 = 0; i11 < accounts.buffer.size; i11++) {
                    Account account3 = (Account) accounts.get(i11);
                    // The permissions array in data must be index-aligned with the account store
                    // in target.
                    Permissions permissions = ((Permissions[]) ((ValueHolder) this.data).value)[i11];
                    pairArr[i11] = new Pair(account3, permissions);
                    Holder teamsHolder = (ValueHolder) this.extra;
                    Object teams = teamsHolder.value;
                    // Every team is checked for each account, and the last team whose second user
                    // matches wins. Accounts without a matching team keep null in `linkedIds`.
                    // With no teams loaded, every entry stays null.
                    if (teams != null) {
                        int teamCount = (int) (long) ((EntryStore) teams).buffer.size;
                        for (int i12 = 0; i12 < teamCount; i12++) {
                            Team team = (Team) ((EntryStore) teamsHolder.value).get(i12);
                            if (team != null && team.getSecondUser().equals(((Account) accounts.get(i11)).key)) {
                                linkedIds[i11] = team.getFirstUser();
                            }
                        }
                    }
                }
                UserListView dataSource = searchScreen.dataSource;
                dataSource.setUsers(pairArr, linkedIds, searchScreen.searchText);
                return;
            }
            case 14: {
                TaskCallback taskCallback2 = (TaskCallback) this.owner;
                UserMenuScreen menuScreen = (UserMenuScreen) ((CallbackRouter) taskCallback2.owner).target;
                Pair pair = (Pair) taskCallback2.context;
                RelationStatus firstStatus = (RelationStatus) ((ValueHolder) this.data).value;
                RelationStatus secondStatus = (RelationStatus) ((ValueHolder) this.extra).value;
                UserMenuScreen.buildMenu(menuScreen, pair, (Room) this.target, firstStatus, secondStatus);
                return;
            }
            case 15: {
                TaskCallback taskCallback3 = (TaskCallback) this.owner;
                EntryList userIds = (EntryList) this.target;
                ObjectList idBuffer = userIds.buffer;
                // The local map is sized at the id count capped at 128, plus 2. For example, 300
                // ids give 130 and 5 ids give 7.
                int localCapacity = (int) (long) idBuffer.size;
                if (128 <= localCapacity) {
                    localCapacity = 128;
                }
                localCapacity += 2;
                ObjectMap localEntries = new ObjectMap(localCapacity);
                DatabaseGameSession session = (DatabaseGameSession) taskCallback3.owner;
                session.localEntries = localEntries;
                for (int i13 = 0; i13 < ((EntryStore) ((ValueHolder) this.data).value).buffer.size; i13++) {
                    Account account4 = (Account) ((EntryStore) ((ValueHolder) this.data).value).get(i13);
                    session.localEntries.put(account4.key, account4);
                }
                int remoteCapacity = 32;
                session.localFallback = new TimedLruCache(32, 300000L);
                // The remote map is sized at one third of the id count, capped at 32, plus 2. For
                // example, 300 ids give 34 and 9 ids give 5.
                int third = (int) (long) idBuffer.size / 3;
                if (32 > third) {
                    remoteCapacity = third;
                }
                remoteCapacity += 2;
                session.remoteEntries = new ObjectMap(remoteCapacity);
                // extra's account store is index-aligned with the requested ids. Ids whose account
                // came back null are left out of `remoteEntries`.
                for (int i14 = 0; i14 < idBuffer.size; i14++) {
                    UserId userId3 = (UserId) userIds.get(i14);
                    Account account5 = (Account) ((EntryStore) ((ValueHolder) this.extra).value).get(i14);
                    if (account5 != null) {
                        session.remoteEntries.put(userId3, account5);
                    }
                }
                session.remoteFallback = new TimedLruCache(10, 300000L);
                ((PendingTask) taskCallback3.context).run();
                return;
            }
            default:
                // Each local account is added to `localEntries` and also to `localFallback` by
                // key.
                for (int i15 = 0; i15 < ((EntryStore) ((ValueHolder) this.data).value).buffer.size; i15++) {
                    Account account6 = (Account) ((EntryStore) ((ValueHolder) this.data).value).get(i15);
                    ((SyncCallback) this.owner).session.localEntries.put(account6.key, account6);
                    ((SyncCallback) this.owner).session.localFallback.add(account6.key);
                }
                for (int i16 = 0; i16 < ((EntryStore) ((ValueHolder) this.extra).value).buffer.size; i16++) {
                    // extra's remote accounts are keyed by the account at the same index in data,
                    // so data must hold at least as many entries as extra. Null remote accounts
                    // are skipped.
                    UserId userId4 = ((Account) ((EntryStore) ((ValueHolder) this.data).value).get(i16)).key;
                    Account account7 = (Account) ((EntryStore) ((ValueHolder) this.extra).value).get(i16);
                    if (account7 != null) {
                        ((SyncCallback) this.owner).session.remoteEntries.put(userId4, account7);
                        ((SyncCallback) this.owner).session.remoteFallback.add(userId4);
                    }
                }
                ((SyncCallback) this.owner).finish((EntryStore) this.target);
                return;
        }
    }

    /**
     * Turns the loaded world entries in data into `SaveSlot`s, pairing each with the file at the
     * same index in extra's list. Holders without a value are skipped, and the result is trimmed
     * to the slots actually made, so an empty or all-failed input delivers an empty array.
     */
    public void deliverBundles() {
        ValueHolder[] valueHolders = (ValueHolder[]) this.data;
        Object[] objArr = new Object[valueHolders.length];
        int count = 0;
        for (int i2 = 0; i2 < valueHolders.length; i2++) {
            if (valueHolders[i2].value != null) {
                VfsFile vfsFile = (VfsFile) ((ObjectList) this.extra).get(i2);
                WorldEntry saveData = (WorldEntry) valueHolders[i2].value;
                WorldStore saveStore = (WorldStore) this.owner;
                SaveSlot saveSlot = new SaveSlot(saveStore, vfsFile, saveData);
                Object[] grown;
                if (count == objArr.length) {
                    // grow by 1.75x, at least to 8 slots
                    int newLength = (int) (count * 1.75F);
                    if (8 >= newLength) {
                        newLength = 8;
                    }
                    grown = new Object[newLength];
                    int copyLength = newLength;
                    if (count <= copyLength) {
                        copyLength = count;
                    }
                    System.arraycopy(objArr, 0, grown, 0, copyLength);
                    objArr = grown;
                } else {
                    grown = objArr;
                }
                objArr[count] = saveSlot;
                count++;
                objArr = grown;
            }
        }
        ((Callback) this.target).onResults(ArrayUtils.copyOfRange(objArr, 0, count, SaveSlot.class));
    }

    /**
     * Builds one `SaveSlotRef` per distinct mission state from the loaded holders, pairing each
     * with the file at the same index in extra's list. Holders without a value are skipped.
     */
    public void deliverDigests() {
        ValueHolder[] valueHolderArr = (ValueHolder[]) this.data;
        ObjectList objectList = new ObjectList(valueHolderArr.length, true);
        for (int i = 0; i < valueHolderArr.length; i++) {
            if (valueHolderArr[i].value != null) {
                boolean isNew = true;
                for (int i2 = 0; i2 < objectList.size; i2++) {
                    // When the state is already collected, the ref is replaced only if the new
                    // `maxTime` is earlier. For example, `maxTime` 10 followed by 5 for the same
                    // state keeps the 5. Equal times keep the first one seen.
                    if (((MissionHolder) valueHolderArr[i].value).state.equals(((SaveSlotRef) objectList.get(i2)).entry.state)) {
                        if (((MissionHolder) valueHolderArr[i].value).maxTime.isBefore(((SaveSlotRef) objectList.get(i2)).entry.maxTime)) {
                            SharedState digestStore = (SharedState) this.owner;
                            objectList.set(i2, new SaveSlotRef(digestStore, (VfsFile) ((ObjectList) this.extra).get(i), (MissionHolder) valueHolderArr[i].value));
                        }
                        isNew = false;
                    }
                }
                if (isNew) {
                    SharedState digestStore2 = (SharedState) this.owner;
                    objectList.add(new SaveSlotRef(digestStore2, (VfsFile) ((ObjectList) this.extra).get(i), (MissionHolder) valueHolderArr[i].value));
                }
            }
        }
        ((DigestListener) this.target).onResults((SaveSlotRef[]) objectList.toArray(SaveSlotRef.class));
    }

    /**
     * Same fields as the first constructor but with target second, and data and extra typed as
     * `ValueHolder`.
     */
    public CallbackTask(Object owner, Object target, ValueHolder data, ValueHolder extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }

    /**
     * Fixes kind 5, the scene-building branch, with the owner being the directory the dialog
     * sounds are read from.
     */
    public CallbackTask(TaskListener data, Holder extra, Holder target, VfsFile owner) {
        this.kind = 5;
        this.data = data;
        this.extra = extra;
        this.target = target;
        this.owner = owner;
    }
}
