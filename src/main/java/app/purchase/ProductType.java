package app.purchase;

import app.i18n.ActiveBundle;
import app.ui7.ObjectCodec;
import locale.AppLocale;

/**
 * Kinds of product, consumable or possessable, each with a one-letter code and an i18n label key.
 * toString translates the label into the current locale on every call, so the text follows locale
 * changes.
 */
public enum ProductType {
  CONSUMABLE('C', "Consumable[i18n]: Consumable"), CONSUMABLE_NOT('P', "Possessable[i18n]: Possessable");
  public static final ObjectCodec
      FACTORY = new ObjectCodec(13);
  public static final ProductType[] VALUES = values();
  public final char code;
  public final String label;

  ProductType(final char code, final String label) {
    this.code = code;
    this.label = label;
  }

  @Override
  public String toString() {
    return ActiveBundle.current.translate(label, AppLocale.getCurrent());
  }
}
