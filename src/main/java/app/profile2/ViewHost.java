package app.profile2;

import app.daemon.ComponentProvider;
import app.model4.LinearLayout;
import app.ui8.TextItem;
import widget.Element;

/**
 * Hosts the content column of the Player Stats popup: the loaded result replaces the "loading..."
 * placeholder in that same column.
 */
public final class ViewHost {
	public final ComponentProvider provider;
	public final LinearLayout content;

	public ViewHost(ComponentProvider provider, LinearLayout content) {
		this.provider = provider;
		this.content = content;
	}

	/** Shows the result in the content column; a result that is no element is shown as its text. */
	public final void show(Object result) {
		this.content.setContent(result instanceof Element ? (Element) result : new TextItem(String.valueOf(result)));
	}
}
