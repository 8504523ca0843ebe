package app.ui8;

import app.list.ListStyle;

/**
 * A list menu whose rows are checked one by one: with multiSelect, each pick checks the picked row,
 * or unchecks it when it was checked, and the other rows keep their marks; without it, the
 * selected row is the checked one. The list hears of a pick only when it moves the selection, so
 * picking the selected row again changes nothing.
 */
public class CheckList extends TextEditor implements Callback {

	/** While set, picking a row checks or unchecks it and leaves the other rows as they are. */
	public boolean multiSelect;

	/** The marks of the rows, by row; grown as rows are checked. */
	private boolean[] checked = new boolean[0];

	public CheckList(ListStyle style, int itemCount) {
		super(style, itemCount);
		this.listener = this;
	}

	/** A pick moved the selection: with multiSelect, the picked row's mark flips. */
	@Override
	public void onChange() {
		int index = this.selectedIndex;
		if (this.multiSelect && index >= 0) {
			if (index >= this.checked.length) {
				boolean[] grown = new boolean[index + 1];
				System.arraycopy(this.checked, 0, grown, 0, this.checked.length);
				this.checked = grown;
			}
			this.checked[index] = !this.checked[index];
		}
	}

	/** Whether the row is checked. */
	public final boolean isSelected(int index) {
		if (!this.multiSelect) {
			return index == this.selectedIndex;
		}
		return index >= 0 && index < this.checked.length && this.checked[index];
	}

	/** Drops every row and every mark. */
	public final void clearItems() {
		clearAll();
		this.checked = new boolean[0];
	}
}
