package labels;

import app.callback5.PairPredicate;

/**
 * The content a text label is built from: a label factory's layout.
 */
public interface LabelSource extends PairPredicate {
}
