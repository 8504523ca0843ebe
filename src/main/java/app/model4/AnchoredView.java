package app.model4;

import plural.core.ExtendedPluralRule;

/**
 * A group whose children are anchored in place by its subclass. Its model, AnchoredViewHandler, draws nothing of its own.
 */
public abstract class AnchoredView extends WidgetGroup {

	public AnchoredView(ExtendedPluralRule model, int capacity) {
		super(model, capacity);
	}

}
