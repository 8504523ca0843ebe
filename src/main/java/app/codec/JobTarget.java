package app.codec;

import app.collect.SerialCodec;

/**
 * Whom a job acts on: the piece itself (the default of data written before targets were
 * stored), or the models listed in the job's target set.
 */
public enum JobTarget
{
  SELF("Self"),
  MODELS("Models");

  public final static SerialCodec CODEC=new SerialCodec(30);
  public final static JobTarget[] VALUES=values();

  public final String label;

  private JobTarget(String labelVal)
  {
    this.label=labelVal;
  }

  public String toString()
  {
    return label;
  }
}
