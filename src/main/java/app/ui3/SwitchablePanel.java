package app.ui3;

import icons.ForwardingView;
import widget.Element;

/**
 * Shows a shared view in place: either a label background with the given content inside it, or a
 * content pane host as it is. Every call goes to the view's target.
 */
public final class SwitchablePanel extends ForwardingView {

	public SwitchablePanel(LabelPanel background, Element content) {
		super(background);
		background.root.setSingleChild(content);
	}

	public SwitchablePanel(ContentPaneHost host) {
		super(host);
	}
}
