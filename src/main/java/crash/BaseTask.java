package crash;

/**
 * A task whose work is to reload what it shows; running it reloads.
 */
public abstract class BaseTask extends app.task.BaseTask {

    public abstract void runReload();

    @Override
    public final void run() {
        runReload();
    }
}
