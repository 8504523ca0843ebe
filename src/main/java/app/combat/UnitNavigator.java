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
    int tileCost = delegate.layData.costs
        .moveCostA(getTileKey(), delegate.placement.position.xPos);
    return tileCost;
  }

  public final int getMoveCostB() {
    int tileCost = delegate.layData.costs
        .moveCostB(getTileKey(), delegate.placement.position.xPos);
    return tileCost;
  }

  public final int getAttackCostA() {
    int tileCost = delegate.layData.costs
        .attackCostA(getTileKey(), delegate.placement.position.yPos);
    return tileCost;
  }

  public final int getAttackCostB() {
    int tileCost = delegate.layData.costs
        .attackCostB(getTileKey(), delegate.placement.position.yPos);
    return tileCost;
  }

  public final int getSpeedA() {
    // Unlike the move and turn lookups, speed and move costs index the tile by x position, while
    // attack and turn costs use y position.
    int moveSpeedB = delegate.layData.costs
        .speedA(getTileKey(), delegate.placement.position.xPos);
    return moveSpeedB;
  }

  public final int getSpeedB() {
    int moveCostB = delegate.layData.costs
        .speedB(getTileKey(), delegate.placement.position.xPos);
    return moveCostB;
  }

  public final int getTurnCostA() {
    int attackCostB = delegate.layData.costs
        .turnCostA(getTileKey(), delegate.placement.position.yPos);
    return attackCostB;
  }

  public final int getTurnCostB() {
    int moveTileCost = delegate.layData.costs
        .turnCostB(getTileKey(), delegate.placement.position.yPos);
    return moveTileCost;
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

    final int result = layData.pathIds[mode.index];
    return result;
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
   * The path step depends on the facing direction and both x and y positions, plus the two given
   * speeds.
   */
  public final TileType findPathStep(int speedA,
      int speedB) {

    final Vec3i pos = delegate.placement.position;
    final CardinalDirection dir = getTileKey();

    TileType path = delegate.layData.costs
        .pathStep(dir, pos.xPos, pos.yPos, speedA, speedB);

    return path;
  }

  public final int getCounter() {
    return this.cooldown;
  }
}
