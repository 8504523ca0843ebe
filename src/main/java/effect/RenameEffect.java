/*
 * Renames the piece named by target. Validation accepts text up to 256 characters, while apply
 * keeps at most the first 24 and stores the result in the piece's cachedName.
 */
package effect;

import app.model5.Piece;
import app.pulse.WorldPulse;
import codec2.TargetedInput;
import game.mission.World;
import actor.Actor;
import spawn.SteerMode;

/**
 * Renames a piece.
 */
public final class RenameEffect extends TargetedInput {
  public long target;
  public String text;

  @Override
  public void apply(long tick, World world, Actor actor) {
    WorldPulse pulse = world.pulse;
    // A missing pulse means nothing can block, so the rename goes ahead. Otherwise, a blocking
    // effect on the target id for this actor at this tick skips the rename silently.
    if (pulse == null || !pulse.hasBlockingEffectAt(this.target, this.actorId, tick)) {
      SteerMode route = world.state.route.filter;
      Piece target = world.pieceById(this.target);
      if (route.isAllowed(actor, target)) {
        String name = this.text;
        // For example, a 30-character name keeps its first 24 characters, while a null text is
        // stored as null.
        if (name != null && name.length() > 24) {
          name = name.substring(0, 24);
        }

        target.cachedName = name;
      }
    }
  }

  @Override
  public byte priority() {
    return 40;
  }

  @Override
  public boolean isValid(World world, Actor actor) {
    Piece target = world.pieceById(this.target);
    // The owner's vital units (its target ids, which need their labels), and pieces that are
    // locked or pinned, are refused.
    // Nothing can be renamed while the state has a map.
    return target != null
    && target.hasMovement
    && target.orders.isIdleReady()
    && !target.ownership.owner.targetIds.contains(target.id)
    && (this.text == null || this.text.length() <= 256)
    && !world.state.hasMap()
    && !world.state.locks.isLocked(target)
    && !world.state.locks.isPinned(target);
  }

  @Override
  public boolean isReady(long tick) {
    // Readiness compares the tick value directly with the piece id held in target.
    return this.target == tick;
  }

  @Override
  public int count(World world, long tick) {
    // The demand is computed for a single unit on behalf of the actor named by actorId.
    return world.pulse.computeDemand(world.actorOf(this.actorId), false, 1, tick);
  }

  @Override
  public boolean isBlocked(World world, long tick) {
    if (!world.pulse.hasBlockingEffectAt(this.target, this.actorId, tick)) {
      return false;
    }
    return true;
  }
}
