package controls;

/**
 * Told that a control's selection or value changed.
 */
public interface Callback {

	void onChanged();
}
