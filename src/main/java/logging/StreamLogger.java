/*
 * Adds nothing to TimestampedLogger; subclasses still implement writeLine.
 */
package logging;

public abstract class StreamLogger extends TimestampedLogger {
}
