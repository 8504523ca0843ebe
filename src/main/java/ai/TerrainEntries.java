package ai;

import app.collect.ObjectList;

/**
 * One list of a campaign's ruleset (actor definitions, effects, foci, tags, upgrades, units,
 * buildings, resources, events or models), in the order they were defined; an entry's index is its
 * place here.
 */
public final class TerrainEntries<T> {
    public final ObjectList<T> items = new ObjectList<T>(16, true);

    public T get(int index) {
        return this.items.get(index);
    }
}
