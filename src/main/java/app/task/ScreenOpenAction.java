/*
 * Opens one of two admin screens when its HelpScreen button is toggled off. Action 0 prepares the
 * pending maps screen with a modded, normal-category map controller inside a 440 by 380 scroller.
 * Any other value prepares AdminControllerScreen. Both branches hand the HelpScreen's game to the
 * new screen, attach a Callbacks object to a launcher, and pass that launcher to
 * GameBase.root.handlePress.
 */
package app.task;

import app.awards.ScreenController;
import app.bundles.ui.BaseMapScreen;
import app.bundles.ui.MapCategory;
import app.bundles.ui.PackLoadType;
import app.bundles.ui.PendingMapsScreen;
import app.callbacks.ScreenLauncher;
import app.collect.Callbacks;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor6.DialogLauncher;
import app.editor6.TaskCallbackHandler;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.counter.ResettableCounter;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.StateListenerAdapter;
import icons.Icons;
import icons.IconLinkResolver;
import widget.Element;

public final class ScreenOpenAction extends StateListenerAdapter {

    public final HelpScreen screen;
    public final int action;

    public ScreenOpenAction(HelpScreen screen, int action) {
        this.screen = screen;
        this.action = action;
    }

    @Override
    public void onToggleOff() {
        switch (this.action) {
            // Listed first, but it is chosen for every action except 0, so HelpScreen's action 1
            // lands here.
            default: {
                ComponentProvider gm = this.screen.game;

                AdminControllerScreen controllerScreen = (AdminControllerScreen) Icons.DEFAULT.getIcon(AdminControllerScreen.WINDOW_KEY);
                ScreenLauncher launcher = new ScreenLauncher(controllerScreen, 2);
                // The screen and launcher refer to each other: the launcher is built from the
                // screen, and the screen's close listener holds the launcher.
                controllerScreen.closeListener = new GuideTask(launcher, 8);
                // The session is null when the HelpScreen's game has not been set.
                controllerScreen.session = gm;

                Callbacks cbs = new Callbacks(5);
                launcher.callback = cbs;

                GameBase.root.handlePress(launcher);
                break;
            }
            case 0: {
                ComponentProvider gm = this.screen.game;

                PendingMapsScreen mapsScreen = (PendingMapsScreen) Icons.DEFAULT.getIcon(PendingMapsScreen.FACTORY);
                DialogLauncher launcher = new DialogLauncher(mapsScreen, 4);
                // The handler and the controller's callback are wired before the launcher is
                // pressed, so both are in place when the screen appears.
                mapsScreen.callbackHandler = new TaskCallbackHandler(launcher, 20);

                ScreenController controller = new ScreenController((BaseMapScreen) ((IconLinkResolver) mapsScreen.delegate).getIcon(BaseMapScreen.FACTORY), gm, PackLoadType.MODDED,
                                                                   MapCategory.NORMAL);
                controller.callback = new TaskCallbackHandler(mapsScreen, 21);
                mapsScreen.content = controller;

                TouchScroller popup = new TouchScroller((ResettableCounter) Strings.scrollStyle((AbstractStyleParser) Diagnostics.currentGame,
                                                                  (AbstractStyleParser) Diagnostics.currentGame),
                                                        (Element) controller);
                // The maps panel's content view is replaced on every toggle with a fresh scroller
                // around the new controller.
                mapsScreen.panel.setContentView(GameBase.fixedSize(popup, 440, 380));

                Callbacks cbs = new Callbacks(4);
                launcher.callback = cbs;

                GameBase.root.handlePress(launcher);
            }
        }
    }
}
