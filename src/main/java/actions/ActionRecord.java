package actions;

/**
 * A record handed to a template dialog's callbacks, chosen by kind; data is the dialog (a Wrapper) or, for the entry selected in it, what the entry stands for (kind 25: the binding of its row in the template list).
 */
public final class ActionRecord {
	public final int kind;
	public final Object data;

	public ActionRecord(Object data, int kind) {
		this.kind = kind;
		this.data = data;
	}
}
