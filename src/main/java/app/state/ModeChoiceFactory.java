/*
 * Builds a choice view from the resolver passed to create, one new view per call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.calendar.ChoiceView;
import app.view3.ViewType;
import icons.IconLinkResolver;

/** Creates a {@link app.calendar.ChoiceView}. */
public final class ModeChoiceFactory extends ViewType {
    public final int mode;

    public ModeChoiceFactory(int mode) {
        super(26);
        this.mode = mode;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        // Both branches build the same view, so mode 0 and mode 3 give identical results on the
        // given resolver.
        switch (this.mode) {
            default: {
                return new ChoiceView(iconFactory);
            }
            case 0: {
                return new ChoiceView(iconFactory);
            }
        }
    }
}
