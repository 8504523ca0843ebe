package effect;

import app.ids.IntCode;
import app.model5.Model;
import app.model5.Piece;
import app.codec.Vec3i;
import app.codec.ModObjective;
import app.pulse.WorldPulse;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;
import actor.Actor;

/**
 * Spawns a new piece from a model.
 *
 * <p>The model's position is asked to take the order first; only when it does not,
 * a new piece is created with an id derived from {@link #targetId} and given the order.
 */
public final class SpawnEffect extends TargetedInput {

  /**
   * Actor identifier that must match the acting actor.
   */
  public IntCode source;
  /** Identifier of the model to spawn from.
   */
  public IntCode site;
  /** Level passed along with the order.
   */
  public int level;
  /** Id the new piece's id is derived from.
   */
  public long targetId;
  /** Position of the order.
   */
  public Vec3i spec;

  /** Spawns a piece.
   *
   * @param tick current simulation tick
   * @param world game state
   * @param actor the actor executing this
   */
  @Override
  public void apply(long tick, World world, Actor actor) {
    WorldPulse pulse = world.pulse;
    // Runs only when the target id is not blocked. The isAllowed gate is skipped when there is no
    // pulse or the world index is Integer.MIN_VALUE.
    if((pulse == null || !pulse.hasBlockingEffectAt(this.targetId, this.actorId, tick)) && (pulse == null || Integer.MIN_VALUE == pulse.worldIndex || this.isAllowed(world))) {
      Model model = world.board.getModelById(this.site);
      // A null result from checkAt means no placement error at that spot, so a new piece is
      // spawned there.
      if (model.position.checkAt(world, actor, this.spec, this.level) == null) {
        // The new id comes from the id source seeded with targetId, not targetId itself.
        Piece piece = world.newPiece(model, world.idSource.orNext(this.targetId));
        if (piece.hasMovement) {
          // Only present pieces are unloaded before the order is placed.
          piece.orders.canUnload(world);
        }
        piece.placed.placeAt(world, this.spec, this.level);
      }
    }
  }

  /** Execution priority.
   *
   * @return always {@code 4}
   */
  @Override
  public byte priority() {
    return 4;
  }

  /** Validates the spawn context.
   *
   * @param world game state
   * @param actor the actor executing this
   * @return {@code true} if spawn is valid
   */
  @Override
  public boolean isValid(World world, Actor actor) {
    Model model = world.board.getModelById(this.site);
    // The acting actor must be the one named by source, and the model's position must allow moving
    // through.
    return model != null && model.position.lax && ArrayUtils.equalsNullSafe(actor, world.actorOf(this.source)) && this.spec != null;
  }

  @Override
  public boolean isAllowed(World world) {
    Model model = world.board.getModelById(this.site);
    if(model != null) {
      ModObjective objective = model.position.tag;
      // An objective that needs a target disallows the spawn. With no model, the spawn is allowed.
      if(objective != null && objective.needsTarget) {
        return false;
      }
    }
    return true;
  }

  /** Whether the given id is the target id.
   *
   * @param tick current tick
   * @return {@code true} if the id matches
   */
  @Override
  public boolean isReady(long tick) {
    // The tick argument is compared as the target id.
    return this.targetId == tick;
  }

  /** Budget consumed by this action.
   *
   * @param world game state
   * @param tick current tick
   * @return computed demand count of {@code 1}
   */
  @Override
  public int count(World world, long tick) {
    return world.pulse.computeDemand(world.actorOf(this.actorId), false, 1, tick);
  }

  /** Blocked when the target id has a pending effect.
   *
   * @param world game state
   * @param tick current tick
   * @return {@code true} if blocked, {@code false} otherwise
   */
  @Override
  public boolean isBlocked(World world, long tick) {
    if(!world.pulse.hasBlockingEffectAt(this.targetId, this.actorId, tick)) return false;
      return true;
    }
  }
