/*
 * Wraps a SimpleMenu and changes some of its lifecycle calls according to mode. In mode 0, host is
 * used as a StatsScreen, and its presenter is run or paused whenever the active state is set. In
 * mode 1, host is used as a ProgressPanel whose listener target is a ScreenLauncher, and
 * deactivate is sent to that launcher. Any other mode hands every call straight to SimpleMenu.
 */
package app.stats.view;

import app.game.ui.ProgressPanel;
import app.graphics.Batch;
import app.graphics.Clock;
import app.layout.TitleView;
import app.menu2.SimpleMenu;
import app.screens.ScreenLauncher;
import icons.ViewBase;

public final class ModeAdapter extends SimpleMenu {
    /**
     * mode is fixed at construction and picks the branch in each override. host must have the type
     * that mode expects, or the casts throw ClassCastException.
     */
    public final int mode;
    public final ViewBase host;

    public ModeAdapter(ViewBase host, TitleView view, int mode) {
        super(view);
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void activate() {
        switch (mode) {
            case 1:
                super.activate();
                final ScreenLauncher screenLauncher = (ScreenLauncher) ((ProgressPanel) host).listener.target;
                // fails fast when no screen launcher is attached
                screenLauncher.getClass();
                return;
            default:
                super.activate();
                return;
        }
    }

    @Override
    public void onShown() {
        switch (mode) {
            case 1:
                final ScreenLauncher screenLauncher = (ScreenLauncher) ((ProgressPanel) host).listener.target;
                // fails fast when no screen launcher is attached
                screenLauncher.getClass();
                return;
            default:
                return;
        }
    }

    @Override
    public void setActiveRecursive(final boolean active) {
        switch (mode) {
            case 0:
                final StatsScreen statsScreen = (StatsScreen) host;
                if (active) {
                    // The presenter is started or paused before the menu's own active state
                    // changes.
                    statsScreen.presenter.run();
                } else {
                    statsScreen.presenter.pause();
                }
                super.setActiveRecursive(active);
                return;
            default:
                super.setActiveRecursive(active);
                return;
        }
    }

    @Override
    public void render(Batch batch) {
        switch (mode) {
            case 1:
                final ScreenLauncher screenLauncher = (ScreenLauncher) ((ProgressPanel) host).listener.target;
                // fails fast when no screen launcher is attached
                screenLauncher.getClass();
                super.render(batch);
                return;
            default:
                super.render(batch);
                return;
        }
    }

    @Override
    public void deactivate() {
        switch (mode) {
            case 1:
                // In mode 1 this call takes the default branch and reaches
                // SimpleMenu.setActiveRecursive(false). super.deactivate is not called; the
                // launcher's deactivate runs in its place.
                setActiveRecursive(false);
                final ScreenLauncher screenLauncher = (ScreenLauncher) ((ProgressPanel) host).listener.target;
                screenLauncher.deactivate();
                return;
            default:
                super.deactivate();
        }
    }

    @Override
    public void update(final Clock clock) {
        switch (mode) {
            case 1:
                final ScreenLauncher screenLauncher = (ScreenLauncher) ((ProgressPanel) host).listener.target;
                // fails fast when no screen launcher is attached
                screenLauncher.getClass();
                super.update(clock);
                return;
            default:
                super.update(clock);
                return;
        }
    }
}
