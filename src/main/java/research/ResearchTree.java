package research;

import app.collect.ObjectList;
import app.ids.IntCode;
import research.model.Focus;
import research.model.Idea;

/**
 * The research of a game as its plans are read against: the foci that plans aim at, found again
 * by their keys.
 */
public final class ResearchTree {

	/** The foci of the tree, of type {@link Focus}. */
	public final ObjectList foci = new ObjectList(8, true);

	/** The ideas that plans pick, of type {@link Idea}. */
	public final ObjectList ideas = new ObjectList(8, true);

	/**
	 * The idea with the given key; null for no key or a key the tree does not hold.
	 */
	public final Idea getIdea(IntCode key) {
		if (key == null) {
			return null;
		}
		for (int i = 0; i < ideas.size; i++) {
			Idea idea = (Idea) ideas.get(i);
			if (idea.key.equals(key)) {
				return idea;
			}
		}
		return null;
	}

	/**
	 * The focus with the given key; null for no key or a key the tree does not hold.
	 */
	public final Focus getFocus(IntCode key) {
		if (key == null) {
			return null;
		}
		for (int i = 0; i < foci.size; i++) {
			Focus focus = (Focus) foci.get(i);
			if (focus.key.equals(key)) {
				return focus;
			}
		}
		return null;
	}
}
