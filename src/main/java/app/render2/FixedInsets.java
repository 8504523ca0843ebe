/*
 * Immutable insets whose four edges are set once and returned unchanged; equality, hashing and
 * text come from Insets.
 */
package app.render2;

public final class FixedInsets extends Insets
{
	public final int left;
	public final int right;
	public final int top;
	public final int bottom;

	/**
	 * Takes its arguments as left, right, top, bottom.
	 */
	public FixedInsets (final int left, final int right, final int top, final int bottom)
	{
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	@Override
	public final int getBottom ()
	{
		return this.bottom;
	}

	@Override
	public final int getLeft ()
	{
		return this.left;
	}

	@Override
	public final int getRight ()
	{
		return this.right;
	}

	@Override
	public final int getTop ()
	{
		return this.top;
	}
}
