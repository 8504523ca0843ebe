package app.awards;

import app.ui11.ActionHandler;

import icons.ViewBase;
import icons.ViewHolder;

/**
 * View holder that adds a handler field for an award screen.
 */
public final class AwardScreenHolder extends ViewHolder {

	public ActionHandler handler;

	public AwardScreenHolder(ViewBase view) {
		super(view);
	}
}
