package codec2;

import app.ids.IntCode;
import effect.MarchEffect;
import effect.ReactivateAfkAction;
import game.mission.World;

public abstract class TargetedInput extends ActorInput {

    /**
     * The actor that the input acts on or counts for; null when it has none.
     */
    public IntCode target;

    /**
     * Defaults answer not ready, not done, zero count, no match and not blocked; subclasses
     * override as needed.
     */
    public boolean isReady(long clock) {
        return false;
    }

    public boolean isDone(long clock) {
        return false;
    }

    public int count(World world, long clock) {
        return 0;
    }

    public boolean matches(IntCode id0, int clock) {
        return false;
    }

    /**
     * Whether the input names the piece with the given id.
     */
    public boolean refersTo(long id) {
        return false;
    }

    public boolean isStore() {
        return this instanceof MarchEffect;
    }

    public boolean isBlocked(World world, long clock) {
        return false;
    }

    /**
     * Inputs act through an actor unless a subclass says they go in without one.
     */
    public boolean requiresActor() {
        return true;
    }

    /**
     * Whether the input is blocked at its time of action; not blocked unless a subclass says so.
     */
    public boolean isAtTimeBlocked() {
        return false;
    }

    /**
     * Every targeted input is allowed except ReactivateAfkAction.
     */
    public boolean isAllowed(World world) {
        return !(this instanceof ReactivateAfkAction);
    }
}
