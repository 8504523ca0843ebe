package views;

import app.model4.AlignedWidget;
import app.ui8.TextLabel;
import icons.ViewBase;
import widget.Element;

/**
 * Shows a panel as an element of a layout: content is the panel, shown through its target element.
 * A text alone is shown as a label, and wrap puts a loaded document in its document box.
 */
public final class PanelWrapper extends AlignedWidget {
	public final ViewBase content;
	public final int kind;

	public PanelWrapper(ViewBase content, int kind) {
		super(content.getTarget());
		this.content = content;
		this.kind = kind;
	}

	public PanelWrapper(String text) {
		super(new TextLabel(text));
		this.content = null;
		this.kind = 0;
	}

	/**
	 * The document box of a loaded document (MainPanel.createDocumentBox): style is whether it
	 * gets its Jump-to-Topic header, as the document task was built with.
	 */
	public static AlignedWidget wrap(Element element, Object style) {
		return new AlignedWidget(app.ui.MainPanel.createDocumentBox((app.ui8.LinkWidget) element, Boolean.TRUE.equals(style)));
	}
}
