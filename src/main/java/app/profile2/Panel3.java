package app.profile2;

import model.SelectedItem;

/**
 * The list of membership requests: selected is the request picked in the list (null when none),
 * and requestHandler sends the answer for it.
 */
public final class Panel3 {
	public SelectedItem selected;
	public final Dispatcher requestHandler;

	public Panel3(Dispatcher requestHandler) {
		this.requestHandler = requestHandler;
	}
}
