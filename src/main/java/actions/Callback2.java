package actions;

import handles.Handle;

/**
 * The handle a member editor dispatches through: model is the editor model or member widget
 * whose selection the dispatched calls act on.
 */
public abstract class Callback2 implements Handle {
	public final Object model;

	public Callback2(Object model) {
		this.model = model;
	}
}
