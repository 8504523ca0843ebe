package app.jobs;

import app.async.Completion;
import app.calendar.TaskHolder;

/**
 * A step to run later, chosen by kind. Kind 17 runs the screen action that it wraps (a setup
 * screen's onClose: closing the screen completes its action). Kind 11 ends a game setup run by a
 * TaskHolder: the setup (second) goes to the callback that waits for it (third).
 */
public final class RunnableWrapper implements Runnable {
    public final Object owner;
    public final int kind;

    public RunnableWrapper(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 11: {
                TaskHolder holder = (TaskHolder) owner;
                if (holder.third instanceof Completion) {
                    ((Completion) holder.third).onSuccess(holder.second);
                }
                return;
            }
            case 17:
                ((Runnable) owner).run();
                return;
        }
    }
}
