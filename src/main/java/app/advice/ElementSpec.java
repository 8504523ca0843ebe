/*
 * Abstract bundle of element styling: padding, minimum size, two FontMetrics, spacings, a cursor
 * and eight state icons, five of which (dimmed, checked, disabled, focus, error) are paired with
 * an int size.
 */
package app.advice;

import app.font.FontMetrics;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.android.AnimatedCursor;
import app.skin.Typed;

/**
 * The data holder for the specifications.
 * This object is immutable.
 */
 public abstract class ElementSpec implements Typed {
  public final FontMetrics labelFont;
  public final FontMetrics textFont;
   public final Insets padding;
    public final int spacing;
   public final int dimmedSize;
   public final int focusSize;
  /**
   * normalIcon, hoverIcon and pressedIcon have no paired size, unlike the other five icons.
   */
  public final Canvas normalIcon;
     public final Size minimum;
   public final int labelSpacing;
    /**
     * Holds an AnimatedCursor; the FontMetrics values are textFont and labelFont.
     */
    public final AnimatedCursor font;
  public final int disabledSize;
     public final Canvas focusIcon;
   public final Canvas pressedIcon;
 public final Canvas errorIcon;
 public final int errorSize;
  public final Canvas hoverIcon;
  public final Canvas checkedIcon;
  public final int checkedSize;
   public final Canvas disabledIcon;
   public final Canvas dimmedIcon;
 public final int textSize;

  /**
   * Parameters come in a different order from the field declarations, and neighbours often share a
   * type (Canvas and int pairs, textFont and labelFont), so swapped arguments still compile; each
   * value is stored as given without checks.
   */
  public ElementSpec(Insets padding, Size minimum, AnimatedCursor font, Canvas normalIcon, Canvas hoverIcon, Canvas pressedIcon, FontMetrics textFont, int textSize, Canvas dimmedIcon, int dimmedSize, Canvas checkedIcon, int checkedSize, Canvas disabledIcon, int disabledSize, Canvas focusIcon, int focusSize, Canvas errorIcon, int errorSize, int spacing, FontMetrics labelFont, int labelSpacing) {
    this.padding = padding;
    this.minimum = minimum;
    this.font = font;
    this.normalIcon = normalIcon;
    this.hoverIcon = hoverIcon;
    this.pressedIcon = pressedIcon;
    this.textFont = textFont;
    this.textSize = textSize;
    this.dimmedIcon = dimmedIcon;
    this.dimmedSize = dimmedSize;
    this.checkedIcon = checkedIcon;
    this.checkedSize = checkedSize;
    this.disabledIcon = disabledIcon;
    this.disabledSize = disabledSize;
    this.focusIcon = focusIcon;
    this.focusSize = focusSize;
    this.errorIcon = errorIcon;
    this.errorSize = errorSize;
    this.spacing = spacing;
    this.labelFont = labelFont;
    this.labelSpacing = labelSpacing;
  }

 }
