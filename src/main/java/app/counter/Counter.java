/*
 * Declares counter queries for range, size, limit, use and fullness, plus a reset, on top of
 * ChainedPairPredicate.
 */
package app.counter;

import app.callback5.ChainedPairPredicate;

public interface Counter extends ChainedPairPredicate {

    boolean isInRange(int min, int max);

    int getSize();

    int getLimit();

    void reset();

    int getUsed();

    boolean isFull();

    int getCount2();
}
