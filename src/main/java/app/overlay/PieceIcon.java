package app.overlay;

import app.graphics.BatchApi;
import app.model5.Model;
import controller.GameController;

/**
 * The icon of a model in a running game's panels: the sign of the model's form in the game's icon
 * set, on a light backing while highlighted.
 */
public final class PieceIcon extends ModelIcon {
	public boolean highlighted;

	public PieceIcon(GameController game, Model model) {
		super(game.network, model);
	}

	@Override
	public void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long time) {
		if (this.highlighted) {
			// Half-transparent white, the tint the panels use for highlighted rows.
			batch.fillRect(x, y, w, h, 0x80FFFFFF);
		}
		super.drawRegionTimed(batch, x, y, w, h, time);
	}
}
