/*
 * Measures and draws the content of a GroupPanel for an overlay: an icon chosen by message type,
 * plus one line of ellipsized label text. mode decides which class the stored OverlayLayout is
 * cast to, 0 for ReaderOverlay and any other value for ButtonPanelView. Each method repeats the
 * same logic for both casts: the ReaderOverlay branch reads its ListMenu state and the other reads
 * buttonModel. handleNode must store the GroupPanel before any measure or render call, since all
 * of them read layoutOwner. The ellipsized text is cached across render calls in cachedText, keyed
 * by lastText and lastWidth.
 */
package app.layout;

import app.font.Alignment;
import app.font.TextUtils2;
import app.graphics.Batch;
import app.menu2.GroupPanel;
import app.menu2.MenuEntry;
import app.menu2.TextPanel;
import app.pixel.Canvas;
import app.ui.state.MessageType;
import app.error2.ArenaException;
import geometry.Offset;
import app.math.MathUtil;
import plural.core.PluralRuleBase;
import widget.Element;
import widget.Widget;

public final class TextLayoutHelper implements PluralRuleBase {

    /**
     * Set once at construction; a mode that does not match the overlay's class makes every measure
     * and render call throw ClassCastException.
     */
    public final int mode;
    public final OverlayLayout overlay;
    /**
     * Set by handleNode; every measurement and render reads its children, width and height.
     */
    public GroupPanel layoutOwner;
    /**
     * Ellipsized form of lastText, reused while both the label and the owner width stay the same.
     */
    public CharSequence cachedText;
    public CharSequence lastText;
    /**
     * Starts at Integer.MIN_VALUE, so the first render recomputes the text unless the owner width
     * is that same value.
     */
    public int lastWidth;

    public TextLayoutHelper(OverlayLayout overlay, int mode) {
        this.mode = mode;
        this.overlay = overlay;

        this.cachedText = null;
        this.lastText = null;
        this.lastWidth = Integer.MIN_VALUE;
    }

    /**
     * Adds each counted child's preferred width for index to the left and right insets, then
     * passes the total to MathUtil.clamp with the overlay's minimum and maximum widths. For
     * example, insets 4 and 4 with counted children of 30 and 40 give 78 before clamping.
     */
    @Override
    public final int measurePreferredWidth(int index) {
        switch (this.mode) {
            case 0:
                ReaderOverlay reader = (ReaderOverlay) this.overlay;
                int lengthA = reader.insets.left + reader.insets.right;

                // With no children, or only skipped ones, the sum is just the two insets.
                for (int i = 0; i < this.layoutOwner.children.size; i++) {
                    Element element = this.layoutOwner.getChild(i);

                    // TextPanel and MenuEntry children are left out of the sum in mode 0; the
                    // other mode leaves out only TextPanel.
                    if (element instanceof TextPanel || element instanceof MenuEntry) {
                        continue;
                    }

                    lengthA += element.measurePreferredWidth(index);
                }

                return MathUtil.clamp(lengthA, reader.minSize.width, reader.maxSize.width);

            default:
                // Any mode other than 0 casts to ButtonPanelView, so mode 1 and mode -1 take this
                // branch alike.
                ButtonPanelView button = (ButtonPanelView) this.overlay;
                int lengthB = button.insets.left + button.insets.right;

                for (int i = 0; i < this.layoutOwner.children.size; i++) {
                    Element element = this.layoutOwner.getChild(i);

                    if (element instanceof TextPanel) {
                        continue;
                    }

                    lengthB += element.measurePreferredWidth(index);
                }

                return MathUtil.clamp(lengthB, button.minSize.width, button.maxSize.width);
        }
    }

    @Override
    public final int getMarginLeft() {
        switch (this.mode) {
            case 0:
                ReaderOverlay reader = (ReaderOverlay) this.overlay;

                int lengthA = reader.insets.top + reader.insets.bottom;

                for (int i = 0; i < this.layoutOwner.children.size; i++) {
                    Element element = this.layoutOwner.getChild(i);

                    if (element instanceof TextPanel || element instanceof MenuEntry) {
                        continue;
                    }

                    lengthA += element.getMarginLeft();
                }

                return MathUtil.clamp(lengthA, reader.minSize.height, reader.maxSize.height);

            default:
                ButtonPanelView button = (ButtonPanelView) this.overlay;
                int lengthB = button.insets.top + button.insets.bottom;

                for (int i = 0; i < this.layoutOwner.children.size; i++) {
                    Element element = this.layoutOwner.getChild(i);

                    if (element instanceof TextPanel) {
                        continue;
                    }

                    lengthB += element.getMarginLeft();
                }

                return MathUtil.clamp(lengthB, button.minSize.height, button.maxSize.height);
        }
    }

    /**
     * Vertical counterpart of measurePreferredWidth, summing each counted child's preferred height
     * for index between the top and bottom insets.
     */
    @Override
    public final int measurePreferredHeight(int index) {
        switch (this.mode) {
            case 0:
                ReaderOverlay reader = (ReaderOverlay) this.overlay;
                int lengthA = reader.insets.top + reader.insets.bottom;

                for (int i = 0; i < this.layoutOwner.children.size; i++) {
                    Element element = this.layoutOwner.getChild(i);

                    if (element instanceof TextPanel || element instanceof MenuEntry) {
                        continue;
                    }

                    lengthA += element.measurePreferredHeight(index);
                }

                return MathUtil.clamp(lengthA, reader.minSize.height, reader.maxSize.height);

            default:
                ButtonPanelView button = (ButtonPanelView) this.overlay;
                int lengthB = button.insets.top + button.insets.bottom;

                for (int i = 0; i < this.layoutOwner.children.size; i++) {
                    Element element = this.layoutOwner.getChild(i);

                    if (element instanceof TextPanel) {
                        continue;
                    }

                    lengthB += element.measurePreferredHeight(index);
                }

                return MathUtil.clamp(lengthB, button.minSize.height, button.maxSize.height);
        }
    }

    /**
     * Sums the counted children's getMaxWidth values with the horizontal insets, under the same
     * skip rules as the other measurements.
     */
    @Override
    public final int getMaxWidth() {
        switch (this.mode) {
            case 0:
                ReaderOverlay reader = (ReaderOverlay) this.overlay;
                int minWidth = reader.insets.left + reader.insets.right;

                for (int i = 0; i < this.layoutOwner.children.size; i++) {
                    Element element = this.layoutOwner.getChild(i);

                    if (element instanceof TextPanel || element instanceof MenuEntry) {
                        continue;
                    }

                    minWidth += element.getMaxWidth();
                }

                return MathUtil.clamp(minWidth, reader.minSize.width, reader.maxSize.width);

            default:
                ButtonPanelView button = (ButtonPanelView) this.overlay;
                int minWidth2 = button.insets.left + button.insets.right;

                for (int i = 0; i < this.layoutOwner.children.size; i++) {
                    Element element = this.layoutOwner.getChild(i);

                    if (element instanceof TextPanel) {
                        continue;
                    }

                    minWidth2 += element.getMaxWidth();
                }

                return MathUtil.clamp(minWidth2, button.minSize.width, button.maxSize.width);
        }
    }

    /**
     * Both branches draw an optional icon and then the cached label text, each placed by an Offset
     * relative to layoutOwner's width and height.
     */
    @Override
    public final void render(Batch batch) {
        int startX;
        int startY;
        int maxLength;
        int maxHeight;

        CharSequence messageText;
        MessageType messageType;
        Canvas overlay;
        int x;
        int y;

        Offset alignment;

        switch (this.mode) {
            case 0:
                ReaderOverlay reader = (ReaderOverlay) this.overlay;

                // A null message type means no icon is drawn and the text is placed by bottomStyle
                // rather than sideStyle.
                messageType = reader.state.messageType;
                if (messageType != null) {
                    // The ordinal picks one of the five rightLabels, so an ordinal of 5 or more
                    // would overflow the array.
                    overlay = reader.rightLabels[messageType.ordinal()];
                    long deltaMs = batch.getTime();

                    x = overlay.getWidth();
                    y = overlay.getHeight();
                    alignment = reader.alignment;
                    // Worked for an owner 200 wide, an icon 40 wide and alignment.x 5: LEFT puts
                    // the icon at 5, CENTER at (200 - 40) / 2 + 5 = 85, and RIGHT at 200 - 40 - 5
                    // = 155.
                    switch (alignment.horizontal) {
                        case LEFT:
                            startX = alignment.x;
                            break;
                        case CENTER:
                            startX = (this.layoutOwner.width - x) / 2 + alignment.x;
                            break;
                        case RIGHT:
                            startX = this.layoutOwner.width - x - alignment.x;
                            break;
                        // FILL_X places the icon at x 0 and ignores alignment.x.
                        case FILL_X:
                            this.layoutOwner.getClass();
                            startX = 0;
                            break;
                        default:
                            // Any other horizontal value throws ArenaException naming it, so an
                            // Offset used here must carry one of these four.
                            throw new ArenaException("Positioning not implemented: " + alignment.horizontal, 0);
                    }
                    // Vertical placement mirrors the horizontal: an owner 100 high, an icon 20
                    // high and alignment.y 4 give TOP 4, MIDDLE 44 and BOTTOM 76.
                    switch (alignment.vertical) {
                        case TOP:
                            startY = alignment.y;
                            break;
                        case MIDDLE:
                            startY = (this.layoutOwner.height - y) / 2 + alignment.y;
                            break;
                        case BOTTOM:
                            startY = this.layoutOwner.height - y - alignment.y;
                            break;
                        // FILL_Y places the icon at y 0 and ignores alignment.y.
                        case FILL_Y:
                            this.layoutOwner.getClass();
                            startY = 0;
                            break;
                        default:
                            throw new ArenaException("Positioning not implemented: " + alignment.vertical, 0);
                    }

                    overlay.drawTimedAt(batch, startX, startY, deltaMs);
                }
                // Re-ellipsize only when the text or the available width changed.
                if (this.lastText != reader.state.label || this.lastWidth != this.layoutOwner.width) {
                    // The text is compared by reference, so a new CharSequence with the same
                    // characters still triggers ellipsizing, while an object changed in place does
                    // not.
                    this.lastText = reader.state.label;
                    this.lastWidth = this.layoutOwner.width;
                    // The text gets the owner width less gapSize: a 200-wide owner with gapSize 24
                    // ellipsizes to 176.
                    maxLength = this.lastWidth - reader.gapSize;
                    this.cachedText = TextUtils2.ellipsize(reader.textStyle2, this.lastText, maxLength);
                }

                if (this.cachedText != null) {
                    Offset spec;
                    // sideStyle is chosen only when an icon was drawn above.
                    if (messageType == null) {
                        spec = reader.bottomStyle;
                    } else {
                        spec = reader.sideStyle;
                    }
                    // The box starts as the measured text width and one line height; FILL_X and
                    // FILL_Y widen it to the owner's full size before drawAligned.
                    x = reader.textStyle2.measureText(this.cachedText);
                    y = reader.textStyle2.lineHeight();
                    switch (spec.horizontal) {
                        case LEFT:
                            startX = spec.x;
                            break;
                        case CENTER:
                            // Example: an owner 200 wide, text 90 wide and spec.x 0 give startX
                            // 55.
                            startX = (this.layoutOwner.width - x) / 2 + spec.x;
                            break;
                        case RIGHT:
                            startX = this.layoutOwner.width - x - spec.x;
                            break;
                        // FILL_X stretches the text box to the full owner width from x 0.
                        case FILL_X:
                            // Unlike the icon case, FILL_X here changes the box width as well as
                            // the start.
                            x = this.layoutOwner.width;
                            startX = 0;
                            break;
                        default:
                            throw new ArenaException("Positioning not implemented: " + spec.horizontal, 0);
                    }
                    switch (spec.vertical) {
                        case TOP:
                            startY = spec.y;
                            break;
                        case MIDDLE:
                            startY = (this.layoutOwner.height - y) / 2 + spec.y;
                            break;
                        case BOTTOM:
                            startY = this.layoutOwner.height - y - spec.y;
                            break;
                        // FILL_Y stretches the text box to the full owner height from y 0.
                        case FILL_Y:
                            y = this.layoutOwner.height;
                            startY = 0;
                            break;
                        default:
                            throw new ArenaException("Positioning not implemented: " + spec.vertical, 0);
                    }

                    CharSequence charSequence = this.cachedText;
                    Alignment popular = Alignment.POPULAR;

                    reader.textStyle2.drawAligned(batch, charSequence, reader.lineSpacing, startX, startY, x, y, popular, popular);
                }
                break;

            default:
                // This branch repeats the mode 0 steps line for line, reading the icon and label
                // from buttonModel instead of the ListMenu state; the two branches must be kept in
                // step.
                ButtonPanelView button = (ButtonPanelView) this.overlay;

                messageType = button.buttonModel.messageType;
                if (messageType != null) {
                    overlay = button.rightLabels[messageType.ordinal()];
                    long deltaMs = batch.getTime();

                    x = overlay.getWidth();
                    y = overlay.getHeight();
                    alignment = button.alignment;
                    switch (alignment.horizontal) {
                        case LEFT:
                            startX = alignment.x;
                            break;
                        case CENTER:
                            startX = (this.layoutOwner.width - x) / 2 + alignment.x;
                            break;
                        case RIGHT:
                            startX = this.layoutOwner.width - x - alignment.x;
                            break;
                        case FILL_X:
                            this.layoutOwner.getClass();
                            startX = 0;
                            break;
                        default:
                            throw new ArenaException("Positioning not implemented: " + alignment.horizontal, 0);
                    }
                    switch (alignment.vertical) {
                        case TOP:
                            startY = alignment.y;
                            break;
                        case MIDDLE:
                            startY = (this.layoutOwner.height - y) / 2 + alignment.y;
                            break;
                        case BOTTOM:
                            startY = this.layoutOwner.height - y - alignment.y;
                            break;
                        case FILL_Y:
                            this.layoutOwner.getClass();
                            startY = 0;
                            break;
                        default:
                            throw new ArenaException("Positioning not implemented: " + alignment.vertical, 0);
                    }

                    overlay.drawTimedAt(batch, startX, startY, deltaMs);
                }
                // The cache fields are shared by both branches, but mode is final, so a single
                // helper only ever fills them from one branch.
                if (this.lastText != button.buttonModel.label || this.lastWidth != this.layoutOwner.width) {
                    this.lastText = button.buttonModel.label;
                    this.lastWidth = this.layoutOwner.width;
                    messageText = this.lastText;
                    // maxHeight here is the owner width minus gapSize, the same width limit as in
                    // mode 0.
                    maxHeight = this.lastWidth - button.gapSize;
                    this.cachedText = TextUtils2.ellipsize(button.textStyle2, messageText, maxHeight);
                }

                if (this.cachedText != null) {
                    Offset spec;
                    if (messageType == null) {
                        spec = button.bottomStyle;
                    } else {
                        spec = button.sideStyle;
                    }
                    x = button.textStyle2.measureText(this.cachedText);
                    y = button.textStyle2.lineHeight();
                    switch (spec.horizontal) {
                        case LEFT:
                            startX = spec.x;
                            break;
                        case CENTER:
                            startX = (this.layoutOwner.width - x) / 2 + spec.x;
                            break;
                        case RIGHT:
                            startX = this.layoutOwner.width - x - spec.x;
                            break;
                        case FILL_X:
                            x = this.layoutOwner.width;
                            startX = 0;
                            break;
                        default:
                            throw new ArenaException("Positioning not implemented: " + spec.horizontal, 0);
                    }
                    switch (spec.vertical) {
                        case TOP:
                            startY = spec.y;
                            break;
                        case MIDDLE:
                            startY = (this.layoutOwner.height - y) / 2 + spec.y;
                            break;
                        case BOTTOM:
                            startY = this.layoutOwner.height - y - spec.y;
                            break;
                        case FILL_Y:
                            y = this.layoutOwner.height;
                            startY = 0;
                            break;
                        default:
                            throw new ArenaException("Positioning not implemented: " + spec.vertical, 0);
                    }

                    CharSequence charSequence = this.cachedText;
                    Alignment popular = Alignment.POPULAR;

                    button.textStyle2.drawAligned(batch, charSequence, button.lineSpacing, startX, startY, x, y, popular, popular);
                }
                break;
        }
    }

    private void measureRight(Batch batch) {
    }

    private void measureLeft(Batch batch) {
    }

    /**
     * Both modes store the widget as the GroupPanel that all measurements and render read, so this
     * must run before them; a widget of another class makes the cast throw.
     */
    @Override
    public final void handleNode(Widget widget) {
        switch (this.mode) {
            case 0:
                this.layoutOwner = (GroupPanel) widget;
                break;

            default:
                this.layoutOwner = (GroupPanel) widget;
                break;
        }
    }

    @Override
    public final void renderContent(Batch batch) {
        switch (this.mode) {
            case 0:
                this.measureLeft(batch);
                break;

            default:
                this.measureRight(batch);
                break;
        }
    }
}
