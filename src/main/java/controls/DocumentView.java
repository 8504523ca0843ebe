package controls;

/**
 * Shows a loaded document as rich text with its links; the box that it is wrapped in gives it its
 * frame and, where asked, its Jump-to-Topic header.
 */
public final class DocumentView extends app.ui8.LinkWidget {
	public final markup.TextBuilder document;

	public DocumentView(markup.TextBuilder document) {
		super(document);
		this.document = document;
	}
}
