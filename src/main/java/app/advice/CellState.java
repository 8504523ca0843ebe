package app.advice;

import app.geometry.Insets;

/**
 * The look of a cell that a decoration (MapActions) draws over: the padding around the cell's
 * content area, the cell's layout and the tint, a packed colour, that the decoration draws in.
 */
public final class CellState {

	public final Insets padding;
	public final Layout layout;
	public final int tint;

	public CellState(Insets padding, Layout layout, int tint) {
		this.padding = padding;
		this.layout = layout;
		this.tint = tint;
	}

	/**
	 * How the cell lays out its content; a reversed layout runs from the far end.
	 */
	public static final class Layout {

		public final boolean reversed;

		public Layout(boolean reversed) {
			this.reversed = reversed;
		}
	}
}
