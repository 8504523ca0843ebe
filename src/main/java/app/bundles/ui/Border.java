package app.bundles.ui;

/**
 * A screen key of this package under the name its screens give it; it is an {@link ItemFactory}
 * of the same kind.
 */
public final class Border extends ItemFactory {

	public Border(int kind) {
		super(kind);
	}
}
