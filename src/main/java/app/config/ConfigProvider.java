package app.config;

/**
 * What the build hands the application about where it keeps its configuration; the launcher's
 * PlatformConfig is one.
 */
public abstract class ConfigProvider {
}
