package app.ui2;

import app.gui.column.ComponentWrapper;
import app.render3.FrameStyle;
import widget.Element;

/**
 * Framed page of a view: the skin's frame drawn around one content element. The view is the
 * one whose page it is and page tells the pages apart (1 the language trial page, 2 the settings
 * page). A view that sizes the page sets height and requests a layout.
 */
public final class LayoutParams extends ComponentWrapper {
	public final BaseView view;
	public final int page;

	public LayoutParams(BaseView view, FrameStyle frameStyle, int page) {
		// Wrapper kind 1 draws the frame with the padded box style.
		super(frameStyle, null, 1);
		this.view = view;
		this.page = page;
	}

	/**
	 * Replaces the content with the given element.
	 */
	public final void setContent(Element content) {
		setSingleChild(content);
	}
}
