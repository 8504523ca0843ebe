package app.state;

import app.collect.ObjectMap;
import app.editor3.MultiHandler;

/**
 * The loaded state resources, one a type: the loaders register each set once it is complete, and
 * the states read theirs by type. A set registered again under the same type replaces the old one,
 * which is disposed. A plain disposable (a pair of textures, say) has no type: it is kept for as
 * long as the app runs.
 */
public final class ResourceCache {
	private static final ObjectMap resources = new ObjectMap(8);

	/** The resource cached under type, or null while none is loaded. */
	public static synchronized Resource get(MultiHandler type) {
		return (Resource) resources.get(type);
	}

	public static synchronized void register(Disposable resource) {
		Object type = resource instanceof Resource ? ((Resource) resource).getType() : resource;
		Disposable old = (Disposable) resources.put(type, resource);
		if (old != null && old != resource) {
			old.dispose();
		}
	}
}
