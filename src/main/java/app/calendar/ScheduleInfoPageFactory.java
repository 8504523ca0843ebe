/*
 * Creates a ScheduleInfoPage on the resolver it is given, with a null search handler, so pages
 * made here have no LayoutCells.
 */
package app.calendar;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;
import app.view3.ViewType;

public final class ScheduleInfoPageFactory extends ViewType {
    @Override
    public final ForwardingHandle create(final IconLinkResolver iconLinkResolver) {
        return new ScheduleInfoPage(iconLinkResolver, null);
    }

    public ScheduleInfoPageFactory(final int viewKind) {
        super(viewKind);
    }
}
