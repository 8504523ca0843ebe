/*
 * Screen for one match room whose view target is a container set from outside; getTarget returns
 * null until it is assigned.
 */
package app.ui12;

import app.model4.LinearLayout;
import icons.ViewBase;
import media.discovery.MatchRoom;
import widget.Element;

public final class ItemScreen extends ViewBase {

    public ItemScreen(Object resolver) {
        super(resolver);
    }

    @Override
    public final Element getTarget() {
        return this.container;
    }

    public LinearLayout container;
    public MatchRoom match;
    public static final ViewType FACTORY = new ViewType(9);
}
