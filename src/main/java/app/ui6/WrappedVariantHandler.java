/*
 * TransitionNode that passes the given RangePluralRule, such as a VariantHandler, straight to its
 * superclass constructor.
 */
package app.ui6;

import plural.core.RangePluralRule;
import app.model4.TransitionNode;

public final class WrappedVariantHandler extends TransitionNode {

    public WrappedVariantHandler(RangePluralRule variant) {
        super(variant);
    }
}
