package dialogs;

import app.avatar2.ActionHandler;
import app.bundles.ui.CampaignListener;
import app.callbacks.ScreenLauncher;
import app.editor2.MenuActionHandler;
import app.ui12.PrequelSequelDialog;
import game.assets.Campaign;

/**
 * What the dialog shown in a popup reports its answer to; kind picks the popup. Kind 12 is the
 * scenario editor's prequel and sequel picker: its popup shows the PrequelSequelDialog, and the
 * popup's callback is the editor's menu handler. The dialog closes itself before it reports.
 */
public final class PopupAction implements CampaignListener {

	public final ScreenLauncher popup;
	public final int kind;

	public PopupAction(ScreenLauncher popup, int kind) {
		this.popup = popup;
		this.kind = kind;
	}

	/**
	 * Kind 12: the packs picked become the prequel and the sequel of the map being edited; a pack
	 * left reset (null) removes the link.
	 */
	@Override
	public void onConfirm() {
		switch (this.kind) {
		case 12: {
			final PrequelSequelDialog picker = (PrequelSequelDialog) this.popup.delegate;
			final MenuActionHandler handler = (MenuActionHandler) ((ActionHandler) this.popup.callback).target;
			final Campaign map = handler.owner.getPalette().map;
			map.stage.source.info.primary = picker.prequelPack;
			map.stage.source.info.secondary = picker.sequelPack;
			return;
		}
		}
	}

	/** Kind 12: a cancelled pick leaves the map's prequel and sequel as they were. */
	@Override
	public void onCancel() {
	}
}
