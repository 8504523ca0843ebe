package app.accounts;

import app.daemon.ComponentProvider;
import widget.Element;

/**
 * The join requests of a team: a list of requests under a header, or an empty label when there
 * are none. pageState is the context the requests are loaded through.
 */
public class JoinRequestsView {
	public ComponentProvider pageState;
	public Element header;
	public Element requestsPanel;
	public Element emptyLabel;

	/** The rows of a page that shows the requests (the clan membership page: pending, search or create). */
	public JoinRequestsView(ComponentProvider pageState, Element header, Element requestsPanel, Element emptyLabel) {
		this.pageState = pageState;
		this.header = header;
		this.requestsPanel = requestsPanel;
		this.emptyLabel = emptyLabel;
	}
}
