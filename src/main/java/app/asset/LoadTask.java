/*
 * Timed task of two kinds: kind 0 pauses each Startable in list, and any other kind combines the
 * errors in list with Errors.combine and passes them to the Completion in target, which is how
 * AsyncLoader defers a failure.
 */
package app.asset;

import app.collect.ObjectList;
import app.crash.Errors;
import app.events.Startable;
import app.async.Completion;
import app.load.TimedTask;

public final class LoadTask extends TimedTask {
    public final int kind;
    public final ObjectList list;
    public final Object target;

    public LoadTask(Object obj, ObjectList objectList, int i) {
        super();
        this.kind = i;
        this.target = obj;
        this.list = objectList;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Bounds the loop by the size of list, the copy being indexed.
                for (int i = 0; i < this.list.size; i++) {
                    ((Startable) this.list.get(i)).pause();
                }
                return;
            default:
                Exception unwrapError = (Exception) Errors.combine(this.list);
                ((Completion) this.target).onFailure(unwrapError);
                return;
        }
    }
}
