package app.collect;

import app.io.Callback;
import app.io.Consumer2;
import app.io.FlowControlReader;

/**
 * Receives the data of a subscribed source; the kind chooses what is done with it. Kind 13 (see
 * FlowControlReader.onDrain) hands the reader that wraps the source to the callback each time
 * data has arrived.
 */
public final class ReaderTask implements Consumer2 {
    public final Object source;
    public final Object target;
    public final int kind;

    public ReaderTask(Object source, Object target, int kind) {
        this.source = source;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept2(Object v) {
        switch (kind) {
            case 13:
                ((Callback) target).run((FlowControlReader) source);
                break;
        }
    }
}
