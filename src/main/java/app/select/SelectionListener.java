package app.select;

/**
 * Told which entry of a choice was selected, by its index.
 */
public interface SelectionListener {

	void selected(int index);
}
