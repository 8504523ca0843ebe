/*
 * Builds a progress view. A GameFormController over the context's PagerScreen icon gets an
 * UploadTask as the pager's page bitmap and a GameActions payload that points back at this panel.
 * All of it sits under a ModeAdapter whose title layout uses a 250 ms linear alpha effect, with a
 * vertical gradient box as its single child. drawTo places the ModeAdapter.
 */
package app.game.ui;

import app.animation.AlphaEffect;
import app.animation.Interpolator;
import app.animation.Interpolators;
import app.calendar.ComponentFactory;
import app.checkout.GameFormController;
import app.checkout.UploadTask;
import app.comic.GameActions;
import app.effects.EmptyNode;
import app.geometry.Insets;
import app.geometry2.Size;
import app.layout.PanelLayout;
import app.layout.TitleView;
import app.layout2.Orientation;
import app.model4.LayoutBox;
import app.render3.LayoutBoxHandler;
import app.stats.view.ModeAdapter;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import ui.pager.PagerScreen;
import widget.Widget;
import app.widget.LinkedWidget;

public final class ProgressPanel extends ViewBase {
    public static final ComponentFactory POOL = new ComponentFactory(28);
    public GameActions listener;
    public final GameFormController progress;
    public final ModeAdapter view;

    public ProgressPanel(IconLinkResolver context) {
        super(context);
        PagerScreen pagerScreen;
        GameFormController controller = new GameFormController(pagerScreen = (PagerScreen) context.getIcon(PagerScreen.PAGE_ROW_SIZE), 5);
        // The pager and the controller now refer to each other, through the page bitmap and
        // through the controller's constructor argument.
        pagerScreen.pageBitmap = new UploadTask(controller, 16);
        progress = controller;
        progress.payload = new GameActions(this, 28);
        Interpolator interpolator = Interpolators.LINEAR;
        AlphaEffect alphaEffect = new AlphaEffect();
        alphaEffect.duration = 250L;
        alphaEffect.interpolator = interpolator;
        // Starts at alpha 0, and the one effect instance fills both effect slots of the panel
        // layout below.
        alphaEffect.alpha = 0;

        EmptyNode emptyNode;
        view = new ModeAdapter(this, new TitleView(new PanelLayout(alphaEffect, alphaEffect, emptyNode = EmptyNode.INSTANCE,
                Insets.of(0, 0, 0, 0), Size.of(0, 0), Size.EMPTY, emptyNode)), 1);
        // The gradient wraps the progress controller, and the layout box then makes it the
        // adapter's only child.
        LinkedWidget linkedWidget = GameBase.gradient(Orientation.VERTICAL, 0, -805306368, progress);
        LayoutBox layoutBox = new LayoutBox(LayoutBoxHandler.INSTANCE, linkedWidget, LayoutBox.TYPE_ID);
        view.layout.setSingleChild(layoutBox);
    }

    @Override
    public final void drawTo(Widget target, int x, int y) {
        target.placeChild(this.view, x, y);
    }
}
