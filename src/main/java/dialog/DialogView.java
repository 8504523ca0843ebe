package dialog;

import app.graphics.Batch;
import widget.Element;
import widget.EventBus;
import widget.Widget;

/**
 * The owner node of a dialog's popup: it holds the dialog's body (the view that the dialog
 * shows) and draws the dialog's backdrop beneath the popup's content.
 */
public class DialogView implements EventBus {

    /** Backdrop colour (ARGB): a dark grey at seven eighths opacity. */
    public static final int BACKGROUND = 0xE0202020;

    /** The view that the dialog shows. */
    public final Element body;

    /** The popup container this node belongs to; null while detached. */
    public Widget container;

    public DialogView(Element body) {
        this.body = body;
    }

    @Override
    public void attach(Widget widget) {
        this.container = widget;
    }

    @Override
    public void render(Batch batch) {
        Widget container = this.container;
        if (container != null) {
            batch.fillRect(0, 0, container.getWidth(), container.getHeight(), BACKGROUND);
        }
    }
}
