/*
 * Layer that takes no space and draws nothing: every measurement is 0, and render and
 * renderContent are empty. Hit testing uses the scene set by handleNode, accepting points inside
 * its width and height.
 */
package app.layer;

import app.ui12.MultiCallback;
import app.callback5.PairPredicate;
import app.graphics.Batch;
import app.ui6.GameSceneBase;
import widget.Widget;

public final class NullLayer implements PairPredicate {
    public static final MultiCallback typeKey = new MultiCallback(26);
    public GameSceneBase layout;

    @Override
    public final int measurePreferredWidth(int index) {
        return 0;
    }

    @Override
    public final int getMarginLeft() {
        return 0;
    }

    @Override
    public final boolean test(int x, int y) {
        // Half-open bounds: x equal to layout.width is outside. Throws if handleNode has not run yet,
        // because layout is still null.
        return x >= 0 && y >= 0 && x < layout.width && y < layout.height;
    }

    @Override
    public final int measurePreferredHeight(int index) {
        return 0;
    }

    @Override
    public final int getMaxWidth() {
        return 0;
    }

    @Override
    public final void render(Batch batch) {}

    @Override
    public final void renderContent(Batch batch) {}

    /**
     * A widget that is not a GameSceneBase throws ClassCastException; each call replaces the scene
     * that test reads.
     */
    @Override
    public final void handleNode(Widget widget) {
        layout = (GameSceneBase) widget;
    }
}
