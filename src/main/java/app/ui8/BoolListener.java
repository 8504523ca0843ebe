/*
 * Callback that receives a toggle's new on or off state as one boolean.
 */
package app.ui8;

public interface BoolListener {
	void onToggle(boolean isActive);
}
