/*
 * A list-synchronizing action for slot Markers.slot2, labelled with the research panel's text,
 * that reads play state from its host screen. Both overrides cast host.delegate to StatePlay to
 * reach the session, so they assume the host is in play.
 */
package app.editor3;

import actor.Actor;
import app.boot.StatePlay;
import app.effects.Box;
import game.Scenario;
import game.mission.World;
import app.pulse.PulseState;
import app.pulse.WorldPulse;
import research.model.Idea;
import research.model.UnlockChecker;
import app.setup.Markers;
import stock.Asset;
import ui.widget.ListSynchronizer;

public final class OpenResearchPanelAction extends ListSynchronizer {

    public final MissionSummaryScreen host;

    public OpenResearchPanelAction(MissionSummaryScreen host, TargetFinder finder, Box background) {
        super(Markers.slot2, finder, "OpenTheResearchPanelETC[i18n]: Open the research panel.", background);
        this.host = host;
    }

    /**
     * Counts the current scenario's studies whose branch the actor's equipment has unlocked and
     * whose cost the command queue covers; with no actor it is 0. E.g. three studies, two unlocked
     * and one of those affordable, gives 1.
     */
    @Override
    public final int getDefaultIndex() {
        Actor actor = ((StatePlay) host.delegate).session.getSettings();
        if (actor == null) {
            return 0;
        }
        Asset commandQueue = actor.cmdQueue;
        UnlockChecker unlockChecker = actor.equipment;
        Scenario scenario = ((StatePlay) host.delegate).session.tracker.currentWorld().scenario;
        int count = 0;
        for (int index = scenario.getStudyCount() - 1; index >= 0; --index) {
            Idea idea = scenario.getStudyAt(index);
            if (unlockChecker.isBranchUnlocked(idea) && commandQueue.containsAtLeast(idea.cost)) {
                ++count;
            }
        }
        return count;
    }

    /**
     * False only while a current world exists and its pulse is in INIT; a missing world or pulse
     * means a sync is needed.
     */
    @Override
    public final boolean needsSync() {
        World map = ((StatePlay) host.delegate).session.tracker.currentWorld();
        if (map != null) {
            WorldPulse pulse = map.pulse;
            if (pulse != null && pulse.getState() == PulseState.INIT) {
                return false;
            }
        }
        return true;
    }
}
