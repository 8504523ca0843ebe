package app.panels;

/**
 * Tells a panel the size, in pixels, that a part of it takes.
 */
public interface SizeSource extends app.model4.Sized {
	int getWidth();

	int getHeight();
}
