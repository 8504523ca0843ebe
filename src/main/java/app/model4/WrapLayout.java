/*
 * Flows children left to right in rows and starts a new row when the summed getMaxWidth of a row's
 * children would pass the available width. Each child gets its getMaxWidth as width, and every
 * child in a row gets the row's height, the largest getMarginLeft in it. The preferred width and
 * getMaxWidth treat all visible children as one row. measurePreferredHeight repeats the wrapping
 * at the width hint and sums the row heights. INVISIBLE_GONE children are skipped in every measure
 * and are not placed.
 */
package app.model4;

import widget.EventSink;
import app.crash.Diagnostics;
import app.render3.BlockHandlerX;
import app.render3.LadderSpec;
import app.events2.Listener;
import widget.Widget;
import app.skin.AbstractStyleParser;
import app.ui.state.Visibility;
import app.checkout.UploadTask;
import app.gui.column.DraggableComponent;
import plural.core.PluralRuleBase;
import ui.widget.ViewGroup;
import ui.widget.ViewState;
import widget.Element;

public class WrapLayout extends WidgetGroup {

    public WrapLayout(int initialCapacity) {
        // The context is created directly; the spec looked up from the current game's skin is not
        // stored.
        super(new BlockHandlerX(), initialCapacity);
        AbstractStyleParser skin2 = (AbstractStyleParser) Diagnostics.currentGame;
        LadderSpec spec = (LadderSpec) skin2.lookup(BlockHandlerX.KEY);
    }

    public WrapLayout(PluralRuleBase model, int initialCapacity) {
        super(model, initialCapacity);
    }

    @Override
    public final BlockHandlerX getLayoutContext() {
        return (BlockHandlerX) owner;
    }

    @Override
    public final void attachTo(EventSink screen) {
        AbstractStyleParser skin2 = (AbstractStyleParser) screen;
        LadderSpec spec = (LadderSpec) skin2.lookup(BlockHandlerX.KEY);
        BlockHandlerX model = new BlockHandlerX();

        replaceModel(skin2, model);
    }

    @Override
    public final int measurePreferredWidth(int heightHint) {
        // The sum of the visible children's getMaxWidth values: the width needed to fit them all
        // on one row.
        int count = this.children.count;
        Visibility invisible_gone = Visibility.INVISIBLE_GONE;
        int totalW = 0;

        for (int i = 0; i < count; ++i) {
            Element child = this.getChild(i);
            if (child.getVisibility() != invisible_gone) {
                int maxW = child.getMaxWidth();
                totalW += maxW;
            }
        }

        return totalW >= 0 ? totalW : 0;
    }

    @Override
    public final int getMarginLeft() {
        // The largest getMarginLeft among visible children: the height of a single row.
        int count = this.children.count;
        Visibility invisible_gone = Visibility.INVISIBLE_GONE;
        int margin = 0;

        for (int i = 0; i < count; ++i) {
            Element child = this.getChild(i);
            if (child.getVisibility() != invisible_gone) {
                int m = child.getMarginLeft();
                if (m > margin) {
                    margin = m;
                }
            }
        }

        return margin >= 0 ? margin : 0;
    }

    @Override
    public final int measurePreferredHeight(int widthHint) {
        int prefH = 0;
        int lineW = 0;
        int lineH = 0;
        int count = this.children.count;
        boolean first = true;
        Visibility invisible_gone = Visibility.INVISIBLE_GONE;

        for (int i = 0; i < count; ++i) {
            Element child = this.getChild(i);
            if (child.getVisibility() != invisible_gone) {
                int maxW = child.getMaxWidth();
                int marginL = child.getMarginLeft();
                lineW += maxW;
                boolean overflowX;
                // The first child never wraps, even if it alone is wider than the hint. Example:
                // hint 100, children of width 60, 50 and 30 with heights 10, 20 and 5: the second
                // child pushes the line to 110 and wraps, adding 10. The third child fits on that
                // line (50 + 30 = 80), and the last line adds 20, for a total of 30.
                if (!first && lineW > widthHint) {
                    overflowX = true;
                } else {
                    overflowX = false;
                }

                if (overflowX) {
                    prefH += lineH;
                    lineH = marginL;
                    // The child that overflowed opens the new line, so its width and height start
                    // the new totals.
                    lineW = maxW;
                } else {
                    if (marginL > lineH) {
                        lineH = marginL;
                    }

                    first = false;
                }
            }
        }

        // The last line's height is added after the loop, since no later child wraps it.
        prefH += lineH;
        return prefH >= 0 ? prefH : 0;
    }

    @Override
    public final int getMaxWidth() {
        int count = this.children.count;
        Visibility invisible_gone = Visibility.INVISIBLE_GONE;
        int maxW = 0;

        for (int i = 0; i < count; ++i) {
            Element child = this.getChild(i);
            if (child.getVisibility() != invisible_gone) {
                int w = child.getMaxWidth();
                maxW += w;
            }
        }

        return maxW >= 0 ? maxW : 0;
    }

    @Override
    public final void layoutChildren(int width, int height) {
        this.width = width;
        this.height = height;

        int count = this.children.count;
        // x: index of the first child in the current row, x2: top of the current row
        int x = 0;
        int x2 = 0;
        // Each pass lays out one row, starting at child x. It always consumes at least one child,
        // because the first visible child is never treated as overflow and a gone child is
        // counted, so the loop ends.
        while (x < count) {
            int y = 0;
            int lineW = 0;
            int lineH = 0;
            boolean first = true;
            Visibility invisible_gone = Visibility.INVISIBLE_GONE;

            int base;
            int m;
            Element child2;
            // y counts the children this row consumes, including INVISIBLE_GONE ones, so the next
            // row starts after them.
            for (base = x; base < count; ++base) {
                Element child = this.getChild(base);
                if (child.getVisibility() != invisible_gone) {
                    int maxW = child.getMaxWidth();
                    m = child.getMarginLeft();
                    lineW += maxW;
                    boolean overflowX;
                    if (!first && lineW > width) {
                        overflowX = true;
                    } else {
                        overflowX = false;
                    }

                    if (overflowX) {
                        // The overflowing child is not counted, so it becomes the first child of
                        // the next row.
                        break;
                    }

                    if (m > lineH) {
                        lineH = m;
                    }

                    ++y;
                    // This can only be reached by the first visible child of a row that is wider
                    // than the row; it is placed alone on that row.
                    if (lineW > width) {
                        break;
                    }

                    first = false;
                } else {
                    ++y;
                }
            }

            base = 0;

            // base is reused as the running x position. Each visible child gets its getMaxWidth as
            // width and the row's lineH as height.
            for (int i = 0; i < y; ++i) {
                child2 = this.getChild(x + i);
                if (child2.getVisibility() != invisible_gone) {
                    m = child2.getMaxWidth();
                    child2.setBounds(base, x2, m, lineH);
                    base += m;
                }
            }

            // The next row starts after the consumed children and below this row's height.
            x += y;
            x2 += lineH;
        }
    }

    @Override
    public final boolean attachChildTo(DraggableComponent child, ViewGroup newParent, int xInParent, int yInParent, ViewState vs, UploadTask tx) {
        // Same drop handling as the linear layout but with no per-child flag. A negative index
        // adds nothing, and true is returned in both cases.
        int index = this.childIndexAt(child, xInParent, yInParent, vs);
        if (index >= 0) {
            if (newParent != null) {
                newParent.removeChild(child);
            }

            UploadTask.setView(tx, index, null);
            super.insertChild(index, child);
            this.requestLayout();
        }

        return true;
    }

    @Override
    public final Listener getSpec() {
        return this.getLayoutContext();
    }
}
