/*
 * Shows a language choice popup whenever it is drawn. Each drawTo call builds a new settings panel
 * around the language list and the current settings, and puts it under a translated heading. The
 * panel sits inside a popup capped at 300 wide, which is centred in the given view.
 */
package app.ui2;

import app.callbacks.SettingsPanel;
import app.client.GameSettings;
import app.crash.Diagnostics;
import app.gameui.GameSettingsMenu;
import app.gui.column.ComponentWrapper;
import app.layout.OverlayLayout;
import app.menu2.PopupWidget;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class LanguageSelectScreen extends ViewBase {
	public static final ComponentFactory2 KEY = new ComponentFactory2(4);
	/**
	 * Read by drawTo and handed to each new settings panel, so it should be set before drawing.
	 */
	public GameSettings settings;
	public CachedDelegate cachedDelegate;

	public LanguageSelectScreen(Object object) {
		super(object);
	}

	@Override
	public final void drawTo(Widget reflectionView, int x, int y) {
		// The language list comes from the default resolver rather than from the object this
		// screen was built with.
		LanguageListPanel languageList = (LanguageListPanel) icons.Icons.DEFAULT.getIcon(LanguageListPanel.KEY);
		SettingsPanel settingsPanel = new SettingsPanel(languageList, this.settings);

		// The heading text is translated and padded by 8, 8, 4 and 20 before the settings panel is
		// stacked under it.
		Element[] col = {GameBase.pad(new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(), GameBase.translate("LanguageSelectETC[i18n]: Select your language...")), 8, 8, 4, 20), settingsPanel};
		GameSettingsMenu alignedWidget = new GameSettingsMenu("-.", col, 1);

		PopupWidget popupWidget = new PopupWidget(((AbstractStyleParser) Diagnostics.currentGame).popupStyle(), null, null, null);
		popupWidget.label = GameBase.translate("Language[i18n]: Language");
		popupWidget.setContentView(GameBase.maxWidth(300, new ComponentWrapper(((AbstractStyleParser) Diagnostics.currentGame).createPaddedBox(), alignedWidget, 1)));
		((OverlayLayout)popupWidget.getModel()).layoutDirty = false;
		// The panel's callback is built from this screen, the popup and code 11, and it is
		// replaced on every drawing.
		settingsPanel.callback = new com.android.billingclient.api.d(this, popupWidget, 11);
		reflectionView.placeCentered(popupWidget);
	}
}
