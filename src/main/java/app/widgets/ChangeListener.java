package app.widgets;

/**
 * Hears that the selection it watches was changed.
 */
public interface ChangeListener {
	void changed();
}
