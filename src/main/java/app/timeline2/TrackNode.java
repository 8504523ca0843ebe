/*
 * Snapshot of one game piece's state, arranged as a tree with one node for the piece and child
 * nodes for the riders mounted in it. capture records a live piece, ORing its ownership flags
 * across the shared world and each linked world. createEmpty builds a node from a model's
 * defaults. apply writes a node back onto a piece, spawning and mounting a new piece for each
 * child. maxEnd returns the largest start value in a tree, and capture uses it to number children.
 * Vectors and references come from the world's pool and are filled by copying values from the
 * piece.
 */
package app.timeline2;

import actor.Actor;
import app.codec.RouteState;
import app.codec.TargetRef;
import app.codec.Vec3i;
import app.codec7.ObjectCodec;
import app.collect.ObjectList;
import app.ids.IntCode;
import app.model5.IdGenerator;
import app.model5.Model;
import app.model5.Piece;
import app.pulse.WorldPulse;
import game.mission.World;

public final class TrackNode {
    public static final ObjectCodec POOL = new ObjectCodec(2);
    /**
     * Set from the mission argument in capture and to 0 in createEmpty. apply spawns a child piece
     * with this id, or with a fresh one when it is 0.
     */
    public long start;
    /**
     * The captured piece's own id, or 0 from createEmpty; apply never reads it.
     */
    public long end;
    public boolean solo;
    public boolean hidden;
    public String label;
    public IntCode source;
    /**
     * The piece's position plus the offset vector passed to capture or createEmpty, held in a
     * vector obtained from the world pool.
     */
    public Vec3i clip;
    public int layer;
    public IntCode target;
    public int volume;
    public boolean locked;
    public boolean visible;
    public short speed;
    public int offset;
    public int[] offsets;
    public boolean reversed;
    public RouteState effect;
    public boolean enabled;
    public int index;
    public boolean loop;
    public Boolean paused;
    public TargetRef filter;
    public boolean sticky;
    public TargetRef overlay;
    /**
     * Nodes for the riders. Null when the piece has no movement, and empty when it moves but has
     * no mount bay.
     */
    public TrackNode[] children;


    /**
     * Records piece f under the given mission id. When isShared is false, solo and hidden are ORed
     * over f itself, then the same piece id and the mission id in the shared world and in each
     * linked world, so a flag set anywhere stays set. When isShared is true both flags are false.
     * obj lists the pieces whose offset is reduced by elapsed overlay time.
     */
    public static TrackNode capture(World world, long mission, Vec3i callback1, Piece f, boolean isShared, ObjectList obj) {
        TrackNode capturer = new TrackNode();
        capturer.start = mission;
        capturer.end = f.id;
        if (!isShared) {
            capturer.solo = f.hasValidator && f.ownership.isSolo();
            capturer.hidden = f.hasValidator && f.ownership.isHidden();
            World sharedWorld = world.getSharedWorld();
            Piece sharedPiece = sharedWorld.findPiece(f.id);
            // A mission of 0 means none, so no lookup is made for it.
            Piece sharedMission = mission != 0L ? sharedWorld.findPiece(mission) : null;
            capturer.solo |= sharedPiece != null && sharedPiece.hasValidator && sharedPiece.ownership.isSolo()
                    || sharedMission != null && sharedMission.hasValidator && sharedMission.ownership.isSolo();
            capturer.hidden |= sharedPiece != null && sharedPiece.hasValidator && sharedPiece.ownership.isHidden()
                    || sharedMission != null && sharedMission.hasValidator && sharedMission.ownership.isHidden();

            WorldPulse pulse = sharedWorld.pulse;
            // The bound re-reads the linked list on every pass, and counts 0 when there is no
            // list.
            for (int i = 0; i < (pulse.linkedWorlds != null ? pulse.linkedWorlds.size : 0); i++) {
                World linkedWorld = pulse.linkedWorlds.get(i);
                Piece linkedPiece = linkedWorld.findPiece(f.id);
                Piece linkedMission = mission != 0L ? linkedWorld.findPiece(mission) : null;
                capturer.solo |= linkedPiece != null && linkedPiece.hasValidator && linkedPiece.ownership.isSolo()
                        || linkedMission != null && linkedMission.hasValidator && linkedMission.ownership.isSolo();
                capturer.hidden |= linkedPiece != null && linkedPiece.hasValidator && linkedPiece.ownership.isHidden()
                        || linkedMission != null && linkedMission.hasValidator && linkedMission.ownership.isHidden();
            }
        } else {
            capturer.solo = false;
            capturer.hidden = false;
        }

        capturer.label = f.cachedName;
        capturer.source = f.model.key;
        Vec3i position = world.pool.obtainRect();
        position.assign(f.placed.position);
        capturer.clip = position;
        // position is the same object already stored as clip, so adding the offset after the
        // assignment still shifts the stored clip.
        position.add(callback1);
        capturer.layer = f.placed.layer;
        capturer.target = f.hasValidator && f.ownership.owner != null ? f.ownership.owner.def.id : null;
        if (f.hasAmmo) {
            capturer.volume = f.charge.charge;
        }

        if (f.hasLock) {
            capturer.locked = f.lock.locked;
            capturer.visible = f.lock.visible;
        }

        if (f.hasSpeed) {
            capturer.speed = (short) f.speed.value;
        }

        if (f.hasOffset) {
            int i = f.offset.value;
            // Example: an offset of 10 with 4 elapsed gives 6, and with 12 elapsed it clamps to 0.
            // The reduction applies only when f is in obj and has an overlay.
            if (obj != null && obj.contains(f, false) && f.hasOverlay) {
                i = f.offset.value - f.overlayTimer.elapsed;
                if (i <= 0) {
                    i = 0;
                }
            }
            capturer.offset = i;
        }

        if (f.hasOffsets) {
            // The length comes from offsetSlots and the values from offsetTable, so the table must
            // hold at least that many values or arraycopy throws.
            int amount = f.offsetSlots.size();
            capturer.offsets = new int[amount];
            System.arraycopy(f.offsetTable.values, 0, capturer.offsets, 0, amount);
            capturer.reversed = f.offsetTable.reversed;
        }

        if (f.hasMountBay) {
            if (f.rally.route != null) {
                int ordinal = f.rally.route.modus.ordinal();
                // Only route modes with ordinal 0 or 10 are copied into a pooled RouteState; any
                // other mode records no route.
                if (ordinal != 0 && ordinal != 10) {
                    capturer.effect = null;
                } else {
                    RouteState route3 = world.pool.obtainOverlay();
                    route3.copyFrom(f.rally.route);
                    capturer.effect = route3;
                }
            } else {
                capturer.effect = null;
            }

            capturer.enabled = f.rally.rallyEnabled;
            capturer.index = f.rally.index;
        }

        if (f.hasMovement) {
            capturer.loop = f.orders.loop;
            capturer.paused = f.orders.paused;
            TargetRef filterRef = world.pool.obtainKey();
            filterRef.copyFrom(f.orders.filter);
            capturer.filter = filterRef;
        }

        if (f.hasSticky) {
            capturer.sticky = f.sticky.enabled;
        }

        if (f.hasOverlay) {
            TargetRef overlayRef = world.pool.obtainKey();
            overlayRef.copyFrom(f.overlay.target);
            capturer.overlay = overlayRef;
        }

        if (f.hasMovement) {
            // The children are the riders mounted on the piece, which only a mount bay holds.
            int amount = f.hasMountBay ? f.rally.rallyPoints.size : 0;
            capturer.children = new TrackNode[amount];

            for (int i = 0; i < amount; i++) {
                Piece child = f.rally.rallyPoints.get(i);
                // The first child gets mission + 1, and each next child gets one more than the
                // largest start in the previous child's subtree. Example: mission 100 with two
                // childless riders gives 101 and 102. With mission 0 every descendant stays 0, so
                // apply spawns them with fresh ids.
                long number1 = mission != 0L ? mission + 1L : mission;
                capturer.children[i] = capture(world, number1, callback1, child, isShared, obj);
                mission = capturer.children[i].maxEnd();
            }
        } else {
            capturer.children = null;
        }

        return capturer;
    }

    /**
     * Builds a node from the model's defaults, placed at parentPiece's position and given its
     * owner, with no piece of its own behind it. start and end are 0, and movable models get an
     * empty children array while others get null.
     */
    public static TrackNode createEmpty(World world, Vec3i ambience, Model model, Piece parentPiece) {
        TrackNode capturer = new TrackNode();
        capturer.start = 0L;
        capturer.end = 0L;
        capturer.solo = false;
        capturer.hidden = false;
        capturer.label = null;
        capturer.source = model.key;
        Vec3i position = world.pool.obtainRect();
        position.assign(parentPiece.placed.position);
        capturer.clip = position;
        position.add(ambience);
        capturer.layer = parentPiece.placed.layer;
        capturer.target = parentPiece.hasValidator && parentPiece.ownership.owner != null ? parentPiece.ownership.owner.def.id : null;
        if (model.isVol) {
            capturer.volume = 0;
        }

        if (model.hasLock) {
            capturer.locked = model.lock.locked;
            capturer.visible = false;
        }

        if (model.hasSpeed) {
            capturer.speed = (short) model.speed.value;
        }

        if (model.hasOffset) {
            capturer.offset = model.offset.base.value;
        }

        if (model.hasOffsets) {
            capturer.offsets = null;
            capturer.reversed = false;
        }

        if (model.isMovMount) {
            capturer.effect = null;
            capturer.enabled = model.hasRallySettings && model.rallySettings.enabled;
            capturer.index = 0;
        }

        if (model.isMov) {
            // loop is true when the model's order queue holds at least one item.
            capturer.loop = model.orders.queue.items.size > 0;
            capturer.paused = model.orders.paused;
            capturer.filter = null;
        }

        if (model.hasSticky) {
            capturer.sticky = model.sticky.enabled;
        }

        if (model.hasOverlay) {
            capturer.overlay = null;
        }

        if (model.isMov) {
            capturer.children = new TrackNode[0];
        } else {
            capturer.children = null;
        }

        return capturer;
    }

    /**
     * Writes this node onto field. Owner, solo and hidden are set only when the piece has a
     * validator and the target actor is found in world; solo and hidden are only ever switched on
     * here, never cleared. Each component is written only when field has it, so a node taken from
     * a different model writes just the parts both share.
     */
    public void apply(World world, Piece field) {
        Actor actor2 = world.findActor(this.target);
        field.cachedName = this.label;
        if (field.hasValidator && actor2 != null) {
            field.ownership.setOwner(world, actor2);
            if (this.solo) {
                field.ownership.setSolo(true);
            }

            if (this.hidden) {
                field.ownership.setHidden(true);
            }
        }

        if (field.hasAmmo) {
            field.charge.charge = this.volume;
        }

        if (field.hasLock) {
            field.lock.locked = this.locked;
            field.lock.visible = this.visible;
        }

        if (field.hasSpeed) {
            field.speed.value = this.speed;
        }

        if (field.hasOffset) {
            field.offset.value = this.offset;
        }

        if (field.hasOffsets) {
            // Copies offsets.length values into the table. With null offsets the table keeps its
            // values, but reversed is still written.
            if (this.offsets != null) {
                System.arraycopy(this.offsets, 0, field.offsetTable.values, 0, this.offsets.length);
            }
            field.offsetTable.reversed = this.reversed;
        }

        if (field.hasMountBay) {
            // A null effect leaves the piece's current route in place. Otherwise a pooled copy is
            // set, so the node's own RouteState is not handed to the piece.
            if (this.effect != null) {
                RouteState route7 = world.pool.obtainOverlay();
                route7.copyFrom(this.effect);
                field.rally.setRoute(world, route7);
            }

            field.rally.rallyEnabled = this.enabled;
            field.rally.index = this.index;
        }

        if (field.hasMovement) {
            field.orders.loop = this.loop;
            field.orders.paused = this.paused;
            if (this.filter != null) {
                field.orders.filter.copyFrom(this.filter);
            }
        }

        if (field.hasSticky) {
            field.sticky.enabled = this.sticky;
        }

        if (field.hasOverlay && this.overlay != null) {
            field.overlay.target.copyFrom(this.overlay);
        }

        if (this.children != null) {
            for (int i = 0; i < this.children.length; i++) {
                TrackNode capturer = this.children[i];
                // Children are spawned only under a piece with movement and are skipped otherwise.
                // Each child is spawned from its own model with its start id, or a new id from
                // world.ids when start is 0. It is then mounted into field, loaded and deployed
                // before its own node is applied recursively.
                if (field.hasMovement) {
                    Model childModel = world.board.getModelById(capturer.source);
                    IdGenerator gen = world.ids;
                    long number = capturer.start != 0L ? capturer.start : gen.next();
                    Piece childPiece = world.spawn(childModel, number);
                    childPiece.orders.mount(field);
                    childPiece.orders.setLoaded(world, true);
                    childPiece.orders.executeDeploy(world);
                    capturer.apply(world, childPiece);
                }
            }
        }
    }

    /**
     * Compares start values: returns the largest start in this node and all its descendants.
     * Example: 100 with children 101 and 102 gives 102.
     */
    public long maxEnd() {
        long number = this.start;
        if (this.children != null) {
            for (int i = 0; i < this.children.length; i++) {
                long aktualnyWiek2 = this.children[i].maxEnd();
                if (number < aktualnyWiek2) {
                    number = aktualnyWiek2;
                }
            }
        }

        return number;
    }
}
