/*
 * A state listener whose onToggleOff runs one endpoint action chosen by actionId. Id 0 swaps the
 * compact and full views, 1 toggles the game menu overlay, 2 flips and saves the window-remember
 * setting, and 3 turns off the send state of the GAME chat controller. Any other id opens the
 * tournament popup when the foreground room has a tournament.
 */
package app.ui2;

import app.ui13.GameBase;
import app.context.ComponentRegistry;
import app.ui8.StateListenerAdapter;
import app.daemon.ComponentProvider;
import app.callbacks.ChatController;
import app.network.AppState;
import app.network.NetworkManager;
import app.account.Room;
import app.client.GameSettings;
import app.stack.ScreenStack;
import app.ui.state.Visibility;
import ui.widget.ViewGroup;
import widget.AbstractContainer;

public final class ScreenAction extends StateListenerAdapter {
    public final int actionId;
    public final Endpoint screen;

    public ScreenAction(Endpoint screen, int actionId) {
        super();
        this.actionId = actionId;
        this.screen = screen;
    }

    /**
     * The home screen's tournament button: an id above 3, whose popup is opened with the home
     * screen's provider.
     */
    public ScreenAction(HomeScreen home, int actionId) {
        super();
        this.actionId = actionId;
        // Only the provider is filled in on this endpoint, which is all the default branch reads.
        Endpoint endpoint = new Endpoint();
        endpoint.provider = home.viewTheme;
        this.screen = endpoint;
    }

    @Override
    public final void onToggleOff() {
        switch (this.actionId) {
            case 0:
                {
                    // swaps the compact and the full view
                    Endpoint target = this.screen;
                    Visibility current = target.compactView.visibility;
                    Visibility gone = Visibility.INVISIBLE_GONE;
                    ViewGroup compact = target.compactView;
                    ViewGroup full = target.fullView;
                    // Whichever view is currently shown gives up the focus and is hidden, and the other is
                    // made visible.
                    if (current != gone) {
                        // The compact view is invalidated after it is hidden, while the full view
                        // is invalidated before it is hidden.
                        full.setVisibility(Visibility.VISIBLE);
                        compact.setVisibility(gone);
                        compact.invalidate();
                    } else {
                        full.invalidate();
                        full.setVisibility(gone);
                        compact.setVisibility(Visibility.VISIBLE);
                    }
                    return;
                }
            case 1:
                {
                    Endpoint target = this.screen;
                    // A running game menu hides its overlay on toggle; otherwise the overlay is
                    // shown.
                    boolean running = ((GameMenuView) target.provider.getPanel().target).isRunning();
                    ComponentProvider provider = target.provider;
                    if (running) {
                        ((GameMenuView) provider.getPanel().target).overlay.hide();
                    } else {
                        ((GameMenuView) provider.getPanel().target).overlay.show();
                    }
                    return;
                }
            case 2:
                {
                    GameSettings settings = (GameSettings) this.screen.provider.settingsProvider;
                    boolean current = settings.windowRemember;
                    boolean toggled = !current;
                    // Each toggle flips the flag and saves the settings, so the choice persists.
                    if (toggled != current) {
                        settings.windowRemember = toggled;
                        settings.save();
                    }
                    return;
                }
            case 3:
                {
                    ScreenStack stack = this.screen.screenStack;
                    GameMode kind = GameMode.GAME;
                    ChatController controller = (ChatController) stack.controllers.get(kind);
                    if (controller != null) {
                        // Without a GAME controller in the stack, nothing happens.
                        controller.updateSendState(false);
                    }
                    return;
                }
            default:
                {
                    Endpoint target = this.screen;
                    Room room = ((NetworkManager) target.provider.contextProvider).rooms.find(AppState.FG);
                    // Without a foreground room, or with no tournament in its state, no popup
                    // opens.
                    if (room != null && room.state().tournament != null) {
                        ComponentFactory2 factory = TournamentPopup.FACTORY;
                        TournamentPopup popup = (TournamentPopup) ComponentRegistry.instance.get(factory);
                        // The provider must be set before drawTo, which reads it to find the room.
                        popup.provider = target.provider;
                        AbstractContainer root = GameBase.root;
                        // Centred on the root, e.g. (400, 300) for an 800 by 600 root.
                        popup.drawTo(root, root.width / 2, root.height / 2);
                    }
                    return;
                }
        }
    }
}
