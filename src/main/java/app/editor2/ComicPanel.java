/*
 * Each update keeps a 32-row list menu in step with the palette map's current mission, picking the
 * first stage when the mission has stages but no current one, then syncs the PageListModel rows.
 */
package app.editor2;

import app.graphics.Clock;
import app.ui8.ListMenu;
import game.mission.Mission;

public final class ComicPanel extends ListMenu {

	public final MainMenuScreen screen;
	public final PageListModel listModel;
	public Mission lastSelection;

	public ComicPanel(MainMenuScreen screen) {
		super(32);
		lastSelection = null;
		listModel = new PageListModel(this, this);
		this.screen = screen;
	}

	@Override
	public final void update(Clock clock) {
		MainMenuScreen screen = this.screen;
		if (screen.getPalette().map.stage != null) {
			Mission lastSelection = screen.getPalette().map.stage.source;
			// A newly seen mission with stages and no current index gets index 0; any other new
			// mission clears the selection.
			if (lastSelection != this.lastSelection) {
				if (lastSelection.stages.size > 0 && lastSelection.currentIndex < 0) {
					lastSelection.setCurrentIndex(0);
					this.setSelectedIndex(0);
				} else {
					this.setSelectedIndex(-1);
				}

				this.lastSelection = lastSelection;
			} else if ((lastSelection = this.lastSelection).stages.size > 0 && lastSelection.currentIndex < 0) {
				lastSelection.setCurrentIndex(0);
				this.setSelectedIndex(0);
			}

			// Runs only while the map has a stage, after the selection fix-up above.
			listModel.sync();
		}
	}
}
