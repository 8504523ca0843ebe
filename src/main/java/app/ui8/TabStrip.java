/*
 * A LinearLayout row of menu items tied to an ItemGroup, parent3, whose value, minimum and maximum
 * decide which items can be used. The constructor adds a SubMenuView as the first child, and
 * getParent reports parent3's parent instead of this layout's own. The two static helpers walk the
 * children and touch only MenuItem instances: one enables or disables them from the group's range,
 * the other gives each a position code in pending.
 */
package app.ui8;

import app.advice.CompositeLayout;
import app.advice.SpanLayout;
import widget.EventSink;
import app.model4.LinearLayout;
import app.ui.state.ButtonState;
import widget.Element;
import widget.WidgetParent;

public final class TabStrip extends LinearLayout {

    public final ItemGroup parent3;

    public TabStrip(final SpanLayout spanLayout, final ItemGroup parent2) {
        super(spanLayout, ((CompositeLayout) spanLayout.source).textFont, 17);
        this.parent3 = parent2;
        SubMenuView decor = new SubMenuView(this);
        this.addChild(decor, true);
    }
    
    
    @Override
    public final WidgetParent getParent() {
        return this.parent3.parent;
    }
    
    @Override
    public final void attachTo(final EventSink t) {
        // The new model is a SpanLayout over the group's owner, which must be a CompositeLayout;
        // the parser passed in is only handed to replaceModel.
        CompositeLayout r=(CompositeLayout) parent3.owner;
        replaceModel(t, new SpanLayout(r, 0));
    }

    public static void updateEnabledStates(final TabStrip strip) {
        for (int i = 0; i < strip.children.size; i += 1) {
            Element c = strip.getChild(i);
            if (c instanceof MenuItem) {
                MenuItem b = (MenuItem) c;
                // Repeatable items are disabled once value reaches maximum, the others once value
                // falls to minimum. For example, value 5, minimum 0 and maximum 5 disable only the
                // repeatable items.
                if (b.repeatable) {
                    int j = strip.parent3.value;
                    int k = strip.parent3.maximum;
                    b.onStateChanged((j >= k) ? ButtonState.DISABLED : ButtonState.ENABLED);
                } else {
                    int j = strip.parent3.value;
                    int k = strip.parent3.minimum;
                    b.onStateChanged((j <= k) ? ButtonState.DISABLED : ButtonState.ENABLED);
                }
            }
        }
    }

    public static void assignEdgeFlags(final TabStrip strip) {
        // remaining counts down from countLeading() minus 1, so with a single leading item it is
        // already 0 and that item gets 2.
        int remaining = (strip.parent3).countLeading() - 1;
        final int maxMinusOne = remaining;
        int cCount = (strip.parent3).countTrailing();
        int cInc = 0;
        for (int i = 0; i < strip.children.size; i += 1) {
            Element c = strip.getChild(i);
            if (c instanceof MenuItem) {
                MenuItem b = (MenuItem) c;
                if (!b.repeatable) {
                    // leading items count down: first gets 0, middle ones 1, last 2
                    if (remaining == 0) {
                        b.pending = 2;
                    } else if (remaining < maxMinusOne) {
                        b.pending = 1;
                    } else {
                        b.pending = 0;
                    }
                    remaining -= 1;
                } else {
                    // Trailing items count up: with cCount 3, cInc values 0, 1 and 2 give 3, 4 and
                    // 5. When cCount is 1, the only item gets 5.
                    if (cInc == 0 && cCount != 1) {
                        b.pending = 3;
                    } else if (cInc < cCount - 1) {
                        b.pending = 4;
                    } else {
                        b.pending = 5;
                    }
                    cInc += 1;
                }
            }
        }
    }


}
