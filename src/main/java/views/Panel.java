package views;

import app.callback5.ChainedPairPredicate;
import app.callback5.ExtendedPairPredicate;
import app.events2.Listener;
import app.images.Cell;
import app.ui.state.ButtonState;
import ui.widget.ContentWrapper;
import widget.Element;
import widget.EventSink;
import widget.Widget;

/**
 * A panel: its style draws the panel's background and frame, and one content element sits on it.
 */
public class Panel extends ContentWrapper {

    /**
     * The list that the panel shows, for panels built around one; null otherwise.
     */
    public Object list;

    /**
     * The cells of the panel's layout; the first one holds the content.
     */
    public final Cell[] cells = { new Cell() };

    /**
     * A null content leaves the panel empty until a child is set.
     */
    public Panel(ExtendedPairPredicate style, Widget content) {
        super(style);
        if (content != null) {
            this.setSingleChild((Element) content);
            this.cells[0].content = (Element) content;
        }
    }

    @Override
    public void attachTo(EventSink target) {
        // The style stays the one given at construction; the content attaches itself.
        final Element child = this.getSingleChild();
        if (child != null) {
            child.attachTo(target);
        }
    }

    @Override
    public ChainedPairPredicate getContentModel() {
        return (ChainedPairPredicate) this.owner;
    }

    @Override
    public Listener getSpec() {
        return (Listener) this.owner;
    }

    public void setState(ButtonState state) {
        this.setEnabledState(state);
    }
}
