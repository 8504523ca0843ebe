package metadata;

import app.callback5.FinalPairPredicate;

import app.graphics.Batch;

import app.ui12.MultiCallback;

import ui.widget.AnimatedContainer;

import widget.Widget;

/**
 * No-op implementation of {@link FinalPairPredicate}.
 */
public final class NoOpListener implements FinalPairPredicate {
    /**
     * Shared instance; the listener has no state.
     */
    public static final NoOpListener INSTANCE = new NoOpListener();
    public static final MultiCallback TYPE = new MultiCallback(26);

    /**
     * All queries report an empty result of zero.
     */
    @Override
    public final int count () {
        return 0;
    }

    @Override
    public final int valueAt (int index) {
        return 0;
    }

    @Override
    public final int indexOfValue (int value) {
        return 0;
    }

    @Override
    public final int length () {
        return 0;
    }

    @Override
    public final void begin (Batch batch) {
    }

    @Override
    public final void end (Batch batch) {
    }

    /**
     * The cast fails for any widget that is not an AnimatedContainer; the result is not used.
     */
    @Override
    public final void visitWidget (Widget widget) {
        final AnimatedContainer image = (AnimatedContainer)widget;
    }
}
