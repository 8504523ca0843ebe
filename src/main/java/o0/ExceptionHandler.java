package o0;

/**
 * Takes an error that has no caller to go back to, such as a failure of a background step, and
 * reports it.
 */
public interface ExceptionHandler {

	void handle(Exception error);
}
