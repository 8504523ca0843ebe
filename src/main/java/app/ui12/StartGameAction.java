/*
 * Reacts to a start-game toggle for the game editor. In mode 0, when the game's options need
 * confirmation, it shows a confirmation routed to a GameTask with code 27. Otherwise it disables
 * the name field and action menu and schedules a DispatchTask with code 12 for the editor's owner
 * and room, with a BackendRegistry code 19 bound to the editor. Any other mode asks whether to
 * start the game early, with Start and Cancel labels, and routes the answer to a GameTask with
 * code 28.
 */
package app.ui12;

import app.awards.GameTask;
import app.backend.BackendRegistry;
import app.config.ConfigReport;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.editor6.DialogLauncher;
import app.tasks2.DispatchTask;
import app.ui.state.ButtonState;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import app.ui8.StateListenerAdapter;
import widget.Element;
import media.discovery.MatchRoom;

public final class StartGameAction extends StateListenerAdapter {
	public final int mode;
	public final GameEditorScreen owner;
	public final MatchRoom game;
	/** The start's outcome; failed stays unset until a start is known to have failed. */
	public final Status status = new Status();

	public StartGameAction(GameEditorScreen owner, MatchRoom game, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.game = game;
	}

	@Override
	public final void onToggleOff() {
		switch (this.mode) {
			case 0: {
				if (this.game.options.needsConfirmation) {
					DialogLauncher.showConfirmation(new GameTask(this, 27), true);
				} else {
					GameEditorScreen editor = this.owner;
					Element nameField = editor.nameField;
					// One DISABLED state is applied to both controls before the task is scheduled,
					// so they are already inert when it starts.
					ButtonState state = ButtonState.DISABLED;
					nameField.setEnabledState(state);
					editor.actionMenu.setEnabledState(state);
					BackendRegistry handler = new BackendRegistry(editor, null, 19);
					ComponentProvider provider = editor.owner;
					// The task uses editor.game, not this action's game field, which only decides
					// whether confirmation is needed.
					MatchRoom room = editor.game;
					DispatchTask task = new DispatchTask(provider, room, handler, 12, (byte) 0);
					ConfigReport.getApp().schedule(task);
				}
				break;
			}
			default: {
				AbstractFontRenderer.showDialogNoResult(MessageType.INQUIRY, GameBase.translate("StartGame[i18n]: Start Game"),
						GameBase.translate("StartGameEarlyETC[i18n]: Do you really want to start the game early?"),
						new GameTask(this, 28),
						new CharSequence[] {GameBase.translate("Start[i18n]: Start"), GameBase.translate("Cancel[i18n]: Cancel")});
				break;
			}
		}
	}
}
