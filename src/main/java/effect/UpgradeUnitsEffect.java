package effect;

import actor.Actor;
import app.model5.Piece;
import app.pulse.WorldPulse;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;
import stock.Asset;

/** Upgrades the listed pieces to the next model of their line (the upgrade key); each upgrade
    takes its cost from the acting actor, and a piece whose cost is not covered stays as it is. */

public final class UpgradeUnitsEffect extends TargetedInput {
    public long[] clusterHandle;

    /** The input id; 31 is this build's number, as the code had no upgrade input. */
    @Override public byte priority() { return 31; }

    /** One active-mismatch or foreign piece rejects the whole list; missing pieces are skipped. */
    @Override public boolean isValid(World world, Actor actor) {
        for (int i = 0; i < clusterHandle.length; i++) {
            Piece piece = world.getPieceById(clusterHandle[i]);
            if (piece == null) continue;
            if (!piece.active || !piece.ownership.matchesOwner(actor)) return false;
        }
        return true;
    }

    /** True if the value is one of the listed piece ids. */
    @Override public boolean isReady(long time) {
        return ArrayUtils.indexOfLong(clusterHandle, time) >= 0;
    }

    @Override public int count(World world, long time) {
        return world.pulse.computeDemand(world.actorOf(actorId), /*consumeClaim=*/false, clusterHandle.length, time);
    }

    @Override public boolean isBlocked(World world, long time) {
        WorldPulse timeline = world.pulse;
        for (int i = 0; i < clusterHandle.length; i++) {
            if (!timeline.hasBlockingEffectAt(clusterHandle[i], actorId, time)) return false;
        }
        return true;
    }

    @Override public void apply(long time, World world, Actor actor) {
        WorldPulse timeline = world.pulse;
        for (int i = 0; i < clusterHandle.length; i++) {
            Piece piece = world.getPieceById(clusterHandle[i]);
            if (piece == null || !piece.upgradable || !piece.upgrade.hasNext()) continue;
            if (timeline != null && timeline.hasBlockingEffectAt(piece.id, actorId, time)) continue;
            Asset cost = piece.upgrade.price();
            if (cost != null) {
                if (!actor.cmdQueue.containsAtLeast(cost)) continue;
                actor.cmdQueue.subtractAll(cost);
            }
            piece.upgrade.apply(world);
        }
    }
}
