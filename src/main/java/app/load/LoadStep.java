package app.load;

/**
 * The step a chained loader runs once its own work is done; it is told the loader's progress as
 * it goes. A TerminalStep ends the chain.
 */
public abstract class LoadStep implements Runnable {
    /** The loader's progress last reported to this step, 0 to 1. */
    public float progress;

    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public abstract void run();
}
