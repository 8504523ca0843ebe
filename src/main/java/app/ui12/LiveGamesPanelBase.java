package app.ui12;

import app.lists.ListPanel;
import icons.IconLinkResolver;
import widget.Element;

/**
 * The list part of the live games screen: the rows of the games, or a placeholder such as a
 * spinner while they load.
 */
public abstract class LiveGamesPanelBase {
	public final ListPanel list;

	public LiveGamesPanelBase(IconLinkResolver resolver) {
		this.list = new ListPanel(resolver);
	}

	public final Element getTarget() {
		return this.list;
	}
}
