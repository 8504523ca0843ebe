/*
 * Three fix modes, each with an index taken from its declaration position and a fixed label;
 * toString returns that label untranslated.
 */
package app.codec;

import app.collect.SerialCodec;
import locale.AppLocale;

public enum FixMode
{
  NON("Non"),FIX("Fix"),FIX_RETURN("FixReturn");
  
  public final static SerialCodec CACHE=new SerialCodec(20);
  public final static FixMode[] VALUES=values();
  
  public final int index;
  
  public final String label;
  
  private FixMode(String labelVal)
  {
    // The index is the ordinal, so reordering or inserting constants changes the index stored for
    // each mode.
    this.index=ordinal();
    this.label=labelVal;
  }
  
  @Override
  public String toString()
  {
    AppLocale l=AppLocale.getCurrent();
    return label;
  }
}
