/*
 * Kills or advances the pieces named by clusterHandle for the acting actor, with rules that switch
 * at turn 13. Before turn 13, isValid requires every listed piece that still exists to be active,
 * owned by the actor and instant-kill, and apply then destroys each existing piece that has no
 * blocking effect. From turn 13 on, isValid accepts any list and apply filters piece by piece
 * instead.
 */
package effect;

import actor.Actor;
import app.model5.Piece;
import app.pulse.WorldPulse;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;

/** Kills the listed pieces; from turn 13 on only the acting actor's active pieces
    are affected, and pieces without instant kill have their counter run instead. */

public final class KillUnitsEffect extends TargetedInput {
    public long[] clusterHandle;

    @Override public byte priority() { return 17; }

    @Override public boolean isValid(World world, Actor actor) {
        // Ids that resolve to no piece are skipped, so a list holding only vanished ids is valid.
        if (world.state.turn < 13) {
            for (int i = 0; i < clusterHandle.length; i++) {
                Piece piece = world.getPieceById(clusterHandle[i]);
                if (piece == null) continue;
                if (!piece.active || !piece.ownership.matchesOwner(actor)) return false;
                if (!piece.instantKill) return false;
            }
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
            // True only when every listed id has a blocking effect at this time; an empty list
            // gives true.
            if (!timeline.hasBlockingEffectAt(clusterHandle[i], actorId, time)) return false;
        }
        return true;
    }

    @Override public void apply(long time, World world, Actor actor) {
        WorldPulse timeline = world.pulse;
        if (world.state.turn < 13) {
            for (int i = 0; i < clusterHandle.length; i++) {
                Piece piece = world.getPieceById(clusterHandle[i]);
                if (piece == null) continue;
                if (timeline != null && timeline.hasBlockingEffectAt(piece.id, actorId, time)) continue;
                piece.health.destroy();
            }
            return;
        }
        // From turn 13 on, an instant-kill piece is destroyed, a piece with a ready counter slot
        // has its timer runner ticked once, and any other active, owned piece is left unchanged.
        for (int i = 0; i < clusterHandle.length; i++) {
            Piece piece = world.getPieceById(clusterHandle[i]);
            if (piece == null || !piece.active) continue;
            if (!piece.ownership.matchesOwner(actor)) continue;
            if (timeline != null && timeline.hasBlockingEffectAt(piece.id, actorId, time)) continue;
            if (piece.instantKill) {
                piece.health.destroy();
                continue;
            }
            if (piece.hasCounter && piece.counter.slot.ready) {
                piece.timer.runner.tick();
                continue;
            }
        }
    }
}
