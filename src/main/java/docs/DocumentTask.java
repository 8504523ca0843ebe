package docs;

import app.callbacks.ViewBinder;

/**
 * Loads a document into a container: the container shows the document in the given style once it
 * is loaded, or an error text.
 */
public final class DocumentTask {
	public final ViewBinder container;
	public final Object style;

	public DocumentTask(ViewBinder container, Object style) {
		this.container = container;
		this.style = style;
	}
}
