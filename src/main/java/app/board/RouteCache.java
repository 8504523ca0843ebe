/*
 * Builds lookup data for AI routing once, from the session's current world and actor. This data is
 * the best chain score per stock item, lists of piece ids, a counter of 100 per actor, and two
 * height maps with three combiners over them. The constructor reads the world and actor once,
 * while findRoute reads them again on each call. computeCost and weight are static helpers that
 * depend only on their argument.
 */
package app.board;

import actor.Actor;
import app.collect.ActionTask;
import app.collect.Buffer2;
import app.collect.Builder;
import app.collect.NodeGroup;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.combat.PowerPole;
import collect.Planner;
import game.mission.World;
import app.hud.SessionContext;
import app.model5.Model;
import app.model5.Piece;
import app.parse.TaskDispatcher;
import ai.scoring.ChainScore;
import ai.scoring.Movement;
import ai.scoring.UnitKind;
import stock.StockItem;

public final class RouteCache {
    public final SessionContext context;
    public final TaskDispatcher level;
    public final ActionTask sequence;
    /**
     * Filled only by the constructor and keyed by stock item; an item with no buildable matching
     * chain gets no entry.
     */
    public final NodeGroup plainBest = new NodeGroup(2);
    public final NodeGroup flaggedBest = new NodeGroup(2);
    public final NodeGroup topBest = new NodeGroup(2);
    /**
     * findRoute treats its argument as an index into this builder's primary buffer, whose value is
     * a piece id.
     */
    public final Builder queueA = new Builder(512, 6);
    public final ObjectList queueB = new ObjectList(512, true);
    public final ObjectSet openA = new ObjectSet(16);
    public final ObjectSet openB = new ObjectSet(16);
    public int cursorA;
    public int cursorB;
    /**
     * The constructor fills only listA and listC; the other four lists start empty.
     */
    public final Builder listA;
    public final Builder listB;
    public final Builder listC;
    public final Builder listD;
    public final Builder listE;
    public final Builder listF;
    /**
     * Sized to the actor count, with a separate counter for each actor, each starting at 100.
     */
    public final NodeGroup costs;
    /** The builds that the AI has planned and not yet paid for. */
    public final Planner planner = new Planner();
    /** The units that have a cached route, by id. */
    public final Routes routes = new Routes();
    public final HeightMap heightA;
    public final HeightMap heightB;
    /**
     * The combiners hold references to heightA and heightB, so brush edits on either map change
     * their values without rebuilding them.
     */
    public final HeightMapCombiner blendSum;
    public final HeightMapCombiner ratings;

    public final HeightMapCombiner blendMax;

    public RouteCache(SessionContext context, ActionTask sequence, TaskDispatcher level) {
        this.listA = new Builder(32, 6);
        this.listB = new Builder(32, 6);
        this.listC = new Builder(32, 6);
        this.listD = new Builder(32, 6);
        this.listE = new Builder(8, 6);
        this.listF = new Builder(8, 6);
        this.context = context;
        this.sequence = sequence;
        this.level = level;
        UnitKind kind = UnitKind.FIELD_AMO;
        ChainScore[] chain = ((ChainScore[][]) level.second)[13];
        World world = context.core.currentWorld();
        Actor actor = context.core.currentActor();

        // Per item: best non-air chain by tieField, best air chains by tieField and by tieRange.
        for(int i = 0; i < ((ObjectList)sequence.extra).size; ++i) {
            StockItem item = ((Movement)((ObjectList)sequence.extra).get(i)).item;
            int bestPlain = Integer.MIN_VALUE;
            int bestFlagged = Integer.MIN_VALUE;
            int bestTop = Integer.MIN_VALUE;
            ChainScore chainPlain = null;
            ChainScore chainFlagged = null;
            ChainScore chainTop = null;

            // Strict comparisons keep the earliest chain on ties, so tieField values 5, 7, 7
            // select the second chain. An air chain can win both the tieField and the tieRange
            // slot. Only chains whose head model can be built for this world and actor are
            // considered.
            for(int j = 0; j < chain.length; ++j) {
                ChainScore candidate = chain[j];
                Model model = candidate.head();
                if (model.buildInfo.canBuildFor(world, actor, false)) {
                    PowerPole meta = model.amoData;
                    if (meta.item.equals(item)) {
                        if (meta.air) {
                            if (meta.tieField > bestFlagged) {
                                bestFlagged = meta.tieField;
                                chainFlagged = candidate;
                            }

                            if (meta.tieRange > bestTop) {
                                bestTop = meta.tieRange;
                                chainTop = candidate;
                            }
                        } else if (meta.tieField > bestPlain) {
                            bestPlain = meta.tieField;
                            chainPlain = candidate;
                        }
                    }
                }
            }

            if (chainPlain != null) {
                this.plainBest.put(item, chainPlain);
            }

            if (chainFlagged != null) {
                this.flaggedBest.put(item, chainFlagged);
            }

            if (chainTop != null) {
                this.topBest.put(item, chainTop);
            }
        }

        // Walks the pieces from the end, so ids land in reverse list order. listA needs deployed
        // and listC needs not deployed, so no piece enters both.
        for(int i = ((ObjectList)world.pieceSet.primary).size - 1; i >= 0; --i) {
            Piece piece = (Piece)((ObjectList)world.pieceSet.primary).items[i];
            if (piece.deployed && !piece.ownership.canAccess(actor) && piece.ownership.isVisibleTo(actor)) {
                this.listA.addValue(piece.id);
            }

            if (piece.hasArmament && piece.gunner.canFire() && piece.slot.getItem() && !piece.deployed) {
                this.listC.addValue(piece.id);
            }
        }

        this.costs = new NodeGroup(world.actorCount());

        for(int i = 0; i < world.actorCount(); ++i) {
            Actor member = world.actorAt(i);
            Counter unit = new Counter();
            unit.value = 100;
            this.costs.put(member, unit);
        }

        this.heightA = new HeightMap(world);
        this.heightB = new HeightMap(world);
        this.blendSum = new HeightMapCombiner(this.heightA, this.heightB, 0);
        this.ratings = new HeightMapCombiner(this.heightA, this.heightB, 1);
        this.blendMax = new HeightMapCombiner(this.heightA, this.heightB, 2);
    }

    /**
     * Counts one per buff, plus the cargo rank of each buff piece that has cargo; for example,
     * three buffs, one carrying rank 4, give 7. A total of zero or less returns 1, so the result
     * is at least 1.
     */
    public static long computeCost(Actor actor) {
        long total = 0L;

        for(int i = actor.buffs.size - 1; i >= 0; --i) {
            Piece piece = actor.getBuff(i);
            total += 1L;
            if (piece.hasCargo) {
                total += (long)piece.cargo.rank.value();
            }
        }

        return total <= 0L ? 1L : total;
    }

    /**
     * A null piece scores 2. Otherwise the base is 14 if important and 2 if not, plus 8 if boosted
     * and 4 if marked, so values run from 2 to 26; for example, important and marked give 18.
     */
    public static int weight(Piece piece) {
        return (piece != null && piece.important ? 14 : 2) + (piece != null && piece.boosted ? 8 : 0) + (piece != null && piece.marked ? 4 : 0);
    }

    public final HeightMap getHeightB() {
        return this.heightB;
    }

    public final Piece findRoute(int id) {
        World world = context.core.currentWorld();
        Piece piece = world.findPiece(((Buffer2)this.queueA.primary).get(id));
        // Returns null when the id finds no piece in the current world or the current actor's
        // renderer cannot see it.
        return piece != null && context.core.currentActor().renderer.canSeeTarget(piece, false) ? piece : null;
    }

    public final ActionTask getSequence() {
        return this.sequence;
    }

    public final ChainScore getTopBest(StockItem item) {
        return (ChainScore)this.topBest.get(item);
    }

    public final ChainScore getPlainBest(StockItem item) {
        return (ChainScore)this.plainBest.get(item);
    }
}
