/*
 * Single-method interface returning a long from now(); DrawerPanel keeps one in its provider
 * field.
 */
package app.ui3;

public interface TimeSource {

	long now();

}
