/*
 * Builds a day panel from the resolver passed to create, returning a new panel on each call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.calendar.DayPanel;
import app.view3.ViewType;
import icons.IconLinkResolver;

/** Creates a {@link app.calendar.DayPanel}. */
public final class ModeDayFactory extends ViewType {
    public final int mode;

    public ModeDayFactory(int mode) {
        super(24);
        this.mode = mode;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        // The default branch and case 0 construct the same panel, so a mode of 0 or 7 makes no
        // difference here.
        switch (this.mode) {
            default: {
                return new DayPanel(iconFactory);
            }
            case 0: {
                return new DayPanel(iconFactory);
            }
        }
    }
}
