/*
 * Recycles short-lived game objects so they can be reused instead of reallocated. Each pooled type
 * has its own ObjectList used as a stack: obtainX pops the last entry, or supplies a new object
 * when the list is empty. releaseX resets the object's fields and pushes it back. releaseEntity
 * and releaseList hand nested objects to world.pool rather than to this instance. The pool keeps
 * no record of what it has handed out, so each object must be released once and not used after
 * that.
 */
package game;

import app.codec.FixMode;
import app.codec.Link;
import app.codec.RouteState;
import app.codec.TargetRef;
import app.codec.TargetTracker;
import app.codec.TileCoord;
import app.codec.UnitRecord;
import app.codec.Vec3i;
import app.collect.BitArray;
import app.collect.Buffer2;
import app.collect.ByteBuffer2;
import app.collect.LongHashSet;
import app.collect.ObjectHashSet;
import app.collect.ObjectList;
import app.collect.RankedList;
import app.collect.Reader;
import app.combat.ActionTask;
import app.combat.ChargeState;
import app.combat.Combatant;
import app.combat.CraftState;
import app.combat.Gunner;
import app.combat.NodeCounter;
import app.combat.NoopConfig;
import app.combat.OwnershipHandler;
import app.combat.PlacedComponent;
import app.combat.ProgressState;
import app.combat.RallyController;
import app.combat.RallyQueue;
import app.combat.RelayJumpController;
import app.combat.TargetRule;
import app.combat.UnitNavigator;
import app.combat.UnitOrders;
import app.model5.Piece;
import stock.Asset;
import game.mission.World;
import app.math.MathUtil;

import java.util.Arrays;

public final class DefaultObjectPool implements ObjectPool {

	/**
	 * The world this pool serves. Only obtainNode reads it, to build new assets on its board.
	 */
	public final World context;
	/**
	 * Each list is a last-in first-out stack of idle objects of one type. An object popped from it
	 * belongs to the caller until it is released.
	 */
	public final ObjectList arrayPool;
	public final ObjectList bufferPool;
	public final ObjectList cursorPool;
	public final ObjectList byteBufferPool;
	public final ObjectList readerPool;
	public final ObjectList blockPool;
	public final ObjectList sinkPool;
	public final ObjectList indexPool;
	public final ObjectList nodePool;
	public final ObjectList overlayPool;
	public final ObjectList hitPool;
	public final ObjectList keyPool;
	public final ObjectList rectPool;
	public final ObjectList pointPool;
	public final ObjectList entityPool;
	public final ObjectList tokenPool;
	public final ObjectList groupPool;
	public final ObjectList listPool;
	public final ObjectList rangePool;
	public final ObjectList headerPool;
	public final ObjectList segmentPool;
	public final ObjectList spanPool;
	public final ObjectList slotPool;
	public final ObjectList markPool;
	public final ObjectList glyphPool;
	public final ObjectList pairPool;
	public final ObjectList edgePool;
	public final ObjectList chainPool;
	public final ObjectList cellPool;
	public final ObjectList labelPool;

	/**
	 * Initial list capacities range from 2 for indexPool and nodePool to 8192 for hitPool, which
	 * holds TileCoord objects. Most component pools start at 128 or 256.
	 */
	public DefaultObjectPool(World world) {
		this.context = world;
		this.arrayPool = new ObjectList(4, true);
		this.bufferPool = new ObjectList(4, true);
		this.cursorPool = new ObjectList(4, true);
		this.byteBufferPool = new ObjectList(4, true);
		this.readerPool = new ObjectList(4, true);
		this.blockPool = new ObjectList(4, true);
		this.sinkPool = new ObjectList(4, true);
		this.indexPool = new ObjectList(2, true);
		this.nodePool = new ObjectList(2, true);
		this.overlayPool = new ObjectList(128, true);
		this.hitPool = new ObjectList(8192, true);
		this.keyPool = new ObjectList(128, true);
		this.rectPool = new ObjectList(256, true);
		this.pointPool = new ObjectList(256, true);
		this.entityPool = new ObjectList(256, true);
		this.tokenPool = new ObjectList(256, true);
		this.groupPool = new ObjectList(256, true);
		this.listPool = new ObjectList(256, true);
		this.rangePool = new ObjectList(256, true);
		this.headerPool = new ObjectList(256, true);
		this.segmentPool = new ObjectList(256, true);
		this.spanPool = new ObjectList(256, true);
		this.slotPool = new ObjectList(256, true);
		this.markPool = new ObjectList(256, true);
		this.glyphPool = new ObjectList(256, true);
		this.pairPool = new ObjectList(256, true);
		this.edgePool = new ObjectList(256, true);
		this.chainPool = new ObjectList(256, true);
		this.cellPool = new ObjectList(256, true);
		this.labelPool = new ObjectList(128, true);
	}

	@Override
	public final void releaseSpan(World world, ActionTask task) {
		Link action = task.action;
		action.kind = null;
		action.id = 0L;
		task.delegate = null;
		this.spanPool.add(task);
	}

	@Override
	public final Buffer2 obtainBuffer() {
		ObjectList pool = this.bufferPool;
		if(pool.size <= 0) {
			pool.add(new Buffer2(128));
		}

		return (Buffer2)pool.removeIndex(pool.size - 1);
	}

	@Override
	public final void releaseCursor(RankedList list) {
		list.clear();
		this.cursorPool.add(list);
	}

	@Override
	public final void releaseSlot(World world, ChargeState state) {
		state.charge = 0;
		state.delegate = null;
		this.slotPool.add(state);
	}

	@Override
	public final OwnershipHandler obtainSegment() {
		ObjectList pool = this.segmentPool;
		return pool.size >= 1?(OwnershipHandler)pool.removeIndex(pool.size - 1):new OwnershipHandler();
	}

	@Override
	public final void releaseHeader(World world, RallyController controller) {
		controller.capacity = 0;
		controller.rallyTarget.clear();
		controller.rallyEnabled = false;
		controller.rallyOverride = null;
		controller.delegate = null;
		this.headerPool.add(controller);
	}

	@Override
	public final void releaseBlock(ObjectHashSet set) {
		set.clear();
		this.blockPool.add(set);
	}

	@Override
	public final void releaseArray(ObjectList list) {
		list.clear();
		this.arrayPool.add(list);
	}

	@Override
	public final void releaseRange(World world, UnitOrders orders) {
		orders.forced = false;
		orders.emptyPos.clear();
		orders.mountedUnit = null;
		orders.mountState = 0;
		orders.progress = 0;
		orders.progressed = false;
		orders.delegate = null;
		this.rangePool.add(orders);
	}

	@Override
	public final void releaseEntity(World world, Piece piece) {
		piece.id = 0L;
		piece.active = false;
		piece.hash = 0;
		piece.cachedName = null;
		piece.model = null;
		// Parts go back through the world's pool, which is not necessarily this instance.
		ObjectPool pools = world.pool;
		piece.spec = null;
		// The placed component is cleared in place, not released. obtainEntity creates one only
		// for brand-new pieces, with its delegate already pointing back at the piece, so it stays
		// attached for the piece's whole life.
		PlacedComponent placed = piece.placed;
		placed.position.clear();
		placed.angle = 0;
		placed.layer = 0;
		piece.hasModelSpec = false;
		piece.modelSpec = null;
		if(piece.navigator != null) {
			pools.releaseToken(world, piece.navigator);
			piece.navigator = null;
		}

		piece.hasDefinition = false;
		piece.definition = null;
		if(piece.progress != null) {
			pools.releaseGroup(world, piece.progress);
			piece.progress = null;
		}

		piece.hasForge = false;
		piece.forge = null;
		if(piece.rallyQueue != null) {
			pools.releaseList(world, piece.rallyQueue);
			piece.rallyQueue = null;
		}

		piece.hasMovement = false;
		piece.movement = null;
		if(piece.orders != null) {
			pools.releaseRange(world, piece.orders);
			piece.orders = null;
		}

		piece.hasMountBay = false;
		piece.mountBay = null;
		if(piece.rally != null) {
			pools.releaseHeader(world, piece.rally);
			piece.rally = null;
		}

		piece.hasValidator = false;
		piece.validator = null;
		if(piece.ownership != null) {
			pools.releaseWriter(world, piece.ownership);
			piece.ownership = null;
		}

		piece.hasJob = false;
		piece.job = null;
		if(piece.actionTask != null) {
			pools.releaseSpan(world, piece.actionTask);
			piece.actionTask = null;
		}

		piece.hasAmmo = false;
		piece.ammo = null;
		if(piece.charge != null) {
			pools.releaseSlot(world, piece.charge);
			piece.charge = null;
		}

		piece.hasCraft = false;
		piece.craft = null;
		if(piece.craftState != null) {
			pools.releaseMark(world, piece.craftState);
			piece.craftState = null;
		}

		piece.hasPowerPole = false;
		piece.powerPole = null;
		if(piece.nodeCounter != null) {
			pools.releaseGlyph(world, piece.nodeCounter);
			piece.nodeCounter = null;
		}

		piece.hasHitProfile = false;
		piece.hitProfile = null;
		if(piece.combatant != null) {
			pools.releasePair(world, piece.combatant);
			piece.combatant = null;
		}

		piece.hasWeapon = false;
		piece.weapon = null;
		if(piece.noop != null) {
			pools.releaseEdge(world, piece.noop);
			piece.noop = null;
		}

		piece.hasArmament = false;
		piece.armament = null;
		if(piece.gunner != null) {
			pools.releaseChain(world, piece.gunner);
			piece.gunner = null;
		}

		piece.hasFlagData = false;
		piece.flagData = null;
		if(piece.flagRule != null) {
			pools.releaseCell(world, piece.flagRule);
			piece.flagRule = null;
		}

		piece.hasResource = false;
		piece.resource = null;
		if(piece.relayJump != null) {
			pools.releaseLabel(world, piece.relayJump);
			piece.relayJump = null;
		}

		// The piece is pushed only after every part it held has been released and detached.
		this.entityPool.add(piece);
	}

	@Override
	public final UnitRecord obtainPoint() {
		ObjectList pool = this.pointPool;
		UnitRecord record;
		if(pool.size <= 0) {
			record = new UnitRecord();
			record.unit = null;
			record.startTick = 0L;
			record.endTick = 0L;
			record.width = 0;
			record.height = 0;
			pool.add(record);
		}

		record = (UnitRecord)pool.removeIndex(pool.size - 1);
		return record;
	}

	@Override
	public final void releaseWriter(World world, OwnershipHandler handler) {
		handler.owner = null;
		handler.ownerListener = null;
		handler.hubId = 0L;
		handler.hub = null;
		this.segmentPool.add(handler);
	}

	@Override
	public final UnitNavigator obtainToken() {
		ObjectList pool = this.tokenPool;
		return pool.size >= 1?(UnitNavigator)pool.removeIndex(pool.size - 1):new UnitNavigator();
	}

	@Override
	public final void releaseEdge(World world, NoopConfig config) {
		config.getClass();
		config.delegate = null;
		this.edgePool.add(config);
	}

	@Override
	public final void releaseBuffer(Buffer2 buffer) {
		buffer.size = 0;
		this.bufferPool.add(buffer);
	}

	@Override
	public final ObjectHashSet obtainBlock() {
		ObjectList pool = this.blockPool;
		if(pool.size <= 0) {
			pool.add(new ObjectHashSet(256));
		}

		return (ObjectHashSet)pool.removeIndex(pool.size - 1);
	}

	@Override
	public final void releaseCell(World world, TargetRule rule) {
		rule.index = 0;
		rule.enabled = false;
		rule.delegate = null;
		this.cellPool.add(rule);
	}

	@Override
	public final void releaseOverlay(RouteState state) {
		state.reset();
		this.overlayPool.add(state);
	}

	@Override
	public final void releaseSink(LongHashSet set) {
		set.clear();
		this.sinkPool.add(set);
	}

	@Override
	public final BitArray obtainIndex() {
		ObjectList pool = this.indexPool;
		if(pool.size <= 0) {
			pool.add(new BitArray(8, false));
		}

		return (BitArray)pool.removeIndex(pool.size - 1);
	}

	@Override
	public final TargetRef obtainKey() {
		ObjectList pool = this.keyPool;
		if(pool.size <= 0) {
			pool.add(TargetRef.create());
		}

		return (TargetRef)pool.removeIndex(pool.size - 1);
	}

	@Override
	public final void releasePoint(UnitRecord record) {
		record.unit = null;
		record.startTick = 0L;
		record.endTick = 0L;
		record.width = (short)MathUtil.clamp(0, 0, Short.MAX_VALUE);
		record.height = (short)MathUtil.clamp(0, 0, Short.MAX_VALUE);
		this.pointPool.add(record);
	}

	@Override
	public final TileCoord obtainHit() {
		ObjectList pool = this.hitPool;
		if(pool.size <= 0) {
			pool.add(new TileCoord());
		}

		return (TileCoord)pool.removeIndex(pool.size - 1);
	}

	@Override
	public final void releaseChain(World world, Gunner gunner) {
		TargetTracker[] slots = gunner.slots;

		for(int i = slots.length - 1; i >= 0; --i) {
			TargetTracker tracker = slots[i];
			tracker.retries = Integer.MIN_VALUE;
			tracker.lastId = 0L;
		}

		gunner.engaged = false;
		gunner.heading = 0;
		gunner.pitch = 0;
		gunner.delegate = null;
		this.chainPool.add(gunner);
	}

	@Override
	public final RelayJumpController obtainLabel() {
		ObjectList pool = this.labelPool;
		if(pool.size <= 0) {
			pool.add(new RelayJumpController());
		}

		return (RelayJumpController)pool.removeIndex(pool.size - 1);
	}

	@Override
	public final Vec3i obtainRect() {
		ObjectList pool = this.rectPool;
		if(pool.size <= 0) {
			pool.add(Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE));
		}

		return (Vec3i)pool.removeIndex(pool.size - 1);
	}

	@Override
	public final void releaseMark(World world, CraftState state) {
		Arrays.fill(state.amounts, 0);
		state.flags = 0;
		state.finished = false;
		state.delegate = null;
		this.markPool.add(state);
	}

	@Override
	public final ByteBuffer2 obtainByteBuffer() {
		ObjectList pool = this.byteBufferPool;
		if(pool.size <= 0) {
			pool.add(new ByteBuffer2(256));
		}

		return (ByteBuffer2)pool.removeIndex(pool.size - 1);
	}

	@Override
	public final void releaseReader(Reader reader) {
		reader.clear();
		this.readerPool.add(reader);
	}

	@Override
	public final void releaseIndex(BitArray array) {
		array.clear();
		this.indexPool.add(array);
	}

	@Override
	public final void releaseByteBuffer(ByteBuffer2 buffer) {
		buffer.clear();
		this.byteBufferPool.add(buffer);
	}

	@Override
	public final RankedList obtainCursor() {
		ObjectList pool = this.cursorPool;
		if(pool.size <= 0) {
			pool.add(new RankedList(32));
		}

		return (RankedList)pool.removeIndex(pool.size - 1);
	}

	@Override
	public final void releaseNode(Asset asset) {
		asset.zero();
		this.nodePool.add(asset);
	}

	@Override
	public final void releaseRect(Vec3i vec) {
		vec.clear();
		this.rectPool.add(vec);
	}

	@Override
	public final void releaseToken(World world, UnitNavigator navigator) {
		navigator.cooldown = 100;
		navigator.delegate = null;
		this.tokenPool.add(navigator);
	}

	@Override
	public final Combatant obtainPair() {
		ObjectList pool = this.pairPool;
		return pool.size >= 1?(Combatant)pool.removeIndex(pool.size - 1):new Combatant();
	}

	@Override
	public final ObjectList obtainArray() {
		ObjectList pool = this.arrayPool;
		if(pool.size <= 0) {
			pool.add(new ObjectList(256, true));
		}

		return (ObjectList)pool.removeIndex(pool.size - 1);
	}

	@Override
	public final void releaseList(World world, RallyQueue queue) {
		// hand every queued record back to the world's pool
		while(true) {
			// entries is re-read and its last record removed on each pass, and the loop stops once
			// size reaches 0. With three records, releasePoint runs three times, last record
			// first.
			ObjectList entries = queue.entries;
			int count = entries.size;
			if(count <= 0) {
				break;
			}

			world.pool.releasePoint((UnitRecord)entries.removeIndex(count - 1));
		}

		// The flags and delegate are reset only after the drain, so the queue is pushed empty.
		queue.active = false;
		queue.ready = false;
		queue.delegate = null;
		this.listPool.add(queue);
	}

	@Override
	public final UnitOrders obtainRange() {
		ObjectList pool = this.rangePool;
		return pool.size >= 1?(UnitOrders)pool.removeIndex(pool.size - 1):new UnitOrders();
	}

	@Override
	public final TargetRule obtainCell() {
		ObjectList pool = this.cellPool;
		return pool.size >= 1?(TargetRule)pool.removeIndex(pool.size - 1):new TargetRule();
	}

	@Override
	public final NoopConfig obtainEdge() {
		ObjectList pool = this.edgePool;
		return pool.size >= 1?(NoopConfig)pool.removeIndex(pool.size - 1):new NoopConfig();
	}

	@Override
	public final Asset obtainNode() {
		ObjectList pool = this.nodePool;
		if(pool.size <= 0) {
			pool.add(Asset.create(this.context.board));
		}

		return (Asset)pool.removeIndex(pool.size - 1);
	}

	@Override
	public final Piece obtainEntity() {
		ObjectList pool = this.entityPool;
		Piece piece;
		if(pool.size >= 1) {
			piece = (Piece)pool.removeIndex(pool.size - 1);
			return piece;
		} else {
			piece = new Piece();
			piece.placed = new PlacedComponent();
			piece.placed.delegate = piece;
			return piece;
		}
	}

	@Override
	public final RallyController obtainHeader() {
		ObjectList pool = this.headerPool;
		return pool.size >= 1?(RallyController)pool.removeIndex(pool.size - 1):new RallyController();
	}

	@Override
	public final RouteState obtainOverlay() {
		ObjectList pool = this.overlayPool;
		if(pool.size <= 0) {
			pool.add(RouteState.create());
		}

		return (RouteState)pool.removeIndex(pool.size - 1);
	}

	@Override
	public final void releaseLabel(World world, RelayJumpController controller) {
		// Like releaseHeader, rallyTarget is emptied in place and kept.
		controller.rallyTarget.clear();
		controller.delegate = null;
		this.labelPool.add(controller);
	}

	@Override
	public final void releaseGroup(World world, ProgressState state) {
		state.position = 0;
		state.delegate = null;
		this.groupPool.add(state);
	}

	@Override
	public final void releaseGlyph(World world, NodeCounter counter) {
		counter.children.clear();
		counter.level = 0;
		counter.delegate = null;
		this.glyphPool.add(counter);
	}

	@Override
	public final ProgressState obtainGroup() {
		ObjectList pool = this.groupPool;
		return pool.size >= 1?(ProgressState)pool.removeIndex(pool.size - 1):new ProgressState();
	}

	@Override
	public final void releasePair(World world, Combatant combatant) {
		combatant.hp = 0;
		combatant.shield = 0;
		combatant.armor = 0;
		combatant.rank = -128;
		combatant.state = FixMode.NON;
		combatant.delegate = null;
		this.pairPool.add(combatant);
	}

	@Override
	public final Reader obtainReader() {
		ObjectList pool = this.readerPool;
		if(pool.size <= 0) {
			pool.add(new Reader(256));
		}

		return (Reader)pool.removeIndex(pool.size - 1);
	}

	@Override
	public final void releaseHit(TileCoord coord) {
		// next is nulled so a pooled coordinate keeps no link to another TileCoord, which may
		// itself be reused elsewhere.
		coord.next = null;
		coord.xTile = 0;
		coord.yTile = 0;
		this.hitPool.add(coord);
	}

	@Override
	public final CraftState obtainMark() {
		ObjectList pool = this.markPool;
		return pool.size >= 1?(CraftState)pool.removeIndex(pool.size - 1):new CraftState();
	}

	@Override
	public final LongHashSet obtainSink() {
		ObjectList pool = this.sinkPool;
		if(pool.size <= 0) {
			pool.add(new LongHashSet(256));
		}

		return (LongHashSet)pool.removeIndex(pool.size - 1);
	}

	@Override
	public final NodeCounter obtainGlyph() {
		ObjectList pool = this.glyphPool;
		return pool.size >= 1?(NodeCounter)pool.removeIndex(pool.size - 1):new NodeCounter();
	}

	@Override
	public final ActionTask obtainSpan() {
		ObjectList pool = this.spanPool;
		return pool.size >= 1?(ActionTask)pool.removeIndex(pool.size - 1):new ActionTask();
	}

	@Override
	public final Gunner obtainChain() {
		ObjectList pool = this.chainPool;
		return pool.size >= 1?(Gunner)pool.removeIndex(pool.size - 1):new Gunner();
	}

	@Override
	public final RallyQueue obtainList() {
		ObjectList pool = this.listPool;
		return pool.size >= 1?(RallyQueue)pool.removeIndex(pool.size - 1):new RallyQueue();
	}

	@Override
	public final void releaseKey(TargetRef ref) {
		ref.clear();
		this.keyPool.add(ref);
	}

	@Override
	public final ChargeState obtainSlot() {
		ObjectList pool = this.slotPool;
		return pool.size >= 1?(ChargeState)pool.removeIndex(pool.size - 1):new ChargeState();
	}
}
