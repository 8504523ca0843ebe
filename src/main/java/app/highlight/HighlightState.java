package app.highlight;

/**
 * Tells whether the thing it stands for is active, so that the actions bound to it are enabled.
 */
public interface HighlightState {

	boolean isActive();
}
