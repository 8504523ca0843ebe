/*
 * Builds an official events page from the resolver passed to create, one new page per call.
 */
package app.state;

import app.calendar.OfficialEventsPage;
import app.behavior.ForwardingHandle;
import app.view3.ViewType;
import icons.IconLinkResolver;

/** Creates a {@link app.calendar.OfficialEventsPage}. */
public final class ModeEventsFactory extends ViewType {
    public final int mode;

    public ModeEventsFactory(int mode) {
        super(22);
        this.mode = mode;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        // Any mode, including 0, ends in the same constructor call, so the mode passed at
        // construction does not alter the page produced.
        switch (this.mode) {
            default: {
                return new OfficialEventsPage(iconFactory);
            }
            case 0: {
                return new OfficialEventsPage(iconFactory);
            }
        }
    }
}
