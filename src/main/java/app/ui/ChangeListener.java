package app.ui;

/**
 * Hears that a widget's value was changed, such as the entry picked in a menu.
 */
public interface ChangeListener {
	void onChange();
}
