/*
 * Picks mission targets for a summary screen from the current world's scheduler. Both methods
 * reach the session through the owner's delegate, which must be a StatePlay. createAction builds
 * either the result panel or a screen launcher. findBest selects an entry for the current actor
 * or, when there is none, measured against the first scheduler entry.
 */
package app.editor3;

import actor.Actor;
import app.behavior.ForwardingHandle;
import app.boot.StatePlay;
import app.screens.ScreenLauncher;
import goal.TargetEntry;
import goal.TargetTracker;

public final class TargetFinder {
    public final int index;
    public final MissionSummaryScreen owner;

    public TargetFinder(MissionSummaryScreen owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    public ForwardingHandle createAction(boolean byActor) {
        StatePlay play = (StatePlay) this.owner.delegate;
        if (byActor) {
            // The panel also learns whether the board has a target, and whether the actor's entry
            // is missing or has rank at most 1.
            TargetEntry d = play.session.tracker.currentWorld().getState().getSnapshot().scheduler.findEntry(play.session.getSettings());
            return new MissionEndPanel(this, play.session.board.getTarget() != null, d == null || d.rank <= 1, d);
        } else {
            return new ScreenLauncher(play.session);
        }
    }

    public TargetEntry findBest(boolean byActor) {
        StatePlay play = (StatePlay) this.owner.delegate;
        TargetTracker targets = play.session.tracker.currentWorld().getState().getSnapshot().scheduler;
        Actor actor = play.session.getSettings();

        if (actor != null) {
            if (byActor)
                return targets.findEntry(actor);
            // Keeps the highest-stage entry whose target can target the actor. The strict
            // comparison keeps the earliest entry on ties, and null is returned when none
            // qualifies.
            TargetEntry best = null;

            for(int i = 0; i < targets.entries.size; ++i) {
                TargetEntry target = targets.entryAt(i);
                if (target.target.canTarget(actor)) {
                    if (best == null || target.stage > best.stage) {
                        best = target;
                    }
                }
            }
            return best;
        } else if (targets.entries.size >= 1) {
            if (byActor)
                return targets.entryAt(0);

            // Without an actor, the first entry stands in for it and can itself win if its target
            // can target itself. An empty scheduler yields null.
            TargetEntry organizer = targets.entryAt(0);
            TargetEntry bestx = null;
            for(int i = 0; i < targets.entries.size; ++i) {
                TargetEntry other = targets.entryAt(i);
                if (other.target.canTarget(organizer.target)) {
                    if (bestx == null || other.stage > bestx.stage) {
                        bestx = other;
                    }
                }
            }
            return bestx;
        } else {
            return null;
        }
    }

}
