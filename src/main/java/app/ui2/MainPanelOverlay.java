/*
 * A screen that, on each update, first updates the chat controller registered for GameMode.MAIN in
 * its endpoint's screen stack and then runs its own update.
 */
package app.ui2;

import app.graphics.Clock;
import app.callbacks.ChatController;
import app.navigation.ScreenBase;
import app.host.ScreenHost;
import app.stack.ScreenStack;

public final class MainPanelOverlay extends ScreenBase {
    public final Endpoint screen;

    public MainPanelOverlay(Endpoint screen, ScreenHost host) {
        super(host);
        this.screen = screen;
    }

    @Override
    public final void update(Clock clock) {
        ScreenStack stack = this.screen.screenStack;
        GameMode kind = GameMode.MAIN;
        ChatController controller = (ChatController) stack.controllers.get(kind);
        // With no controller for MAIN, only the screen's own update runs.
        if (controller != null) {
            controller.update(clock);
        }

        super.update(clock);
    }
}
