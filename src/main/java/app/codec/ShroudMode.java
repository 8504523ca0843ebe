/*
 * Shroud settings whose labels are translation keys carrying default text, translated in toString.
 * isEnabled is true for FOG and FOG_FULL, while isFullyEnabled is true for FOG_FULL alone.
 */
package app.codec;

import app.collect.SerialCodec;
import app.i18n.ActiveBundle;
import locale.AppLocale;

public enum ShroudMode
{
  NON("noShroud[i18n]: no Shroud"),
  FOG("Shroud[i18n]: Shroud"),
  FOG_FULL("ShroudAtFull[i18n]: Shroud at Full");
  
  public final static SerialCodec CACHE=new SerialCodec(22);
  public final static ShroudMode[] VALUES=values();
  
  public final String label;
  
  private ShroudMode(String labelVal)
  {
    this.label=labelVal;
  }
  
  public String toString()
  {
    AppLocale l=AppLocale.getCurrent();
    return ActiveBundle.current.translate(label,l);
  }

  public boolean isEnabled()
  {
    boolean enabled = false;
    if (this != NON)
      enabled = true;
    return enabled;
  }

  /**
   * True for FOG_FULL only.
   */
  public boolean isFullyEnabled()
  {
    return this == FOG_FULL;
  }
}
