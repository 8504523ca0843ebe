/*
 * Runs a goal in which each actor must destroy the marked pieces owned by others while its own
 * marked pieces survive. Marker piece ids live in `markers`, which `onUnitAdded` and
 * `onUnitKilled` add to and remove from. `getWarnings` checks the setup and rebuilds
 * `enforcerSetup` and `units` with one entry per marker index. `countOthers`, `addWarnings`,
 * `getActorName` and `scoreActor` read `units`, so their counts follow whatever `getWarnings` last
 * built. The match can end once at most one ungrouped actor or board still owns an active marker.
 */
package goal;

import actor.Actor;
import actor.Board;
import app.collect.Buffer2;
import app.collect.Builder;
import app.collect.LongHashSet;
import app.collect.ObjectList;
import app.model5.Piece;
import app.ui13.GameBase;
import galvorio.VectorPath;

public final class GoalEnforcer extends Goal {
    public static final ObjectCodec ENFORCER_INFO;
    public static final GoalType ENFORCER_TYPE;
    /**
     * One display name per marker index: the piece's cached name, else its model type name, or
     * null for an invalid marker. `getWarnings` fills it.
     */
    public ObjectList enforcerSetup;
    /**
     * The owning actor of each marker by index, or null for an invalid marker; `countOthers` and
     * `addWarnings` walk it.
     */
    public ObjectList units;
    /**
     * `primary` is read as an ordered `Buffer2` of marker piece ids, by size and index;
     * `secondary` is queried as a `LongHashSet` of piece ids by `isDefender`.
     */
    public Builder markers;
    /**
     * Running flag, written by `onPause` and returned by `isRunning`.
     */
    public boolean enforced;
    
    @Override
    public void addWarnings(final Actor actor, final VectorPath vectorPath) {
        // The bound is the marker count, but the loop reads `units` at the same index, so it
        // relies on `units` having one entry per marker, as `getWarnings` builds it.
        for (int index = 0; index < ((Buffer2)this.markers.primary).size; ++index) {
            final Actor unit;
            // Markers the actor owns itself get no destroy task.
            if ((unit = (Actor)this.units.get(index)) == actor) {
                continue;
            }
            if (!actor.canTarget(unit)) {
                continue;
            }
            // One task per enemy marker the actor can target, carrying that marker's index.
            vectorPath.addRecord(new DestroyProtectTask(this, index, 2));
        }
    }
    
    @Override
    public String getActorName(final Actor actor, final int n) {
        // Negative scores come from the death-time branch of `scoreActor` (offset by
        // `Integer.MIN_VALUE`) and are shown as DNF.
        if (n < 0) {
            return GameBase.translate("DidNotFinishABB[i18n]: DNF");
        }
        // Progress over reachable enemy markers, e.g. 2 of 3 gives "2/3".
        return n + "/" + this.countOthers(actor);
    }
    
    @Override
    public String getActorDescription(final Actor actor) {
        // A null actor asks for the short general summary rather than the per-actor objective
        // text.
        if (actor == null) {
            return GameBase.translate("GoalEnforcerInfoETC[i18n]: Destroy the marked objectives.");
        }
        return GameBase.translate("GoalEnforcerDescETC[i18n]: Destroy all the marked enemy objectives for victory, while keeping yours safe.");
    }
    
    @Override
    public Piece getActorAt(int index) {
        // Walks markers from last to first and skips ids with no piece or an inactive piece,
        // returning the index-th live one in that reversed order. For example, with markers [A, B
        // inactive, C], index 0 gives C, index 1 gives A, and index 2 gives null.
        for (int i = ((Buffer2)this.markers.primary).size - 1; i >= 0; --i) {
            final Piece piece = this.world.findPiece(((Buffer2)this.markers.primary).get(i));
            if (piece != null && piece.active) {
                if (index == 0) {
                    return piece;
                }
                --index;
            }
        }
        return null;
    }
    
    @Override
    public int getActorCount() {
        int count = 0;
        // Uses the same filter as `getActorAt`, so indexes below this count always find a piece
        // there.
        for (int i = ((Buffer2)this.markers.primary).size - 1; i >= 0; --i) {
            final Piece piece = this.world.findPiece(((Buffer2)this.markers.primary).get(i));
            if (piece != null && piece.active) {
                ++count;
            }
        }
        return count;
    }
    
    @Override
    public int scoreActor(final Actor actor, final boolean b) {
        // actors with a death time rank below every regular score
        if (actor.hasDeathTime()) {
            // For example, a `deathTime` of 500 gives `Integer.MIN_VALUE + 500`, so a later death
            // ranks above an earlier one.
            return (int)actor.deathTime + Integer.MIN_VALUE;
        }
        // Starts from the number of enemy markers the actor can target and subtracts each marker
        // that is still active and owned apart from the actor. With 3 reachable and 1 still
        // standing, the score is 2.
        int n = this.countOthers(actor);
        for (int i = 0; i < ((Buffer2)this.markers.primary).size; ++i) {
            final Piece piece;
            if ((piece = this.world.findPiece(((Buffer2)this.markers.primary).get(i))) != null) {
                if (piece.active) {
                    if (piece.ownership.differsFromOwner(actor)) {
                        --n;
                    }
                }
            }
        }
        return n;
    }
    
    @Override
    public int getTeamScore(final Board board, final boolean b) {
        int n = 0;
        // The team takes its best member's score, floored at 0 because `n` starts there, so
        // all-dead teams score 0 rather than a negative death score.
        for (int i = 0; i < board.members.length; ++i) {
            n = Math.max(n, this.scoreActor(board.members[i], b));
        }
        return n;
    }
    
    @Override
    public int getActorValue(final Actor actor, final int n) {
        // Percent of reachable enemy markers, e.g. 2 of 4 gives 50; a negative score clamps to 0.
        return 100 * Math.max(0, n) / this.countOthers(actor);
    }
    
    @Override
    public int getGoalCount() {
        return Integer.MIN_VALUE;
    }
    
    @Override
    public String getTypeName() {
        return "GoalEnforcerInfoETC[i18n]: Destroy the marked objectives.";
    }
    
    @Override
    public GoalType getType() {
        return GoalEnforcer.ENFORCER_TYPE;
    }
    
    @Override
    public String getDescription() {
        return "GoalEnforcer[i18n]: Enforcer";
    }
    
    @Override
    public boolean canEnd(final boolean b) {
        // A true argument ends the match unconditionally.
        if (b) {
            return true;
        }
        // `n` counts the sides that still own an active marker: first each actor without a group,
        // then each board. The `break` makes each side count once, however many markers it holds.
        int n = 0;
        for (int i = 0; i < this.world.actorCount(); ++i) {
            final Actor q;
            if (!(q = this.world.actorAt(i)).hasGroup()) {
                for (int j = ((Buffer2)this.markers.primary).size - 1; j >= 0; --j) {
                    final Piece piece;
                    if ((piece = this.world.findPiece(((Buffer2)this.markers.primary).get(j))) != null) {
                        if (piece.active) {
                            if (piece.ownership.isOwnedBy(q)) {
                                ++n;
                                break;
                            }
                        }
                    }
                }
            }
        }
        for (int k = 0; k < this.world.boardCount(); ++k) {
            final Board n2 = this.world.getBoard(k);
            for (int l = ((Buffer2)this.markers.primary).size - 1; l >= 0; --l) {
                final Piece piece2;
                if ((piece2 = this.world.findPiece(((Buffer2)this.markers.primary).get(l))) != null) {
                    if (piece2.active) {
                        if (piece2.ownership.ownsKey(n2)) {
                            ++n;
                            break;
                        }
                    }
                }
            }
        }
        // Ends when one side or none is left holding markers.
        return n <= 1;
    }
    
    @Override
    public boolean isOver() {
        return true;
    }
    
    @Override
    public boolean isDefender(final Piece piece) {
        // Membership is looked up by piece id in the secondary set, not by walking the ordered
        // list.
        return ((LongHashSet)this.markers.secondary).contains(piece.id);
    }
    
    @Override
    public boolean isDroppable(final Piece piece) {
        // A valid marker needs a validator, an owner and must be targetable.
        return piece.hasValidator && piece.ownership.hasOwner() && piece.targetable;
    }
    
    @Override
    public void onUnitKilled(final Piece piece) {
        // Only during the owner state's init is a killed marker's id dropped. Later its id stays
        // in `markers`, and the loops that skip missing or inactive pieces pass over it.
        if (this.world.state.owner.isInit()) {
            this.markers.removeValue(piece.id);
        }
    }
    
    @Override
    public void onUnitAdded(final Piece piece, final boolean b) {
        if (b) {
            // True marks the piece as an objective; false unmarks it.
            this.markers.addValue(piece.id);
        }
        else {
            this.markers.removeValue(piece.id);
        }
    }
    
    @Override
    public void onPause(final boolean enforced) {
        this.enforced = enforced;
    }
    
    @Override
    public boolean isRunning() {
        return this.enforced;
    }
    
    @Override
    public VectorPath getWarnings(final String s) {
        final VectorPath vectorPath = new VectorPath('\0', 2);
        // An empty marker list is flagged, and the per-actor check below then also flags every
        // actor, since each has zero reachable markers.
        if (((Buffer2)this.markers.primary).size == 0) {
            vectorPath.addFormatted("GoalSetupInvalidEnforcerETC[i18n]: {0} is not properly setup: markers invalid.", s);
        }
        // Clearing both lists before the loop keeps them aligned with marker indexes: every marker
        // appends exactly one entry to each, null when invalid.
        this.enforcerSetup.clear();
        this.units.clear();
        for (int i = 0; i < ((Buffer2)this.markers.primary).size; ++i) {
            final Piece piece;
            if ((piece = this.world.findPiece(((Buffer2)this.markers.primary).get(i))) == null || !this.isDroppable(piece)) {
                vectorPath.addFormatted("GoalSetupInvalidEnforcerETC[i18n]: {0} is not properly setup: markers invalid.", s);
                this.enforcerSetup.add(null);
                this.units.add(null);
            }
            else {
                String s2;
                // The cached name is preferred; the model type name is the fallback.
                if ((s2 = piece.cachedName) == null) {
                    s2 = piece.model.type.name;
                }
                this.enforcerSetup.add(s2);
                this.units.add(piece.ownership.owner);
            }
        }
        for (int n = 0; n < this.world.actorCount(); ++n) {
            // Each actor with no enemy marker it can target adds its own copy of the warning.
            if (this.countOthers(this.world.actorAt(n)) <= 0) {
                vectorPath.addFormatted("GoalSetupInvalidEnforcerETC[i18n]: {0} is not properly setup: markers invalid.", s);
            }
        }
        return vectorPath;
    }
    
    public int countOthers(final Actor actor) {
        int n = 0;
        for (int i = 0; i < this.units.size; ++i) {
            final Actor unit;
            if ((unit = (Actor)this.units.get(i)) == actor) {
                continue;
            }
            if (!actor.canTarget(unit)) {
                continue;
            }
            ++n;
        }
        return n;
    }
    
    @Override
    public void updateGoal() {
    }
    
    static {
        ENFORCER_INFO = new ObjectCodec(7);
        ENFORCER_TYPE = new GoalType(6);
    }
}
