/*
 * Builds the badge shown when a mission ends. The constructor takes a pooled BadgeModel as the
 * forwarded delegate, attaches a listener, and sets the label and flags from the outcome.
 * getCanvas returns that same badge as the view.
 */
package app.editor3;

import app.behavior.ForwardingHandle;
import app.comic.GameActions;
import app.game.ui.BadgeModel;
import app.ui13.GameBase;
import goal.TargetEntry;
import icons.Icons;
import icons.ViewBase;

public final class MissionEndPanel extends ForwardingHandle {
    public final TargetFinder missionState;
    public final TargetEntry missionInfo;

    public MissionEndPanel(TargetFinder mission, boolean multiPlayer, boolean success, TargetEntry info) {
        super((BadgeModel) Icons.DEFAULT.create(BadgeModel.POOL));
        this.missionInfo = info;
        this.missionState = mission;
        final BadgeModel badge = (BadgeModel) delegate;
        badge.listener = new GameActions(this, 18);
        // Two flags pick one of four labels. For example, success with multiPlayer false gives
        // Victory, and failure with multiPlayer true gives Mission Failed.
        badge.label = GameBase.translate(
                success ? (multiPlayer ? "MissionComplete[i18n]: Mission Complete"
                        : "Victory[i18n]: Victory") : (multiPlayer ?
                        "MissionFailed[i18n]: Mission Failed" : "Defeat[i18n]: Defeat"));
        badge.selected = !multiPlayer;
        badge.active = success;
    }

    @Override
    public final ViewBase getCanvas() {
        return (BadgeModel) delegate;
    }
}
