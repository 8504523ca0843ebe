/*
 * Supplies a shared FinalPairPredicate whose size queries all return 0 and whose render calls draw
 * nothing, plus the MultiCallback TYPE that ObjectTypeProvider returns.
 */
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
     * The class holds no state, so this one object can serve every caller.
     */
    public static final NoOpListener INSTANCE = new NoOpListener();
    public static final MultiCallback TYPE = new MultiCallback(26);

    @Override
    public final int getMaxWidth () {
        return 0;
    }

    @Override
    public final int measurePreferredWidth (int index) {
        return 0;
    }

    @Override
    public final int measurePreferredHeight (int value) {
        return 0;
    }

    @Override
    public final int getMarginLeft () {
        return 0;
    }

    @Override
    public final void render (Batch batch) {
    }

    @Override
    public final void renderContent (Batch batch) {
    }

    @Override
    public final void handleNode (Widget widget) {
        // The cast throws ClassCastException when the widget is not an AnimatedContainer.
        final AnimatedContainer image = (AnimatedContainer)widget;
    }
}
