package app.combat;

import app.behavior.ForwardingHandle;
import app.codec.CardinalDirection;
import app.codec.ScriptPhase;
import app.codec.TileType;
import app.codec.Vec3i;
import app.model5.Piece;

public final class UnitNavigator extends ForwardingHandle<Piece> {

  public byte cooldown;

  public UnitNavigator() {
  }

  public final int getMoveCostA() {
    return delegate.modelSpec.kind
        .getTileX(getTileKey(), delegate.placed.position.xPos);
  }

  public final int getMoveCostB() {
    return delegate.modelSpec.kind
        .getMaxTileX(getTileKey(), delegate.placed.position.xPos);
  }

  public final int getAttackCostA() {
    return delegate.modelSpec.kind
        .getTileY(getTileKey(), delegate.placed.position.yPos);
  }

  public final int getAttackCostB() {
    return delegate.modelSpec.kind
        .getMaxTileY(getTileKey(), delegate.placed.position.yPos);
  }

  public final int getSpeedA() {
    // Unlike the move and turn lookups, speed and move costs index the tile by x position, while
    // attack and turn costs use y position.
    int moveSpeedB = delegate.modelSpec.kind
        .getPixelX(getTileKey(), delegate.placed.position.xPos);
    return moveSpeedB;
  }

  public final int getSpeedB() {
    return delegate.modelSpec.kind
        .getMaxX(getTileKey(), delegate.placed.position.xPos);
  }

  public final int getTurnCostA() {
    return delegate.modelSpec.kind
        .getPixelY(getTileKey(), delegate.placed.position.yPos);
  }

  public final int getTurnCostB() {
    return delegate.modelSpec.kind
        .getMaxY(getTileKey(), delegate.placed.position.yPos);
  }

  public final int getModeSpeed() {
    Piece unit = delegate;
    ModelSpec layData = unit.modelSpec;
    ScriptPhase defaultPhase = ScriptPhase.INI;
    /* build progress picks the phase: none RUN, negative INI, near full DEL, else MOD */
    int progress;
    // Build progress of exactly 1073741823 or more counts as finished for the phase choice; zero
    // progress or no build selects RUN.
    ScriptPhase mode = unit.hasDefinition && (progress = unit.progress.position) != 0
        ? progress < 0 ? ScriptPhase.INI
            : progress >= 1073741823 ? ScriptPhase.DEL : ScriptPhase.MOD
        : ScriptPhase.RUN;

    return layData.pathIds[mode.index];
  }

  public final CardinalDirection getTileKey() {
    final Piece unit = delegate;

    // The tile key comes only from the facing angle, so every cost lookup depends on the current
    // orientation.
    final CardinalDirection tileDirection = CardinalDirection.fromAngle(unit.placed.angle);

    return tileDirection;
  }

  /**
   * A positive counter becomes twice the given value minus itself; it is
   * cleared again when that result is still positive.
   *
   * @param roundTicks the value the counter is mirrored around
   */
  public final void decay(final int roundTicks) {
    // The counter is mirrored around roundTicks; for example cooldown 5 with roundTicks 4 becomes
    // 3, which is positive and so cleared to 0, while cooldown 10 becomes -2 and is kept.
    if (cooldown > 0 && (cooldown = (byte) (-cooldown + roundTicks + roundTicks)) > 0) {
      cooldown = 0;
    }
  }

  /**
   * The tile type that the piece's layout has at the given tile, with the layout based at the
   * piece's position and turned to its facing direction.
   */
  public final TileType findPathStep(int speedA,
      int speedB) {

    final Vec3i pos = delegate.placed.position;
    final CardinalDirection dir = getTileKey();

    return delegate.modelSpec.kind
        .tileAt(dir, pos.xPos, pos.yPos, speedA, speedB);
  }

  public final int getCounter() {
    return this.cooldown;
  }
}
