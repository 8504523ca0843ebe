package effect;

import actor.Actor;
import app.codec.FixMode;
import app.model5.Piece;
import app.pulse.WorldPulse;
import app.ui13.GameBase;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;

/** Returns the listed pieces: a piece with a negative position is destroyed and its
    cost is added back to its owner, any other piece is reset and handed to the
    acting actor if unbound. */

public final class ReturnUnitsEffect extends TargetedInput {
    public long[] clusterHandle;

    @Override public byte priority() { return 22; }

    @Override public boolean isValid(World world, Actor actor) { return true; }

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
            if (piece == null) continue;
            if (!piece.canReturn) continue;
            // Only pieces whose life state targets this actor are returned; the filters before
            // destruction never destroy a piece bound to someone else.
            if (!piece.progress.matchesTarget(actor)) continue;
            if (timeline != null && timeline.hasBlockingEffectAt(piece.id, actorId, time)) continue;
            if (piece.active && piece.handle.isBound() && !piece.ownership.matchesOwner(actor)) continue;
            if (piece.progress.position < 0) {
                if (piece.active && piece.handle.isBound()) {
                    Actor appearanceSide = piece.handle.owner;
                    boolean mountedCase = piece.canRecall
                            && piece.orders.mountState >= 1
                            && piece.orders.mountedUnit.isMounted
                            && !piece.orders.mountedUnit.validator.blocked;
                    // A recallable piece whose mounted unit is mounted and unblocked is destroyed
                    // without any refund.
                    if (mountedCase) {
                        // No cost is added back in this case.
                    } else {
                        // A position exactly at minus the start phase's length refunds the return
                        // cost unless the mounted unit's combat slot is free; other negative
                        // positions refund the retreat cost.
                        boolean stillExiting = piece.progress.position == -piece.progress.delegate.definition.iniLabor;
                        if (stillExiting) {
                            if (!(mountedCase = piece.canRecall
                                    && piece.orders.mountedUnit != null
                                    && piece.orders.mountedUnit.combatant.isFree(piece.slotIndex))) {
                                appearanceSide.cmdQueue.addAll(piece.timing.returnCost);
                            }
                        } else {
                            appearanceSide.cmdQueue.addAll(piece.timing.retreatCost);
                        }
                    }
                }
                // Negative-position pieces are always destroyed, refunded or not, and skip the
                // reset below.
                world.destroyPiece(piece, true);
                continue;
            }
            if (!piece.progress.isAtMax()) {
                // Sets the position to just below Integer.MAX_VALUE by the end phase's length;
                // events are dispatched only from turn 6 on.
                piece.progress.setPosition(Integer.MAX_VALUE - piece.progress.delegate.definition.delLabor, world);
                if (world.state.turn >= 6) {
                    int savedSlot = world.getTurnCount();
                    piece.progress.dispatchRightEvents(savedSlot, world);
                }
            }
            // Reset the combatant's fix mode.
            if (piece.hasHitProfile && piece.combatant.state != FixMode.NON) {
                piece.combatant.state = FixMode.NON;
            }
            // Only unbound active pieces are handed to the acting actor; bound ones keep their
            // owner.
            if (piece.active && !piece.handle.isBound()) {
                piece.handle.transferTo(world, actor);
            }
        }
    }
}
