package app.serverlist;

import app.i18n.ActiveBundle;
import locale.AppLocale;

/**
 * Two listing kinds, each holding a translation key. `toString` looks the key up in the active
 * bundle for the current locale on every call, so labels follow locale changes.
 */
public enum ListingType {
  TROOPS("Troops[i18n]: Troops"),
  STRUCTURES("Structures[i18n]: Structures");

  public final String label;

  ListingType(String label) {
    this.label = label;
  }

  @Override
  public final String toString() {
    AppLocale locale = AppLocale.getCurrent();
    return ActiveBundle.current.get(label, locale);
  }
}
