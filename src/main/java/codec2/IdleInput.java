/*
 * Shared do-nothing actor input with the lowest byte priority, -128. isValid is always false, so
 * process returns false for it without running apply.
 */
package codec2;

import actor.Actor;
import game.mission.World;

public final class IdleInput extends ActorInput {
    public static final IdleInput INSTANCE = new IdleInput();

    @Override
    public void apply(long clock, World world, Actor actor) {
        // do nothing
    }

    @Override
    public byte priority() {
        return -128;
    }

    @Override
    public boolean isValid(World world, Actor actor) {
        return false;
    }
}
