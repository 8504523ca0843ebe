package app.geometry2;

import app.events.Producer;

import app.util.HashCodes;

/**
 * Value object class representing a two dimensional size defined by
 * integral width and height values.
 */
public final class Size implements Producer
{

	/**
	 * The unbounded size, both dimensions Integer.MAX_VALUE: a maximum size that limits nothing.
	 */
	public static final Size UNSET = new Size(Integer.MAX_VALUE, Integer.MAX_VALUE);

	/**
	 * Same as {@link #UNSET}: styles take it as "no maximum size".
	 */
	public static final Size DEFAULT = UNSET;

	/**
	 * Same as {@link #UNSET}: styles take it as "no maximum size".
	 */
	public static final Size EMPTY = UNSET;

	/**
	 * Same as {@link #UNSET}: styles take it as "no maximum size".
	 */
	public static final Size ZERO = UNSET;

	public int width;

	public int height;

	public Size() {
	}

	public Size(final int width, final int height) {
		this.width = width;
		this.height = height;
	}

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
	 * Same as {@link #of(int, int)}, for a size.
	 */
	public static final Size a(final int width, final int height) {
		return Size.of(width, height);
	}

	/**
	 * Same as {@link #of(int, int)}, for an offset, x in width and y in height.
	 */
	public static final Size b(final int width, final int height) {
		return Size.of(width, height);
	}

	/**
	 * Same as {@link #of(int, int)}, for a size.
	 */
	public static final Size create(final int width, final int height) {
		return Size.of(width, height);
	}

	/**
	 * Same as {@link #of(int, int)}, for a fixed size.
	 */
	public static final Size fixed(final int width, final int height) {
		return Size.of(width, height);
	}

	/**
	 * Same as {@link #of(int, int)}, for an exact size.
	 */
	public static final Size exact(final int width, final int height) {
		return Size.of(width, height);
	}

	/**
	 * Same as {@link #of(int, int)}, for an absolute size.
	 */
	public static final Size absolute(final int width, final int height) {
		return Size.of(width, height);
	}

	/**
	 * Same as {@link #of(int, int)}, for an offset, x in width and y in height.
	 */
	public static final Size offset(final int width, final int height) {
		return Size.of(width, height);
	}

	/**
	 * Same as {@link #of(int, int)}, for an offset, x in width and y in height.
	 */
	public static final Size offsetOf(final int width, final int height) {
		return Size.of(width, height);
	}

	/**
	 * Same as {@link #of(int, int)}, for an offset, x in width and y in height.
	 */
	public static final Size ofOffset(final int width, final int height) {
		return Size.of(width, height);
	}

	/**
	 * Same as {@link #of(int, int)}, for an offset, x in width and y in height.
	 */
	public static final Size withOffset(final int width, final int height) {
		return Size.of(width, height);
	}

	/**
	 * Same as {@link #of(int, int)}, for an offset, x in width and y in height.
	 */
	public static final Size at(final int width, final int height) {
		return Size.of(width, height);
	}

	/**
	 * Same as {@link #of(int, int)}, for an offset, x in width and y in height.
	 */
	public static final Size from(final int width, final int height) {
		return Size.of(width, height);
	}

	/**
	 * Same as {@link #of(int, int)}, for a point, x in width and y in height.
	 */
	public static final Size ofPoint(final int width, final int height) {
		return Size.of(width, height);
	}

	/**
	 * Same as {@link #of(int, int)}, for a content offset, x in width and y in height.
	 */
	public static final Size flexible(final int width, final int height) {
		return Size.of(width, height);
	}

	/**
	 * Same as {@link #of(int, int)}, for a content offset, x in width and y in height.
	 */
	public static final Size flex(final int width, final int height) {
		return Size.of(width, height);
	}

	/**
	 * Same as {@link #of(int, int)}, for a content offset, x in width and y in height.
	 */
	public static final Size relative(final int width, final int height) {
		return Size.of(width, height);
	}

	/**
	 * Same as {@link #of(int, int)}, for a content offset, x in width and y in height.
	 */
	public static final Size ofRelative(final int width, final int height) {
		return Size.of(width, height);
	}

	/**
	 * Same as {@link #of(int, int)}, for a minimum size.
	 */
	public static final Size ofMin(final int width, final int height) {
		return Size.of(width, height);
	}

	/**
	 * Same as {@link #of(int, int)}, for a maximum size.
	 */
	public static final Size ofMax(final int width, final int height) {
		return Size.of(width, height);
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
