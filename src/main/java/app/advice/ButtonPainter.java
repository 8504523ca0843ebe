/*
 * Paints a list-item button widget from the styles held by its ScrollBarDelegate host and reports
 * the size it needs. handleNode must bind the ListItemButton first, since render, the measuring
 * methods and test all read this.model. Each render compares the model's state, quiet flag and
 * enabled state with the copies cached here, restarts the timer on any change, and passes the
 * elapsed time to every timed draw. It then picks a background view, text settings and icon from
 * those values and places icon and text by the host's alignment, while getMaxWidth and
 * getMarginLeft compute the matching width and height.
 */
package app.advice;

import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.error2.ArenaException;
import app.font.FontMetrics;
import app.graphics.Batch;
import app.geometry.Alignment;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.ui.state.ButtonState;
import app.ui8.ListItemState;
import app.ui8.ClickState;
import app.ui8.ListItemButton;
import widget.Widget;

public final class ButtonPainter implements PairPredicate {

    /**
     * Single style source for this painter: background views, per-slot text values and offsets,
     * padding, alignment, font metrics, gap and minimum size are all read from it on each call.
     */
    public final ScrollBarDelegate host;

    public ListItemButton model;
    /**
     * Last seen model state, quiet flag and enabled state; they begin as null and false, so the
     * first render with a non-null state records a start time.
     */
    public ListItemState state;

    /**
     * Batch time of the most recent change to any cached value; render subtracts it from the
     * current time, so timed drawing restarts from zero after each change.
     */
    public long startTime;
    public boolean highlighted;
    public ButtonState enableState;

    public ButtonPainter(final ScrollBarDelegate host) {
        this.host = host;
    }

    @Override
    public void handleNode(final Widget model) {
        // Unchecked cast, so a widget that is not a ListItemButton raises ClassCastException here.
        // The cached state fields are not reset, so they carry over from any previously bound
        // model.
        this.model = (ListItemButton) model;
    }

    @Override
    public void render(final Batch g) {
        // Each of the three checks below resets startTime on its own; several changes in one frame
        // all set it to the current batch time.
        final ListItemState newState = this.model.state;
        if (newState != this.state) {
            this.state = newState;
            this.startTime = g.getTime();
        }
        final boolean newHighlighted = this.model.quiet;
        if (newHighlighted != this.highlighted) {
            this.highlighted = newHighlighted;
            this.startTime = g.getTime();
        }
        final ButtonState newEnableState = this.model.enabledState;
        if (newEnableState != this.enableState) {
            this.enableState = newEnableState;
            this.startTime = g.getTime();
        }

        // Highlighted variants follow all plain ones: with state ordinal 1, idx is 1 when the
        // quiet flag is clear and 1 + ClickState.VALUES.length when it is set.
        final int idx = this.state.ordinal() + (this.highlighted ? ClickState.VALUES.length : 0);

        final int width = this.model.width;
        final int height = this.model.height;

        /*
         * Style the background
         */
        final int textFont;
        final int textLeft;
        final int textTop;
        // Time since the last change, in the units Batch.getTime uses.
        final long renderTime = g.getTime() - this.startTime;
        // Text settings come two per idx: slot 2 * idx pairs with the normal background and slot 2
        // * idx + 1 with the rollover one, so idx 1 uses slots 2 and 3. Disabled buttons use slot
        // 12 or 13, chosen only by the highlight flag.
        if (this.enableState != ButtonState.DISABLED) {
            // Reads enabledState from the model rather than the cached copy; the sync above has
            // just made the two equal.
            if (this.model.enabledState == ButtonState.ENABLED_HIGHLIGHTED) {
                this.host.rolloverViews[idx].drawRegionTimed(g, /*left*/0, /*top*/0, width, height, renderTime);
                textFont = this.host.cellWidths[2 * idx + 1];
                final Size textOffset = this.host.cellConstraints[2 * idx + 1];
                textLeft = textOffset.width;
                textTop = textOffset.height;
            } else {
                this.host.normalViews[idx].drawRegionTimed(g, /*left*/0, /*top*/0, width, height, renderTime);
                textFont = this.host.cellWidths[2 * idx];
                final Size textOffset = this.host.cellConstraints[2 * idx];
                textLeft = textOffset.width;
                textTop = textOffset.height;
            }
        } else {
            this.host.disabledViews[this.highlighted ? 1 : 0]
                       .drawRegionTimed(g, /*left*/0, /*top*/0, width, height, renderTime);
            textFont = this.host.cellWidths[12 + (this.highlighted ? 1 : 0)];
            final Size textOffset = this.host.cellConstraints[12 + (this.highlighted ? 1 : 0)];
            textLeft = textOffset.width;
            textTop = textOffset.height;
        }

        /*
         * Get icon and text to draw
         */
        final Canvas icon;
        // Enabled, quiet and with a roll icon: pressing shows clickAction, otherwise rollAction.
        // Enabled otherwise: pressing swaps to rollAction when one exists, else clickAction.
        // Disabled always takes rollAction, which may be null and then leaves text only.
        if (this.enableState != ButtonState.DISABLED) {
            if (this.model.quiet && (this.model.rollAction != null)) {
                icon = (this.state == ListItemState.PUSH) ? this.model.clickAction : this.model.rollAction;
            } else {
                icon = (this.state == ListItemState.PUSH && this.model.rollAction != null)
                       ? model.rollAction
                       : model.clickAction;
            }
        } else {
            icon = this.model.rollAction;
        }
        final CharSequence text = this.model.label;

        // The text area is the button size less padding on each side; areaWidth does not subtract
        // textLeft, so the offset shifts the area without shrinking it. Width 100 with left and
        // right padding 4 gives areaWidth 92.
        final Insets insets = this.host.padding;
        final int areaLeft = textLeft + insets.left;
        final int areaWidth = width - insets.right - insets.left;
        final int areaHeight = height - insets.bottom - insets.top;

        final Alignment alignment = this.host.spacing;
        final FontMetrics fontMetrics = this.host.dispatcher;
        // Cases 0 to 2 put the icon at the area's left edge and the text after it plus a
        // border.horizontal gap; cases 3 to 5 put the icon at the right edge and start the text at
        // the area's left with the same reduced width. The icon is centred vertically: area height
        // 20 and icon height 16 give (20 - 16) / 2 = 2, plus top padding and textTop.
        if ((icon != null) && (text != null)) {
            switch (alignment.ordinal()) {
                case 0:
                    icon.drawTimedAt(g, areaLeft,
                                     (areaHeight - icon.getHeight()) / 2 + (insets.top + textTop), renderTime);
                    fontMetrics.drawAligned(g, text, textFont,
                                         areaLeft + icon.getWidth() + this.host.border.horizontal, textTop + insets.top,
                                         areaWidth - icon.getWidth() - this.host.border.horizontal, areaHeight,
                                         app.font.Alignment.POPULAR,
                                         app.font.Alignment.CENTRED);
                    break;
                case 1:
                    icon.drawTimedAt(g, areaLeft,
                                     (areaHeight - icon.getHeight()) / 2 + (insets.top + textTop), renderTime);
                    fontMetrics.drawAligned(g, text, textFont,
                                         areaLeft + icon.getWidth() + this.host.border.horizontal, textTop + insets.top,
                                         areaWidth - icon.getWidth() - this.host.border.horizontal, areaHeight,
                                         app.font.Alignment.CENTRED,
                                         app.font.Alignment.CENTRED);
                    break;
                case 2:
                    icon.drawTimedAt(g, areaLeft,
                                     (areaHeight - icon.getHeight()) / 2 + (insets.top + textTop), renderTime);
                    fontMetrics.drawAligned(g, text, textFont,
                                         areaLeft + icon.getWidth() + this.host.border.horizontal, textTop + insets.top,
                                         areaWidth - icon.getWidth() - this.host.border.horizontal, areaHeight,
                                         app.font.Alignment.POPULAR_OPPOSITE,
                                         app.font.Alignment.CENTRED);
                    break;
                case 3:
                    icon.drawTimedAt(g, areaLeft + areaWidth - icon.getWidth(),
                                     (areaHeight - icon.getHeight()) / 2 + (insets.top + textTop), renderTime);
                    fontMetrics.drawAligned(g, text, textFont,
                                         textLeft + insets.left, textTop + insets.top,
                                         areaWidth - icon.getWidth() - this.host.border.horizontal, areaHeight,
                                         app.font.Alignment.POPULAR,
                                         app.font.Alignment.CENTRED);
                    break;
                case 4:
                    icon.drawTimedAt(g, areaLeft + areaWidth - icon.getWidth(),
                                     (areaHeight - icon.getHeight()) / 2 + (insets.top + textTop), renderTime);
                    fontMetrics.drawAligned(g, text, textFont,
                                         textLeft + insets.left, textTop + insets.top,
                                         areaWidth - icon.getWidth() - this.host.border.horizontal, areaHeight,
                                         app.font.Alignment.CENTRED,
                                         app.font.Alignment.CENTRED);
                    break;
                case 5:
                    icon.drawTimedAt(g, areaLeft + areaWidth - icon.getWidth(),
                                     (areaHeight - icon.getHeight()) / 2 + (insets.top + textTop), renderTime);
                    fontMetrics.drawAligned(g, text, textFont,
                                         textLeft + insets.left, textTop + insets.top,
                                         areaWidth - icon.getWidth() - this.host.border.horizontal, areaHeight,
                                         app.font.Alignment.POPULAR_OPPOSITE,
                                         app.font.Alignment.CENTRED);
                    break;
                case 6:
                    // icon centred above the text
                    icon.drawTimedAt(g, areaLeft + (areaWidth - icon.getWidth()) / 2,
                                     textTop + insets.top, renderTime);
                    // The text starts below the icon, with border.horizontal reused as the
                    // vertical gap.
                    fontMetrics.drawAligned(g, text, textFont,
                                         areaLeft, textTop + insets.top + icon.getHeight() + this.host.border.horizontal,
                                         areaWidth, areaHeight - icon.getHeight() - this.host.border.horizontal,
                                         app.font.Alignment.CENTRED, app.font.Alignment.CENTRED);
                    break;
                case 7:
                    // icon centred below the text
                    icon.drawTimedAt(g, areaLeft + (areaWidth - icon.getWidth()) / 2,
                                     textTop + insets.top + areaHeight - icon.getHeight(), renderTime);
                    // The text keeps the area's top and loses the icon height and gap from its
                    // height, leaving the bottom strip to the icon.
                    fontMetrics.drawAligned(g, text, textFont,
                                         textLeft + insets.left, textTop + insets.top,
                                         areaWidth, areaHeight - icon.getHeight() - this.host.border.horizontal,
                                         app.font.Alignment.CENTRED, app.font.Alignment.CENTRED);
                    break;
                default:
                    // An unknown alignment is only logged and nothing is drawn this frame, whereas
                    // getMaxWidth and getMarginLeft throw for it.
                    Diagnostics.logDebug("Alignment not implemented: " + alignment);
                    break;
            }
        } else if (icon != null) {
            // Icon only: centred on both axes within the padded area, without consulting the
            // alignment.
            icon.drawTimedAt(g, areaLeft + (areaWidth - icon.getWidth()) / 2,
                             (areaHeight - icon.getHeight()) / 2 + (textTop + insets.top), renderTime);
        } else if (text != null) {
            // Text only: alignments 0 and 3 map to POPULAR, 2 and 5 to POPULAR_OPPOSITE, and the
            // centred and stacked ones to CENTRED. With neither icon nor text, nothing beyond the
            // background is drawn.
            switch (alignment.ordinal()) {
                case 0:
                case 3:
                    fontMetrics.drawAligned(g, text, textFont,
                                         textLeft + insets.left, textTop + insets.top,
                                         areaWidth, areaHeight,
                                         app.font.Alignment.POPULAR, app.font.Alignment.CENTRED);
                    break;
                case 1:
                case 4:
                case 6:
                case 7:
                    fontMetrics.drawAligned(g, text, textFont,
                                         textLeft + insets.left, textTop + insets.top,
                                         areaWidth, areaHeight,
                                         app.font.Alignment.CENTRED, app.font.Alignment.CENTRED);
                    break;
                case 2:
                case 5:
                    fontMetrics.drawAligned(g, text, textFont,
                                         textLeft + insets.left, textTop + insets.top,
                                         areaWidth, areaHeight,
                                         app.font.Alignment.POPULAR_OPPOSITE, app.font.Alignment.CENTRED);
                    break;
                default:
                    Diagnostics.logDebug("Alignment not implemented: " + alignment);
                    break;
            }
        }
    }

    @Override
    public void renderContent(final Batch g) {}

    @Override
    public int getMaxWidth() {
        // Measures with clickAction whatever the state, so the width does not follow the icon
        // render may choose; the plain background view's width is the floor.
        int width = this.host.normalViews[0].getWidth();

        final Canvas icon = this.model.clickAction;
        final CharSequence text = this.model.label;

        final Insets insets = this.host.padding;

        if ((icon != null) && (text != null)) {
            final Alignment alignment = this.host.spacing;
            // Alignments 0 to 5 are measured with icon and text side by side, and alignments 6
            // and 7 with the icon stacked above or below the text.
            switch (alignment.ordinal()) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    // Side by side: icon 16, padding 4 on each side, gap 3 and text 50 give 16 + 4
                    // + 3 + 50 + 4 = 77.
                    final int textLeft = icon.getWidth() + insets.left + this.host.border.horizontal;
                    final int advicedWidth = this.host.dispatcher.measureText(text);
                    width = Integer.max(width,textLeft + advicedWidth + insets.right);
                    break;
                case 6:
                case 7:
                    final int stackedTextWidth = this.host.dispatcher.measureText(text);
                    // Stacked, the wider of icon and text sets the width: icon 16 and text 50 with
                    // padding 4 and 4 give 58.
                    width = Integer.max(width, insets.left + Integer.max(icon.getWidth(), stackedTextWidth) + insets.right);
                    break;
                default:
                    // Unlike render, an unknown alignment here throws ArenaException.
                    throw new ArenaException("Alignment not implemented: " + alignment, 0);
            }
        } else if (icon != null) {
            width = Integer.max(width,icon.getWidth() + insets.left + insets.right);
        } else if (text != null) {
            width = Integer.max(width,this.host.dispatcher.measureText(text) + insets.left + insets.right);
        }

        // host.minimum only raises the result; no upper bound is applied.
        width = Integer.max(width, this.host.minimum.width);
        return width;
    }

    @Override
    public int getMarginLeft() {
        // Returns the preferred height, built like getMaxWidth: the plain background view's height
        // is the floor and clickAction is the icon measured.
        int height = this.host.normalViews[0].getHeight();

        final Canvas icon = this.model.clickAction;
        final CharSequence text = this.model.label;

        final Insets insets = this.host.padding;

        if ((icon != null) && (text != null)) {
            final Alignment alignment = this.host.spacing;
            switch (alignment.ordinal()) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    final int iconHeight = icon.getHeight();
                    final int fontHeight = this.host.dispatcher.measureAdvance(text);
                    // Side by side, the taller of icon and text counts: icon 16, text advance 12
                    // and padding 2 and 2 give 2 + 16 + 2 = 20.
                    height = Integer.max(height,insets.top +
                                                (iconHeight > fontHeight ? iconHeight : fontHeight)
                                                + insets.bottom);
                    break;
                case 6:
                case 7:
                    // Stacked, icon, gap and text heights add up, matching the layout render uses
                    // for cases 6 and 7.
                    final int stackedHeight = icon.getHeight() + this.host.border.horizontal
                                              + this.host.dispatcher.measureAdvance(text);
                    height = Integer.max(height, insets.top + stackedHeight + insets.bottom);
                    break;
                default:
                    throw new ArenaException("Alignment not implemented: " + alignment, 0);
            }
        } else if (icon != null) {
            height = Integer.max(height,icon.getHeight() + insets.top + insets.bottom);
        } else if (text != null) {
            height = Integer.max(height,this.host.dispatcher.measureAdvance(text) + insets.top + insets.bottom);
        }

        height = Integer.max(height, this.host.minimum.height);
        return height;
    }

    @Override
    public boolean test(int x, int y) {
        // Hit test in the widget's own coordinates; the right and bottom edges are excluded, so x
        // equal to width misses.
        return (x >= 0) && (y >= 0)
               && (x < this.model.width)
               && (y < this.model.height);
    }

    /**
     * The item argument is ignored. Every item reports the button's full height, and measurePreferredWidth
     * reports its full width.
     */
    @Override
    public int measurePreferredHeight(final int item) {
        return getMarginLeft();
    }

    @Override
    public int measurePreferredWidth(final int item) {
        return getMaxWidth();
    }
}
