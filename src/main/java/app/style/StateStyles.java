package app.style;

import app.editor3.MultiHandler;

/**
 * The keys under which the states find their loaded resources (see app.state.ResourceCache).
 */
public final class StateStyles {
	/** The key of the saga state's resource, a plain type key like the other states' ones. */
	public static final MultiHandler DEFAULT = new MultiHandler(11);

	private StateStyles() {
	}
}
