/*
 * Declares integer width and height getters.
 */
package app.model4;

public interface Sized {
	int getWidth();
	int getHeight();
}
