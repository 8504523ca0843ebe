/*
 * Holds one mutable int value, with no behaviour of its own.
 */
package app.board;

public final class Counter
{

	public int value;

}
