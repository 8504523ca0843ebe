/*
 * A linear layout that belongs to a menu bar. It takes its orientation from the span layout's
 * source and reports the menu bar's parent as its own parent. It can number its menu items by
 * their position.
 */
package app.ui8;

import app.advice.KnobGroupLayout;
import app.advice.SpanLayout;
import widget.EventSink;
import app.model4.LinearLayout;
import widget.WidgetParent;

public final class ListGroup extends LinearLayout {
    public final MenuBar menuBar;

    /**
     * Tags each child by position: the first gets 0, the last gets 2 and every other child gets 1.
     * For example, four children get 0, 1, 1, 2, and two children get 0, 2. A single child gets 0
     * because the first test wins. Every child must be a MenuItem2, or the cast throws.
     */
    public static void assignPositions(ListGroup group) {
        for(int i = 0; i < group.children.size; i++) {
            MenuItem2 item = (MenuItem2) group.getChild(i);
            if(i == 0) {
                item.index = 0;
            } else if(i < group.children.size - 1){
                item.index = 1;
            } else {
                item.index = 2;
            }
        }
    }

    @Override
    public final void attachTo(EventSink parser) {
        // The menu bar's owner must be a KnobGroupLayout; it becomes the source of the new
        // SpanLayout that replaces this group's model.
        KnobGroupLayout layout = (KnobGroupLayout) menuBar.owner;
        replaceModel(parser, new SpanLayout(layout, 1));
    }

    public ListGroup(SpanLayout spanLayout, MenuBar owner, int wPadding) {
        super(spanLayout, ((KnobGroupLayout) spanLayout.source).orientation, wPadding);
        this.menuBar = owner;
    }

    @Override
    public final WidgetParent getParent() {
        return menuBar.parent;
    }
}
