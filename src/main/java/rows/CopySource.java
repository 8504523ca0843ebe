package rows;

import app.advice.ButtonStyle;
import app.ui.state.Visibility;
import suppliers.TextSupplier;
import widget.Element;

/**
 * What a copy button copies to the clipboard: the text set here, shown with the button style that
 * the source was made with.
 */
public final class CopySource {
	public final ButtonStyle style;
	/** The text to copy; null copies nothing. */
	public TextSupplier content;
	/** The copy button shown for this source: it is shown and hidden with the source. */
	public Element view;
	public Visibility visibility = Visibility.VISIBLE;

	public CopySource(ButtonStyle style) {
		this.style = style;
	}

	public void setVisibility(Visibility visibility) {
		this.visibility = visibility;
		if (view != null) {
			view.setVisibility(visibility);
		}
	}
}
