package app.model5;

/**
 * Gate of a model: an alteration needs it open.
 */
public final class ModelGate {
	public boolean open;

	public final boolean isOpen() {
		return this.open;
	}
}
