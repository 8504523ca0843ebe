package app.load;

/**
 * The step a chained loader runs once its own work is done; it is told the loader's progress as
 * it goes. A TerminalStep ends the chain. Every {@link app.async.Completion} is one.
 */
public interface LoadStep extends Runnable {
    /** The loader's progress, 0 to 1; a step that shows none ignores it. */
    default void setProgress(float progress) {
    }

    @Override
    void run();
}
