package app.widgetmodel;

import app.callback5.PairPredicate;

/**
 * The content model of a button: it measures and draws the button's label and icon.
 */
public interface ButtonModel extends PairPredicate {
}
