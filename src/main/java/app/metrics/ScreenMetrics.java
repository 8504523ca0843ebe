package app.metrics;

/**
 * The metrics of the screen that a skin lays its views out for.
 */
public final class ScreenMetrics {
}
