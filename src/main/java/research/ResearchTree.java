package research;

import app.collect.ObjectList;
import research.model.Focus;

/**
 * The research of a game as its plans are read against: the foci that plans aim at, found again
 * by their keys.
 */
public final class ResearchTree {

	/** The foci of the tree, of type {@link Focus}. */
	public final ObjectList foci = new ObjectList(8, true);

	/**
	 * The focus with the given key; null for no key or a key the tree does not hold.
	 */
	public final Focus getFocus(Integer key) {
		if (key == null) {
			return null;
		}
		for (int i = 0; i < foci.size; i++) {
			Focus focus = (Focus) foci.get(i);
			if (focus.key.value == key) {
				return focus;
			}
		}
		return null;
	}
}
