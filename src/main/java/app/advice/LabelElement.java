/*
 * Measures and draws a label made of optional text and an indication image, inside padding and
 * over a background. All style values come from the LabelStyle the style parser returns for TYPE.
 * handleNode attaches the TextItem whose str, width and height drive everything, and it must run
 * before any measure or render call, since each of them reads this.view. With text, sizes add the
 * image, the gap and the text; without text, only the image and the insets count. render caches
 * the measured text width.
 */
package app.advice;

import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.font.Alignment;
import app.font.FontMetrics;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.graphics.Batch;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import app.text.TextDirection;
import app.ui8.TextItem;
import app.ui12.MultiCallback;
import widget.Widget;

/**
 * Label drawing its text beside an indication image over a background.
 */
public final class LabelElement implements PairPredicate {
    /** The key of the label style (LabelStyle registers under it). */
    public static final MultiCallback TYPE = ConfigEditorListener.TYPE;
    public final Canvas background;
    /**
     * Render cache: the text width is remeasured when the text reference (compared with !=, not
     * equals) or the view width changes. cachedText starts null, so the first render with text
     * always measures.
     */
    public String cachedText;
    public int cachedAvailableWidth = -1;
    public int cachedTextWidth;
    public final Insets content;
    public final Gapping gapping;
    public final FontMetrics font;
    public final int fontColor;
    public final Alignment justifyX;
    public final Alignment justifyY;
    public final Canvas indication;
    public TextItem view;

    public LabelElement(AbstractStyleParser styleParser) {
        // The cast throws ClassCastException if the style found under TYPE is not a LabelStyle;
        // its values are assigned by reference.
        LabelStyle labelStyle = (LabelStyle) styleParser.lookup(TYPE);
        this.content = labelStyle.padding;
        this.gapping = labelStyle.gapping;
        this.font = labelStyle.font;
        this.fontColor = labelStyle.fontColor;
        this.justifyX = labelStyle.fontJustifyX;
        this.justifyY = labelStyle.fontJustifyY;
        this.indication = labelStyle.indication;
        this.background = labelStyle.background;
        this.cachedText = null;
    }

    @Override
    public int measurePreferredWidth(int height) {
        String text = this.view.str;
        Canvas canvas = this.indication;
        Insets insets = this.content;
        // Example with insets 4 and 4, image 16, gap 2 and a text term of 50: the result is 76.
        // With null text the gap is dropped too, giving 24.
        return (text != null ? (insets.left + canvas.getWidthAt(height) + this.gapping.horizontal + this.font.indexAt(height, this.view.str)) + insets.right : insets.left + canvas.getWidthAt(height) + insets.right);
    }

    @Override
    public int getMarginLeft() {
        String text = this.view.str;
        Canvas canvas = this.indication;
        Insets insets = this.content;
        if (text != null) {
            // Takes the larger of the text's measureAdvance and the image height, then adds top
            // and bottom. With advance 12, image 16 and insets 3 and 3, the result is 22.
            return (Math.max(this.font.measureAdvance(text), canvas.getHeight()) + insets.top) + insets.bottom;
        }
        return (insets.top + canvas.getHeight()) + insets.bottom;
    }

    /**
     * Answers false for every pair of arguments.
     */
    @Override
    public boolean test(int i, int j) {
        return false;
    }

    @Override
    public int measurePreferredHeight(int width) {
        String text = this.view.str;
        Insets insets = this.content;
        Canvas canvas = this.indication;
        if (text != null) {
            // The text is offered the width left after the gap and the image width are taken off;
            // the left and right insets are not subtracted here.
            return (Math.max(this.font.offsetFor((width - this.gapping.horizontal) - canvas.getWidth(), text), canvas.getHeightAt(width)) + insets.top) + insets.bottom;
        }
        return (insets.top + canvas.getHeightAt(width)) + insets.bottom;
    }

    @Override
    public int getMaxWidth() {
        String text = this.view.str;
        Canvas canvas = this.indication;
        Insets insets = this.content;
        return text != null ? (insets.left + canvas.getWidth() + this.gapping.horizontal + this.font.measureText(this.view.str)) + insets.right : insets.left + canvas.getWidth() + insets.right;
    }

    @Override
    public void render(Batch batch) {
        int width = this.view.width;
        int height = this.view.height;
        // The background covers the whole view first, so text and image draw over it.
        this.background.drawRegionTimed(batch, 0, 0, width, height, batch.getTime());
        String text = this.view.str;
        Canvas canvas = this.indication;
        if (text != null) {
            if (this.cachedText != text || this.cachedAvailableWidth != width) {
                this.cachedText = text;
                this.cachedAvailableWidth = width;
                this.cachedTextWidth = this.font.measureText(text);
            }
            Alignment alignment = this.justifyX;
            // Centres text, gap and image as one group: width 100, gap 2, text 50 and image 16
            // give x = 16.
            int x = (width - ((this.gapping.horizontal + this.cachedTextWidth) + canvas.getWidth())) / 2;
            // Every justification is laid out centred; those other than ordinal 9 are reported.
            if (alignment.ordinal() != 9) {
                Diagnostics.logWarn("Justify not implemented: " + alignment);
            }
            // Left-to-right text puts the image at x and the text after it, at 16 + 16 + 2 = 34 in
            // the example. Other directions put the text at x and the image at 16 + 50 + 2 = 68.
            // The image is centred vertically, and the text gets the full height.
            if (TextDirection.detectDirection(text, null) == TextDirection.L2R) {
                this.font.drawAligned(batch, text, this.fontColor, width(x, canvas), 0, this.cachedTextWidth, height, this.justifyX, this.justifyY);
                canvas.drawTimedAt(batch, x, (height - canvas.getHeight()) / 2, batch.getTime());
                return;
            }
            this.font.drawAligned(batch, text, this.fontColor, x, 0, this.cachedTextWidth, height, this.justifyX, this.justifyY);
            canvas.drawTimedAt(batch, x + this.cachedTextWidth + this.gapping.horizontal, (height - canvas.getHeight()) / 2, batch.getTime());
            return;
        }
        // Without text, the image alone is centred both ways.
        canvas.drawTimedAt(batch, (width - canvas.getWidth()) / 2, (height - canvas.getHeight()) / 2, batch.getTime());
    }

    /** Left edge of the text when it follows the indication image. */
    private int width(int x, Canvas canvas) {
        return x + canvas.getWidth() + this.gapping.horizontal;
    }

    /**
     * Draws nothing; render does all the drawing.
     */
    @Override
    public void renderContent(Batch batch) {
    }

    /**
     * The cast throws ClassCastException for a widget that is not a TextItem.
     */
    @Override
    public void handleNode(Widget widget) {
        this.view = (TextItem) widget;
    }
}
