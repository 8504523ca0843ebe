package app.pulse;

import actor.Actor;
import app.collect.Builder;
import app.collect.LongKeyCache;
import app.collect.ObjectList;
import app.collect.RankedList;
import app.collect.RingBuffer;
import app.ids.IntCode;
import app.model5.Piece;
import app.stats.StatHolder;
import app.timeline2.Frame;
import app.timeline2.FrameAccessor;
import app.timeline2.LongPair;
import codec2.InputTask;
import codec2.TargetedInput;
import effect.TimeWindowEffect;
import game.mission.World;
import goal.ObjectCodec;
import java.util.HashMap;
import pulse.DelayEntry;
import research.effect.CounterEffect;
import stats.StatCounter;
import stock.Asset;
import timeline.TimelineStat;

/**
 * The timeline of a running game: the inputs scheduled for later ticks (effects, kept in order of
 * their start tick), the delays on pieces, the per-actor counters and the predicted (clone) worlds
 * that run ahead of the head world. Read and written whole by {@link #POOL_CAPACITY}; after a read,
 * {@link #rebuild()} binds the derived lists.
 * <p>
 * {@link #world} is the head world of the timeline, {@link #parentWorld} the clone the player
 * sees, {@link #pendingTargetWorld} a clone waiting to replace it.
 */
public final class WorldPulse {
	public static final ObjectCodec POOL_CAPACITY = new ObjectCodec(25);

	public final World world;
	public final Object lock = new Object();
	public PulseState state = PulseState.INIT;

	// ---- stored state (see POOL_CAPACITY)
	public long tick;
	public long turn;
	public long turnStart;
	public long lastUpdate;
	public long lastSave;
	public long nextEvent;
	public long nextCheck;
	public int interval = 100;
	public long randomSeed;
	public RankedList typeCounts = new RankedList(16);
	public RankedList typeLimits = new RankedList(16);
	public RingBuffer requests = new RingBuffer(1024, 0);
	public LongKeyCache pendingDelays = new LongKeyCache(32);
	public LongKeyCache activeDelays = new LongKeyCache(32);
	public Builder timers = new Builder(128, 4);
	public RingBuffer effects = new RingBuffer(32, 0);

	// ---- settings, scaled by the game's tick scale
	public long handleIfNoneOf;
	public long mergeConfig;
	public long frameCounter;
	public long pendingInput;
	public long jamThreshold;
	public long turnReservoir;
	public long jamRatio;
	public int initialCup;
	public long maskBias;
	public int globalCapacity;
	public final WorldPulseConfig config = new WorldPulseConfig();

	// ---- counters and delay lines
	public RankedList counterTable = new RankedList(32);
	public RankedList secondaryCounterTable = new RankedList(32);
	public RingBuffer pendingInputs = new RingBuffer(1024, 0);
	public LongKeyCache primaryDelayLine = new LongKeyCache(32);
	public LongKeyCache secondaryDelayLine = new LongKeyCache(32);
	public Builder delayQueue = new Builder(128, 4);
	public RingBuffer chronoGroups = new RingBuffer(32, 0);
	public final ObjectList<CounterEffect> pending = new ObjectList<CounterEffect>(32, true);
	public ObjectList<TimeWindowEffect> deferredActions = new ObjectList<TimeWindowEffect>(16, true);
	public final HashMap<Long, Asset> timeIndex = new HashMap<Long, Asset>();
	public final HashMap<Long, Long> slotTable = new HashMap<Long, Long>();
	public final HashMap<IntCode, StatCounter> stats = new HashMap<IntCode, StatCounter>();
	public final HashMap<Object, StatHolder> holders = new HashMap<Object, StatHolder>();
	public final ObjectList<Frame> transitions = new ObjectList<Frame>(16, true);
	public final PulseRuleSet ruleSet = new PulseRuleSet();

	// ---- clone worlds
	public World parentWorld;
	public World pendingTargetWorld;
	public World delegateWorld;
	public ObjectList<World> linkedWorlds;
	public final RingBuffer waveWorlds = new RingBuffer(8, 0);
	public final RingBuffer pendingEvents = new RingBuffer(16, 0);
	public IntCode activeKey;
	public long originTick;
	public int worldIndex = Integer.MIN_VALUE;

	// ---- time window, in ticks
	public long leadTime;
	public long lagTime;
	public int timeScale = 1;
	public long lastTickCount;
	public long tickInterval = 1000L;
	public long tickLength = 1L;
	public long inputDelay;
	public long bufferDelay;
	public long lookAhead;
	public long lookBehind;

	public WorldPulse(World world) {
		this.world = world;
	}
	/**
	 * Sets the pulse up after its settings were given: the derived lists are bound and the pulse
	 * waits in INIT until its wave worlds are synchronized.
	 */
	public final void initialize() {
		rebuild();
		state = PulseState.INIT;
	}

	/**
	 * Binds the derived lists after the stored state was set or read: the scheduled effects are
	 * copied, in order of their start tick, to the pending lists.
	 */
	public final void rebuild() {
		pending.clear();
		for (int i = 0; i < effects.size; i++) {
			CounterEffect effect = (CounterEffect) effects.getObject(i);
			int at = pending.size;
			while (at > 0 && pending.get(at - 1).startTime2 > effect.startTime2)
				at--;
			pending.insert(at, effect);
		}
		pendingInputs.clear();
		for (int i = 0; i < pending.size; i++)
			pendingInputs.addLast(pending.get(i));
	}

	public final PulseState getState() {
		return state;
	}

	// ---- ticks

	/**
	 * The tick the head world is at.
	 */
	public final long currentTick() {
		return world.state.owner.turns;
	}

	/**
	 * The last tick an input entered now may take effect at: the current tick plus the lead time.
	 */
	public final long computeEndTick() {
		return currentTick() + leadTime;
	}

	/**
	 * True when the current tick lies in the window from start to end (both inclusive).
	 */
	public final boolean isDueBy(long start, long end) {
		long now = currentTick();
		return start <= now && now <= end;
	}

	/**
	 * Records the clone's progress after a tick: the last tick counted and when it was counted.
	 */
	public final void updateStatistics() {
		lastTickCount = currentTick();
		lastUpdate = lastTickCount;
		tick = lastTickCount;
	}

	// ---- scheduled inputs

	/**
	 * Schedules an input of this timeline: it was issued at tick start and takes effect at tick end.
	 */
	public final void processEvent(TargetedInput input, long start, long end) {
		CounterEffect effect = new CounterEffect();
		effect.counter = input;
		effect.startTime2 = start;
		effect.endTime = end;
		int at = effects.size;
		while (at > 0 && ((CounterEffect) effects.getObject(at - 1)).startTime2 > start)
			at--;
		effects.insertAt(at, effect);
		nextEvent = effects.size > 0 ? ((CounterEffect) effects.getObject(0)).endTime : nextEvent;
		rebuild();
	}

	/**
	 * Hands an input of the local player to this timeline at once, as {@link #processEvent} does.
	 */
	public final void dispatchEvent(TargetedInput input, long start, long end) {
		processEvent(input, start, end);
	}

	/**
	 * The task that moves a world of this timeline from the given tick to the next: it applies the
	 * scheduled effects due by then and counts one tick.
	 */
	public final Step pollInput(long tick) {
		return new Step(this, tick);
	}

	/**
	 * The number of scheduled inputs that start at or after the given tick and are (or are not)
	 * store inputs.
	 */
	public final int countPending(long tick, boolean store) {
		int count = 0;
		for (int i = 0; i < pending.size; i++) {
			CounterEffect effect = pending.get(i);
			if (effect.startTime2 >= tick && effect.counter.isStore() == store)
				count++;
		}
		return count;
	}

	/**
	 * The counts of scheduled inputs at the given tick: pendingA the other inputs, pendingB the
	 * store inputs.
	 */
	public final TimelineStat statAt(long tick) {
		TimelineStat stat = new TimelineStat();
		stat.pendingA = countPending(tick, false);
		stat.pendingB = countPending(tick, true);
		return stat;
	}

	/**
	 * The in and out counts of the actor with the given id, made on first use.
	 */
	public final StatCounter getStatFor(IntCode id) {
		StatCounter counter = stats.get(id);
		if (counter == null) {
			counter = new StatCounter();
			stats.put(id, counter);
		}
		return counter;
	}

	/**
	 * The spawn counts of the actor with the given code, made on first use.
	 */
	public final StatHolder statsFor(Object code) {
		StatHolder holder = holders.get(code);
		if (holder == null) {
			holder = new StatHolder();
			holders.put(code, holder);
		}
		return holder;
	}

	/**
	 * The number of scheduled inputs of the given actor that are not yet applied.
	 */
	public final long getCount(Actor actor) {
		if (actor == null)
			return 0L;
		long count = 0L;
		for (int i = 0; i < pending.size; i++) {
			if (actor.def.id.equals(pending.get(i).counter.actorId))
				count++;
		}
		return count;
	}

	/**
	 * What the actor must pay for count more steps (one more when charged) up to the given tick:
	 * the steps asked plus the actor's inputs already scheduled by then.
	 */
	public final int computeDemand(Actor actor, boolean charged, int count, long tick) {
		int demand = (charged ? 1 : 0) + count;
		if (actor == null)
			return demand;
		for (int i = 0; i < pending.size; i++) {
			CounterEffect effect = pending.get(i);
			if (effect.startTime2 > tick)
				break;
			if (actor.def.id.equals(effect.counter.actorId))
				demand += effect.counter.count(world, tick);
		}
		return demand;
	}

	/**
	 * {@link #computeDemand}: what the actor must pay for count more steps up to the given tick.
	 */
	public final int countPending(Actor actor, boolean charged, int count, long tick) {
		return computeDemand(actor, charged, count, tick);
	}

	// ---- delays

	/**
	 * True when a delay that is not done covers the given tick on the piece with the given id,
	 * unless the delay was set by the given key itself.
	 */
	public final boolean hasBlockingEffectAt(long id, Object key, long tick) {
		return isBlocked(activeDelays, id, key, tick) || isBlocked(pendingDelays, id, key, tick);
	}

	/**
	 * {@link #hasBlockingEffectAt} for the delays kept under a squad or slot index.
	 */
	public final boolean hasBlockingEffect(long index, Object key, long tick) {
		return hasBlockingEffectAt(index, key, tick);
	}

	private static boolean isBlocked(LongKeyCache delays, long id, Object key, long tick) {
		ObjectList entries = (ObjectList) delays.map.get(id);
		if (entries == null)
			return false;
		for (int i = 0; i < entries.size; i++) {
			DelayEntry entry = (DelayEntry) entries.get(i);
			if (entry.covers(tick) && (key == null || !key.equals(entry.type)))
				return true;
		}
		return false;
	}

	/**
	 * True when the id is taken in the head world of the timeline.
	 */
	public final boolean isIdReserved(long id) {
		return world.findPiece(id) != null;
	}

	// ---- actors

	/**
	 * The budget of the actor: its count in the counter table.
	 */
	public final int getBudget(Actor actor) {
		return counterTable.rankOf(actor.def.id);
	}

	/**
	 * The number of pieces that the actor owns in the world of this timeline; none for no actor.
	 */
	public final int getUnitCount(Actor actor) {
		int count = 0;
		for (int i = 0; i < world.getPieceCount(); i++) {
			Piece piece = world.getPiece(i);
			if (piece.ownership != null && piece.ownership.hasOwner() && piece.ownership.isOwnedBy(actor))
				count++;
		}
		return count;
	}

	public final void setPowerLevel(Actor actor, int level) {
		counterTable.setCount(actor.def.id, level);
	}

	/**
	 * Remembers the target the actor's counter is set on.
	 */
	public final void setCounter(Actor actor, long targetId) {
		timers.putLong(actor.def.id.value, targetId);
	}

	/**
	 * Moves the timeline's focus to the given actor: its inputs are the ones handed on at once.
	 */
	public final void setFocus(Actor actor, boolean focus) {
		activeKey = actor != null && focus ? actor.def.id : null;
	}

	// ---- worlds

	/**
	 * Applies a task to the head world and to each clone of the timeline.
	 */
	public final void broadcast(InputTask task) {
		task.apply(world);
		if (parentWorld != null && parentWorld != world)
			task.apply(parentWorld);
		if (linkedWorlds != null) {
			for (int i = 0; i < linkedWorlds.size; i++)
				task.apply(linkedWorlds.get(i));
		}
	}

	/**
	 * Queues a transition frame for the views of the timeline.
	 */
	public final void enqueueTransition(Frame frame) {
		transitions.add(frame);
	}

	public final void insertChronojumpEvent(Frame frame) {
		enqueueTransition(frame);
	}

	/**
	 * The chronojump of the given owner key: the transition frames queued under that key, in the
	 * order they were queued; null when none is queued.
	 */
	public final FrameAccessor findChronojump(LongPair key) {
		FrameAccessor jump = null;
		for (int i = 0; i < transitions.size; i++) {
			Frame frame = transitions.get(i);
			if (key != null && key.equals(frame.owner)) {
				if (jump == null) {
					jump = new FrameAccessor();
					jump.frames = new ObjectList(4, true);
				}
				jump.frames.add(frame);
			}
		}
		return jump;
	}

	/**
	 * Keeps a windowed input for later; those older than one turn before the current one are
	 * dropped when inputs are synchronized.
	 */
	public final void queueDeferred(TimeWindowEffect effect) {
		deferredActions.add(effect);
	}

	/**
	 * Makes a new clone of the given world (the head world when null) that is to be brought to the
	 * target tick; it waits as the pending target world until the next advance takes it.
	 */
	public final void scheduleDispatch(long targetTick, World source, long start, long end) {
		World base = source != null ? source : world;
		World clone = (World) World.CODEC.copyOf(base);
		if (clone.pulse != null)
			clone.pulse.originTick = ++originTick;
		waveWorlds.addLast(clone);
		pendingTargetWorld = clone;
		nextEvent = targetTick;
		state = PulseState.NONE;
	}

	/**
	 * Drops the wave worlds that ran ahead of the head world and ends the setup.
	 */
	public final void syncWaveWorlds() {
		long now = currentTick();
		for (int i = waveWorlds.size - 1; i >= 0; i--) {
			World clone = (World) waveWorlds.getObject(i);
			if (clone.state.owner.turns > now) {
				RingBuffer kept = new RingBuffer(8, 0);
				for (int j = 0; j < waveWorlds.size; j++) {
					if (j != i)
						kept.addLast(waveWorlds.getObject(j));
				}
				waveWorlds.clear();
				for (int j = 0; j < kept.size; j++)
					waveWorlds.addLast(kept.getObject(j));
			}
		}
		state = PulseState.NONE;
	}

	/**
	 * One tick of a world of the timeline: applies the effects due by the tick, in order, and counts
	 * the tick on the world's turn tracker.
	 */
	public static final class Step implements InputTask {
		public final WorldPulse pulse;
		public final long tick;

		public Step(WorldPulse pulse, long tick) {
			this.pulse = pulse;
			this.tick = tick;
		}

		@Override
		public void apply(World world) {
			WorldPulse pulse = this.pulse;
			RingBuffer effects = pulse.effects;
			RingBuffer kept = new RingBuffer(Math.max(32, effects.size), 0);
			ObjectList<CounterEffect> due = new ObjectList<CounterEffect>(8, true);
			for (int i = 0; i < effects.size; i++) {
				CounterEffect effect = (CounterEffect) effects.getObject(i);
				if (effect.endTime <= tick)
					due.add(effect);
				else
					kept.addLast(effect);
			}
			pulse.effects = kept;
			pulse.rebuild();
			for (int i = 0; i < due.size; i++)
				due.get(i).apply(world);
			world.state.owner.addElapsed(pulse.interval);
		}

		public void run(World world) {
			apply(world);
		}
	}
}
