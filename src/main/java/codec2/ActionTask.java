package codec2;

import app.timeline2.Frame;
import alter.SyncAlter;
import game.mission.World;

public final class ActionTask implements InputTask {
    public final int kind;
    public final Object payload;


    public ActionTask(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void apply(World world) {
        // kind 0 queues a sync alter, any other kind hands a frame to the pulse
        switch (kind) {
            // Any kind other than 0 reaches this branch, so the payload must then be a Frame or
            // the cast throws.
            default -> world.pulse.insertChronojumpEvent((Frame) payload);
            // Kind 0 requires a SyncAlter payload.
            case 0 -> world.state.sync.queue.enqueue((SyncAlter) payload);
        }
    }
}
