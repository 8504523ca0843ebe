package app.panels;

/**
 * Tells a panel the size, in pixels, that a part of it takes.
 */
public interface SizeSource {
	int getWidth();

	int getHeight();
}
