/*
 * Builds a schedule info page from the resolver passed to create and the cells source fixed at
 * construction, one new page per call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.calendar.ScheduleInfoPage;
import app.ui12.LayoutCells;
import app.view3.ViewType;
import icons.IconLinkResolver;

/** Creates a {@link app.calendar.ScheduleInfoPage} to bind a source to. */
public final class SourceScheduleFactory extends ViewType {
    public final LayoutCells source;

    public SourceScheduleFactory(LayoutCells source) {
        // Passes 23 to the superclass constructor.
        super(23);
        this.source = source;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver IconLinkResolver) {
        return new ScheduleInfoPage(IconLinkResolver, this.source);
    }
}
