/*
 * Client-side controller of one match. Before play it checks the local map against the host's,
 * picks the account resolver and chooses the starting entry phase. Each update ticks the SyncTask
 * host and forwards local inputs from the tracker's ring buffer to it, in single player only after
 * a delay buffer. It then applies the alters the host queues to the world, with code 88 sync
 * alters limited by a tick schedule, and after each alter it updates the phase and posts chat
 * messages. ownSeat and the host's settings account together decide the session's own actor, which
 * getSettings, getCamera and isJoined read.
 */
package controller;

import app.icons.IconCache;
import actor.Actor;
import app.session.GameSession;
import actor.Camera;
import actor.LobbyView;
import actor.NullCamera;
import ai2.InputQueue;
import alter.Alter;
import alter.JoinAlter;
import alter.KickAlter;
import alter.QuitAlter;
import alter.SwapAlter;
import app.account.Account;
import app.account.AccountLookup;
import app.account.UserId;
import app.async.Priority;
import app.async.ResultCallback;
import app.boot.StateEdit;
import app.bundles.ui.LoadCallback;
import app.checkout.ImageLoader;
import app.client.MapStore;
import app.codec5.Play;
import app.codec5.PlayKey;
import app.codec5.PlayPair;
import app.collect.RingBuffer;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.error.FatalError;
import app.error2.ArenaException;
import app.flags.AccessPolicy;
import app.ids.IntCode;
import app.mail.SaveCallback;
import app.modpack.PackLocator;
import packs.PackEntry;
import app.pulse.JoinOptions;
import app.ranking2.RankingKey;
import app.save.WorldEntry;
import app.save.WorldSaveTask;
import app.scene.SceneView;
import app.server.ActionHandler;
import app.server.EntryState;
import app.server.GameContext;
import app.server.GameSource;
import app.server.InputSink;
import app.server.StartupCallback;
import app.server.SyncTask;
import app.state.GameApp;
import app.state.GameRegistry;
import app.time.DateTime;
import app.timecontrol.TurnTracker;
import app.ui.MainPanel;
import app.ui13.GameBase;
import app.view5.Screen;
import app.view5.ScreenController;
import app.vfs.Openable;
import app.vfs.VfsFile;
import codec2.ActorInput;
import game.assets.EffectManager;
import game.mission.Mission;
import game.mission.World;
import game.mission.WorldInfo;
import game.persistence.GameSave;
import game2.PlayMode;
import game2.PlayerInfo;
import game2.PlayerSlot;
import media.discovery.MatchRoom;
import resources.Resources;
import cursors.CursorSet;
import sound.SoundSet;

public final class GameController extends GameSession
      implements SceneView, GameSource {

    /**
     * Its cast icons are registered in the constructor; pause unregisters them and then pauses it.
     */
    public final EffectManager network;

    public final Openable platform;

    /**
     * Holds the world and the local input ring buffer; update replaces its world whenever the
     * host's game data changes.
     */
    public final InputQueue tracker;

    public final LobbyView lobbyView;

    /**
     * Supplies game data, queued alters and local accounts; update ticks it and submits inputs to
     * it.
     */
    public final SyncTask host;

    /**
     * Refreshes accounts that the host finds locally: an ImageLoader in anonymous matches, the
     * shared AccountLookup.CACHE otherwise.
     */
    public final AccountLookup resolver;

    /**
     * Inputs held back in single player, in arrival order; null online. Entry i pairs with entry i
     * of delayTimes.
     */
    public final RingBuffer delayBuffer;

    /**
     * Release time in ms of each held input, in the same order as delayBuffer, so both are popped
     * together.
     */
    public final RingBuffer delayTimes;

    /**
     * How long single-player inputs are held, in ms; the constructor sets 100.
     */
    public final long syncDelay;

    /**
     * Entry phase; update handles ordinals 0 to 3 and throws for any other.
     */
    public EntryState phase;

    /**
     * Seat the session sits in; the constructor sets null, and while it is null getSeatActor finds
     * no actor.
     */
    public IntCode ownSeat;

    /**
     * Time in ms at which the next sync turn is due; update moves it on by one slice per turn run
     * and nudges it to match the host's backlog.
     */
    public long nextTick;

    /** The join request sent to the host and not yet answered; null when no join is pending. */
    public JoinOptions pendingJoin;

    /** Times each update, for the HUD's timing display. */
    public final Clock clock = new Clock();

    /** The sounds and cursors that the map view of this game plays and shows. */
    public Resources resources = new Resources(new SoundSet(), new CursorSet());

    /** The icons that this match has loaded, by reference; the unit rows draw their icons from it. */
    public final IconCache icons = new IconCache();

    /** The board of the match, which tells whether the match is played for a mission. */
    public final GameControllerBoard board = new GameControllerBoard(this);

    /** The players of the match, the current one being this session's own actor. */
    public final GameControllerPlayers players = new GameControllerPlayers(this);

    /** The game of this match as the game listing shows it. */
    public final GameControllerModel model = new GameControllerModel();

    /** The client side of the online match: the match played now, null while none runs. */
    public final GameControllerClient client = new GameControllerClient();

    /** The key of this session's breed among the match's breeds; null while none is chosen. */
    public Object breedKey;

    /**
     * When an app context and a host presence exist, checks that the local map is ready and, on
     * LAN outside the state editor, up to date, throwing ArenaException otherwise. It then picks
     * the account resolver, binds the tracker to the host's game data, chooses the starting phase,
     * sets up the single-player delay buffers and starts the tick schedule at the current time.
     */
    public GameController (Openable file, EffectManager net, SyncTask h){
        super();
        //
        InputQueue tab = new InputQueue();
        ComponentProvider app;
        AccountLookup l;
        //
        this.host = h;
        //
        app = GameRegistry.context;
        //
        if (app != null && h.getPresence() != null){
            // Game id and play key passed to the readiness check only when the match's map policy
            // is strict; null in every other case.
            PlayPair pp;
            if (h.getContext() != null && h.getContext().parent.match.settings.mapPolicy.strict){
                MatchRoom gmr = h.getContext().parent;
                RankingKey gameId = gmr.host.roomRequest.key;
                PlayKey m = gmr.match.playKey;
                pp = new PlayPair();
                pp.gameId = gameId;
                pp.playKey = m;
            } else {
                pp = null;
            }
            // A map that is not ready is fatal only on LAN when the current screen is not the
            // state editor; in any other case it is only logged as a warning.
            if (!((MapStore) app.cacheProvider).isReady(h.getPresence().getPack(), h.getPresence().getContext(), pp)){
                if (h.getLanSession() != null){
                    GameApp game = (GameApp) GameRegistry.game;
                    if (game == null || !(game.currentScreen() instanceof StateEdit)){
                        throw new ArenaException(
                              GameBase.formatTranslated("LANMapIsNotUpToDateVersionETC[i18n]:"
                              +" Your local map is "
                              + "{LINE}not{/LINE} up-to-date. "
                              + "Please upgrade your local \"{0}\" map to "
                              + "version {1} or higher "
                              + "(using this old map will cause crashes otherwise"
                              + " due to missing resources).",
                                    h.getPresence().getName(), h.getPresence().getContext()), 0
                        );
                    }
                }
                Diagnostics.logWarn("Map version is not up-to-date (or has install missing)!");
            }
            // On LAN outside the state editor, the local pack's time must not be older than the
            // host's. It counts as up to date when the host gives no time, or when the host's time
            // is at or before the local pack's; a local pack one hour older than the host's
            // throws.
            if (h.getLanSession() != null){
                GameApp game = (GameApp) GameRegistry.game;
                if (game == null || !(game.currentScreen() instanceof StateEdit)){
                    boolean uptodate = false;
                    MapStore mBroker = (MapStore) app.cacheProvider;
                    PackLocator dpk = h.getPresence().getPack();
                    DateTime mTS = h.getPresence().getIcon();
                    PackEntry mpkg = mBroker.find(dpk);
                    // A pack that the store cannot find leaves uptodate false, so the constructor
                    // throws.
                    if (mpkg != null){
                        if (mTS == null){
                            uptodate = true;
                        } else {
                            DateTime pkgTS = mpkg.pack.getIcon();
                            if (mTS.isBefore(pkgTS) || mTS.isEqual(pkgTS)){
                                uptodate = true;
                            }
                        }
                    }

                    if (!uptodate){
                        throw new ArenaException(
                              GameBase.formatTranslated("LANMapIsNotUpToDateTimestampETC[i18n]:"
                              +" Your local map is "
                              + "{LINE}not{/LINE} up-to-date. "
                              + "Please upgrade your local \"{0}\" map to "
                              + "date {1} or higher "
                              + "(using this old map will "
                              + "cause crashes otherwise"
                              + " due to missing resources).",
                                    h.getPresence().getName(), h.getPresence().getIcon()), 0
                        );
                    }
                }
            }
        }
        //
        this.ownSeat = null;
        //
        if (h.getContext() != null && h.getContext().parent.match.rules.anonymous){
            chat.UserManager p = h.getContext().getPeer();
            boolean re = AccessPolicy.canAccess(p, false);
            int na = h.getGameData().getSize();
            // at most 32 players are cached
            int lcp = 32 <= na ? 32 : na;
            // Sized to the player count capped at 32, plus 2: 40 players give 34 and 5 players
            // give 7.
            l = new ImageLoader(this, lcp + 2, re);
        } else {
            // Matches that are not anonymous, and sessions with no online context, share the
            // global account cache.
            l = AccountLookup.CACHE;
        }
        this.resolver = l;
        //
        this.tracker = tab;
        this.tracker.world = h.getGameData();

        // Selects this session's own actor, if any, as the one the inputs are made for.
        this.tracker.setActor(this.getSettings(), false);
        this.tracker.advanceWorld();
        //
        if (this.isJoined()){
            boolean doinv = false;
            if (h.getGameData().getModel() != null){
                if (!h.getGameData().getModel().isInit()){
                    doinv = true;
                }
            }
            if (doinv){
                this.phase = EntryState.ENTRY;
            } else {
                this.phase = EntryState.ENTRY_WAIT;
            }
        } else {
            boolean doinv;
            // A missing model counts as still in init, as in the joined branch.
            doinv = h.getGameData().getModel() == null || h.getGameData().getModel().isInit();
            //
            if ((h.allowsWatching() ? !this.isJoined() : false)
                  && (!this.isOffline() && Diagnostics.debugMode || this.isOffline() && !doinv)){
                this.phase = EntryState.WATCH;
            } else {
                this.phase = EntryState.LOBBY;
            }
        }
        //
        this.syncDelay = 100L;
        //
        if (!h.isOnline()) {// only for single player
            Diagnostics.logTrace("Controller/RT: delay of 100ms enabled for single player.");

            // Inputs and their release times are kept in two parallel 128-entry buffers.
            this.delayBuffer = new RingBuffer(128, 0);
            this.delayTimes = new RingBuffer(128, 2);
        } else {
            // With null buffers, update submits each input to the host straight away.
            this.delayBuffer = null;
            this.delayTimes = null;
        }
        //
        this.nextTick = ConfigReport.getApp().currentTime();
        this.platform = file;
        this.network = net;
        //
        this.network.registerCastIcons();
        //
        lobbyView = new LobbyView(this);
    }

    /**
     * The actor that the host's settings account owns in the current world; null when there is no
     * account. isJoined depends on this.
     */
    public Actor findViewByAccount (){
        Actor ownView = null;
        final Account account = this.host.getSettingsAccount();
        //
        if (account != null){
            World world = this.tracker.currentWorld();
            //
            ownView = world.getActorByUser(account.key);
        }
        return ownView;
    }

    @Override
    public ScreenController getGameData (){
        return this.tracker.currentWorld();
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    @Override
    public EffectManager getTileSource (){
        return this.network;
    }

    /**
     * Reverses the constructor's icon registration before pausing the effect manager, then
     * releases the host.
     */
    @Override
    public void pause (){
        EffectManager pl = this.network;
        //
        pl.unregisterCastIcons();
        //
        pl.pause();
        //
        this.host.release();
    }

    /**
     * The seated actor when ownSeat finds one; otherwise the actor the settings account owns in
     * the current world; null if neither exists.
     */
    @Override
    public Actor getSettings (){
        Actor seated = this.getSeatActor();
        if (seated != null){
            return seated;
        }
        World world = this.tracker.currentWorld();
        if (world != null){
            Account account = this.host.getSettingsAccount();
            if (account != null){
                return world.getActorByUser(account.key);
            }
        }
        return null;
    }

    /**
     * The actor selected in the match, the one its inputs are made for; null while none is.
     */
    public Actor selectedActor (){
        return this.tracker.currentActor();
    }

    /**
     * The actor at ownSeat in the current world; null when there is no world or no seat.
     */
    public Actor getSeatActor (){
        World world = this.tracker.currentWorld();
        if (world != null){
            IntCode seat = this.ownSeat;
            if (seat != null){
                return world.getActor(seat);
            }
        }
        return null;
    }

    /**
     * Succeeds at once when the session is already joined. Otherwise it records the request as
     * pendingJoin and asks the host to connect with the settings account's key, reporting through
     * a LoadCallback chained to a StartupCallback around the caller's callback. Without an account
     * it reports a FatalError and connects nothing.
     */
    public void join (final ResultCallback callback, Actor prefView,
          final pulse.Pulse pr){
        final Account account;
        //
        if (this.isJoined()){
            callback.onSuccess();
            //
            return;
        }
        SyncTask joiner = this.host;
        account = joiner.getSettingsAccount();
        if (account != null){
            StartupCallback sba = new StartupCallback(this, callback, 0);
            UserId id = account.key;
            LoadCallback rc = new LoadCallback(this, id, sba, 2);

            // Recorded before connect is called.
            this.pendingJoin = pr;
            joiner.connect(rc, prefView, pr);
        } else {
            String txt = "GameJoinNoAccountErrorETC[i18n]: Game cannot be join "
                                                  + "(account is 'null').";
            callback.onError(new FatalError(txt, null, 0));
        }
    }

    /**
     * Headless runs get Camera.NONE. Otherwise, when there is no world, the session is not joined,
     * the turn tracker is in init, the world has no parent or the port's connection has a remote,
     * the own actor's renderer is used if there is one, and NONE in WATCH. Every other case gets
     * the lobby view.
     */
    @Override
    public Camera getCamera (){
        boolean headless = GameBase.headless;
        NullCamera none = Camera.NONE;
        //
        if (!headless){
            World state = this.tracker.currentWorld();
            //
            if (state == null || !this.isJoined() || state.state.owner.isInit()
                  || !state.hasParent() || state.getPort().connection.remote != null){
                Actor slot = this.getSettings();
                //
                if (slot != null){
                    return slot.renderer;
                }
                if (this.phase == EntryState.WATCH){
                    return none;
                }
            }
            return this.lobbyView;
        }
        return none;
    }

    public InputSink getTracker (){
        return this.tracker;
    }

    /**
     * Looks the key up among the host's local accounts and has the resolver refresh whatever is
     * found; callers skip their message when the result is null.
     */
    public Account resolveAccount (final UserId key){
        Account a;
        //
        a = this.host.findLocal(key);
        return this.resolver.refreshAccount(a);
    }

    public ActionHandler getSession (){
        return this.host.getServerState();
    }

    @Override
    public Mission getState (){
        return this.host.getMainGame();
    }

    /**
     * Runs one frame. In a loop it ticks the host, forwards local inputs, works out how many sync
     * turns are due, and applies the queued alters. It then advances the tracker's world, records
     * the frame's duration on the clock and, when asked, restarts the tick schedule from now.
     */
    public void update (){
        InputQueue tab = this.tracker;
        int turnDur = tab.world.getTurnDuration();
        //
        boolean doPoll = false;
        boolean altered;
        long genesis = ConfigReport.getApp().currentTime();
        // Length of one turn in ms; due turns, the backlog bounds and the frame's time limit are
        // all measured in it.
        long slice = tab.world.getTiming().toMillis(turnDur);
        //
        do{
            SyncTask r;
            //
            r = this.host;
            r.tick();
            //
            if (tab.world != r.getGameData()){
                tab.world = r.getGameData();
                tab.setActor(this.getSettings(), false);
            }
            // Start of this pass; release times and due turns are both measured from it.
            long ctx = ConfigReport.getApp().currentTime();
            RingBuffer times;
            RingBuffer q;
            // local inputs go to the host, in single player only after the delay
            while (true){
                RingBuffer inputs = tab.inputs;
                ActorInput c;
                if (inputs.isNotEmpty()){
                    c = (ActorInput) inputs.pop();
                } else {
                    c = null;
                }
                times = this.delayTimes;
                q = this.delayBuffer;
                if (c == null){
                    break;
                }
                // Single player: the input is held until syncDelay after the pass start, so an
                // input seen at ctx 5000 is released at 5100.
                if (q != null){
                    q.addLast(c);
                    times.addLong(this.syncDelay + ctx);
                    continue;
                }
                r.submitDone(c);
            }
            //
            if (q != null){
                // Releases held inputs in order while the oldest release time has passed; each
                // input's time is removed together with it, so the two buffers stay paired.
                while (q.isNotEmpty() && times.getLong(0) <= ctx){
                    r.submitDone((ActorInput) q.pop());
                    //
                    times.getLong(0);
                    times.removeFirst();
                }
            }
            // Host's backlog of turns; it limits how many code 88 alters this pass may apply.
            long avT = r.countFlagged();
            // decide how many sync turns may run now and adjust the next tick to the backlog
            if (turnDur <= 200){
                long base = this.nextTick;
                // A turn is due; with nextTick still in the future the else branch sets the budget
                // to 0, so only alters queued before the first sync alter apply.
                if (base <= ctx){
                    if (slice > 0L){
                        // Turns due since nextTick, counting the one at nextTick: slice 50, base
                        // 1000 and ctx 1120 give 120 / 50 + 1 = 3.
                        long elap = (ctx - base) / slice + 1L;
                        // Enough turns are waiting: exactly elap run, nextTick moves elap slices
                        // on, and the leftover backlog then steers it.
                        if (elap <= avT){
                            this.nextTick = slice * elap + base;
                            // Lower bound for the leftover backlog: one slice less than getKind
                            // slices.
                            long rqT = (r.getKind() - 1) * slice;
                            int remSyn = r.getMinSlots();
                            // Upper bound for the leftover backlog: getKind slices plus
                            // getMinSlots plus 50 ms.
                            long allowance = r.getKind() * slice + remSyn + 50L;
                            long slack = (avT - elap) * slice;
                            // Too much backlog pulls nextTick earlier by a twentieth of the
                            // excess, at least 1 ms, so later frames catch up; too little pushes
                            // it 1 ms later. With slice 50, kind 2 and min slots 0 the allowance
                            // is 150; avT 10 and elap 3 give slack 350, so nextTick moves 10 ms
                            // earlier.
                            if (slack > allowance){
                                long tick = this.nextTick;
                                long abu = (slack - allowance) / 20L;
                                if (1L >= abu){
                                    abu = 1L;
                                }
                                this.nextTick = tick - abu;
                            } else if (slack < rqT){
                                this.nextTick += 1L;
                            }
                            avT = elap;
                            doPoll = false;
                        } else {
                            // Fewer turns waiting than due: all of them run, and doPoll resets
                            // nextTick to now at the end of the frame.
                            this.nextTick = slice * avT + base;
                            doPoll = true;
                        }
                    } else {
                        doPoll = true;
                    }
                } else {
                    avT = 0L;
                    doPoll = false;
                }
            } else {
                // Durations above 200 skip metering: the whole backlog may run, and the schedule
                // restarts from now at the end of the frame.
                doPoll = true;
            }
            altered = false;
            // Peeks at the host's next alter and stops when none is left, or when it is a sync
            // alter (code 88) and no turn budget remains, which leaves it queued for a later
            // frame.
            while (true){
                Alter next = r.getStore();
                if (next == null || avT <= 0L && next.getCode() == 88){
                    break;
                }
                // Takes the alter it peeked at; if this returns null despite the peek, the event
                // is logged and the loop peeks again.
                Alter ctc = r.pollResult();
                if (ctc == null){
                    String tmpl = "Controller/RT: alter was 'null' although we should have one (count == "
                                  + r.countFlagged() + ").";
                    Diagnostics.logDebug(tmpl);
                    continue;
                }
                //
                if (ctc.getCode() == 32){
                    Diagnostics.logDebug("Controller/RT: alter MAKE "
                                        + "should not have been called in updater (but previously).");
                }
                // Applied to the world first, so that the phase update and the messages below read
                // the changed world.
                ctc.dispatch(tab.world);
                // Each applied sync alter uses up one turn of the budget.
                if (ctc.getCode() == 88){
                    avT -= 1L;
                }
                // Updates the phase after every alter. Ordinals 0 and 1 move to ENTRY or
                // ENTRY_WAIT once joined. Ordinal 2 falls back to ENTRY_WAIT when the model is
                // missing or in init. Ordinal 3 moves to ENTRY once the model has left init.
                // Ordinals 2 and 3 return to LOBBY when not joined.
                switch (this.phase.ordinal()){
                case 0:
                case 1:
                    if (this.isJoined()){
                        if (tab.world.getModel() != null && !tab.world.getModel().isInit()){
                            this.phase = EntryState.ENTRY;
                        } else {
                            this.phase = EntryState.ENTRY_WAIT;
                        }
                    }
                    break;
                case 2:
                    if (this.isJoined()){
                        if (tab.world.getModel() == null || tab.world.getModel().isInit()){
                            this.phase = EntryState.ENTRY_WAIT;
                        }
                    } else {
                        this.phase = EntryState.LOBBY;
                    }
                    break;
                case 3:
                    if (this.isJoined()){
                        if (tab.world.getModel() != null && !tab.world.getModel().isInit()){
                            this.phase = EntryState.ENTRY;
                        }
                    } else {
                        this.phase = EntryState.LOBBY;
                    }
                    break;
                default:
                    throw new ArenaException("State not implemented: " + this.phase, 0);
                }
                byte ct = ctc.getCode();

                // Joins, swaps, quits and kicks are announced in the game chat when an app context
                // exists and the accounts resolve; any other code only changes the world.
                switch (ct){
                case 48: {
                    final JoinAlter alt;
                    final Actor actor;
                    Account a;
                    //
                    alt = (JoinAlter)ctc;
                    ComponentProvider context = GameRegistry.context;
                    if (context != null){
                        a = this.resolveAccount(alt.playerId);
                        if (a != null){
                            Play game;
                            String label;

                            game = null;
                            if (r.getContext() != null){
                                game = r.getContext().parent.match;
                            }
                            // Anonymous matches, and those without an online context, show the
                            // name plainly; all others link it to the user's id.
                            if (game == null || game.rules.anonymous){
                                label = "{LINE}" + a.getLocalizedTitle() + "{/LINE}";
                            } else {
                                label = "{LINK:user://"+alt.playerId.value+"}"+a.getLocalizedTitle()+"{/LINK}";
                            }
                            actor = this.tracker.currentWorld().getActorByUser(alt.playerId);
                            final MainPanel uif = context.getPanel();
                            // The seat is named only when the player has an actor and the match is
                            // not a private game whose step is active.
                            if (actor == null || (game != null && (game.state.privateGame && game.step.isActive()))){
                                uif.sendGameMessage(GameBase.formatTranslated(
                                      "XHasJoinedTheGameETC[i18n]: {0} has joined the game.", label));
                            } else {
                                uif.sendGameMessage(GameBase.formatTranslated(
                                      "XHasJoinedTheGameAsYETC[i18n]: "
                                        + "{0} has joined the game as {1}.", label,
                                      GameBase.translate(actor.toString())));
                            }
                        }
                    }
                    break;
                }
                case 49: {
                    Account a;
                    Play game;
                    String label;
                    final SwapAlter alt;

                    alt = (SwapAlter) ctc;
                    ComponentProvider context = GameRegistry.context;
                    if (context != null){
                        a = this.resolveAccount(alt.playerId);
                        if (a != null){
                            game = null;
                            if (r.getContext() != null){
                                game = r.getContext().parent.match;
                            }
                            if (game == null || game.rules.anonymous){
                                label = "{LINE}" + a.getLocalizedTitle() + "{/LINE}";
                            } else {
                                label = "{LINK:user://"+alt.playerId.value+"}"+a.getLocalizedTitle()+"{/LINK}";
                            }
                            final MainPanel uif = context.getPanel();
                            uif.sendGameMessage(GameBase.formatTranslated(
                                  "XHasSwappedPositionETC[i18n]: "
                                  +"{0} has swapped position.", label));
                        }
                    }
                    break;
                }
                case 50: {
                    Account a;
                    Play game;
                    String label;
                    final QuitAlter alt;

                    alt = (QuitAlter)ctc;
                    ComponentProvider context = GameRegistry.context;
                    if (context != null){
                        a = this.resolveAccount(alt.playerId);
                        if (a != null){
                            game = null;
                            if (r.getContext() != null){
                                game = r.getContext().parent.match;
                            }
                            if (game == null || game.rules.anonymous){
                                label = "{LINE}" + a.getLocalizedTitle() + "{/LINE}";
                            } else {
                                label = "{LINK:user://"+alt.playerId.value+"}"+a.getLocalizedTitle()+"{/LINK}";
                            }
                            final MainPanel uif = context.getPanel();
                            uif.sendGameMessage(
                                  GameBase.formatTranslated(
                                        "XHasLeftTheGameETC[i18n]: "
                                          +"{0} has left the game.",
                                        label));
                        }
                    }
                    break;
                }
                case 56: {
                    final KickAlter alt;
                    Account a, b;

                    alt = (KickAlter)ctc;
                    ComponentProvider context = GameRegistry.context;
                    if (context != null){
                        a = this.resolveAccount(alt.kickerId);
                        if (a != null){
                            b = this.resolveAccount(alt.targetId);
                            if (b != null){
                                final MainPanel uif = context.getPanel();
                                Play game = r.getContext() != null ? r.getContext().parent.match : null;
                                // The plain form is used and break leaves the switch, so the
                                // linked message below is skipped.
                                if (game == null || game.rules.anonymous){
                                    uif.sendGameMessage(GameBase.formatTranslated(
                                          "XhaskickedYETC[i18n]: {LINE}{0}{/LINE} has kicked "
                                          +"{LINE}{1}{/LINE} from the game.",
                                          a.getLocalizedTitle(), b.getLocalizedTitle()));
                                    break;
                                }
                                // In the linked form, placeholders 2 and 3 take the kicker's and
                                // the target's ids.
                                String mt = "XhaskickedYLinkedETC[i18n]: "
                                      +"{LINK:user://{2}}{0}{/LINK} has kicked "
                                      +"{LINK:user://{3}}{1}{/LINK} from the game.";
                                //
                                uif.sendGameMessage(
                                      GameBase.formatTranslated(mt,
                                            a.getLocalizedTitle(),
                                            b.getLocalizedTitle(),
                                            alt.kickerId.value, alt.targetId.value));
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
                }

                // Selects the own actor again from the changed world after each alter.
                this.tracker.setActor(this.getSettings(), false);
                altered = true;
            }
        } while (altered && ConfigReport.getApp().currentTime() <= genesis + slice + 50L);
        tab.advanceWorld();
        this.clock.record(ConfigReport.getApp().currentTime() - genesis);
        // doPoll reflects the last pass only: metering was skipped, the slice was not positive, or
        // the backlog ran short.
        if (doPoll){
            this.nextTick = ConfigReport.getApp().currentTime();
        }
    }

    /**
     * Joined means the settings account owns an actor in the current world; ownSeat is not
     * consulted.
     */
    public boolean isJoined (){
        return this.findViewByAccount() != null;
    }

    /**
     * Succeeds at once when the world's turn tracker has left init. While it is in init, asks the
     * host to quit, reporting through a StartupCallback. With no world or no tracker it reports a
     * not-ready FatalError.
     */
    public void checkReady ( ResultCallback scb){
        final World tab;
        //
        tab = this.tracker.currentWorld();
        if (tab != null){
            TurnTracker progress = tab.state.owner;
            if (progress != null){
                if (!progress.isInit()){
                    scb.onSuccess();
                    return;
                }
                StartupCallback sya = new StartupCallback(this, scb, 2);
                this.host.quit(sya);
                return;
            }
        }
        scb.onError(new FatalError("GameNotReadyETC[i18n]: Game is not ready.", null, 0));
    }

    /**
     * Offline means there is neither an online context nor a LAN session.
     */
    public boolean isOffline (){
        SyncTask h = this.host;
        return h.getContext() == null && h.getLanSession() == null;
    }

    /**
     * Copies the current world into a new GameContext and gives a local player slot to a PLAY
     * actor while the context's size is still 0 or less, clearing the user of every other actor.
     * It then hands a save of that context to the app's scheduler at Priority.MAX instead of
     * writing it here.
     */
    public void startGame (){
        GameContext cg;
        //
        cg = GameContext.create((World) World.CLONER.copy(this.tracker.currentWorld()), null);

        for (int idx = 0; idx < ((World) cg.rules).playerCount(); idx++){
            Actor actor;
            //
            actor = ((World) cg.rules).getPlayer(idx);
            //
            if (actor.state == PlayMode.PLAY && cg.size() <= 0){
                PlayerSlot rx;
                //
                rx = PlayerSlot.create(PlayerInfo.forIndex(0), 0);
                //
                actor.setUser(rx.info.key, (World)cg.rules);
                //
                cg.entries.put(rx.info.key, rx);
            } else {
                actor.clearUser();
            }
        }

        GameSave worldFile = GameSave.getInstance();
        SaveCallback sx = new SaveCallback(2);

        // Wraps the copied rules as a save entry; the entry's state picks the file path.
        WorldEntry e2 = worldFile.wrap(cg.rules);
        VfsFile w = worldFile.getPathFor(((WorldInfo) e2).state);
        WorldSaveTask bzt = new WorldSaveTask(worldFile, cg, e2, w, sx);
        //
        ConfigReport.getApp().schedule(bzt, Priority.MAX);
    }
}
