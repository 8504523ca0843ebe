/*
 * Plain holder pairing a target Cell with public x and y offsets.
 */
package app.frames;

public final class Placement {
	public Cell target;
	public int offsetX, offsetY;
}
