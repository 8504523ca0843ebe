/*
 * Routes asynchronous results and errors to different follow-up work, chosen by the integer `kind`
 * given at construction; `source` and `callback` are cast to different types in each branch.
 * onSuccess and onError switch on the same kind, and onProgress forwards only for kind 16. Some
 * kinds chain into others: kind 5 starts a user lookup whose answer comes back through a new kind
 * 4 dispatcher, kind 9 queues a ResultCallback built with 16, and `RoomController.open` in this
 * document builds a kind 1 dispatcher for its room-state request. Any kind without its own case
 * falls to the default branch, which caches permissions for a user id and answers every listener
 * queued for that id. The DownloadQueue constructor differs from the others because it also sends
 * its own request.
 */
package media.discovery;

import app.account.Account;
import app.account.Team;
import app.account.UserId;
import app.action2.ActionHandler;
import game.assets.Deck;
import app.atlas.ForwardingRegion;
import app.atlas.ManagedRegion;
import app.backend2.ActionDispatcher;
import app.boot.ResultCallback;
import app.boot.CallbackAdapter;
import app.async.Callback;
import app.async.Priority;
import callback.ResultListener;
import core.DoneCallback;
import app.checkout.UploadTask;
import app.client.DownloadQueue;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.download.DownloadCallback;
import app.error.ConfigError;
import app.error.IoError;
import app.chat.AbstractChatChannel;
import app.font.BitmapFont;
import app.font.RenderMode;
import app.font.SparseByteMap;
import app.font.TextLayout;
import app.ids.EntryList;
import app.ids.EntryStore;
import io.DataWriter;
import app.lair.CacheCallback;
import app.lair.LairLinkHandler;
import app.crash.Diagnostics;
import app.modpack.DownloadEntry;
import app.modpack.LongPair;
import app.modpack.ModRecord;
import app.modpack.PackLocator;
import app.network.BaseNetworkService;
import app.pack.PackLoader;
import app.asset.Holder;
import app.asset.ProgressCallback;
import packs.PackFetcher;
import app.ranking2.RankedPlayer;
import ranking.RoomState;
import app.callback.RemoteClient;
import s1.AbstractCanvas;
import app.rota.ManagerDelegate;
import app.rota.RotaRegistry;
import app.scale.ScaleConfig;
import app.scale.ScaleMode;
import security.keys.Permissions;
import app.server.ClientConnection;
import app.server.DelegatingSession;
import app.server.MultiplayerSession;
import app.server.ServerConnection;
import app.server.SyncTask;
import server.TaskHolder;
import store.DiscoveryStore;
import app.callbacks.BackgroundTask;
import app.stats.FontLoadCallback;
import chat.UserManager;
import app.vfs.ByteListener;
import app.vfs.DeferredSource;
import app.version.CallbackTask;

public final class CallbackDispatcher extends app.async.Callback implements ResultListener {

    /**
     * Selects the branch in every callback method; 0 to 16 have their own cases and any other
     * value takes the default branch.
     */
    public final int kind;
    public final Object source;
    public final Object callback;

    /**
     * Keeps only kind, source and callback; unlike the DownloadQueue constructor, it sends
     * nothing, so the owner must pass this object to a request itself.
     */
    public CallbackDispatcher(int kind, Object source, Object callback, boolean cleanup) {
        this.kind = kind;
        this.source = source;
        this.callback = callback;
    }

    @Override
    public final void onError(Exception e) {
        switch (kind) {
        case 0:
            ((CacheCallback) callback).onError(e);
            break;
        case 1:
            ((ResultListener) source).onError(e);
            break;
        // Download speed could not be read: the entry is handed to a scheduled BackgroundTask
        // instead of being dropped.
        case 2: {
            Diagnostics.logSevere("Error obtaining download speed.", e);
            BackgroundTask cmd = new BackgroundTask(this, (DownloadEntry) callback, 25);
            ConfigReport.getApp().schedule(cmd, Priority.STD);
            break;
        }
        case 3: {
            // The manager still receives the unchanged primary layout, so font loading completes
            // without the merged monospaced glyphs.
            Diagnostics.logWarnException("Error loading monospaced font (we continue without).", e);
            ((FontLoadCallback) source).manager.onResult((TextLayout) callback);
            break;
        }
        // Here source is the kind 5 dispatcher that created this one, so the error reaches the
        // listener that kind 5 was given.
        case 4:
            ((ResultListener) ((CallbackDispatcher) source).callback).onError(e);
            break;
        case 5:
            ((ResultListener) callback).onError(e);
            break;
        case 6:
            ((ByteListener) callback).onError(IoError.wrap(e));
            break;
        case 7:
            ((DoneCallback) callback).onError(e);
            break;
        // A failed saved load still queues the next step, with a null registry where the success
        // path passes the loaded one.
        case 9: {
            Diagnostics.logSevere("Loading saved discovery failed.", e);
            CallbackDispatcher next = (CallbackDispatcher) callback;
            ActionDispatcher handler = (ActionDispatcher) source;
            Diagnostics.logTrace("Plex Disc.: Dyna Loading...");
            ResultCallback task = new ResultCallback(handler, next, null, 16, false);
            ((ActionDispatcher) handler.secondary).enqueue(task);
            break;
        }
        case 10:
            ((ResultListener) callback).onError(e);
            break;
        case 11:
            notifyFailure(e);
            break;
        case 12:
            ((ProgressCallback) callback).onError(e);
            break;
        case 13:
            ((CallbackAdapter) callback).fail(e);
            break;
        case 14:
            ((ResultListener) source).onError(e);
            break;
        case 15:
            ((Callback) source).onError(e);
            break;
        case 16:
            ((ResultListener) callback).onError(e);
            break;
        // Remote failure is not reported to the listener directly; loadLocalDiscovery gets the
        // listener and the error.
        case 8: {
            Diagnostics.logSevere("Loading remote discovery data unsuccessful. Loading local data instead...", e);
            ActionDispatcher.loadLocalDiscovery((ActionDispatcher) source, (ResultListener) callback, e);
            break;
        }
        // The pending list is read under the service lock, but listeners are called after the lock
        // is released, so they may call back into the service.
        default: {
            ObjectList pending;
            synchronized (((BaseNetworkService) source).lock) {
                pending = (ObjectList) ((BaseNetworkService) source).pendingRequests.get((UserId) callback);
            }
            if (pending != null) {
                for (int i = 0; i < pending.size; i++) {
                    ((ResultListener) pending.get(i)).onError(e);
                }
            }
            break;
        }
        }// switch
    }// onError

    @Override
    public void onProgress(float progress) {
        // Only kind 16 forwards progress; every other kind ignores it.
        switch (kind) {
        case 16:
            ((ResultListener) callback).onProgress(progress);
            break;
        default:
            ;
        }
    }// onProgress

    @Override
    public final void onSuccess(Object data) {
        switch (kind) {
        case 0: {
            RankedPlayer rotaEntry = (RankedPlayer) data;
            // Opens the room's network service; the CacheCallback gets the RoomController once its
            // room state arrives.
            RoomController.open((CacheCallback) callback, (LairLinkHandler) source, rotaEntry);
            break;
        }
        // Built by RoomController.open with the controller as callback and the caller's listener
        // as source, so the listener receives the controller, not the raw state.
        case 1: {
            RoomState state = (RoomState) data;
            RoomController manager = (RoomController) callback;
            manager.roomState = state;
            ((ResultListener) source).onSuccess(manager);
            break;
        }
        case 2: {
            LongPair status = (LongPair) data;
            // Without the setting, the rate is capped at 524288 and raised to at least 25
            if (!ConfigReport.getApp().getDeviceInfo().isEnabled()) {
                // Example: with the setting off, (10, 1000000) becomes (10, 524288) here and then
                // (25, 524288) below; the cap applies to the second value and the floor to the
                // first.
                if (status.second > 524288L) {
                    long first = status.first;
                    status = new LongPair(first, 524288L);
                }
                if (status.first < 25L) {
                    long second = status.second;
                    status = new LongPair(25L, second);
                }
            }
            DownloadEntry clip = (DownloadEntry) callback;
            DownloadQueue target = (DownloadQueue) source;
            new DownloadCallback(target, status, 0L, clip);
            break;
        }
        case 3: {
            TextLayout newFace = (TextLayout) data;
            TextLayout face = (TextLayout) callback;
            BitmapFont config = face.config;
            RenderMode mode = config.mode;
            BitmapFont newConfig = newFace.config;
            // Let's check compatibility first...
            if (mode != newConfig.mode) {
                Diagnostics.logDebug("Monospaced: 'genre' doesn't match.");
            } else if (config.lineHeight != newConfig.lineHeight) {
                Diagnostics.logDebug("Monospaced: 'lineHeight' doesn't match.");
            } else if (config.baseline != newConfig.baseline) {
                Diagnostics.logDebug("Monospaced: 'baseLine' doesn't match.");
            } else {
                ManagedRegion region = (ManagedRegion) face.renderTarget;
                int width = region.regionWidth;
                ScaleMode scaleMode = ScaleConfig.DEFAULT_MODE;
                // The combined buffer has exactly the size of the primary region, so the secondary
                // bitmap must fit inside it.
                ForwardingRegion combo = ConfigReport.getApp().createBuffer(width, region.regionHeight, scaleMode);
                ScaleConfig target = face.renderTarget;
                // Draw the first bitmap at the top of the combined region
                AbstractCanvas canvas = combo.delegate;
                ManagedRegion targetRegion = (ManagedRegion) target;
                float targetWidth = targetRegion.regionWidth;
                float targetHeight = targetRegion.regionHeight;
                canvas.drawTexture(target, 0.0F, 0.0F, targetWidth, targetHeight, 0.0F, 0.0F, targetWidth,
                        targetHeight);
                // The old target is released after its pixels are copied; its region sizes are
                // still read below because the field is reassigned only later.
                face.renderTarget.release();
                // Let's render the other bitmap into the lower part of the first bitmap
                int height = ((ManagedRegion) face.renderTarget).regionHeight;
                ScaleConfig src = newFace.renderTarget;
                ManagedRegion srcRegion = (ManagedRegion) src;
                // Bottom-aligns the secondary bitmap; for example a 512-high primary and a
                // 128-high secondary give offset 384, so rows 384 to 511 are overwritten.
                int targetOffsetY = height - srcRegion.regionHeight;
                AbstractCanvas secondCanvas = combo.delegate;
                float srcWidth = srcRegion.regionWidth;
                float srcHeight = srcRegion.regionHeight;
                secondCanvas.drawTexture(src, 0.0F, targetOffsetY, srcWidth, srcHeight, 0.0F, 0.0F, srcWidth,
                        srcHeight);
                face.renderTarget = combo;
                BitmapFont dest = face.config;
                BitmapFont src2 = newFace.config;
                // Let's merge the glyph metrics of the second font into the range starting at 0x10000
                for (int ch = 0; ch < 65536; ch++) {
                    SparseByteMap g = src2.getGlyph((char) ch);
                    if (g != null) {
                        SparseByteMap h = g.produce();
                        // Shifts the copied glyph by the same offset used for drawing, so its
                        // metrics point at where the bitmap now sits.
                        h.maxY += targetOffsetY; // shift y by amount newFace is shifted
                        int index = 65536 + ch;
                        // Pages hold 512 glyphs; for example ch 65 gives index 65601, page 128 and
                        // slot 65601 & 0x1ff = 65.
                        int page = index >> 9;
                        SparseByteMap[][] pages = dest.glyphPages;
                        // Glyphs whose page lies past the existing page array are silently
                        // skipped; only null pages inside it are allocated.
                        if (page < pages.length) {
                            SparseByteMap[] glyphPage = pages[page];
                            if (glyphPage == null) {
                                glyphPage = new SparseByteMap[512];
                                pages[page] = glyphPage;
                            }// lazy allocation
                            glyphPage[index & 0x1ff] = h;
                        }// page supported
                    }// g != null
                }
            }
            // Runs on both paths, so the secondary face is released whether or not it was merged,
            // and the manager always gets the primary face.
            newFace.release();
            ((FontLoadCallback) source).manager.onResult(face);
            break;
        }
        case 4: {
            EntryStore accounts = (EntryStore) data;
            EntryStore teams = (EntryStore) callback;
            // The result keeps one slot per team, in team order, with null for empty team slots,
            // so positions line up with the team store.
            EntryStore dest = new EntryStore(teams.buffer.size);
            for (long teamId = 0L; teamId < teams.buffer.size; teamId += 1L) {
                Team team = (Team) teams.get(teamId);
                if (team != null) {
                    // The account comes from the lookup by the team's first user; teams sharing
                    // that user get the same account.
                    dest.add((Account) accounts.findById(team.getFirstUser()));
                } else {
                    dest.add(null);
                }
            }
            ((ResultListener) ((CallbackDispatcher) source).callback).onSuccess(dest);
            break;
        }
        case 5: {
            EntryStore teams = (EntryStore) data;
            // Collect the distinct first users of the teams, then load them
            EntryList userIds = new EntryList(teams.buffer.size);
            for (long teamId = 0L; teamId < teams.buffer.size; teamId += 1L) {
                Team team = (Team) teams.get(teamId);
                // Each first user is requested once; contains is checked on every add, so
                // duplicates are dropped before the lookup.
                if (team != null && !userIds.contains(team.getFirstUser())) {
                    userIds.add(team.getFirstUser());
                }
            }
            // Passes this dispatcher as source and the teams as callback so that kind 4 can
            // rebuild the per-team order.
            CallbackDispatcher subCallback = new CallbackDispatcher(4, this, teams, false);
            ((UserManager) source).getUsers(subCallback, userIds);
            break;
        }
        case 6: {
            Deck asset = (Deck) data;
            // The digest is delivered as one chunk followed at once by onEnd, so the listener
            // never sees partial data.
            byte[] content = PackFetcher.digestOf((PackFetcher) ((DeferredSource) source).target, asset);
            ByteListener cb = (ByteListener) callback;
            cb.onData(content);
            cb.onEnd();
            break;
        }
        case 7:
            onDiscoveryLoaded(data);
            break;
        case 9: {
            RotaRegistry loaded = (RotaRegistry) data;
            Diagnostics.logTrace("Plex Disc.: File Loaded!");
            CallbackDispatcher next = (CallbackDispatcher) callback;
            ActionDispatcher handler = (ActionDispatcher) source;
            Diagnostics.logTrace("Plex Disc.: Dyna Loading...");
            // Same step as the error branch, but with the loaded registry as input.
            ResultCallback task = new ResultCallback(handler, next, loaded, 16, false);
            ((ActionDispatcher) handler.secondary).enqueue(task);
            break;
        }
        case 10:
            decodeDiscovery(data);
            break;
        case 11:
            applyUpdate(data);
            break;
        case 12: {
            EntryList missingItems = (EntryList) data;
            ((PackLoader) source).fetchQueue.sendBatch((ProgressCallback) callback, missingItems, false);
            break;
        }
        case 13: {
            GameSession template = (GameSession) data;
            SyncTask.run((CallbackAdapter) callback, (UploadTask) source, template);
            break;
        }
        case 14: {
            ServerConnection connection = (ServerConnection) data;
            GameSession template = (GameSession) callback;
            // The template becomes a delegating session whose delegate is the new server
            // connection; the listener receives it wrapped in a TaskHolder.
            DelegatingSession delegatingSession = new DelegatingSession(template);
            delegatingSession.delegate = connection;
            TaskHolder dynaSrv = new TaskHolder(delegatingSession);
            ((ResultListener) source).onSuccess(dynaSrv);
            break;
        }
        case 15: {
            ClientConnection connection = (ClientConnection) data;
            MultiplayerSession session = (MultiplayerSession) callback;
            // The session gets the connection and a settings handler targeting a CallbackTask
            // bound to the connection's chat channel before it is handed on.
            session.game = connection;
            AbstractChatChannel channel = connection.channel;
            CallbackTask task = new CallbackTask(14);
            task.channel = channel;
            ActionHandler settings = new ActionHandler();
            settings.target = task;
            session.settings = settings;
            TaskHolder mltSrv = new TaskHolder(session);
            ((Callback) source).onSuccess(mltSrv);
            break;
        }
        case 16: {
            Holder holder = (Holder) source;
            // The holder is filled before the listener runs, so the value is already stored when
            // the listener is called.
            holder.value = data;
            ((ResultListener) callback).onSuccess(data);
            break;
        }
        case 8:
            loadDynaDiscovery(data);
            break;
        default: {
            Permissions permissions = (Permissions) data;
            ((BaseNetworkService) source).itemCache.put((UserId) callback, permissions);
            ObjectList pending;
            synchronized (((BaseNetworkService) source).lock) {
                pending = (ObjectList) ((BaseNetworkService) source).pendingRequests.get((UserId) callback);
            }
            if (pending != null) {
                for (int i = 0; i < pending.size; i++) {
                    ((ResultListener) pending.get(i)).onSuccess(permissions);
                }
            }
            break;
        }
        }// switch
    }// onSuccess

    /**
     * The first load installs the registry as it is; later loads append its entries to the active
     * one with no duplicate check, all under the store lock.
     */
    private void onDiscoveryLoaded(Object data) {
        RotaRegistry receivedList = (RotaRegistry) data;
        Diagnostics.logTrace("Discovery: Initialized!");
        synchronized (((DiscoveryStore) source).lock) {
            DiscoveryStore store = (DiscoveryStore) source;
            RotaRegistry activeRotaList = (RotaRegistry) store.rotaList;
            if (activeRotaList == null) {
                store.rotaList = receivedList;
            } else {
                // Append the received entries to the list already loaded
                for (int i = 0; i < receivedList.size(); i++) {
                    activeRotaList.add(receivedList.getEntry(i));
                }
            }
        }
        ((DoneCallback) callback).onDone();
    }

    private void loadDynaDiscovery(Object data) {
        String encoded = (String) data;
        ActionDispatcher handler = (ActionDispatcher) source;
        ResultListener target = (ResultListener) callback;
        Diagnostics.logTrace("Dyna Disc.: Remote Loaded!");
        try {
            RotaRegistry rotaList = RotaRegistry.parse(encoded);
            // An empty parsed registry counts as a failure and falls back to local data just as a
            // parse error does.
            if (rotaList.size() != 0) {
                target.onSuccess(rotaList);
            } else {
                String s = "Loading remote discovery data has failed (rota = " + rotaList.size() + "). Loading local data instead...";
                Diagnostics.logDebug(s);
                ActionDispatcher.loadLocalDiscovery(handler, target, new IoError(s, null));
            }
        } catch (Exception e) {
            Diagnostics.logSevere("Parsing remote discovery data failed. Loading local data instead...", e);
            // Exceptions thrown by the listener's onSuccess are caught here too and also trigger
            // the local fallback.
            ActionDispatcher.loadLocalDiscovery(handler, target, e);
        }
    }

    /**
     * Parses the text, installs it under the store lock, and passes the listener the result of
     * CODEC.copy rather than the stored registry.
     */
    private void decodeDiscovery(Object data) {
        String encoded = (String) data;
        try {
            RotaRegistry rotaList = RotaRegistry.parse(encoded);
            synchronized (((DiscoveryStore) source).lock) {
                ((DiscoveryStore) source).rotaList = rotaList;
            }
            ResultListener cb = (ResultListener) callback;
            cb.onSuccess((RotaRegistry) RotaRegistry.CODEC.copy(rotaList));
        } catch (Exception e) {
            // Any failure inside the try, including one thrown by the listener's onSuccess,
            // reaches the listener as a ConfigError.
            ResultListener cb = (ResultListener) callback;
            cb.onError(new ConfigError(e, "Error decoding discovery data.", null));
        }
    }

    private void applyUpdate(Object data) {
        ModRecord installedPack = (ModRecord) data;
        // A null record is not cached; the lookup below then uses the requested locator.
        if (installedPack != null) {
            // The cache lock guards both the cache and the pending map.
            synchronized (((PackLoader) source).cache) {
                ((PackLoader) source).cache.put(installedPack.pack, installedPack.content);
            }
        }
        ObjectList pendingCallbacks;
        synchronized (((PackLoader) source).cache) {
            // The listeners are looked up by the record's locator when there is one, otherwise by
            // the locator this dispatcher was built with.
            pendingCallbacks = (ObjectList) ((PackLoader) source).pending
                    .get(installedPack != null ? installedPack.pack : (PackLocator) callback);
        }
        if (pendingCallbacks != null) {
            for (int i = 0; i < pendingCallbacks.size; i++) {
                ((ResultListener) pendingCallbacks.get(i)).onSuccess(installedPack != null ? installedPack.content : null);
            }
        }
    }

    /**
     * Kind 11 errors: every listener queued for the requested locator gets the same exception.
     */
    private void notifyFailure(Exception e) {
        ObjectList pendingCallbacks;
        synchronized (((PackLoader) source).cache) {
            pendingCallbacks = (ObjectList) ((PackLoader) source).pending.get((PackLocator) callback);
        }
        if (pendingCallbacks != null) {
            for (int i = 0; i < pendingCallbacks.size; i++) {
                ResultListener listener = (ResultListener) pendingCallbacks.get(i);
                listener.onError(e);
            }// for reply listeners
        }
    }// notifyFailure

    /**
     * The argument order differs from the four-argument constructor: callback comes first and kind
     * last.
     */
    public CallbackDispatcher(Object callback, Object source, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.source = source;
    }

    /**
     * Sends the speed request at once; a failure while sending runs onError immediately, which
     * logs and schedules the BackgroundTask for the entry.
     */
    public CallbackDispatcher(DownloadQueue manager, DownloadEntry clip) {
        kind = 2;
        this.source = manager;
        callback = clip;
        // Ask for the current download speed
        RemoteClient rateClient = ((PackLoader) manager.items).rateClient;
        try {
            DataWriter tx = rateClient.openSessionReadOnly();
            tx.writeByte((byte) 0);
            // The reply comes back through a ManagerDelegate that holds this dispatcher, which
            // then runs the kind 2 branches.
            tx.send(new ManagerDelegate(this, 29));
        } catch (Exception e) {
            onError(e);
        }// try
    }

}
