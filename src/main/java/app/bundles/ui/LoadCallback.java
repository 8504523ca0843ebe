/*
 * One callback class serves three flows, chosen by kind, and the meaning of first, second and
 * third depends on it. Kind 0 loads the bundle list for a pack browser: on success it requests the
 * uploaders' users and the vote sheets, plus the ballots when online, gathering the loads through
 * one AsyncLoader; on failure it swaps the loader for an error label. Kind 1 fills a server list
 * panel, and any other kind checks whether a join placed the user in the game's roster.
 */
package app.bundles.ui;

import app.account.UserId;
import app.asset.AsyncLoader;
import app.asset.Holder;
import app.asset.ProgressCallback;
import app.asset.ValueHolder;
import app.avatar2.AsyncCallback;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.dashboard.ServerListPanel;
import app.ids.EntryList;
import app.ids.EntryStore;
import app.ids.Suid;
import app.ids.Value;
import app.model2.DispatchCallback;
import app.model4.LinearLayout;
import app.modpack.ModRecord;
import app.network.NetworkManager;
import app.notify.PollingTask;
import app.rota.ManagerDelegate;
import app.server.StartupCallback;
import app.system.Snapshot;
import app.task.FailureHandler;
import app.ui13.GameBase;
import app.util.ArrayUtils;
import app.vote.VoteModule;
import app.async.Callback;
import app.async.ResultCallback;
import controller.GameController;
import session.BootSession;
import session.request.ServiceRequest;
import widget.Element;

public final class LoadCallback extends ResultCallback {
    /**
     * 0 for the bundle list, 1 for the server list, anything else for joining a game.
     */
    public final int kind;
    /**
     * Kind 0: the PackBrowserScreen; kind 1: an AsyncCallback whose data is the ServerListPanel;
     * otherwise the GameController.
     */
    public final Object first;
    /**
     * Kind 0: a ValueHolder holding an EntryStore of ModRecord; kind 1: a ValueHolder array of
     * Snapshots; otherwise the joining UserId.
     */
    public final Object second;
    /**
     * Kind 1: the world name to look for; otherwise the StartupCallback; kind 0 does not read it.
     */
    public final Object third;

    public LoadCallback(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onFailure(Exception err) {
        switch (kind) {
        case 0: {
            PackBrowserScreen local = (PackBrowserScreen) first;
            LinearLayout drawable = local.mainPane;
            // The pending loader is detached before the error label goes in, so the pane shows the
            // message in its place.
            drawable.detachChild(local.packLoader);
            Diagnostics.logTraceException("Error loading bundles list.", err);
            Element msg = GameBase.wrapLabel(
                GameBase.translate("ErrorLoadingBundlesETC[i18n]: Error loading bundles.")
            );
            drawable.addChild(msg, false);
            break;
        }
        case 1: {
            Diagnostics.logSevere("Cannot connect to ROTA-servers: we assume there is a separate one for the API.", err);
            AsyncCallback request = (AsyncCallback) first;
            ServerListPanel panel = (ServerListPanel) request.data;
            // A failed connection still populates the panel with the request's context, as when no
            // world matches on success.
            panel.populate(
                (NetworkManager) request.argument,
                (ManagerDelegate[]) request.owner,
                (BootSession) request.context
            );
            break;
        }
        default: {
            GameController game = (GameController) first;
            game.update();
            var roster = game.tracker.getRoster();
            var seat = roster.getActorByUser((UserId) second);
            StartupCallback sc = (StartupCallback) third;
            // If the user holds a seat despite the error, the join counts as a success after
            // logging; otherwise the error goes to the startup callback.
            if (seat != null) {
                Diagnostics.logSevere("Join: successfully joined with errors.", err);
                game.ownSeat = null;
                sc.onSuccess();
            } else {
                sc.onFailure(err);
            }
        }
        }
    }

    @Override
    public final void onSuccess() {
        switch (kind) {
        case 0: {
            AsyncLoader loader = AsyncLoader.create();
            Holder records = (ValueHolder) second;
            // Collects each distinct uploader id once; the list is sized for the case where every
            // record has a different one.
            EntryList keys = new EntryList(((EntryStore) records.value).buffer.size);
            for (long k = 0; k < ((EntryStore) records.value).buffer.size; k += 1) {
                ModRecord s = (ModRecord) ((EntryStore) records.value).get(k);
                UserId g = s.loader;
                if (!keys.contains(g)) {
                    keys.add(g);
                }
            }

            // The user request uses Callback.FALLBACK, so its result does not feed the loader
            // below.
            PackBrowserScreen pbs = (PackBrowserScreen) first;
            ((NetworkManager) pbs.appContext.contextProvider).session.getUsers(Callback.FALLBACK, keys);

            // No load is registered for ballots unless an online branch runs.
            ValueHolder sheetIds = new ValueHolder(null);
            ValueHolder ballots = new ValueHolder(null);
            if (pbs.loadType != null) {
                // One pack reference per record, in record order with duplicates kept, used for
                // both the sheet batch and the ballot request.
                EntryList refs = new EntryList(((EntryStore) records.value).buffer.size);
                for (long k = 0; k < ((EntryStore) records.value).buffer.size; k += 1) {
                    refs.add(((ModRecord) ((EntryStore) records.value).get(k)).pack);
                }

                VoteModule votes = ((NetworkManager) pbs.appContext.contextProvider).monitor.votes;
                ProgressCallback sheetCallback = loader.newDecodedLoad(sheetIds);
                votes.sheetStore.sendBatch(sheetCallback, refs, false);

                if (((NetworkManager) pbs.appContext.contextProvider).monitor.isOnline()
                        && pbs.loadType == PackLoadType.FORMAL) {
                    VoteModule electVotes = ((NetworkManager) pbs.appContext.contextProvider).monitor.votes;
                    ProgressCallback ballotCallback = loader.newDecodedLoad(ballots);
                    final Value vlabel = ((ServiceRequest) electVotes.getConnection()).getUser();
                    var out = electVotes.electStore;

                    ObjectList entries = refs.buffer;
                    long size = entries.size;

                    // An empty list sends nothing and completes the ballot load at once with an
                    // empty store.
                    if (size > 0L) {
                        try {
                            var writer = out.newRequest();
                            // The body is a leading byte 1, the count, each reference, an optional
                            // user key block flagged by a boolean, and a final false; any
                            // exception while writing fails the ballot load instead of escaping.
                            writer.putByte((byte) 1);
                            writer.writeLong(entries.size);
                            for (long i = 0L; i < entries.size; i += 1L) {
                                out.baseSource.writeValue(writer, refs.get(i));
                            }

                            if (vlabel != null) {
                                writer.putBoolean(true);
                                writer.beginBlock(1);
                                Suid.KEY.write(writer, (Suid) vlabel.value);
                                writer.endBlock();
                            } else {
                                writer.putBoolean(false);
                            }
                            writer.putBoolean(false);
                            writer.send(new DispatchCallback(22, out, ballotCallback, false));
                        } catch (Exception e) {
                            ballotCallback.fail(e);
                        }
                    } else {
                        ballotCallback.succeed(new EntryStore(0L));
                    }
                }
            } else {
                // Without a load type, neither the reference list nor the formal check is used.
                VoteModule votes = ((NetworkManager) pbs.appContext.contextProvider).monitor.votes;
                ProgressCallback sheetCallback = loader.newDecodedLoad(sheetIds);
                // Requests the whole store: a request without a key.
                votes.sheetStore.sendRequest(sheetCallback, null, false);

                if (((NetworkManager) pbs.appContext.contextProvider).monitor.isOnline()) {
                    VoteModule electVotes = ((NetworkManager) pbs.appContext.contextProvider).monitor.votes;
                    ProgressCallback ballotCallback = loader.newDecodedLoad(ballots);
                    final UserId current = ((ServiceRequest) electVotes.getConnection()).getUser();
                    // Loads ballots for the current user only, passing Long.MAX_VALUE as the
                    // second argument.
                    electVotes.electStore.loadUser(
                        ballotCallback,
                        Long.MAX_VALUE,
                        current,
                        false
                    );
                }
            }

            // Registered after all loads have started; FailureHandler gets this callback and both
            // holders.
            loader.setCallDone(new FailureHandler(
                this,
                sheetIds,
                ballots,
                29
            ));
            break;
        }
        case 1: {
            ValueHolder[] worlds;
            int x = 0;
            // Searches worlds in order for a snapshot whose info.name equals third, compared
            // null-safely; with names a and b and third b, the loop stops at index 1.
            do {
                worlds = (ValueHolder[]) second;
                // Running past the end means no match, and the panel gets the request's context.
                if (x >= worlds.length) {
                    AsyncCallback request = (AsyncCallback) first;
                    ServerListPanel panel = (ServerListPanel) request.data;
                    panel.populate(
                        (NetworkManager) request.argument,
                        (ManagerDelegate[]) request.owner,
                        (BootSession) request.context
                    );
                    return;
                }

                Snapshot parent = (Snapshot) worlds[x].value;
                String relativePath = parent.info.name;
                String path = (String) third;
                if (ArrayUtils.equalsNullSafe(path, relativePath)) {
                    break;
                } else {
                    x += 1;
                }
            } while (true);

            // A match populates the panel with a null context instead.
            AsyncCallback request = (AsyncCallback) first;
            ServerListPanel panel = (ServerListPanel) request.data;
            panel.populate(
                (NetworkManager) request.argument,
                (ManagerDelegate[]) request.owner,
                null
            );
            break;
        }
        default: {
            GameController game = (GameController) first;
            game.update();
            var roster = game.tracker.getRoster();
            // A seat for the user completes the join; without one, a PollingTask built around this
            // callback is posted to the app and no result is reported.
            if (roster.getActorByUser((UserId) second) != null) {
                game.ownSeat = null;
                ((StartupCallback) third).onSuccess();
            } else {
                PollingTask pollingTask = new PollingTask(this, 2);
                ConfigReport.getApp().post(pollingTask);
            }
            break;
        }
        }
    }
}
