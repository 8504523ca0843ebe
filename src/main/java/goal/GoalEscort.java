/*
 * Runs a convoy goal. The owners of convoy pieces, expanded to their whole group, form `targets`
 * and must bring the convoy into a drop zone; every other actor tries to destroy it. `convoy` and
 * `drop` are sets with an ordered list and a membership index, kept by `onUnitAdded` and
 * `setDropZone` and trimmed by `onUnitKilled` and `updateGoal`. `getWarnings` validates both sets
 * and rebuilds `targets`, which the scoring, description, warning and `accepts` methods read.
 * `halt` swaps the thresholds: deliverers must bring in every convoy piece and attackers need
 * destroy only one, instead of one delivery against total destruction.
 */
package goal;

import actor.Actor;
import actor.Board;
import app.codec.Vec3i;
import app.collect.LongKeyMap;
import app.collect.ObjectSet;
import app.model5.Piece;
import app.ui13.GameBase;
import galvorio.VectorPath;

public final class GoalEscort extends Goal {
    public static final ObjectCodec ESCORT_INFO;
    public static final GoalType ESCORT_TYPE;
    public ObjectSet convoy;
    /**
     * Matches the convoy size after every add or remove, but follows kills only during init. After
     * setup it therefore keeps the starting size, and `convoyCount` minus the current size is the
     * number destroyed.
     */
    public int convoyCount;
    /**
     * Drop zone pieces, in list order for `getUnitAt` and indexed for `isInside`.
     */
    public ObjectSet drop;
    /**
     * Actors on the delivering side, rebuilt in `getWarnings` and pruned by `removeActor`.
     */
    public ObjectSet targets;
    public boolean halt;
    public boolean active;
    
    @Override
    public void addWarnings(final Actor actor, final VectorPath vectorPath) {
        // Deliverers get a stat record; everyone else gets a counter of convoy pieces destroyed.
        if (this.targets.index.contains(actor)) {
            vectorPath.addRecord(new ObjectiveStat(this, actor));
        }
        else {
            vectorPath.addRecord(new ObjectiveCounter(this, this.convoyCount));
        }
    }
    
    @Override
    public String getActorName(final Actor actor, final int n) {
        if (n < 0) {
            return GameBase.translate("DidNotFinishABB[i18n]: DNF");
        }
        // The denominator is always the recorded convoy size, e.g. "2/3".
        return n + "/" + this.convoyCount;
    }
    
    @Override
    public String getActorDescription(final Actor actor) {
        if (actor == null) {
            return GameBase.translate("GoalEscortInfoETC[i18n]: Guide or halt the convoy.");
        }
        if (this.targets.index.contains(actor)) {
            return GameBase.translate("GoalEscortDescDeliverETC[i18n]: Guide the convoy to the target.");
        }
        return GameBase.translate("GoalEscortDescDestroyETC[i18n]: Destroy the convoy before it reaches the target.");
    }
    
    @Override
    public Piece getActorAt(final int index) {
        return (Piece)this.convoy.list.get(index);
    }
    
    @Override
    public int getActorCount() {
        return this.convoy.list.size;
    }
    
    @Override
    public Piece getUnitAt(final int index) {
        return (Piece)this.drop.list.get(index);
    }
    
    @Override
    public int getSpawnCount() {
        return this.drop.list.size;
    }
    
    @Override
    public int scoreActor(final Actor actor, final boolean b) {
        // actors with a death time rank below every regular score
        if (actor.hasDeathTime()) {
            return (int)actor.deathTime + Integer.MIN_VALUE;
        }
        if (this.targets.index.contains(actor)) {
            // Delivery win: with `halt` and a `convoyCount` of 3, all 3 must stand in drop zones,
            // otherwise 1 is enough. The winner takes `convoyCount`, the top score.
            if (this.countDelivered() >= (this.halt ? this.convoyCount : 1)) {
                return this.convoyCount;
            }
            if (b) {
                // An unfinished deliverer under `b` gets the turn count offset from
                // `Integer.MIN_VALUE`, which is below every non-negative score.
                return (int)this.world.state.owner.turns + Integer.MIN_VALUE;
            }
            // Otherwise the deliverer scores the number of convoy pieces still alive.
            return this.convoy.list.size;
        }
        else {
            // Attacker win: with `halt` and a `convoyCount` of 3, a remaining size of 2 suffices,
            // i.e. one kill; without `halt` the size must reach 0.
            if (this.convoy.list.size <= (this.halt ? (this.convoyCount - 1) : 0)) {
                return this.convoyCount;
            }
            if (b) {
                return this.convoyCount;
            }
            // Pieces destroyed, e.g. 3 recorded minus 1 left gives 2.
            return this.convoyCount - this.convoy.list.size;
        }
    }
    
    @Override
    public int getTeamScore(final Board board, final boolean b) {
        int n = 0;
        for (int i = 0; i < board.members.length; ++i) {
            n = Math.max(n, this.scoreActor(board.members[i], b));
        }
        return n;
    }
    
    @Override
    public int getActorValue(final Actor actor, final int n) {
        // Percent of the recorded convoy, e.g. 2 of 4 gives 50; negative scores clamp to 0.
        return 100 * Math.max(0, n) / this.convoyCount;
    }
    
    @Override
    public int getGoalCount() {
        return Integer.MIN_VALUE;
    }
    
    @Override
    public String getTypeName() {
        return "GoalEscortInfoETC[i18n]: Guide or halt the convoy.";
    }
    
    @Override
    public GoalType getType() {
        return GoalEscort.ESCORT_TYPE;
    }
    
    @Override
    public String getDescription() {
        return "GoalEscort[i18n]: Escort";
    }
    
    @Override
    public boolean canEnd(final boolean b) {
        // Ends as soon as any delivering actor has been removed.
        for (int actorCount = this.world.actorCount(), i = 0; i < actorCount; ++i) {
            final Actor q;
            if ((q = this.world.actorAt(i)).removed && this.targets.index.contains(q)) {
                return true;
            }
        }
        // Same thresholds as `scoreActor`, so the end check and the winning score agree.
        if (this.convoy.list.size <= (this.halt ? (this.convoyCount - 1) : 0)) {
            return true;
        }
        int n = 1;
        if (this.halt) {
            n = this.convoyCount;
        }
        return this.countDelivered() >= n;
    }
    
    @Override
    public boolean isOver() {
        return false;
    }
    
    @Override
    public boolean isInside(final Piece piece) {
        return this.drop.index.contains(piece);
    }
    
    @Override
    public boolean isDefender(final Piece piece) {
        return this.convoy.index.contains(piece);
    }
    
    @Override
    public boolean accepts(final Actor actor) {
        // A null actor is accepted; otherwise only the delivering side is.
        return actor == null || this.targets.index.contains(actor);
    }
    
    @Override
    public boolean isDroppable(final Piece piece) {
        // Convoy pieces must also be able to move, unlike the marker pieces of other goals.
        return piece.hasValidator && piece.ownership.hasOwner() && piece.hasMovement && piece.targetable;
    }
    
    @Override
    public boolean isCapturable(final Piece piece) {
        // A drop zone must be off-grid or on a passable tile, and must lack a validator or have
        // one with neither the `ragSpawn` nor the `ragCrate` flag.
        return (!piece.onGrid || piece.tile.kind.passable) && (!piece.hasValidator || (!piece.validator.ragSpawn && !piece.validator.ragCrate));
    }
    
    @Override
    public void removeActor(final Actor actor) {
        super.removeActor(actor);
        // A removed actor also leaves the delivering side.
        this.targets.remove(actor);
    }
    
    @Override
    public void onUnitKilled(final Piece piece) {
        // A killed piece leaves both sets. `convoyCount` tracks the kill only during init, so
        // later kills count as destroyed.
        this.convoy.remove(piece);
        if (this.world.state.owner.isInit()) {
            this.convoyCount = this.convoy.list.size;
        }
        this.drop.remove(piece);
    }
    
    @Override
    public void setDropZone(final Piece piece, final boolean b) {
        if (b) {
            // The contains check keeps a piece from being listed twice.
            if (!this.drop.index.contains(piece)) {
                this.drop.add(piece);
            }
        }
        else {
            this.drop.remove(piece);
        }
    }
    
    @Override
    public void onUnitAdded(final Piece piece, final boolean b) {
        if (b) {
            if (!this.convoy.index.contains(piece)) {
                this.convoy.add(piece);
            }
        }
        else {
            this.convoy.remove(piece);
        }
        // Resyncing here makes setup edits change the recorded convoy size.
        this.convoyCount = this.convoy.list.size;
    }
    
    @Override
    public void onPause(final boolean active) {
        this.active = active;
    }
    
    @Override
    public boolean isRunning() {
        return this.active;
    }
    
    @Override
    public VectorPath getWarnings(final String s) {
        final VectorPath vectorPath = new VectorPath('\0', 2);
        if (this.convoy.list.size == 0) {
            vectorPath.addFormatted("GoalSetupInvalidEscortConvoyETC[i18n]: {0} is not properly setup: convoy invalid.", s);
        }
        for (int i = 0; i < this.convoy.list.size; ++i) {
            if (!this.isDroppable((Piece)this.convoy.list.get(i))) {
                vectorPath.addFormatted("GoalSetupInvalidEscortConvoyETC[i18n]: {0} is not properly setup: convoy invalid.", s);
            }
        }
        // `targets` is rebuilt from the current convoy owners on every call.
        this.targets.clear();
        for (int j = 0; j < this.convoy.list.size; ++j) {
            final Actor b;
            // A grouped owner brings in every member of its group.
            if ((b = ((Piece)this.convoy.list.get(j)).ownership.owner).group != null) {
                for (int k = 0; k < b.group.members.length; ++k) {
                    this.targets.add(b.group.members[k]);
                }
            }
            else {
                this.targets.add(b);
            }
        }
        if (!this.allMembersIn(this.targets)) {
            vectorPath.addFormatted("GoalSetupInvalidEscortConvoyETC[i18n]: {0} is not properly setup: convoy invalid.", s);
        }
        if (this.drop.list.size == 0) {
            vectorPath.addFormatted("GoalSetupInvalidEscortDropETC[i18n]: {0} is not properly setup: drop invalid.", s);
        }
        for (int l = 0; l < this.drop.list.size; ++l) {
            if (!this.isCapturable((Piece)this.drop.list.get(l))) {
                vectorPath.addFormatted("GoalSetupInvalidEscortDropETC[i18n]: {0} is not properly setup: drop invalid.", s);
            }
        }
        return vectorPath;
    }
    
    @Override
    public void updateGoal() {
        // Walks backwards so that `removeAt` never shifts an entry not yet visited. It drops null
        // pieces, pieces whose id is no longer in the world's piece map, and inactive pieces.
        for (int i = this.convoy.list.size - 1; i >= 0; --i) {
            final Piece piece;
            if ((piece = (Piece)this.convoy.list.get(i)) == null || !((LongKeyMap)this.world.pieceSet.secondary).containsKey(piece.id) || !piece.active) {
                this.convoy.removeAt(i);
            }
        }
    }
    
    public int countDelivered() {
        int n = 0;
        for (int i = 0; i < this.convoy.list.size; ++i) {
            final Vec3i b;
            // Only convoy pieces at `zPos` 0 can count as delivered.
            if ((b = ((Piece)this.convoy.list.get(i)).placed.position).zPos == 0) {
                for (int j = 0; j < this.drop.list.size; ++j) {
                    final Piece piece = (Piece)this.drop.list.get(j);
                    // a drop zone counts when the convoy stands on it or within its reach
                    if (!piece.onGrid || this.world.grid.getUnitAtPos(b) != piece) {
                        // Otherwise the piece must lie within the zone's radius plus three times
                        // `Vec3i.scale` in the plane. Comparing squared values avoids a square
                        // root, e.g. reach r is tested as distance² ≤ r².
                        final long n2 = piece.spec.rad + 3L * Vec3i.scale;
                        if (b.planarDistSqTo(piece.placed.position) > n2 * n2) {
                            continue;
                        }
                    }
                    ++n;
                    // The `break` makes each convoy piece count once, even when it is inside
                    // several zones.
                    break;
                }
            }
        }
        return n;
    }
    
    static {
        ESCORT_INFO = new ObjectCodec(8);
        ESCORT_TYPE = new GoalType(7);
    }
}
