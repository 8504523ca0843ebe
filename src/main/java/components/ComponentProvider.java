package components;

import factories.ComponentFactory;

/**
 * A component factory of the interface's own views; registered and used like any other
 * ComponentFactory.
 */
public abstract class ComponentProvider extends ComponentFactory {

	public ComponentProvider(final int kind) {
		super(kind);
	}
}
