package controls;

/**
 * Shows a loaded document as its rendered text; the panel that it is wrapped in gives it its style.
 */
public final class DocumentView extends app.model4.AlignedWidget {
	public final markup.TextBuilder document;

	public DocumentView(markup.TextBuilder document) {
		super(new app.ui8.TextLabel(document.toString()));
		this.document = document;
	}
}
