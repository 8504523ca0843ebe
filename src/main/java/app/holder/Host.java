package app.holder;

import app.callback5.PairPredicate;

/**
 * The text widget that an editor is built over: the editor's owner and its model.
 */
public interface Host extends PairPredicate
{
}
