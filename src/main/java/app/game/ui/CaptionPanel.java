/*
 * Shows a text view whose label is built from the given callback's target, and exposes that text
 * view as the panel's target element.
 */
package app.game.ui;

import app.advice.IconLabel;
import app.advice.ViewLabel;
import app.calendar.ComponentFactory;
import batch.request.DispatchingCallback;
import app.ui8.TextView;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class CaptionPanel extends ViewBase {
    public static final ComponentFactory POOL = new ComponentFactory(29);
    public final TextView list;

    public CaptionPanel(IconLinkResolver context, DispatchingCallback scoreSource) {
        super(context);
        // The callback's target must be a ViewLabel, or this cast throws ClassCastException.
        list = new TextView(new IconLabel((ViewLabel) scoreSource.target));
    }

    @Override
    public final Element getTarget() {
        return this.list;
    }
}
