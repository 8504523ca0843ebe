package app.models;

/**
 * The texts of one model of a ruleset: its name, description, story and hint. Models whose
 * settings hide them are not shown, so their texts are left out of a translation.
 */
public final class ModelInfo {

	/** How the model is shown. */
	public static final class Settings {
		/** A hidden model is not listed to the player. */
		public boolean hidden;
	}

	public final Settings settings = new Settings();
	public String name;
	public String description;
	public String story;
	public String hint;
}
