package controls;

/**
 * Shows a loaded document; the panel that it is wrapped in gives it its style.
 */
public final class DocumentView {
	public final markup.TextBuilder document;

	public DocumentView(markup.TextBuilder document) {
		this.document = document;
	}
}
