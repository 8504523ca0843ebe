/*
 * Nine-slice layout that passes every constructor argument to NineSliceLayout but reports its
 * height from one shared static value.
 */
package app.editor;

import app.effects.NineSliceLayout;

import app.pixel.ExtendedCanvas;

public final class FixedNode extends NineSliceLayout {
    @Override
    public final int getHeight() {
        // The height ignores both content and index, so all FixedNodes report
        // AbstractFontRenderer.pageIndex at the moment of the call.
        return AbstractFontRenderer.pageIndex;
    }

    @Override
    public final int getHeightAt(int swapState) {
        return AbstractFontRenderer.pageIndex;
    }

    public FixedNode(ExtendedCanvas child, int padLeft, int padRight, int padTop, int padBottom, int margin, int contentPadX, int contentPadY, int align) {
        super(child, padLeft, padRight, padTop, padBottom, margin, contentPadX, contentPadY, align);
    }
}
