package registry;

import java.util.HashMap;
import java.util.Map;

import catalog.Catalog;
import factories.ComponentFactory;
import widget.Widget;

/**
 * Holds the component factories by their kind and builds widgets through them; each factory is
 * handed this registry to resolve what it needs.
 */
public final class Registry {

	/** The game's catalog once one is registered; null while there is none. */
	public static Catalog instance;

	private final Map<Integer, ComponentFactory> factories = new HashMap<>();

	/** Registers the factory under its kind; a later factory of the same kind replaces it. */
	public final void register(final ComponentFactory factory) {
		synchronized (factories) {
			factories.put(factory.kind, factory);
		}
	}

	/** Builds a widget with the factory registered under the kind, or null if there is none. */
	public final Widget create(final int kind) {
		final ComponentFactory factory;
		synchronized (factories) {
			factory = factories.get(kind);
		}
		return factory == null ? null : factory.create(this);
	}
}
