/*
 * Builds a font renderer from a size, and its rightOf query always reports the current width of
 * GameBase.root.
 */
package app.gameui;

import app.editor.AbstractFontRenderer;
import app.model4.MarginWidget;
import app.ui13.GameBase;

public final class FixedWidthSpacer extends AbstractFontRenderer {
    public FixedWidthSpacer(int size) {
        super(size);
    }

    @Override
    public final int rightOf(MarginWidget widget) {
        return GameBase.root.width;
    }
}
