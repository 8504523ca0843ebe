/*
 * Empty extension of PairPredicate that adds no methods of its own.
 */
package app.holder;

import app.callback5.PairPredicate;

public interface RenderableMarker extends PairPredicate
{

}
