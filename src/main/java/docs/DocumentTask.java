package docs;

import app.model4.LinearLayout;

/**
 * Loads a document into a container: the container shows the document in the given style once it
 * is loaded, or an error text. {@link app.form.BuildingLoader} is one; the style is then whether the
 * document gets its Jump-to-Topic header.
 */
public class DocumentTask {
	public final LinearLayout container;
	public final Object style;

	public DocumentTask(LinearLayout container, Object style) {
		this.container = container;
		this.style = style;
	}
}
