package app.profile2;

import widget.Element;

/**
 * Base for panels that only pass their target on to Element.
 */
public abstract class AbstractPanel extends Element {

	public AbstractPanel(Object target) {
		super(target);
	}
}
