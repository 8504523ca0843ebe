package app.ui2;

import app.account.Room;
import app.advice.CaptionPainter;
import app.graphics.Clock;
import app.network.AppState;
import app.network.NetworkManager;
import app.ui8.Button;
import app.ui8.NumericLabel;

/**
 * The home screen's status label over the header's tournament button: it shows a star while the
 * foreground room takes part in a tournament (the popup that the button opens then has something
 * to show), and nothing otherwise or before the games are loaded.
 */
public final class HomeScreenItem extends NumericLabel {
	public final HomeScreen screen;

	public HomeScreenItem(HomeScreen screen, CaptionPainter painter, Button button) {
		super(painter, button);
		this.screen = screen;
	}

	@Override
	public final void update(Clock clock) {
		if (this.screen.hasLoadedGames) {
			Room room = ((NetworkManager) this.screen.viewTheme.contextProvider).rooms.find(AppState.FG);
			this.setText(room != null && room.state().tournament != null ? "\u2605" : null);
		} else {
			this.setText(null);
		}
		super.update(clock);
	}
}
