package app.flow;

import app.editor.EditorCallback;
import app.parse.TaskDispatcher;

/**
 * Told the outcome of a join that a dispatcher started; kind picks where it goes. Kind 14: the
 * join of a session from its join screen; the outcome is handed on to the callback that the
 * dispatcher carries (its first), if it carries one. A cancelled join gives null.
 */
public final class JoinCallback implements EditorCallback {
	public final TaskDispatcher owner;
	public final int kind;

	public JoinCallback(TaskDispatcher owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void onResult(Object result) {
		switch (this.kind) {
			case 14:
			default: {
				EditorCallback next = (EditorCallback) this.owner.first;
				if (next != null) {
					next.onResult(result);
				}
				return;
			}
		}
	}
}
