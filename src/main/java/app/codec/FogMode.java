/*
 * Three fog modes with labels that can be looked up case-insensitively. isEnabled treats every
 * mode other than NON as fog being on.
 */
package app.codec;

import app.collect.SerialCodec;
import locale.AppLocale;

public enum FogMode
{
  NON("Non"),
  FOG_OF_WAR("FogOfWar"),
  FOG_SHROUD("Shroud");
  
  public final static SerialCodec CACHE=new SerialCodec(21);
  public final static FogMode[] VALUES=values();
  
  public final int index;
  
  public final String label;
  
  private FogMode(String labelVal)
  {
    this.index=ordinal();
    this.label=labelVal;
  }
  
  /**
   * Compares without regard to case, so "fogofwar" gives FOG_OF_WAR; an unknown label gives null
   * rather than an exception.
   */
  public static FogMode fromLabel(String labelVal)
  {
    for (int vi=0;vi<VALUES.length;vi++)
    {
      if (VALUES[vi].label.equalsIgnoreCase(labelVal))
        return VALUES[vi];
    }
    return null;
  }

  public String getLabel()
  {
    return label;
  }
  
  /**
   * Returns the raw label without translation, which differs from ModObjective and ShroudMode.
   */
  public String toString()
  {
    AppLocale l=AppLocale.getCurrent();
    return label;
  }

  public boolean isEnabled()
  {
    boolean enabled = false;
    if (this != NON)
      enabled = true;
    return enabled;
  }
}
