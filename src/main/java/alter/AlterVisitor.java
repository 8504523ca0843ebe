package alter;

import app.view5.ScreenController;
import codec2.InputHandler;
import game.mission.World;

/**
 * Applies an alter's change to a world. It is the alter's handler: dispatching an alter on a
 * world runs the handler's {@link InputHandler#invoke}, the branch of the alter's kind (an
 * InitAlter starts the match, a SendAlter carries an actor's input, a SyncAlter advances a tick,
 * ...). {@link #apply(World, Alter)} applies only the changes of the players (join, kick, leave,
 * swap) to a world itself.
 */
public interface AlterVisitor extends AlterHandler, InputHandler {

    void apply(World w, Alter p);

    /**
     * The world that alters are dispatched on is the game's world (as InputQueue.currentWorld
     * also takes it).
     */
    @Override
    default void apply(ScreenController world, Alter alter) {
        invoke((World) (Object) world, alter);
    }
}
