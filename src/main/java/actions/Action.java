package actions;

import callbacks.Bridge;

/**
 * The action that a screen runs its choices through, chosen by kind; target is what the action
 * works on: for kind 14, a prompt screen's action, the slot that holds the prompt's task. A
 * profile screen's action has its moderation callback as target, and that callback's action
 * the bridge to the profile's context.
 */
public final class Action {
	public final int kind;
	public final Object target;

	public Action(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Runs the action on its target: a target that runs itself does so, and a bridge passes the run
	 * on to the object that it links the action to. A target with nothing to run stays as it is.
	 */
	public final void run() {
		Object on = this.target instanceof Bridge ? ((Bridge) this.target).target : this.target;
		if (on instanceof Runnable) {
			((Runnable) on).run();
		}
	}
}
