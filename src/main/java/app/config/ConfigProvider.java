package app.config;

/**
 * What the build hands its platform besides the launch config: the game that the platform runs.
 * The launcher's PlatformConfig is one.
 */
public abstract class ConfigProvider {

	/** Creates the game that the platform runs; called once, when the platform starts. */
	public abstract Clock createApp();
}
