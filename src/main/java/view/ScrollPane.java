package view;

import app.gui.column.TouchScroller;
import app.render.OrientedScrollView;
import widget.Element;

/**
 * A touch scroller around one content element, with the options that its builders set.
 */
public class ScrollPane extends TouchScroller {
    /**
     * Options as the builder sets them; null leaves the style's choice. Like the scroller's own
     * flag they are kept with the pane.
     */
    public Boolean overscroll;
    public Boolean fadeScrollBars;
    public Boolean scrollable;
    public Boolean scrollBarVisible;

    public ScrollPane(Element content) {
        super(content);
    }

    public ScrollPane(OrientedScrollView style, Element content) {
        super(style, content);
    }
}
