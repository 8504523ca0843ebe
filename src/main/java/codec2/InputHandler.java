/*
 * Callback that applies an Alter to a World; BoundHandler binds one to a fixed alter.
 */
package codec2;

import alter.Alter;
import game.mission.World;

public interface InputHandler {

    void invoke(World world, Alter alter);
}
