/*
 * Pairs a SwapHost owner with an index; both constructors set just those two fields.
 */
package app.editor3;

public final class Slot {
	public final int index;
	public final SwapHost owner;

	public Slot(SwapHost owner, int index) {
		this.index = index;
		this.owner = owner;
	}

	public Slot(SwapHost owner, Object unused, int index) {
		this.index = index;
		this.owner = owner;
	}
}
