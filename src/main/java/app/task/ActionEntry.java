package app.task;

/**
 * An entry of a dialog's list, chosen by kind; data is what the entry stands for (kind 2: the binding of the entry's row in its list).
 */
public final class ActionEntry {
	public final int kind;
	public final Object data;

	public ActionEntry(Object data, int kind) {
		this.kind = kind;
		this.data = data;
	}
}
