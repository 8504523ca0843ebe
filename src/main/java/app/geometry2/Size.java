package app.geometry2;

import app.events.Producer;

import app.util.HashCodes;

/**
 * Value object class representing a two dimensional size defined by
 * integral width and height values.
 */
public final class Size implements Producer
{

	public int width;

	public int height;

	/**
	 * Build an instance from given content.
	 *
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @return the new instance
	 */
	public static final Size of(final int width, final int height) {
		final Size self = new Size();

		self.width = width;
		self.height = height;

		return self;
	}

	/**
	 * Returns a new instance with the same width and height.
	 */
	@Override
	public final Object produce() {
		return Size.of(this.width, this.height);
	}

	/**
	 * The instanceof check alone would also reject null; equality compares both dimensions.
	 */
	@Override
	public final boolean equals(final Object o) {
		if ((o == null) || !(o instanceof Size)) {
			return false;
		}

		{
			final Size size = (Size) o;
			final int width = size.width;
			final int height = size.height;

			return (width == this.width) && (height == this.height);
		}
	}

	/**
	 * Fields are mutable, so don't change a size while it is a key in a hash structure.
	 */
	@Override
	public final int hashCode() {
		return HashCodes.combine(this.width, this.height);
	}

	@Override
	public final String toString() {
		final StringBuilder builder = new StringBuilder();

		// Renders as "widthxheight", for example "640x480".
		builder.append(this.width).append('x').append(this.height);

		return builder.toString();
	}
}
