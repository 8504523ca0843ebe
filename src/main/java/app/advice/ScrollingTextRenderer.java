/*
 * Draws a text button's timed background and a text box beside it, using canvases, metrics and
 * paddings copied once from the parameters looked up under TYPE_KEY. handleNode binds the
 * TextButton that every other method reads, so it must be called first. render picks a canvas from
 * the button mode, or the disabled canvas, and restarts the animation clock on any state change.
 * renderContent reads the lastMode and modeStartTime that render sets, so render should run before
 * it in each frame.
 */
package app.advice;

import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.events2.ItemSource;
import app.font.Alignment;
import app.font.FontMetrics;
import app.graphics.Batch;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui12.MultiCallback;
import app.ui8.ButtonMode;
import app.ui8.TextButton;
import widget.AbstractContainer;
import widget.Widget;

public final
class ScrollingTextRenderer implements PairPredicate, ItemSource {

  /**
   * The style parser's entry under this key is cast to TooltipParams, so it must be one.
   */
  public static final MultiCallback TYPE_KEY = new MultiCallback(26);

  /**
   * Indexed by mode ordinal in render, so every ButtonMode ordinal must be below 3.
   */
  public final Canvas[] modeRenderers;
  public final Canvas disabledRenderer;
  public final FontMetrics textPainter;
  public final int maxWidth;
  public final int textWidth;
  public final int fullWidth;
  public final int paddingStart;
  public final int paddingEnd;
  public final int paddingTop;
  /**
   * Pixel paddings added above and below the wrapped text to give the box height.
   */
  public final int leftRenderer;
  public final int rightRenderer;
  public final Canvas topLeftRenderer;
  public final Canvas topRightRenderer;
  public final Canvas bottomLeftRenderer;
  public final Canvas bottomRightRenderer;
  public TextButton target;
  /**
   * modeStartTime is the frame time of the latest mode or enabled-state change, and all timed
   * drawing is measured from it.
   */
  public ButtonMode lastMode;
  public ButtonState lastOrientation;
  public long modeStartTime;

  public ScrollingTextRenderer(final AbstractStyleParser resources) {
    final TooltipParams p = (TooltipParams) resources.lookup(TYPE_KEY);
    this.modeRenderers = new Canvas[3];
    this.modeRenderers[0] = p.knobViewA;
    this.modeRenderers[1] = p.knobViewB;
    this.modeRenderers[2] = p.knobViewC;
    this.disabledRenderer = p.knobViewD;
    this.textPainter = p.tooltipFont;
    this.maxWidth = p.tooltipWidth;
    this.textWidth = p.tooltipOffsetL;
    this.fullWidth = p.tooltipOffsetR;
    this.paddingStart = p.tooltipPadL;
    this.paddingEnd = p.tooltipPadR;
    this.paddingTop = p.tooltipPadYs;
    this.leftRenderer = p.tooltipPadYl;
    this.rightRenderer = p.tooltipFontColor;
    this.topLeftRenderer = p.tooltipViewTl;
    this.topRightRenderer = p.tooltipViewTr;
    this.bottomLeftRenderer = p.tooltipViewBl;
    this.bottomRightRenderer = p.tooltipViewBr;
  }

  @Override
  public final boolean test(final int x, final int y) {
    return x >= 0 && y >= 0 && x < this.target.width && y < this.target.height;
  }

  /**
   * Both preferred sizes are the first mode canvas's size; the index arguments are ignored.
   */
  @Override
  public final int getMarginLeft() {
    return this.modeRenderers[0].getHeight();
  }

  @Override
  public final int getMaxWidth() {
    return this.modeRenderers[0].getWidth();
  }

  @Override
  public final int measurePreferredHeight(final int index) {
    return getMarginLeft();
  }

  @Override
  public final int measurePreferredWidth(final int index) {
    return getMaxWidth();
  }

  @Override
  public final void render(final Batch g) {
    final ButtonMode mode;
    {
      mode = this.target.state;
      if (mode != this.lastMode) {
        this.lastMode = mode;
        this.modeStartTime = g.getTime();
      }
      final ButtonState orientation = this.target.enabledState;
      if (orientation != this.lastOrientation) {
        this.lastOrientation = orientation;
        this.modeStartTime = g.getTime();
      }
    }
    final int idx = mode.ordinal();
    final int width = this.target.width;
    final int height = this.target.height;
    final long time = g.getTime() - this.modeStartTime;
    if (this.lastOrientation != ButtonState.DISABLED) {
      this.modeRenderers[idx]
          .drawRegionTimed(g, 0, 0, width, height, time);
    } else {
      this.disabledRenderer.drawRegionTimed(g, 0, 0, width, height, time);
    }
  }

  @Override
  public final void renderContent(final Batch g) {
    final boolean drawTooltip;
    // NORM shows no box. ROLL shows it only once the pointer has rested longer than
    // Diagnostics.pollInterval, and never if that is Long.MAX_VALUE. Any other mode shows it at
    // once. Example: with pollInterval 500 and ROLL entered at 1000, the box shows from frame
    // times above 1500.
    if (this.lastMode == ButtonMode.NORM) {
      drawTooltip = false;
    } else if (this.lastMode != ButtonMode.ROLL ||
               (Diagnostics.pollInterval < Long.MAX_VALUE &&
                g.getTime() - this.modeStartTime >
                Diagnostics.pollInterval)) {
      drawTooltip = true;
    } else {
      drawTooltip = false;
    }
    if (drawTooltip) {
      final CharSequence txt;
      {
        CharSequence charseq = this.target.text;
        if (charseq == null) {
          charseq = "";
        }
        txt = charseq;
      }
      final boolean hflip, vflip;
      final Canvas renderer;
      final AbstractContainer parent = this.target.getPanel();
      final int x = this.target.getScreenX();
      final int y = this.target.getScreenY();
      final int width = parent.width;
      final long time = g.getTime() - this.modeStartTime;
      {
        final int tw, tx, ty, th;
        {
          {
            // Text wraps within the box width minus both horizontal paddings, and indexAt's result
            // for that width serves as the body height.
            final int maxWidth =
                this.textWidth - this.paddingEnd - this.paddingTop;
            final int bodyWidth =
                this.textPainter.indexAt(maxWidth, txt);
            tw = this.leftRenderer + bodyWidth + this.rightRenderer;
          }
          // Example: x 700, textWidth 200 and paddingStart 10 give 910, which is not below a
          // parent width of 800, so the box flips to tx = fullWidth - textWidth.
          if (x + this.textWidth + this.paddingStart < width) {
            tx = this.paddingStart;
            hflip = false;
          } else {
            tx = this.fullWidth - this.textWidth;
            hflip = true;
          }
          // The box goes above when its top stays at least 5 pixels down on screen. Example:
          // height 40 gives th 10; with tw 60 and y 100, 100 + 10 - 60 = 50, so ty = -50.
          th = this.target.height / 4;
          if (y + th - tw >= 5) {
            // up
            ty = th - tw;
            vflip = true;
          } else {
            // down
            ty = this.target.height - th;
            vflip = false;
          }
        }
        // Each flip combination selects one of four corner canvases; above and flipped uses
        // topLeftRenderer.
        if (vflip) {
          if (hflip) {
            renderer = this.topLeftRenderer;
          } else {
            renderer = this.topRightRenderer;
          }
        } else {
          if (hflip) {
            renderer = this.bottomLeftRenderer;
          } else {
            renderer = this.bottomRightRenderer;
          }
        }
        renderer.drawRegionTimed(g, tx, ty, this.textWidth, tw, time);
        // Text sits inside the box, paddingEnd in from its left edge and leftRenderer down when
        // above or rightRenderer down when below, within the wrap width and the body height.
        this.textPainter.drawAligned(g, txt, this.maxWidth,
                                  tx + this.paddingEnd,   // px
                                  ty + (vflip ? this.leftRenderer
                                              : this.rightRenderer), // py
                                  this.textWidth - this.paddingEnd -
                                  this.paddingTop,         // pw
                                  tw - this.leftRenderer - this.rightRenderer, // ph
                                  Alignment.POPULAR,      // ax
                                  Alignment.POPULAR);     // ay
      }
    }
  }

  /**
   * The cast throws ClassCastException for any widget that is not a TextButton.
   */
  @Override
  public final void handleNode(final Widget widget) {
    this.target = (TextButton) widget;
  }
}
