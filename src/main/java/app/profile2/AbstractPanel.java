/*
 * Abstract base panel that only passes its target object on to ViewBase.
 */
package app.profile2;

import widget.Element;

public abstract class AbstractPanel extends icons.ViewBase {

	public AbstractPanel(Object target) {
		super(target);
	}
}
