package calendar;

/**
 * The action of an entry of a pool list, chosen by kind; 11 is the action of a template entry
 * (view: the entry's view).
 */
public final class EntryAction {
	public final Object view;
	public final int kind;

	public EntryAction(Object view, int kind) {
		this.view = view;
		this.kind = kind;
	}
}
