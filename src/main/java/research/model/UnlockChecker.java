/*
 * Decides which ideas an actor has unlocked and which can be unlocked next, combining the ideas
 * granted by its focus, by its group and by its own set. It also reports, computed once and then
 * served from cache, whether any generated model can currently be built for the actor.
 */
package research.model;

import actor.Actor;
import actor.ActorRef;
import app.collect.ObjectSet;
import app.combat.ObjectDefinition;
import app.model5.Model;
import game.Scenario;
import game.mission.World;

public final class UnlockChecker {

    public Boolean cachedResult = null;
    public Actor context;
    public ObjectSet ideas;

    /**
     * True only for an open idea that is not yet unlocked and whose needs are all unlocked; an
     * empty need list passes.
     */
    public final boolean isBranchUnlocked(Idea root) {
        if (isUnlocked(root)) return false;// root is already unlocked, meanwhile children don't matter.

        if (!root.open) return false;// check: non-open root tech

        final ObjectSet req = root.need;
        for (int i = req.list.size - 1; i >= 0; i--) {
            if (!isUnlocked((Idea) root.need.list.get(i))) return false;// check: min 1 by-need required tech or child is locked
        }
        return true;
    }

    public boolean isUnlocked(Idea idea) {
        if (idea == null) return true;// a null idea counts as unlocked

        // ideas granted by the active focus or group count as unlocked
        final Focus focus = context.stats.resolveFocus();
        if ((focus != null) && (focus.need.index.contains(idea))) return true;

        final TreeHolder holder = context.abilities;
        Group group = holder.root;
        // With no root group set, the group from the holder actor's info config is used instead.
        if (group == null) {
            ActorRef info = holder.context.getInfo();
            if (info != null) group = info.config;
        }
        if ((group != null) && (group.need.index.contains(idea))) return true;

        return ideas.index.contains(idea);
    }

    public final boolean isAnyUnlocked(World world) {
        if (cachedResult != null) return cachedResult;
        // The cache is set before the scan, so a result is kept even when nothing matches; set
        // cachedResult to null to force a new scan.
        cachedResult = false;

        final Scenario sr = world.board;
        Model model;
        ObjectDefinition def;
        for (int i=0, count=sr.getModelCount();i<count;i++) {
            model = sr.getModelAt(i);

            if (!model.isGen) continue;
            def = model.buildInfo;

            if ((def.requiresBuild) && (def.canBuildFor(world, context, false))) {
                cachedResult = true;
                break;
            }
        }
        return cachedResult;
    }
}
