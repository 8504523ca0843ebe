package calendar;

/**
 * The listener of a row of a pool list, chosen by kind; 1 is the listener of a template row:
 * list is the list owner, view the entry's view and row the box that holds it in the list.
 */
public final class RowAction {
	public final Object list;
	public final Object view;
	public final Object row;
	public final int kind;

	public RowAction(Object list, Object view, Object row, int kind) {
		this.list = list;
		this.view = view;
		this.row = row;
		this.kind = kind;
	}
}
