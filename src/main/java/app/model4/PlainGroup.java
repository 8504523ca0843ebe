package app.model4;

import plural.core.OrdinalPluralRuleHolder;

/**
 * A group of widgets laid out by its subclass. Its model, PlainGroupHandler, draws nothing of its own.
 */
public abstract class PlainGroup extends WidgetGroup {

	public PlainGroup(OrdinalPluralRuleHolder model, int capacity) {
		super(model, capacity);
	}

}
