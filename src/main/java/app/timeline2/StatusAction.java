/*
 * An input that hands its frame to the world pulse as a chronojump event, with priority 20 against
 * SystemAction's 10.
 */
package app.timeline2;

import codec2.Input2;
import game.mission.World;

public final class StatusAction extends Input2 {
    public Frame action;

    @Override
    public void apply(World world) {
        world.pulse.insertChronojumpEvent(this.action);
    }

    @Override
    public byte priority() {
        return 20;
    }
}
