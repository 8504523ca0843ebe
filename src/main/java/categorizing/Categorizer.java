package categorizing;

import app.collect.ObjectMap;
import games.GameForm;
import games.GameSettings;
import games.PlayerRequirements;

/**
 * Puts a rated game into the rating category that its players are scored in: the category of
 * the game's form (single match, tournament, league, ...), or the default category for a form
 * that has none of its own. labels names the categories.
 */
public final class Categorizer {
	/** Names the categories; a labeling.LabelProvider. */
	public final Object labels;
	/** The category of each form kind. */
	public final ObjectMap categories;
	/** The category of the forms that have none of their own. */
	public final Object defaultCategory;

	public Categorizer(Object labels, ObjectMap categories, Object defaultCategory) {
		this.labels = labels;
		this.categories = categories;
		this.defaultCategory = defaultCategory;
	}

	/**
	 * The category of a game with the given form; the requirements and settings of the game do
	 * not change it.
	 */
	public final Object categoryOf(GameForm form, PlayerRequirements requirements, GameSettings settings) {
		Object category = this.categories.get(form.getKind());
		return category != null ? category : this.defaultCategory;
	}
}
