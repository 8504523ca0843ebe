package app.model4;

import app.callback5.ChainedPairPredicate;
import ui.widget.SingleChildGroup;

/**
 * A widget that wraps one child, for the handler that binds it. Its model, WrappedWidgetHandler, draws nothing of its own.
 */
public abstract class WrappedWidget extends SingleChildGroup {

	public WrappedWidget(ChainedPairPredicate model) {
		super(model);
	}

}
