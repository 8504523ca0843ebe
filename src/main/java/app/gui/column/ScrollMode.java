/*
 * TouchScroller's pointer states: idle, dragging while pressed, rolling after release.
 */
package app.gui.column;

public enum ScrollMode {
	NORM,
	ROLL,
	DRAG
}
