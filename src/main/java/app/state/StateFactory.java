package app.state;

import app.editor3.MultiHandler;
import app.menu.StateComponent;

/**
 * Hands a new state the resource it owns: the one loaded under the state's type (see
 * ResourceCache), or null while it is not loaded yet.
 */
public final class StateFactory {
	public static StateComponent create(MultiHandler type) {
		return ResourceCache.get(type);
	}
}
