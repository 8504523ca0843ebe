package avatar;

import app.avatar.AvatarAssembly;

/**
 * An avatar component made of parts; components are the parts, in the order in which they were
 * added.
 */
public final class ComponentFactory {
	public AvatarAssembly[] components;

	public ComponentFactory(AvatarAssembly[] components) {
		this.components = components;
	}
}
