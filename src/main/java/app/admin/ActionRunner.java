/*
 * Runs one admin panel action, picked by the mode fixed at construction, each time onToggleOff
 * fires. Modes 0, 3 and the default fetch a cached dialog from Icons.DEFAULT, wire it to the
 * owner's page listener and draw it centred on the stage. Modes 1 and 2 instead open an i18n panel
 * on the "i18n" child of the client root's storage. They do so only after ThreadGuard.check()
 * passes and the page listener's index is loaded; otherwise a network-not-ready popup is shown.
 */
package app.admin;

import app.cache.locale.LocalizedCache;
import app.collect.ObjectList;
import app.editor.AbstractFontRenderer;
import app.editor4.I18nHandler;
import app.callbacks.ScreenLauncher;
import app.root.ClientRoot;
import app.ui13.GameBase;
import app.ui8.ListMenu;
import app.ui8.StateListenerAdapter;
import icons.Icons;
import locale.AppLocale;
import async.ThreadGuard;
import widget.AbstractContainer;

public final class ActionRunner extends StateListenerAdapter {
	
	/**
	 * Chooses the branch in onToggleOff: 0 the submissions page, 1 the disabled i18n panel, 2 the
	 * remote i18n panel, 3 locale creation, and any other value locale removal.
	 */
	public final int mode;
	public final AdminPanel owner;
	
	public ActionRunner(AdminPanel owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}
	
	@Override
	public final void onToggleOff() {
		switch (mode) {
			case 0 -> {
				LocalizedCache pl = owner.pageListener;
				ManageSubmissionsPage b = (ManageSubmissionsPage) Icons.DEFAULT.getIcon(BasePage.BACKGROUND);
				b.model = pl;
				AbstractContainer g = GameBase.stage;
				b.drawTo(g, g.width / 2, g.height / 2);
			}
			case 1 -> {
				AdminPanel owner = this.owner;
				LocalizedCache pl = owner.pageListener;
				ThreadGuard.check();
				// A null index means the locale data has not arrived yet, so the panel is not
				// opened and the user is told to retry.
				if (pl.index == null) {
					AbstractFontRenderer.showErrorPopup(GameBase.translate("NetworkNotReadyWaitETC[i18n]: Network not ready yet. Please wait and try again later."), null);
				} else {
					ScreenLauncher.openDisabledPanel(
						new I18nHandler(this, TOGGLE_OFF_CONFIG),
						((ClientRoot) owner.rootHolder.root).storage.child("i18n")
					);
				}
			}
			case 2 -> {
				AdminPanel owner = this.owner;
				LocalizedCache pl = owner.pageListener;
				ThreadGuard.check();
				if (pl.index == null) {
					AbstractFontRenderer.showErrorPopup(GameBase.translate("NetworkNotReadyWaitETC[i18n]: Network not ready yet. Please wait and try again later."), null);
				} else {
					// Unlike mode 1, this opens a regular panel with the remote config code and a
					// false flag.
					ScreenLauncher.openPanel(
						new I18nHandler(this, TOGGLE_OFF_CONFIG_REMOTE),
						((ClientRoot) owner.rootHolder.root).storage.child("i18n"),
						false
					);
				}
			}
			case 3 -> {
				LocalizedCache pl = owner.pageListener;
				LocaleCreateDialog b = (LocaleCreateDialog) Icons.DEFAULT.getIcon(LocaleCreateDialog.FORM_KEY);
				b.formListener = pl;
				AbstractContainer g = GameBase.stage;
				b.drawTo(g, g.width / 2, g.height / 2);
			}
			default -> {
				LocalizedCache pl = owner.pageListener;
				LocaleRemoveDialog b = (LocaleRemoveDialog) Icons.DEFAULT.getIcon(LocaleRemoveDialog.REMOVE_KEY);
				b.listener = pl;
				ObjectList lc = b.items;
				// Both the locale list and the menu are emptied before refilling, so menu row i
				// always matches locale i in items even when the cached dialog is reused.
				lc.clear();
				ListMenu x = b.itemList;
				x.clearAll();
				for (int i = 0; i < pl.getCount(); ++i) {
					AppLocale locale = pl.getEntry(i).localeOf();
					lc.add(locale);
					x.addItem(locale.getDisplayName(locale), null, null);
				}
				// Opens the dialog with no locale selected.
				x.setSelectedIndex(-1);
				AbstractContainer g = GameBase.stage;
				b.drawTo(g, g.width / 2, g.height / 2);
			}
		}
	}
	
	private static final int TOGGLE_OFF_CONFIG = 14;
	private static final int TOGGLE_OFF_CONFIG_REMOTE = 15;
}
