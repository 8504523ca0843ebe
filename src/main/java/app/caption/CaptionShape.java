/*
 * Caption outline shapes, each with a translatable label and two flags.
 */
package app.caption;

import app.i18n.ActiveBundle;
import app.ui7.ObjectCodec;
import locale.AppLocale;

public enum CaptionShape {
  NONE("none[i18n]: none", true, false),
  RECT("Rectangle[i18n]: Rectangle", false, false),
  RECT_ROUND("RectangleRounded[i18n]: Rectangle (Rounded)", false, false),
  OVAL("Ellipsis[i18n]: Ellipsis", true, true),
  OVAL_SPIKE("EllipsisSpiked[i18n]: Ellipsis (Spiked)", true, true),
  OVAL_CLOUD("EllipsisCloud[i18n]: Ellipsis (Cloud)", true, true);

  public static final ObjectCodec FACTORY = new ObjectCodec(1);
  public static final CaptionShape[] VALUES = values();
  public final String label;
  /**
   * Set for NONE and the three ellipses, clear for both rectangles.
   */
  public final boolean hasBorder;
  /**
   * Set only for the three ellipse shapes.
   */
  public final boolean isRounded;

  CaptionShape(String label, boolean hasBorder, boolean isRounded) {
    this.label = label;
    this.hasBorder = hasBorder;
    this.isRounded = isRounded;
  }

  @Override
  public final String toString() {
    AppLocale locale = AppLocale.getCurrent();
    // Uses the current locale at call time, so the result changes when the locale does.
    return ActiveBundle.current.translate(this.label, locale);
  }
}
