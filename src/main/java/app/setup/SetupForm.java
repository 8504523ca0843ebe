package app.setup;

import app.codec7.Competitions;
import app.film.PictBase;
import app.ui8.EditorBase;

/**
 * The competition part of a game's setup: the competition the game takes part in (NONE for a
 * plain game), the avatar that the competition's games show, and the title and summary of the
 * round. The summary field is null where the form has none.
 */
public final class SetupForm {

	/** The avatar chosen for the competition's games. */
	public static final class AvatarChoice {
		/** The chosen picture; null while none is chosen. */
		public PictBase config;

		public PictBase getConfig() {
			return this.config;
		}
	}

	public final AvatarChoice avatar = new AvatarChoice();
	public final EditorBase roundTitleField;
	public final EditorBase roundSummaryField;

	/** The competition the game takes part in. */
	public Competitions mode = Competitions.NONE;

	public SetupForm(EditorBase roundTitleField, EditorBase roundSummaryField) {
		this.roundTitleField = roundTitleField;
		this.roundSummaryField = roundSummaryField;
	}

	public Competitions getMode() {
		return this.mode;
	}
}
