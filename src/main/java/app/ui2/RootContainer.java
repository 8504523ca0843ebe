package app.ui2;

import app.align.Frame;
import app.model4.AlignedWidget;
import widget.Element;

/**
 * Root of a panel: holds the panel's whole content, filling its bounds. The frame is the layout
 * that the skin gives root containers.
 */
public final class RootContainer extends AlignedWidget {
	public final Object owner;
	public final Frame frame;

	public RootContainer(Object owner, Frame frame) {
		super();
		this.owner = owner;
		this.frame = frame;
	}

	/**
	 * Replaces the content; null leaves the container empty.
	 */
	public final void setChild(Element child) {
		this.setSingleChild(child);
	}
}
