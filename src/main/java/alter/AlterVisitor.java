package alter;

import app.view5.ScreenController;
import game.mission.World;

/**
 * Applies an alter's change to a world. It is the alter's handler: dispatching an alter on a
 * world applies it here.
 */
public interface AlterVisitor extends AlterHandler {

    void apply(World w, Alter p);

    /**
     * The world that alters are dispatched on is the game's world (as InputQueue.currentWorld
     * also takes it).
     */
    @Override
    default void apply(ScreenController world, Alter alter) {
        apply((World) (Object) world, alter);
    }
}
