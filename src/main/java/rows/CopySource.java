package rows;

import app.advice.ButtonStyle;

/**
 * What a copy button copies to the clipboard: the text set here, shown with the button style that
 * the source was made with.
 */
public final class CopySource {
	public final ButtonStyle style;
	public CharSequence text;

	public CopySource(ButtonStyle style) {
		this.style = style;
	}
}
