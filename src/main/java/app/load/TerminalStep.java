package app.load;

/**
 * The last step of a loading chain: once it has run, the chain is finished.
 */
public abstract class TerminalStep extends LoadStep {
}
