package app.editor2;

/**
 * The widget that a button state updater updates: inner is its button, whose text shows the
 * chosen location.
 */
public final class Owner {
	public Object inner;
}
