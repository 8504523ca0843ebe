package effect;

import app.model5.Piece;

/** Sets the mount flag of the bay of every listed piece that has one; null leaves the
    choice to the bay's model. */

public final class SetMountFlagEffect extends PieceListEffect {
  
  public Boolean flag;
  
  @Override
  protected boolean appliesTo(Piece piece) {
    return piece.hasMountBay;
  }
  
  @Override
  protected void applyTo(Piece piece) {
    piece.mountBay.optionalFlag = flag;
  }
  
  @Override
  public byte priority() {
    return 25;
  }
}
