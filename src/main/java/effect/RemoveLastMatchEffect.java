package effect;

import app.codec.Vec3i;
import app.collect.ObjectList;
import app.ids.IntCode;
import tags.Subscription;
import tags.Tag;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;
import actor.Actor;

/**
 * Removes the last {@link tags.Subscription} whose stream matches the stored
 * {@link app.codec.Vec3i} from the actor's peer list. Scans the peer list from the tail
 * and removes only the first match.
 */
public final class RemoveLastMatchEffect extends TargetedInput {
  public IntCode unit;
  public Vec3i filter;

  /** Removes the last matching watch filter from the actor's peer list.
   */
  @Override
  public void apply(long tick, World world, Actor actor) {
    if (actor == null) return;
    Tag interest = actor.movement;
    Vec3i t = this.filter;
    int id;
    ObjectList<Subscription> filters = interest.peer;
    Subscription match = null;
    // Scans from the tail, so when several subscriptions match, the one closest to the end is
    // chosen.
    for (id=filters.size - 1;id>=0;id--) {
        Subscription candidate = interest.peer.get(id);
        if(t.equalsVec(candidate.stream)) {
          match = candidate;
          break;
        }
    }
    // match is still null when no subscription matches the filter.
    filters.remove(match, false);
  }

  @Override
  public byte priority() {
    return -21;
  }

  @Override
  public boolean isValid(World world, Actor actor) {
    // Only the actor named by unit may remove, and only for a filter inside the grid.
    return ArrayUtils.equalsNullSafe(actor, world.actorOf(this.unit)) && this.filter != null && world.grid.isInBoundsAt(this.filter);
  }

  @Override
  public boolean isAllowed(World world) {
    return false;
  }
}
