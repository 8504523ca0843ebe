package app.widget;

/**
 * Shows a text; layout is what lays the text out and measures it.
 */
public class TextView {
	public final Object layout;

	public TextView(Object layout) {
		this.layout = layout;
	}
}
