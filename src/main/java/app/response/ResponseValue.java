package app.response;

/**
 * What a purchase's responses start from, as a task dispatcher hands it out to the purchase pair:
 * the work runner (app.worker.WorkRunner) that runs them.
 */
public class ResponseValue {
}
