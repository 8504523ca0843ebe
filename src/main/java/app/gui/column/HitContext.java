package app.gui.column;

import widget.Element;

/**
 * What a pick is looking for: elements hit at the point are returned only when the tester
 * accepts them.
 */
public final class HitContext {

	/**
	 * Decides whether an element under the point counts as a hit.
	 */
	public interface Tester {
		boolean accepts(Element element);
	}

	public final Tester tester;

	public HitContext(Tester tester) {
		this.tester = tester;
	}
}
