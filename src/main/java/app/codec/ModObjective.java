/*
 * Mission objectives, each with a label that doubles as a translation key and a flag saying
 * whether it needs a target. The flag is true for OBJECT, SURVEY, CREATE and GATHER. fromLabel
 * parses saved text, and toString shows the translated label.
 */
package app.codec;

import app.i18n.ActiveBundle;
import locale.AppLocale;
import app.parse.DefinitionParser;

public enum ModObjective
{
  ANY ("Any",false),
  MOD_OBJECT ("ModObject",true),
  MOD_SURVEY ("ModSurvey",true),
  MOD_CREATE ("ModCreate",true),
  MOD_GATHER ("ModGather",true),
  MOD_DEFEND ("ModDefend",false),
  MOD_DANGER ("ModDanger",false),
  MOD_ATTACK ("ModAttack",false),
  MOD_STRAFE ("ModStrafe",false);
  
  public final static TypedValueSerializer CACHE=new TypedValueSerializer(4);
  public final static ModObjective[] VALUES=values();
  
  public final boolean needsTarget;
  
  public final String label;
  
  private ModObjective(String labelKey, boolean targetRequired)
  {
    this.label=labelKey;
    this.needsTarget=targetRequired;
  }

  /**
   * A blank label returns null before the search. Any other label must match ignoring case, for
   * example "modgather" gives MOD_GATHER, and an unknown label also gives null.
   */
  public static ModObjective fromLabel(String labelVal)
  {
    if (DefinitionParser.isBlankValue(labelVal))
      return null;
    for (int vi=0;vi<VALUES.length;vi++)
    {
      if (VALUES[vi].label.equalsIgnoreCase(labelVal))
        return VALUES[vi];
    }
    return null;
  }
  
  /**
   * Translation uses the current locale on each call, so the text changes if the locale changes.
   */
  public String toString()
  {
    AppLocale l=AppLocale.getCurrent();
    return ActiveBundle.current.translate(label,l);
  }
}
