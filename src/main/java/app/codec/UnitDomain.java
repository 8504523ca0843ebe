/*
 * Unit movement domains, each with an ordinal index and a label used as a translation key.
 * toString translates that key with the current locale, so the text follows the active language.
 */
package app.codec;

import app.i18n.ActiveBundle;
import locale.AppLocale;

public enum UnitDomain
{
  SUB ("TroopsSubmersed[i18n]: Submersed"),
  SEA ("TroopsNaval[i18n]: Naval"),
  GND ("TroopsGround[i18n]: Ground"),
  ALL ("Amphibious[i18n]: Amphibious"),
  AIR ("TroopsAir[i18n]: Air");
  
  public final static TypedValueSerializer CACHE=new TypedValueSerializer(3);
  public final static UnitDomain[] VALUES=values();
  
  public final int index;
  
  public final String label;
  
  private UnitDomain(String labelKey)
  {
    this.index=ordinal();
    this.label=labelKey;
  }

  public String toString()
  {
    AppLocale l=AppLocale.getCurrent();
    return ActiveBundle.current.translate(label,l);
  }
}
