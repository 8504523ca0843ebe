package controls;

import app.ui8.StateListenerAdapter;

/**
 * A screen's button task: its work is to reset what it controls; clearState does that work when
 * the button is released or the task runs.
 */
public abstract class Task extends StateListenerAdapter implements Runnable {

    public abstract void clearState();

    @Override
    public final void onToggleOff() {
        clearState();
    }

    @Override
    public void run() {
        clearState();
    }
}
