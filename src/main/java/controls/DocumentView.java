package controls;

/**
 * Shows a loaded document; the panel that it is wrapped in gives it its style.
 */
public final class DocumentView {
	public final documents.Document document;

	public DocumentView(documents.Document document) {
		this.document = document;
	}
}
