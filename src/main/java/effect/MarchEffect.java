/*
 * Moves the acting actor's cargo pieces out of a world and, when that world is not its root,
 * reports the move to the root world. apply first calls sendBattle, which builds a track node for
 * each piece passing the same filters apply uses and enqueues one Frame on the root pulse. Only
 * then does apply deduct cargo, fire arrive notices and destroy auto-destroy units. Because of
 * that order, sendBattle's cargo check sees the counts before any deduction. countTroops and count
 * both sum the troop weight of active, owned cargo pieces and pass it, with pulse demand, to
 * MathUtil.minCapacity.
 */
package effect;

import actor.Actor;
import app.behavior.ForwardingHandle;
import app.collect.ObjectList;
import app.codec.Notice;
import app.codec.Vec3i;
import app.model5.Piece;
import app.overlay.SelectionManager;
import app.pulse.WorldPulse;
import app.timeline2.Frame;
import app.timeline2.LongPair;
import app.timeline2.TrackNode;
import app.ui13.GameBase;
import app.math.MathUtil;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;

/** Sends the acting actor's cargo pieces: applies each unit's arrival notices,
    pays the cargo cost of loaded units and destroys units marked for it. In a
    child world a frame of track nodes is also queued on the root world. */

public final class MarchEffect extends TargetedInput {
    public static final EffectCodec KIND = new EffectCodec(17);

    public LongPair battleInfo;
    public long[] clusterHandle;
    public long endTime;

    /** Sums the troop weight of the actor's selected cargo pieces and combines it
        with the pulse's demand for the selection. */
    public static int countTroops(World world, Actor actor, SelectionManager mode) {
        // Walks the selection from the last index down to zero; an empty selection starts at -1
        // and adds nothing.
        int count = mode.getSelectedCount() - 1;
        int cargo = 0;
        while (count >= 0) {
            Piece piece = mode.getUnitAt(count);
            count--;
            if (piece != null && piece.active && piece.unitSpec.hasCargo && piece.ownership.matchesOwner(actor)) {
                cargo = cargo + piece.unitSpec.troopWeight;
            }
        }
        // Demand is asked for the full selected count, including skipped pieces, at the pulse's
        // end tick.
        return MathUtil.minCapacity(world.pulse.computeDemand(actor, /*consumeClaim=*/false, mode.getSelectedCount(), world.pulse.computeEndTick()), cargo);
    }

    @Override public byte priority() { return 107; }

    @Override public boolean isValid(World world, Actor actor) {
        // Only a world with a parent accepts this input; a world without one rejects it.
        if (!world.hasParent()) return false;
        return true;
    }

    /** True if the value is one of the listed piece ids. */
    @Override public boolean isReady(long time) {
        return ArrayUtils.indexOfLong(clusterHandle, time) >= 0;
    }

    @Override public int count(World world, long time) {
        Actor actor = world.actorOf(actorId);
        int cargo = 0;
        for (int i = clusterHandle.length - 1; i >= 0; i--) {
            Piece piece = world.getPieceById(clusterHandle[i]);
            if (piece != null && piece.active && piece.unitSpec.hasCargo && piece.ownership.matchesOwner(actor)) {
                cargo = cargo + piece.unitSpec.troopWeight;
            }
        }
        // Same sum as countTroops, but over the listed ids at the given time; for example, two
        // owned cargo pieces of weight 3 and 5 give a cargo of 8.
        return MathUtil.minCapacity(world.pulse.computeDemand(actor, /*consumeClaim=*/false, clusterHandle.length, time), cargo);
    }

    @Override public boolean isBlocked(World world, long time) {
        WorldPulse timeline = world.pulse;
        for (int i = 0; i < clusterHandle.length; i++) {
            if (!timeline.hasBlockingEffectAt(clusterHandle[i], actorId, time)) return false;
        }
        return true;
    }

    @Override public void apply(long time, World world, Actor actor) {
        sendBattle(time, world, actor);
        // One slot for all notices applied below.
        int savedIdx = world.getTurnCount();
        WorldPulse timeline = world.pulse;
        for (int i = 0; i < clusterHandle.length; i++) {
            Piece piece = world.getPieceById(clusterHandle[i]);
            if (piece == null || !piece.active) continue;
            if (!piece.unitSpec.hasCargo || !piece.ownership.matchesOwner(actor)) continue;
            if (timeline != null && timeline.hasBlockingEffectAt(piece.id, actorId, time)) continue;
            // Guarded apply: skip loaded units whose cargo can't pay the cost.
            if (piece.loaded && piece.cargo.count < piece.unitSpec.cargoCost) continue;
            // For example, a count of 5 with a cost of 2 leaves 3; a count of 1 would have been
            // skipped by the check above.
            if (piece.loaded) piece.cargo.count -= piece.unitSpec.cargoCost;
            // Fire onArrive notices.
            ForwardingHandle place = piece.placed;
            // The notices come from the spec of the piece the placement handle forwards to, not
            // from the listed piece, and are applied with that piece.
            Piece unit = (Piece) place.delegate;
            Notice[] notices = unit.unitSpec.onArriveNotices;
            for (Notice notice : notices) {
                world.applyEffect(savedIdx, notice, unit);
            }
            // Auto-destroy if marked.
            if (piece.unitSpec.autoDestroy) {
                world.destroyPiece(piece, false);
            }
        }
    }

    public void sendBattle(long time, World world, Actor actor) {
        World root = world.getRootWorld();
        WorldPulse timeline = world.pulse;
        ObjectList marches = null;
        // Nodes are built only when this world is not its own root; in the root world marches
        // stays null and nothing is enqueued.
        if (world != root) {
            Vec3i pos = world.scratchPool.obtainRect();
            // The vector taken from the world's scratch pool is zeroed before use and handed back
            // to the pool after the loop.
            pos.set(0, 0, 0);
            marches = new ObjectList(clusterHandle.length, true);
            for (int i = 0; i < clusterHandle.length; i++) {
                Piece u = world.getPieceById(clusterHandle[i]);
                if (u == null || !u.active) continue;
                if (!u.unitSpec.hasCargo || !u.ownership.matchesOwner(actor)) continue;
                if (timeline != null && timeline.hasBlockingEffectAt(u.id, actorId, time)) continue;
                // These filters mirror apply's, so nodes are made only for pieces that apply also
                // acts on.
                if (u.loaded && u.cargo.count < u.unitSpec.cargoCost) continue;
                marches.add(TrackNode.createEmpty(world, pos, u.unitSpec.trackOptions, u));
            }
            world.scratchPool.releaseRect(pos);
        }
        if (marches != null) {
            LongPair info = battleInfo;
            int worldIdx = timeline.worldIndex;
            long endT = endTime;
            // The frame carries this world's pulse index, the input's end time and this world's
            // current tick. An empty node array is still sent when no piece passed the filters.
            long absTime = timeline.currentTick();
            TrackNode[] nodeArray = new TrackNode[marches.size];
            marches.toArray(nodeArray);
            Frame frame = Frame.create(info, worldIdx, endT, absTime, actorId, nodeArray);
            root.pulse.enqueueTransition(frame);
        }
    }
}
