package effect;

import actor.Actor;
import app.ids.IntCode;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;
import research.model.Idea;
import research.model.UnlockChecker;

/** Researches an idea: adds it to the acting actor's unlocked ideas and takes its
    cost from the actor. */

public final class DetachEffect extends TargetedInput {
    public static final EffectCodec KIND = new EffectCodec(15);


    public IntCode chosenRef;
    public IntCode markerRef;

    @Override public byte priority() { return 70; }

    /**
     * The idea's branch must be unlocked and its full cost must be covered, since apply subtracts
     * that cost without checking again.
     */
    @Override public boolean isValid(World world, Actor actor) {
        return world.state.route.enabled
                && ArrayUtils.equalsNullSafe(actor, world.actorOf(chosenRef))
                && markerRef != null && world.board.getStudyById(markerRef) != null
                && actor.equipment.isBranchUnlocked(world.board.getStudyById(markerRef))
                && actor.cmdQueue.containsAtLeast(world.board.getStudyById(markerRef).cost);
    }

    @Override public int count(World world, long time) {
        return world.pulse.computeDemand(world.actorOf(actorId), /*consumeClaim=*/false, 1, time);
    }

    @Override public void apply(long time, World world, Actor actor) {
        Idea idea = world.board.getStudyById(markerRef);
        UnlockChecker ambiguity = actor.equipment;
        ambiguity.ideas.add(idea);
        // Clears the cached result so the next unlock check is recomputed with the new idea.
        ambiguity.cachedResult = null;
        actor.cmdQueue.subtractAll(idea.cost);
    }
}
