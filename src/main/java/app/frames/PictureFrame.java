package app.frames;

import app.model4.InsetWidget;
import views.Panel;

/**
 * A frame around a picture: the panel holds the picture's image in its first cell.
 */
public final class PictureFrame extends InsetWidget {
	public final Panel panel;

	public PictureFrame(Panel panel) {
		super(panel);
		this.panel = panel;
	}
}
