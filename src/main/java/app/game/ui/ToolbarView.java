/*
 * View that shows a TextLabel built from the callback target's label spec through a
 * DefaultLabelFactory; getTarget returns that label.
 */
package app.game.ui;

import app.advice.DefaultLabelFactory;

import app.advice.LabelStyle;

import app.calendar.ComponentFactory;

import app.ui8.TextLabel;

import batch.request.DispatchingCallback;

import icons.IconLinkResolver;

import icons.ViewBase;

import app.holder.RenderableMarker;

import widget.Element;

public final class ToolbarView extends ViewBase {

    public final TextLabel model;
    public final static ComponentFactory FACTORY = new ComponentFactory(19);

    public ToolbarView(final IconLinkResolver scope, final DispatchingCallback impl) {
        super(scope);
        // impl must be non-null: its target is the label spec the text is drawn in.
        this.model = new TextLabel((RenderableMarker) new DefaultLabelFactory((app.advice.LabelSpecBase) impl.target));
    }

    @Override
    public final Element getTarget() {
        return this.model;
    }
}
