package app.load;

/**
 * The last step of a loading chain: once it has run, the chain is finished. Every
 * {@link app.task.Task} is one.
 */
public interface TerminalStep extends LoadStep {
}
