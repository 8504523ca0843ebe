package app.widget;

/**
 * Tells whether an action is held back for now (for example while its text field is disabled).
 */
public interface Condition {
	boolean isBlocked();
}
