/*
 * A labelled element that is called with a render context when it is selected.
 */
package app.ui8;

import app.atlas.RenderContext;
import ui.widget.Labelled;

public interface ValueTarget extends widget.Element, Labelled {
    void onSelect(RenderContext context);
}
