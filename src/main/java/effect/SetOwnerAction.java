package effect;

import actor.Actor;
import app.codec.FixMode;
import app.model5.Piece;
import app.pulse.WorldPulse;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;

/**
 * Applies a {@link FixMode} to the combat state of each targeted piece.
 */
public final class SetOwnerAction extends TargetedInput {
    /**
     * Ids of the pieces to update; isDone and isBlocked both look entries up in this array.
     */
    public long[] targetIds;
    public FixMode owner;

    @Override
    public void apply(long elapsedTime, World world, Actor originalOwner) {
        WorldPulse pulse = world.pulse;
        for (int i = 0; i < this.targetIds.length; i++) {
            Piece piece = world.getPiece(this.targetIds[i]);
            // A piece is changed only if it exists, is valid, is damaged (unless NON is requested),
            // does not already hold the requested state, and carries no blocking pulse effect from
            // this actor at this time; with no pulse the blocking check is skipped.
            if (piece != null && piece.hasHitProfile && piece.combatant.state != this.owner
                    && (this.owner == FixMode.NON || piece.combatant.isDamaged())
                    && (pulse == null || !pulse.hasBlockingEffect(piece.id, this.actorId, elapsedTime))) {
                // Because the outer test already requires isDamaged or NON, this branch always
                // assigns the state.
                if (this.owner == FixMode.NON || piece.combatant.isDamaged()) {
                    piece.combatant.state = this.owner;
                }
                // A moving piece whose progress is full restarts from position 0 after the state
                // change.
                if (piece.hasDefinition && piece.progress.isAtMax()) {
                    piece.progress.setPosition(0, world);
                }
                if (!FixMode.NON.equals(this.owner) && piece.marked) {
                    piece.events.dispatchStartEvents(world);
                }
            }
        }
    }

    @Override public byte priority() { return 23; }

    @Override public boolean isValid(World world, Actor originalOwner) {
        for (int i = 0; i < this.targetIds.length; i++) {
            Piece piece = world.getPiece(this.targetIds[i]);
            // One target that exists but is invisible or not an enemy makes the whole input
            // invalid; ids that no longer resolve are ignored.
            if (piece != null && (!piece.hasValidator || !piece.ownership.differsFromOwner(originalOwner))) return false;
        }
        return true;
    }

    @Override public boolean isDone(long elapsedTime) { return ArrayUtils.indexOfLong(this.targetIds, elapsedTime) >= 0; }

    @Override public int count(World world, long tick) {
        return world.pulse.countPending(world.getActor(this.actorId), false, this.targetIds.length, tick);
    }

    /**
     * The input is blocked only when every target carries a blocking effect; one unblocked target
     * is enough to return false.
     */
    @Override public boolean isBlocked(World world, long tick) {
        WorldPulse pulse = world.pulse;
        for (int i = 0; i < this.targetIds.length; i++) {
            if (!pulse.hasBlockingEffect(this.targetIds[i], this.actorId, tick)) return false;
        }
        return true;
    }
}
