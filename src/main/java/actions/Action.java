package actions;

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
}
