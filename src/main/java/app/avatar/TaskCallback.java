package app.avatar;

import ai2.JoinCommands;
import app.async.Callback;
import app.async.CompletionCallback;
import app.async.LoadObserver;
import app.asset.Holder;
import app.asset.ProgressCallback;
import app.avatar2.ResultHandler;
import app.collect.Config;
import app.collect.Reporter;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor2.Dispatcher;
import app.editor7.MapValidatedBundle;
import app.error.IoError;
import app.font.BitmapFont;
import app.font.TextLayout;
import app.gameui.Label;
import app.ids.EntryStore;
import app.ids.Pair;
import app.inventory.Inventory;
import app.inventory.InventoryCallback;
import app.modpack.DownloadEntry;
import app.purchase.Entitlement;
import app.purchase.Event;
import app.save.WorldEntry;
import app.scale.ScaleConfig;
import app.server.GameContext;
import app.server.RemoteSession;
import app.util.ArrayUtils;
import app.vfs.ByteListener;
import app.vfs.VfsFile;
import app.view4.RoomRegistry;
import app.boot.StatePlay;
import app.boot.StateSaga;
import app.codec5.PlayKey;
import game.assets.Campaign;
import game.mission.Mission;
import game.mission.MissionHolder;
import game.persistence.GameSave;
import game.persistence.SharedState;
import media.discovery.RoomController;

/**
 * One callback type for many unrelated loads; kind picks the branch in onSuccess, onFailure and
 * onProgress, and fixes what primary and secondary hold. In the four-argument form primary is the
 * object that started the load and secondary what the load is for; the three-argument form takes
 * them the other way round.
 * <ul>
 * <li>0: an avatar file (secondary) read for a callback (primary): the decoded assembly.</li>
 * <li>1, 2: a saved game or saved mission for a load task (primary) and its callback
 * (secondary): the game or mission is opened.</li>
 * <li>3: a scenario file (secondary) opened for the editor's callback (primary).</li>
 * <li>4: players loaded for a product callback (primary), with its pair lookup (secondary).</li>
 * <li>5: a downloaded pack loaded for a download dispatcher (primary); secondary is the entry.</li>
 * <li>7: the image of a bitmap font (secondary) for a font load callback (primary).</li>
 * <li>8: a font read for a layout load callback (primary), kept in a holder (secondary).</li>
 * <li>9: the stats map (secondary) loaded for a stats view host (primary).</li>
 * <li>10: the release history for a release check (primary); secondary is the latest version.</li>
 * <li>12, 16, 21, 29: results relayed as they are to the callback in secondary.</li>
 * <li>13: a lair fetched into a registry (secondary) for a request callback (primary).</li>
 * <li>15: the room of a play link (secondary: the link's callback; primary: the play key).</li>
 * <li>17: ranks for the victory users (secondary) of a query callback (primary).</li>
 * <li>20 to 24: inventory steps for an inventory (primary): catalog, balances, bargains,
 * products and balance file.</li>
 * <li>25, 26: a world entry or mission read for a listener waiting on a source (secondary).</li>
 * <li>28: the product range fetched for a product chooser; secondary is its progress label.</li>
 * </ul>
 */
public final class TaskCallback extends Callback implements app.callback.LoadCallback, loading.LoadListener {

    public final int kind;
    public final Object primary;
    public final Object secondary;

    /**
     * The boolean argument is never read; it only tells this form from the other.
     */
    public TaskCallback(int kind, Object primary, Object secondary, boolean reordered) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Same fields as the four-argument constructor, in reversed order: secondary comes first.
     */
    public TaskCallback(Object secondary, Object primary, int kind) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    @Override
    public void onProgress(float value) {
        switch(kind) {
            case 8:
                ((app.boot.LoadCallback)primary).onProgress(value);
                return;
            case 12:
                ((media.discovery.CallbackDispatcher)secondary).onProgress(value);
                return;
            case 16:
            case 29:
                ((ProgressCallback)secondary).onProgress(value);
                return;
            case 21:
                ((ResultHandler)secondary).onProgress(value);
                return;
            default:
                // Other kinds show no progress.
                return;
        }
    }

    @Override
    public void onSuccess(Object result) {
        switch(kind) {
            case 0: {
                // The file holds an assembly in the assembly codec.
                var assembly = (AvatarAssembly)AvatarAssembly.CACHE.deserialize((byte[])result);
                ((Callback)primary).onResult(assembly);
                return;
            }

            case 1: {
                // A saved game is played on from where it was saved, and saved again to its file.
                var task = (app.version.CallbackTask)primary;
                var callback = (Callback)secondary;
                try {
                    var game = (GameContext)result;
                    var session = new RemoteSession(game, JoinCommands.instance, (VfsFile)task.payload,
                            GameSave.getInstance());
                    StatePlay.openMapFromSave(callback, session);
                }
                catch(Exception e) {
                    callback.onFailure(e);
                }
                return;
            }

            case 2: {
                // A saved mission starts where its state file lies, as a mission of a saga.
                var callback = (Callback)secondary;
                try {
                    var mission = (Mission)result;
                    var file = SharedState.getInstance().getPathFor(mission.state);
                    StateSaga.startRequest(callback, mission, file);
                }
                catch(Exception e) {
                    callback.onFailure(e);
                }
                return;
            }

            case 3: {
                var bundle = new MapValidatedBundle((Campaign)result, (VfsFile)secondary);
                ((Callback)primary).onResult(bundle);
                return;
            }

            case 4: {
                // The pair lookup and the loaded players go on together to the payment step.
                var owner = (app.client.ProductCallback)primary;
                owner.paymentLoader.onSuccess(new Pair(secondary, result));
                return;
            }

            case 5: {
                // The pack is loaded, so its download is no longer pending.
                var dispatcher = (Dispatcher)primary;
                var entry = (DownloadEntry)secondary;
                var task = (app.client.MapLoadTask)dispatcher.target;
                Diagnostics.logTrace("Download of \"" + entry + "\" loaded.");
                // it joins the store's packs: a pending pack's under evaluation, others' installed
                var loaded = new packs.PackEntry(task.loader, entry.file, (game.assets.Deck)result);
                synchronized (task.owner.lock) {
                    (entry.mod.status == app.modpack.PackState.PENDING ? task.owner.evalPacks : task.owner.bundles).put(loaded.pack.owner, loaded);
                    task.owner.installedMaps = app.time.DateTime.now();
                }
                task.owner.downloadQueue.removeDownload(entry);
                return;
            }

            case 7: {
                // Same as the browser path (FontBitmapLoadCallback), with the image decoded
                // already.
                var load = (app.boot.LoadCallback)primary;
                var sink = (LoadObserver)load.sink;
                var holder = (Holder)load.context;
                holder.value = new TextLayout((BitmapFont)secondary, (ScaleConfig)result);
                sink.onSuccess(holder.value);
                return;
            }

            case 8: {
                ((Holder)secondary).value = result;
                ((app.boot.LoadCallback)primary).onSuccess(result);
                return;
            }

            case 9: {
                ((app.profile2.ViewHost)primary).show(result);
                return;
            }

            case 10: {
                // The history is kept for the release check, which then goes on.
                var load = (app.boot.LoadCallback)primary;
                ((Holder)load.holder).value = result;
                ((ProgressCallback)load.next).onResult(result);
                return;
            }

            case 12:
                ((media.discovery.CallbackDispatcher)secondary).onSuccess(result);
                return;

            case 16:
            case 29:
                ((ProgressCallback)secondary).onResult(result);
                return;

            case 21:
                ((ResultHandler)secondary).onSuccess(result);
                return;

            case 13: {
                // Same as a cache hit in LairLinkHandler.requestSnapshot.
                ((RoomRegistry)secondary).mergeFrom((RoomRegistry)result);
                ((CompletionCallback)primary).complete();
                return;
            }

            case 15: {
                // Same as a game link, one step less: the play is loaded from the room's sheet, and
                // the link's callback gets the room's play (on the main thread)
                var room = (RoomController)result;
                var link = (Callback)secondary;
                room.playSheet.load(new Callback<Object>() {
                    @Override
                    public void onSuccess(Object play) {
                        async.MainThread.get().post(() -> link.onSuccess(new media.discovery.MatchRoom(room, (app.codec5.Play) play)));
                    }

                    @Override
                    public void onFailure(Exception error) {
                        link.onFailure(error);
                    }
                }, (PlayKey)primary, false);
                return;
            }

            case 17: {
                var query = (app.callbacks.ResultCallback)primary;
                var session = (app.payment.PaymentSession)((TaskCallback)query.payload).primary;
                ((Callback)session.owner).onSuccess(new Pair(secondary, result));
                return;
            }

            case 20: {
                // Same as a single lookup (LookupCallback), for each product of the store.
                var inventory = (Inventory)primary;
                var items = (app.ids.EntryStore)result;
                for(long i = 0; i < items.buffer.size; i++) {
                    inventory.catalog.putItem(((app.inventory.Product)items.get(i)).productInfo);
                }
                ((InventoryCallback)secondary).onSuccess();
                return;
            }

            case 22: {
                // The bargain history is fetched, so the bargains can now be added.
                ((Inventory)primary).addBargains((Callback)secondary, (Event[])result);
                return;
            }

            case 23: {
                // The product file holds the products in the product codec.
                var inventory = (Inventory)primary;
                var step = (InventoryCallback)secondary;
                try {
                    var products = new EntryStore(app.inventory.InventoryItem2.CODEC.readList((byte[])result));
                    synchronized(inventory.balancesLock) {
                        inventory.products = products;
                    }
                }
                catch(Exception e) {
                    step.onFailure(e);
                    return;
                }
                step.onSuccess();
                return;
            }

            case 24: {
                // Same as when no balance file exists, with the balances the file holds.
                var next = (callback.CallbackWrapper)secondary;
                try {
                    ((Inventory)primary).loadBalances(new Config(Reporter.parse((String)result)));
                }
                catch(Exception e) {
                    next.onFailure(e);
                    return;
                }
                next.onSuccess();
                return;
            }

            case 25: {
                // The whole entry is delivered in one onData call, followed by onEnd.
                var entry = (WorldEntry)result;
                var listener = (ByteListener)secondary;
                listener.onData(entry != null && entry.getSettings() != null
                        ? entry.getSettings().getBytes()
                        : ArrayUtils.EMPTY_BYTES);
                listener.onEnd();
                return;
            }

            case 26: {
                var holder = (MissionHolder)result;
                var listener = (ByteListener)secondary;
                listener.onData(holder != null && holder.ownerInfo != null
                        ? holder.ownerInfo.getBytes()
                        : ArrayUtils.EMPTY_BYTES);
                listener.onEnd();
                return;
            }

            default: {
                // 28: the range is fetched; the chooser's progress label goes.
                ((Label)secondary).deactivate();
                return;
            }
        }
    }

    @Override
    public void onFailure(Exception error) {
        switch(kind) {
            case 0:
                ((Callback)primary).onFailure(error);
                return;

            case 3:
                ((Callback)primary).onFailure(error);
                return;

            case 4:
                // Any failure at this step is handed straight to the payment loader.
                ((app.client.ProductCallback)primary).paymentLoader.onFailure(error);
                return;

            case 5: {
                var dispatcher = (Dispatcher)primary;
                var entry = (DownloadEntry)secondary;
                Diagnostics.logSevere("Loading of \"" + entry + "\" has failed.", error);
                ((app.client.MapLoadTask)dispatcher.target).owner.downloadQueue.removeDownload(entry);
                return;
            }

            case 7:
                ((LoadObserver)((app.boot.LoadCallback)primary).sink).onError(error);
                return;

            case 8:
                ((app.boot.LoadCallback)primary).onError(error);
                return;

            case 9:
                AbstractFontRenderer.showThrowablePopup(error, null);
                return;

            case 10: {
                // A missing history is not fatal: the release check ends with nothing to show.
                Diagnostics.logSevere("Error loading release history.", error);
                var load = (app.boot.LoadCallback)primary;
                ((Holder)load.holder).value = null;
                ((ProgressCallback)load.next).onResult(null);
                return;
            }

            case 13:
                ((CompletionCallback)primary).onFailure(error);
                return;

            case 15:
                ((Callback)secondary).onError(error);
                return;

            case 17: {
                var query = (app.callbacks.ResultCallback)primary;
                var session = (app.payment.PaymentSession)((TaskCallback)query.payload).primary;
                ((Callback)session.owner).onFailure(error);
                return;
            }

            case 20:
            case 23:
                ((InventoryCallback)secondary).onFailure(error);
                return;

            case 21:
                ((ResultHandler)secondary).onFailure(error);
                return;

            case 25:
            case 26:
                ((ByteListener)secondary).onError(IoError.wrap(error));
                return;

            case 12:
                ((media.discovery.CallbackDispatcher)secondary).onError(error);
                return;

            case 16:
            case 29:
                ((ProgressCallback)secondary).onFailure(error);
                return;

            case 24:
                ((callback.CallbackWrapper)secondary).onFailure(error);
                return;

            case 1:
            case 2:
            case 22:
                ((Callback)secondary).onFailure(error);
                return;

            default:
                // 28
                ((Label)secondary).deactivate();
                AbstractFontRenderer.showThrowablePopup(error, null);
                return;
        }
    }
}
