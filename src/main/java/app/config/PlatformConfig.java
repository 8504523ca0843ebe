package app.config;

/**
 * The configuration that the launcher activity supplies for its platform (see AndroidPlatform).
 */
public abstract class PlatformConfig extends ConfigProvider {
}
