package app.crash;

import app.ui8.ActionListener;

/**
 * Listener of a list that binds the selected row into a view each time a row is pressed.
 */
public abstract class BinderBase implements ActionListener {

	/** Binds the row that is now selected. */
	public abstract void bind();

	@Override
	public void onPress() {
		bind();
	}

	/** A double click selects nothing new, so the bound row stays as it is. */
	@Override
	public void onRelease() {
	}
}
