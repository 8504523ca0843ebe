package shop;

import app.buttons.ButtonBar;
import app.daemon.ComponentProvider;
import app.lists.ListPanel;
import app.profile2.AbstractPanel;
import app.session.Session;
import widget.Element;

/**
 * The account panel: a list of the account's rows under a toolbar. While the rows load the list
 * shows the loading view, and the empty view when there is no account. Root users get the
 * toolbar's first button highlighted.
 */
public class AccountPanel extends AbstractPanel {
	/** The services the rows are loaded through; set when the panel opens. */
	public ComponentProvider source;
	/** The session of the signed-in user. */
	public Session session;
	public final ButtonBar toolbar;
	public final ListPanel list;
	public final Element emptyView;
	public final Element loadingView;

	public AccountPanel(Object target, ButtonBar toolbar, ListPanel list, Element emptyView, Element loadingView) {
		super(target);
		this.toolbar = toolbar;
		this.list = list;
		this.emptyView = emptyView;
		this.loadingView = loadingView;
	}
}
