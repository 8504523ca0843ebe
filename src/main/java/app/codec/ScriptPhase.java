/*
 * Script phases, each with an ordinal index and the short lowercase text stored for it.
 */
package app.codec;

public enum ScriptPhase
{
  INI("ini"),
  MOD("mod"),
  RUN("run"),
  DEL("del");
  
  public final static ScriptPhase[] VALUES=values();
  
  public final int index;
  
  public final String text;
  
  private ScriptPhase(String saveStr)
  {
    this.index=ordinal();
    this.text=saveStr;
  }
}
