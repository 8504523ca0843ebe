/*
 * Caption presets, each with a label, a CaptionShape and an optional BubbleTail; toString
 * translates the label into the current locale.
 */
package app.caption;

import app.i18n.ActiveBundle;
import locale.AppLocale;

public enum CaptionStyle {
  NONE("CaptionText[i18n]: Caption Text", CaptionShape.NONE, null),
  RECT("CaptionBoxed[i18n]: Caption (Boxed)", CaptionShape.RECT, null),
  OVAL("Speech[i18n]: Speech", CaptionShape.OVAL, BubbleTail.NEEDLE),
  OVAL_SPIKE("BlastOrScream[i18n]: Blast (or Scream)", CaptionShape.OVAL_SPIKE, null),
  OVAL_CLOUD("Thought[i18n]: Thought", CaptionShape.OVAL_CLOUD, BubbleTail.BUBBLE);

  public static final CaptionStyle[] VALUES = values();
  public final String label;
  public final CaptionShape shape;
  /**
   * Only OVAL (needle) and OVAL_CLOUD (bubble) have a tail; the other three styles hold null here.
   */
  public final BubbleTail tail;

  CaptionStyle(String label, CaptionShape shape, BubbleTail tail) {
    this.label = label;
    this.shape = shape;
    this.tail = tail;
  }

  @Override
  public final String toString() {
    AppLocale locale = AppLocale.getCurrent();
    return ActiveBundle.current.translate(this.label, locale);
  }
}
