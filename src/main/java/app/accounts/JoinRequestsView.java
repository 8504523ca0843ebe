package app.accounts;

import app.daemon.ComponentProvider;
import app.widget.BaseWidget;

/**
 * The join requests of a team: a list of requests under a header, or an empty label when there
 * are none. pageState is the context the requests are loaded through.
 */
public class JoinRequestsView {
	public ComponentProvider pageState;
	public BaseWidget header;
	public BaseWidget requestsPanel;
	public BaseWidget emptyLabel;
}
