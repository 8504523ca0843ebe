package app.env;

import app.time.DateTime;

/**
 * State of the review prompt for this run of the program.
 */
public final class ReviewState {

    /**
     * Set once the review panel was handed out, so it is offered at most once per run.
     */
    public static boolean shown = false;

    /**
     * When this run started to use the review state, in milliseconds; the prompt is offered only
     * shortly after that.
     */
    public static long startTime = DateTime.currentMillis();

    private ReviewState() {
    }
}
