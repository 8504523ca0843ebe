package effect;

import app.model5.Piece;

/** Sets or clears the pending passive flag on the rally of every listed piece that the
    actor owns. */

public final class SetPassiveFlagEffect extends PieceListEffect {
  
  public boolean passive;
  
  @Override
  protected boolean appliesTo(Piece piece) {
    return piece.rally != null;
  }
  
  @Override
  protected void applyTo(Piece piece) {
    piece.rally.passivePending = passive;
  }
  
  @Override
  public byte priority() {
    return 24;
  }
}
