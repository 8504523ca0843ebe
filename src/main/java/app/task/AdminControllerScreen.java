/*
 * Opens the admin controller window. On each draw it fetches the AdminPanel registered under
 * PANEL_KEY, hands it the current session, decides which rows show, and wraps it in a new centered
 * popup. The session field must be set before drawTo runs, because its account decides whether the
 * Shop and Settings rows appear.
 */
package app.task;

import app.account.Account;
import app.callbacks.ComponentFactory;
import app.callbacks.SettingsPanel;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import accounts.Accounts;
import app.menu2.PopupWidget;
import app.skin.AbstractStyleParser;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import ui.widget.ViewGroup;
import widget.Widget;

public final class AdminControllerScreen extends ViewBase {

    public PopupWidget controller;
    public ComponentProvider session;
    public GuideTask closeListener;

    public AdminControllerScreen(Object host) {
        super(host);
    }

    @Override
    public final void drawTo(Widget canvas, int x, int y) {
        // Whatever getIcon returns for PANEL_KEY is reconfigured in place: its closeListener and
        // session are overwritten on every draw.
        AdminPanel menu = (AdminPanel) ((IconLinkResolver) delegate).getIcon(AdminPanel.PANEL_KEY);
        ComponentProvider sprite = session;
        SettingsPanel panel = new SettingsPanel(menu, 2);
        menu.closeListener = new GuideTask(panel, 6);
        menu.session = sprite;
        // These five rows are forced visible on every draw, undoing any earlier hiding.
        menu.pendingMenu.setVisibility(Visibility.VISIBLE);
        menu.investigateMenu.setVisibility(Visibility.VISIBLE);
        menu.gameMenu.setVisibility(Visibility.VISIBLE);
        menu.userMenu.setVisibility(Visibility.VISIBLE);
        menu.terminalMenu.setVisibility(Visibility.VISIBLE);
        ViewGroup settingsGroup = menu.settingsMenu;
        ViewGroup shopGroup = menu.shopMenu;
        // Shop and Settings rows appear only for a session whose account passes Accounts.canAccess. A
        // null session also hides them.
        if (sprite == null || !Accounts.canAccess((Account) sprite.owner, true)) {
            shopGroup.setVisibility(Visibility.INVISIBLE_GONE);
            settingsGroup.setVisibility(Visibility.INVISIBLE_GONE);
        }
        else {
            shopGroup.setVisibility(Visibility.VISIBLE);
            settingsGroup.setVisibility(Visibility.VISIBLE);
        }
        // The SettingsPanel gets a GuideTask over this screen with kind 9, while the panel's own
        // close listener uses kind 6 over the SettingsPanel.
        panel.callback = new GuideTask(this, 9);
        // A fresh popup is built per draw and replaces the previous one held in controller.
        PopupWidget dialog = new PopupWidget(((AbstractStyleParser) Diagnostics.currentGame).windowStyle(), null, null, null);
        controller = dialog;
        dialog.label = "Admin Controller";
        dialog.setContentView(GameBase.sized(GameBase.pad(3, panel), 400, 390));
        canvas.placeCentered(controller);
    }

    public static final ComponentFactory WINDOW_KEY = new ComponentFactory(17);
}
