/*
 * Unit of work that applies itself to a World when it is run.
 */
package codec2;

import game.mission.World;

public interface InputTask {

    void apply(World world);
}
