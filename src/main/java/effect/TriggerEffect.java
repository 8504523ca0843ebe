package effect;

import app.codec.TargetRef;
import app.model5.Piece;

/** Sets the rally point of every listed piece that has rallies enabled to the target: a
    piece, or a plain position when the target's id is 0. */

public final class TriggerEffect extends PieceListEffect {
  
  public TargetRef target;
  
  @Override
  protected boolean appliesTo(Piece piece) {
    return piece.rally != null && piece.rally.rallyEnabled;
  }
  
  @Override
  protected void applyTo(Piece piece) {
    piece.rally.rallyTarget.copyFrom(target);
  }
  
  @Override
  public byte priority() {
    return 26;
  }
}
