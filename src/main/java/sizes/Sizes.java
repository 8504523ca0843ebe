package sizes;

import layout.Container2;

/**
 * Factories for layout parts of a given size.
 */
public final class Sizes {

	private Sizes() {
	}

	/**
	 * Creates a new, empty container sized for {@code size} children.
	 */
	public static Container2 createContainer(int size) {
		return new Container2(size);
	}
}
