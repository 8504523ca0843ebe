/*
 * Stacks child elements top to bottom, and when the policy turns rolling on and both rolled and
 * unrolled children exist, splits them into a left column and a right column whose width comes
 * from percent. Three flag lists run parallel to the children: roll picks the column, while drag
 * (when split) or norm (when not split) marks a child that shares the leftover space instead of
 * taking its preferred size. Measuring and layout each first ask hasRollingChildren, then gather
 * the fixed sizes and stretching counts per column, then size each child. The policy is asked at
 * construction, on every update tick and on rebuild.
 */
package app.gui.column;

import app.admin.CallbackHub;
import app.checkout.UploadTask;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.events2.Listener;
import widget.EventSink;
import app.graphics.Clock;
import app.math.MathUtil;
import app.model4.WidgetGroup;
import app.render.SpacerRenderer;
import app.skin.AbstractStyleParser;
import app.ui.state.Visibility;
import ui.widget.ViewGroup;
import ui.widget.ViewState;
import widget.Element;

/**
 * Layout that stacks its children in a column.
 * While rolling is on and both rolled and unrolled children are present,
 * the rolled children are placed in a second column on the right whose width
 * is a percentage of the available width.
 */
public class ColumnLayout extends WidgetGroup {

    public static final CallbackHub ALIGN_TOP = new CallbackHub(0xA);
    public static final CallbackHub ALIGN_CENTER = new CallbackHub(0xB);
    public static final CallbackHub ALIGN_BOTTOM = new CallbackHub(0xC);
    // Width of the rolled column, in percent of the width left after the insets
    public int percent = 50;
    /**
     * Parallel to the children: index i of each list holds the flags for child i, so every add and
     * remove must touch all three lists together.
     */
    public final ObjectList rollFlags, dragFlags, normFlags;

    /**
     * Last answer from the policy; on its own it does not split the column, see
     * hasRollingChildren.
     */
    public boolean rolling;
    public ChromaOp policy;

    /**
     * Builds the layout context from Diagnostics.currentGame and delegates to the main
     * constructor.
     */
    public ColumnLayout(int capacity, ChromaOp policy) {
        this(Strings.createSpacer((AbstractStyleParser)Diagnostics.currentGame, 
        (AbstractStyleParser) Diagnostics.currentGame), capacity, policy);
    }

    /**
     * Appends the flags before the child, so the lists reach the new index first; appendChild and
     * setChildRolled both route through here to keep the lists aligned.
     */
    public final void setChildFlags(Element child, boolean roll, boolean drag, boolean norm) {
        rollFlags.add(roll);
        dragFlags.add(drag);
        normFlags.add(norm);

        super.appendChild(child);
    }

    public final void setChildRolled(Element child) {
        setChildFlags(child, true, false, false);
    }

    /**
     * Width of the rolled column: the gap is taken off first, then percent is applied with integer
     * division. With gap 10 and percent 50, an input of 210 gives (210-10)*50/100 = 100.
     */
    public final int scaleByPercent(int input) {
        return (input-getLayoutContext().insets.gap)*percent/100;
    }

    /**
     * True only if rolling is on and the flags include at least one unrolled and at least one
     * rolled child; the scan reads every flag, including those of children whose visibility is
     * gone. With all children rolled, or none, the layout stays single-column.
     */
    public final boolean hasRollingChildren() {
        if (rolling) {
            for (int i = 0; i < rollFlags.size; i++) {
                if (!(Boolean)rollFlags.get(i)) {
                    for (int j = 0; j < rollFlags.size; j++) {
                        if ((Boolean)rollFlags.get(j)) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public final SpacerRenderer getLayoutContext() {
        return (SpacerRenderer)owner;
    }

    /**
     * Sets percent to a fixed value clamped to 0..100, and lays out again only when that differs
     * from the current percent.
     */
    public final void updatePercent() {
        int clamped = MathUtil.clamp(41, 0, 100);
        if (clamped != percent) {
            percent = clamped;
            requestLayout();
        }
    }

    @Override
    public final void attachTo(EventSink model) {
        // Wraps the model in a new SpacerRenderer; getLayoutContext later casts owner back to that
        // type.
        replaceModel(model, new SpacerRenderer((AbstractStyleParser) model));
    }

    @Override
    public final int measurePreferredWidth(int parentWidth) {
        int count = children.size;
        boolean rolling = hasRollingChildren();
        // Per column, the sums hold the getMarginLeft of fixed children and the counts hold the
        // number of stretching children.
        int normalSum = 0, rollSum = 0;
        int normalCount = 0, rollCount = 0;

        // Gather child stats
        for (int i = 0; i < count; i++) {
            Element child = getChild(i);
            if (child.getVisibility() == Visibility.INVISIBLE_GONE) continue;
            // When split, the drag flag marks a stretching child; otherwise the norm flag does.
            if (rolling) {
                if ((Boolean)dragFlags.get(i)) {
                    if ((Boolean)rollFlags.get(i)) rollCount++;
                    else normalCount++;
                } else {
                    if ((Boolean)rollFlags.get(i)) rollSum += child.getMarginLeft();
                    else normalSum += child.getMarginLeft();
                }
            } else {
                if ((Boolean)normFlags.get(i)) {
                    if ((Boolean)rollFlags.get(i)) rollCount++;
                    else normalCount++;
                } else {
                    if ((Boolean)rollFlags.get(i)) rollSum += child.getMarginLeft();
                    else normalSum += child.getMarginLeft();
                }
            }
        }

        int normalEach = 0, rollEach = 0;
        int maxWidth = 0;

        if (rolling) {
            // Each stretching child gets an equal share of what the fixed children leave in its
            // column, and a zero count skips the division. Example: parentWidth 300, fixed sum 100
            // and two stretching children give 100 each.
            normalEach = normalCount > 0 ? (parentWidth - normalSum) / normalCount : 0;
            rollEach = rollCount > 0 ? (parentWidth - rollSum) / rollCount : 0;
            for (int i = 0; i < count; i++) {
                Element child = getChild(i);
                if (child.getVisibility() == Visibility.INVISIBLE_GONE) continue;

                int childPref;
                if ((Boolean)rollFlags.get(i)) {
                    // Fixed children are measured against their own getMarginLeft value rather
                    // than the parent width.
                    if (!(Boolean)dragFlags.get(i)) childPref = child.measurePreferredWidth(child.getMarginLeft());
                    else childPref = child.measurePreferredWidth(rollEach);
                } else {
                    if (!(Boolean)dragFlags.get(i)) childPref = child.measurePreferredWidth(child.getMarginLeft());
                    else childPref = child.measurePreferredWidth(normalEach);
                }
                if (childPref > maxWidth) maxWidth = childPref;
            }
        } else {
            // Unsplit, both columns pool into one share: parentWidth 300, fixed total 60 and three
            // stretching children give 80 each.
            normalEach = (normalCount + rollCount) > 0 ? (parentWidth - (normalSum + rollSum)) / (normalCount + rollCount) : 0;
            for (int i = 0; i < count; i++) {
                Element child = getChild(i);
                if (child.getVisibility() == Visibility.INVISIBLE_GONE) continue;

                int childPref;
                if (!(Boolean)normFlags.get(i)) childPref = child.measurePreferredWidth(child.getMarginLeft());
                else childPref = child.measurePreferredWidth(normalEach);
                if (childPref > maxWidth) maxWidth = childPref;
            }
        }

        return getLayoutContext().nonneg(maxWidth);
    }

    @Override
    public final int getMarginLeft() {
        // Sums the children's getMarginLeft; when split, each column is summed separately and the
        // larger sum wins, so 40+30 on the left against 90 on the right gives 90.
        int count = children.size;
        int width = 0;

        if (hasRollingChildren()) {
            int collected = 0;
            for (int i = 0; i < count; i++) {
                Element child = getChild(i);
                if (child.getVisibility() == Visibility.INVISIBLE_GONE) continue;
                if ((Boolean)rollFlags.get(i)) collected += child.getMarginLeft();
                else width += child.getMarginLeft();
            }
            if (width < collected) width = collected;
        } else {
            for (int i = 0; i < count; i++) {
                Element child = getChild(i);
                if (child.getVisibility() == Visibility.INVISIBLE_GONE) continue;
                width += child.getMarginLeft();
            }
        }

        return getLayoutContext().nonneg(width);
    }

    @Override
    public final int measurePreferredHeight(int parentWidth) {
        int count = children.size;
        int height = 0;

        if (hasRollingChildren()) {
            // With parentWidth 210, gap 10 and percent 50, the rolled column gets 100 and the left
            // column 210-100-10 = 100; the result is the taller column.
            int availableBase = parentWidth - scaleByPercent(parentWidth) - getLayoutContext().insets.gap;
            int availableRoll = scaleByPercent(parentWidth);

            int collected = 0;
            for (int i = 0; i < count; i++) {
                Element child = getChild(i);
                if (child.getVisibility() == Visibility.INVISIBLE_GONE) continue;
                if ((Boolean)rollFlags.get(i)) collected += child.measurePreferredHeight(availableRoll);
                else height += child.measurePreferredHeight(availableBase);
            }
            if (height < collected) height = collected;
        } else {
            for (int i = 0; i < count; i++) {
                Element child = getChild(i);
                if (child.getVisibility() == Visibility.INVISIBLE_GONE) continue;
                // Unsplit, the heights of all visible children simply add up at the full width.
                height += child.measurePreferredHeight(parentWidth);
            }
        }

        return getLayoutContext().nonneg(height);
    }

    @Override
    public final int getMaxWidth() {
        int count = children.size;
        boolean rolling = hasRollingChildren();
        int maxWidth = 0;

        // Both columns are taken as wide as the widest visible child, so with widest 80 and gap 10
        // the split result is 80+80+10 = 170.
        for (int i = 0; i < count; i++) {
            Element child = getChild(i);
            if (child.getVisibility() == Visibility.INVISIBLE_GONE) continue;
            int childMax = child.getMaxWidth();
            if (childMax > maxWidth) maxWidth = childMax;
        }

        // Two columns plus the gap between them
        if (rolling) maxWidth += maxWidth + getLayoutContext().insets.gap;
        return getLayoutContext().nonneg(maxWidth);
    }

    @Override
    public final void layoutChildren(int parentWidth, int parentHeight) {
        // Stores the given size before placing the children.
        width = parentWidth;
        height = parentHeight;
        boolean rolling = hasRollingChildren();

        int count = children.size;
        int normalSum = 0, rollSum = 0;
        int normalCount = 0, rollCount = 0;

        // Gather stats
        for (int i = 0; i < count; i++) {
            Element child = getChild(i);
            if (child.getVisibility() == Visibility.INVISIBLE_GONE) continue;
            // Fixed children have their heights measured at their own column's width; stretching
            // children are only counted here and sized below.
            if (rolling) {
                if (!(Boolean)rollFlags.get(i)) {
                    if (!(Boolean)dragFlags.get(i)) normalSum += child.measurePreferredHeight(parentWidth - scaleByPercent(parentWidth) - getLayoutContext().insets.gap);
                    else normalCount++;
                } else {
                    if ((Boolean)dragFlags.get(i)) rollCount++;
                    else rollSum += child.measurePreferredHeight(scaleByPercent(parentWidth));
                }
            } else {
                if (!(Boolean)rollFlags.get(i)) {
                    if (!(Boolean)normFlags.get(i)) normalSum += child.measurePreferredHeight(parentWidth);
                    else normalCount++;
                } else {
                    if ((Boolean)normFlags.get(i)) rollCount++;
                    else rollSum += child.measurePreferredHeight(parentWidth);
                }
            }
        }

        int normalEach = 0, rollEach = 0;
        int totalCount = normalCount + rollCount;
        int yOffset = 0;

        if (rolling) {
            // Leftover height per stretching child in each column: parentHeight 300, fixed 100 and
            // two stretching children give 100 each. It goes negative when the fixed heights
            // exceed parentHeight.
            normalEach = normalCount > 0 ? (parentHeight - normalSum) / normalCount : 0;
            rollEach = rollCount > 0 ? (parentHeight - rollSum) / rollCount : 0;

            int availableBase = parentWidth - scaleByPercent(parentWidth) - getLayoutContext().insets.gap;
            int availableRoll = scaleByPercent(parentWidth);
            // The rolled column starts after the left column and the gap; with parentWidth 210,
            // gap 10 and percent 50 this is 100 + 10 = 110.
            int xOffset = availableBase + getLayoutContext().insets.gap;
            // Each column keeps its own running y, so the two stacks fill independently from the
            // top.
            int yOffsetBase = 0, yOffsetRoll = 0;

            for (int i = 0; i < count; i++) {
                Element child = getChild(i);
                if (child.getVisibility() == Visibility.INVISIBLE_GONE) continue;
                if ((Boolean)rollFlags.get(i)) {
                    if (!(Boolean)dragFlags.get(i)) child.setBounds(xOffset, yOffsetRoll, availableRoll, child.measurePreferredHeight(availableRoll));
                    else child.setBounds(xOffset, yOffsetRoll, availableRoll, rollEach);
                    // Advances by the height actually set, read back through getHeight.
                    yOffsetRoll += child.getHeight();
                } else {
                    if (!(Boolean)dragFlags.get(i)) child.setBounds(0, yOffsetBase, availableBase, child.measurePreferredHeight(availableBase));
                    else child.setBounds(0, yOffsetBase, availableBase, normalEach);
                    yOffsetBase += child.getHeight();
                }
            }
        } else {
            // Unsplit, every stretching child gets the same share of the height left after all
            // fixed children, whichever roll flag it has.
            normalEach = totalCount > 0 ? (parentHeight - (normalSum + rollSum)) / totalCount : 0;
            for (int i = 0; i < count; i++) {
                Element child = getChild(i);
                if (child.getVisibility() == Visibility.INVISIBLE_GONE) continue;
                // Every child spans the full width in single-column mode.
                if (!(Boolean)normFlags.get(i)) child.setBounds(0, yOffset, parentWidth, child.measurePreferredHeight(parentWidth));
                else child.setBounds(0, yOffset, parentWidth, normalEach);
                yOffset += child.getHeight();
            }
        }
    }

    @Override
    public final void appendChild(Element child) {
        // Plain children get all flags false: left column, fixed size.
        setChildFlags(child, false, false, false);
    }

    @Override
    public final boolean attachChildTo(DraggableComponent target, ViewGroup parent, int loc, int layering, 
    ViewState regen32, UploadTask subscribers) {
        // Always refuses: it logs and returns false without attaching anything.
        Diagnostics.logDebug("Attachment not supported for GUIColumned (implement as needed).");
        return false;
    }

    @Override
    public final void detachChild(Element child) {
        // Removes the child and the flags at the same index so the lists stay aligned; a child not
        // found (index below zero) is ignored.
        int i = indexOfChild(child);
        if (i >= 0) {
            super.removeChildAt(i);
            rollFlags.removeAt(i);
            dragFlags.removeAt(i);
            normFlags.removeAt(i);
        }
    }

    @Override
    public final void removeAllChildren() {
        // The flag lists are cleared along with the children so that new children start again at
        // index zero in all four lists.
        super.removeAllChildren();
        rollFlags.clear();
        dragFlags.clear();
        normFlags.clear();
    }

    @Override
    public void update(Clock clock) {
        // Polled on every tick; only a change of answer triggers a relayout, and the superclass
        // update runs in either case.
        boolean updated = policy.shouldRoll(this);
        if (updated != rolling) {
            rolling = updated;
            requestLayout();
        }
        super.update(clock);
    }

    /** Asks the policy (which may have been replaced) again and lays the children out anew. */
    public final void rebuild() {
        // Unlike update, this always requests a layout, even if the answer is unchanged.
        rolling = policy.shouldRoll(this);
        requestLayout();
    }

    @Override
    public final Listener getSpec() {
        return getLayoutContext();
    }

    /**
     * The flag lists are created before the policy is asked, since shouldRoll receives this partly
     * built object; rolling is set from the argument before the policy field itself is assigned.
     */
    public ColumnLayout(SpacerRenderer layout, int capacity, ChromaOp policy) {
        super(layout, capacity);
        rollFlags = new ObjectList(capacity, true);
        dragFlags = new ObjectList(capacity, true);
        normFlags = new ObjectList(capacity, true);
        rolling = policy.shouldRoll(this);
        this.policy = policy;
    }

    @Override
    public final void removeChildAt(int i) {
        throw null;
    }
}
