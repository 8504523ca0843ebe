package app.geometry;

/**
 * Immutable gap in pixels, kept between the parts of a widget such as its icon and its text.
 */
public final class Gapping
{
	/**
	 * No gap.
	 */
	public static final Gapping DEFAULT = new Gapping(0);

	public final int gap;

	/**
	 * The same gap, under the name that side-by-side layouts read.
	 */
	public final int horizontal;

	private Gapping (final int gap)
	{
		this.gap = gap;
		this.horizontal = gap;
	}

	/**
	 * Build an instance from the given gap; 0 gives the shared DEFAULT instance.
	 *
	 * @param gap
	 *            the gap in pixels
	 * @return the gapping
	 */
	public static final Gapping of (final int gap)
	{
		if (gap == 0)
		{
			return DEFAULT;
		}

		return new Gapping(gap);
	}

	/**
	 * Same as {@link #of(int)}.
	 */
	public static final Gapping a (final int gap)
	{
		return of(gap);
	}

	@Override
	public final boolean equals (final Object obj)
	{
		return (obj instanceof Gapping) && (((Gapping)obj).gap == this.gap);
	}

	@Override
	public final int hashCode ()
	{
		return this.gap;
	}

	@Override
	public final String toString ()
	{
		return "Gap=" + this.gap;
	}
}
