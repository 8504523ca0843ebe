/*
 * Arranges children in a row or a column and keeps a second list of Boolean flags, one per child,
 * that marks each child as fixed-size (false) or as sharing the space left over (true). Every
 * insertion method of this class ends in addChildAt, and the removeChildAt and removeAllChildren
 * overrides update both lists, so index i in each list refers to the same child. The measure
 * methods and layoutChildren skip INVISIBLE_GONE children. They first total the fixed children
 * along the axis, then split the remainder evenly among the fill children. Each measured size is
 * raised to at least the layout context's own value, and attachTo swaps in a new context built by
 * the screen's skin.
 */
package app.model4;

import widget.EventSink;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.layout2.Orientation;
import app.skin.AbstractStyleParser;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.checkout.UploadTask;
import app.gui.column.DraggableComponent;
import app.events2.Listener;
import widget.Widget;
import plural.core.OrdinalPluralRule;
import ui.widget.ViewGroup;
import ui.widget.ViewState;
import widget.Element;

/**
 * A linear layout arranges children along the x- or y-axis according to the
 * {@linkplain Orientation orientation} of the layout.
 * <p>
 * Each child has a boolean layout parameter, stored in a parallel list.
 */
public class LinearLayout extends WidgetGroup {

    /**
     * The axis along which this layout arranges its children.
     */
    public Orientation orientation;

    /**
     * false = fixed size
     * true = fill remaining space
     */
    public final ObjectList weights;

    public LinearLayout(OrdinalPluralRule model, Orientation orientation) {
        // Both the child list and the flag list start with room for 32 entries.
        this(model, orientation, 32);
    }

    /**
     * Creates a new layout based on the given layout context.
     *
     * @param model The layout context.
     * @param orientation The layout orientation.
     * @param initialCapacity The initial size of the child list.
     */
    public LinearLayout(OrdinalPluralRule model, Orientation orientation, int initialCapacity) {
        super(model, initialCapacity);
        this.orientation = orientation;
        // The flag list is sized like the child list so the two grow from the same starting
        // capacity.
        this.weights = new ObjectList(initialCapacity, true);
    }

    public LinearLayout(Orientation orientation) {
        // The context comes from the current game, cast to AbstractStyleParser; attachTo later
        // replaces it with one built by the screen's skin.
        this(((AbstractStyleParser) Diagnostics.currentGame).createSpec2(), orientation);
    }

    /** A column with room for the given number of children. */
    public LinearLayout(int initialCapacity) {
        this(Orientation.VERTICAL, initialCapacity);
    }

    public LinearLayout(Orientation orientation, int initialCapacity) {
        this(((AbstractStyleParser) Diagnostics.currentGame).createSpec2(), orientation, initialCapacity);
    }

    public final void addChildAt(int index, Element child, boolean fillRemaining) {
        // The flag is boxed because the list holds objects. The measure methods unbox it with a
        // (boolean) cast, so each slot must hold a non-null Boolean.
        Boolean val = fillRemaining;
        this.weights.insert(index, val);
        // This calls the inherited insertChild, not this class's override: the override calls back
        // into addChildAt and would insert a second flag for the same child.
        super.insertChild(index, child);
    }

    public final void addChild(Element child, boolean fillRemaining) {
        // Appending at children.count places the flag at the matching last index of the flag list.
        this.addChildAt(this.children.count, child, fillRemaining);
    }

    /**
     * Adds the widget at the end; with fill it takes the space left over.
     */
    public final void addWidget(Element widget, boolean fill) {
        this.addChild(widget, fill);
    }

    /** Removes the child, if it is one; see {@link #detachChild(Element)}. */
    public final void remove(Element child) {
        this.removeChild(child);
    }

    /** Whether the element is one of this layout's children. */
    public final boolean contains(Element child) {
        return this.indexOfChild(child) >= 0;
    }

    /** Makes the element the only child. */
    public final void setContent(Element child) {
        this.removeAllChildren();
        // removeAllChildren also empties the flag list, so the new child becomes index 0 in both
        // lists and is added as fixed-size.
        this.addChild(child, false);
    }

    /** Adds the element at the end unless it already is a child, so a pooled view can attach it again. */
    public final void attach(Element child) {
        if (!this.contains(child)) {
            this.addChild(child, false);
        }
    }

    /** Whether the layout is visible and hangs, through its parents, on the game's screen. */
    public final boolean isShown() {
        // Visibility and the null check come first, so isChildOf is never called with a null
        // screen.
        return this.visibility == Visibility.VISIBLE && GameBase.screen != null && this.isChildOf(GameBase.screen);
    }

    /** Removes every child but the one kept, which stays first if it was first. */
    public final void clearExcept(Element keep) {
        // The loop walks from the end because removing index i shifts only later entries, which
        // were already visited. A forward walk would skip the child that slides into i. Each
        // removal goes through the removeChildAt override, which drops the matching flag.
        for (int i = this.getChildCount() - 1; i >= 0; i--) {
            if (this.getChild(i) != keep) {
                this.removeChildAt(i);
            }
        }
    }

    @Override
    public final OrdinalPluralRule getLayoutContext() {
        // owner holds the context passed to the constructor or installed by attachTo; the cast
        // assumes it is an OrdinalPluralRule.
        return (OrdinalPluralRule) owner;
    }

    @Override
    public void attachTo(EventSink screen) {
        AbstractStyleParser skin2 = (AbstractStyleParser) screen;
        OrdinalPluralRule model = skin2.createSpec2();
        this.replaceModel(skin2, model);
    }

    @Override
    public final int measurePreferredWidth(int heightHint) {
        int prefW = 0;
        int padding = 0;
        int fillCount = 0;
        int count = this.children.count;
        Orientation dir = this.orientation;
        Orientation x = Orientation.HORIZONTAL;
        int index;
        Element child;
        // Column branch: the first pass sums getMarginLeft of the visible fixed children into
        // padding and counts the fill children. The result is the widest child, where each fill
        // child is measured with its share of heightHint.
        if (dir != x) {
            index = 0;

            while (true) {
                if (index >= count) {
                    // Example: heightHint 100, fixed children with getMarginLeft 20 and 30, and
                    // two fill children give padding 50 and a share of (100 - 50) / 2 = 25. With
                    // no fill children the share is 0 and is not used.
                    int weight = fillCount > 0 ? (heightHint - padding) / fillCount : 0;

                    for (index = 0; index < count; ++index) {
                        child = this.getChild(index);
                        if (child.getVisibility() != Visibility.INVISIBLE_GONE) {
                            int childW;
                            // A fixed child is measured against its own getMarginLeft; a fill
                            // child is measured against the shared value.
                            if (!(boolean) this.weights.get(index)) {
                                int baseH = child.getMarginLeft();
                                childW = child.measurePreferredWidth(baseH);
                            } else {
                                childW = child.measurePreferredWidth(weight);
                            }

                            if (childW > prefW) {
                                prefW = childW;
                            }
                        }
                    }

                    // The widest child is raised to the context's preferred width for the same
                    // hint.
                    int min = this.getLayoutContext().measurePreferredWidth(heightHint);
                    return prefW >= min ? prefW : min;
                }

                Element child2 = this.getChild(index);
                if (child2.getVisibility() != Visibility.INVISIBLE_GONE) {
                    if (!(boolean) this.weights.get(index)) {
                        padding += child2.getMarginLeft();
                    } else {
                        ++fillCount;
                    }
                }

                ++index;
            }
        } else {
            // Row branch: the widths of the visible children, each measured with the full
            // heightHint, are added, since they sit side by side.
            for (index = 0; index < count; ++index) {
                child = this.getChild(index);
                if (child.getVisibility() != Visibility.INVISIBLE_GONE) {
                    int w = child.measurePreferredWidth(heightHint);
                    prefW += w;
                }
            }

            int min = this.getLayoutContext().measurePreferredWidth(heightHint);
            return prefW >= min ? prefW : min;
        }
    }

    @Override
    public final int getMarginLeft() {
        // In a row the largest child value wins; in a column the values are summed. Either result
        // is raised to the context's getMarginLeft.
        int count = this.children.count;
        Orientation dir = this.orientation;
        Orientation x = Orientation.HORIZONTAL;
        int index;
        Element child;
        int margin = 0;
        if (dir == x) {
            for (index = 0; index < count; ++index) {
                child = this.getChild(index);
                if (child.getVisibility() != Visibility.INVISIBLE_GONE) {
                    int m = child.getMarginLeft();
                    if (m > margin) {
                        margin = m;
                    }
                }
            }
        } else {
            for (index = 0; index < count; ++index) {
                child = this.getChild(index);
                if (child.getVisibility() != Visibility.INVISIBLE_GONE) {
                    int m = child.getMarginLeft();
                    margin += m;
                }
            }
        }

        int min = this.getLayoutContext().getMarginLeft();
        return margin >= min ? margin : min;
    }

    @Override
    public final int measurePreferredHeight(int widthHint) {
        int prefH = 0;
        int padding = 0;
        int fillCount = 0;
        int count = this.children.count;
        Orientation dir = this.orientation;
        Orientation x = Orientation.HORIZONTAL;
        int index;
        Element child;
        int maxWidth;
        // Row branch: the fixed children's getMaxWidth values are summed, and the width hint left
        // over is split among the fill children. The tallest child, measured at its width, is
        // returned.
        if (dir == x) {
            for (index = 0; index < count; ++index) {
                child = this.getChild(index);
                if (child.getVisibility() != Visibility.INVISIBLE_GONE) {
                    if (!(boolean) this.weights.get(index)) {
                        maxWidth = child.getMaxWidth();
                        padding += maxWidth;
                    } else {
                        ++fillCount;
                    }
                }
            }

            // Example: widthHint 90, fixed children with getMaxWidth 30 and 20, and one fill child
            // give (90 - 50) / 1 = 40 as the fill child's width.
            int weight = fillCount > 0 ? (widthHint - padding) / fillCount : 0;

            for (index = 0; index < count; ++index) {
                child = this.getChild(index);
                if (child.getVisibility() != Visibility.INVISIBLE_GONE) {
                    if (!(boolean) this.weights.get(index)) {
                        maxWidth = child.getMaxWidth();
                        // The variable holds the fixed child's getMaxWidth, then is reused for its
                        // height measured at that width.
                        maxWidth = child.measurePreferredHeight(maxWidth);
                    } else {
                        maxWidth = child.measurePreferredHeight(weight);
                    }

                    if (maxWidth > prefH) {
                        prefH = maxWidth;
                    }
                }
            }

            maxWidth = this.getLayoutContext().measurePreferredHeight(widthHint);
            return prefH >= maxWidth ? prefH : maxWidth;
        } else {
            // Column branch: the heights of the visible children, each measured with the full
            // widthHint, are summed.
            for (index = 0; index < count; ++index) {
                child = this.getChild(index);
                if (child.getVisibility() != Visibility.INVISIBLE_GONE) {
                    maxWidth = child.measurePreferredHeight(widthHint);
                    prefH += maxWidth;
                }
            }

            maxWidth = this.getLayoutContext().measurePreferredHeight(widthHint);
            return prefH >= maxWidth ? prefH : maxWidth;
        }
    }

    @Override
    public final int getMaxWidth() {
        // In a column the widest child's getMaxWidth wins; in a row the values are summed. Either
        // result is raised to the context's getMaxWidth.
        int count = this.children.count;
        Orientation dir = this.orientation;
        Orientation x = Orientation.HORIZONTAL;
        int margin;
        int index;
        Element child;
        int maxW;
        if (dir != x) {
            maxW = 0;

            for (index = 0; index < count; ++index) {
                child = this.getChild(index);
                if (child.getVisibility() != Visibility.INVISIBLE_GONE) {
                    margin = child.getMaxWidth();
                    if (margin > maxW) {
                        maxW = margin;
                    }
                }
            }

            margin = this.getLayoutContext().getMaxWidth();
            return maxW >= margin ? maxW : margin;
        } else {
            maxW = 0;

            for (index = 0; index < count; ++index) {
                child = this.getChild(index);
                if (child.getVisibility() != Visibility.INVISIBLE_GONE) {
                    int w = child.getMaxWidth();
                    maxW += w;
                }
            }

            margin = this.getLayoutContext().getMaxWidth();
            return maxW >= margin ? maxW : margin;
        }
    }

    @Override
    public final void layoutChildren(int width, int height) {
        this.width = width;
        this.height = height;
        int count = this.children.count;
        Orientation dir = this.orientation;
        Orientation x = Orientation.HORIZONTAL;
        ObjectList wbs = this.weights;
        int index;
        Element child2;
        if (dir == x) {
            int fillCount = 0;
            int padding = 0;

            for (index = 0; index < count; ++index) {
                Element child = this.getChild(index);
                if (child.getVisibility() != Visibility.INVISIBLE_GONE) {
                    if (!(boolean) wbs.get(index)) {
                        // The fixed children's widths are measured here only to total them; the
                        // second loop measures each one again to size it.
                        int childW = child.measurePreferredWidth(height);
                        padding += childW;
                    } else {
                        ++fillCount;
                    }
                }
            }

            // Example: width 100, fixed widths totalling 41, three fill children gives 59 / 3 = 19
            // each. The 2 pixels lost to integer division stay unused at the right end.
            int fillWidth = fillCount > 0 ? (width - padding) / fillCount : 0;
            int pos = 0;

            for (int i = 0; i < count; ++i) {
                child2 = this.getChild(i);
                if (child2.getVisibility() != Visibility.INVISIBLE_GONE) {
                    if (!(boolean) wbs.get(i)) {
                        int childW = child2.measurePreferredWidth(height);
                        child2.setBounds(pos, 0, childW, height);
                    } else {
                        child2.setBounds(pos, 0, fillWidth, height);
                    }

                    // The next child starts at this child's getWidth after setBounds, so it
                    // follows whatever width the child reports.
                    pos += child2.getWidth();
                }
            }
        } else {
            int fillCount = 0;
            int padding = 0;

            for (index = 0; index < count; ++index) {
                child2 = this.getChild(index);
                if (child2.getVisibility() != Visibility.INVISIBLE_GONE) {
                    if (!(boolean) wbs.get(index)) {
                        int h = child2.measurePreferredHeight(width);
                        padding += h;
                    } else {
                        ++fillCount;
                    }
                }
            }

            // Same split as the row branch, on heights: the height left over after the fixed
            // children is divided evenly among the fill children.
            int totalHeight = fillCount > 0 ? (height - padding) / fillCount : 0;
            int row = 0;

            Element child3;
            for (int i = 0; i < count; ++i) {
                child3 = this.getChild(i);
                if (child3.getVisibility() != Visibility.INVISIBLE_GONE) {
                    if (!(boolean) wbs.get(i)) {
                        int childH = child3.measurePreferredHeight(width);
                        // Each child in a column spans the full width and is stacked below the
                        // previous child's reported height.
                        child3.setBounds(0, row, width, childH);
                    } else {
                        child3.setBounds(0, row, width, totalHeight);
                    }

                    row += child3.getHeight();
                }
            }
        }
    }

    /**
     * Inserts the specified element at the specified position in this list.
     * The new element is added as fixed-size.
     *
     * @param ins The element to insert.
     */
    @Override
    public final void insertChild(int before, Element ins) {
        // Routing through addChildAt puts a false flag at the same index as the child.
        this.addChildAt(before, ins, false);
    }

    /**
     * Appends the specified element to the end of this list.
     * The element is added as fixed-size.
     *
     * @param ins The element to insert.
     */
    @Override
    public final void appendChild(Element ins) {
        // addChild appends both the child and a false flag at the end.
        this.addChild(ins, false);
    }

    @Override
    public final boolean attachChildTo(DraggableComponent child, ViewGroup newParent, int xInParent, int yInParent, ViewState vs, UploadTask tx) {
        // A negative index from childIndexAt leaves the layout unchanged, but the method still
        // returns true.
        int index = this.childIndexAt(child, xInParent, yInParent, vs);
        if (index >= 0) {
            if (newParent != null) {
                newParent.removeChild(child);
            }

            UploadTask.setView(tx, index, null);
            // The view state's clipped value becomes the child's fill flag.
            this.addChildAt(index, child, vs.clipped);
            this.requestLayout();
        }

        return true;
    }

    @Override
    public final void removeChildAt(int i) {
        // The child is removed first, then the flag at the same index, keeping the lists aligned.
        super.removeChildAt(i);
        this.weights.removeAt(i);
    }

    @Override
    public final void detachChild(Element child) {
        // A child that is not in this layout is ignored.
        int index = this.indexOfChild(child);
        if (index >= 0) {
            this.removeChildAt(index);
        }
    }

    @Override
    public final void removeAllChildren() {
        super.removeAllChildren();
        // The flag list is emptied together with the children so later insertions start from index
        // 0 in both.
        this.weights.clear();
    }

    @Override
    public final Listener getSpec() {
        // getSpec returns the layout context held in owner.
        return this.getLayoutContext();
    }
}
