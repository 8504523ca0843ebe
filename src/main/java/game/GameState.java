package game;

import app.account.UserId;
import game2.AiDifficulty;
import app.codec5.StatusKey;
import app.collect.BitBytes;
import app.crash.Diagnostics;
import app.film.PictBase;
import goal.Goal;
import game.history.PathHistory;
import game.history.TimingData;
import app.i18n.ActiveBundle;
import app.ids.IntCode;
import locale.AppLocale;
import app.math2.SeededRandom;
import game.mission.World;
import game.mission.WorldInfo;
import app.model3.GridArea;
import app.model3.TriggerManager;
import app.modpack.ModInfo;
import app.modpack.PackLocator;
import app.objects.DispatchSerializer;
import app.palette.SyncState;
import app.codec7.Competition;
import app.time.DateTime;
import app.timecontrol.ClockSettings;
import app.timecontrol.TurnTracker;
import app.codec2.ToolList;
import app.version.ReleaseInfo;
import app.version.SemanticVersion;
import app.setup.GameOptions;
import app.codec7.GameConfig;
import game.assets.Campaign;
import app.groups.GroupList;
import app.collect.ObjectList;
import app.stats.Counter;
import vision.VisionSettings;
import app.rules.ExploreRule;
import replay.ReplayTracker;
import game.diplomacy.Diplomacy;

/**
 * Holds the state of one game session, and builds a report of it for the world held in its
 * snapshot.
 */
public final class GameState {

    public static final DispatchSerializer DEFAULT_CONFIG = new DispatchSerializer(1);

    public ModInfo session;
    public IntCode world;
    public String title;
    public ReleaseInfo rules;
    public int turn;
    public StatusKey map;
    public DateTime playerOne;
    public DateTime playerTwo;
    public UserId scenario;
    public String label;
    public String description;
    public PictBase clock;
    public int round;

    public ToolList reserves;
    public ToolList fleets;
    public ToolList depots;

    public GridArea selection;

    public boolean paused;
    public boolean ended;
    public SeededRandom leftStyle;
    public SeededRandom rightStyle;

    public TurnTracker owner;
    public ClockSettings ownerInfo;

    public SyncState route;
    public Goal snapshot;

    public TimingData cityData;
    public PathHistory cityInfo;

    public TriggerManager cursor;

    /** The match's options, chosen when the game is set up. */
    public GameOptions options = new GameOptions();
    /** The setup's rules of the match (ruleset, eras, map size, fog). */
    public GameConfig config = new GameConfig();
    /** The campaign whose mission plays in this world; set by the campaign. */
    public Campaign info;
    /** Whether the match counts for the rankings. */
    public boolean ranked;
    public GroupList groups = new GroupList();
    /** The pieces claimed by a player this turn, which others may not take. */
    public ObjectList claims = new ObjectList(8, true);
    public VisionSettings vision = new VisionSettings();
    public ExploreRule exploreRule = new ExploreRule();
    public Diplomacy diplomacy = new Diplomacy();
    /** Records the world's turns for replays; made with the world, see DispatchSerializer. */
    public ReplayTracker tracker;
    public GameStateSettings settings = new GameStateSettings();
    /** The player the session is focused on. */
    public GameStateFocus focus = new GameStateFocus();
    public GameStateTurnState turnState = new GameStateTurnState();
    public GameStateLocks locks = new GameStateLocks();
    public GameStateSync sync = new GameStateSync();
    /** The turn timer; see GameStateTimer. */
    public GameStateTimer timer = new GameStateTimer(this);
    /** When the world started, in ms; a linked world's time windows are counted from it. */
    public Counter startClock = new Counter(0L);
    /** Ticks a second. */
    public Counter tickClock = new Counter(20L);
    /** Whether the session's objective plays its '+' variant, as the setup chose it; see GameStateSeed. */
    public final GameStateSeed seed = new GameStateSeed(this);

    public final SyncState getRoute() {
        return route;
    }

    public final Goal getSnapshot() {
        return snapshot;
    }

    public final ModInfo getSession() {
        return session;
    }

    public final GridArea getSelection() {
        return selection;
    }

    public final SeededRandom getLeftStyle() {
        return leftStyle;
    }

    public final SeededRandom getRightStyle() {
        return rightStyle;
    }

    public final PathHistory getCityInfo() {
        return cityInfo;
    }

    public final TimingData getCityData() {
        return cityData;
    }

    public final TriggerManager getCursor() {
        return cursor;
    }

    public final TurnTracker getOwner() {
        return owner;
    }

    /** Whether the game runs: neither paused nor ended. */
    public final boolean isActive() {
        return !paused && !ended;
    }

    /** Whether play is held: the game is paused. */
    public final boolean isBlocked() {
        return paused;
    }

    public final boolean hasSelection() {
        return selection != null;
    }

    public final boolean hasMap() {
        return map != null;
    }

    public final boolean hasOwner() {
        return owner != null;
    }

    /** Whether the map is drawn loaded with every piece's label plate, as the match's options ask. */
    public final boolean isOverloaded() {
        return options != null && options.labels;
    }

    /**
     * Reads everything from snapshot.world and the session, not from this object's own fields, so
     * snapshot and session must be non-null.
     */
    public final Competition createReport() {

        World world = snapshot.world;
        String name = session.getName();
        PackLocator pack = session.getPack();
        SemanticVersion version = session.getContext();
        DateTime icon = session.getIcon();
        DateTime largeIcon = session.getLargeIcon();
        long size = session.getSize();
        String code = session.getCode();
        ReleaseInfo release = world.state.rules;
        ClockSettings ownerInfo = world.state.ownerInfo;
        long seed = world.getSeed();
        // A zero id is reported as null, so the report never carries 0 for primary, secondary or
        // tertiary.
        Long primary = world.getPrimaryId() == 0 ? null : (long) world.getPrimaryId();
        Long secondary = world.getSecondaryId() == 0 ? null : (long) world.getSecondaryId();
        Long tertiary = world.getTertiaryId() == 0 ? null : (long) world.getTertiaryId();
        boolean ended = world.state.ended;
        boolean retained = world.state.route.retained;
        // The difficulty is reported only when the route is sticky; otherwise it is null.
        AiDifficulty info = world.state.route.sticky ? world.state.route.output : null;
        byte[] digest;
        // A digest failure is logged and leaves the digest null, so the report is still built.
        try {
            digest = WorldInfo.KEY.serialize(WorldInfo.fromSession(world));
        } catch (Exception e) {
            Diagnostics.logSevere("Error obtaining world digest.", e);
            digest = null;
        }
        // Route settings packed into a bit set
        BitBytes flags = new BitBytes(16, false);
        flags.set(0, world.state.route.retained);
        flags.set(1, world.state.route.pending);
        flags.set(2, !world.state.route.policy.isEnabled());
        flags.set(3, !world.state.route.changed);
        String title = world.state.title;

        Competition competition = new Competition();
        competition.name = name;
        competition.pack = pack;
        competition.version = version;
        competition.iconDate = icon;
        competition.largeIconDate = largeIcon;
        competition.size = size;
        competition.code = code;
        competition.release = release;
        competition.context = ownerInfo;
        competition.seed = seed;
        competition.joinLimit = primary;
        competition.cutoff = secondary;
        competition.maxClanPerGame = tertiary;
        competition.privateGame = ended;
        competition.locked = retained;
        competition.aiDifficulty = info;
        competition.extraBytes = digest;
        competition.bits = flags;
        competition.extra = title;
        return competition;
    }

    @Override
    public final String toString() {
        // The label is treated as a translation key and resolved with the current bundle and
        // locale on every call.
        return ActiveBundle.current.translate(label, AppLocale.getCurrent());
    }
}
