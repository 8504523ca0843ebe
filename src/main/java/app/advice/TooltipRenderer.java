/*
 * Draws a delayed hover tooltip for a DelayedHoverPane; it reports zero sizes, and render draws
 * nothing. handleNode binds the pane that every other method reads. Each frame, renderContent
 * updates visible and showTime from the pane's sticky, armed and pinned flags, anchors the box at
 * the last pointer position or the pane center, and waits for the Diagnostics.pollInterval delay
 * to pass. It then draws a corner canvas and the wrapped text, flipped left or up to fit.
 */
package app.advice;

import app.callback5.FinalPairPredicate;
import app.crash.Diagnostics;
import app.events2.ItemSource;
import app.font.Alignment;
import app.font.FontMetrics;
import app.graphics.Batch;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import app.ui12.MultiCallback;
import app.ui8.DelayedHoverPane;
import widget.AbstractContainer;
import widget.Widget;

public final
class TooltipRenderer implements FinalPairPredicate, ItemSource {

  public static final MultiCallback TYPE_KEY = new MultiCallback(26);
  public final FontMetrics font;
  public final int colorValue;
  public final int width;
  public final int height;
  public final int padStart;
  public final int padding;
  public final int offset;
  public final int lineHeight;
  public final int padEnd;
  public final Canvas topRenderer;
  public final Canvas topAltRenderer;
  public final Canvas bottomRenderer;
  public final Canvas bottomAltRenderer;
  public DelayedHoverPane target;
  public boolean visible;
  public int offsetX;
  public int offsetY;
  public long showTime;

  public TooltipRenderer(final AbstractStyleParser resources) {
    final TooltipSpec p = (TooltipSpec) resources.lookup(TYPE_KEY);
    this.font = p.font;
    this.colorValue = p.fontColor;
    this.width = p.width;
    this.height = p.offsetLeft;
    this.padStart = p.offsetRight;
    this.padding = p.padLeft;
    this.offset = p.padRight;
    this.lineHeight = p.padStartY;
    this.padEnd = p.padEndY;
    this.topRenderer = p.viewTopLeft;
    this.topAltRenderer = p.viewTopRight;
    this.bottomRenderer = p.viewBottomLeft;
    this.bottomAltRenderer = p.viewBottomRight;
  }

  /**
   * Hit test in the pane's local coordinates: true only for 0 <= x < width and 0 <= y < height.
   */
  public final boolean isInside(final int x, final int y) {
    return x >= 0 && y >= 0 && x < this.target.width && y < this.target.height;
  }

  @Override
  public final int getMarginLeft() {
    return 0;
  }

  @Override
  public final int getMaxWidth() {
    return 0;
  }

  @Override
  public final int measurePreferredHeight(final int index) {
    return 0;
  }

  @Override
  public final int measurePreferredWidth(final int index) {
    return 0;
  }

  @Override
  public final void render(final Batch g) {
  }

  @Override
  public final void renderContent(final Batch g) {
    // A pollInterval of Long.MAX_VALUE hides the tooltip. A sticky pane backdates showTime by
    // pollInterval + 1, so the delay is already over. Otherwise, when armed-and-not-pinned
    // changes, showTime is backdated by pollInterval if hoverStart is set, so drawing starts on
    // the next later frame, or else set to now so the full delay applies.
    if (Diagnostics.pollInterval < Long.MAX_VALUE) {
      if (this.target.sticky) {
        this.visible = true;
        this.showTime = g.getTime() - Diagnostics.pollInterval - 1L;
      } else if ((this.target.armed && !this.target.pinned) != this.visible) {
        this.visible = this.target.armed && !this.target.pinned;
        this.showTime =
            g.getTime() -
            (this.target.hoverStart != Long.MAX_VALUE ? Diagnostics.pollInterval : 0L);
      }
    } else {
      this.visible = false;
    }
    if (this.visible) {
      // Example: with pollInterval 500 and the tooltip made visible at 1000 with hoverStart unset,
      // it draws only at frame times above 1500.
      final boolean draw = g.getTime() - this.showTime > Diagnostics.pollInterval;

      // reposition the body every frame
      if (this.target.armed) {
        this.offsetX = this.target.lastX;
        this.offsetY = this.target.lastY;
      } else {
        this.offsetX = this.target.width / 2;
        this.offsetY = this.target.height / 2;
      }

      // only draw once the hover delay has passed
      if (draw) {
        final boolean hflip, vflip;
        final Canvas renderer;
        final CharSequence txt;
        {
          CharSequence charseq = this.target.getText();
          if (charseq == null) {
            charseq = "";
          }
          txt = charseq;
        }
        final AbstractContainer parent = this.target.getPanel();
        // x and y are the anchor's absolute position and serve only the fit tests; the box
        // position tx, ty is built from offsetX and offsetY instead.
        final int x = this.target.computeAbsoluteX(0, 0) + this.offsetX;
        final int y = this.target.computeAbsoluteY(0, 0) + this.offsetY;
        final int width = parent.width;
        final long time = g.getTime() - this.showTime;
        {
          final int tw, tx, ty;
          {
            {
              // Wrap width is the box width minus padding and offset; indexAt's result is the body
              // height, and tw adds lineHeight and padEnd.
              final int maxWidth =
                  this.width - this.padding - this.offset;
              final int bodyWidth =
                  this.font.indexAt(maxWidth, txt);
              tw = this.lineHeight + bodyWidth + this.padEnd;
            }
            // The box opens right of the anchor by padStart unless that reaches the parent width;
            // when flipped, it starts at offsetX + height - width.
            if (x + this.width + this.padStart < width) {
              hflip = false;
              tx = this.offsetX + this.padStart;
            } else {
              hflip = true;
              tx = this.offsetX + this.height - this.width;
            }
            final int margin;
            // A set hoverStart adds a 46-pixel gap. Example: y 120 and tw 60 give 120 - 60 - 46 =
            // 14, which is at least 5, so ty = offsetY - 106. When placed below, the gap becomes
            // 46 * 110 / 100 = 50 in integer math.
            if (this.target.hoverStart != Long.MAX_VALUE) {
              margin = 46;
            } else {
              margin = 0;
            }
            if (y - tw - margin >= 5) {
              // up
              vflip = true;
              ty = this.offsetY - tw - margin;
            } else {
              // down
              vflip = false;
              ty = margin * 110 / 100 + this.offsetY;
            }
          }
          if (vflip) {
            if (hflip) {
              renderer = this.topRenderer;
            } else {
              renderer = this.topAltRenderer;
            }
          } else {
            if (hflip) {
              renderer = this.bottomRenderer;
            } else {
              renderer = this.bottomAltRenderer;
            }
          }
          renderer.drawRegionTimed(g, tx, ty, this.width, tw, time);
          // Text is inset by padding from the left, and by lineHeight from the top when above or
          // padEnd when below, within the wrap width and the body height.
          this.font.drawAligned(g, txt, this.colorValue,
                             tx + this.padding,      // px
                             ty + (vflip ? this.lineHeight
                                         : this.padEnd), // py
                             this.width - this.padding - this.offset, // pw
                             tw - this.lineHeight - this.padEnd,      // ph
                             Alignment.POPULAR,      // ax
                             Alignment.POPULAR);     // ay
        }
      }
    }
  }

  /**
   * The cast throws ClassCastException for any widget that is not a DelayedHoverPane.
   */
  @Override
  public final void handleNode(final Widget widget) {
    this.target = (DelayedHoverPane) widget;
  }
}
