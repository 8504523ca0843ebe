/*
 * Ticks the world's units, then resets the owner's title from the owner info; one shared INSTANCE
 * is used.
 */
package research.effect;

import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import game.GameState;
import game.mission.World;

public final class RefreshEffect extends Diagnostics {

	public static final RefreshEffect INSTANCE = new RefreshEffect();

	@Override
	public void apply(World w) {
		AbstractFontRenderer.tickUnits(w);
		GameState gs = w.state;
		gs.owner.setTitle(gs.ownerInfo.title);
	}
}
