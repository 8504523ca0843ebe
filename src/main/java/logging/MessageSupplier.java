/*
 * Produces a message string on demand. FormattingLogger calls get when it handles logLazy.
 */
package logging;

public interface MessageSupplier {
    String get();
}
