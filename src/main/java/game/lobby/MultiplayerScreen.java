/*
 * Screen that shows one popup panel labelled with the translated multiplayer title; drawTo places
 * that panel centered in the target.
 */
package game.lobby;

import app.layout.ButtonPanelView;

import app.view2.ItemFactory;

import app.checkout.UploadTask;

import app.menu2.PopupWidget;

import app.skin.AbstractStyleParser;

import app.crash.Diagnostics;

import app.ui13.GameBase;

import icons.IconLinkResolver;

import icons.ViewBase;

import widget.Widget;

public final class MultiplayerScreen extends ViewBase {
    public static final ItemFactory sceneKey = new ItemFactory(14);

    public final PopupWidget multiplayerPanel;
    public UploadTask context;

    public MultiplayerScreen(IconLinkResolver resolver) {
        super(resolver);
        // Diagnostics.currentGame must be an AbstractStyleParser, or this cast throws.
        ButtonPanelView menuStyle = ((AbstractStyleParser) Diagnostics.currentGame).createButtonPanelView();
        multiplayerPanel = new PopupWidget(menuStyle, null, null, null);
        multiplayerPanel.label = GameBase.translate("MultiplayerViaLANAndInternet[i18n]: Multiplayer via LAN & Internet");
    }

    /**
     * w and h are not used; placement is left to placeCentered.
     */
    @Override public void drawTo(Widget target, int w, int h) {
        target.placeCentered(multiplayerPanel);
    }
}
