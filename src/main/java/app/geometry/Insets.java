package app.geometry;

/**
 * Immutable padding or margin of a box: the space kept free on each of its four edges. Equality,
 * hashing and text come from the edge values, as for every other insets type.
 */
public final class Insets extends app.render2.Insets
{
	/**
	 * No space on any edge.
	 */
	public static final Insets NONE = new Insets(0, 0, 0, 0);

	public final int left;
	public final int right;
	public final int top;
	public final int bottom;

	private Insets (final int left, final int right, final int top, final int bottom)
	{
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	/**
	 * Build an instance from the four edges, in the order left, right, top, bottom. All zeros give
	 * the shared NONE instance.
	 *
	 * @return the insets
	 */
	public static final Insets of (final int left, final int right, final int top, final int bottom)
	{
		if ((left == 0) && (right == 0) && (top == 0) && (bottom == 0))
		{
			return NONE;
		}

		return new Insets(left, right, top, bottom);
	}

	/**
	 * Same as {@link #of(int, int, int, int)}.
	 */
	public static final Insets a (final int left, final int right, final int top, final int bottom)
	{
		return of(left, right, top, bottom);
	}

	/**
	 * Same as {@link #of(int, int, int, int)}.
	 */
	public static final Insets create (final int left, final int right, final int top, final int bottom)
	{
		return of(left, right, top, bottom);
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
