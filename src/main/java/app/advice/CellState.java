package app.advice;

import app.geometry.Insets;

/**
 * The look of a cell that a decoration (MapActions) draws over: the padding around the cell's
 * content area, the cell's layout and the tint, a packed colour, that the decoration draws in.
 */
public final class CellState {

	public Insets padding;
	public Layout layout;
	public int tint;

	/**
	 * How the cell lays out its content; a reversed layout runs from the far end.
	 */
	public static final class Layout {

		public boolean reversed;
	}
}
