package app.ui8;

/**
 * Told when the selection of a list menu changes, so that the controls that depend on it can
 * follow it.
 */
public interface ListMenuCallback {
	void onChanged();
}
