package handlers;

import app.bundles.ui.CampaignScreen;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.gameui.Callback;
import app.menu2.ActionCallback;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import packs.PackEntry;

/**
 * A button of a bundle's page; kind picks what it does, context is the page's screen and bundle
 * the pack file shown there.
 * <ul>
 * <li>7: the kill button of a pack in the store's configuration folder: after a Delete / Cancel
 * question, Delete (option 0) removes the pack's file from this computer.</li>
 * </ul>
 */
public final class BundleCallback implements ActionCallback, Callback {
	public final CampaignScreen context;
	public final PackEntry bundle;
	public final int kind;

	public BundleCallback(CampaignScreen context, PackEntry bundle, int kind) {
		this.context = context;
		this.bundle = bundle;
		this.kind = kind;
	}

	/** The button was pressed: asks before anything is deleted. */
	@Override
	public final void onAction() {
		AbstractFontRenderer.showChoice(MessageType.INQUIRY,
				GameBase.translate("DeleteBundle[i18n]: Delete Bundle"),
				GameBase.translate("DeleteBundleETC[i18n]: Do you really want to delete the bundle? Action is non-reversible."),
				this,
				new CharSequence[] { GameBase.translate("Delete[i18n]: Delete"), GameBase.translate("Cancel[i18n]: Cancel") });
	}

	/** The answer to the question: option 0 deletes. */
	@Override
	public final void onProgress(int option) {
		if (option != 0) {
			return;
		}
		try {
			this.bundle.file.delete();
		} catch (Exception ex) {
			// A failed delete throws; the user is shown why and nothing is logged as deleted.
			AbstractFontRenderer.showThrowablePopup(ex, null);
			return;
		}
		Diagnostics.logInfo("Bundle deleted: " + this.bundle.file + ".");
	}

	@Override
	public final void onDone() {
	}
}
