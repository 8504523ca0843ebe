package content;

import app.graphics.Batch;
import widget.Widget;

/**
 * A text that is laid out and painted inside a widget: its heights for a width, its hit test and
 * its painting.
 */
public interface TextWidget extends app.callback5.PairPredicate {

    int getHeightForWidth(int forWidth);

    int getMinHeight();

    int getMaxHeight();

    int getWrappedHeight(int forWidth);

    boolean isInside(int x, int y);

    void paintText(Batch batch);

    void paintOverlay(Batch batch);

    /** Takes the look of the text from the widget. */
    void setModel(Widget template);
}
