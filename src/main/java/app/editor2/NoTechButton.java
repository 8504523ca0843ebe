package app.editor2;

import app.collect.ObjectSet;
import app.crash.Diagnostics;
import app.graphics.Clock;
import app.model5.Model;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.Button;

/**
 * The "Tech. N/A" button of the faction dialog: it names the models that the faction may not
 * build (the dialog's unavailable techs), or "none", and opens their editor when pressed.
 */
public final class NoTechButton extends Button {

	public final FactionEditDialog dialog;

	public NoTechButton(FactionEditDialog dialog) {
		super(((AbstractStyleParser) Diagnostics.currentGame).buttonRenderer());
		this.dialog = dialog;
	}

	/** The text follows the unavailable techs, which the editor that the button opens changes. */
	@Override
	public void update(Clock clock) {
		ObjectSet techs = dialog.techState.factionSpawn;
		if (techs == null || !techs.isNotEmpty()) {
			setText(GameBase.translate("none[i18n]: none"));
		} else {
			StringBuilder names = new StringBuilder();
			for (int i = 0; i < techs.getCount(); i++) {
				if (i > 0) {
					names.append(", ");
				}
				names.append(GameBase.translate(((Model) techs.get(i)).name));
			}
			setText(names);
		}
		super.update(clock);
	}
}
