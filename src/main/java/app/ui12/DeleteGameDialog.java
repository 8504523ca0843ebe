/*
 * Builds and shows the confirmation prompt for deleting a game. drawTo assembles a translated
 * title and message, adding a refund note only when the presenter's step reports a setup fee. It
 * hands them, with Delete and Cancel labels, to a no-result inquiry dialog whose answer goes to a
 * GameTask bound to this object.
 */
package app.ui12;

import app.awards.GameTask;
import app.codec5.Play;
import app.editor.AbstractFontRenderer;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import icons.ViewBase;
import media.discovery.RoomController;
import widget.Widget;

public final class DeleteGameDialog extends ViewBase {
	/**
	 * ScreenFactory2 returns this key for kind 9, the kind that builds this dialog.
	 */
	public static final ScreenKey TYPE = new ScreenKey(4);

	public GameTask onConfirm;
	public RoomController editor;
	public Play presenter;

	@Override
	public final void drawTo(Widget a, int x, int y) {
		MessageType lv = MessageType.INQUIRY;
		String title = GameBase.translate("DeleteGame[i18n]: Delete Game");
		StringBuilder sb = new StringBuilder("DeleteGameConfirmNonReversibleETC[i18n]: Do you really want to delete the game? This action is non-reversible.");
		// The refund note is joined after two newlines to the untranslated key text, and the
		// combined string is what goes through translate, not each part alone.
		String message = GameBase.translate(sb.append(this.presenter.step.hasSetupFee()
				? "\n\n" + "DeleteGameConfirmSetupRefunded[i18n]: {LINE}Note{/LINE}: game setup fees will be fully refunded if there were any."
				: "").toString());
		GameTask w8 = new GameTask(this, 26);
		// Delete comes first and Cancel second, so each answer's position in the dialog follows
		// this order.
		CharSequence[] wa3 = {GameBase.translate("Delete[i18n]: Delete"), GameBase.translate("Cancel[i18n]: Cancel")};
		AbstractFontRenderer.showDialogNoResult(lv, title, message, w8, wa3);
	}

	public DeleteGameDialog(Object source) {
		super(source);
	}
}
