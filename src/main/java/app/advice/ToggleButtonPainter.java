/*
 * Paints a dropdown button from the styles held by its LabelLayout owner and reports the size it
 * needs, with one background per dropdown state. handleNode must bind the DropdownButton before
 * render, the measuring methods, test or playAndSlide run. render caches the model's state and
 * enabled state, restarts the timer when either changes and passes the elapsed time to each timed
 * draw. The owner's wrapped flag turns edge-aligned text into ALLFILL, and only alignments 0 to 5
 * are laid out; any other throws ArenaException whenever text has to be placed or measured with
 * it. Measured width and height are clamped between the owner's minimum and maximum item sizes.
 */
package app.advice;

import app.callback5.PairPredicate;
import app.error2.ArenaException;
import app.font.FontMetrics;
import app.graphics.Batch;
import app.geometry.Alignment;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.ui.state.ButtonState;
import app.ui8.DropdownButton;
import app.ui8.DropdownPanel;
import app.ui8.DropdownState;
import widget.Widget;

public final class ToggleButtonPainter implements PairPredicate {

    /**
     * Single style source: background views, per-slot text values and offsets, padding, gap,
     * alignment, font, wrap flag and size bounds are read from it on each call.
     */
    public final LabelLayout owner;

    public DropdownButton model;
    /**
     * Last seen model state; null until the first render, so a non-null state then always records
     * a start time.
     */
    public DropdownState state;

    /**
     * Batch time of the last change to state or enabledState; render subtracts it from the current
     * time to get renderTime.
     */
    public long startTime;
    public ButtonState enableState;

    public ToggleButtonPainter(final LabelLayout owner) {
        this.owner = owner;
    }

    @Override
    public void handleNode(final Widget model) {
        // Unchecked cast, so a widget that is not a DropdownButton raises ClassCastException;
        // cached fields are not reset when rebinding.
        this.model = (DropdownButton) model;
    }

    @Override
    public void render(final Batch g) {
        // Either change below resets startTime to the current batch time, restarting timed drawing
        // from zero.
        final DropdownState newState = this.model.state;
        if (newState != this.state) {
            this.state = newState;
            this.startTime = g.getTime();
        }

        final ButtonState newEnableState = this.model.enabledState;
        if (newEnableState != this.enableState) {
            this.enableState = newEnableState;
            this.startTime = g.getTime();
        }

        // One slot per state ordinal, with no highlight offset; slot 3 is kept for the disabled
        // look.
        final int idx = this.state.ordinal();

        final int width = this.model.width;
        final int height = this.model.height;

        /*
         * Style the background
         */
        final int textFont;
        final int textLeft;
        final int textTop;
        final long renderTime = g.getTime() - this.startTime;
        // Enabled: background, text value and offset all come from slot idx. Disabled:
        // alternateView plus slot 3 are used whatever the state.
        if (this.enableState != ButtonState.DISABLED) {
            this.owner.labelSlots[idx].drawRegionTimed(g, /*left*/0, /*top*/0, width, height, renderTime);
            textFont = this.owner.marginInsets[idx];
            final Size textOffset = this.owner.offsetInsets[idx];
            textLeft = textOffset.width;
            textTop = textOffset.height;
        } else {
            this.owner.alternateView
                       .drawRegionTimed(g, /*left*/0, /*top*/0, width, height, renderTime);
            textFont = this.owner.marginInsets[3];
            final Size textOffset = this.owner.offsetInsets[3];
            textLeft = textOffset.width;
            textTop = textOffset.height;
        }

        /*
         * Get icon and text to draw
         */
        final Canvas icon = (this.enableState != ButtonState.DISABLED)
                        ? this.model.openAction
                        : this.model.closeAction;
        // The icon above is openAction while enabled and closeAction while disabled; either may be
        // null.
        final CharSequence text = this.model.label;

        // Padded area as in the list-item painter: width 100 with padding 4 and 4 gives areaWidth
        // 92, and textLeft shifts the area without shrinking it.
        final Insets insets = this.owner.itemPadding;
        final int areaLeft = textLeft + insets.left;
        final int areaWidth = width - insets.right - insets.left;
        final int areaHeight = height - insets.bottom - insets.top;

        final Alignment alignment = this.owner.localAlignment;
        // Cases 0 to 2 put the icon at the left edge with the text after it plus itemGap.gap;
        // cases 3 to 5 put the icon at the right edge and start the text at the area's left. When
        // wrapped is set, cases 0, 2, 3 and 5 use ALLFILL, while the centred cases 1 and 4 ignore
        // the flag.
        if ((icon != null) && (text != null)) {
            switch (alignment.ordinal()) {
                case 0:
                    icon.drawTimedAt(g, areaLeft,
                                     (areaHeight - icon.getHeight()) / 2 + (insets.top + textTop), renderTime);
                    this.owner.font
                             .drawAligned(g, text, textFont,
                                       areaLeft + icon.getWidth() + this.owner.itemGap.gap,
                                       textTop + insets.top,
                                       areaWidth - icon.getWidth() - this.owner.itemGap.gap, areaHeight,
                                       this.owner.wrapped
                                       ? app.font.Alignment.ALLFILL
                                       : app.font.Alignment.POPULAR, app.font.Alignment.CENTRED);
                    break;
                case 1:
                    icon.drawTimedAt(g, areaLeft,
                                     (areaHeight - icon.getHeight()) / 2 + (insets.top + textTop), renderTime);
                    this.owner.font
                             .drawAligned(g, text, textFont,
                                       areaLeft + icon.getWidth() + this.owner.itemGap.gap,
                                       textTop + insets.top,
                                       areaWidth - icon.getWidth() - this.owner.itemGap.gap, areaHeight,
                                       app.font.Alignment.CENTRED, app.font.Alignment.CENTRED);
                    break;
                case 2:
                    icon.drawTimedAt(g, areaLeft,
                                     (areaHeight - icon.getHeight()) / 2 + (insets.top + textTop), renderTime);
                    this.owner.font
                             .drawAligned(g, text, textFont,
                                       areaLeft + icon.getWidth() + this.owner.itemGap.gap,
                                       textTop + insets.top,
                                       areaWidth - icon.getWidth() - this.owner.itemGap.gap, areaHeight,
                                       this.owner.wrapped
                                       ? app.font.Alignment.ALLFILL
                                       : app.font.Alignment.POPULAR_OPPOSITE,
                                       app.font.Alignment.CENTRED);
                    break;
                case 3:
                    icon.drawTimedAt(g, areaLeft + areaWidth - icon.getWidth(),
                                     (areaHeight - icon.getHeight()) / 2 + (insets.top + textTop), renderTime);
                    this.owner.font
                             .drawAligned(g, text, textFont,
                                       textLeft + insets.left, textTop + insets.top,
                                       areaWidth - icon.getWidth() - this.owner.itemGap.gap, areaHeight,
                                       this.owner.wrapped
                                       ? app.font.Alignment.ALLFILL
                                       : app.font.Alignment.POPULAR,
                                       app.font.Alignment.CENTRED);
                    break;
                case 4:
                    icon.drawTimedAt(g, areaLeft + areaWidth - icon.getWidth(),
                                     (areaHeight - icon.getHeight()) / 2 + (insets.top + textTop), renderTime);
                    this.owner.font
                             .drawAligned(g, text, textFont,
                                       textLeft + insets.left, textTop + insets.top,
                                       areaWidth - icon.getWidth() - this.owner.itemGap.gap, areaHeight,
                                       app.font.Alignment.CENTRED,
                                       app.font.Alignment.CENTRED);
                    break;
                case 5:
                    icon.drawTimedAt(g, areaLeft + areaWidth - icon.getWidth(),
                                     (areaHeight - icon.getHeight()) / 2 + (insets.top + textTop), renderTime);
                    this.owner.font
                             .drawAligned(g, text, textFont,
                                       textLeft + insets.left, textTop + insets.top,
                                       areaWidth - icon.getWidth() - this.owner.itemGap.gap, areaHeight,
                                       this.owner.wrapped
                                       ? app.font.Alignment.ALLFILL
                                       : app.font.Alignment.POPULAR_OPPOSITE,
                                       app.font.Alignment.CENTRED);
                    break;
                default:
                    // Here an unknown alignment throws instead of skipping the frame, so stacked
                    // alignments fail when icon and text are both present.
                    throw new ArenaException("Alignment not implemented: " + alignment, 0);
            }
        } else if (icon != null) {
            // Icon only: centred on both axes, and the alignment is not consulted, so no alignment
            // value throws on this path.
            icon.drawTimedAt(g, areaLeft + (areaWidth - icon.getWidth()) / 2,
                             (areaHeight - icon.getHeight()) / 2 + (textTop + insets.top), renderTime);
        } else if (text != null) {
            // Text only uses the same left, centre and opposite grouping, with the same wrapped
            // switch to ALLFILL for the edge-aligned groups.
            switch (alignment.ordinal()) {
                case 0:
                case 3:
                    this.owner.font
                             .drawAligned(g, text, textFont,
                                       textLeft + insets.left, textTop + insets.top,
                                       areaWidth, areaHeight,
                                       this.owner.wrapped
                                       ? app.font.Alignment.ALLFILL
                                       : app.font.Alignment.POPULAR, app.font.Alignment.CENTRED);
                    break;
                case 1:
                case 4:
                    this.owner.font
                             .drawAligned(g, text, textFont,
                                       textLeft + insets.left, textTop + insets.top,
                                       areaWidth, areaHeight,
                                       app.font.Alignment.CENTRED,
                                       app.font.Alignment.CENTRED);
                    break;
                case 2:
                case 5:
                    this.owner.font
                             .drawAligned(g, text, textFont,
                                       textLeft + insets.left, textTop + insets.top,
                                       areaWidth, areaHeight,
                                       this.owner.wrapped
                                       ? app.font.Alignment.ALLFILL
                                       : app.font.Alignment.POPULAR_OPPOSITE,
                                       app.font.Alignment.CENTRED);
                    break;
                default:
                    throw new ArenaException("Alignment not implemented: " + this.owner.localAlignment, 0);
            }
        }
    }

    @Override
    public void renderContent(final Batch g) {}

    @Override
    public int getMaxWidth() {
        // The first background view's width is the floor, and openAction is always the icon
        // measured, even though render shows closeAction while disabled.
        int width = this.owner.labelSlots[0].getWidth();

        final Canvas icon = this.model.openAction;
        final CharSequence text = this.model.label;
        final FontMetrics metrics = this.owner.font;

        final Insets insets = this.owner.itemPadding;

        if ((icon != null) && (text != null)) {
            final Alignment alignment = this.owner.localAlignment;
            switch (alignment.ordinal()) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    // E.g. icon 16, padding 4 on each side, gap 3 and text 50 give 16 + 4 + 3 + 50
                    // + 4 = 77.
                    final int textLeft = icon.getWidth() + insets.left + this.owner.itemGap.gap;
                    final int advicedWidth = metrics.measureText(text);
                    width = Integer.max(width,textLeft + advicedWidth + insets.right);
                    break;
                default:
                    // Alignments beyond 5 throw here as they do in render.
                    throw new ArenaException("Alignment not implemented: " + alignment, 0);
            }
        } else if (icon != null) {
            width = Integer.max(width,icon.getWidth() + insets.left + insets.right);
        } else if (text != null) {
            width = Integer.max(width,metrics.measureText(text) + insets.left + insets.right);
        }

        // clamp to the owner's size bounds
        width = Integer.min(this.owner.maxItemSize.width,
                                            Integer.max(width, this.owner.minTextWidth.width));
        // Measured 77 with minimum 60 and maximum 70 returns 70; if the minimum exceeds the
        // maximum, the maximum wins because min is applied last.
        return width;
    }

    @Override
    public int getMarginLeft() {
        // Returns the preferred height, built like getMaxWidth from the first background view's
        // height, openAction and the padding.
        int height = this.owner.labelSlots[0].getHeight();

        final Canvas icon = this.model.openAction;
        final CharSequence text = this.model.label;
        final FontMetrics metrics = this.owner.font;

        final Insets insets = this.owner.itemPadding;

        if ((icon != null) && (text != null)) {
            final Alignment alignment = this.owner.localAlignment;
            switch (alignment.ordinal()) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    final int iconHeight = icon.getHeight();
                    final int textHeight = metrics.measureAdvance(text);
                    // The taller of icon and text counts: icon 16, text advance 12 and padding 2
                    // and 2 give 20, before clamping to the owner's height bounds.
                    height = Integer.max(height,insets.top +
                                                (iconHeight > textHeight ? iconHeight : textHeight) +
                                                insets.bottom);
                    break;
                default:
                    throw new ArenaException("Alignment not implemented: " + alignment, 0);
            }
        } else if (icon != null) {
            height = Integer.max(height,icon.getHeight() + insets.top + insets.bottom);
        } else if (text != null) {
            height = Integer.max(height,metrics.measureAdvance(text) + insets.top + insets.bottom);
        }

        // clamp to the owner's size bounds
        height = Integer.min(this.owner.maxItemSize.height,
                                             Integer.max(height, this.owner.minTextWidth.height));
        // As with width, the owner's maximum height overrides its minimum when they conflict.
        return height;
    }

    /**
     * Starts the owner's itemFont playing, then passes the owner the negated left of the parent
     * panel, so a panel at left 20 gives -20. The cast throws ClassCastException if the model's
     * parent is not a DropdownPanel.
     */
    public void playAndSlide() {
        this.owner.itemFont.play();
        this.owner.setMaxWidth(-((DropdownPanel) this.model.parent).left);
    }

    @Override
    public boolean test(int x, int y) {
        // Hit test in the widget's own coordinates; the right and bottom edges are excluded.
        return (x >= 0) && (y >= 0)
               && (x < this.model.width)
               && (y < this.model.height);
    }

    @Override
    public int measurePreferredHeight(final int item) {
        // The item argument is ignored; every item reports the whole button's height, and
        // measurePreferredWidth its whole width.
        return getMarginLeft();
    }

    @Override
    public int measurePreferredWidth(final int item) {
        return getMaxWidth();
    }
}
