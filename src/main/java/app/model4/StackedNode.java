package app.model4;

import plural.core.PluralRuleBase;

/**
 * A group whose children are stacked by its subclass. Its model, StackedNodeHandler, draws nothing of its own.
 */
public abstract class StackedNode extends WidgetGroup {

	public StackedNode(PluralRuleBase model, int capacity) {
		super(model, capacity);
	}

}
