/*
 * Three filters that decide whether a SpawnEntry may be used, based on whether its leftObject has
 * the cavePass trait. fromLabel maps a label to a filter case-insensitively and returns null when
 * none matches.
 */
package app.codec;

import app.arena.SpawnEntry;
import app.collect.SerialCodec;
import app.error2.ArenaException;

public enum ModFilter
{
  ANY("Any"),
  MOD_OPEN("ModOpen"),
  MOD_CAVE("ModCave");
  
  public final String label;
  
  public static final SerialCodec CACHE=new SerialCodec(19);
  public static final ModFilter[] VALUES=values();
  
  ModFilter(String label)
  {
    this.label=label;
  }
  
  public static ModFilter fromLabel(String labelVal)
  {
    for (int vi=0;vi<VALUES.length;vi++)
    {
      if (VALUES[vi].label.equalsIgnoreCase(labelVal))
        return VALUES[vi];
    }
    return null;
  }
  
  /**
   * ANY accepts every entry without reading it. MOD_CAVE accepts only entries whose leftObject is
   * present and has cavePass, and MOD_OPEN accepts every other entry. As a result, each entry
   * passes exactly one of MOD_OPEN and MOD_CAVE. A null sEntry fails with an exception for those
   * two filters.
   */
  public boolean allows(SpawnEntry sEntry)
  {
    boolean passes = false;
    switch (this)
    {
      case ANY:
        passes = true;
        break;
      case MOD_CAVE:
        if (sEntry.leftObject != null && sEntry.leftObject.traits.cavePass)
          passes = true;
        break;
      case MOD_OPEN:
        if (sEntry.leftObject == null || !sEntry.leftObject.traits.cavePass)
          passes = true;
        break;
      default:
        throw new ArenaException("Type not implemented: "+this, 0);
    }
    return passes;
  }

  public String getLabel()
  {
    return label;
  }
}
