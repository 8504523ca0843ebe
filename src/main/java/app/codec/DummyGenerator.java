/*
 * A single shared Notice of kind -128 that renders a one-line message of the form "unit/det1:
 * 'det2 has dummy GEN." and ignores its boolean argument.
 */
package app.codec;

import app.model5.Model;
import galvorio.VectorPath;

public final class DummyGenerator extends Notice
{
  public final static DummyGenerator INSTANCE=new DummyGenerator();
  
  @Override
  public byte kind()
  {
    return -128;
  }

  @Override
  public VectorPath render(Model unit, String det1, String det2, boolean det3)
  {
    VectorPath defectMsg=new VectorPath('\0',2);
{
String unitName=unit+"/"+det1;
String defectText=unitName+": '"+det2+" has dummy GEN.";
defectMsg.addFormatted(defectText,null);
}
    return defectMsg;
  }
}
