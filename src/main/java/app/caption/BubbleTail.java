/*
 * Two bubble tail kinds, each holding a label key that toString translates into the current
 * locale.
 */
package app.caption;

import app.i18n.ActiveBundle;
import app.ui7.ObjectCodec;
import locale.AppLocale;

public enum BubbleTail {
  NEEDLE("Needle[i18n]: Needle"),
  BUBBLE("Bubbles[i18n]: Bubbles");

  /**
   * Codec constructed with argument 2.
   */
  public static final ObjectCodec FACTORY = new ObjectCodec(2);
  public static final BubbleTail[] VALUES = values();
  public final String label;

  BubbleTail(String label) {
    this.label = label;
  }

  @Override
  public final String toString() {
    final AppLocale locale = AppLocale.getCurrent();
    return ActiveBundle.current.translate(this.label, locale);
  }
}
