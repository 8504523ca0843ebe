package app.boot;

/**
 * The configuration that a timed startup task runs against; the startup tasks here read their
 * settings from ConfigReport, so it is passed only to name where the task came from.
 */
public interface ConfigContext {
}
