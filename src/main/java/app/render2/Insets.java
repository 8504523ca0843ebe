/*
 * Abstract four-edge insets whose equals, hashCode and toString are final and read only the
 * getters, so two insets of different subclasses with equal edges compare equal.
 */
package app.render2;

public abstract class Insets
{
	/**
	 * Shared all-zero insets.
	 */
	public static final FixedInsets EMPTY = new FixedInsets(0, 0, 0, 0);

	@Override
	public final boolean equals (final Object obj)
	{
		if (obj == null)
		{
			return false;
		}

		if (obj instanceof Insets)
		{
			final Insets insets = (Insets)obj;
			final int left = insets.getLeft();
			final int right = insets.getRight();
			final int top = insets.getTop();
			final int bottom = insets.getBottom();

			if (this.getLeft() == left)
			{
				if (this.getRight() == right)
				{
					if (this.getTop() == top)
					{
						if (this.getBottom() == bottom)
						{
							return true;
						}
					}

				}

			}

			return false;
		}

		return false;
	}

	public abstract int getBottom ();

	public abstract int getLeft ();

	public abstract int getRight ();

	public abstract int getTop ();

	@Override
	public final int hashCode ()
	{
		// Packs the edges into one byte each when they lie in 0–255; for example, L=1, R=2, T=3,
		// B=4 gives 0x01020304. Larger or negative values overlap bits.
		return this.getLeft() << 24 ^ this.getRight() << 16 ^ (this.getTop() << 8) ^ this.getBottom();
	}

	@Override
	public final String toString ()
	{
		return "L=" + this.getLeft() + ", R=" + this.getRight() + ", T=" + this.getTop() + ", B=" + this.getBottom();
	}
}
