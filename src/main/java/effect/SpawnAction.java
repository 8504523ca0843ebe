/*
 * Spawns one piece per entry cell for the target actor in two passes. The first pass checks the
 * batch against the rules, the model and the owner's build limits, and nothing is spawned if any
 * check fails. The second pass places, owns, charges for and counts a piece at each entry whose id
 * is not reserved and whose cell passes the model's position check. Whenever a pulse exists, apply
 * ends with mark(world, false), whether or not anything spawned.
 */
package effect;

import actor.Actor;
import app.codec.Vec3i;
import app.collect.ObjectHashSet;
import app.ids.IntCode;
import app.model5.Model;
import app.model5.Piece;
import app.pulse.WorldPulse;
import app.stats.StatHolder;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import app.arena.MapGrid;
import game.mission.World;

/**
 * Spawns pieces of a model at the given cells for the target actor.
 */
public final class SpawnAction extends TargetedInput {
    /**
     * Type 26 has no case of its own in ActionSerializer, so it uses that class's default layout.
     */
    public static final ActionSerializer SERIALIZER = new ActionSerializer(26);

    public IntCode source;
    public int count;
    public long[] ids;
    public Vec3i[] entries;

    @Override
    public void apply(long elapsedTime, World world, Actor originalOwner) {
        WorldPulse pulse = world.pulse;
        Model model = world.board.getModelById(this.source);
        Actor planet = world.getActor(this.target);
        boolean unlocked;
        // The batch needs all of these: spawning enabled, a non-null source whose model resolves,
        // a target actor equal to the acting owner, ids and entries non-null and of equal length,
        // model.isVol set, a build allowed for the owner, and limits that allow entries.length
        // more of the type.
        if (world.state.rules.spawnEnabled && this.source != null && planet != null && planet.equals(originalOwner)
                && model != null && this.entries != null && this.ids != null && this.ids.length == this.entries.length
                && model.isVol && model.buildInfo.canBuildFor(world, originalOwner, false)
                && planet.limits.allowsCount(model.buildInfo.typeId, this.entries.length)) {
            // The set is taken from the pool and handed back at releaseBlock after the loop,
            // whether the loop breaks or runs to the end.
            ObjectHashSet cells = world.setPool.obtainBlock();
            model.buildInfo.collectTargets(world, originalOwner, cells);
            // every entry must lie on the model's layer and outside the collected cells
            unlocked = true;
            for (int i = 0; i < this.entries.length; i++) {
                Vec3i entry = this.entries[i];
                if (entry == null || entry.zPos != model.position.alt.depth) {
                    unlocked = false;
                    break;
                }
                MapGrid grid = world.grid;
                if (cells.contains(grid.getAreaAt(entry.xTile(), entry.yTile()))) {
                    unlocked = false;
                    break;
                }
            }
            world.setPool.releaseBlock(cells);
        } else {
            unlocked = false;
        }
        if (unlocked) {
            for (int i = 0; i < this.entries.length; i++) {
                long uidI = this.ids[i];
                Vec3i entry = this.entries[i];
                // Entries that fail here are skipped one at a time without affecting the others: a
                // reserved id, or a non-null result from checkAt, leaves that cell empty.
                if ((pulse == null || !pulse.isIdReserved(uidI))
                        && model.position.checkAt(world, planet, entry, this.count) == null) {
                    Piece nu = world.spawnPiece(model, world.idSource.orNext(uidI));
                    nu.progress2.place(world, entry, this.count);
                    nu.progress.moveToStart(world);
                    if (nu.hasValidator) {
                        nu.ownership.setOwner(world, planet);
                    }
                    // the owner pays the build's price for each piece spawned
                    planet.cmdQueue.subtractAll(model.buildInfo.getIniPrice());
                    if (nu.flagB) {
                        nu.extras.activate(world);
                    }
                    planet.limits.refresh(nu.unit.typeId);
                    if (nu.marked) {
                        int n = planet.bonusCount;
                        planet.bonusCount = n + 1;
                    } else {
                        int n = planet.killCount;
                        planet.killCount = n + 1;
                    }
                    if (pulse != null) {
                        StatHolder stats = pulse.statsFor(planet.def.id);
                        if (stats != null) ++stats.spawned;
                    }
                }
            }
        }
        if (pulse != null) {
            mark(world, false);
        }
    }

    @Override public byte priority() { return 20; }

    @Override public boolean isValid(World world, Actor originalOwner) { return true; }

    @Override public boolean refersTo(long elapsedTime) { return ArrayUtils.indexOfLong(this.ids, elapsedTime) >= 0; }

    @Override public int count(World world, long tick) {
        return world.pulse.countPending(world.getActor(this.actorId), false, this.ids.length, tick);
    }

    /**
     * True only when every id is reserved. An empty ids array yields true.
     */
    @Override public boolean isBlocked(World world, long tick) {
        WorldPulse pulse = world.pulse;
        for (int i = 0; i < this.ids.length; i++) {
            if (!pulse.isIdReserved(this.ids[i])) return false;
        }
        return true;
    }

    /**
     * Adds a cost of 1000000 (add true) or subtracts it (add false) on each non-null entry's
     * footprint, but only for models that block the grid. A call with true followed by one with
     * false leaves the costs unchanged.
     */
    public void mark(World world, boolean add) {
        Model model = world.board.getModelById(this.source);
        if (model != null && model.blocksGrid && this.entries != null) {
            MapGrid grid = world.grid;
            for (int i = 0; i < this.entries.length; i++) {
                if (this.entries[i] != null) {
                    if (add) grid.paths.addFootprintCost(this.entries[i].xTile(), this.entries[i].yTile(), model, this.count, 1000000);
                    else grid.paths.addFootprintCost(this.entries[i].xTile(), this.entries[i].yTile(), model, this.count, -1000000);
                }
            }
        }
    }
}
