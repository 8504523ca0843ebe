package app.ui8;

import app.ui.state.Visibility;

/**
 * Small label that marks something with a short text, such as the coin price of a product. A
 * badge without a label is hidden.
 */
public class Badge extends TextLabel {

	public Badge() {
		super("");
		setLabel(null);
	}

	/**
	 * Shows the text on the badge; null hides the badge.
	 */
	public final void setLabel(String label) {
		setText(label);
		setVisibility(label != null ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
	}
}
