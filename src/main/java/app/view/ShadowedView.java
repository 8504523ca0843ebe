/*
 * Draws a chat row's background under its content. The ChatScreen's selectedMode picks the second
 * or first nine-slice of the pair and one of two tints.
 */
package app.view;

import app.ids.Pair;
import app.crash.Diagnostics;
import app.draw.Drawable;
import app.effects.NineSliceLayout;
import app.graphics.Batch;
import app.model4.InsetWidget;
import app.skin.AbstractStyleParser;

public final class ShadowedView extends InsetWidget
{
    public final ChatScreen screen;
    public final Pair backgrounds;

    public ShadowedView(final ChatScreen screen, final Pair backgrounds)
    {
        super(((AbstractStyleParser)Diagnostics.currentGame).createInsetWidgetStyle(), null, 0, 0, 0, 0);
        this.screen = screen;
        this.backgrounds = backgrounds;
    }

    @Override
    public final void render(final Batch batch)
    {
        final boolean selected = this.screen.selectedMode;
        final Pair backgrounds = this.backgrounds;
        // Both entries of the pair are cast to NineSliceLayout, so the caller must supply
        // nine-slices.
        final Drawable background = selected ? (NineSliceLayout)backgrounds.second : (NineSliceLayout)backgrounds.first;
        batch.pushColor(selected ? -12040120 : -11513776);
        final int left = this.left;
        final int top = this.top;
        // The background is shifted down 11 and shortened by 12. With height 60, top 3 and bottom
        // 2, as ChatScreen sets them, it is 43 tall and starts at y 14.
        background.draw(batch, left, top + 11, this.width - left - this.right, this.height - top - this.bottom - 12);
        batch.popColor();
        // Children are rendered after the background and the color pop, so they draw on top
        // without the tint.
        super.render(batch);
    }
}
