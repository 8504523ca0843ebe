/*
 * Draws a decoration chosen by variant behind an inset child widget, then lets InsetWidget render
 * the content. Every render branch ends in super.render, so the decoration always sits beneath the
 * child. Variant 3 adds no drawing but resets the insets on each update according to screen width,
 * and variant 2 adds a layered shadow only on some device platforms.
 */
package app.avatar2;

import app.render3.InsetWidgetHandler;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import ui.widget.ViewGroup;
import app.ui13.GameBase;
import app.graphics.Batch;
import app.graphics.Clock;
import app.model4.InsetWidget;
import app.geometry.Shapes;
import app.theme.Theme;
import widget.Element;

public final class DecoratedView extends InsetWidget {
    // Selects the decoration drawn behind the content.
    public final int variant;

    /**
     * Takes explicit insets for each side and the variant.
     */
    public DecoratedView(ViewGroup drawable, int left, int top, int right, int bottom, int variant) {
        this.variant = variant;
        super(drawable, left, top, right, bottom);
    }

    @Override
    public void render(Batch graphics) {
        switch (variant) {
            case 0:
                // Variants 0, 4, 5, 6 and 8 draw the same fixed 42 by 42 fill at (1, -1), whatever
                // the widget's size.
                graphics.fillRect(1.0F, -1.0F, 42.0F, 42.0F, 805306368);
                super.render(graphics);
                return;
            case 1:
                // Variant 1: a bar 3 wide at x 4 that runs the full height of the widget.
                graphics.fillRect(4.0F, 0.0F, 3.0F, this.height, -2323968);
                super.render(graphics);
                return;
            case 2:
                {
                    int width = this.width;
                    int height = this.height;
                    // Platform ordinals 2 to 7 get four full-size fills at offsets 2, 4, 6 and 8
                    // before the main fill; other platforms skip them.
                    switch (ConfigReport.getApp().getDeviceInfo().platform.ordinal()) {
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            {
                                float offset1 = 2;
                                float w = width;
                                float h = height;
                                graphics.fillRect(offset1, offset1, w, h, 402653184);
                                float offset2;
                                graphics.fillRect(offset2 = 4, offset2, w, h, 402653184);
                                float offset3;
                                graphics.fillRect(offset3 = 6, offset3, w, h, 268435456);
                                float offset4;
                                graphics.fillRect(offset4 = 8, offset4, w, h, 268435456);
                                break;
                            }
                        default:
                            break;
                    }
                    float origin = 0;
                    float w = width;
                    float h = height;
                    graphics.fillRect(origin, origin, w, h, -533266432);
                    // Line width, corner radius and alpha are changed only for the outline, then
                    // popped so the child renders with the earlier settings. The alpha becomes a
                    // fifth of the current value, for example 1.0 becomes 0.2.
                    graphics.setLineWidth(2.0F);
                    graphics.setCornerRadius(8.0F);
                    graphics.setAlpha(graphics.getAlpha() / 5.0F);
                    graphics.drawRect(origin, origin, w, h, -126207);
                    graphics.popColor();
                    graphics.restoreCornerRadius();
                    graphics.popLineWidth();
                    super.render(graphics);
                    return;
                }
            case 4:
                graphics.fillRect(1.0F, -1.0F, 42.0F, 42.0F, 805306368);
                super.render(graphics);
                return;
            case 5:
                graphics.fillRect(1.0F, -1.0F, 42.0F, 42.0F, 805306368);
                super.render(graphics);
                return;
            case 6:
                graphics.fillRect(1.0F, -1.0F, 42.0F, 42.0F, 805306368);
                super.render(graphics);
                return;
            case 7:
                // Variant 7: a fill starting 10 in from the left and 20 narrower than the widget,
                // raised by 4.
                graphics.fillRect(10.0F, -4.0F, this.width - 20, this.height, 805306368);
                super.render(graphics);
                return;
            case 8:
                graphics.fillRect(1.0F, -1.0F, 42.0F, 42.0F, 805306368);
                super.render(graphics);
                return;
            case 9:
                // Variant 9: a fill offset by 2 and 3 smaller on each axis. For example, a 100 by
                // 40 widget gets a 97 by 37 fill at (2, 2).
                graphics.fillRect(2.0F, 2.0F, this.width - 3, this.height - 3, 536870912);
                super.render(graphics);
                return;
            case 10:
                // Variants 10 and 11 draw the same shape, starting 2 down and 4 shorter than the
                // widget.
                Shapes.drawShape(graphics, 0.0F, 2.0F, this.width, this.height - 4, 3.0F, 402653184);
                super.render(graphics);
                return;
            case 11:
                Shapes.drawShape(graphics, 0.0F, 2.0F, this.width, this.height - 4, 3.0F, 402653184);
                super.render(graphics);
                return;
            case 12:
                // Variant 12: a full-size fill, then a second fill inset by 3 on every side, so 6
                // smaller on each axis.
                graphics.fillRect(0.0F, 0.0F, this.width, this.height, 1073741824);
                graphics.fillRect(3.0F, 3.0F, this.width - 6, this.height - 6, -13619152);
                super.render(graphics);
                return;
            default:
                super.render(graphics);
                return;
        }
    }

    @Override
    public void update(Clock context) {
        switch (variant) {
            case 3:
                // Screens 800 wide or more get setInsets(80, 60, 20, 0) and narrower ones
                // setInsets(2, 2, 20, 0). The insets are set before super.update, so that update
                // already uses them.
                if (GameBase.screen.width >= 800) {
                    setInsets(80, 60, 20, 0);
                } else {
                    setInsets(2, 2, 20, 0);
                }
                super.update(context);
                return;
            default:
                super.update(context);
                return;
        }
    }

    public DecoratedView(InsetWidgetHandler border, Element widget, int left, int top, int right, int bottom, int variant) {
        this.variant = variant;
        super(border, widget, left, top, right, bottom);
    }

    /**
     * Always uses variant 3, so the insets follow the screen width.
     */
    public DecoratedView(InsetWidgetHandler border, ViewGroup drawable) {
        variant = 3;
        super(border, drawable);
    }

    /**
     * Uses the current theme's border and the same inset on all four sides.
     */
    public DecoratedView(Element widget, int inset, int variant) {
        this.variant = variant;
        super(((Theme) Diagnostics.currentGame).getBorder(), widget, inset, inset, inset, inset);
    }
}
