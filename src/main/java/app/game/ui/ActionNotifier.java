package app.game.ui;

/**
 * Told when an action has happened, so that it can react (a view resizes itself, for example).
 */
public interface ActionNotifier {
	void fire();
}
