package binding;

import app.avatar.AvatarAssembly;
import avatar.ComponentFactory;

/**
 * Binds a model to the screen that shows it: target is the model, callback the listener of the
 * screen (null while no screen shows it).
 */
public final class Binding {
	public final Object target;
	public Object callback;

	public Binding(Object target) {
		this.target = target;
	}

	/**
	 * Replaces the parts of the bound component factory.
	 */
	public final void setParts(AvatarAssembly[] parts) {
		((ComponentFactory) target).components = parts;
	}
}
