package app.codec;

import app.collect.SerialCodec;

/**
 * What a job does, one kind for each act a job can carry (see the act counters of
 * {@link app.combat.Job}): make, fire, fix, take or give.
 */
public enum JobKind
{
  MAKER("Maker"),
  FIRER("Firer"),
  FIXER("Fixer"),
  TAKER("Taker"),
  GIVER("Giver");

  public final static SerialCodec CODEC=new SerialCodec(29);
  public final static JobKind[] VALUES=values();

  public final String label;

  private JobKind(String labelVal)
  {
    this.label=labelVal;
  }

  public String toString()
  {
    return label;
  }
}
