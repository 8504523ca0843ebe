package app.info;

/**
 * An inclusive range of ints from first to last, counted in steps of step.
 */
public final class MapActions {

	/** The range that holds no value. */
	public static final MapActions EMPTY = new MapActions(1, 0, 1);

	public final int first;
	public final int last;
	public final int step;

	public MapActions(int first, int last, int step) {
		if (step == 0) {
			throw new IllegalArgumentException("Step must be non-zero.");
		}
		this.first = first;
		this.last = last;
		this.step = step;
	}

	public boolean isEmpty() {
		return step > 0 ? first > last : first < last;
	}

	public boolean contains(int value) {
		if (isEmpty()) {
			return false;
		}
		return step > 0
			? value >= first && value <= last && (value - first) % step == 0
			: value <= first && value >= last && (first - value) % -step == 0;
	}

	@Override
	public String toString() {
		return step == 1 ? first + ".." + last : first + ".." + last + " step " + step;
	}
}
