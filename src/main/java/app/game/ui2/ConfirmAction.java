/*
 * Opens a two-button confirmation dialog when the listener is toggled off, with the question
 * chosen by mode: mode 0 asks whether to claim victory, and every other mode asks whether to
 * resign. The answer is routed back through a CallbackRouter built on this listener with route 3
 * or 4.
 */
package app.game.ui2;

import app.editor.AbstractFontRenderer;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import app.ui8.StateListenerAdapter;
import controller.GameController;
import net.sydalor.CallbackRouter;

public final class ConfirmAction extends StateListenerAdapter {
	public final int mode;
	public final GameController game;
	public final boolean[] flags;

	public ConfirmAction(GameController game, boolean[] flags, int mode) {
		super();

		this.mode = mode;
		this.game = game;
		this.flags = flags;
	}

	@Override
	public final void onToggleOff() {
		// Any mode other than 0, including a negative value, falls through to the resign dialog.
		switch(this.mode) {
			case 0: {
				// Route 3 ties the reply to this dialog; Force-Win is the first button and Cancel
				// the second.
				AbstractFontRenderer.showDialogNoResult(MessageType.INQUIRY, GameBase.translate("ClaimVictory[i18n]: Claim Victory"),
					GameBase.translate("ClaimVictoryETC[i18n]: Claim victory to end the game early?"),
					new CallbackRouter(this, 3), new CharSequence[] {
						GameBase.translate("ForceWin[i18n]: Force-Win"),
						GameBase.translate("Cancel[i18n]: Cancel")
					});
			} break;
			default: {
				AbstractFontRenderer.showDialogNoResult(MessageType.INQUIRY, GameBase.translate("ResignGame[i18n]: Resign Game"),
					GameBase.translate("ResignGameETC[i18n]: Do you really want to resign? Please note, if there are other players still active, the game might continue for a while. Resigning will not give you a penalty for exiting the game early."),
					new CallbackRouter(this, 4), new CharSequence[] {
						GameBase.translate("Resign[i18n]: Resign"),
						GameBase.translate("Cancel[i18n]: Cancel")
					});
			} break;
		}
	}
}
