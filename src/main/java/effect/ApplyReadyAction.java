/*
 * Lets the acting actor take over targeted pieces. A piece qualifies if it exists, has a
 * definition, sits at progress position 0, can be taken by the owner and has no blocking pulse
 * effect. Each qualifying piece is reset and its progress advanced. count hands the target count
 * to the pulse's countPending.
 */
package effect;

import actor.Actor;
import app.model5.Piece;
import app.pulse.WorldPulse;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;

/**
 * Processes the targeted moving pieces at progress stage zero that the acting player may take.
 */
public final class ApplyReadyAction extends TargetedInput {
    public long[] targetIds;

    @Override
    public void apply(long elapsedTime, World world, Actor originalOwner) {
        WorldPulse pulse = world.pulse;
        for (int i = 0; i < this.targetIds.length; i++) {
            Piece piece = world.getPiece(this.targetIds[i]);
            // Pieces that fail any check are passed over without any report, and the loop moves on
            // to the next id.
            if (piece == null || !piece.hasDefinition || piece.progress.position != 0
                    || !piece.unit.canBeTakenBy(originalOwner))
                continue;
            if (pulse != null && pulse.hasBlockingEffect(piece.id, this.actorId, elapsedTime))
                continue;
            // A piece is taken when it has no validator or its ownership differs from
            // originalOwner, and then only if the owner's limits allow the unit's group.
            if (!piece.hasValidator || piece.ownership.differsFromOwner(originalOwner)) {
                if (originalOwner.limits.allows(piece.unit.groupId)) {
                    // If the previous owner is active, its limits for the group are refreshed
                    // before the piece is reset.
                    if (piece.hasValidator && piece.ownership.isOwnerActive()) {
                        Actor tmp = piece.ownership.owner;
                        tmp.limits.refresh(piece.unit.groupId);
                    }
                    ResetUnitsAction.resetUnit(world, piece);
                    piece.progress.advance(world);
                }
            }
        }
    }

    @Override public byte priority() { return 21; }

    @Override public boolean isValid(World world, Actor originalOwner) { return true; }

    /**
     * The argument is searched for as an id: the input is done when elapsedTime appears among
     * targetIds.
     */
    @Override public boolean isDone(long elapsedTime) { return ArrayUtils.indexOfLong(this.targetIds, elapsedTime) >= 0; }

    @Override public int count(World world, long tick) {
        return world.pulse.countPending(world.getActor(this.actorId), false, this.targetIds.length, tick);
    }

    /**
     * True only when every target has a blocking effect for this actor at tick. An empty targetIds
     * array yields true.
     */
    @Override public boolean isBlocked(World world, long tick) {
        WorldPulse pulse = world.pulse;
        for (int i = 0; i < this.targetIds.length; i++) {
            if (!pulse.hasBlockingEffect(this.targetIds[i], this.actorId, tick)) return false;
        }
        return true;
    }
}
