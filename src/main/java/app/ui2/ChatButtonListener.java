package app.ui2;

import app.client.GameSettings;
import app.editor.AbstractFontRenderer;
import app.state.GameRegistry;
import app.tournament.Tournament;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import app.ui8.StateListenerAdapter;
import text.markup.MarkupFormatter;

/**
 * Listener of the chat panel's buttons, chosen by kind: 0 the close tab collapses the chat, 1 the
 * menu arrow expands it (the input field is then shown), 3 the send button opens the popup that
 * sends to the game's chat, or expands it while no game's chat is attached, 2 the chat toggle
 * turns the chat message display on the screen on or off, 4 the tournament button tells which
 * tournament the user takes part in.
 */
public final class ChatButtonListener extends StateListenerAdapter {
	public final ChatPanel panel;
	public final int kind;

	public ChatButtonListener(ChatPanel panel, int kind) {
		this.panel = panel;
		this.kind = kind;
	}

	@Override
	public final void onToggleOff() {
		switch (this.kind) {
			case 0:
				this.panel.setExpanded(false);
				return;
			case 2: {
				GameSettings settings = (GameSettings) GameRegistry.context.settingsProvider;
				settings.outputChatIfClosed = !settings.outputChatIfClosed;
				settings.save();
				return;
			}
			case 3: {
				// where a game's chat is attached, its popup takes the line (ChatController.updateSendState)
				app.callbacks.ChatController game = (app.callbacks.ChatController) this.panel.panels.order.get(GameMode.GAME);
				if (game != null) {
					game.updateSendState(false);
					return;
				}
				this.panel.setExpanded(true);
				return;
			}
			case 4:
				AbstractFontRenderer.showMessage(MessageType.DEFAULT, Tournament.title, MarkupFormatter.replaceTokens(
						GameBase.translateFormat("InOngoingTournamentETC[i18n]: You are participating in an ongoing {0} tournament.", Tournament.title)));
				return;
			default:
				this.panel.setExpanded(true);
				return;
		}
	}
}
