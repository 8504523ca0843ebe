package app.model4;

import app.callback5.ChainedPairPredicate;
import ui.widget.SingleChildGroup;

/**
 * A widget that holds one child, for the handler that binds it. Its model, ShadowNodeHandler, draws nothing of its own.
 */
public abstract class ShadowNode extends SingleChildGroup {

	public ShadowNode(ChainedPairPredicate model) {
		super(model);
	}

}
