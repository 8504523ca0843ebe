/*
 * Each instance takes one of many roles, chosen by the int kind, and keeps that role's data in the
 * three untyped slots first, second and third, which are cast on use. In the rota roles (kinds 27
 * and 28) a registry is cached in first and guarded by a plain lock object in third, and kind 28
 * backs the registry with a file. Kind 25 collects finished downloads, kind 6 holds one value per
 * app, and kind 3 turns a key into AES round keys and encrypts with them. Other roles send billing
 * events, build purchase products, answer menus, editors and alerts, or queue log events. Methods
 * trust the caller to use the matching kind.
 */
package app.calendar;

import android.content.Context;

import app.task.ScreenAction;
import account.RootMode;
import app.error2.ArenaException;
import app.asset.ChainedLoader;
import app.asset.Holder;
import app.asset.LoadListener;
import app.asset.Loader;
import app.asset.ResultSink;
import app.asset.AssetCache;
import app.backend.Aes;
import app.backend2.ActionDispatcher;
import balloon.Balloon;
import game.assets.Bank;
import game.assets.BankHolder;
import app.buttons.ButtonBar;
import app.buttons.ButtonListener;
import app.async.FailureCallback;
import app.callback.ResultCallback;
import app.load.LoadStep;
import app.callback.Steps;
import app.purchase.BonusPolicy;
import app.catalog.CatalogItem;
import app.catalog.Consumability;
import app.purchase.PriceTier;
import app.clans.ClanInfo;
import app.asset.Serializer;
import app.collect.ByteBuffer2;
import app.film.PictLoader;
import game.functional.Mapper;
import app.collect.ObjectList;
import app.action3.SetFrameTagAction;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.defaults.Defaults;
import app.gameui.Label;
import app.dialog.InputListener;
import app.modpack.DownloadEntry;
import app.modpack.ModKey;
import app.modpack.PackLocator;
import app.editor.AbstractFontRenderer;
import app.editor4.ResourceLoadTask;
import app.editor6.BalloonEditorPanel;
import app.editor6.ClipTrack;
import app.editor6.DialogLauncher;
import app.editor6.TaskCallbackHandler;
import app.editor5.ImageEditor;
import app.error.IoError;
import app.events.EventBuilder;
import app.net2.AbstractFileHandle;
import app.net2.HttpFile;
import app.game.Emitter;
import app.ui13.GameBase;
import app.gameclient.GameClient;
import app.network.NetworkManager;
import batch.Handler;
import app.gui.column.Strings;
import app.pixel.Canvas;
import app.purchase.Entitlement;
import app.inventory.InventoryItem2;
import app.inventory.Product;
import app.inventory.ProductType;
import app.io.ChunkedReader;
import app.io.DataInputReader;
import app.io.ForwardingReader;
import app.io.LimitedReader;
import app.jobs.CallbackWrapper;
import app.jobs.RunnableWrapper;
import handler.ScreenKey;
import app.system.BuildInfo;
import app.system.Market;
import app.lobby.ClanPanel;
import app.lobby.ConfirmAction;
import app.lobby.GameInfoPanel;
import app.ui12.MultiCallback;
import app.lobby.TeamPanel;
import app.logging.Logger;
import media.discovery.MatchRoom;
import app.match.TaskCallback;
import app.math.MathUtil;
import io.Request;
import app.messaging.QueuedEvent;
import wallet.Currency;
import app.setup.SetupOptions;
import app.parse.SignatureLoadTask;
import app.parse.TaskDispatcher;
import app.resource.ResourceManager;
import app.prefs.SettingsProvider;
import app.task.ProgressTask;
import app.bundles.ui.HelpContentTask;
import provider.Provider;
import app.client.DownloadQueue;
import app.context.ComponentRegistry;
import app.replies.ReplyCallback;
import app.response.ResponseBuilder;
import app.responses.ResponseHandler;
import app.response.ResponseKey;
import app.response.ResponseValue;
import app.common.ResultHandler;
import app.boot.StoreTask;
import app.rota.RegistrySource;
import app.rota.RotaEntry;
import app.rota.RotaRegistry;
import app.rota.ServiceType;
import app.rota.StaticSource;
import rpc.Client;
import app.scheduling.ResponseData;
import app.scheduling.RetryTask;
import app.scheduling.Scheduler;
import endpoint.Endpoint;
import app.select.SelectionListener;
import app.session.Session;
import app.settings.Settings;
import app.setup.GameSetup;
import app.setup.SetupScreen;
import app.frames.MarkerColor;
import app.frames.Movie;
import app.frames.SpriteFrame;
import app.state.GameRegistry;
import app.state.GameTask;
import report.LogDetail;
import app.system.Platform;
import app.store.Store;
import app.storeui.PurchaseCallback;
import app.strings.TextConstants;
import app.teams.TeamInfo;
import app.text.CharSet;
import app.time.DateTime;
import app.transport.BackendConfig;
import app.transport.BillingParams;
import app.transport.BillingRequest;
import app.transport.PurchasePair;
import app.ui.state.ButtonState;
import app.ui.state.MessageType;
import app.ui8.ListMenu;
import app.ui8.MenuListener;
import app.validation.IdValidator;
import app.vfs.ByteSource;
import app.vfs.Openable;
import app.vfs.VfsFile;
import app.menu2.ActionCallback;
import app.widgets.ChangeListener;
import billing.Encoding;
import billing.Event;
import billing.Priority;
import net.rallaro.ExternalIpLookup;
import net.rallaro.HostPort;
import net.rallaro.HostPortList;
import net.dortavo.StreamList;
import net.dortavo.StreamSource;
import security.keys.SecretKey;

import java.lang.reflect.Array;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import app.profile2.ViewCallback;

/**
 * The interface methods share the same three slots, so calling a method meant for another kind
 * casts the wrong objects and can fail with ClassCastException or NullPointerException.
 */
public final class TaskHolder implements ActionCallback, SelectionListener, Logger, Provider, ResultSink, ChangeListener, InputListener, MenuListener, ButtonListener, RegistrySource, StreamList, app.ui8.Callback, app.gameui.Callback, callback.TaskCallback, app.ui3.Callback {
    /**
     * One generator for all instances; encrypt draws from it the bytes that fill the unused tail
     * of the last block.
     */
    private static final SecureRandom PADDING_RANDOM = new SecureRandom();

    /**
     * Fixed at construction; run, changed, get and toString branch on it, and each constructor
     * either sets a constant kind or takes it as an argument.
     */
    public final int kind;
    /**
     * Per-kind payload: the cached RotaRegistry (rota kinds), the raw key (kind 3), the per-app
     * map (kind 6), the finished-download list (kind 25) or the emitter for queued log events.
     */
    public Object first;
    /**
     * For kinds 6, 25, 27 and 28 a plain Object made by the constructor and used only as the
     * monitor guarding first; for kind 3 the 16-byte chaining block that encrypt carries from
     * block to block and from call to call.
     */
    public Object third;
    /**
     * Per-kind payload, most often the object the role acts on: the registry file, the wrapped
     * source, the download queue, the AES key schedule, the name or the item being bought.
     */
    public Object second;

    public TaskHolder(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 26: the name goes to second, where getName reads it, the value to first, and an empty
     * list to third.
     */
    public static TaskHolder named(String name, String value) {
        TaskHolder holder = new TaskHolder(26);
        holder.second = name;
        holder.first = value;
        holder.third = new ObjectList(4, true);
        return holder;
    }

    /**
     * Builds the registry source for remote hosts: a dispatcher over the user-directory copy of
     * net/remotes.conf and the local resource, and on top of that a dispatcher whose first part is
     * the file-backed discovery holder and whose second is those remotes.
     */
    public static TaskHolder fromRemotes() {
        VfsFile localFile = ConfigReport.getApp().getUserResource("net/remotes.conf", true);
        StringBuilder sb = new StringBuilder();
        BuildInfo config = ConfigReport.getApp().loader;
        String mode = config.appMode;
        String suffix;
        // No app mode means no suffix, giving appPath +
        // "/getdown/user/data/user/net/remotes.conf".
        if (mode == null) {
            suffix = "";
        } else {
            // Takes the first three characters of the mode, so a mode such as "staging" gives
            // "_sta" and the path ".../getdown/user_sta/data/user_sta/net/remotes.conf"; a mode
            // with fewer than three characters throws StringIndexOutOfBoundsException.
            suffix = "_" + mode.substring(0, 3);
        }
        String path = sb.append(config.appPath + "/getdown/user" + suffix + "/data/user" + suffix).append("/net/remotes.conf")
                .toString();
        HttpFile userFile = ConfigReport.getApp().createFontLoader(path);
        ActionDispatcher remotes = new ActionDispatcher(24, userFile, localFile, false);
        VfsFile discoveryFile = ((AbstractFileHandle) Platform.directory("rota")).child("discovery.conf");
        // Kind 28 holder for rota/discovery.conf: it caches what load reads and writes back what
        // save gets.
        TaskHolder discovery = new TaskHolder(discoveryFile);
        ActionDispatcher combined = new ActionDispatcher(25, discovery, remotes, false);
        // Kind 27 wraps the combined dispatcher, with a fresh lock object in third.
        TaskHolder holder = new TaskHolder(combined);
        holder.first = null;
        return holder;
    }

    /**
     * Builds a fixed registry for the configured stage, in which every service type resolves to
     * the same single host and port, and wraps it as a kind 27 holder.
     */
    public static TaskHolder forStage() {
        String host = ExternalIpLookup.getHost(ConfigReport.getApp().loader.stage);
        String stage = ConfigReport.getApp().loader.stage;
        // The port is looked up from the stage with a default of 8100 for stages that start with
        // "localhost" and 80 for any other stage, including a null one.
        int port = stage != null && stage.startsWith("localhost") ? ExternalIpLookup.getPort(8100, stage) : ExternalIpLookup.getPort(80, stage);
        SecretKey serializer = SecretKey.DEFAULT;
        RotaRegistry registry = new RotaRegistry();
        DateTime now = DateTime.now();
        // One entry per service type, each with its own one-element host list, so no two entries
        // share a list.
        for (int i = 0; i < ServiceType.all().length; i++) {
            ServiceType type = ServiceType.all()[i];
            HostPort[] hostPorts = {new HostPort(host, port)};
            HostPortList hosts = new HostPortList(1);
            hosts.entries.add(hostPorts[0]);
            String key = type.key;
            // The entry's suffix is the service type's key and its timestamp is the one instant
            // taken before the loop, so all entries carry the same time.
            registry.add(new RotaEntry(type, now, hosts, serializer, key));
        }
        // A static source returns the registry it was given; the 0 is passed through to
        // StaticSource as it stands.
        StaticSource source = new StaticSource(registry, 0);
        TaskHolder holder = new TaskHolder(source);
        holder.first = null;
        return holder;
    }

    /**
     * Kind 28: replaces the cached registry and writes the entries to the file in second, creating
     * the file first.
     */
    public void save(RotaRegistry registry) throws IoError {
        // The result of RotaRegistry.CODEC.copy, not the argument itself, is what gets cached and
        // written.
        RotaRegistry copy = (RotaRegistry) RotaRegistry.CODEC.copy(registry);
        synchronized (third) {
            // The cache is updated before the file is touched, so if create or the write throws
            // IoError the new registry stays cached while the file keeps its old content.
            first = copy;
        }
        ((VfsFile) second).create();
        AssetCache.writeTextFile(copy.entries(), (VfsFile) second, null);
    }

    /**
     * Kind 8: wraps the event's payload as a billing request and hands it to the scheduler's
     * executor as a retrying task; send returns without waiting for delivery.
     */
    public void send(Event event) {
        com.badlogic.gdx.scenes.scene2d.a_2 callback = new com.badlogic.gdx.scenes.scene2d.a_2(29);
        BackendConfig backendConfig = (BackendConfig) this.second;
        Encoding encoding = (Encoding) first;
        PurchasePair purchasePair = (PurchasePair) this.third;
        Priority priority = Priority.DEFAULT;
        String backendName = backendConfig.backendName;
        // A missing backend name fails here, before any request is built or scheduled.
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        }
        // Keeps the backend name and extras but always sends at DEFAULT priority.
        BackendConfig backendConfig2 = new BackendConfig(backendName, backendConfig.extras, priority);
        EventBuilder builder = new EventBuilder();
        builder.metadata = new HashMap<>();
        // Both timestamps are read from the pair's clocks when send runs, not when the event was
        // created.
        builder.eventMillis = purchasePair.eventClock.getTime();
        builder.uptimeMillis = purchasePair.uptimeClock.getTime();
        builder.transportName = "PLAY_BILLING_LIBRARY";
        // The event's encoding from first is paired with the bytes the payload returns.
        builder.payload = new BillingRequest(encoding, event.payload.zzQ());
        builder.code = null;
        BillingParams params = builder.build();
        Scheduler scheduler = (Scheduler) purchasePair.scheduler;
        // getClass only makes a null scheduler throw NullPointerException before the task is
        // built.
        scheduler.getClass();
        RetryTask task = new RetryTask(scheduler, backendConfig2, callback, params);
        scheduler.executor.execute(task);
    }

    /**
     * Kind 6: stores the value per app while ConfigReport reports a changed app, otherwise in
     * second; get reads from the same place under the same test.
     */
    public void set(Object handler) {
        if (ConfigReport.isAppChanged()) {
            ResourceManager app = ConfigReport.getApp();
            synchronized (third) {
                // A null handler removes the current app's entry instead of storing null.
                if (handler == null) {
                    ((ByteBuffer2) first).remove(app);
                } else {
                    ((ByteBuffer2) first).put(app, handler);
                }
            }
            return;
        }
        this.second = handler;
    }

    /**
     * The interface needs close, but this holder has nothing to release.
     */
    public final void close() {}

    /** A button's action (a row's Play): the same as run. */
    @Override
    public final void invoke() {
        run();
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5:
                {
                    // Kind 5: first holds the setup options and second the game setup; onDone runs
                    // after the screen action because it becomes the action's next step.
                    RunnableWrapper onDone = new RunnableWrapper(this, 11);
                    ScreenKey key = SetupScreen.KEY;
                    SetupScreen screen = (SetupScreen) ComponentRegistry.instance.get(key);
                    ScreenAction action = new ScreenAction(screen, 28);
                    // Closing the setup screen runs the screen action, which then goes on to
                    // onDone.
                    screen.onClose = new RunnableWrapper(action, 17);
                    GameSetup setup = screen.setup = (GameSetup) this.second;
                    screen.panel.apply((SetupOptions) first);
                    // Outside ENABLED_ROOT mode buttons 1 and 2 of the screen's bar are disabled;
                    // in that mode they keep their state.
                    if (setup.game.adminSettings.rootMode != RootMode.ENABLED_ROOT) {
                        ButtonBar buttons = screen.buttons;
                        ButtonState disabled = ButtonState.DISABLED;
                        buttons.setButtonState(1, disabled);
                        buttons.setButtonState(2, disabled);
                    }
                    // The chain is linked before show, so it is complete whenever the action first
                    // runs.
                    action.next = onDone;
                    GameBase.current.show(action);
                    return;
                }
            case 12:
                {
                    // Play on a saved game's row (ResultCallback kind 8): the row's screen and its save slot.
                    new GameTask(new app.jobs.SourceLock(third, second), 3).run3();
                    return;
                }
            case 13:
                {
                    MatchRoom matchRoom = (MatchRoom) this.second;
                    // The warning shows only when all four hold: clan rules not enabled, room not
                    // locked, owner not a moderator and the team list not empty; otherwise the
                    // info panel closes and the message in first is logged straight away.
                    if (!matchRoom.game.clanRules.current().enabled() && !matchRoom.isLocked() && !matchRoom.owner().isModerator() && !matchRoom.game.teams.members.isEmpty()) {
                        AbstractFontRenderer.showDialogNoResult(MessageType.WARNING, GameBase.translate("ClanGame[i18n]: Clan Game"),
                                GameBase.translate("ClanGameSetupETC[i18n]: The game is setup allowing clans. You can still join, but it might be more challenging to win. You have been officially warned! :)"),
                                new ConfirmAction(this, 9),
                                new CharSequence[]{GameBase.translate("Continue[i18n]: Continue"), GameBase.translate("Cancel[i18n]: Cancel")});
                    } else {
                        ((GameInfoPanel) third).screen.hide();
                        GameRegistry.logMessage((String) first);
                    }
                    return;
                }
            case 15:
                {
                    // Play on a campaign's row (ResultCallback kind 10): the row's screen and its campaign slot.
                    new GameTask(new app.jobs.SourceLock(third, second), 8).run3();
                    return;
                }
            default:
                // Any other kind opens the purchase of the product in second for the item in
                // first, with a PurchaseCallback of kind 4 that refers back to this holder.
                Store.openPurchase(new PurchaseCallback(this, 4), Session.current(), (Product) this.second, (InventoryItem2) first);
                return;
        }
    }

    /**
     * The rota that discovery has loaded into this holder, or null while none is loaded.
     */
    public final RotaRegistry discovery() {
        synchronized (third) {
            return (RotaRegistry) first;
        }
    }

    @Override
    public final void load(ResultCallback callback) {
        // Kind 28: the cached registry is read under the lock, but the file is read outside it.
        RotaRegistry registry;
        synchronized (third) {
            registry = (RotaRegistry) first;
        }
        if (registry != null) {
            // A cached registry is returned as a CODEC copy, so the callback never receives the
            // cached instance.
            callback.succeed((RotaRegistry) RotaRegistry.CODEC.copy(registry));
            return;
        }
        try {
            // An existing file is decoded asynchronously; the kind 10 TaskCallback gets this
            // holder and the caller's callback, and load returns before the decode ends.
            if (((VfsFile) second).exists()) {
                Loader.loadDecoded(new TaskCallback(10, this, callback, false), (VfsFile) second, null);
                return;
            }
            synchronized (third) {
                // With no file an empty registry is cached and a separate empty one goes to the
                // callback, so later loads succeed from the cache without touching the file
                // system.
                first = new RotaRegistry();
            }
            callback.succeed(new RotaRegistry());
            return;
        } catch (Exception e) {
            callback.fail(e);
            return;
        }
    }

    @Override
    public final void info(String message) {
        // The message text is dropped; only an event without arguments is queued.
        enqueue(null);
    }

    @Override
    public final void log(Object value, String message) {
        // Only the value travels, as a one-element argument array; the message is dropped.
        enqueue(new Object[]{value});
    }

    /**
     * Only dereferences third: throws NullPointerException when it is null and ClassCastException
     * when it is not a TaskCallbackHandler.
     */
    public final void check() {
        ((TaskCallbackHandler) third).getClass();
    }

    /** A list's selection changed (kind 23, the balloon tail menu): the same as {@link #changed()}. */
    @Override
    public final void onChange() {
        this.changed();
    }

    @Override
    public final void changed() {
        // Kind 14 hands the selected pack to Diagnostics; any other kind keeps the target list in
        // first in step with the source list in second.
        switch (kind) {
            case 14:
                {
                    PackLocator packLocator = (PackLocator) first;
                    TaskCallbackHandler handler = (TaskCallbackHandler) this.third;
                    Diagnostics.handleMapSelection((ComponentProvider) this.second, packLocator, handler);
                    return;
                }
            default:
                {
                    // Only the source list's item count decides whether the target list is usable.
                    int count = ((ListMenu) this.second).getItemCount();
                    ListMenu listMenu = (ListMenu) first;
                    if (count > 0) {
                        listMenu.setEnabledState(ButtonState.ENABLED);
                        // A selection is chosen only when the target list has no items yet, so an
                        // existing choice is kept.
                        if (listMenu.getItemCount() <= 0) {
                            Balloon balloon = ((BalloonEditorPanel) this.third).balloon;
                            int fallback = 1;
                            int children;
                            // With no balloon the count is taken as 1.
                            if (balloon != null) {
                                children = balloon.children.size;
                            } else {
                                children = 1;
                            }
                            int[] values = MathUtil.VALUES;
                            // Selects the balloon's child count when it exceeds 1, otherwise 1:
                            // three children give index 3, zero or one child give 1.
                            listMenu.setSelectedIndex(1 < children ? children : fallback);
                        }
                    } else {
                        // An empty source disables the target and clears its selection.
                        listMenu.setEnabledState(ButtonState.DISABLED);
                        listMenu.resetSelection();
                    }
                    return;
                }
        }
    }

    @Override
    public final boolean isEnabled() {
        // Always enabled, whatever the kind.
        return true;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 6:
                {
                    Object result;
                    // Kind 6 reads from the per-app map while the app is reported changed and from
                    // second otherwise, matching set.
                    if (ConfigReport.isAppChanged()) {
                        ResourceManager app = ConfigReport.getApp();
                        synchronized (third) {
                            result = ((ByteBuffer2) first).get(app);
                        }
                    } else {
                        result = second;
                    }
                    return result;
                }
            case 9:
                {
                    // Kind 9 builds the PurchasePair that kind 8 reads in send: HelpContentTask 21
                    // and 20 become the event and uptime clocks, and the other three parts come
                    // from the providers in second, first and third.
                    HelpContentTask eventClock = new HelpContentTask(21);
                    HelpContentTask uptimeClock = new HelpContentTask(20);
                    ResponseData data = (ResponseData) ((DownloadQueue) second).get();
                    ResponseKey key = (ResponseKey) ((ComponentProvider) first).get();
                    ResponseValue value = (ResponseValue) ((TaskDispatcher) third).provide();
                    return new PurchasePair(eventClock, uptimeClock, data, key, value);
                }
            default:
                {
                    // Any other kind builds a ResponseBuilder from the context held by the
                    // GameTask in second, the settings from first and the handler from third.
                    Context context = (Context) ((app.awards.GameTask) second).target;
                    Settings settings = (Settings) ((SettingsProvider) first).get();
                    ResponseHandler handler = (ResponseHandler) ((MultiCallback) third).get();
                    return new ResponseBuilder(context, settings, handler);
                }
        }
    }

    @Override
    public final String getName() {
        // The name set by named.
        return (String) second;
    }

    @Override
    public final void logWithCode(String message, Integer code, Object value) {
        // The argument array is code first, then value; the message is dropped.
        enqueue(new Object[]{code, value});
    }

    @Override
    public final void logWithException(String message, LogDetail status) {
        enqueue(null);
    }

    @Override
    public final void warn(String message) {
        enqueue(null);
    }

    @Override
    public final int count() {
        // Goes through sources, so the first call also builds and caches the endpoints.
        return sources().length;
    }

    @Override
    public final void onPathChanged(String id) {
        IdValidator validator = CatalogItem.ID_VALIDATOR;
        validator.getClass();
        // The ID must be 1 to 99 allowed characters without a leading or trailing space.
        int valid;
        result: {
            invalid: {
                if (id != null) {
                    int length = id.length();
                    if (length >= 1 && length <= 99) {
                        CharSet charSet = validator.charSet;
                        if (id.length() >= 1) {
                            char leading = id.charAt(0);
                            String defaultText = TextConstants.DEFAULT;
                            // A leading or trailing space rejects the ID, so " abc" and "abc " are
                            // invalid while "a b" may pass.
                            if (leading == ' ' || id.charAt(id.length() - 1) == ' ') {
                                break invalid;
                            }
                        }
                        // Every character must occur in the validator's allowed set; the first one
                        // that does not rejects the ID.
                        for (int i = 0; i < id.length(); i++) {
                            char ch = id.charAt(i);
                            if (charSet.allowed.indexOf(ch) < 0) {
                                break invalid;
                            }
                        }
                        valid = 1;
                        break result;
                    }
                }
            }
            valid = 0;
        }
        if (valid == 0) {
            // An invalid ID shows an error and builds no product.
            AbstractFontRenderer.showError("The ID is invalid.", null);
            return;
        }
        InventoryItem2 item = (InventoryItem2) this.second;
        // 31 days in milliseconds for memberships
        long duration = item.key.getType() == ProductType.MEMBERSHIP ? 2678400000L : 1L;
        Entitlement entitlement = item.entitlement;
        ProductType type = item.key.getType();
        int ordinal = type.ordinal();
        Consumability consumability;
        // Ordinals 0 and 2 map to CONSUMABLE and ordinal 1 to CONSUMABLE_NOT; any other ordinal
        // throws ArenaException with the type's name.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    String message = "Type not implemented: " + type;
                    throw new ArenaException(message, 0);
                }
                consumability = Consumability.CONSUMABLE;
            } else {
                consumability = Consumability.CONSUMABLE_NOT;
            }
        } else {
            consumability = Consumability.CONSUMABLE;
        }
        CatalogItem catalogItem = new CatalogItem(id, consumability);
        BonusPolicy bonus = new BonusPolicy();
        bonus.percent = 0;
        bonus.startDate = null;
        bonus.endDate = null;
        catalogItem.setMarket(Market.STEAM, null);
        Currency currency = Currency.USD;
        // The product is priced at zero in USD.
        PriceTier price = new PriceTier(currency, 0L);
        String title = item.displayName;
        String description = item.description;
        Canvas icon = item.listener;
        // valueOf needs a purchase ProductType constant with the same name as the consumability,
        // and throws IllegalArgumentException otherwise.
        Product product = new Product(new Entitlement(catalogItem.id, app.purchase.ProductType.valueOf(catalogItem.consumable.name())));
        product.price = price;
        if (bonus.percent == -100) {
            Consumability current;
            synchronized (catalogItem) {
                current = catalogItem.consumable;
            }
            if (current != Consumability.CONSUMABLE_NOT) {
                throw new ArenaException("Only non-consumables can be FREE.", 0);
            }
        }
        product.priceInfo = bonus;
        product.title = title;
        product.subtitle = description;
        product.icon = icon;
        product.quantity = 0;
        product.details = null;
        product.groupId = null;
        product.promotion = null;
        // Replaces the entitlement built from the catalog item with the one the inventory item
        // already has.
        product.entitlement = entitlement;
        product.duration = duration;
        product.enabled = true;
        // Created and updated carry the same millisecond, as separate DateTime objects.
        long millis = (product.created = DateTime.now()).millis;
        product.updated = new DateTime(millis);
        // The PurchaseCallback is in first and the session in third, the reverse of the default
        // case of run.
        Store.openPurchase((PurchaseCallback) first, (Session) third, product, item);
    }

    @Override
    public final void error(String message, Exception e) {
        enqueue(null);
    }

    @Override
    public final void put(Object result) {
        // The bank becomes the default for every later BankHolder user before the core assets are
        // read.
        Bank bank = BankHolder.defaultBank = (Bank) result;
        TaskDispatcher taskDispatcher = TaskDispatcher.getInstance();
        VfsFile resolveSavePath = taskDispatcher.resolveSavePath();
        Holder holder = new Holder(null);
        Diagnostics.logInfo("Loading core assets from \"" + resolveSavePath + "\".");
        ByteSource source = ((AbstractFileHandle) resolveSavePath).open();
        ChunkedReader chunkedReader = new ChunkedReader(source);
        // The chunked stream from the save path goes through a LimitedReader with limit 1 and then
        // a DataInputReader into the signature task, which reports progress to the callback in
        // second.
        LimitedReader limitedReader = new LimitedReader(chunkedReader, 1);
        new DataInputReader(limitedReader).subscribe(new SignatureLoadTask(taskDispatcher, (app.asset.ProgressCallback) second, holder, resolveSavePath));
        // The loader in first gets an empty next step, while the one in third continues with the
        // resource load.
        LoadStep next = Steps.EMPTY;
        ((ChainedLoader) first).setCallNext(next);
        // The same Holder goes to the signature task and to the resource task, which is the only
        // link between the two.
        ResourceLoadTask loadTask = new ResourceLoadTask(holder, bank);
        ((ChainedLoader) third).setCallNext(loadTask);
    }

    @Override
    public final void onAction() {
        // Kind-specific editor action: the frame tag in first is set on the frame in second
        // through the editor's command stack, not by changing the frame directly.
        ImageEditor editor = ((ClipTrack) third).owner.document;
        Movie sprite = editor.getDocument().view;
        MarkerColor frameTag = (MarkerColor) first;
        SpriteFrame spriteFrame = (SpriteFrame) this.second;
        editor.pushCommand(new SetFrameTagAction(sprite, spriteFrame, frameTag));
    }

    /** Encrypts length-prefixed data block by block; the last block is padded with random bytes. */
    public byte[] encrypt(byte[] data) {
        // The chaining block is created on first use and kept afterwards, so a second call chains
        // from the last block of the first call's output.
        if ((byte[]) this.third == null) {
            this.third = new byte[16];
        }
        // Output length is the data length rounded up to whole 16-byte blocks plus a 4-byte
        // header: 20 bytes give (19/16+1)×16+4 = 36, and empty data gives (−1/16+1)×16+4 = 20 in
        // Java's integer division, a single block of only random bytes.
        int total = ((data.length - 1) / 16 + 1) * 16 + 4;
        byte[] out = new byte[total];
        // Big-endian length header, so the reader knows where the random padding starts.
        out[0] = (byte) (data.length >>> 24);
        out[1] = (byte) (data.length >>> 16);
        out[2] = (byte) (data.length >>> 8);
        out[3] = (byte) data.length;
        int pos = 4;
        // Each pass consumes 16 data bytes and writes one 16-byte ciphertext block.
        while (pos < total) {
            for (int i = 0; i < 16; i++) {
                int src = pos - 4;
                // Data bytes are XORed into the previous ciphertext block; past the end of the
                // data the byte is replaced with a random one instead.
                if (src < data.length) {
                    ((byte[]) this.third)[i] ^= data[src];
                } else {
                    ((byte[]) this.third)[i] = (byte) PADDING_RANDOM.nextInt(256);
                }
                pos++;
            }
            byte[] block = (byte[]) this.third;
            byte[] state = new byte[16];
            byte[] temp = new byte[16];
            Aes aes = (Aes) this.second;
            aes.getClass();
            if (block == null) {
                throw new IllegalArgumentException("Empty plaintext");
            }
            if (block.length != 16) {
                throw new IllegalArgumentException("Incorrect plaintext length");
            }
            // Initial round-key addition using round key 0.
            byte[] firstKey = aes.roundKeys[0];
            for (int i = 0; i < 16; i++) {
                state[i] = (byte) (block[i] ^ firstKey[i]);
            }
            int round = 1;
            int rounds;
            int[] shifts;
            byte[] sbox;
            // The middle rounds are 1 to rounds−1; the last round follows the loop without column
            // mixing.
            while (true) {
                rounds = aes.rounds;
                shifts = Aes.SHIFTS;
                sbox = Aes.SBOX;
                if (round >= rounds) {
                    break;
                }
                byte[] roundKey = aes.roundKeys[round];
                for (int i = 0; i < 16; i++) {
                    // Substitutes every byte through Aes.SBOX, masking to 0–255 so negative bytes
                    // index correctly.
                    temp[i] = sbox[state[i] & 0xff];
                }
                for (int i = 0; i < 16; i++) {
                    // Byte i lies in row i%4; it is taken from the column shifted by Aes.SHIFTS
                    // for that row, wrapping modulo 16.
                    state[i] = temp[(shifts[i % 4] * 4 + i) % 16];
                }
                // Mixes each 4-byte column with Aes.gfMul by 2 and 3 in a rotating pattern,
                // writing into temp so every output byte reads the unmixed state.
                for (int col = 0; col < 4; col++) {
                    int row0 = col * 4;
                    int mul0 = Aes.gfMul(2, state[row0]);
                    int row1 = row0 + 1;
                    int mix01 = mul0 ^ Aes.gfMul(3, state[row1]);
                    int row2 = row0 + 2;
                    int mix012 = mix01 ^ state[row2];
                    int row3 = row0 + 3;
                    temp[row0] = (byte) (mix012 ^ state[row3]);
                    byte value0 = state[row0];
                    temp[row1] = (byte) (Aes.gfMul(2, state[row1]) ^ value0 ^ Aes.gfMul(3, state[row2]) ^ state[row3]);
                    temp[row2] = (byte) (state[row0] ^ state[row1] ^ Aes.gfMul(2, state[row2]) ^ Aes.gfMul(3, state[row3]));
                    temp[row3] = (byte) (Aes.gfMul(3, state[row0]) ^ state[row1] ^ state[row2] ^ Aes.gfMul(2, state[row3]));
                }
                // Adds this round's key to the mixed column output.
                for (int i = 0; i < 16; i++) {
                    state[i] = (byte) (temp[i] ^ roundKey[i]);
                }
                round++;
            }
            // The final round substitutes, shifts rows and adds roundKeys[rounds], with no column
            // mixing.
            byte[] lastKey = aes.roundKeys[rounds];
            for (int i = 0; i < 16; i++) {
                state[i] = sbox[state[i] & 0xff];
            }
            for (int i = 0; i < 16; i++) {
                temp[i] = state[(shifts[i % 4] * 4 + i) % 16];
            }
            for (int i = 0; i < 16; i++) {
                state[i] = (byte) (temp[i] ^ lastKey[i]);
            }
            // The ciphertext block becomes the chaining block for the next block and for the next
            // call.
            this.third = state;
            // pos has already moved 16 past the block, so the block is written to the bytes it
            // came from, offset by the header.
            int dest = pos - 16;
            for (int i = 0; i < 16; i++) {
                out[dest] = ((byte[]) this.third)[i];
                dest++;
            }
        }
        return out;
    }

    /** An alert's chosen option is a selection: the option's index goes to selected. */
    @Override
    public final void onProgress(int option) {
        selected(option);
    }

    /** Nothing is left to do once the alert has handed on its choice. */
    @Override
    public final void onDone() {
    }

    @Override
    public final void selected(int index) {
        // second holds the offered types, and the alert's option index picks one; an index out of
        // range throws before any progress label appears.
        ProductType type = ((ProductType[]) second)[index];
        Label text = Strings.showProgress("creating[i18n]: creating", new StringBuilder(), "...", false);
        FailureCallback callback = new ProgressTask(this, text, 20);
        Client client = (GameClient) ((Session) first).client;
        client.getClass();
        try {
            // The request is a command byte 3 followed by the encoded product type; the reply goes
            // to a kind 22 ReplyCallback wrapping the progress task.
            Request request = client.newRequest();
            request.writeByte((byte) 3);
            ProductType.CODEC.write(request, type);
            request.send(new ReplyCallback(callback, 22));
            return;
        } catch (Exception e) {
            callback.fail(e);
            return;
        }
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 3:
                {
                    // Kind 3: the key's size in bits followed by its Base64 text, so a 16-byte key
                    // gives a string beginning "aes128_".
                    byte[] key = (byte[]) first;
                    return "aes" + key.length * 8 + "_" + AbstractFontRenderer.encodeBase64(key);
                }
            default:
                return super.toString();
        }
    }

    /**
     * Builds, on first demand, one endpoint per host of the rota entry in third and caches them in
     * the entry under the name in second and the qualifier in first; later calls return the same
     * cached array.
     */
    public final StreamSource[] sources() {
        Endpoint[] segments;
        // All cache reads and writes happen under the entry's own lock, so concurrent callers
        // build the array only once.
        synchronized (((RotaEntry) this.third).lock) {
            RotaEntry entry = (RotaEntry) this.third;
            // The entry's cache is created lazily, with one inner map per name.
            if (entry.cache == null) {
                entry.cache = new ByteBuffer2(16);
            }
            ByteBuffer2 byName = (ByteBuffer2) ((RotaEntry) this.third).cache.get((String) second);
            if (byName == null) {
                byName = new ByteBuffer2(16);
                ((RotaEntry) this.third).cache.put((String) second, byName);
            }
            segments = (Endpoint[]) byName.get((String) first);
            if (segments == null) {
                segments = new Endpoint[((RotaEntry) this.third).hosts.entries.size];
                int i = 0;
                while (true) {
                    HostPortList hostPortList = ((RotaEntry) this.third).hosts;
                    if (i >= hostPortList.entries.size) {
                        break;
                    }
                    // A null qualifier builds read-write endpoints; any other qualifier builds
                    // read-only ones that carry it.
                    if ((String) first == null) {
                        segments[i] = RotaEntry.buildRwEndpoint(hostPortList.getEntry(i), ((RotaEntry) this.third).suffix, (String) second);
                    } else {
                        segments[i] = RotaEntry.buildRoEndpoint(hostPortList.getEntry(i), ((RotaEntry) this.third).suffix, (String) second, (String) first);
                    }
                    // Every endpoint gets a 30,000 ms (30 s) idle timeout.
                    segments[i].setIdleTimeout(30000L);
                    i++;
                }
                byName.put((String) first, segments);
            }
        }
        return segments;
    }

    /**
     * Sum of the sizes of the finished results plus the queue's total, read under the same lock
     * that addResult holds.
     */
    public final long totalSize() {
        synchronized (third) {
            long total = 0L;
            int i = 0;
            while (true) {
                ObjectList results = (ObjectList) first;
                if (i >= results.size) {
                    return ((DownloadQueue) second).getTotalSize() + total;
                }
                // The size counted is the mod's declared size, not the bytes the entry received.
                total += ((ModKey) results.get(i)).entry.mod.size;
                i++;
            }
        }
    }

    /**
     * Same read as discovery: the cached registry under the lock, or null.
     */
    public final RotaRegistry getRegistry() {
        synchronized (third) {
            return (RotaRegistry) first;
        }
    }

    /**
     * After a document failed to load (kind 22: the loading label in second, the opening
     * callbacks in first), the label is taken down and the editor is handed no document, as when no
     * file was chosen.
     */
    public final void refresh() {
        ((Label) second).deactivate2();
        ((ViewCallback) ((ViewCallback) ((ViewCallback) first).target).target).loadDocument(null, null, null);
    }

    /**
     * When the chosen file holds no document that the editor knows (kind 22), the loading label is
     * taken down and the file selector offers the files again, from that file.
     */
    public final void loadOffers() {
        ((Label) second).deactivate2();
        app.callbacks.ScreenLauncher.openPanel((ViewCallback) ((ViewCallback) first).target, (VfsFile) third, false);
    }

    public final void readConfig() {
        // The PictLoader reports to a kind 18 CallbackWrapper around this holder.
        CallbackWrapper callback = new CallbackWrapper(this, 18);
        Handler handler = Defaults.HANDLER;
        Holder holder = new Holder(null);
        Openable file = (VfsFile) this.third;
        ByteSource source = file.open();
        ChunkedReader chunkedReader = new ChunkedReader(source);
        // The file in third is read in chunks through a ForwardingReader into the loader with a
        // fresh Holder.
        new ForwardingReader(chunkedReader).subscribe(new PictLoader(holder, callback, file, 1));
    }

    public final void addResult(DownloadEntry downloadEntry) {
        // Only failed entries (error set) or complete ones (received size equal to the mod's size)
        // may become results; a running download throws ArenaException.
        if (downloadEntry.error == null && downloadEntry.size != downloadEntry.mod.size) {
            throw new ArenaException("Download is still in progress and can thus not be placed into results!", 0);
        }
        // Adding to the results and removing from the queue share the lock, so totalSize cannot
        // run between the two steps.
        synchronized (third) {
            ((ObjectList) first).add(new ModKey(downloadEntry));
            ((DownloadQueue) second).removeDownload(downloadEntry);
            return;
        }
    }

    public final void enqueue(Object[] args) {
        QueuedEvent event = new QueuedEvent();
        System.currentTimeMillis();
        // The emitter in first becomes the event's source and the queue in third receives it; add
        // on a LinkedBlockingQueue without a capacity does not block.
        event.source = (Emitter) first;
        event.args = args;
        Thread.currentThread().getName();
        ((LinkedBlockingQueue) third).add(event);
    }

    /**
     * Generic constructor; its arguments come in the order third, second, first, unlike the next
     * constructor.
     */
    public TaskHolder(Object third, Object second, Object first, int kind) {
        this.kind = kind;
        this.third = third;
        this.second = second;
        this.first = first;
    }

    /**
     * Generic constructor with the argument order second, first, third; the boolean only tells it
     * apart from the other one.
     */
    public TaskHolder(Object second, Object first, Object third, int kind, boolean unused) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    /**
     * Kind 27 wraps a registry source; the fresh Object in third is the lock for the cached
     * registry in first.
     */
    public TaskHolder(RegistrySource source) {
        this.kind = 27;
        this.third = new Object();
        this.second = source;
    }

    /**
     * Kind 29: the host of a refresh of the client's state (ScreenLauncher.refreshView); its
     * progress and its failure go to the error handler.
     */
    public TaskHolder(async.ErrorHandler errors) {
        this.kind = 29;
        this.second = errors;
    }

    /**
     * Progress goes straight to the error handler in second.
     */
    @Override
    public final void onProgress(float progress) {
        ((async.ErrorHandler) second).onProgress(progress);
    }

    @Override
    public final void onSuccess() {
        // Kind 29: the refreshed state shows itself; nothing waits for the outcome.
    }

    /**
     * Failures go straight to the error handler in second.
     */
    @Override
    public final void onFailure(Exception error) {
        ((async.ErrorHandler) second).onFailure(error);
    }

    /**
     * Kind 28: the file in second is where load reads and save writes the registry.
     */
    public TaskHolder(VfsFile file) {
        this.kind = 28;
        this.third = new Object();
        this.second = file;
    }

    /**
     * Kind 6: an empty per-app map in first and a lock in third; second stays null until set runs
     * outside a changed app.
     */
    public TaskHolder() {
        this.kind = 6;
        this.first = new ByteBuffer2(4);
        this.third = new Object();
    }

    /**
     * Kind 8 for send; the mapper is accepted but not kept.
     */
    public TaskHolder(BackendConfig backendConfig, Encoding encoding, Mapper mapper, PurchasePair purchasePair) {
        this.kind = 8;
        this.second = backendConfig;
        this.first = encoding;
        this.third = purchasePair;
    }

    @Override
    public final StreamSource get(int index) {
        StreamSource[] sources = sources();
        // The index is passed through MathUtil.wrapIndex with the number of endpoints before the
        // lookup.
        return sources[MathUtil.wrapIndex(index, sources.length)];
    }

    /**
     * Kind 3: keeps the raw key in first and expands it into AES encryption and decryption round
     * keys, held by the Aes object in second.
     */
    public TaskHolder(byte[] key) {
        this.kind = 3;
        this.first = key;
        Aes aes = new Aes();
        this.second = aes;
        // Key length in 4-byte words: 4, 6 or 8 for 16, 24 or 32 bytes.
        int words = key.length / 4;
        int keyLength = key.length;
        // Only 16, 24 and 32 bytes are accepted; any other length throws, though first and second
        // are already set by then.
        if (keyLength == 16 || keyLength == 24 || keyLength == 32) {
            int length = key.length;
            if (length == 16) {
                aes.rounds = 10;
            } else {
                aes.rounds = length == 24 ? 12 : 14;
            }
            // 16 bytes give 10 rounds, 11 round keys and 44 words; 32 bytes give 14 rounds, 15
            // keys and 60 words.
            int roundCount = aes.rounds + 1;
            int total = roundCount * 4;
            byte[] col0 = new byte[total];
            byte[] col1 = new byte[total];
            byte[] col2 = new byte[total];
            byte[] col3 = new byte[total];
            aes.roundKeys = (byte[][]) Array.newInstance(Byte.TYPE, roundCount, 16);
            aes.decryptKeys = (byte[][]) Array.newInstance(Byte.TYPE, aes.rounds + 1, 16);
            int src = 0;
            // The key is split into words, with byte k of each word going into column array colk.
            for (int i = 0; i < words; i++) {
                col0[i] = key[src];
                col1[i] = key[src + 1];
                int last = src + 3;
                col2[i] = key[src + 2];
                src += 4;
                col3[i] = key[last];
            }
            // Each new word is the word one key-length back XORed with a transform of the previous
            // word.
            for (int i = words; i < (aes.rounds + 1) * 4; i++) {
                byte b0 = col0[i - 1];
                byte b1 = col1[i - 1];
                byte b2 = col2[i - 1];
                byte b3 = col3[i - 1];
                // At every key-length boundary the previous word is rotated by one byte,
                // substituted, and XORed in its first byte with Aes.RCON[i/words].
                if (i % words == 0) {
                    byte rotated = (byte) (Aes.SBOX[b1 & 255] ^ Aes.RCON[i / words]);
                    b1 = Aes.SBOX[b2 & 255];
                    b2 = Aes.SBOX[b3 & 255];
                    b3 = Aes.SBOX[b0 & 255];
                    b0 = rotated;
                } else if (words > 6 && i % words == 4) {
                    b0 = Aes.SBOX[b0 & 255];
                    b1 = Aes.SBOX[b1 & 255];
                    b2 = Aes.SBOX[b2 & 255];
                    b3 = Aes.SBOX[b3 & 255];
                }
                col0[i] = (byte) (col0[i - words] ^ b0);
                col1[i] = (byte) (col1[i - words] ^ b1);
                col2[i] = (byte) (col2[i - words] ^ b2);
                col3[i] = (byte) (col3[i - words] ^ b3);
            }
            int word = 0;
            // Round r's key is words 4r to 4r+3; the same key goes into decryptKeys at index
            // rounds−r, so decryptKeys holds the keys in reverse order.
            for (int r = 0; r < aes.rounds + 1; r++) {
                for (int c = 0; c < 4; c++) {
                    aes.roundKeys[r][c * 4] = col0[word];
                    aes.roundKeys[r][(c * 4) + 1] = col1[word];
                    aes.roundKeys[r][(c * 4) + 2] = col2[word];
                    aes.roundKeys[r][(c * 4) + 3] = col3[word];
                    aes.decryptKeys[aes.rounds - r][c * 4] = col0[word];
                    aes.decryptKeys[aes.rounds - r][(c * 4) + 1] = col1[word];
                    aes.decryptKeys[aes.rounds - r][(c * 4) + 2] = col2[word];
                    aes.decryptKeys[aes.rounds - r][(c * 4) + 3] = col3[word];
                    word++;
                }
            }
            return;
        }
        throw new IllegalArgumentException("Incorrect key length");
    }

    /**
     * Kind 25: finished entries collect in the list in first while the queue in second holds the
     * rest, both guarded by the lock in third.
     */
    public TaskHolder(DownloadQueue downloadQueue) {
        this.kind = 25;
        this.third = new Object();
        this.second = downloadQueue;
        this.first = new ObjectList(16, true);
    }
}
