package app.state;

import app.collect.ObjectMap;
import app.editor3.MultiHandler;

/**
 * The loaded state resources, one a type: the loaders register each set once it is complete, and
 * the states read theirs by type. A set registered again under the same type replaces the old one,
 * which is disposed.
 */
public final class ResourceCache {
	private static final ObjectMap resources = new ObjectMap(8);

	/** The resource cached under type, or null while none is loaded. */
	public static synchronized Resource get(MultiHandler type) {
		return (Resource) resources.get(type);
	}

	public static synchronized void register(Resource resource) {
		Resource old = (Resource) resources.put(resource.getType(), resource);
		if (old != null && old != resource) {
			old.dispose();
		}
	}
}
