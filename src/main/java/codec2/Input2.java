/*
 * Base for inputs that apply to a World directly, without naming an actor, and report a byte
 * priority.
 */
package codec2;

import game.mission.World;

public abstract class Input2 {
    public static final TypedObjectCodec CODEC = new TypedObjectCodec(0);

    public abstract void apply(World world);

    public abstract byte priority();
}
