/*
 * Runs one of four promo and download actions when perform() is called, chosen by kind, and reads
 * context and payload with types that depend on that kind. Kind 0 sends a typed code to redeem,
 * kind 1 opens a profile menu page, kind 2 asks the server to generate a code, and any other kind
 * routes a mod download. The two network kinds write a request starting with a fixed leading byte
 * and pass the reply to a callback. That callback also receives any exception raised while the
 * request is built or sent.
 */
package app.action2;

import app.account.UserId;
import app.bundles.ui.MapDownloadScreen;
import app.cache.locale.FailureCallback;
import app.callback2.CallbackRequest;
import app.pack.PackLoader;
import app.store.PackStore;
import app.callbacks.ChatInputAction;
import app.backend.BackendRegistry;
import app.client.Inventory;
import app.client.MapStore;
import app.codec5.PlayPair;
import app.daemon.ComponentProvider;
import app.editor6.TaskCallbackHandler;
import app.gameui.Label;
import app.gui.column.Strings;
import app.ids.Suid;
import app.ids.Value;
import app.inventory.BalanceKey;
import app.modpack.ModRecord;
import app.network.BaseNetworkService;
import app.network.NetworkManager;
import app.profile2.Dispatcher;
import app.profile2.ProfileMenuScreen;
import app.profile2.TaskCallback;
import app.ui11.PageFactory;
import app.ui13.GameBase;
import async.MainThread;
import app.util.ArrayUtils;
import app.version.CallbackTask;
import callbacks.CallbackDispatcher;
import callbacks2.DefaultHandler;
import connection.Connection;
import icons.Icons;
import app.io.RequestWriter;
import app.async.Callback;
import app.async.ResultCallback;

public final class PromoTask extends GameBase {
    public final int kind;
    public final Object payload;
    public final Object context;

    public PromoTask(ComponentProvider provider, Object context, int kind) {
        super();
        this.kind = kind;
        this.payload = provider;
        this.context = context;
    }

    public PromoTask(Object context, Object payload, int kind) {
        super();
        this.kind = kind;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public final void perform() {
        switch (this.kind) {
            case 0: {
                Label title = Strings.createStatusLabel("redeeming[i18n]: redeeming", new StringBuilder(), "...", false);
                // Expects context to be the ChatInputAction from RedeemScreen's code field, whose
                // screen must already have promo set, as RedeemDialog.drawTo does; otherwise a
                // cast or dereference here fails.
                BaseNetworkService authManager = ((NetworkManager) ((RedeemScreen) ((ChatInputAction) this.context).target).promo.contextProvider).authManager;
                ResultCallback callback = new FailureCallback(this, title, 13);
                // For this kind, the payload is the code string to redeem.
                String code = (String) this.payload;
                Connection conn = (DefaultHandler) authManager.connection;
                Value sessionHandle = authManager.getUser();

                try {
                    RequestWriter request = conn.beginStreamRequest();
                    request.writeByte((byte) 16);
                    request.writeString(code);
                    // With a signed-in user, the request carries true and a one-element list
                    // holding the user's Suid; without one, it carries only false.
                    if (sessionHandle != null) {
                        request.writeBoolean(true);
                        request.beginList(1);
                        Suid.KEY.write(request, (Suid) sessionHandle.value);
                        request.endList();
                    } else {
                        request.writeBoolean(false);
                    }

                    request.send(new CallbackDispatcher(callback, 17));
                } catch (Exception ex) {
                    // Any exception raised while building or sending the request goes to the same
                    // callback that handles the reply.
                    callback.onFailure(ex);
                }

                return;
            }
            case 1: {
                ScreenType widgetType = ProfileMenuScreen.MENU_SIZE;
                ProfileMenuScreen profileWidget = (ProfileMenuScreen) Icons.DEFAULT.getIcon(widgetType);
                PageFactory widget = new PageFactory(profileWidget, 19);
                profileWidget.menuHandler = new Dispatcher(widget, 8);
                profileWidget.session = (ComponentProvider) this.payload;
                widget.callback = (ProfileCallback) this.context;
                // On the main thread the page is first pressed into the root, and only after
                // handlePress has run is it reported through opened().
                MainThread.get().post(() -> {
                    GameBase.root.handlePress(widget);
                    ((ProfileCallback) this.context).opened(widget);
                });
                return;
            }
            case 2: {
                Label title = Strings.createStatusLabel("generating[i18n]: generating", new StringBuilder(), "...", false);
                PackLoader monitor = ((NetworkManager) ((ComponentProvider) this.payload).contextProvider).monitor;
                Callback callback = new TaskCallback(this, title, 8);
                // The payload must be a ComponentProvider whose contextProvider is a
                // NetworkManager; this request is a single byte with no arguments.
                PackStore connection = (PackStore) monitor.store;

                try {
                    RequestWriter request = connection.beginStreamRequest();
                    request.writeByte((byte) 11);
                    request.send(new CallbackTask(callback, 7));
                } catch (Exception exception) {
                    callback.onFailure(exception);
                }

                return;
            }
            default: {
                MapDownloadScreen mapDownloadWidget = (MapDownloadScreen) this.context;
                ComponentProvider clientCtx = mapDownloadWidget.settings;
                BaseNetworkService session;
                UserId account;
                // account stays null when the screen has no settings or no session, and the
                // assignment inside the condition reads the session only once.
                if (clientCtx != null && (session = ((NetworkManager) clientCtx.contextProvider).session) != null) {
                    account = session.getUser();
                } else {
                    account = null;
                }

                Inventory inventory = (Inventory) mapDownloadWidget.settings.clockProvider;
                ModRecord mod = (ModRecord) this.payload;
                // When this comes back null, the mod goes straight to the download queue without a
                // filter.
                BackendRegistry info = inventory.getPendingRequirements(mod, false);
                // Requirements block a direct download only when ArrayUtils.equalsNullSafe does
                // not report the mod's loader equal to the current account. In that case a screen
                // filter, if one is set, is passed to the queue; otherwise the required items are
                // loaded through the cashier using the registry's payload and keys.
                if (info != null && !ArrayUtils.equalsNullSafe(mod.loader, account)) {
                    PlayPair filter = mapDownloadWidget.prefs;
                    if (filter != null) {
                        ((MapStore) mapDownloadWidget.settings.cacheProvider).downloadQueue.enqueue(mod, filter);
                    } else {
                        app.inventory.Inventory cashier = ((Inventory) mapDownloadWidget.settings.clockProvider).cashier;
                        TaskCallbackHandler handler = new TaskCallbackHandler(this, 18);
                        BalanceKey[] keys = (BalanceKey[]) info.extra;
                        PageFactory.loadItems(cashier, handler, (String) info.payload, keys);
                    }
                } else {
                    ((MapStore) mapDownloadWidget.settings.cacheProvider).downloadQueue.enqueue(mod, null);
                }

                return;
            }
        }
    }
}
