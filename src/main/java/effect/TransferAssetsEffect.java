/*
 * Moves up to marker units of one stock item from the acting actor's command queue to the target
 * actor's. Before turn 11, isValid needs only a trade permission other than NONE and an existing
 * target distinct from the actor. From turn 11, the permission's allowsTrade decides for the pair.
 * In both cases the actor must match iselRef, the item must exist, marker must be positive and the
 * actor must hold some of the item.
 */
package effect;

import actor.Actor;
import app.ids.ByteValue;
import app.ids.IntCode;
import app.ui13.GameBase;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.AlertLevel;
import game.AlertRecord;
import game.EventKind;
import game.mission.World;
import stock.StockItem;
import stock.TradePermission;

/** Gives an amount of a stock item from the acting actor to another actor and
    posts an alert for each side. */

public final class TransferAssetsEffect extends TargetedInput {
    public static final EffectCodec KIND = new EffectCodec(14);

    public ByteValue source;
    public IntCode targetRef;
    public IntCode iselRef;
    public int marker;

    @Override public byte priority() { return 7; }

    @Override public boolean isValid(World world, Actor actor) {
        if (world.state.turn < 11) {
            if (world.state.route.source == TradePermission.NONE) return false;
            Actor other = world.actorOf(targetRef);
            if (other == null || other.equals(actor)) return false;
        } else if (!world.state.route.source.allowsTrade(actor, world.actorOf(targetRef))) {
            return false;
        }
        return ArrayUtils.equalsNullSafe(actor, world.actorOf(iselRef))
                && source != null
                && world.board.getStockItemById(source) != null
                && marker > 0
                && actor.cmdQueue.getAmount(world.board.getStockItemById(source)) > 0;
    }

    @Override public int count(World world, long time) {
        return world.pulse.computeDemand(world.actorOf(actorId), /*consumeClaim=*/false, 1, time);
    }

    @Override public void apply(long time, World world, Actor actor) {
        Actor other = world.actorOf(targetRef);
        StockItem value = world.board.getStockItemById(source);
        int take = marker;
        int available = actor.cmdQueue.getAmount(value);
        // The amount is clamped to what the actor holds and never goes below zero: marker 10 with
        // 4 available takes 4, and with -2 available takes 0.
        if (available < take) take = available <= 0 ? 0 : available;
        other.cmdQueue.add(value, take);
        // The receiver is credited even when the amount is zero, but the giver is debited only for
        // a nonzero amount.
        if (take != 0) actor.cmdQueue.add(value, -take);

        // Both alerts are posted whatever amount moved.
        AlertRecord give = AlertRecord.createDefault();
        give.setAlertState(actor, true, false);
        give.level = AlertLevel.BASE;
        give.text = GameBase.translate("AssetsGiven[i18n]: Assets Given");
        world.addMessage(give);

        AlertRecord take2 = AlertRecord.createDefault();
        take2.setAlertState(other, true, false);
        take2.kind = EventKind.EARN;
        take2.level = AlertLevel.HIGH_LARGE;
        take2.text = GameBase.translate("AssetsReceived[i18n]: Assets Received");
        world.addMessage(take2);
    }
}
