package app.boot;

/**
 * The menu that a state returns to when it ends (the main menu, for example); states hand it on
 * to the states they start.
 */
public interface MapActions {
}
