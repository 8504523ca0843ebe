package actor;

import app.collect.StatCounter;
import app.model5.Model;
import com.badlogic.gdx.utils.IntIntMap;

/**
 * An actor's caps on the pieces it may hold, per unit type id, and the number it holds against
 * each. An id without a cap is not limited. The held numbers are recounted on refresh from the
 * actor's per-model piece sums (statSums), by the type id of each model's build info.
 */
public final class Limits {
    public final Actor actor;
    /** The most pieces the actor may hold, per type id. */
    public final IntIntMap caps = new IntIntMap();
    /** The pieces the actor held per type id when that id was last refreshed. */
    public final IntIntMap held = new IntIntMap();

    public Limits(Actor actor) {
        this.actor = actor;
    }

    /** True when one more piece of the id stays within its cap. */
    public final boolean allows(int id) {
        return allowsCount(id, 1);
    }

    /** True when count more pieces of the id stay within its cap. */
    public final boolean allowsCount(int id, int count) {
        if (!this.caps.containsKey(id)) {
            return true;
        }
        return this.held.get(id, 0) + count <= this.caps.get(id, 0);
    }

    /** Recounts the pieces of the id that the actor holds. */
    public final void refresh(int id) {
        int total = 0;
        StatCounter sums = this.actor.statSums;
        if (sums != null) {
            for (int i = 0; i < sums.keys.length; i++) {
                Object key = sums.keys[i];
                if (key instanceof Model && ((Model) key).buildInfo != null
                        && ((Model) key).buildInfo.typeId == id) {
                    total += sums.countOf(key, 0);
                }
            }
        }
        this.held.put(id, total);
    }
}
