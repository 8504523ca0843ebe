/*
 * Abstract holder of label styling that TextLayout copies field by field; visible becomes
 * TextLayout's wrap flag.
 */
package app.advice;

import app.font.Alignment;
import app.font.FontMetrics;
import app.geometry.Insets;
import app.skin.Typed;

/**
 * The data holder for the specifications.
 * This object is immutable.
 */
 public abstract class LabelSpecBase implements Typed {
  public final Insets padding;
   public final FontMetrics font;
   public final int color;
  public final Alignment alignX;
    public final Alignment alignY;
    public final boolean visible;

  /**
   * Values are stored as given; nothing is validated or defaulted.
   */
  public LabelSpecBase(Insets padding, FontMetrics font, int color, Alignment alignX, Alignment alignY, boolean visible) {
    this.padding = padding;
    this.font = font;
    this.color = color;
    this.alignX = alignX;
    this.alignY = alignY;
    this.visible = visible;
  }

 }
