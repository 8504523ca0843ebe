package game.mission;

import actor.Actor;
import actor.ActorDef;
import actor.ActorLabel;
import actor.Board;
import actor.VisionMap;
import actor.Group;
import app.account.UserId;
import app.arena.MapGrid;
import app.codec3.SerialCodec;
import app.codec.AlertNotice;
import app.codec.Notice;
import app.codec.OutSpec;
import app.codec.Placement;
import app.codec.Vec3i;
import app.codec5.GameKey;
import app.codec5.StatusKey;
import app.collect.ArrayView;
import app.collect.Buffer2;
import app.collect.Builder;
import app.collect.LongKeyMap;
import app.collect.LongLongMap;
import app.collect.NodeGroup;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.collect.OrderedStore;
import app.collect.RingBuffer;
import app.collect.ScoredList;
import app.film.PictBase;
import app.ids.IntCode;
import app.ids.Value;
import app.model5.IdGenerator;
import app.model5.Model;
import app.model5.Piece;
import app.model5.PieceKind;
import app.modpack.ModInfo;
import app.pulse.WorldPulse;
import app.time.DateTime;
import app.timecontrol.ClockSettings;
import app.timecontrol.TurnTracker;
import app.terrain.TerrainMap;
import app.version.ReleaseInfo;
import app.view5.Screen;
import app.view5.ScreenController;
import app.world.TargetList;
import client.Overlay;
import game.AlertRecord;
import game.DefaultObjectPool;
import game.GameState;
import game.ObjectPool;
import game.Scenario;
import game.defaults.MapDefaults;
import game.director.Director;
import game.timing.TimeWindow;
import history.WorldHistory;
import ids.Reference;
import research.model.FocusResolver;
import research.model.TreeHolder;
import research.model.UnlockChecker;
import settings.WorldSettings;
import spawn.FactionSpawns;
import spawn.SpawnTable;
import stock.Asset;
import tags.Tag;
import java.util.concurrent.TimeUnit;

/**
 * The state of one running game: the rule set (board), the actors (units), their alliances
 * (groups), the pieces on the map (pieceSet), the map itself (grid), the shared game state, the id
 * source and the timeline (pulse). Read and written whole by {@link #CODEC}; after a read,
 * {@link #initialize()} binds the derived references.
 * <p>
 * A world made by {@link #createChildWorld} keeps the world it was made from as its parent. The
 * worlds of one timeline share its head world (the root), which allocates their ids.
 */
public final class World implements ScreenController {
	public static final SerialCodec CODEC = new SerialCodec(24);
	public static final SerialCodec SERIALIZER = CODEC;
	public static final SerialCodec COPIER = CODEC;
	public static final SerialCodec CLONER = CODEC;
	public static final SerialCodec DATA = CODEC;
	public static final SerialCodec SERIAL_CODEC = CODEC;

	public final Value value;
	public final GameKey host;

	public Scenario board;
	public Scenario scenario;
	public Scenario catalog;
	public Scenario types;

	public ScoredList units;
	public ScoredList groups;
	public ScoredList boards;
	public Builder pieceSet;

	public GameState state;
	public MapGrid grid;
	public IdGenerator idSource;
	public IdGenerator ids;
	public WorldPulse pulse;

	public final ObjectPool pool;
	public final ObjectPool objectPool;
	public final ObjectPool rankPool;
	public final ObjectPool assetPool;
	public final ObjectPool scratchPool;
	public final ObjectPool setPool;
	public final ObjectPool vecPool;
	public final ObjectPool orderPool;
	public final ObjectPool workspace;
	public final ObjectPool scratch;

	public World parent;
	public TimeWindow schedule;

	/** The queued alerts for the players, in the order they were posted; drained by the map's input controller. */
	public final ObjectList events;
	/** The tick of the timeline at which each queued alert was posted, index-aligned with {@link #events}. */
	public final RingBuffer eventTimes;

	/**
	 * The pieces of each {@link PieceKind}, by the kind's ordinal; kept up by {@link #addPiece} and
	 * {@link #destroyPiece}, rebuilt by {@link #initialize()}.
	 */
	public final ObjectList[] pieceLists = new ObjectList[PieceKind.values().length];

	/** Read-only views of the actor list and the alliance list, as the server's turn handling reads them. */
	public ArrayView actors;
	public ArrayView teams;

	/** The stored worlds of this timeline and its pending inputs, while a server keeps them; else null. */
	public WorldHistory history;

	/** Makes the world that the AI's updater plays on: a copy of the game's world (SerialCodec.lookup). */
	public static final SerialCodec REGISTRY = CODEC;

	/** How the world is played: its AI, who steers, its campaign mode and the timer of its turn. */
	public WorldSettings settings = new WorldSettings();

	/** The defaults of the campaign that the world was made in, copied for this world alone. */
	public MapDefaults defaults;

	/** Paces the world's events by its schedule, in the range that the scenario editor sets. */
	public Director director;

	/** Where the world's game stands, as the HUD asks it. */
	public final WorldStatus status = new WorldStatus(this);

	/** The match that the world plays: its rules and the record of its units. */
	public final WorldMatch match = new WorldMatch();

	/** The world's link to the host that its game is played over. */
	public final WorldPort port = new WorldPort();

	/** The targets of the world, as the map's overlay shows them. */
	public final TargetList targets = new TargetList();

	/** The terrain of the world's map, tile by tile; the AI's searches read it. */
	public TerrainMap terrain;

	/** The owner of the world, by id; null while none is known. */
	public Reference owner;

	/** The overlay shown on the world's map while units plan their routes; null when none is. */
	public Overlay overlay;

	/** When each piece began to flash on the map, by the piece's id; the renderer fades it out. */
	public final WorldFlashTimes flashTimes = new WorldFlashTimes();

	/** True while the piece flashes on the map, from the time it began until the renderer drops it. */
	public final boolean hasShake(Piece piece) {
		return ((LongLongMap) flashTimes.entries).containsKey(piece.id);
	}

	public World(GameKey key) {
		value = key;
		host = key;
		units = new ScoredList(16);
		groups = new ScoredList(8);
		boards = groups;
		pieceSet = new Builder(0, new ObjectList(256, true), new LongKeyMap(256), false);
		events = new ObjectList(16, true);
		eventTimes = new RingBuffer(16, 2);
		schedule = new TimeWindow();
		pool = new DefaultObjectPool(this);
		objectPool = pool;
		rankPool = pool;
		assetPool = pool;
		scratchPool = pool;
		setPool = pool;
		vecPool = pool;
		orderPool = pool;
		workspace = pool;
		scratch = pool;
		for (int i = 0; i < pieceLists.length; i++)
			pieceLists[i] = new ObjectList(16, true);
		actors = new ArrayView((ObjectList) units.primary);
		teams = new ArrayView((ObjectList) groups.primary);
	}

	/**
	 * Binds the names that refer to the same parts after the parts were set or read.
	 */
	public final void initialize() {
		scenario = board;
		catalog = board;
		types = board;
		boards = groups;
		ids = idSource;
		actors = new ArrayView((ObjectList) units.primary);
		teams = new ArrayView((ObjectList) groups.primary);
		for (int i = 0; i < pieceLists.length; i++)
			pieceLists[i].clear();
		for (int i = 0; i < pieceList().size; i++)
			listByKind(getPiece(i));
		for (int i = groups.getCount() - 1; i >= 0; i--) {
			Board alliance = getBoard(i);
			if (alliance != null)
				alliance.initialize();
		}
	}

	// ---- worlds

	/**
	 * Builds a copy of this world as a child: the copy gets the given release, stage key, title,
	 * label, picture and round, and keeps this world as its parent.
	 */
	public final World createChildWorld(ReleaseInfo release, StatusKey stage, String title, String label,
			PictBase picture, int round) {
		World child = (World) CODEC.copyOf(this);
		child.state.rules = release;
		child.state.map = stage;
		child.state.title = title;
		child.state.label = label;
		child.state.clock = picture;
		child.state.round = round;
		// the game's tracker until it starts: its title, and the team that a setup hands to each actor
		child.state.owner = new app.timecontrol.TurnTracker(app.timecontrol.GameState.INIT, null, 0L);
		child.state.owner.title = title;
		child.state.owner.team = label;
		child.parent = this;
		return child;
	}

	public final World createWorld(ReleaseInfo release, StatusKey stage, String title, String label,
			PictBase picture, int round) {
		return createChildWorld(release, stage, title, label, picture, round);
	}

	/** The world's link to the host that its game is played over. */
	public final WorldPort getPort() {
		return port;
	}

	/**
	 * True for a world that plays on a timeline under the world it was made from: its players'
	 * changes and inputs go through the timeline (pulse). A match's world without a timeline
	 * applies them itself.
	 */
	public final boolean hasParent() {
		return parent != null && pulse != null;
	}

	public final World getParent() {
		return parent;
	}

	/**
	 * True while this world is the head of its timeline (or it has no timeline).
	 */
	public final boolean isRoot() {
		return getRootWorld() == this;
	}

	/**
	 * The head world of this world's timeline; the world itself when it has no timeline.
	 */
	public final World getRootWorld() {
		return pulse != null && pulse.world != null ? pulse.world : this;
	}

	/**
	 * The world that allocates ids for this one: the head of its timeline.
	 */
	public final World getController() {
		return getRootWorld();
	}

	/**
	 * Only the head of a timeline decides; the other worlds of the timeline copy their actors'
	 * state from its roster.
	 */
	public final boolean isAuthority() {
		return isRoot();
	}

	/**
	 * The world whose actors are authoritative for this one: the head of its timeline.
	 */
	public final World getRoster() {
		return getRootWorld();
	}

	public final World getWorldHolder() {
		return getRootWorld();
	}

	public final World getSharedWorld() {
		return getRootWorld();
	}

	public final World getHeadWorld() {
		return getRootWorld();
	}

	public final boolean hasLinkedWorld() {
		return parent != null;
	}

	public final World getLinkedWorld() {
		return parent;
	}

	// ---- actors

	/** The actors of the world, in the world's order, as a read-only list. */
	public final app.mission.UnitList getUnits() {
		return new app.mission.UnitList((ObjectList) units.primary);
	}

	public final int getUnitCount() {
		return units.getCount();
	}

	public final int getActorCount() {
		return units.getCount();
	}

	public final int actorCount() {
		return units.getCount();
	}

	public final int unitCount() {
		return units.getCount();
	}

	public final int playerCount() {
		return units.getCount();
	}

	public final int getPlayerCount() {
		return units.getCount();
	}

	/**
	 * The speed of the game in percent of the clock's pace (ScreenController's count, 100 for
	 * normal): the lowest speed that a playing person chose (Actor.tickCounter, set by the speed
	 * panel), so 0, a pause, holds the game; the clock's own percent while no person plays.
	 */
	@Override
	public final int getCount() {
		int speed = Integer.MAX_VALUE;
		for (int i = units.getCount() - 1; i >= 0; i--) {
			Actor actor = getUnit(i);
			if (actor != null && actor.hasUser() && actor.state == game2.GameState.PLAY)
				speed = Math.min(speed, actor.tickCounter);
		}
		return speed != Integer.MAX_VALUE ? speed : state.ownerInfo.percent;
	}

	public final Actor getUnit(int index) {
		return (Actor) ((ObjectList) units.primary).get(index);
	}

	public final Actor getActor(int index) {
		return getUnit(index);
	}

	public final Actor getUnitAt(int index) {
		return getUnit(index);
	}

	public final Actor actorAt(int index) {
		return getUnit(index);
	}

	public final Actor playerAt(int index) {
		return getUnit(index);
	}

	public final Actor player(int index) {
		return getUnit(index);
	}

	public final Actor getPlayer(int index) {
		return getUnit(index);
	}

	/**
	 * The actor whose definition carries the given id, or null (also for a null id).
	 */
	public final Actor findActor(IntCode id) {
		if (id == null)
			return null;
		for (int i = units.getCount() - 1; i >= 0; i--) {
			Actor actor = getUnit(i);
			if (actor != null && id.equals(actor.def.id))
				return actor;
		}
		return null;
	}

	public final Actor actorOf(IntCode id) {
		return findActor(id);
	}

	public final Actor getActorByFaction(IntCode id) {
		return findActor(id);
	}

	/**
	 * The actor that owns the squads under the given id.
	 */
	public final Actor getSquadGroup(IntCode id) {
		return findActor(id);
	}

	/**
	 * The number of actors open to players: spawned by themselves, alive and played by no user yet
	 * (the computer's are not counted).
	 */
	public final int getFreeSlots() {
		int free = 0;
		for (int i = units.getCount() - 1; i >= 0; i--) {
			Actor actor = getUnit(i);
			if (actor != null && actor.isIdleAi())
				free++;
		}
		return free;
	}

	public final Actor find(IntCode id) {
		return findActor(id);
	}

	public final Actor getActor(IntCode id) {
		return findActor(id);
	}

	public final Actor getUnit(IntCode id) {
		return findActor(id);
	}

	/**
	 * The actor played by the given user, or null.
	 */
	public final Actor getActorByUser(UserId user) {
		if (user == null)
			return null;
		for (int i = units.getCount() - 1; i >= 0; i--) {
			Actor actor = getUnit(i);
			if (actor != null && user.equals(actor.user))
				return actor;
		}
		return null;
	}

	/**
	 * Removes the actor at the index from the actor list and its key from the lookup; the actors
	 * after it move down by one.
	 */
	public final void removeUnit(int index) {
		Actor actor = (Actor) ((ObjectList) units.primary).removeIndex(index);
		if (actor != null)
			((NodeGroup) units.secondary).remove(actor.getValue());
	}

	/**
	 * The position of the actor in the actor list, or -1.
	 */
	public final int indexOf(Actor actor) {
		for (int i = units.getCount() - 1; i >= 0; i--)
			if (getUnit(i) == actor)
				return i;
		return -1;
	}

	/**
	 * The number of nations that people may play: the open (auto-spawned) actors, which a player
	 * may take and which the AI plays, or a game without the AI removes, while no one plays them.
	 */
	public final int getHumanCount() {
		return countActors(true, false);
	}

	/**
	 * The number of actors that a user plays.
	 */
	public final int getPreJoinCount() {
		int count = 0;
		for (int i = units.getCount() - 1; i >= 0; i--) {
			Actor actor = getUnit(i);
			if (actor != null && actor.hasUser())
				count++;
		}
		return count;
	}

	/**
	 * The number of actors that a person may take (not spawned for the computer).
	 */
	public final int getPlayableCount() {
		return countActors(false, false);
	}

	/**
	 * The number of actors that are spawned for the computer.
	 */
	public final int getAiCount() {
		return countActors(true, false);
	}

	/**
	 * The number of living actors in play (neither resigned nor finished) that are spawned for the
	 * computer.
	 */
	public final int getActiveAiCount() {
		return countActors(true, true);
	}

	/**
	 * The number of living actors in play that people hold: one who resigned is no longer active,
	 * as the resign dialog tells (the game goes on only while other players are).
	 */
	public final int getActivePlayerCount() {
		return countActors(false, true);
	}

	private int countActors(boolean auto, boolean living) {
		int count = 0;
		for (int i = units.getCount() - 1; i >= 0; i--) {
			Actor actor = getUnit(i);
			if (actor != null && actor.autoSpawn == auto && (!living || actor.isAlive() && actor.isInPlay()))
				count++;
		}
		return count;
	}

	/**
	 * The most members that one alliance of this world has: the size that a team may reach.
	 */
	public final int getTeamLimit() {
		int limit = 0;
		for (int i = groups.getCount() - 1; i >= 0; i--) {
			Board board = getBoard(i);
			if (board != null && board.getMemberCount() > limit)
				limit = board.getMemberCount();
		}
		return limit;
	}

	/**
	 * Adds an actor for the faction definition, with its eight fresh squads and cleared counters,
	 * and returns it.
	 */
	public final Actor addFaction(ActorDef def) {
		Actor actor = new Actor();
		actor.def = def;
		actor.slots = new ObjectList(8, true);
		actor.replace(board);
		// the parts that a saved actor reads (DispatchSerializer kind 4), empty
		actor.label = new ActorLabel();
		actor.state = game2.GameState.VOID;
		actor.deathTime = Long.MAX_VALUE;
		// normal speed until its player chooses another
		actor.tickCounter = 100;
		actor.cmdQueue = Asset.create(board);
		actor.pendingCmds = Asset.create(board);
		actor.doneCmds = Asset.create(board);
		actor.stats = new FocusResolver();
		actor.abilities = new TreeHolder();
		actor.equipment = new UnlockChecker();
		actor.equipment.ideas = new ObjectSet(board.getStudyCount());
		actor.stats.context = actor;
		actor.abilities.context = actor;
		actor.equipment.context = actor;
		actor.factionSpawns = new FactionSpawns();
		actor.factionSpawns.factionSpawn = new ObjectSet(8);
		actor.stance = new SpawnTable();
		actor.stance.spawnsByPiece = new OrderedStore(4);
		actor.targetIds = new Buffer2(8);
		actor.lanes = new ObjectList(8, true);
		actor.effectMap = new OrderedStore(4);
		actor.renderer = new VisionMap();
		actor.vision = new RingBuffer('\0', 0);
		actor.movement = new Tag();
		actor.movement.peer = new ObjectList(4, true);
		units.put(actor);
		actor.addZoneSpawns(this);
		return actor;
	}

	// ---- alliances

	/**
	 * Adds an alliance without members for the group and returns it.
	 */
	public final Board createGroup(Group group) {
		Board alliance = new Board();
		alliance.group = group;
		alliance.initialize();
		((ObjectList) groups.primary).add(alliance);
		((NodeGroup) groups.secondary).put(alliance.group.id, alliance);
		return alliance;
	}

	public final int getBoardCount() {
		return groups.getCount();
	}

	public final int boardCount() {
		return groups.getCount();
	}

	/** The number of piece groups ({@link #getGroup(int)}): one for each {@link PieceKind}. */
	public final int getGroupCount() {
		return pieceLists.length;
	}

	public final int getTeamCount() {
		return groups.getCount();
	}

	public final Board getBoard(int index) {
		return (Board) ((ObjectList) groups.primary).get(index);
	}

	/**
	 * The number of sides that play against each other: each alliance, and each actor that a
	 * person may take and that stands in no alliance.
	 */
	public final int getSideCount() {
		int sides = groups.getCount();
		for (int i = units.getCount() - 1; i >= 0; i--) {
			Actor actor = getUnit(i);
			if (actor != null && !actor.autoSpawn && actor.group == null)
				sides++;
		}
		return sides;
	}

	/** The pieces of the kind with the given ordinal, as one group. */
	@SuppressWarnings("unchecked")
	public final PieceGroup getGroup(int index) {
		return new PieceGroup(pieceLists[index]);
	}

	/**
	 * The alliance whose group carries the given id, or null.
	 */
	public final Board getBoard(IntCode id) {
		if (id == null)
			return null;
		for (int i = groups.getCount() - 1; i >= 0; i--) {
			Board board = getBoard(i);
			if (board != null && id.equals(board.group.id))
				return board;
		}
		return null;
	}

	// ---- pieces

	private ObjectList pieceList() {
		return (ObjectList) pieceSet.primary;
	}

	private LongKeyMap pieceMap() {
		return (LongKeyMap) pieceSet.secondary;
	}

	public final int getPieceCount() {
		return pieceList().size;
	}

	public final int pieceCount() {
		return pieceList().size;
	}

	public final int getPieceSetSize() {
		return pieceList().size;
	}

	public final int getPieceCountOrd() {
		return pieceList().size;
	}

	public final int getStateOrd() {
		return units.getCount() + groups.getCount();
	}

	public final Piece getPiece(int index) {
		return (Piece) pieceList().get(index);
	}

	public final Piece getPieceAt(int index) {
		return getPiece(index);
	}

	/**
	 * The live piece with the given stamp, or null (also for the stamp 0).
	 */
	public final Piece findPiece(long id) {
		if (id == 0L)
			return null;
		return (Piece) pieceMap().get(id);
	}

	public final Piece getPiece(long id) {
		return findPiece(id);
	}

	public final Piece getPieceById(long id) {
		return findPiece(id);
	}

	public final Piece pieceById(long id) {
		return findPiece(id);
	}

	public final Piece findPieceById(long id) {
		return findPiece(id);
	}

	public final Piece piece(long id) {
		return findPiece(id);
	}

	/**
	 * The piece standing on the given tile, as the map records it.
	 */
	public final Piece getUnitAt(int x, int y) {
		return grid.getUnitAt(x, y);
	}

	/**
	 * Adds the piece to the piece set; a piece already held under its stamp is replaced in the map
	 * and the lists, and not listed twice.
	 */
	public final void addPiece(Piece piece, boolean replace) {
		LongKeyMap map = pieceMap();
		if (map.containsKey(piece.id)) {
			if (!replace)
				return;
			Piece old = (Piece) map.get(piece.id);
			if (old != piece) {
				pieceList().removeValue(old, true);
				for (int i = 0; i < pieceLists.length; i++)
					pieceLists[i].removeValue(old, true);
				pieceList().add(piece);
				listByKind(piece);
			}
		} else {
			pieceList().add(piece);
			listByKind(piece);
		}
		map.put(piece.id, piece);
	}

	/**
	 * True when the piece belongs in the list of the kind, by the parts that its model gives it: a
	 * TEL relays (a relay definition), a CTL is owned and controlled (a validator), a RAG carries
	 * flag data, a MOV moves and carries no mount bay, a MOV-GIG moves (with or without one).
	 */
	private static boolean isOfKind(Piece piece, PieceKind kind) {
		switch (kind) {
			case TEL:
				return piece.hasResource;
			case MOV_GIG:
				return piece.hasMovement;
			case CTL:
				return piece.hasValidator;
			case RAG:
				return piece.hasFlagData;
			case MOV:
				return piece.hasMovement && !piece.hasMountBay;
			default:
				return false;
		}
	}

	private void listByKind(Piece piece) {
		for (PieceKind kind : PieceKind.values())
			if (isOfKind(piece, kind))
				pieceLists[kind.ordinal()].add(piece);
	}

	/**
	 * The live pieces of the kind, in the order they were added. The list is the world's own:
	 * callers read it and don't change it.
	 */
	/**
	 * The number of pieces that carry flag data (the RAG list): the flags that stand or are carried
	 * on the map.
	 */
	public final int getFlagHolderCount() {
		return getPieceListSize(PieceKind.RAG);
	}

	public final ObjectList getPieceList(PieceKind kind) {
		return pieceLists[kind.ordinal()];
	}

	/**
	 * True when the piece is a relay (a teleport) that a chain jump of this world's timeline carries
	 * off at the end of its window: the tile shows the relay's jump (the Jmp aspect).
	 */
	public final boolean isSkipped(Piece piece) {
		return piece.hasResource && pulse != null && piece.relayJump.hasPendingJump(this);
	}

	/**
	 * True when the piece is a relay whose rally point (the port it jumps to) is set and still
	 * stands: the tile shows the relay's port (the JmpPort aspect).
	 */
	public final boolean isIgnored(Piece piece) {
		return piece.hasResource && piece.relayJump.hasRallyPoint(this);
	}

	public final int getPieceListSize(PieceKind kind) {
		return pieceLists[kind.ordinal()].size;
	}

	public final Piece getPiece(PieceKind kind, int index) {
		return (Piece) pieceLists[kind.ordinal()].get(index);
	}

	/**
	 * Takes a piece from the pool, binds it to the model under the given stamp and adds it.
	 */
	public final Piece newPiece(Model model, long id) {
		Piece piece = pool.obtainEntity();
		piece.attach(this, model, id);
		addPiece(piece, true);
		return piece;
	}

	public final Piece spawnPiece(Model model, long id) {
		return newPiece(model, id);
	}

	public final Piece spawn(Model model, long id) {
		return newPiece(model, id);
	}

	/**
	 * Takes the piece out of the piece set; when release is set, the piece and its parts go back
	 * to the pool, so the caller must drop it.
	 */
	public final void destroyPiece(Piece piece, boolean release) {
		if (piece == null)
			return;
		pieceMap().remove(piece.id);
		pieceList().removeValue(piece, true);
		for (int i = 0; i < pieceLists.length; i++)
			pieceLists[i].removeValue(piece, true);
		piece.active = false;
		if (release)
			pool.releaseEntity(this, piece);
	}

	public final void removePiece(Piece piece, boolean release) {
		destroyPiece(piece, release);
	}

	public final void removeUnit(Piece piece) {
		destroyPiece(piece, false);
	}

	// ---- notices

	/**
	 * Carries out a notice that the piece gives at the given time: see {@link #applyEffectWith}.
	 * What a placement spawns gets the next id and the piece's owner.
	 */
	public final void applyEffect(int time, Notice notice, Piece source) {
		applyEffectWith(time, notice, source, 0L, source != null && source.hasValidator ? source.ownership.owner : null);
	}

	/**
	 * Carries out a notice by its kind: an alert (10) or a popup (12) is queued as an alert record
	 * for the actor at the piece's place; a placement (20) spawns its model at the piece. The id is
	 * the spawned piece's stamp, 0 for the next id of the id source.
	 */
	public final void applyEffectWith(int time, Notice notice, Piece source, long id, Actor actor) {
		switch (notice.kind()) {
			case 10: {
				AlertNotice alert = (AlertNotice) notice;
				AlertRecord record = AlertRecord.createDefault();
				// A disabled alert is recorded silently.
				record.setAlertState(actor, alert.sticky, !alert.enabled);
				record.setLevelText(alert.alert, alert.text);
				record.target = positionOf(source);
				addMessage(record);
				break;
			}
			case 12: {
				OutSpec popup = (OutSpec) notice;
				AlertRecord record = AlertRecord.createDefault();
				record.setAlert(actor, !popup.hidden);
				record.detail = popup.outPopup;
				record.target = positionOf(source);
				addMessage(record);
				break;
			}
			case 20:
				spawnObject(time, (Placement) notice, source, id, actor);
				break;
			default:
				break;
		}
	}

	private static Vec3i positionOf(Piece piece) {
		return piece != null && piece.placed != null ? Vec3i.of(piece.placed.position.xPos, piece.placed.position.yPos, piece.placed.position.zPos) : null;
	}

	/**
	 * Spawns the placement's model at the piece's position plus the placement's offset (at the
	 * offset alone without a piece), turned as the piece, owned by the actor; a centered placement
	 * ignores the offset. A placement with a ratio of 0 or less spawns nothing.
	 */
	public final Piece spawnObject(int time, Placement placement, Piece at, long id, Actor owner) {
		if (placement.target == null || placement.ratio <= 0)
			return null;
		int x = 0, y = 0, z = 0, angle = 0;
		if (at != null && at.placed != null) {
			x = at.placed.position.xPos;
			y = at.placed.position.yPos;
			z = at.placed.position.zPos;
			angle = at.placed.angle;
		}
		if (!placement.centered) {
			x += placement.off.xPos;
			y += placement.off.yPos;
			z += placement.off.zPos;
		}
		Piece piece = newPiece(placement.target, id != 0L ? id : idSource.next());
		piece.placed.forcePlace(this, x, y, z, angle);
		if (piece.hasValidator)
			piece.ownership.setOwner(this, owner);
		return piece;
	}

	/**
	 * Launches a piece of the model (a shot) from the position, turned to the heading and pitched,
	 * on the layer, owned by the actor. The id is the new piece's stamp, 0 for the next id. The shot
	 * aims at the target piece, when one is given.
	 */
	public final Piece fire(int time, Model model, long id, Vec3i position, int heading, int pitch, int layer,
			Actor owner, Piece source, Piece target) {
		Piece shot = newPiece(model, id != 0L ? id : idSource.next());
		shot.placed.setLayer(layer);
		shot.placed.forcePlace(this, position.xPos, position.yPos, position.zPos, heading);
		if (shot.hasValidator)
			shot.ownership.setOwner(this, owner);
		if (shot.hasArmament && shot.gunner != null) {
			shot.gunner.heading = (short) heading;
			shot.gunner.pitch = (byte) pitch;
			if (target != null && shot.gunner.slots[0] != null)
				shot.gunner.slots[0].lastId = target.id;
		}
		// a shot that does not fly (its movement NONE) strikes its target as it is fired
		if (target != null && shot.hasWeapon && shot.hasMovement && shot.movement.gig == app.codec.Movement.NONE) {
			strike(shot, target, owner);
			destroyPiece(shot, true);
			return null;
		}
		return shot;
	}

	/**
	 * The shot's damage to the target (Combatant.applyDamageFromSource). A target left with no hit
	 * points is destroyed: its owner loses it, and the shot's owner counts it as the statistics
	 * read the counters, a troop (a piece that moves) as a kill (incAttack) and the owner's loss
	 * (hitCount), a structure as razed (incHurt) and the owner's loss (incHeal).
	 */
	public final void strike(Piece shot, Piece target, Actor by) {
		if (!target.hasHitProfile || !target.active)
			return;
		target.combatant.applyDamageFromSource(this, shot);
		if (target.combatant.hp > 0)
			return;
		Actor owner = target.hasValidator ? target.ownership.owner : null;
		if (target.hasMovement) {
			if (by != null)
				by.incAttack();
			if (owner != null)
				owner.hitCount++;
		} else {
			if (by != null)
				by.incHurt();
			if (owner != null)
				owner.incHeal();
		}
		if (owner != null)
			target.ownership.setOwner(this, null);
		removeUnit(target);
	}

	/**
	 * Shows (reveal set) or hides the piece from the other actors.
	 */
	public final void reveal(Piece piece, boolean reveal) {
		if (piece.hasValidator)
			piece.ownership.setHidden(!reveal);
	}

	// ---- parts

	public final MapGrid getGrid() {
		return grid;
	}

	public final MapGrid getMap() {
		return grid;
	}

	public final GameState getState() {
		return state;
	}

	public final GameState state() {
		return state;
	}

	public final ObjectPool getPool() {
		return pool;
	}

	public final ObjectPool pool() {
		return pool;
	}

	/**
	 * The world whose state is current for this world's timeline: the clone that the player
	 * plays when there is one, else the head; the world itself without a timeline.
	 */
	public final World currentState() {
		if (pulse == null)
			return this;
		return pulse.parentWorld != null ? pulse.parentWorld : pulse.world;
	}

	/**
	 * The seed of the timeline's random numbers, 0 without a timeline.
	 */
	public final long getSeed() {
		return pulse != null ? pulse.randomSeed : 0L;
	}

	/**
	 * The three limits that a game's report carries as its primary, secondary and tertiary ids
	 * (the join limit, the cutoff and the clan members per game); 0 where the game sets none.
	 */
	public int primaryId, secondaryId, tertiaryId;

	public final int getPrimaryId() {
		return primaryId;
	}

	public final int getSecondaryId() {
		return secondaryId;
	}

	public final int getTertiaryId() {
		return tertiaryId;
	}

	/**
	 * The id of the world that this game was made from, 0 when it has none.
	 */
	public final int getWorldId() {
		return state.world != null ? state.world.value : 0;
	}

	/**
	 * The time the game started, 0 before.
	 */
	public final long getTimestamp() {
		return state.playerOne != null ? state.playerOne.millis : 0L;
	}

	/**
	 * The number of effects that still wait in the timeline, 0 without one.
	 */
	public final int getPendingCount() {
		return pulse != null ? pulse.pending.size : 0;
	}

	public final Scenario getScenario() {
		return board;
	}

	public final int getTurnCount() {
		return state.turn;
	}

	public final int getTileCount() {
		return grid.width * grid.height;
	}

	// ---- the game as sessions and saves see it (as WorldInfo sums it up)

	@Override
	public final GameKey id() {
		return host;
	}

	/**
	 * The mod that the game is played with.
	 */
	@Override
	public final ModInfo getRoot() {
		return state.session;
	}

	/**
	 * Sets the time the game was last saved (the timestamp of its listing entry).
	 */
	@Override
	public final void setListener(DateTime timestamp) {
		state.playerTwo = timestamp;
	}

	/**
	 * The name that the game is listed and saved under.
	 */
	@Override
	public final String getName() {
		return state.label;
	}

	@Override
	public final void setLabel(String label) {
		state.label = label;
	}

	@Override
	public final TurnTracker getModel() {
		return state.owner;
	}

	@Override
	public final ClockSettings getSettings() {
		return state.ownerInfo;
	}

	/**
	 * One turn of the world is one pulse tick: pulse.interval milliseconds, the time each tick
	 * adds to the elapsed time; without a timeline, one tick of the clock at the game's speed.
	 */
	@Override
	public final int getTurnDuration() {
		return pulse != null ? pulse.interval : (int) state.ownerInfo.spanForPercent(getCount());
	}

	@Override
	public final TimeUnit getTiming() {
		return TimeUnit.MILLISECONDS;
	}

	/**
	 * The number of seats (actors) of the game.
	 */
	@Override
	public final int getSize() {
		return units.getCount();
	}

	@Override
	public final Screen getScreen(int index) {
		return getUnit(index);
	}

	/**
	 * The seat that the user plays, or null.
	 */
	@Override
	public final Screen attach(UserId user) {
		return getActorByUser(user);
	}

	// ---- messages

	/**
	 * Queues an alert for the players; an equal alert already queued is not added again.
	 */
	public final void addMessage(AlertRecord record) {
		if (record == null || events.contains(record, false))
			return;
		events.add(record);
		eventTimes.addLong(pulse != null ? pulse.tick : 0L);
	}

	public final void postAlert(AlertRecord record) {
		addMessage(record);
	}
}
