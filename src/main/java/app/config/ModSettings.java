package app.config;

/**
 * The settings of a mod as its screens show them: the title is what a busy indicator reads while
 * work on the mod runs.
 */
public final class ModSettings {
	public final String title;

	public ModSettings(String title) {
		this.title = title;
	}
}
