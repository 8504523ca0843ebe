package app.callback;

import app.load.LoadStep;

/**
 * Shared loading steps.
 */
public final class Steps {

    /**
     * The step for a chain that has nothing left to do once its loader is done: running it does
     * nothing, and the chain ends with it.
     */
    public static final LoadStep EMPTY = new LoadStep() {
        @Override
        public void run() {
        }
    };

    private Steps() {
    }
}
