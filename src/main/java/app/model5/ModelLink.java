package app.model5;

/**
 * Portal link of a model.
 */
public final class ModelLink {
	public boolean enabled;

	public final boolean isEnabled() {
		return this.enabled;
	}
}
