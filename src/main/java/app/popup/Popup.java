package app.popup;

import app.editor.AbstractFontRenderer;
import app.game.GameSession;
import app.setup.SetupPanel;
import app.task.CloseTask;

/**
 * A popup that shows one panel over the screen until it is closed; its listener hears the choice
 * made in the panel. kind tells the popups apart (3: the game setup popup).
 */
public class Popup {
	public final Object panel;
	public final int kind;
	/** Told of the choice made in the panel; set by whoever opens the popup. */
	public Object listener;
	public boolean closed;

	public Popup(Object panel, int kind) {
		this.panel = panel;
		this.kind = kind;
	}

	/** Takes the popup off the screen; closing it again does nothing. */
	public void close() {
		if (!closed) {
			closed = true;
			app.ui.Ui.POPUPS.close(this);
		}
	}

	/**
	 * Opens the setup popup for the session's match, its options disabled until one is chosen,
	 * and returns it so that the caller can set its listener.
	 */
	public static Popup forSession(GameSession session) {
		AbstractFontRenderer type = SetupPanel.TYPE;
		SetupPanel panel = (SetupPanel) icons.Icons.DEFAULT.getIcon(type);
		Popup popup = new Popup(panel, 3);
		panel.closeTask = new CloseTask(popup, 17);
		panel.session = session;
		panel.matchView.showMatch(session.match);
		panel.optionList.setEntryState(0, app.ui.state.ButtonState.DISABLED);
		app.ui.Ui.POPUPS.open(popup);
		return popup;
	}
}
