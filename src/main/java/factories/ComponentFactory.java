package factories;

import registry.Registry;
import widget.Widget;

/**
 * Builds the widgets of one kind for a registry; kind is the number each factory passes.
 */
public abstract class ComponentFactory {

	public final int kind;

	public ComponentFactory(final int kind) {
		this.kind = kind;
	}

	public abstract Widget create(final Registry resolver);
}
