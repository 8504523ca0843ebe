package app.network;

import app.account.Account;
import app.account.AccountProfile;
import app.account.Room;
import app.asset.Serializer;
import app.backend2.ActionDispatcher;
import app.channel.KeyedChannel;
import app.chat.ChatModule;
import app.rota.RotaEntry;
import app.rota.RotaRegistry;
import net.fenvalor.ServerPlayer;

import app.auth.AuthService;

import app.bond.BondService;

import app.cache.locale.LanguageModule;

import app.calendar.TaskHolder;

import app.common.ResultHandler;

import app.callback.RemoteClient;

import app.catalog.Catalog;


import app.session.AccountManager;

import app.loading.Loader;

import app.chain.ChainedCallback;

import app.collect.ByteBuffer2;

import app.crash.Diagnostics;

import app.invoke.Invocation;

import app.lair.LairLinkHandler;

import app.mail.MailService;

import app.mark.MarkOperation;

import app.net.NetworkClient;
import app.pack.PackLoader;
import app.packdata.PackData;
import app.packs.PackRef;
import app.store.PackStore;

import app.ranking.RankService;

import app.callback.ResultCallback;
import app.rota.RegistrySource;

import app.tasks.IdolSession;

import chat.UserManager;

import connection.Connection;

import network.PictService;

import schedule.ScheduleService;

import stats.StatsService;

import game.mission.DigestResolver;

import pelverio.NoteDataSource;

import pool.PoolService;

import sale.request.SaleRequest;
import session.CashService;

import session.MetaSession;

import task.scan.ScanTask;

public final class NetworkManager {
    public UserManager session;
    public MetaSession trafficManager;
    public NoteDataSource cryptoManager;
    public ScanTask tunnelManager;
    public SaleRequest proxyManager;
    /** The inventory's service, which the client's inventory is made with; null without a cash server. */
    public CashService cash;
    public AuthService authManager;
    public BondService loggerManager;
    public MailService keyStore;
    public MarkOperation relayManager;
    public RankService scheduler;
    public PackLoader monitor;
    public IdolSession resolver;
    public LanguageModule healthChecker;
    public LairLinkHandler telemetry;
    public PoolService taskRunner;
    public ByteBuffer2 pingManager;
    /** The online services that the screens reach through the manager. */
    public PictService pictService;
    public Catalog catalog;
    public ScheduleService schedules;
    public StatsService stats;
    public RemoteClient client;
    public Connection connection;
    /** The loader that shows its progress while the online data comes in. */
    public Loader loader;
    /** The account side: its purchases go through the sale service (proxyManager). */
    public AccountManager accounts;
    /** The further services that the screens and editors call through the manager. */
    public SystemService system;
    public ListingService media;
    public ListingService ai;
    /** The scenarios' library: the blueprints listed and the game rules as content. */
    public ListingService scenarios;
    public ApiService api;
    /** The key that purchases in the Steam market are checked with; null where none is set. */
    public String steamKey;
    public BaseNetworkService terms;
    public Handlers handlers;
    public Services services;
    public GameService service;
    /** The games of the lair's rooms, which the live games page lists (the client's games). */
    public app.games.GameService games;
    public Rooms rooms;
    public AvatarChannel avatarChannel;
    public GameFeed gameFeed;
    public InviteService inviteService;
    /** The meetup requests, sent on the manager's connection. */
    public final Meetups meetups = new Meetups(this);

    public final TaskHolder context;
    public final Serializer settings;
    public final DigestResolver eventBus;

    public NetworkManager(TaskHolder context, Serializer settings, DigestResolver eventBus) {
        this.context = context;
        this.settings = settings;
        this.eventBus = eventBus;
    }

    public final void initialize(ResultHandler callback) {
        Diagnostics.logTrace("Network: Initializing...");
        ChainedCallback cb = new ChainedCallback(this, callback, 9);

        TaskHolder holder = this.context;
        Diagnostics.logTrace("Discovery: Initializing...");
        Invocation cbPayload = new Invocation(7, holder, cb, false);

        ((RegistrySource) (holder.second)).load(new ResultCallback(cbPayload, 0));
    }

    /**
     * Creates the online services from the rota that initialize loaded (the holder's first), each
     * on the hosts that the rota names for it: the session (user service), whose player
     * connection carries the account's requests, whose stores are read by the user's id, and
     * whose lobby chat counts the users online; and the map packs' service on the same hosts.
     * Without a user service in the rota both are made without a host (offline).
     */
    public final void createServices() {
        RotaRegistry rota;
        synchronized (this.context.third) {
            rota = (RotaRegistry) this.context.first;
        }
        RotaEntry user = rota == null ? null : rota.get(UserManager.USER_TYPE);
        if (user == null) {
            // offline (the rota names no user service): the session has no host, so its requests
            // fail as unreachable and nobody is logged in
            user = new RotaEntry(UserManager.USER_TYPE, app.time.DateTime.EPOCH, new net.rallaro.HostPortList(0),
                    security.keys.SecretKey.DEFAULT, "user");
        }
        if (user != null) {
            // kind 29: the session's state, which the login's reply fills
            ServerPlayer player = new ServerPlayer(user.createFetcher("user", null), user.salt, new ActionDispatcher(29));
            this.session = new UserManager(player, store(user, player, "session", Account.CODEC),
                    store(user, player, "profile", Room.CODEC), store(user, player, "peer", KeyedChannel.RELATIONS),
                    store(user, player, "team", KeyedChannel.TEAMS), store(user, player, "mail", KeyedChannel.TEAMS),
                    store(user, player, "presence", AccountProfile.CODEC), store(user, player, "clan", KeyedChannel.TEAMS),
                    store(user, player, "clans", KeyedChannel.TEAMS));
            // the lobby's chat, whose count the main menu shows
            this.session.chatModule = ChatModule.create(this.session, user, "lobby", this.settings);
            // the walls of users and clans, which their community pages show
            this.session.wallCache = app.wall.WallCache.create(this.session, user, "user", app.account.UserId.CODEC, new app.editor6.TaskCallbackHandler(this.session, 0));
            // the code service, which redeems promo codes: its calls go out under the session's player;
            // the account's requests (the pack browser reads their range) are a store of the user service
            RotaEntry code = rota == null ? null : rota.get(app.codec8.CodedRecord.code);
            if (code != null) {
                this.authManager = new AuthService(this.session, new callbacks2.DefaultHandler(code.createFetcher("code", null), code.salt, player), null, null, null,
                        store(user, player, "requests", app.modpack.ModRecord.CREATOR2));
            }
            // the inventory's service: its calls and stores under the session's player
            RotaEntry cash = rota == null ? null : rota.get(CashService.CASH);
            if (cash != null) {
                this.cash = new CashService(this, cash);
                // the loader: the users' purchase records (this build's store name "purchase")
                this.loader = new Loader(new app.protocol.ProtoBinding(cash.createFetcher("cash", "purchase"), cash.salt, this.session,
                        app.account.UserId.CODEC, app.inventory.StoreProduct.CODEC));
            }
            // the sale service, under the session's player: the account's coin donations (sale 24)
            // and the funding of what they go to (sale 23, on the network's connection); the
            // account side sends its calls on the user service and looks users up in its batches (no
            // store of an account's requests is built: the admin's account matches read one)
            RotaEntry sale = rota == null ? null : rota.get(SaleRequest.SALE);
            if (sale != null) {
                app.keyexchange.SecureRequest shop = new app.keyexchange.SecureRequest(sale.createFetcher("sale", null), sale.salt, player);
                this.proxyManager = new SaleRequest(this.session, shop);
                this.connection = shop;
                this.accounts = new AccountManager(new accountrpc.AccountClient(user.createFetcher("user", null), user.salt, player),
                        null, this.session, this.proxyManager, null);
            }
            // the lobby: the meta session, whose results the Multiplayer page listens for, and the
            // lair, which lists the game rooms and creates them, with the main wall (its posts by the
            // wall's user key, none for the main wall); both under the session's player
            RotaEntry meta = rota == null ? null : rota.get(MetaSession.META_TYPE);
            if (meta != null) {
                this.trafficManager = new MetaSession(this.session, new ui.overlay.OverlayDialog(meta.createFetcher("meta", null), meta.salt, player));
            }
            RotaEntry lair = rota == null ? null : rota.get(LairLinkHandler.LAIR_NAME);
            if (lair != null) {
                this.telemetry = new LairLinkHandler(this.session, new app.task2.ResultHandler(lair.createFetcher("lair", null), lair.salt, player),
                        new app.protocol.ProtoBinding(lair.createFetcher("lair", "room"), lair.salt, this.session, app.ranking2.RankingKey.KEY_FACTORY, app.ranking2.RankedPlayer.FACTORY), app.wall.WallCache.create(this.session, lair, "lair", app.account.UserId.CODEC, new app.editor6.TaskCallbackHandler(this.session, 0)),
                        this.settings, this.eventBus);
                this.games = new app.games.GameService(this.session, this.telemetry.getConnection());
                // the mail service: its topics and messages from the user service's mail store, topic
                // updates and missing topics from the lair's, subscriptions through the mail store
                app.store.MailboxStore mail = new app.store.MailboxStore(user.createFetcher("user", "mail"), user.salt, this.session);
                this.keyStore = new MailService(this.session, new ui.wrapper.ForwardingView(user.createFetcher("mail", null), user.salt, player), mail,
                        new app.protocol.ProtoBinding(lair.createFetcher("lair", "mail"), lair.salt, this.telemetry, 0),
                        new app.protocol.ProtoBinding(lair.createFetcher("lair", "topic"), lair.salt, this.telemetry, 0), mail::openRequest);
                // the notes and the bonds of users and clans (the community panel counts both), whose
                // stores read with the lair's serializer
                RotaEntry note = rota.get(NoteDataSource.TAG);
                if (note != null) {
                    this.cryptoManager = new NoteDataSource(this.session, new j7.ContentPanel(note.createFetcher("note", null), note.salt, player),
                            new app.protocol.ProtoBinding(note.createFetcher("note", "note"), note.salt, this.telemetry, 0),
                            new app.protocol.ProtoBinding(note.createFetcher("note", "shown"), note.salt, this.telemetry, 0));
                }
                RotaEntry bond = rota.get(BondService.logTag);
                if (bond != null) {
                    this.loggerManager = new BondService(this.session, new app.bridge2.BridgeHandler(bond.createFetcher("bond", null), bond.salt, player),
                            new app.protocol.ProtoBinding(bond.createFetcher("bond", "state"), bond.salt, this.telemetry, 0),
                            new app.protocol.ProtoBinding(bond.createFetcher("bond", "load"), bond.salt, this.telemetry, 0));
                    // the relations are kept by the pair of users, each a relation node
                    this.loggerManager.store.keys = app.codec6.TwoKeyEntry.CODEC;
                    this.loggerManager.store.entries = app.codec6.RelationNode.CODEC;
                    this.loggerManager.loader.entries = app.codec6.FlagNode.CODEC;
                }
                // the translation centre's language service: its calls, and its four stores by their names
                // with their entries: the key's value (index), its locales' records, the texts of a
                // locale, and the user's info on the key
                RotaEntry lang = rota.get(LanguageModule.LANG_KEY);
                if (lang != null) {
                    app.protocol.ProtoBinding[] stores = new app.protocol.ProtoBinding[4];
                    app.asset.Serializer[] entries = {app.pending.PendingValue.CODEC, app.pending.PendingRecord.CODEC, app.pending.PendingSession.CODEC, app.pending.CacheEntry.CODEC};
                    for (int i = 0; i < 4; i++) {
                        stores[i] = new app.protocol.ProtoBinding(lang.createFetcher("lang", new String[] {"send", "play", "stop", "session"}[i]), lang.salt, this.telemetry, 0);
                        stores[i].entries = entries[i];
                    }
                    this.healthChecker = new LanguageModule(this.session, new batch.request.BatchSender(lang.createFetcher("lang", null), lang.salt, player),
                            stores[0], stores[1], stores[2], stores[3]);
                    // the admin tool reads a user's info on the translation keys through the lang service
                    this.handlers = new Handlers();
                    this.handlers.bindings.put(app.pending.StampKey.PROFILE_INFO, new requests.Binding(this.healthChecker, app.pending.StampKey.PROFILE_INFO));
                    this.handlers.bindings.put(app.pending.StampKey.PROFILE_STATS, new requests.Binding(this.healthChecker, app.pending.StampKey.PROFILE_STATS));
                }
                // the rankings: the rank service's stores of ranks, ratings and rating history on the
                // pool service's hosts, read with the lair's serializer
                RotaEntry ranks = rota.get(PoolService.LOG);
                if (ranks != null) {
                    this.scheduler = new RankService(this.session, new ui.wrapper.ForwardingView(ranks.createFetcher("pool", null), ranks.salt, player),
                            new app.protocol.ProtoBinding(ranks.createFetcher("pool", "rank"), ranks.salt, this.telemetry, 0),
                            new app.protocol.ProtoBinding(ranks.createFetcher("pool", "rating"), ranks.salt, this.telemetry, 0),
                            new app.protocol.ProtoBinding(ranks.createFetcher("pool", "history"), ranks.salt, this.telemetry, 0));
                    // the pools: the official events (objectives), their rounds (milestones) and zones,
                    // each a store of the pool service, and the matchmaking meetup's chat
                    this.taskRunner = new PoolService(this.session, new app.ui9.LoadTask(ranks.createFetcher("pool", null), ranks.salt, player, this.settings),
                            pool(ranks, "zone", app.codec3.ZoneEntry.CODEC), pool(ranks, "log", null), pool(ranks, "event", app.codec3.Objective.CODEC),
                            pool(ranks, "round", app.codec3.Milestone.CODEC), ChatModule.create(this.session, ranks, "meetup", this.settings));
                }
            }
        }
        // the services by their type, as the server dashboard finds those of each host list
        this.pingManager = new ByteBuffer2(4);
        this.pingManager.put(UserManager.USER_TYPE, this.session);
        // the map packs' service (the main menu's pack entry asks it for its status), on the user
        // service's hosts: its store of pack locators and its three channels, kept apart, of packs
        // by reference; no game server connection yet
        this.monitor = new PackLoader(this.session, new PackStore(user.createFetcher("pack", null), user.salt, this.session),
                packs(user, this.session), packs(user, this.session), packs(user, this.session), new NetworkClient(null));
        // the packs' votes: the rating sheet of each pack and the account's ballots, by the pack's locator
        this.monitor.votes = app.vote.VoteModule.create(this.session, user, "pack", app.modpack.PackLocator.CREATOR);
        // the pack service's download connections: the rate that files may come at, and the files'
        // chunks (this build's store names "rate" and "download")
        this.monitor.rateClient = new PackStore(user.createFetcher("pack", "rate"), user.salt, this.session);
        this.monitor.responseQueue = new PackStore(user.createFetcher("pack", "download"), user.salt, this.session);
    }

    /** A channel of the pack service: packs by their revision's reference. */
    private static KeyedChannel packs(RotaEntry user, UserManager session) {
        return new KeyedChannel(user.createFetcher("pack", null), user.salt, session, PackRef.CODEC, PackData.CODEC);
    }

    /** One store of the pool service, its entries read with the given codec (the lair's serializer where null). */
    private app.protocol.ProtoBinding pool(RotaEntry pool, String name, Serializer entries) {
        app.protocol.ProtoBinding store = new app.protocol.ProtoBinding(pool.createFetcher("pool", name), pool.salt, this.telemetry, 0);
        store.entries = entries != null ? entries : store.entries;
        return store;
    }

    /** One store of the user service, read only, keyed by user id. */
    private static KeyedChannel store(RotaEntry user, ServerPlayer player, String name, Serializer entries) {
        return new KeyedChannel(user.createFetcher("user", name), user.salt, player, entries);
    }

    public final void dispose() {
        Diagnostics.logInfo("Network: disposing mangers...");
        this.pingManager = null;

        if (this.session != null) {
            try {
                this.session.userCache.evictAll();
                this.session.userCache = null;
            } catch (Exception ex) {
                // errors while releasing the cache are ignored
            }
            this.session = null;
        }

        if (this.trafficManager != null) {
            this.trafficManager = null;
        }

        if (this.cryptoManager != null) {
            this.cryptoManager = null;
        }

        if (this.tunnelManager != null) {
            this.tunnelManager = null;
        }

        if (this.proxyManager != null) {
            this.proxyManager = null;
        }

        if (this.authManager != null) {
            this.authManager = null;
        }

        if (this.loggerManager != null) {
            this.loggerManager = null;
        }

        if (this.keyStore != null) {
            this.keyStore = null;
        }

        if (this.relayManager != null) {
            this.relayManager.entryCache.evictAll();
            this.relayManager.entryCache = null;
            this.relayManager = null;
        }

        if (this.scheduler != null) {
            this.scheduler = null;
        }

        if (this.monitor != null) {
            this.monitor = null;
        }

        if (this.resolver != null) {
            this.resolver = null;
        }

        if (this.healthChecker != null) {
            this.healthChecker = null;
        }

        if (this.telemetry != null) {
            synchronized (this.telemetry.lock3) {
                this.telemetry.resultCache.evictAll();
                this.telemetry.resultCache = null;
                this.telemetry.currentEpoch = null;
            }
            this.telemetry = null;
        }

        if (this.taskRunner != null) {
            this.taskRunner = null;
        }
    }
}
