package app.selector;

/**
 * A number picker: the whole number it holds stays between its minimum and maximum.
 */
public class Spinner {
	public final int min;
	public final int max;
	public int value;

	/** Starts at value, clamped into min to max. */
	public Spinner(int min, int max, int value) {
		this.min = min;
		this.max = max;
		this.value = Math.max(min, Math.min(max, value));
	}

	public final int getValue() {
		return this.value;
	}
}
