package app.pages;

import app.awards.ScreenController;
import app.profile2.PlayerStatsScreen;
import app.ui13.GameBase;
import app.ui8.StringListener;
import icons.Icons;

/**
 * The listener of a button or row of the main menu's pages, chosen by kind: 11 the stats button
 * under the achievements, which opens the player's stats; 23 an award row, whose press goes on to
 * the row controller's own listener (target).
 */
public final class PageAction implements StringListener {
	public final Object target;
	public final int kind;

	public PageAction(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public final void onValue(String str) {
		switch (kind) {
			case 11: {
				// The stats popup is shown centred on the root, whatever session it was built for.
				PlayerStatsScreen stats = (PlayerStatsScreen) Icons.DEFAULT.getIcon(PlayerStatsScreen.KEY);
				stats.drawTo(GameBase.root, GameBase.root.width / 2, GameBase.root.height / 2);
				return;
			}
			default: {
				// 23
				Object listener = ((ScreenController) target).callback;
				if (listener instanceof StringListener) {
					((StringListener) listener).onValue(str);
				}
				return;
			}
		}
	}
}
