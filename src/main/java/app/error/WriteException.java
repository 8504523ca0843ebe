package app.error;

/**
 * Thrown when a model can't be written to its output.
 */
public class WriteException extends Exception {
}
