/*
 * Base for single-child containers whose own style model, the owner passed at construction, is
 * drawn behind the child and takes part in sizing. Each of the four size queries asks both the
 * model and the child and returns the larger value. When there is no child, or the child's
 * visibility is INVISIBLE_GONE, the model's value is used alone. Layout gives the child the whole
 * area at offset zero.
 */
package ui.widget;

import app.callback5.ChainedPairPredicate;
import app.callback5.ExtendedPairPredicate;
import app.callback5.FinalPairPredicate;
import app.ui.state.Visibility;
import widget.Element;

/** Single-child container that measures as the larger of its content model and its child. */
public abstract class ContentWrapper extends SingleChildGroup {

    public ContentWrapper(ExtendedPairPredicate arg) {
        super(arg);
    }

    public FinalPairPredicate getChildModel() {
        // The owner is cast down to the child-model type, so an owner of another type throws
        // ClassCastException on the first call that needs it.
        return (FinalPairPredicate) (ChainedPairPredicate) this.owner;
    }

    /** The content model is the child model: the style node that this wrapper was given. */
    @Override
    public ChainedPairPredicate getContentModel() {
        return this.getChildModel();
    }

    @Override
    public final int measurePreferredWidth(int available) {
        Element current = this.child;
        // A child marked INVISIBLE_GONE is ignored just like a missing one; with a model value of
        // 40 and a child value of 60 the result is 60, and with a model value of 80 it is 80.
        if (current != null && current.getVisibility() != Visibility.INVISIBLE_GONE) {
            int own = this.getChildModel().measurePreferredHeight(available);
            int childSize = current.measurePreferredWidth(available);
            if (own >= childSize) {
                return own;
            } else {
                own = childSize;
            }
            return own;
        } else {
            return this.getChildModel().measurePreferredHeight(available);
        }
    }

    @Override
    public final int getMarginLeft() {
        Element current = this.child;
        // Same larger-of-two rule as the width query, applied to the left margin.
        if (current != null && current.getVisibility() != Visibility.INVISIBLE_GONE) {
            int own = this.getChildModel().getMaxWidth();
            int childSize = current.getMarginLeft();
            if (own >= childSize) {
                return own;
            } else {
                own = childSize;
            }
            return own;
        } else {
            return this.getChildModel().getMaxWidth();
        }
    }

    @Override
    public final int measurePreferredHeight(int available) {
        Element current = this.child;
        if (current != null && current.getVisibility() != Visibility.INVISIBLE_GONE) {
            int own = this.getChildModel().measurePreferredWidth(available);
            int childSize = current.measurePreferredHeight(available);
            if (own >= childSize) {
                return own;
            } else {
                own = childSize;
            }
            return own;
        } else {
            return this.getChildModel().measurePreferredWidth(available);
        }
    }

    @Override
    public final int getMaxWidth() {
        Element current = this.child;
        if (current != null && current.getVisibility() != Visibility.INVISIBLE_GONE) {
            int own = this.getChildModel().getMarginLeft();
            int childSize = current.getMaxWidth();
            if (own >= childSize) {
                return own;
            } else {
                own = childSize;
            }
            return own;
        } else {
            return this.getChildModel().getMarginLeft();
        }
    }

    @Override
    public void layoutChildren(int width, int height) {
        // Stores the size first, then stretches the child to fill it from this container's origin;
        // the child's visibility is not checked here.
        this.width = width;
        this.height = height;
        Element current = this.child;
        if (current != null) {
            current.setBounds(0, 0, width, height);
        }

    }

    @Override
    public final Element getSingleChild() {
        return this.child;
    }
}
