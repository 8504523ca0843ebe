package app.drawing;

import app.nodes.ActionNode;
import timeline.Timeline;

/**
 * The node that draws a label: its style, which also tells the bounds of the whole widget and of
 * its text.
 */
public interface Drawable extends ActionNode {

    /** The bounds of the whole widget. */
    Timeline getBounds();

    /** The bounds of the widget's text. */
    Timeline getLabelBounds();
}
