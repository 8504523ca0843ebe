/*
 * Forwards to the wrapped ViewBase and adds an ActionHandler field that is set from outside.
 */
package app.awards;

import app.ui11.ActionHandler;

import icons.ForwardingView;
import icons.ViewBase;

public final class AwardScreenHolder extends ForwardingView {

	public ActionHandler handler;

	public AwardScreenHolder(ViewBase view) {
		super(view);
	}
}
