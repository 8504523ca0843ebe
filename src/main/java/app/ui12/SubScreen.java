/*
 * Screen built on AbstractScreen whose view target is a container assigned from outside, null
 * until set.
 */
package app.ui12;

import app.model4.LinearLayout;
import app.task.MultiComparator;
import widget.Element;

public final class SubScreen extends AbstractScreen {

    public SubScreen(Object owner) {
        super(owner);
    }

    @Override
    public final Element getTarget() {
        return this.container;
    }
    public static final MultiComparator FACTORY = new MultiComparator(13);
    public LinearLayout container;

}
