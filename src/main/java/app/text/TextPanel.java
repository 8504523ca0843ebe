package app.text;

/**
 * A panel of text whose width follows the text that it shows: its preferred width is set to the
 * width that the text was measured at.
 */
public class TextPanel {
	public int preferredWidth;

	public void setPreferredWidth(int width) {
		this.preferredWidth = width;
	}
}
