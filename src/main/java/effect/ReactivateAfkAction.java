package effect;

import actor.Actor;
import app.ids.IntCode;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;
import app.ui.Ui;
import game.AlertLevel;
import game.AlertRecord;

/**
 * Reactivates an AFK player.
 */
public final class ReactivateAfkAction extends TargetedInput {
    public static final ActionSerializer SERIALIZER = new ActionSerializer(0);


    @Override
    public void apply(long elapsedTime, World world, Actor originalOwner) {
        if (originalOwner == null) return;
        // Alerts are posted only when the owner was AFK: a high-level message and a base-level
        // one that names the owner.
        if (originalOwner.finished) {
            AlertRecord record = AlertRecord.createDefault();
            record.setAlertState(originalOwner, true, false);
            AlertLevel level = AlertLevel.HIGH;
            String text = Ui.translate("ReactivatedAFK[i18n]: Reactivated (AFK)");
            record.level = level;
            record.text = text;
            world.addMessage(record);
            AlertRecord record2 = AlertRecord.createDefault();
            record2.setAlertState(originalOwner, false, false);
            AlertLevel level2 = AlertLevel.BASE;
            String text2 = Ui.formatTranslated("ReactivatedAFKX[i18n]: Reactivated (AFK): {0}",
                    originalOwner);
            record2.level = level2;
            record2.text = text2;
            world.addMessage(record2);
        }
        // The owner's AFK flag and elapsed time are reset in every case, so applying this again posts
        // no second pair of alerts.
        originalOwner.finished = false;
        originalOwner.elapsedMs = 0L;
    }

    @Override public byte priority() { return 1; }

    @Override public boolean isValid(World world, Actor originalOwner) {
        // The input applies only when its target resolves to the acting owner.
        return ArrayUtils.equalsNullSafe(originalOwner, world.getActor(this.target));
    }
}
