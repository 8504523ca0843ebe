package app.core;

/**
 * A task that runs once on every tick of the game loop.
 */
public abstract class DiagnosticBase {

    /** Runs the task's work for this tick. */
    public abstract void tick();
}
