/*
 * Abstract screen that forwards to a PanelView made by the default icon factory. The constructor
 * points that view's presenter, and its model's listener, back at this screen through Holder
 * objects. Subclasses supply drawing and event handling, and getCanvas returns the same delegate.
 */
package app.widget;

import app.behavior.ForwardingHandle;
import app.comic.GameActions;
import app.crash.Diagnostics;
import app.game.ui.Holder;
import app.game.ui.PanelView;
import app.game.ui.ListenerAdapter;
import app.graphics.Batch;
import app.graphics.Clock;
import icons.Icons;
import icons.ViewBase;

public abstract class BaseScreen extends ForwardingHandle {

    /**
     * Not assigned anywhere in this class.
     */
    public Diagnostics diagnostics;

    public BaseScreen() {
        super(Icons.DEFAULT.create(PanelView.FACTORY));
        {
            // The delegate built by the super call is the PanelView that every cast here relies
            // on.
            PanelView content = (PanelView) delegate;
            content.presenter  = new Holder(this);
            ListenerAdapter view = content.model;
            {
                Holder htmlContent = new Holder(this);
                view.listener = new GameActions(htmlContent, 21);
            }
        }
    }

    @Override
    public final ViewBase getCanvas() {
        return (PanelView) delegate;
    }

    public abstract void drawContent(Batch graphics);

    public abstract void handleEvent(Clock clock);
}
