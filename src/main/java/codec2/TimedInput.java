/*
 * Task that, when applied, hands a TargetedInput together with its start and end clock values to
 * the world pulse's processEvent.
 */
package codec2;

import game.mission.World;

public final class TimedInput implements InputTask {
    public final TargetedInput input;
    public final long start, end;


    public TimedInput(TargetedInput input, long start, long end) {
        this.input = input;
        this.start = start;
        this.end = end;
    }

    @Override
    public void apply(World world) {
        world.pulse.processEvent(input, start, end);
    }
}
