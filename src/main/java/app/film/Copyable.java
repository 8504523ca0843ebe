package app.film;

/**
 * A pict: paintable image data that is also a {@link Picture} and copies to its own kind.
 */
public interface Copyable extends Paintable, Picture {

	@Override
	Copyable copy();

	Object cloneObject();
}
