/*
 * Hands the listed pieces to the actor named by targetRef. isValid requires a target actor that
 * exists and differs from the actor. Before turn 11 it also requires a trade permission other than
 * NONE, and every existing listed piece must be active and owned by the actor. apply filters each
 * piece by existence, blocking effect, activity and whether its handle can transfer. From turn 11
 * it also requires the actor to own the piece and the permission to allow trade between owner and
 * target.
 */
package effect;

import actor.Actor;
import app.ids.IntCode;
import app.model5.Piece;
import app.pulse.WorldPulse;
import app.ui13.GameBase;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.AlertLevel;
import game.AlertRecord;
import game.EventKind;
import game.GameState;
import game.mission.World;
import stock.TradePermission;

/** Gives the listed pieces to another actor and posts an alert for each side. */

public final class TransferTroopsEffect extends TargetedInput {
    public static final ActionSerializer KIND = new ActionSerializer(23);

    public long[] clusterHandle;
    public IntCode targetRef;

    @Override public byte priority() { return 45; }

    @Override public boolean isValid(World world, Actor actor) {
        if (world.state.turn < 11) {
            if (world.state.route.target == TradePermission.NONE) return false;
            for (int i = 0; i < clusterHandle.length; i++) {
                Piece piece = world.getPieceById(clusterHandle[i]);
                if (piece == null) continue;
                if (!piece.active || !piece.ownership.matchesOwner(actor)) return false;
            }
        }
        Actor other = world.actorOf(targetRef);
        return other != null && !other.equals(actor);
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
            // True only when every listed id is blocked at this time; an empty list gives true.
            if (!timeline.hasBlockingEffectAt(clusterHandle[i], actorId, time)) return false;
        }
        return true;
    }

    @Override public void apply(long time, World world, Actor actor) {
        GameState state = world.state;
        int turn = state.turn;
        WorldPulse timeline = world.pulse;
        Actor other = world.actorOf(targetRef);
        TradePermission permission = state.route.target;
        // Set on the first transfer, this flag gates the alerts, so a call that moves no piece
        // posts none.
        boolean happened = false;
        for (int i = 0; i < clusterHandle.length; i++) {
            Piece piece = world.getPieceById(clusterHandle[i]);
            if (piece == null) continue;
            if (timeline != null && timeline.hasBlockingEffectAt(piece.id, actorId, time)) continue;
            if (!piece.active || !piece.handle.canTransfer(world)) continue;
            // From turn 11, ownership is checked here piece by piece rather than in isValid, so
            // unowned pieces are skipped instead of rejecting the whole input.
            if (turn >= 11 && !ArrayUtils.equalsNullSafe(actor, piece.ownership.owner)) continue;
            // The permission is asked about the piece's current owner and the target, not about
            // the acting actor directly.
            if (turn >= 11 && !permission.allowsTrade(piece.ownership.owner, other)) continue;
            piece.handle.transferTo(world, other);
            happened = true;
        }
        if (happened) {
            AlertRecord give = AlertRecord.createDefault();
            give.setAlertState(actor, true, false);
            give.level = AlertLevel.BASE;
            give.text = GameBase.translate("TroopsGiven[i18n]: Troops Given");
            world.addMessage(give);
            AlertRecord take = AlertRecord.createDefault();
            take.setAlertState(other, true, false);
            take.kind = EventKind.EARN;
            take.level = AlertLevel.HIGH_LARGE;
            take.text = GameBase.translate("TroopsReceived[i18n]: Troops Received");
            world.addMessage(take);
        }
    }
}
