package controls;

/**
 * A task whose work is to reset what it controls; clearState does that work when the task runs.
 */
public abstract class Task implements Runnable {

    public abstract void clearState();

    @Override
    public void run() {
        clearState();
    }
}
