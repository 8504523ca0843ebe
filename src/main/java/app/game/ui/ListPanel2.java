/*
 * Builds a small tree: a ViewBinder content root holds a kind-0 ActionButtonView, which holds a
 * MainPanel header made from the context's LoaderScreen icon. The content root is the panel's
 * target.
 */
package app.game.ui;

import app.calendar.ComponentFactory;
import app.callbacks.ViewBinder;
import app.effects.EmptyNode;
import app.geometry.Insets;
import app.geometry2.Size;
import app.render.PaddedBoxFactory;
import app.render.PaddedBoxRenderer;
import app.ui.MainPanel;
import app.ui.state.Visibility;
import icons.IconLinkResolver;
import icons.ViewBase;
import ui.pager.LoaderScreen;
import widget.Element;

public final class ListPanel2 extends ViewBase {
    public static final ComponentFactory POOL = new ComponentFactory(27);
    public final ViewBinder content = new ViewBinder(this, 5);
    public final MainPanel header;
    public final ActionButtonView button;

    public ListPanel2(IconLinkResolver context) {
        super(context);
        header = new MainPanel((LoaderScreen) context.getIcon(LoaderScreen.DEFAULT_SIZE), 28);
        button = new ActionButtonView(this, new PaddedBoxRenderer(new PaddedBoxFactory(Insets.of(0, 0, 0, 0),
                Size.of(0, 0), EmptyNode.INSTANCE)));
        // This header is the one whose clock info the kind-0 button clears on a click.
        button.setSingleChild(this.header);
        // The button, and the header inside it, start out hidden as INVISIBLE_GONE.
        button.setVisibility(Visibility.INVISIBLE_GONE);
        content.setSingleChild(button);
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }
}
