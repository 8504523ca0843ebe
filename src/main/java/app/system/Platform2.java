/*
 * Platform kinds whose text is the i18n label, translated into the current locale on every
 * toString call, so it follows locale changes.
 */
package app.system;

import app.i18n.ActiveBundle;
import locale.AppLocale;

public enum Platform2 {
  UNKNOWN("Unknown[i18n]: Unknown"), BROWSER("Browser[i18n]: Browser"), DESKTOP("Desktop[i18n]: Desktop"), MOVABLE("Mobile[i18n]: Mobile"), CONSOLE("Console[i18n]: Console");
  public final String label;

  Platform2(final String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return ActiveBundle.current.translate(label, AppLocale.getCurrent());
  }
}
