package app.callback;

import app.load.LoadStep;
import app.load.TerminalStep;

/**
 * Shared loading steps.
 */
public final class Steps {

    /**
     * The step for a chain that has nothing left to do once its loader is done: running it does
     * nothing, and the chain ends with it.
     */
    public static final LoadStep EMPTY = new TerminalStep() {
        @Override
        public void run() {
        }
    };

    private Steps() {
    }
}
