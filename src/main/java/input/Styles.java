package input;

import app.callback5.ExtendedPairPredicate;

/**
 * The style that a panel draws its background and frame with. The icons hand out the style of a
 * screen by its type: TYPE is the key that a panel's style is asked for under.
 */
public interface Styles extends ExtendedPairPredicate {
    /** The key of the panel style: a plain type key, compared by instance. */
    app.ui12.MultiCallback TYPE = new app.ui12.MultiCallback(26);
}
