package app.daemon;

import app.avatar2.ComponentFactory;

import app.effects.Box;

import app.awards.GameTask;

import transport.factory.BackendRegistry;

import app.ids.ValueHolder;

import app.bundles.ui.HelpContentTask;

import app.calendar.TaskHolder;

import app.render2.CallbackDispatcher;

import app.client.ClientSession;

import app.client.DownloadRegistry;

import app.client.GameSettings;

import app.client.Inventory;

import app.client.MapStore;

import app.client.ExecutorSource;

import app.core.LocaleService;

import app.editor.AbstractFontRenderer;

import app.editor2.Dispatcher;

import app.gameui.Label;

import icons.Icons;

import icons.ViewBase;

import app.provider.ObjectSupplier;

import app.tasks2.LoadTask;

import app.network.NetworkManager;

import app.pixel.DisplayController;

import provider.Provider;

import app.scheduling.Uploader;

import app.response.ResponseBuilder;

import app.screens.ScreenLauncher;

import app.store.EventStore;

import app.store.HealthStore;

import app.sync.SyncGuard;

import app.ui.MainPanel;

import app.ui13.GameBase;

import app.ui2.Lifecycle;

import app.ui2.LoginComponent;

import app.ui2.ComponentFactory2;
import app.ui2.GameMenuView;

import app.window.AppWindow;

import android.content.Context;

import app.context.GameContext;

import java.util.concurrent.Executor;

public class ComponentProvider extends GameContext implements Provider {
    public Object clientProvider;
    public Object cacheProvider;
    public Object executorProvider;
    public Object clockProvider;
    public Object configProvider;
    /** The navigator whose host screen reads the player's games again (a ScreenNavigator). */
    public Object navigator;
    /** What profile screens take their content from (a ContentProvider). */
    public Object content;
    /** The context of the running client (a ClientContext or AppContext). */
    public Object context;
    /** What the connection to the game's server hands its users (a ServerContext). */
    public Object server;
    /** The app's connection to the game's server (a Connection). */
    public Object app;
    /** The resources a bundle brings along (a ResourcePack). */
    public Object bundle;
    /** The catalog of campaigns (a CampaignCatalog). */
    public Object catalog;
    /** The parts of the client handed to its screens (a ClientComponents). */
    public Object components;
    /** What a session brings along for its screens (a SessionData). */
    public Object data;
    /** The local catalog of options (a LocalCatalog). */
    public Object options;
    /** The model of the rating categories (a SimpleModel). */
    public Object ratingModel;
    /** The client's root with its storage (a ClientRoot). */
    public Object root;
    /** The page factory whose callback confirms a payment (a PageFactory). */
    public Object factory;
    /** The state the interrupted-game menu is built for. */
    public Object state;
    /** The account that owns this provider (an Account). */
    public Object owner;
    /** The picture a campaign screen shows beside the campaign's name. */
    public Box target;
    /** The user interface its screens are shown on, with the root game screen. */
    private final ProviderUi ui = new ProviderUi();

    public ComponentProvider(Object context, Object config, Object servicesLoader, Object currentGame,
            Object executor, Object clock, Object serviceRegistry) {
        this.contextProvider = context;
        this.settingsProvider = config;
        this.clientProvider = servicesLoader;
        this.cacheProvider = currentGame;
        this.executorProvider = executor;
        this.clockProvider = clock;
        this.configProvider = serviceRegistry;
    }

    /**
     * Tears down in a fixed order: login panel, network, session, menu state, map store, client,
     * then settings. Each field is cleared so a repeated call skips parts that are already
     * released, except the network shutdown, which runs every time.
     */
    public final void release() {
        MainPanel p;
        Dispatcher dispatcher = (Dispatcher) this.configProvider;
        ScreenLauncher launcher = (ScreenLauncher) dispatcher.target;
        if(launcher != null) {
            LoginComponent lc = (LoginComponent) ((ViewBase) launcher.delegate);
            // The panel is reset and cleared under the LoginComponent lock, the same lock getPanel
            // and start use, so a panel cannot be recreated partway through.
            synchronized(lc) {
                lc.hideOverlay();
                p = lc.panel;
                if(p != null) {
                    p.reset();
                    lc.panel = null;
                }
            }

            dispatcher.target = null;
        }

        ((NetworkManager) this.contextProvider).dispose();
        ClientSession game = (ClientSession) this.clockProvider;
        if(game != null) {
            Inventory gv = (Inventory) game;
            gv.dispose();
            this.clockProvider = null;
        }

        ExecutorSource origMenu = (ExecutorSource) this.executorProvider;
        if(origMenu != null) {
            this.executorProvider = null;
        }

        MapStore world = (MapStore) this.cacheProvider;
        if(world != null) {
            // The queue is stopped before its references are dropped so no download continues
            // against the cleared pack fields.
            world.downloadQueue.stop();
            world.downloadQueue = null;
            world.assetPacks = null;
            world.bundles = null;
            world.evalPacks = null;
            world.tempPacks = null;
            this.cacheProvider = null;
        }

        DownloadRegistry client = (DownloadRegistry) this.clientProvider;
        if(client != null) {
            this.clientProvider = null;
        }

        GameSettings cfg = (GameSettings) this.settingsProvider;
        if(cfg != null) {
            DisplayController renderer = cfg.displayController;
            // Unregisters the owner from display listeners only when both are present, then drops
            // the owner so it is not unregistered twice.
            if(renderer != null && cfg.pendingRequest != null) {
                renderer.pool.removeValue(cfg.pendingRequest, false);
                cfg.pendingRequest = null;
            }
            this.settingsProvider = null;
        }
    }

    /**
     * Creates the launcher if needed. The outer dispatcher (26) wraps the inner one (21), which
     * wraps the latch; it runs at once if the session is ready, otherwise after network
     * initialization through a LoadTask showing an "initializing..." label.
     */
    public final void start(Lifecycle waitLatch) {
        Dispatcher dispatcher = (Dispatcher) this.configProvider;
        if(dispatcher.target == null) dispatcher.target = new ScreenLauncher(1);
        ScreenLauncher launcher = (ScreenLauncher) dispatcher.target;
        Dispatcher inner = new Dispatcher(waitLatch, 21);

        LoginComponent lc = (LoginComponent) ((ViewBase) launcher.delegate);
        Dispatcher outer = new Dispatcher(inner, 26);

        synchronized(lc) {
            if(((NetworkManager) lc.services.contextProvider).session.isLoggedIn()) {
                outer.run();
            }
            else {
                AppWindow window = LocaleService.getApp().window;
                Label label = AbstractFontRenderer.createLabel(GameBase.translate("initializing[i18n]: initializing") + "...", false);
                ((NetworkManager) lc.services.contextProvider).initialize(new CallbackDispatcher(new LoadTask(lc, label, outer, 1), 2));
            }
        }
    }

    /**
     * Runs the task once the network session is ready, through {@link #start}: the task performs
     * its action, then what waited on it goes on; a flow given up reaches the task's start2.
     */
    public final void submit(final app.ui13.GameBase task) {
        start(new Lifecycle() {
            @Override
            public void start2() {
                task.start2();
            }

            @Override
            public void stop2() {
                task.perform();
                task.stop2();
            }
        });
    }

    /**
     * Moves the screen callback on once the network session is ready, through {@link #start}; a
     * flow given up closes it.
     */
    public final void submit(final app.action2.ScreenCallback callback) {
        start(new Lifecycle() {
            @Override
            public void start2() {
                callback.onClose();
            }

            @Override
            public void stop2() {
                callback.proceed();
            }
        });
    }

    /**
     * The panel is created lazily under the LoginComponent lock, so at most one panel exists per
     * component; its view starts in the ready state only if the network session is already ready.
     */
    public final MainPanel getPanel() {
        Dispatcher dispatcher = (Dispatcher) this.configProvider;
        if(dispatcher.target == null) dispatcher.target = new ScreenLauncher(1);
        LoginComponent lc = (LoginComponent) ((ViewBase) ((ScreenLauncher) dispatcher.target).delegate);

        synchronized(lc) {
            if(lc.panel == null) {
                ComponentFactory factory = GameMenuView.KEY;
                GameMenuView menu = (GameMenuView) Icons.DEFAULT.create(factory);
                lc.panel = new MainPanel(menu, 12);
                if(((NetworkManager) lc.services.contextProvider).session.isLoggedIn()) {
                    lc.panel.resetView(true);
                }
                else {
                    lc.panel.resetView(false);
                }
            }

            return lc.panel;
        }
    }

    /**
     * Active means a launcher exists and its login component currently holds a panel.
     */
    public final boolean isActive() {
        ScreenLauncher launcher = (ScreenLauncher) ((Dispatcher) this.configProvider).target;
        return launcher != null && ((LoginComponent) ((ViewBase) launcher.delegate)).panel != null ? true
                : false;
    }

    @Override
    public final Object get() {
        return new Uploader((Context) ((GameTask) this.contextProvider).target,
                (BackendRegistry) ((ObjectSupplier) this.settingsProvider).get(),
                (EventStore) ((ObjectSupplier) this.clientProvider).get(),
                (ResponseBuilder) ((TaskHolder) this.cacheProvider).get(),
                (Executor) ((ObjectSupplier) this.executorProvider).get(),
                (SyncGuard) ((ObjectSupplier) this.clockProvider).get(),
                new HelpContentTask(21), new HelpContentTask(20),
                (HealthStore) ((ObjectSupplier) this.configProvider).get());
    }

    public ComponentProvider() {
    }

    /** The user interface its screens are shown on: the root game screen and its overlay. */
    public final ProviderUi ui() {
        return this.ui;
    }
}
