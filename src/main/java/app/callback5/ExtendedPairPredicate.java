/*
 * Joins ItemSource and Listener into one type without adding members of its own.
 */
package app.callback5;

import app.events2.ItemSource;
import app.events2.Listener;

public interface ExtendedPairPredicate extends ItemSource,
    Listener {}
