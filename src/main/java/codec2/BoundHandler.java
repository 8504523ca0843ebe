/*
 * Input task that binds an InputHandler to one Alter and, when applied, invokes the handler on the
 * world with that alter. The handler field is typed Object, so apply casts it back.
 */
package codec2;

import alter.Alter;
import game.mission.World;

public final class BoundHandler implements InputTask {
    public final Object handler;
    public final Alter alter;


    public BoundHandler(InputHandler handler, Alter alter) {
        this.handler = handler;
        this.alter = alter;
    }

    @Override
    public void apply(World world) {
        ((InputHandler) handler).invoke(world, alter);
    }
}
