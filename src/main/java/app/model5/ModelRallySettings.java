package app.model5;

/**
 * Rally settings of a mounting model.
 */
public final class ModelRallySettings {
	public boolean enabled;
}
