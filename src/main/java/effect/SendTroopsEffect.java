/*
 * Sends the acting actor's listed pieces out of a world. apply first calls sendBattle, which in a
 * non-root world records a track node for each sendable, active, owned and unblocked piece, then
 * enqueues one Frame on the root pulse. apply then handles each active, owned, unblocked piece.
 * With targetFlag set, it applies the send notices of the piece its placement handle forwards to;
 * otherwise the piece leaves and is destroyed. count limits pulse demand by the actor's shield or
 * heal rate through computeCapacity.
 */
package effect;

import actor.Actor;
import app.behavior.ForwardingHandle;
import app.codec.Notice;
import app.collect.ObjectList;
import app.model5.Piece;
import app.pulse.WorldPulse;
import app.timeline2.Frame;
import app.timeline2.LongPair;
import app.timeline2.TrackNode;
import app.codec.Vec3i;
import app.ui13.GameBase;
import app.math.MathUtil;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;

/** Sends the acting actor's listed pieces away: with the flag set their send
    notices are applied, otherwise they leave and are destroyed. In a child world a
    frame of track nodes is also queued on the root world. */

public final class SendTroopsEffect extends TargetedInput {
    public static final EffectCodec KIND = new EffectCodec(18);

    public LongPair battleInfo;
    public long[] clusterHandle;
    public long[] clusterSlot;
    public long endTime;
    public boolean targetFlag;

    /** Pulse demand for the given amount, limited by the actor's send rate. */
    public static int computeCapacity(World world, Actor actor, int amount, boolean requestFlag, long time) {
        int raw = world.pulse.computeDemand(actor, /*consumeClaim=*/false, amount, time);
        WorldPulse timeline = world.pulse;
        int limit;
        // With a null actor or a non-positive amount the limit is 0.
        if (actor != null && amount > 0) {
            long rate;
            if (requestFlag) {
                // requestFlag picks the shield totals as the rate inputs; otherwise the heal
                // totals are used.
                rate = Actor.rate(actor.shieldSum, actor.shieldHits);
            } else {
                rate = Actor.rate(actor.healSum, actor.healHits);
            }
            // The product is taken in long so that capacity times amount cannot overflow int
            // before the division. For example, capacity 100, amount 3 and rate 50 give a limit of
            // 6, and a rate of 0 lifts the limit to Integer.MAX_VALUE.
            limit = rate != 0L ? (int) ((long) timeline.config.sendCapacity * amount / rate) : Integer.MAX_VALUE;
        } else {
            limit = 0;
        }
        return MathUtil.minCapacity(raw, limit);
    }

    @Override public byte priority() { return 105; }

    @Override public boolean isValid(World world, Actor actor) {
        // A world without a parent rejects this input.
        if (!world.hasParent()) return false;
        return true;
    }

    /** True if the value is one of the listed piece ids. */
    @Override public boolean isReady(long time) {
        return ArrayUtils.indexOfLong(clusterHandle, time) >= 0;
    }

    @Override public int count(World world, long time) {
        // targetFlag is passed as requestFlag, so the same flag also selects the shield or heal
        // rate for the capacity.
        return computeCapacity(world, world.actorOf(actorId), clusterHandle.length, targetFlag, time);
    }

    @Override public boolean isAtTimeBlocked() { return true; }

    @Override public boolean isBlocked(World world, long time) {
        WorldPulse tl = world.pulse;
        for (int i = 0; i < clusterHandle.length; i++) {
            if (!tl.hasBlockingEffectAt(clusterHandle[i], actorId, time)) return false;
        }
        return true;
    }

    @Override public void apply(long time, World world, Actor actor) {
        sendBattle(time, world, actor);
        WorldPulse tl = world.pulse;
        for (int i = 0; i < clusterHandle.length; i++) {
            Piece target = world.getPieceById(clusterHandle[i]);
            if (target == null || !target.active) continue;
            if (!target.ownership.matchesOwner(actor)) continue;
            if (tl != null && tl.hasBlockingEffectAt(target.id, actorId, time)) continue;

            if (targetFlag) {
                ForwardingHandle place = target.placed;
                int savedIdx = world.getTurnCount();
                Piece unit = (Piece) place.delegate;
                Notice[] retreatNotices = unit.sendSpec.notices;
                for (Notice notice : retreatNotices) world.applyEffect(savedIdx, notice, unit);
            } else {
                // The piece leaves through its send handle before it is destroyed.
                target.sendHandle.leave(world);
                world.destroyPiece(target, false);
            }
        }
    }

    /** In a child world, queues a frame with a track node per sendable piece on the root world's pulse. */
    public void sendBattle(long time, World world, Actor actor) {
        World root = world.getRootWorld();
        WorldPulse tl = world.pulse;
        ObjectList curves = null;
        if (world != root) {
            Vec3i pos = world.scratchPool.obtainRect();
            pos.set(0, 0, 0);
            curves = new ObjectList(clusterHandle.length, true);
            // clusterSlot is read at the same index as clusterHandle, so it needs at least as many
            // entries.
            long[] cd = clusterSlot;
            for (int i = 0; i < clusterHandle.length; i++) {
                Piece target = world.getPieceById(clusterHandle[i]);
                // Unlike apply, this also requires sendSpec.sendable, so apply may act on pieces
                // that get no track node.
                if (target == null || !target.sendSpec.sendable || !target.active) continue;
                if (!target.ownership.matchesOwner(actor)) continue;
                if (tl != null && tl.hasBlockingEffectAt(target.id, actorId, time)) continue;
                curves.add(TrackNode.capture(world, cd[i], pos, target, targetFlag, /*curveSig=*/null));
            }
            world.scratchPool.releaseRect(pos);
        }

        if (curves != null) {
            LongPair info = battleInfo;
            int worldIdx = tl.worldIndex;
            long endT = endTime;
            long absTime = tl.currentTick();
            TrackNode[] nodeArray = new TrackNode[curves.size];
            curves.toArray(nodeArray);
            Frame frame = Frame.create(info, worldIdx, endT, absTime, actorId, nodeArray);
            // An empty node array is still enqueued when no piece passes the filters.
            root.pulse.enqueueTransition(frame);
        }
    }
}
