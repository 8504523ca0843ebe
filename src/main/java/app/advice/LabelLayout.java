/*
 * Measures and paints the selected item of a ListMenu, using button and popup settings copied from
 * a PopupMenuStyle. handleNode must bind the model before any measuring, hit test or render,
 * because each of them reads it. The preferred-size methods delegate to two calculations that
 * combine the selected icon, text, padding and gap, then clamp the result. render tracks when the
 * press or enabled state last changed so that timed views restart their animation. It picks
 * per-state colours and offsets, caches the ellipsized text, and places the icon and text
 * according to the alignment ordinal.
 */
package app.advice;

import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.collect.ObjectList;
import app.error2.ArenaException;
import app.font.Alignment;
import app.font.FontMetrics;
import app.font.TextUtils2;
import app.gui.column.TouchScroller;
import app.graphics.Batch;
import app.holder.DateTimeHolder;
import app.layout2.Orientation;
import app.pixel.Canvas;
import app.android.AnimatedCursor;
import app.ui.state.ButtonState;
import app.ui12.MultiCallback;
import app.ui8.DropdownButton;
import app.ui8.ListMenu;
import app.ui8.MenuPressState;
import audio.volume.AudioSource;
import timeline.Timeline;
import widget.Widget;

public class LabelLayout implements DateTimeHolder {

  public static final MultiCallback CONSTRAINT_KEY = new MultiCallback(26);
  public final AnimatedCursor ttl;
  public final boolean cache;
  public final Canvas label;
  /**
   * Scroll views in this order: thumb, up, down.
   */
  public final Canvas[] iconSlots = new Canvas[3];
  /**
   * Option views for normal, rollover and pressed; the disabled option view is kept in
   * alternateView.
   */
  public final Canvas[] labelSlots = new Canvas[3];
  /**
   * Button font colours indexed by press-state ordinal; render reads index 4 for the disabled
   * state.
   */
  public final int[] marginWidths = new int[5];
  /**
   * Button text offsets; width is the x shift and height the y shift. They are indexed the same
   * way as marginWidths.
   */
  public final Size[] spacingInsets = new Size[5];
  public final Canvas alternateView;
  public final Orientation orientationManager;
  public final Insets contentPadding;
  public final int leftBound;
  public final int topBound;
  public final int rightBound;
  public final int bottomBound;
  public final Insets textPadding;
  public final Size minTextWidth;
  public boolean wrapped = false;
  public final Gapping itemGap;
  public final AudioSource itemFont;
  public final FontMetrics font;
  public final app.geometry.Alignment localAlignment;
  /**
   * Button backgrounds indexed by press-state ordinal. Any ordinal above 3 would overflow this
   * four-slot array in render.
   */
  public final Canvas[] altSlots = new Canvas[4];
  /**
   * Option font colours in the order normal, rollover, pressed, disabled.
   */
  public final int[] marginInsets = new int[4];
  public final Size[] offsetInsets = new Size[4];
  public final Size textMaxWidth;
  public final Size minWidth;
  public final Gapping textPaddingGap;
  public final AudioSource buttonFont;
  public final FontMetrics textMetrics;
  public final app.geometry.Alignment buttonAlign;
  /**
   * Button background that render draws in place of altSlots while the button is disabled.
   */
  public final Canvas rightTextDecorator;
  public final Canvas leftTextDecorator;
  public final Timeline textCache;
  public final Timeline fontCache;
  public final Insets itemPadding;
  public final Canvas scrollBackground;
  public Size maxItemSize;
  /**
   * Bound by handleNode; every measuring and drawing method dereferences it.
   */
  public ListMenu model;
  /**
   * Last press state seen by render. A change resets lastTime.
   */
  public MenuPressState state;
  /**
   * Batch time of the last press or enabled state change. render passes the time elapsed since
   * then to the timed draw calls.
   */
  public long lastTime;
  public ButtonState buttonstate;
  /**
   * Starts at Integer.MAX_VALUE, so getMaxWidth(TouchScroller) imposes no limit until setMaxWidth
   * is called.
   */
  public int maxWidth = Integer.MAX_VALUE;

  public CharSequence renderedText = null;
  public CharSequence cachedText = null;
  /**
   * Integer.MIN_VALUE as the starting width makes the first render compute the ellipsized text,
   * because a real available width never equals it in practice.
   */
  public int cachedWidth = Integer.MIN_VALUE;

  public LabelLayout(final PopupMenuStyle skin) {
    this.textCache = skin.timeline;
    this.fontCache = skin.timelineOut;
    this.orientationManager = skin.popupOrientation;
    this.contentPadding = skin.popupPadding;
    this.leftBound = skin.popupOffsetLeft;
    this.topBound = skin.popupOffsetRight;
    this.rightBound = skin.popupOffsetDown;
    this.bottomBound = skin.popupOffsetUp;
    this.label = skin.popupView;
    this.ttl = skin.scrollStyle;
    this.cache = skin.scrollHideable;
    this.scrollBackground = skin.scrollBackground;
    iconSlots[0] = skin.scrollThumb;
    iconSlots[1] = skin.scrollUp;
    iconSlots[2] = skin.scrollDown;
    this.itemPadding = skin.optionPadding;
    this.minTextWidth = skin.optionMinimum;
    this.maxItemSize = skin.optionMaximum;
    this.itemGap = skin.optionGapping;
    this.itemFont = skin.optionFont;
    this.font = skin.optionFontStyle;
    this.localAlignment = skin.optionAlign;
    // Option font colours go into marginInsets, in the same order as offsetInsets below.
    marginInsets[0] = skin.normalFontColor;
    marginInsets[1] = skin.rolloverFontColor;
    marginInsets[2] = skin.pressedFontColor;
    marginInsets[3] = skin.disabledFontColor;
    offsetInsets[0] = skin.normalOffset;
    offsetInsets[1] = skin.rolloverOffset;
    offsetInsets[2] = skin.pressedOffset;
    offsetInsets[3] = skin.disabledOffset;
    labelSlots[0] = skin.normalView;
    labelSlots[1] = skin.rolloverView;
    labelSlots[2] = skin.pressedView;
    this.alternateView = skin.disabledView;
    this.textPadding = skin.buttonPadding;
    this.textMaxWidth = skin.buttonMinimum;
    this.minWidth = skin.buttonMaximum;
    this.textPaddingGap = skin.buttonGapping;
    this.buttonFont = skin.buttonFont;
    this.textMetrics = skin.buttonFontStyle;
    this.buttonAlign = skin.buttonAlign;
    // Button arrays hold five states; index 4 is the disabled slot used in render.
    marginWidths[0] = skin.buttonNormalFontColor;
    marginWidths[1] = skin.buttonRolloverFontColor;
    marginWidths[2] = skin.buttonPressedFontColor;
    marginWidths[3] = skin.buttonAlternateFontColor;
    marginWidths[4] = skin.buttonDisabledFontColor;
    spacingInsets[0] = skin.buttonNormalOffset;
    spacingInsets[1] = skin.buttonRolloverOffset;
    spacingInsets[2] = skin.buttonPressedOffset;
    spacingInsets[3] = skin.buttonAlternateOffset;
    spacingInsets[4] = skin.buttonDisabledOffset;
    altSlots[0] = skin.buttonNormalView;
    altSlots[1] = skin.buttonRolloverView;
    altSlots[2] = skin.buttonPressedView;
    altSlots[3] = skin.buttonAlternateView;
    this.leftTextDecorator = skin.buttonAlternateSecondView;
    this.rightTextDecorator = skin.buttonDisabledView;
  }

  @Override
  public final int measurePreferredWidth(final int v) {
    // The argument is ignored; the width depends only on the current selection.
    return getMaxWidth();
  }

  @Override
  public final int getMarginLeft() {
    // Computes the preferred height. It starts from the normal button background height, so before
    // clamping the result is never smaller than that view.
    int result = altSlots[0].getHeight();
    final Canvas icon = this.model.getActionAt(this.model.selectedIndex);
    CharSequence text = this.model.getTextAt(this.model.selectedIndex);
    // When the selected item has no text, the model's label is measured instead.
    if (text == null) {
      text = this.model.label;
    }
    final Insets padding = this.textPadding;
    final FontMetrics metrics = this.textMetrics;
    final int insetY = padding.bottom;
    final int top = padding.top;
    if (icon != null && text != null) {
      // All six supported alignments stack nothing vertically, so they share one formula. Height
      // is top padding plus the taller of icon and text plus bottom padding. For example, with
      // padding 4 and 4, an icon of 16 and text of 12, the height is 24. Any other ordinal throws
      // ArenaException.
      switch (buttonAlign.ordinal()) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
          {
            final int iconHeight = icon.getHeight();
            final int textHeight = metrics.measureAdvance(text);
            final int height =
                top + (iconHeight <= textHeight ? textHeight : iconHeight) + insetY;
            if (height > result) {
              result = height;
            }
            break;
          }
        default:
          throw new ArenaException("Alignment not implemented: " + this.buttonAlign, 0);
      }
    } else {
      final int height;
      if (icon != null) {
        height = icon.getHeight() + top + insetY;
      } else if (text != null) {
        height = metrics.measureAdvance(text) + top + insetY;
      } else {
        // With neither icon nor text, a single space is measured, so an empty button keeps the
        // height of one text line.
        height = metrics.measureAdvance(" ") + top + insetY;
      }
      if (height > result) {
        result = height;
      }
    }
    // Clamp between the minimum and maximum size.
    if (this.textMaxWidth.height >= result) {
      result = this.textMaxWidth.height;
    }
    // textMaxWidth.height raises the result to at least its value, and minWidth.height caps it.
    // For example, with a floor of 20 and a cap of 30, a computed 24 stays 24, 12 becomes 20 and
    // 40 becomes 30.
    return this.minWidth.height <= result ? this.minWidth.height : result;
  }

  @Override
  public final boolean test(final int v, final int v1) {
    // Hit test in local coordinates, with inclusive lower bounds and exclusive upper bounds: a
    // point x lies inside when 0 <= x < width.
    return v >= 0 && v1 >= 0 && v < this.model.width && v1 < this.model.height;
  }

  @Override
  public final int measurePreferredHeight(final int v) {
    return getMarginLeft();
  }

  @Override
  public final int getMaxWidth() {
    // Computes the preferred width the same way, starting from the normal background width.
    int result = altSlots[0].getWidth();
    final Canvas icon = this.model.getActionAt(this.model.selectedIndex);
    CharSequence text = this.model.getTextAt(this.model.selectedIndex);
    if (text == null) {
      text = this.model.label;
    }
    final Insets padding = this.textPadding;
    final FontMetrics metrics = this.textMetrics;
    final int rightPadding = padding.right;
    final int leftPadding = padding.left;
    if (icon != null && text != null) {
      switch (buttonAlign.ordinal()) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
          {
            // Icon and text sit side by side, separated by the gap. For example, an icon of 16,
            // left padding 4, gap 3, text of 50 and right padding 4 give 77.
            final int iconPart = icon.getWidth() + leftPadding + this.textPaddingGap.gap;
            final int width = metrics.measureText(text) + iconPart + rightPadding;
            if (width > result) {
              result = width;
            }
            break;
          }
        default:
          throw new ArenaException("Alignment not implemented: " + this.buttonAlign, 0);
      }
    } else {
      final int width;
      if (icon != null) {
        width = icon.getWidth() + leftPadding + rightPadding;
      } else if (text != null) {
        width = metrics.measureText(text) + leftPadding + rightPadding;
      } else {
        width = metrics.measureText(" ") + leftPadding + rightPadding;
      }
      if (width > result) {
        result = width;
      }
    }
    // Clamp between the minimum and maximum size.
    if (this.textMaxWidth.width >= result) {
      result = this.textMaxWidth.width;
    }
    // Clamped like the height: textMaxWidth.width is the floor and minWidth.width the cap.
    return this.minWidth.width <= result ? this.minWidth.width : result;
  }

  @Override
  public SpanLayout getDate() {
    // Each call creates a new SpanLayout bound to this layout; none is cached.
    return new SpanLayout(this, 2);
  }

  @Override
  public PopupLayout getZone() {
    // Each call creates a new PopupLayout bound to this layout.
    return new PopupLayout(this);
  }

  /** The painter of the scroll bar of a popup laid out by this layout. */
  @Override
  public ScrollBarPainter getStyle() {
    return new ScrollBarPainter(this);
  }

  @Override
  public final void render(final Batch batch) {
    // A press-state change restarts timing, so timed views replay their animation from zero
    // elapsed time.
    final MenuPressState pressState = this.model.state;
    if (pressState != this.state) {
      this.state = pressState;
      this.lastTime = batch.getTime();
    }
    final ButtonState buttonState = this.model.enabledState;
    // An enabled-state change also resets the timer. Both checks run before elapsed is computed.
    if (buttonState != this.buttonstate) {
      this.buttonstate = buttonState;
      this.lastTime = batch.getTime();
    }
    // This ordinal indexes altSlots, marginWidths and spacingInsets for an enabled button.
    final int ordinal = this.state.ordinal();
    final int width = this.model.width;
    final int height = this.model.height;
    final long elapsed = batch.getTime() - this.lastTime;
    final int fontColor;
    final int offsetX;
    final int offsetY;
    // A disabled button uses rightTextDecorator together with slot 4 of the colour and offset
    // arrays, whatever its press state.
    if (this.buttonstate != ButtonState.DISABLED) {
      this.altSlots[ordinal].drawRegionTimed(batch, 0, 0, width, height, elapsed);
      fontColor = this.marginWidths[ordinal];
      final Size offset = this.spacingInsets[ordinal];
      offsetX = offset.width;
      offsetY = offset.height;
    } else {
      this.rightTextDecorator.drawRegionTimed(batch, 0, 0, width, height, elapsed);
      fontColor = this.marginWidths[4];
      final Size offset = this.spacingInsets[4];
      offsetX = offset.width;
      offsetY = offset.height;
    }
    Canvas icon = null;
    // shouldDrawLabel is an override hook. When it returns false, the icon stays null and only
    // text is drawn.
    if (this.shouldDrawLabel()) {
      // An enabled list with items takes the icon from the model. Otherwise the icon is read from
      // the selected DropdownButton's closeAction, and an index that is negative or past the end
      // leaves it null.
      if (this.buttonstate != ButtonState.DISABLED && this.model.getItemCount() >= 1) {
        icon = this.model.getActionAt(this.model.selectedIndex);
      } else {
        final int index = this.model.selectedIndex;
        if (index >= 0) {
          final ObjectList items = this.model.model.children2;
          if (index < items.size) {
            icon = ((DropdownButton) items.get(index)).closeAction;
          }
        }
      }
    }
    final CharSequence text = this.model.getTextAt(this.model.selectedIndex);
    final CharSequence shownText = text == null ? this.model.label : text;
    // decorateText lets subclasses change the text over time. The default returns it unchanged.
    final CharSequence modifiedText = decorateText(batch.getTime(), shownText);
    final Insets padding = this.textPadding;
    final int left = padding.left;
    // The padded content box. For example, width 100 with left and right padding of 4 gives
    // innerWidth 92. A 16-wide icon with gap 3 then leaves 73 for the text.
    final int innerWidth = width - (padding.right + left);
    final int top = padding.top;
    final int innerHeight = height - (padding.bottom + top);
    final int gap = this.textPaddingGap.gap;
    final int available = innerWidth - (icon != null ? icon.getWidth() + gap : 0);
    // Re-ellipsize only when the text or the available width changed.
    if (this.cachedText != modifiedText || this.cachedWidth != available) {
      // The key is stored before ellipsizing. Text is compared by reference, so a CharSequence
      // changed in place keeps its old ellipsized form.
      this.cachedText = modifiedText;
      this.cachedWidth = available;
      this.renderedText = TextUtils2.ellipsize(this.textMetrics, modifiedText, available);
    }
    final app.geometry.Alignment align = this.buttonAlign;
    // With both an icon and text, ordinals 0 to 2 put the icon at the left edge with the text
    // after it. Ordinals 3 to 5 put the icon at the right edge with the text starting at the left.
    // Within each group, the text aligns POPULAR, CENTRED or POPULAR_OPPOSITE, and ALLFILL
    // replaces the non-centred choices when wrapped is set.
    if (icon != null && this.renderedText != null) {
      switch (align.ordinal()) {
        case 0:
          {
            // The icon is centred vertically. For example, innerHeight 24 and an icon of 16 put it
            // 4 below the offset top.
            icon.drawTimedAt(
                batch,
                offsetX + left,
                (innerHeight - icon.getHeight()) / 2 + (offsetY + top),
                elapsed);
            // The text box starts after the icon and the gap, and it is narrowed by the same
            // amount.
            this.textMetrics.drawAligned(
                batch,
                this.renderedText,
                fontColor,
                icon.getWidth() + (offsetX + left) + gap,
                offsetY + top,
                innerWidth - icon.getWidth() - gap,
                innerHeight,
                this.wrapped ? Alignment.ALLFILL : Alignment.POPULAR,
                Alignment.CENTRED);
            return;
          }
        case 1:
          {
            icon.drawTimedAt(
                batch,
                offsetX + left,
                (innerHeight - icon.getHeight()) / 2 + (offsetY + top),
                elapsed);
            this.textMetrics.drawAligned(
                batch,
                this.renderedText,
                fontColor,
                icon.getWidth() + (offsetX + left) + gap,
                offsetY + top,
                innerWidth - icon.getWidth() - gap,
                innerHeight,
                Alignment.CENTRED,
                Alignment.CENTRED);
            return;
          }
        case 2:
          {
            icon.drawTimedAt(
                batch,
                offsetX + left,
                (innerHeight - icon.getHeight()) / 2 + (offsetY + top),
                elapsed);
            this.textMetrics.drawAligned(
                batch,
                this.renderedText,
                fontColor,
                icon.getWidth() + (offsetX + left) + gap,
                offsetY + top,
                innerWidth - icon.getWidth() - gap,
                innerHeight,
                this.wrapped ? Alignment.ALLFILL : Alignment.POPULAR_OPPOSITE,
                Alignment.CENTRED);
            return;
          }
        case 3:
          {
            // Right edge: the x position is the content start plus innerWidth minus the icon
            // width.
            icon.drawTimedAt(
                batch,
                offsetX + left + innerWidth - icon.getWidth(),
                (innerHeight - icon.getHeight()) / 2 + (offsetY + top),
                elapsed);
            this.textMetrics.drawAligned(
                batch,
                this.renderedText,
                fontColor,
                offsetX + left,
                offsetY + top,
                innerWidth - icon.getWidth() - gap,
                innerHeight,
                this.wrapped ? Alignment.ALLFILL : Alignment.POPULAR,
                Alignment.CENTRED);
            return;
          }
        case 4:
          {
            icon.drawTimedAt(
                batch,
                offsetX + left + innerWidth - icon.getWidth(),
                (innerHeight - icon.getHeight()) / 2 + (offsetY + top),
                elapsed);
            this.textMetrics.drawAligned(
                batch,
                this.renderedText,
                fontColor,
                offsetX + left,
                offsetY + top,
                innerWidth - icon.getWidth() - gap,
                innerHeight,
                Alignment.CENTRED,
                Alignment.CENTRED);
            return;
          }
        case 5:
          {
            icon.drawTimedAt(
                batch,
                offsetX + left + innerWidth - icon.getWidth(),
                (innerHeight - icon.getHeight()) / 2 + (offsetY + top),
                elapsed);
            this.textMetrics.drawAligned(
                batch,
                this.renderedText,
                fontColor,
                offsetX + left,
                offsetY + top,
                innerWidth - icon.getWidth() - gap,
                innerHeight,
                this.wrapped ? Alignment.ALLFILL : Alignment.POPULAR_OPPOSITE,
                Alignment.CENTRED);
            return;
          }
        default:
          throw new ArenaException("Alignment not implemented: " + align, 0);
      }
    }
    // With an icon but no text, the icon is centred on both axes and the alignment is ignored.
    if (icon != null) {
      icon.drawTimedAt(
          batch,
          (innerWidth - icon.getWidth()) / 2 + (offsetX + left),
          (innerHeight - icon.getHeight()) / 2 + (offsetY + top),
          elapsed);
      return;
    }
    // With text only, the icon side no longer matters, so ordinals pair up as 0 and 3, 1 and 4,
    // and 2 and 5. The text fills the whole content box.
    if (this.renderedText != null) {
      switch (align.ordinal()) {
        case 0:
        case 3:
          this.textMetrics.drawAligned(
              batch,
              this.renderedText,
              fontColor,
              offsetX + left,
              offsetY + top,
              innerWidth,
              innerHeight,
              this.wrapped ? Alignment.ALLFILL : Alignment.POPULAR,
              Alignment.CENTRED);
          return;
        case 1:
        case 4:
          this.textMetrics.drawAligned(
              batch,
              this.renderedText,
              fontColor,
              offsetX + left,
              offsetY + top,
              innerWidth,
              innerHeight,
              Alignment.CENTRED,
              Alignment.CENTRED);
          return;
        case 2:
        case 5:
          this.textMetrics.drawAligned(
              batch,
              this.renderedText,
              fontColor,
              offsetX + left,
              offsetY + top,
              innerWidth,
              innerHeight,
              this.wrapped ? Alignment.ALLFILL : Alignment.POPULAR_OPPOSITE,
              Alignment.CENTRED);
          return;
        default:
          throw new ArenaException("Alignment not implemented: " + align, 0);
      }
    }
  }

  @Override
  public final void renderContent(final Batch g) {}

  /**
   * Gets max width.
   *
   * @param band the band
   * @return the max width
   */
  public int getMaxWidth(final TouchScroller band) {
    // The band argument is ignored; the value comes from setMaxWidth.
    return this.maxWidth;
  }

  @Override
  public void handleNode(final Widget widget) {
    // Throws ClassCastException unless the node is a ListMenu.
    this.model = (ListMenu) widget;
  }

  /**
   * Sets max width.
   *
   * @param maxWidth the max width
   */
  public void setMaxWidth(final int maxWidth) {
    this.maxWidth = maxWidth;
  }

  /**
   * Decorate text char sequence.
   *
   * @param time the time
   * @param text the text
   * @return the char sequence
   */
  public CharSequence decorateText(final long time, final CharSequence text) {
    // Returning a new object on every call would defeat the reference check in render and
    // re-ellipsize every frame.
    return text;
  }

  /**
   * Whether the selected item's icon is drawn.
   *
   * @return the boolean
   */
  public boolean shouldDrawLabel() {
    // The default always draws the icon.
    return true;
  }
}
