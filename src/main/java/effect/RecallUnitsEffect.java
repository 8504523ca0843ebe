/*
 * Recalls listed pieces by reporting each one as a unit death to the goal held in the game state's
 * snapshot. isValid rejects the whole input if any existing listed piece is inactive, owned by
 * someone else or not recallable; missing ids are ignored. apply rechecks only existence and
 * blocking effects, then notifies the goal once per remaining piece.
 */
package effect;

import actor.Actor;
import app.model5.Piece;
import app.pulse.WorldPulse;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;
import goal.Goal;

/** Recalls the listed pieces through the game state's goal. */

public final class RecallUnitsEffect extends TargetedInput {
    public long[] clusterHandle;

    @Override public byte priority() { return 19; }

    @Override public boolean isValid(World world, Actor actor) {
        for (int i = 0; i < clusterHandle.length; i++) {
            Piece piece = world.getPieceById(clusterHandle[i]);
            if (piece == null) continue;
            if (!piece.active || !piece.ownership.matchesOwner(actor) || !piece.canRecall) return false;
        }
        return true;
    }

    /** True if the value is one of the listed piece ids. */
    @Override public boolean isReady(long time) {
        return ArrayUtils.indexOfLong(clusterHandle, time) >= 0;
    }

    @Override public int count(World world, long time) {
        // Demand is asked for one unit per listed id, without consuming the claim.
        return world.pulse.computeDemand(world.actorOf(actorId), /*consumeClaim=*/false, clusterHandle.length, time);
    }

    @Override public boolean isBlocked(World world, long time) {
        WorldPulse timeline = world.pulse;
        for (int i = 0; i < clusterHandle.length; i++) {
            // True only if every listed id is blocked at this time; an empty list gives true.
            if (!timeline.hasBlockingEffectAt(clusterHandle[i], actorId, time)) return false;
        }
        return true;
    }

    @Override public void apply(long time, World world, Actor actor) {
        WorldPulse timeline = world.pulse;
        Goal goal = world.state.snapshot;
        for (int i = 0; i < clusterHandle.length; i++) {
            Piece piece = world.getPieceById(clusterHandle[i]);
            if (piece == null) continue;
            if (timeline != null && timeline.hasBlockingEffectAt(piece.id, actorId, time)) continue;
            goal.onUnitDeath(piece);
        }
    }
}
