/*
 * Measures and draws a push button's label and switches the mouse cursor as the button leaves or
 * returns to its NORM press state. handleNode binds the PushButton that every other method reads.
 * render tracks the press state for the cursor and recomputes the displayed text only when the
 * text reference or the size changes. It then picks a color from paddings by state and highlight
 * and draws through listener. The Insets' top and bottom are applied horizontally and left and
 * right vertically, the same way in measuring and in drawing.
 */
package app.advice;

import app.callback5.PairPredicate;
import app.color.ColorUtils;
import app.editor3.BitFlag;
import app.font.Alignment;
import app.font.FontMetrics;
import app.font.TextUtils2;
import app.graphics.Batch;
import app.input.MouseDevice;
import app.android.AnimatedCursor;
import app.android.MouseHandler;
import app.geometry.Insets;
import app.ui.state.ButtonState;
import app.ui12.MultiCallback;
import app.ui8.PressState3;
import app.ui8.PushButton;
import widget.Widget;

public final class TextLabelRenderer
    implements PairPredicate {

  public static final MultiCallback TYPE_KEY = new MultiCallback(26);
  public final EmptyStyle emptyStyle = new EmptyStyle();
  public final TextAdapter listener = new TextAdapter(this, 1);
  public final Insets style;
  public final AnimatedCursor baseColor;
  /**
   * These hold colors, not sizes. Normal uses index press-state ordinal times 2, highlighted adds
   * 1, and disabled uses 6, so press-state ordinals must stay below 3.
   */
  public final int[] paddings = new int[7];
  public PushButton layout;
  /**
   * Holds the mouse device the cursor was applied on and is null otherwise, so a cursor is applied
   * at most once before it is popped.
   */
  public MouseDevice highlightDrawable = null;
  public PressState3 lastMode;
  /**
   * These sentinel start values make the first render always recompute the display text.
   */
  public int lastWidth = Integer.MIN_VALUE;
  public int lastHeight = Integer.MIN_VALUE;
  public FontMetrics font;
  public final Alignment bgStyle;
  public final Alignment bgFont;
  public CharSequence lastText;
  public CharSequence displayText;
  public BitFlag wrapCache;

  public TextLabelRenderer(final MessageType resources) {
    this.style = resources.style;
    this.baseColor = resources.baseColor;
    this.font = resources.font;
    this.paddings[0] = resources.padding0;
    this.paddings[1] = resources.padding1;
    this.paddings[2] = resources.padding2;
    this.paddings[3] = resources.padding3;
    this.paddings[4] = resources.padding4;
    this.paddings[5] = resources.padding5;
    this.paddings[6] = resources.padding6;
    this.bgStyle = resources.bgStyle;
    this.bgFont = resources.bgFont;
  }

  @Override
  public final boolean test(final int x, final int y) {
    return x >= 0 && y >= 0 && x < this.layout.width && y < this.layout.height;
  }

  /**
   * Returns 0 for null text; otherwise the font's measureText plus the left and right insets,
   * which this class applies vertically.
   */
  @Override
  public final int getMarginLeft() {
    final CharSequence text = this.layout.text;
    if (text != null) {
      return this.style.left + this.style.right + this.font.measureText(text);
    }
    return 0;
  }

  @Override
  public final int getMaxWidth() {
    final CharSequence text = this.layout.text;
    if (text != null) {
      return this.style.top + this.style.bottom + this.font.measureAdvance(text);
    }
    return 0;
  }

  /**
   * Subtracts the left and right insets from the given size before asking offsetFor, then adds top
   * and bottom back; measurePreferredHeight mirrors this with the axes swapped.
   */
  @Override
  public final int measurePreferredWidth(final int index) {
    final CharSequence text = this.layout.text;
    if (text != null) {
      return
          this.style.top +
          this.font.offsetFor(
              index - this.style.left - this.style.right,
              text) +
          this.style.bottom;
    }
    return 0;
  }

  @Override
  public final int measurePreferredHeight(final int index) {
    final CharSequence text = this.layout.text;
    if (text != null) {
      return
          this.style.left +
          this.font.indexAt(
              index - this.style.top - this.style.bottom,
              text) +
          this.style.right;
    }
    return 0;
  }

  @Override
  public final void renderContent(final Batch g) {
  }

  @Override
  public final void render(final Batch g) {
    final int width = this.layout.width;
    final int height = this.layout.height;
    // Nothing switches until a first state has been recorded. Leaving NORM applies baseColor
    // through the owner's device cast to MouseHandler, and returning to NORM pops it.
    if (this.layout.state != this.lastMode) {
      if (this.lastMode != null) {
        final MouseDevice lm =
            this.layout.getOwner().gameWorld;
        if (lm != null) {
          if (this.layout.state == PressState3.NORM) {
            if (this.highlightDrawable != null) {
              ((MouseHandler) lm).popCursor(this.baseColor);
              this.highlightDrawable = null;
            }
          } else if (this.lastMode == PressState3.NORM &&
                   this.highlightDrawable == null) {
            ((MouseHandler) lm).applyCursor(this.baseColor);
            this.highlightDrawable = lm;
          }
        }
      }
      this.lastMode = this.layout.state;
    }
    final CharSequence text = this.layout.text;
    // The comparison is by reference, so a different CharSequence with equal contents still
    // triggers a recompute.
    if (text != this.lastText || width != this.lastWidth ||
        height != this.lastHeight) {
      this.lastText = text;
      this.lastWidth = width;
      this.lastHeight = height;
      if (height <= this.font.lineHeight()) {

        // single-line labels show the ellipsized text, cached per text and width
        if (this.wrapCache == null) {
          this.wrapCache = new BitFlag();
        }

        final BitFlag cache = this.wrapCache;
        CharSequence value = null;
        if (text != null) {
          // Example: after text T at width 120, a resize to width 100 ellipsizes again, while a
          // later change of height alone reuses the cached string.
          if (text != cache.primary || width != cache.index) {
            cache.primary = text;
            cache.secondary = TextUtils2.ellipsize(this.font, text, width);
            cache.index = width;
          }
          value = (CharSequence) cache.secondary;
        }
        this.displayText = value;

      } else {
        this.displayText = text;
      }
    }
    if (text != null) {
      final int color;
      // Example: press-state ordinal 1 reads paddings[3] when highlighted and paddings[2]
      // otherwise; disabled always reads paddings[6].
      if (this.layout.enabledState != ButtonState.DISABLED) {
        if (this.layout.enabledState ==
            ButtonState.ENABLED_HIGHLIGHTED) {
          color = this.paddings[this.layout.state.ordinal() * 2 + 1];
        } else {
          color = this.paddings[this.layout.state.ordinal() * 2];
        }
      } else {
        color = this.paddings[6];
      }
      // Passes listener, not text, as the content to draw.
      this.font.drawAligned(g, this.listener,
                         color,
                         this.style.top,
                         this.style.left,
                         width - this.style.top - this.style.bottom,
                         height - this.style.left - this.style.right,
                         this.bgStyle,
                         this.bgFont);
    }
  }

  /**
   * Sets the normal color for press-state ordinal 0 and, for ordinal 1, the same color with three
   * channels scaled by 1.2 and the fourth left at 1.0.
   */
  public final void setBaseColor(final int color) {
    this.paddings[0] = color;
    this.paddings[2] = ColorUtils
        .scaleChannels(1.2f, 1.2f, 1.2f, 1.0f, color);
  }

  /**
   * The cast throws ClassCastException for any widget that is not a PushButton.
   */
  @Override
  public final void handleNode(final Widget widget) {
    this.layout = (PushButton) widget;
  }
}
