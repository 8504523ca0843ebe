/*
 * Keeps per-tile layers for one AI realm on a width × height map, each indexed as y * width + x: a
 * short score per tile and five bit masks (reached, marked, candidates, excluded, kept).
 * expandGroup, markKeepRules and refineMask fill these masks from the world grid inside the
 * realm's bounds. findBestPlacement tries every allowed rotation and grid position of a model's
 * footprint. It rejects footprints that cover reached or excluded tiles, or that do not touch an
 * excluded tile, then scores the rest and returns the best direction. The chosen or applied
 * placement goes through markReachable, which stamps the footprint into reached and, for personal
 * models, marks a margin around it.
 */
package ai;

import app.collect.BitArray;
import app.collect.IntTable;
import app.collect.ObjectHashSet;
import app.collect.ObjectList;

import app.codec.BoxLayout;
import app.codec.CardinalDirection;
import app.codec.CompassPoint;
import app.codec.DirectionSet;
import app.codec.Levels;
import app.codec.Order;
import app.codec.PlacementError;
import app.codec.Theme;
import app.codec.TileType;
import app.codec.Vec3i;

import app.combat.ModelSpec;

import actor.Actor;

import ai.scoring.ChainScore;
import ai.scoring.UnitKind;

import app.arena.Entity;
import app.arena.MapGrid;
import app.arena.Node;
import app.arena.SpawnEntry;

import app.hud.SessionContext;

import app.model5.Model;
import app.model5.Piece;

import app.parse.TaskDispatcher;

import app.util.ArrayUtils;

import game.ObjectPool;
import game.mission.World;

import app.math.MathUtil;

import java.util.Arrays;

public final class HintSolver {
    /**
     * Copied from the world grid once; every mask and the score array are sized width * height
     * here and never resized.
     */
    public final int width;
    public final int height;
    public final IntTable pathTable;
    /**
     * One score per tile, read through getScore; every entry starts at Short.MIN_VALUE until
     * written.
     */
    public final short[] scores;
    /**
     * Tiles covered by a committed footprint or by a KEEP piece; findBestPlacement rejects any
     * footprint tile that is set here.
     */
    public final BitArray reached;
    /**
     * Margin tiles around personal placements, later reshaped by refineMask; the edge of this
     * region becomes candidates.
     */
    public final BitArray marked;
    /**
     * Marked tiles with at least one unmarked, non-mirrored neighbour, set by refineMask.
     */
    public final BitArray candidates;
    /**
     * Lattice, border and line tiles from expandGroup, adjusted by refineMask; footprints may not
     * cover them unless allowExcluded, and in non-gate mode must touch one.
     */
    public final BitArray excluded;
    /**
     * Cells holding a KEEP piece's centre object, set by markKeepRules together with reached.
     */
    public final BitArray kept;

    public HintSolver(SessionContext session) {
        MapGrid grid = session.core.getWorld().grid;
        this.width = grid.width;
        this.height = grid.height;
        this.pathTable = new IntTable(16);
        int area = this.width * this.height;
        this.scores = new short[area];
        Arrays.fill(this.scores, Short.MIN_VALUE);
        this.reached = new BitArray(area, false);
        this.marked = new BitArray(area, false);
        this.candidates = new BitArray(area, false);
        this.excluded = new BitArray(area, false);
        this.kept = new BitArray(area, false);
    }

    /**
     * Returns the winning direction and writes its fixed-point origin into placement, or returns
     * null and leaves placement untouched when no position passes. node, when not null, is a
     * second area that the footprint may also cover.
     */
    public final CardinalDirection findBestPlacement(SessionContext session, RealmAi realmAi, Node node, Model model, Vec3i placement) {
        Actor player = session.core.getActor();
        World world = session.core.getWorld();
        MapGrid grid = world.grid;
        ObjectPool pool = world.pool;
        TaskDispatcher searchPath = session.pathing.level;
        Entity realmArea = realmAi.realm;
        UnitKind unitKind = UnitKind.FIELD_AMO;
        // Model group 4 of the dispatcher is handed to checkTile as the conflicting models for
        // every tested position.
        Model[] conflictingModels = ((Model[][]) searchPath.third)[4];
        // Membership in the owner set decides whether markReachable also marks the margin around
        // the chosen footprint.
        boolean isPersonal = ((ObjectHashSet) searchPath.owner).contains(model);
        ModelSpec spec = model.layout;
        BoxLayout bounds = spec.kind;
        DirectionSet placementMask = spec.mode;
        // Half the number of ring steps around the footprint. For a 2 × 1 box span is 5, so the
        // walk below tests 10 tiles.
        int span = bounds.width + bounds.height + 2;
        int span2 = span + span;
        boolean allowExcluded;
        boolean gateMode;
        // Gate mode applies only to gated boxes; it then forbids allowExcluded and instead
        // requires an open tile over an excluded one.
        if (bounds.hasGate && !model.position.ignoresGate) {
            gateMode = (model.isGenForge && model.trapData.bayType != Levels.AIR) || (model.isVolCraft && model.hitData.getValueCount() > 0);
            allowExcluded = false;
        } else {
            allowExcluded = bounds.hasFast || (model.isJob && model.job.isTypeFlagged(Order.PIT));
            gateMode = false;
        }
        boolean regionBonus = false;
        // Only mounted models can earn the +50 per footprint tile that lies in a region.
        if (model.isMovMount) {
            regionBonus = model.trapData.enabled;
        }
        Model[][] modelGroups = (Model[][]) searchPath.third;
        Model[] conflictSet = modelGroups[24];
        Model[] alternateSet = modelGroups[50];
        int radius;
        // Models in group 24 take their avoidance radius from ownerData.det and models in group 50
        // from their first arm's fixed-point range; any other model avoids nothing.
        if (ArrayUtils.indexOfObject(conflictSet, model) >= 0) {
            radius = model.ownerData.det - 2;
        } else if (ArrayUtils.indexOfObject(alternateSet, model) >= 0) {
            radius = (model.agent.arms[0].range >> 10) - 2;
            conflictSet = alternateSet;
        } else {
            radius = 0;
            conflictSet = null;
        }
        ObjectList<Vec3i> conflicts = pool.obtainArray();
        long radiusSquared = 0;
        if (conflictSet != null) {
            // Gathers the slot positions whose chain head belongs to the same group; each of them
            // later penalises nearby placements.
            ObjectList<ChainScore> scored = realmAi.slotLines;
            for (int k = scored.size - 1; k >= 0; k--) {
                if (ArrayUtils.indexOfObject(conflictSet, scored.get(k).head()) >= 0) {
                    Vec3i position = realmAi.slotPositions.get(k);
                    if (position != null) {
                        conflicts.add(position);
                    }
                }
            }
            // Tiles become fixed point (1024 per tile) before squaring in long; radius 5 gives
            // 5120, so radiusSquared is 26,214,400.
            long radiusFixed = radius << 10;
            radiusSquared = radiusFixed * radiusFixed;
        }
        int bestScore = Integer.MIN_VALUE;
        int workX = 0;
        int workY = 0;
        CardinalDirection bestDir = null;
        for (int di = 0; di < placementMask.size(); di++) {
            CardinalDirection dir = placementMask.getDirection(di);
            int angle = dir.angle;
            int dirHeightMinus = bounds.getRotatedHeight(dir);
            int dirHeightPlus = dirHeightMinus + 1;
            int dirWidth = bounds.getRotatedWidth(dir);
            int boxOffsetX = bounds.getOffsetX(dir);
            int boxOffsetY = bounds.getOffsetY(dir);
            // X runs over the realm's minY..maxY fields and Y over minX..maxX, the same pairing
            // used by refineMask and expandGroup. Each maximum is reduced so that the footprint's
            // far edge stays inside the realm.
            int minGridX = realmArea.minY;
            int minGridY = realmArea.minX;
            int maxGridX = realmArea.maxY + 1 - dirHeightMinus;
            if (maxGridX <= 0) {
                maxGridX = 0;
            }
            int maxGridY = realmArea.maxX + 1 - dirWidth;
            if (maxGridY <= 0) {
                maxGridY = 0;
            }
            int gridHeight = this.height;
            int gridWidth = this.width;
            // With a node the start range widens so the footprint may overhang the realm. For a
            // 3-tile height and realm edges 10..20, X runs from 8 to 20, clamped to the grid.
            if (node != null) {
                minGridX = minGridX - dirHeightMinus + 1;
                if (minGridX <= 0) {
                    minGridX = 0;
                }
                minGridY = minGridY - dirWidth + 1;
                if (minGridY <= 0) {
                    minGridY = 0;
                }
                int extendedMaxX = maxGridX + dirHeightMinus - 1;
                maxGridX = extendedMaxX > gridWidth - dirHeightMinus ? gridWidth - dirHeightMinus : extendedMaxX;
                int extendedMaxY = maxGridY + dirWidth - 1;
                maxGridY = extendedMaxY > gridHeight - dirWidth ? gridHeight - dirWidth : extendedMaxY;
            }
            int gridY = minGridY;
            while (gridY <= maxGridY) {
                int gridX = minGridX;
                while (gridX <= maxGridX) {
                    int maxX = gridX + dirHeightMinus - 1;
                    int maxY = gridY + dirWidth - 1;
                    // First pass: every footprint tile must lie in the realm or in node, otherwise
                    // this origin is skipped before any mask is read.
                    boolean tilesFlag = true;
                    for (int y = gridY; y <= maxY; y++) {
                        for (int x = gridX; x <= maxX; x++) {
                            Node area = grid.getAreaAt(x, y);
                            if (!ArrayUtils.equalsNullSafe(area, realmArea) && !ArrayUtils.equalsNullSafe(area, node)) {
                                tilesFlag = false;
                                break;
                            }
                        }
                        if (!tilesFlag) {
                            break;
                        }
                    }
                    if (tilesFlag) {
                        // Origins become fixed point, and the box's per-direction offset moves
                        // them within the tile; gridX 3 with offset 512 gives 3584.
                        int resultX = (gridX << 10) + boxOffsetX;
                        int resultY = (gridY << 10) + boxOffsetY;
                        int rowY = gridY;
                        int rowEnd = maxX;
                        boolean passedGate = false;
                        boolean canPlace = true;
                        // Scans each footprint row; the column cursor is named gate. Tiles outside
                        // the realm (those on node) and tiles the box leaves empty are skipped.
                        while (true) {
                            if (rowY > maxY) {
                                break;
                            }
                            int gate = gridX;
                            while (true) {
                                if (gate > rowEnd) {
                                    break;
                                }
                                if (!realmArea.equals(grid.getAreaAt(gate, rowY))) {
                                    gate++;
                                } else {
                                    TileType tileType = bounds.tileAt(dir, resultX, resultY, gate, rowY);
                                    if (tileType == TileType.NONE) {
                                        gate++;
                                    } else if (this.isReached(gate, rowY)) {
                                        canPlace = false;
                                        break;
                                    } else if (!gateMode || !tileType.open) {
                                        if (!allowExcluded) {
                                            if (this.isExcluded(gate, rowY)) {
                                                canPlace = false;
                                                break;
                                            }
                                            gate++;
                                        } else {
                                            gate++;
                                        }
                                    } else {
                                        // In gate mode an open tile over an excluded tile is
                                        // allowed and is what makes the placement count as gated.
                                        if (this.isExcluded(gate, rowY)) {
                                            passedGate = true;
                                        }
                                        gate++;
                                    }
                                }
                            }
                            if (!canPlace) {
                                break;
                            }
                            rowY++;
                        }
                        // Gate mode needs at least one such open tile; other modes need an
                        // excluded tile on the ring outside the footprint instead.
                        if (canPlace && (!gateMode || passedGate)) {
                            if (!gateMode) {
                                // Walk the ring just outside the footprint looking for an excluded tile
                                int adjX = gridX - 1;
                                int adjY = gridY - 1;
                                int step = 0;
                                while (true) {
                                    if (step >= span2) {
                                        canPlace = false;
                                        break;
                                    }
                                    if (adjX >= 0 && adjY >= 0 && adjX < gridWidth && adjY < gridHeight && this.isExcluded(adjX, adjY)) {
                                        canPlace = true;
                                        break;
                                    }
                                    // The walk tests, then moves: right along the top row, down
                                    // the right column, left along the bottom and up the left. For
                                    // a 2 × 1 footprint at (gx, gy) it starts at (gx-1, gy-1),
                                    // turns down at (gx+2, gy-1) and ends at (gx-1, gy). This
                                    // closes the ring when the rotated sizes sum to bounds.width +
                                    // bounds.height.
                                    if (step < span) {
                                        if (step < dirHeightPlus) {
                                            adjX++;
                                        } else {
                                            adjY++;
                                        }
                                    } else if (step - span < dirHeightPlus) {
                                        adjX--;
                                    } else {
                                        adjY--;
                                    }
                                    step++;
                                }
                            }
                            if (canPlace) {
                                // Final legality test from the model's position rules at height 0
                                // and this angle; null passes, and MINE also passes when the
                                // layout is ready.
                                PlacementError statusFlags = model.position.checkTile(world, player, resultX, resultY, 0, angle, true, conflictingModels);
                                if (statusFlags == null || (statusFlags == PlacementError.MINE && model.layout.ready)) {
                                    // Base value is the score of the tile under the fixed-point
                                    // origin.
                                    int optimatch = this.getScore(resultX >> 10, resultY >> 10);
                                    // With a node, tiles near score 28 win: a score of 25 gives
                                    // -10 × |28 - 25| = -30. Active mounts aim for 35 instead.
                                    // Jobs with queued work scale by -10000, so low scores
                                    // dominate. Otherwise lower scores win at -10 each.
                                    if (node != null) {
                                        optimatch = 28 - optimatch;
                                        if (optimatch < 0) {
                                            optimatch = -optimatch;
                                        }
                                        optimatch *= -10;
                                    } else if (model.isMovMount && model.trapData.mntActive) {
                                        optimatch = 35 - optimatch;
                                        if (optimatch < 0) {
                                            optimatch = -optimatch;
                                        }
                                        optimatch *= -10;
                                    } else if (model.isJob && model.job.queue.items.size > 0) {
                                        optimatch *= -10000;
                                    } else {
                                        optimatch *= -10;
                                    }
                                    int adjusted = optimatch;
                                    // Each conflict closer than the radius subtracts 1000 per tile
                                    // of overlap depth. With radius 5 and a conflict 3 tiles away,
                                    // sqrt(26,214,400 - 9,437,184) is 4096, which shifts to 4, a
                                    // penalty of 4000.
                                    for (int ci = conflicts.size - 1; ci >= 0; ci--) {
                                        long distSq = conflicts.get(ci).planarDistSq(resultX, resultY);
                                        if (distSq < radiusSquared) {
                                            adjusted = (int) (adjusted - ((MathUtil.sqrt(radiusSquared - distSq) >> 10) * 1000L));
                                        }
                                    }
                                    // Per footprint tile; rx walks rows and ry columns. Lit tiles
                                    // cost 200000, tiles already holding a right object cost 500,
                                    // status indices 19 and 20 cost 100, and regions add 50 when
                                    // regionBonus is set.
                                    for (int rx = gridY; rx <= maxY; rx++) {
                                        for (int ry = gridX; ry <= maxX; ry++) {
                                            SpawnEntry cellAt = grid.getCell(ry, rx);
                                            if (grid.getLightAt(ry, rx) > 0) {
                                                adjusted -= 200000;
                                            }
                                            if (cellAt.rightObject != null) {
                                                adjusted -= 500;
                                            }
                                            if (grid.getRegion(ry, rx) != null && regionBonus) {
                                                adjusted += 50;
                                            }
                                            int health = cellAt.status.index;
                                            if (health == 19 || health == 20) {
                                                adjusted -= 100;
                                            }
                                        }
                                    }
                                    // The score is shifted left by 4 and the random draw fills the
                                    // low bits. If nextInt(16) yields 0..15, it only orders
                                    // placements whose adjusted scores are equal.
                                    int val = session.units.nextInt(16) + (adjusted << 4);
                                    if (val > bestScore) {
                                        bestDir = dir;
                                        workX = resultX;
                                        workY = resultY;
                                        bestScore = val;
                                    }
                                }
                            }
                        }
                    }
                    gridX++;
                }
                gridY++;
            }
        }
        // The pooled conflict list goes back before either return path.
        pool.releaseArray(conflicts);
        if (bestDir != null) {
            placement.set(workX, workY, 0);
            // Commits the winner into the masks right away, so the next call already sees these
            // tiles as reached.
            this.markReachable(world, this, isPersonal, model, workX, workY, bestDir.angle);
            return bestDir;
        }
        return null;
    }

    /**
     * Commits a placement chosen elsewhere, with personal status taken from the same owner set
     * that findBestPlacement uses.
     */
    public final void applyPlacement(SessionContext session, Model model, Vec3i placement, int angle) {
        this.markReachable(session.core.getWorld(), this, ((ObjectHashSet) session.pathing.level.owner).contains(model), model, placement.xPos, placement.yPos, angle);
    }

    /**
     * Bits go into this instance while scores are read from solver; both callers in this class
     * pass this for both. posX and posY are fixed point, and angle is mapped back to a direction
     * through the layout's direction set.
     */
    public final void markReachable(World world, HintSolver solver, boolean personal, Model modelSource, int posX, int posY, int angle) {
        MapGrid grid = world.grid;
        CardinalDirection dir = modelSource.layout.mode.pickAlternative(angle);
        BoxLayout bounds = modelSource.layout.kind;
        int highestScore = Integer.MIN_VALUE;
        int minTx = bounds.getTileX(dir, posX);
        int minTy = bounds.getTileY(dir, posY);
        int maxTx = bounds.getMaxX(dir, posX);
        int maxTy = bounds.getMaxY(dir, posY);
        int ty = minTy;
        while (ty <= maxTy) {
            int gi = this.width * ty;
            for (int tx = minTx; tx <= maxTx; tx++) {
                // Only tiles the box occupies are stamped; the highest score among them bounds the
                // margin below.
                if (bounds.tileAt(dir, posX, posY, tx, ty) != TileType.NONE) {
                    this.reached.set(gi + tx, true);
                    int areaScore = solver.getScore(tx, ty);
                    if (highestScore < areaScore) {
                        highestScore = areaScore;
                    }
                }
            }
            ty++;
        }
        // Non-personal placements stop after stamping reached.
        if (!personal) {
            return;
        }
        Node node = grid.getAreaAt(posX >> 10, posY >> 10);
        // The margin reaches 3 tiles beyond the footprint, clamped to the grid. Tiles in the
        // centre tile's area are marked only if their score is at most 6 above the footprint's
        // highest; with a highest of 10, a tile scoring 17 in the same area stays unmarked.
        // Mirrored areas are never marked.
        int maxScore = highestScore + 6;
        int minX = minTx - 3;
        if (minX <= 0) {
            minX = 0;
        }
        int minY = minTy - 3;
        if (minY <= 0) {
            minY = 0;
        }
        int maxX = maxTx + 3;
        if (maxX > this.width - 1) {
            maxX = this.width - 1;
        }
        int maxY = maxTy + 3;
        if (maxY > this.height - 1) {
            maxY = this.height - 1;
        }
        for (int ry = minY; ry <= maxY; ry++) {
            int ri = this.width * ry;
            for (int rx = minX; rx <= maxX; rx++) {
                Entity area = grid.getAreaAt(rx, ry);
                if (!area.mirrored && (!area.equals(node) || solver.getScore(rx, ry) <= maxScore)) {
                    this.marked.set(ri + rx, true);
                }
            }
        }
    }

    /**
     * No bounds check: an x outside 0..width-1 reads a tile on a neighbouring row, and
     * out-of-range rows throw.
     */
    public final int getScore(int tileX, int tileY) {
        return this.scores[(tileY * this.width) + tileX];
    }

    public final int getScoreOf(Vec3i position) {
        return getScore(position.xTile(), position.yTile());
    }

    public final boolean isMarked(int tileX, int tileY) {
        return this.marked.get((tileY * this.width) + tileX);
    }

    /**
     * True when any in-grid neighbour listed in CompassPoint.ALL is marked; off-grid neighbours
     * are ignored.
     */
    public final boolean hasAdjacentMarked(int tileX, int tileY) {
        for (int i = CompassPoint.ALL.length - 1; i >= 0; i--) {
            CompassPoint direction = CompassPoint.ALL[i];
            int nx = tileX + direction.getDx();
            int ny = tileY + direction.getDy();
            if (nx >= 0 && nx < this.width && ny >= 0 && ny < this.height && this.marked.get((ny * this.width) + nx)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isCandidate(int tileX, int tileY) {
        return this.candidates.get((tileY * this.width) + tileX);
    }

    public final boolean isKept(int tileX, int tileY) {
        return this.kept.get((tileY * this.width) + tileX);
    }

    public final boolean isExcluded(int tileX, int tileY) {
        return this.excluded.get((tileY * this.width) + tileX);
    }

    public final boolean isReached(int tileX, int tileY) {
        return this.reached.get((tileY * this.width) + tileX);
    }

    /**
     * Runs six in-place passes over the realm's bounding box, in order: spread marks onto blocked
     * cells, prune unsupported marks, close small gaps, derive candidates from the edge, exclude
     * candidates in one-tile corridors, then thin long excluded runs. Each pass reads the results
     * of the previous ones.
     */
    public final void refineMask(SessionContext session, RealmAi realmAi) {
        MapGrid grid = session.core.getWorld().grid;
        Entity player = realmAi.realm;
        short startX = player.minY;
        short startY = player.minX;
        short endX = player.maxY;
        short endY = player.maxX;
        // Marks spread onto blocked, non-mirrored neighbours of marked realm tiles. Because bits
        // change during the scan, a newly marked realm tile later in scan order spreads again.
        for (int y = startY; y <= endY; y++) {
            int gi = this.width * y;
            for (int x = startX; x <= endX; x++) {
                if (player.equals(grid.getAreaAt(x, y)) && this.marked.get(gi + x)) {
                    for (int j = CompassPoint.ALL.length - 1; j >= 0; j--) {
                        CompassPoint direction = CompassPoint.ALL[j];
                        int nx = x + direction.getDx();
                        int ny = y + direction.getDy();
                        if (nx >= 0 && nx < this.width && ny >= 0 && ny < this.height) {
                            SpawnEntry cell = grid.getCell(nx, ny);
                            if (!cell.tagInfo.mirrored && cell.status.blocked) {
                                this.marked.set((ny * this.width) + nx, true);
                            }
                        }
                    }
                }
            }
        }
        // A marked tile survives only with a marked neighbour both horizontally and vertically, so
        // a lone horizontal line of marks is removed. Clearing in place can strip support from
        // tiles scanned later.
        for (int y = startY; y <= endY; y++) {
            int gi = this.width * y;
            for (int x = startX; x <= endX; x++) {
                int idx = gi + x;
                if (this.marked.get(idx)) {
                    boolean supportH = (x > 0 && this.marked.get(idx - 1)) || (x < this.width - 1 && this.marked.get(idx + 1));
                    if (!supportH) {
                        this.marked.set(idx, false);
                    }
                    boolean supportV = (y > 0 && this.marked.get(idx - this.width)) || (y < this.height - 1 && this.marked.get(this.width + idx));
                    if (!supportV) {
                        this.marked.set(idx, false);
                    }
                }
            }
        }
        // Fills an unmarked tile when marks lie within two tiles on both sides in one axis. This
        // closes gaps up to three wide: in M . . . M the middle fills first and the rest follow.
        // Four rounds let the fills build on each other.
        for (int round = 0; round < 4; round++) {
            for (int y = startY; y <= endY; y++) {
                int gi = this.width * y;
                for (int x = startX; x <= endX; x++) {
                    int idx = gi + x;
                    if (!this.marked.get(idx)) {
                        boolean left = (x - 1 >= 0 && this.marked.get(idx - 1)) || (x - 2 >= 0 && this.marked.get(idx - 2));
                        boolean right = (x + 1 < this.width && this.marked.get(idx + 1)) || (x + 2 < this.width && this.marked.get(idx + 2));
                        if (left && right) {
                            this.marked.set(idx, true);
                        } else {
                            boolean up = (y - 1 >= 0 && this.marked.get(idx - this.width)) || (y - 2 >= 0 && this.marked.get(idx - (this.width * 2)));
                            boolean down = (y + 1 < this.height && this.marked.get(this.width + idx)) || (y + 2 < this.height && this.marked.get((this.width * 2) + idx));
                            if (up && down) {
                                this.marked.set(idx, true);
                            }
                        }
                    }
                }
            }
        }
        // A marked tile with any in-grid, non-mirrored, unmarked neighbour becomes a candidate and
        // loses its excluded bit.
        for (int y = startY; y <= endY; y++) {
            int gi = this.width * y;
            for (int x = startX; x <= endX; x++) {
                if (this.marked.get(gi + x)) {
                    for (int j = CompassPoint.ALL.length - 1; j >= 0; j--) {
                        CompassPoint direction = CompassPoint.ALL[j];
                        int nx = x + direction.getDx();
                        int ny = y + direction.getDy();
                        if (nx >= 0 && nx < this.width && ny >= 0 && ny < this.height && !grid.getAreaAt(nx, ny).mirrored && !this.marked.get((this.width * ny) + nx)) {
                            this.candidates.set(gi + x, true);
                            this.excluded.set(gi + x, false);
                            break;
                        }
                    }
                }
            }
        }
        for (int y = startY; y <= endY; y++) {
            int gi = this.width * y;
            for (int x = startX; x <= endX; x++) {
                if (player.equals(grid.getAreaAt(x, y)) && this.candidates.get(gi + x)) {
                    int idx = gi + x;
                    // A candidate squeezed between two non-candidate tiles of the realm in one axis
                    boolean corridor = (x > 0 && !this.candidates.get(idx - 1) && ArrayUtils.equalsNullSafe(grid.getAreaAt(x - 1, y), player) && x < this.width - 1 && !this.candidates.get(idx + 1) && ArrayUtils.equalsNullSafe(grid.getAreaAt(x + 1, y), player)) || (y > 0 && !this.candidates.get(idx - this.width) && ArrayUtils.equalsNullSafe(grid.getAreaAt(x, y - 1), player) && y < this.height - 1 && !this.candidates.get(idx + this.width) && ArrayUtils.equalsNullSafe(grid.getAreaAt(x, y + 1), player));
                    // Corridor candidates are excluded only when their own cell is not blocked.
                    if (corridor && !grid.getCell(x, y).status.blocked) {
                        this.excluded.set((y * this.width) + x, true);
                    }
                }
            }
        }
        // For each excluded candidate, measures the run of excluded candidates through it in each
        // axis. Only about keep tiles stay excluded (half the run, clamped to 2..4), split between
        // the two ends.
        for (int y = startY; y <= endY; y++) {
            int gi = this.width * y;
            for (int x = startX; x <= endX; x++) {
                if (player.equals(grid.getAreaAt(x, y)) && this.candidates.get(gi + x) && this.excluded.get(gi + x)) {
                    int north = 0;
                    int ny = y;
                    while (ny > 0) {
                        ny--;
                        if (!this.candidates.get((this.width * ny) + x) || !this.excluded.get((this.width * ny) + x)) {
                            break;
                        }
                        north++;
                    }
                    int south = 0;
                    int sy = y;
                    while (sy < this.height - 1) {
                        sy++;
                        if (!this.candidates.get((this.width * sy) + x) || !this.excluded.get((this.width * sy) + x)) {
                            break;
                        }
                        south++;
                    }
                    int east = 0;
                    int ex = x;
                    while (ex < this.width - 1) {
                        ex++;
                        if (!this.candidates.get(gi + ex) || !this.excluded.get(gi + ex)) {
                            break;
                        }
                        east++;
                    }
                    int west = 0;
                    int wx = x;
                    while (wx > 0) {
                        wx--;
                        if (!this.candidates.get(gi + wx) || !this.excluded.get(gi + wx)) {
                            break;
                        }
                        west++;
                    }
                    // Run length 10 gives keep 4, so offsets 2..7 are cleared and two tiles remain
                    // at each end. Length 3 gives keep 2, which clears only the middle. Lengths 1
                    // and 2 clear nothing.
                    int widthTiles = west + 1 + east;
                    int keep = MathUtil.clamp(widthTiles / 2, 2, 4);
                    if (widthTiles >= keep) {
                        int start = (x - west) + (keep / 2);
                        for (int remaining = widthTiles - keep; remaining > 0; remaining--) {
                            this.excluded.set(gi + start, false);
                            start++;
                        }
                    }
                    int heightTiles = north + 1 + south;
                    int keepR = MathUtil.clamp(heightTiles / 2, 2, 4);
                    if (heightTiles >= keepR) {
                        int start2 = (y - north) + (keepR / 2);
                        for (int remaining = heightTiles - keepR; remaining > 0; remaining--) {
                            this.excluded.set((this.width * start2) + x, false);
                            start2++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Every piece whose position rule links to KEEP and whose cell has a centre object blocks its
     * tile both as kept and as reached.
     */
    public final void markKeepRules(SessionContext session) {
        World world = session.core.getWorld();
        MapGrid grid = world.grid;
        int pieceCount = world.getPieceCount();
        for (int i = 0; i < pieceCount; i++) {
            Piece piece = world.getPiece(i);
            if (piece.model.position.link == Theme.KEEP) {
                SpawnEntry cell = grid.getCellAt(piece.placed.position);
                if (cell != null && cell.hasCenterObject()) {
                    int gi = (cell.position.yTile() * this.width) + cell.position.xTile();
                    this.kept.set(gi, true);
                    this.reached.set(gi, true);
                }
            }
        }
    }

    /**
     * Builds the excluded layer for the realm in three passes: a lattice flood fill from the
     * origin, the realm's border against the grid edge or blocked cells, and full row and column
     * lines through cells holding buildable crews.
     */
    public final void expandGroup(SessionContext session, RealmAi realmAi) {
        Actor player = session.core.getActor();
        World world = session.core.getWorld();
        MapGrid grid = world.grid;
        ObjectPool pool = world.pool;
        TaskDispatcher searchPath = session.pathing.level;
        Vec3i target = realmAi.origin;
        int centerX = target.xTile();
        int centerY = target.yTile();
        ObjectList<SpawnEntry> stack = pool.obtainArray();
        // Depth-first fill with a pooled stack; tiles already excluded stop the walk, so duplicate
        // pushes are harmless.
        stack.add(grid.getCellAt(target));
        while (true) {
            int size = stack.size;
            Entity realmArea = realmAi.realm;
            if (size <= 0) {
                break;
            }
            SpawnEntry spawnEntry = stack.removeIndex(size - 1);
            if (ArrayUtils.equalsNullSafe(realmArea, spawnEntry.tagInfo) && !spawnEntry.status.blocked) {
                Vec3i position = spawnEntry.position;
                int tileX = position.xTile();
                int tileY = position.yTile();
                int idx = (this.width * tileY) + tileX;
                // Keeps tiles within two columns or two rows of every sixth line from the origin;
                // the +60000 keeps the remainder non-negative for offsets down to -60000. With the
                // origin at x = 10, x = 16 gives 0 and is kept, while x = 13 gives 3 and is kept
                // only if its row qualifies. The fill spreads only through kept tiles, so it
                // follows the lattice.
                if (!this.excluded.get(idx) && (((tileX - centerX) + 60000) % 6 < 2 || ((tileY - centerY) + 60000) % 6 < 2)) {
                    this.excluded.set(idx, true);
                    if (tileX > 0) {
                        stack.add(grid.getCell(tileX - 1, tileY));
                    }
                    if (tileX < this.width - 1) {
                        stack.add(grid.getCell(tileX + 1, tileY));
                    }
                    if (tileY > 0) {
                        stack.add(grid.getCell(tileX, tileY - 1));
                    }
                    if (tileY < this.height - 1) {
                        stack.add(grid.getCell(tileX, tileY + 1));
                    }
                }
            }
        }
        pool.releaseArray(stack);

        Entity realmArea = realmAi.realm;
        short startX = realmArea.minY;
        short startY = realmArea.minX;
        short endX = realmArea.maxY;
        short endY = realmArea.maxX;
        // Realm tiles next to the grid edge or to any blocked cell are excluded as well.
        for (int y = startY; y <= endY; y++) {
            int gi = this.width * y;
            for (int x = startX; x <= endX; x++) {
                if (ArrayUtils.equalsNullSafe(grid.getCell(x, y).tagInfo, realmArea)) {
                    for (int j = CompassPoint.ALL.length - 1; j >= 0; j--) {
                        CompassPoint direction = CompassPoint.ALL[j];
                        int nx = x + direction.getDx();
                        int ny = y + direction.getDy();
                        if (nx < 0 || nx >= this.width || ny < 0 || ny >= this.height) {
                            this.excluded.set(gi + x, true);
                        } else if (grid.getCell(nx, ny).status.blocked) {
                            this.excluded.set(gi + x, true);
                        }
                    }
                }
            }
        }
        // Cells whose right object's model is in group 1 are checked for a crew member that has a
        // layout, is a generator and can be built for the player.
        Model[] armedModels = ((Model[][]) searchPath.third)[1];
        UnitKind unitKind = UnitKind.FIELD_AMO;
        for (int y = startY; y <= endY; y++) {
            int gi = this.width * y;
            for (int x = startX; x <= endX; x++) {
                SpawnEntry cellAt = grid.getCell(x, y);
                if (ArrayUtils.equalsNullSafe(cellAt.tagInfo, realmArea) && cellAt.rightObject != null && ArrayUtils.indexOfObject(armedModels, cellAt.rightObject.model) >= 0) {
                    ObjectList<Model> members = cellAt.rightObject.crew.roster.members;
                    int m = 0;
                    while (true) {
                        if (m >= members.size) {
                            break;
                        }
                        Model member = members.get(m);
                        if (!member.hasLayout || !member.isGen || !member.buildInfo.canBuildFor(world, player, false)) {
                            m++;
                        } else {
                            this.excluded.set(gi + x, true);
                            // From such a cell, exclusion extends along the row and column in all
                            // four directions until it leaves the realm or meets a tile that is
                            // already excluded.
                            for (int lx = x - 1; lx >= 0; lx--) {
                                if (!ArrayUtils.equalsNullSafe(grid.getAreaAt(lx, y), realmArea) || this.excluded.get(gi + lx))
                                    break;
                                this.excluded.set(gi + lx, true);
                            }
                            for (int rx = x + 1; rx < this.width && ArrayUtils.equalsNullSafe(grid.getAreaAt(rx, y), realmArea) && !this.excluded.get(gi + rx); rx++)
                                this.excluded.set(gi + rx, true);
                            for (int uy = y - 1; uy >= 0; uy--) {
                                if (!ArrayUtils.equalsNullSafe(grid.getAreaAt(x, uy), realmArea) || this.excluded.get((uy * this.width) + x))
                                    break;
                                this.excluded.set((uy * this.width) + x, true);
                            }
                            for (int dy = y + 1; dy < this.height && ArrayUtils.equalsNullSafe(grid.getAreaAt(x, dy), realmArea) && !this.excluded.get((dy * this.width) + x); dy++)
                                this.excluded.set((dy * this.width) + x, true);
                            // One qualifying member is enough; the remaining crew of that cell is
                            // not checked.
                            break;
                        }
                    }
                }
            }
        }
    }
}
