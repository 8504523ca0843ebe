/*
 * Shared Input2 that does nothing when applied and carries the lowest byte priority, -128.
 */
package codec2;

import game.mission.World;

public final class NoOpInput extends Input2 {
    public static final NoOpInput INSTANCE = new NoOpInput();

    @Override
    public byte priority() {
        return -128;
    }

    @Override
    public void apply(World world) {
        // do nothing
    }
}
