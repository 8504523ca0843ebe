package alter;

import app.state2.ItemHolder;
import app.state2.ListHolder;
import app.state2.RequestBundle;
import sync.MessageBatch;

/**
 * SYNC alter carrying the state of a turn from the server: the delayed inputs or messages, the
 * elapsed turn time, the world's and the players' summaries, and the pending requests.
 */
public class StateAlter extends Alter {

    /** The inputs delayed to this turn (an InputBatch), or null. */
    public Object delayedInputs;
    /** Milliseconds elapsed in the turn, or null. */
    public Long frame;
    public ListHolder list;
    public ItemHolder items;
    public RequestBundle requests;

    /** The messages collected for this turn, or null. */
    public MessageBatch messages;
    /** Milliseconds elapsed in the turn, or null. */
    public Long elapsed;
    /** The final ranking by player (TargetTracker.buildSchedule) once the match is decided, or null. */
    public ListHolder worldSummary;
    /** The final ranking and score by actor, or null. */
    public ItemHolder playersSummary;
    public Object extra;

    public StateAlter(AlterHandler handler) {
        super(handler);
    }

    @Override
    public byte getCode() {
        // Code 88, as for every sync alter.
        return 88;
    }

    @Override
    public String toString() {
        return "SYNC";
    }
}
