/*
 * Bundles several separate jobs around a set of loosely typed fields: an int quicksort and 15-bit
 * color packing that feed a color quantizer's per-box channel bounds, accessors for campaign
 * ruleset registries, and a realm AI that runAiStep drives one phase per call. A RealmAi's step
 * moves from -4 (choose and subscribe a realm center) through -3 (tile distances from that
 * center), -2 (queue neighbor areas) and -1 (send a create input at the center) to a maintenance
 * phase. That phase reconciles build slots with the actor's pieces, resets step to 0 and is the
 * only path that returns true. Helper methods count existing and queued models, reserve resources
 * for queued and planned builds, and add piece ids to the Builder held in buffer. build checks
 * required properties and constructs an h_2 from the same fields, read as other types.
 */
package ai;

import app.collect.BitArray;
import app.collect.BitBytes;
import app.collect.Buffer2;
import app.collect.Builder;
import app.collect.Callbacks;
import app.collect.CountMap;
import app.collect.IntArray;
import app.collect.IdQueue;
import app.collect.LongKeyMap;
import app.collect.ObjectList;
import app.collect.OwnerInfo;
import collect.Planner;

import app.codec.BoxLayout;
import app.codec.CardinalDirection;
import app.codec.ModObjective;
import app.codec.PlacementError;
import app.codec.TargetRef;
import app.codec.Theme;
import app.codec.UnitRecord;
import app.codec.Vec3i;

import app.combat.MountBay;
import app.combat.PlacedComponent;
import app.combat.PositionSpec;
import app.combat.RallyQueue;

import app.arena.Entity;
import app.arena.Link;
import app.arena.MapGrid;
import app.arena.Node;
import app.arena.Cell;

import app.board.RouteCache;
import ai.scoring.ChainScore;
import ai.scoring.UnitKind;

import source.SourceKey;
import source.SourceOptions;

import app.model4.LinearLayout;
import app.model4.AlignedWidget;

import game.GameState;
import game.ObjectPool;

import app.util.ArrayUtils;
import app.mapgen.Amount;
import app.mapgen.MapType;
import galvorio.ColorBox2;
import core.GameCore;
import app.hud.SessionContext;
import app.error2.ArenaException;
import game.mission.World;
import app.crash.Diagnostics;
import actor.Actor;
import actor.ActorDef;
import app.actors.EffectDef;
import app.groups.GroupList;
import app.models.ModelInfo;
import app.models.TextTag;
import research.model.Focus;

import logging.LogLevel;
import logging.Logger;

import stock.Asset;

import effect.AddEntryAction;
import effect.RemoveLastMatchEffect;
import effect.SetMarkerEffect;
import effect.SetPassiveFlagEffect;
import effect.TriggerEffect;

import tags.Subscription;
import tags.Tag;

import q.h_2;
import q.k;

import app.parse.TaskDispatcher;

import app.model5.Model;
import app.model5.Piece;

import java.util.HashMap;

/**
 * The first six fields are typed Object and each method casts them to the type it needs, so an
 * instance only supports the methods whose casts match what was stored. runAiStep reads
 * transportName as SessionContext, collectAddedIds reads buffer as Builder, and build reads the
 * same fields as String, Integer, k, Long and HashMap.
 */
public final class TerrainSettings {
    /**
     * Sorts array[left..right] in place, both bounds inclusive, by partitioning around the value
     * at the middle index and recursing into each side; a range with right <= left is left as is.
     * Example {3, 1, 2} with left 0 and right 2: mid is 1, i stops at 0 and j at 1, the swap gives
     * {1, 3, 2} with i 1 and j 0, so only [1, 2] recurses, where mid is 3 and one swap gives {1,
     * 2, 3}.
     */
    public static void quickSort(int[] array, int left, int right) {
        if (right > left) {
            int i = left;
            int j = right;
            // The pivot is copied as a value, so later swaps that move the middle element do not
            // change what the scans compare against.
            int mid = array[(left + right) / 2];
            while (i <= j) {
                // The i < right and j > left guards keep both scans inside the range even when no
                // element stops them.
                while (i < right && array[i] < mid) {
                    ++i;
                }
                while (j > left && array[j] > mid) {
                    --j;
                }
                // Elements equal to mid stop both scans and get swapped, so runs of duplicates are
                // split between the two sides; stepping both indexes past the swap guarantees
                // progress.
                if (i <= j) {
                    int temp = array[i];
                    array[i] = array[j];
                    array[j] = temp;
                    ++i;
                    --j;
                }
            }
            // After the loop j < i, so [left, j] holds values no greater than mid and [i, right]
            // values no smaller; any element left between them equals mid and is already in place.
            if (left < j) {
                TerrainSettings.quickSort(array, left, j);
            }
            if (i < right) {
                TerrainSettings.quickSort(array, i, right);
            }
        }
    }

    /**
     * Keeps the top five bits of each 8-bit channel of an RGB value and packs them into 15 bits:
     * red in bits 0-4, green in 5-9, blue in 10-14, with any bits above 23 ignored. Example
     * 0xFF8000: red 0xFF gives 0x1F, green 0x80 gives 0x200, blue 0 gives 0, so the result is
     * 0x21F; every result lies in 0 to 0x7FFF, the form computeColorBounds unpacks.
     */
    public static int packColor(int argb) {
        int red = argb & 0xFF0000;
        int green = argb & 0xFF00;
        int blue = argb & 0xFF;
        // Each mask keeps a channel's top five bits before the shift moves them to their slot:
        // blue bits 3-7 shift left by 7, green bits 11-15 right by 6, red bits 19-23 right by 19.
        return (blue & 0xF8) << 7 | (green & 0xF800) >> 6 | (red & 0xF80000) >> 19;
    }

    public Object autoMetadata;
    public Object transportName;
    public Object entries;
    public Object buffer;
    public Object encodedPayload;
    public Object config;
    /** The AI realm's territory on the map grid (a Territory); null until one is worked out. */
    public Object territory;
    public Builder builderB;
    public Callbacks callbacks;
    public HintSolver hints;
    public IdQueue queue;
    /**
     * Color quantizer state: histogram counts pixels per packColor bucket, sorted holds the
     * non-empty buckets that the boxes split, and reds, greens and blues hold the palette.
     */
    public int[] histogram;
    public int[] sorted;
    public ColorBox2[] boxes;
    public byte[] reds;
    public byte[] greens;
    public byte[] blues;
    /**
     * Map generator settings: terrain and tile are the amounts of turfs 3 and 4.
     */
    public MapType mapType;
    public Amount terrain;
    public Amount tile;
    public Amount mountains;
    public Amount cliffs;
    public Amount volcanoes;
    /** The model of a list entry; a round row holds its RoomEntry here. */
    public Object model;
    /**
     * A campaign's ruleset, whose names and descriptions a translation of the campaign covers:
     * actor definitions, effects, groups, foci, tags, upgrades, units, buildings, resources,
     * events and models.
     */
    public final TerrainEntries<ActorDef> actors = new TerrainEntries<ActorDef>();
    public final TerrainEntries<EffectDef> effects = new TerrainEntries<EffectDef>();
    public final GroupList groups = new GroupList();
    public final TerrainEntries<Focus> foci = new TerrainEntries<Focus>();
    public final TerrainEntries<TextTag> tags = new TerrainEntries<TextTag>();
    public final TerrainEntries<TextTag> upgrades = new TerrainEntries<TextTag>();
    public final TerrainEntries<TextTag> units = new TerrainEntries<TextTag>();
    public final TerrainEntries<TextTag> buildings = new TerrainEntries<TextTag>();
    public final TerrainEntries<TextTag> resources = new TerrainEntries<TextTag>();
    public final TerrainEntries<TextTag> events = new TerrainEntries<TextTag>();
    public final TerrainEntries<ModelInfo> models = new TerrainEntries<ModelInfo>();

    /**
     * Each count below is the size of the matching registry's items list and each getter passes
     * its index straight to TerrainEntries.get, so where both exist a count and its getter read
     * the same registry.
     */
    public int actorCount() {
        return this.actors.items.size;
    }

    public EffectDef effect(int index) {
        return this.effects.get(index);
    }

    public int upgradeCount() {
        return this.upgrades.items.size;
    }

    public TextTag upgrade(int index) {
        return this.upgrades.get(index);
    }

    public int unitCount() {
        return this.units.items.size;
    }

    public TextTag unit(int index) {
        return this.units.get(index);
    }

    public int buildingCount() {
        return this.buildings.items.size;
    }

    public TextTag building(int index) {
        return this.buildings.get(index);
    }

    public int resourceCount() {
        return this.resources.items.size;
    }

    public TextTag resource(int index) {
        return this.resources.get(index);
    }

    public int eventCount() {
        return this.events.items.size;
    }

    public TextTag event(int index) {
        return this.events.get(index);
    }

    public int modelCount() {
        return this.models.items.size;
    }

    public ModelInfo model(int index) {
        return this.models.get(index);
    }

    /**
     * Adds the ids of the carrier and all of its units when the piece is docked, then the ids of
     * the piece's own hangar units when it has a bay. Ids already in the builder are skipped.
     */
    public void collectAddedIds(Piece piece) {
        boolean docked = piece.mount.isDocked();
        // buffer must hold a Builder here.
        Builder ids = (Builder) this.buffer;
        if (docked) {
            // The carrier's own id goes in first, followed by the ids from its rally list.
            Piece top = piece.mount.carrier;
            ids.addValue(top.id);
            // Indexes run from the last rally entry down to 0, so ids are added in reverse rally
            // order.
            for (int i = top.rally.rallyPoints.size - 1; i >= 0; i--) {
                ids.addValue(top.rally.getRallyAt(i).id);
            }
        }
        // A docked piece that also has its own bay contributes both sets of ids.
        if (piece.hasMountBay) {
            for (int i = piece.rally.rallyPoints.size - 1; i >= 0; i--) {
                ids.addValue(piece.rally.getRallyAt(i).id);
            }
        }
    }

    /**
     * Runs one phase of the realm AI held in realmAi and returns true only after the maintenance
     * phase; every other phase returns false. Phases -4, -3, -2 and -1 each advance realmAi.step
     * by one, except that -4 keeps the step when it ends without a center, so the next call
     * retries. Any other step value runs maintenance, which sets step to 0 so every later call
     * maintains the build slots again. transportName must hold a SessionContext whose
     * battle.config is a MapActions.
     */
    public boolean runAiStep(RealmAi realmAi) {
        // Throws a NullPointerException at once when realmAi is null, before any session state is
        // read.
        realmAi.getClass();
        SessionContext session = (SessionContext) this.transportName;
        GameCore core = session.core;
        World world = core.currentWorld();
        GameState state = world.state;
        ObjectPool allocator = world.pool;
        MapGrid grid = world.grid;
        int gridWidth = grid.width;
        int gridHeight = grid.height;
        Actor currentActor = core.currentActor();
        // self supplies the attempts counter, the map width and height used for bounds and cell
        // indexes, and the distances array filled in phase -3.
        MapActions self = (MapActions) session.battle.config;
        RouteCache pathing = session.pathing;
        TaskDispatcher dispatcher = pathing.level;
        int phase = realmAi.step;
        // Starts at the largest long so the first candidate in the nearest-piece search of phase
        // -4 always wins.
        long bestDistance = Long.MAX_VALUE;
        // area is the realm node this AI works on; the tile tests below compare against it.
        Node area = realmAi.realm;
        // Tries in turn: a center the actor is already subscribed to in the area, a spot on the
        // road grid next to the actor's structures there, the best-scoring free cell of the area,
        // and finally the area owner's position. Only a center from the first three is checked for
        // road reachability.
        if (phase == -4) {
            self.getClass();
            Actor actor = core.currentActor();
            World currentWorld = core.currentWorld();
            MapGrid currentGrid = currentWorld.grid;
            Tag movement = actor.movement;
            movement.getClass();
            // reuse a center this actor already subscribed to inside the area
            int index = movement.peer.size - 1;
            Vec3i center;
            // Scans subscriptions from the last, so the last one in the list that lies in the area
            // wins.
            while (true) {
                if (index < 0) {
                    center = null;
                    break;
                }
                Subscription subscription = movement.peer.get(index);
                if (area.equals(currentGrid.getAreaAtPos(subscription.stream))) {
                    center = subscription.stream;
                    break;
                }
                index--;
            }
            // No subscription matched, so the center is derived from the average position of the
            // actor's pieces in the area whose model the level dispatcher accepts, counting
            // incomplete pieces too.
            if (center == null) {
                int buffIndex = actor.buffs.size - 1;
                int count = 0;
                int sumX = 0;
                int sumY = 0;
                // Reassigned on every pass so it still holds pathing.level after the loop, where
                // the second scan uses it.
                TaskDispatcher levelDispatcher;
                while (true) {
                    levelDispatcher = pathing.level;
                    if (buffIndex < 0) {
                        break;
                    }
                    Piece piece = actor.getBuff(buffIndex);
                    if (levelDispatcher.isAssignable(piece.model)
                            && ArrayUtils.equalsNullSafe(area, currentGrid.getAreaAtPos(piece.placed.position))) {
                        count++;
                        Vec3i position = piece.placed.position;
                        sumX += position.xPos;
                        sumY += position.yPos;
                    }
                    buffIndex--;
                }
                if (count > 0) {
                    // Integer division truncates toward zero; for example sumX 10 over 3 pieces
                    // gives avgX 3.
                    int avgX = sumX / count;
                    int avgY = sumY / count;
                    // free tiles of existing structures, per column and row modulo the 6-tile road grid
                    int[] columnHits = new int[6];
                    int[] rowHits = new int[6];
                    int pieceIndex = actor.buffs.size - 1;
                    Piece nearest = null;
                    for (; pieceIndex >= 0; pieceIndex--) {
                        Piece piece = actor.getBuff(pieceIndex);
                        // Only completed pieces feed the road-grid counts and the nearest-piece
                        // search, unlike the average above.
                        if (piece.completed && ArrayUtils.equalsNullSafe(area, currentGrid.getAreaAtPos(piece.placed.position))
                                && levelDispatcher.isAssignable(piece.model)) {
                            PlacedComponent placed = piece.placed;
                            Vec3i position = placed.position;
                            int px = position.xPos;
                            int py = position.yPos;
                            short angle = placed.angle;
                            // The footprint orientation comes from the placed angle, and the box
                            // layout turns the piece position into inclusive tile bounds for that
                            // orientation.
                            CardinalDirection direction = piece.modelSpec.mode.pickAlternative(angle);
                            BoxLayout box = piece.modelSpec.kind;
                            int minX = box.getTileX(direction, px);
                            int y = box.getTileY(direction, py);
                            int maxX = box.getMaxX(direction, px);
                            int maxY = box.getMaxY(direction, py);
                            for (; y <= maxY; y++) {
                                // Adding 60000, a multiple of 6, keeps the remainder non-negative
                                // for coordinates down to -60000 without changing it, because
                                // Java's % takes the sign of the dividend; y = -1 gives 59999 % 6
                                // = 5.
                                int row = (y + 60000) % 6;
                                for (int x = minX; x <= maxX; x++) {
                                    int column = (x + 60000) % 6;
                                    // Only footprint tiles that are not blocked are counted, per
                                    // column residue and per row residue.
                                    if (!box.tileAt(direction, px, py, x, y).blocked) {
                                        columnHits[column]++;
                                        rowHits[row]++;
                                    }
                                }
                            }
                            // The completed piece closest to the average position, by squared
                            // planar distance, anchors the candidate search below.
                            long distance = piece.placed.position.planarDistSq(avgX, avgY);
                            if (distance < bestDistance) {
                                bestDistance = distance;
                                nearest = piece;
                            }
                        }
                    }
                    // Strict < keeps the lowest residue among ties, so all-zero counts select
                    // column 0.
                    int bestColumn = 0;
                    int fewestColumnHits = Integer.MAX_VALUE;
                    for (int column = 0; column < 6; column++) {
                        int hits = columnHits[column];
                        if (hits < fewestColumnHits) {
                            bestColumn = column;
                            fewestColumnHits = hits;
                        }
                    }
                    // Adding 59999 is the same as subtracting 1 modulo 6, so residue 0 wraps to 5.
                    // The road strip is two tiles wide starting at the chosen residue; when the
                    // residue before the emptiest one has fewer hits than the one after, the strip
                    // moves back one. Example: hits 2, 0, 5 at residues 0, 1, 2 give best 1, then
                    // 2 < 5 moves it to 0.
                    int previousColumn = (bestColumn - -59999) % 6;
                    if (columnHits[previousColumn] < columnHits[(bestColumn + 60001) % 6]) {
                        bestColumn = previousColumn;
                    }
                    int fewestRowHits = Integer.MAX_VALUE;
                    int bestRow = 0;
                    for (int row = 0; row < 6; row++) {
                        int hits = rowHits[row];
                        if (hits < fewestRowHits) {
                            fewestRowHits = hits;
                            bestRow = row;
                        }
                    }
                    // Rows get the same choice: lowest residue with fewest hits, then shifted back
                    // one when the previous row residue has fewer hits than the next.
                    int previousRow = (bestRow - -59999) % 6;
                    if (rowHits[previousRow] < rowHits[(bestRow + 60001) % 6]) {
                        bestRow = previousRow;
                    }
                    // count > 0 only means some piece matched the average; nearest needs a
                    // completed one, and without it center stays null so the later fallbacks run.
                    if (nearest != null) {
                    PlacedComponent placed = nearest.placed;
                    center = placed.position;
                    int px = center.xPos;
                    int py = center.yPos;
                    short angle = placed.angle;
                    CardinalDirection direction = nearest.modelSpec.mode.pickAlternative(angle);
                    BoxLayout box = nearest.modelSpec.kind;
                    int tileX = box.getTileX(direction, px);
                    int tileY = box.getTileY(direction, py);
                    // startX is the largest x below tileX whose residue mod 6 equals bestColumn.
                    // Example tileX 14 and bestColumn 3: 14 - 2 + 3 = 15 is not below 14, so
                    // startX becomes 9 and the candidates are x 9 and 15.
                    int startX = tileX - (tileX + 60000) % 6 + bestColumn;
                    if (startX >= tileX) {
                        startX -= 6;
                    }
                    int startY = tileY - (tileY + 60000) % 6 + bestRow;
                    if (startY >= tileY) {
                        startY -= 6;
                    }
                    // With the ends six tiles on, both loops run twice, so four grid points around
                    // the nearest structure's first footprint tile are tested.
                    int endX = startX + 6;
                    int endY = startY + 6;
                    int bestScore = Integer.MIN_VALUE;
                    for (; startY <= endY; startY += 6) {
                        for (int x = startX; x <= endX; x += 6) {
                            if (ArrayUtils.equalsNullSafe(currentGrid.getAreaAt(x, startY), area)) {
                                int score = 0;
                                // The score counts cells of the 2x2 block at the candidate whose
                                // status is blocked and subtracts one for each cell getCell
                                // returns null for; only a positive score qualifies.
                                for (int dy = 0; dy < 2; dy++) {
                                    for (int dx = 0; dx < 2; dx++) {
                                        Cell tile = currentGrid.getCell(x + dx, startY + dy);
                                        if (tile != null) {
                                            if (tile.status.blocked) {
                                                score++;
                                            }
                                        } else {
                                            score--;
                                        }
                                    }
                                }
                                if (score > 0) {
                                    Vec3i candidate = currentGrid.getCell(x, startY).position;
                                    // Shifting the distance right by 10 turns position units into
                                    // tiles, the same scale as x << 10 in the friendly-center
                                    // check below. Example: score 4 and a distance of 5120 give 12
                                    // - 5 = 7.
                                    int value = score * 3 - (candidate.planarDistance(avgX, avgY) >> 10);
                                    if (value > bestScore) {
                                        center = candidate;
                                        bestScore = value;
                                    }
                                }
                            }
                        }
                    }
                    }
                } else {
                    center = null;
                }
            }
            // attempts counts failed road checks per position; cells with a positive count are
            // skipped in the area search, and the count decides when a failing center is used
            // anyway.
            OwnerInfo attempts = self.attempts;
            int mapHeight = self.height;
            int mapWidth = self.width;
            if (center == null) {
                // align with a center that a friendly player already chose for this area
                int playerIndex = currentWorld.playerCount() - 1;
                Vec3i otherCenter = null;
                for (; playerIndex >= 0; playerIndex--) {
                    Actor other = currentWorld.player(playerIndex);
                    // A friendly player is any other player that cannot target this actor; the
                    // scan runs from the highest player index and stops at the first one whose
                    // realm AI for this area has an origin.
                    if (!other.equals(actor) && !other.canTarget(actor)) {
                        SessionContext otherSession = session.findSession(other);
                        if (otherSession != null) {
                            RealmAi otherAi = otherSession.battle.findEntry(area);
                            if (otherAi != null) {
                                otherCenter = otherAi.origin;
                                if (otherCenter != null) {
                                    break;
                                }
                            }
                        }
                    }
                }
                // y starts at the area's top row and is then the row counter of the cell search.
                short minX = area.minX;
                int y = area.minY;
                short maxX = area.maxX;
                short maxY = area.maxY;
                int alignX;
                int alignY;
                // Without a friendly center, an alignment point exists only when the area touches
                // the map edge on both axes: the left or top edge aligns to 0, the right or bottom
                // edge to width - 2 or height - 2. Example: minX 0 and maxY at mapHeight - 1 align
                // to tile (0, mapHeight - 2). Otherwise otherCenter stays null and no alignment
                // filter applies.
                if (otherCenter == null) {
                    if (minX <= 0) {
                        alignX = 0;
                    } else if (maxX >= mapWidth - 1) {
                        alignX = mapWidth - 2;
                    } else {
                        alignX = -1;
                    }
                    if (y <= 0) {
                        alignY = 0;
                    } else if (maxY >= mapHeight - 1) {
                        alignY = mapHeight - 2;
                    } else {
                        alignY = -1;
                    }
                    if (alignX >= 0 && alignY >= 0) {
                        otherCenter = currentGrid.getPositionAt(alignX, alignY);
                    } else {
                        // These zeros are not read, because the alignment test only runs when
                        // otherCenter is set.
                        alignY = 0;
                        alignX = 0;
                    }
                } else {
                    alignX = otherCenter.xTile();
                    alignY = otherCenter.yTile();
                }
                // The first owned base piece with a validator, scanning from the last buff,
                // becomes the reference for the base-distance penalty; none means no penalty.
                int baseIndex = actor.buffs.size - 1;
                Vec3i basePosition;
                while (true) {
                    if (baseIndex < 0) {
                        basePosition = null;
                        break;
                    }
                    Piece piece = actor.getBuff(baseIndex);
                    if (piece.model.position.link == Theme.BASE && piece.hasValidator && piece.ownership.isOwnedBy(actor)) {
                        basePosition = piece.placed.position;
                        break;
                    }
                    baseIndex--;
                }
                // best is overwritten with each visited cell and restored to previousBest unless
                // the cell qualifies and beats bestScore, in which case continue skips the
                // restore.
                Cell best = null;
                long bestScore = Long.MIN_VALUE;
                for (; y <= maxY; y++) {
                    for (int x = minX; x <= maxX; x++) {
                        Cell previousBest = best;
                        best = currentGrid.getCell(x, y);
                        // A cell qualifies when it lies in the area, has no failed attempts, and,
                        // with an alignment point, shares its residues mod 6 on both axes, putting
                        // it on the same road grid.
                        if (ArrayUtils.equalsNullSafe(best.tagInfo, area) && (attempts.get(best.position, 0) <= 0
                                && (otherCenter == null || (alignX - x + 60000) % 6 == 0 && (alignY - y + 60000) % 6 == 0))) {
                            // distance is the tile distance from this cell to the first friendly
                            // center found, scanning from the highest player index, capped at
                            // 32767; with no friendly center it is 32767.
                            int otherIndex = currentWorld.playerCount() - 1;
                            int distance;
                            while (true) {
                                if (otherIndex >= 0) {
                                    Actor other = currentWorld.player(otherIndex);
                                    if (other.equals(actor) || other.canTarget(actor)) {
                                        otherIndex--;
                                        continue;
                                    }
                                    SessionContext otherSession = session.findSession(other);
                                    if (otherSession == null) {
                                        otherIndex--;
                                        continue;
                                    }
                                    RealmAi otherAi = otherSession.battle.findEntry(area);
                                    if (otherAi == null) {
                                        otherIndex--;
                                        continue;
                                    }
                                    Vec3i friendCenter = otherAi.origin;
                                    if (friendCenter == null) {
                                        otherIndex--;
                                        continue;
                                    }
                                    distance = friendCenter.planarDistance(x << 10, y << 10) >> 10;
                                    if (32767 > distance) {
                                        break;
                                    }
                                }
                                distance = 32767;
                                break;
                            }
                            // Cells far from a friendly center and from the area owner's position
                            // gain, cells far from the actor's base lose ten thousand per unit of
                            // squared distance, typeId adds 1000 each, and a cell holding a center
                            // object loses 100000. Example with no base: distance 20, typeId 1,
                            // owner distance 5 tiles and an empty cell give 10000 + 1000 + 250 =
                            // 11250 before the random part.
                            long score = distance * 500L + ((basePosition != null ? basePosition.planarDistSqTo(best.position) * -10000L : 0L)
                                    + best.typeId * 1000
                                    + (area.owner.distanceTo(best.position) >> 10) * 50 - (best.centerObject != null ? 100000L : 0L));
                            // A random bonus drawn from session.units with bound 8000 lets cells
                            // with close scores win in different calls.
                            long randomized = score + session.units.nextInt(8000);
                            if (randomized > bestScore) {
                                bestScore = randomized;
                                continue;
                            }
                        }
                        best = previousBest;
                    }
                }
                if (best != null) {
                    center = best.position;
                }
            }
            if (center != null) {
                // flood-fill along the road lines around the center to check it is reachable
                World checkWorld = core.currentWorld();
                MapGrid checkGrid = checkWorld.grid;
                ObjectPool pool = checkWorld.pool;
                int centerX = center.xTile();
                int centerY = center.yTile();
                checkGrid.getClass();
                Node centerArea = checkGrid.getAreaAt(center.xTile(), center.yTile());
                // The visited bitset comes from the pool and is resized to one bit per map cell
                // when its size differs.
                BitArray visited = pool.obtainIndex();
                int cellCount = mapWidth * mapHeight;
                if (cellCount != visited.size) {
                    visited.size = cellCount;
                    BitBytes bits = visited.bits;
                    // Bytes round up: 100 cells need (100 + 7) >> 3 = 13 bytes.
                    int byteCount = cellCount + 7 >> 3;
                    byte[] data = bits.bytes;
                    if (byteCount != data.length) {
                        byte[] resized = new byte[byteCount];
                        int length = data.length;
                        System.arraycopy(data, 0, resized, 0, byteCount <= length ? byteCount : length);
                        bits.bytes = resized;
                    }
                    // When the cell count is not a multiple of 8, the bits past it in the last
                    // byte are cleared: 100 cells leave rest 4, so the last byte is masked with
                    // 255 >> 4 = 0x0F.
                    int rest = cellCount % 8;
                    if (rest != 0) {
                        byte[] current = bits.bytes;
                        byteCount--;
                        current[byteCount] = (byte) (255 >> 8 - rest & current[byteCount]);
                    }
                }
                visited.clear();
                ObjectList open = pool.obtainArray();
                // open is used as a stack, so the fill runs depth-first from the center's cell;
                // cells are pushed without checks and filtered when popped.
                open.add(checkGrid.getCellAt(center));
                int visitedCount = 0;
                while (true) {
                    int size = open.size;
                    if (size <= 0) {
                        break;
                    }
                    size--;
                    Cell tile = (Cell) open.removeIndex(size);
                    // Cells outside the center's area or not passable stop the fill there.
                    if (!ArrayUtils.equalsNullSafe(centerArea, tile.tagInfo) || !tile.status.passable) {
                        continue;
                    }
                    Vec3i position = tile.position;
                    int x = position.xTile();
                    int y = position.yTile();
                    // The bitset index is row-major over the map width from self.
                    int cell = y * mapWidth + x;
                    // Only cells on a road line count: x or y must be 0 or 1 tiles past a multiple
                    // of 6 from the center. Example center (10, 10): (13, 11) lies on a road row
                    // and is kept, while (13, 14) has residues 3 and 4 and is skipped.
                    if (visited.get(cell) || (x - centerX + 60000) % 6 >= 2 && (y - centerY + 60000) % 6 >= 2) {
                        continue;
                    }
                    visited.set(cell, true);
                    // Reaching 40 road cells is enough; the fill stops early and the center
                    // passes.
                    if (++visitedCount >= 40) {
                        break;
                    }
                    if (x > 0) {
                        open.add(checkGrid.getCell(x - 1, y));
                    }
                    if (x < mapWidth - 1) {
                        open.add(checkGrid.getCell(x + 1, y));
                    }
                    if (y > 0) {
                        open.add(checkGrid.getCell(x, y - 1));
                    }
                    if (y < mapHeight - 1) {
                        open.add(checkGrid.getCell(x, y + 1));
                    }
                }
                // Both pooled objects go back to the pool before the result is acted on.
                pool.releaseArray(open);
                pool.releaseIndex(visited);
                if (visitedCount < 40) {
                    // A failing center is dropped for a later retry until the attempts count
                    // returned for it reaches 24, after which it is kept and only logged.
                    if (attempts.increment(1, center) >= 24) {
                        Diagnostics.logErrorArg(center,
                                "Realm Center: " + center
                                + " not suitable regarding roads, nevertheless we use it (too many tries).");
                    } else {
                        Diagnostics.logErrorArg(center, "Realm Center: " + center + " not suitable regarding roads (we re-try again later).");
                        Tag tag = actor.movement;
                        int subscriptionIndex = tag.peer.size - 1;
                        Subscription found;
                        while (true) {
                            if (subscriptionIndex < 0) {
                                found = null;
                                break;
                            }
                            found = tag.peer.get(subscriptionIndex);
                            if (center.equalsVec(found.stream)) {
                                break;
                            }
                            subscriptionIndex--;
                        }
                        // The subscription for the rejected center is withdrawn twice: through a
                        // RemoveLastMatchEffect submitted to the core and by removing the last
                        // matching subscription from the actor's local list.
                        if (found != null) {
                            core.getClass();
                            RemoveLastMatchEffect removal = new RemoveLastMatchEffect();
                            removal.unit = actor.def.id;
                            // A separate Vec3i carries the center's coordinates into the effect.
                            Vec3i copy = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
                            copy.assign(center);
                            removal.filter = copy;
                            core.submitInput(removal);
                            Tag ownTag = actor.movement;
                            ObjectList peers = ownTag.peer;
                            int removeIndex = peers.size - 1;
                            while (true) {
                                Subscription match;
                                if (removeIndex >= 0) {
                                    match = ownTag.peer.get(removeIndex);
                                    if (!center.equalsVec(match.stream)) {
                                        removeIndex--;
                                        continue;
                                    }
                                } else {
                                    match = null;
                                }
                                peers.removeValue(match, false);
                                break;
                            }
                        }
                        // A null center leaves step unchanged, so the next call repeats phase -4
                        // with this center's attempt counted.
                        center = null;
                    }
                }
            } else {
                // Without any candidate the area owner's position is used, with no road check.
                Diagnostics.logErrorArg(area, "Realm Center: not found for area {0} (we use area center).");
                center = area.owner;
            }
            // A center not yet subscribed is added both as an AddEntryAction input and as a local
            // subscription, each carrying realmAi.aggressive.
            if (center != null) {
                Tag tag = actor.movement;
                int subscriptionIndex = tag.peer.size - 1;
                Subscription found;
                while (true) {
                    if (subscriptionIndex < 0) {
                        found = null;
                        break;
                    }
                    found = tag.peer.get(subscriptionIndex);
                    if (center.equalsVec(found.stream)) {
                        break;
                    }
                    subscriptionIndex--;
                }
                if (found == null) {
                    core.getClass();
                    AddEntryAction addition = new AddEntryAction();
                    addition.target = actor.def.id;
                    Vec3i copy = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
                    copy.assign(center);
                    addition.entry = copy;
                    boolean aggressive = addition.enabled = realmAi.aggressive;
                    core.submitInput(addition);
                    ObjectList peers = actor.movement.peer;
                    Subscription subscription = new Subscription(center);
                    subscription.active = aggressive;
                    peers.add(subscription);
                }
            }
            // origin is written even when null; the step only advances with a center.
            realmAi.origin = center;
            if (center != null) {
                realmAi.step++;
                return false;
            }
            return false;
        }
        // Phase -3 fills self.distances, indexed y * width + x, within the bounding box of the
        // center's area.
        if (phase == -3) {
            // breadth-first tile distances from the center within its area
            Vec3i target = realmAi.origin;
            self.getClass();
            MapGrid currentGrid = core.currentWorld().grid;
            Entity region = currentGrid.getAreaAtPos(target);
            short minX = region.minX;
            short minY = region.minY;
            short maxX = region.maxX;
            short maxY = region.maxY;
            // Every cell of the box that belongs to the area is first marked Short.MIN_VALUE as
            // unvisited; cells of other areas keep their old values and are never reached.
            int y = minY;
            short[] distances;
            int width;
            while (true) {
                distances = self.distances;
                width = self.width;
                if (y > maxY) {
                    break;
                }
                int row = width * y;
                for (int x = minX; x <= maxX; x++) {
                    if (ArrayUtils.equalsNullSafe(currentGrid.getCell(x, y).tagInfo, region)) {
                        distances[row + x] = Short.MIN_VALUE;
                    }
                }
                y++;
            }
            int targetRow = target.yTile() * width;
            // The center tile gets distance 0, seeding the sweep.
            distances[target.xTile() + targetRow] = 0;
            short step = 0;
            // Each pass scans the whole box for cells equal to step and gives their unvisited
            // in-area neighbors step + 1, so cost grows with passes times box area. Example:
            // center (5, 5) sets (6, 5) to 1 on the first pass and (7, 5) to 2 on the second. A
            // pass that finds no cell at step ends the loop by setting step to -1; cells never
            // reached keep Short.MIN_VALUE.
            while (step >= 0) {
                short next = (short) (step + 1);
                int changed = 0;
                for (int ty = minY; ty <= maxY; ty++) {
                    int row = ty * width;
                    for (int tx = minX; tx <= maxX; tx++) {
                        if (step == distances[row + tx]) {
                            int directionIndex = 0;
                            while (true) {
                                CardinalDirection[] directions = CardinalDirection.ALL;
                                if (directionIndex >= directions.length) {
                                    break;
                                }
                                Cell neighbor = currentGrid.getCellOffset(tx, ty, directions[directionIndex]);
                                if (neighbor != null && ArrayUtils.equalsNullSafe(neighbor.tagInfo, region)) {
                                    int neighborRow = neighbor.position.yTile() * width;
                                    int neighborIndex = neighbor.position.xTile() + neighborRow;
                                    if (distances[neighborIndex] == Short.MIN_VALUE) {
                                        distances[neighborIndex] = next;
                                    }
                                }
                                directionIndex++;
                            }
                            changed = 1;
                        }
                    }
                }
                if (changed != 0) {
                    // Stops at Short.MAX_VALUE so next cannot wrap to a negative value; the loop
                    // then ends after a logged error.
                    if (step < Short.MAX_VALUE) {
                        step = next;
                        continue;
                    }
                    Diagnostics.logError("AI/Realm Distance is overflowing 'short' (we generally shouldn't get here?).");
                }
                step = -1;
            }
            realmAi.step++;
            return false;
        }
        // Step -2 goes to the neighbor-queuing branch, -1 to the create input, and every other
        // value to slot maintenance.
        if (phase != -2) {
            if (phase != -1) {
                UnitKind kind = UnitKind.FIELD_AMO;
                // Groups 13, 49 and 51 of dispatcher.second mark groups whose slot is dropped when
                // its piece disappears; slots of other groups are kept for rebuilding.
                ChainScore[][] groups = (ChainScore[][]) dispatcher.second;
                ChainScore[] groups13 = groups[13];
                ChainScore[] groups49 = groups[49];
                ChainScore[] groups51 = groups[51];
                ObjectList builds = realmAi.slotLines;
                int buildIndex = builds.size - 1;
                ObjectList positions;
                IntArray priorities;
                ObjectList targets;
                CountMap counts;
                Buffer2 times;
                Buffer2 pieceIds;
                // The six slot lists are parallel and indexed alike, so every removal touches all
                // of them and keeps counts in step through addCount; iterating from the end lets
                // removeIndex run without skipping slots.
                while (true) {
                    counts = realmAi.lineCounts.index;
                    targets = realmAi.slotRealms;
                    times = realmAi.slotBuildTimes;
                    priorities = realmAi.slotDirections;
                    positions = realmAi.slotPositions;
                    pieceIds = realmAi.pieceIds;
                    if (buildIndex < 0) {
                        break;
                    }
                    long pieceId = pieceIds.get(buildIndex);
                    // A slot with id 0 has no piece yet; a nonzero id missing from the world's
                    // piece set means the piece is gone.
                    if (pieceId != 0L && !((LongKeyMap) world.pieceSet.secondary).containsKey(pieceId)) {
                        ChainScore group = (ChainScore) builds.get(buildIndex);
                        if (ArrayUtils.indexOfObject(groups13, group) < 0 && ArrayUtils.indexOfObject(groups49, group) < 0
                                && ArrayUtils.indexOfObject(groups51, group) < 0) {
                            // lost piece, keep the slot for rebuilding
                            pieceIds.set(buildIndex, 0L);
                            // The lost slot stores the current turn count in its build time.
                            times.set(buildIndex, state.owner.turns);
                        } else {
                            Vec3i dropped = (Vec3i) positions.get(buildIndex);
                            if (dropped != null) {
                                // The stored position came from allocator.obtainRect, so it is
                                // handed back before the slot is dropped.
                                allocator.releaseRect(dropped);
                            }
                            pieceIds.removeIndex(buildIndex);
                            builds.removeIndex(buildIndex);
                            positions.removeIndex(buildIndex);
                            priorities.removeIndex(buildIndex);
                            targets.removeIndex(buildIndex);
                            times.removeIndex(buildIndex);
                            counts.addCount(-1, group);
                        }
                    }
                    buildIndex--;
                }
                UnitKind kind2 = UnitKind.FIELD_AMO;
                ChainScore[] groups4 = ((ChainScore[][]) dispatcher.second)[4];
                Model[] models4 = ((Model[][]) dispatcher.third)[4];
                int buffCount = currentActor.buffs.size;
                // Second pass: each completed piece of the actor in the area that Callbacks does
                // not exclude and whose group is outside group 4 is matched to a slot or given a
                // new one.
                for (int buffIndex = 0; buffIndex < buffCount; buffIndex++) {
                    Piece piece = currentActor.getBuff(buffIndex);
                    if (piece.completed && (ArrayUtils.equalsNullSafe(grid.getAreaAtPos(piece.placed.position), area)
                            && !Callbacks.isExcluded(piece))) {
                        ChainScore group = dispatcher.getGroup(piece.model);
                        // pieceIds.contains skips pieces already tracked, so the slot search and
                        // the crew-flag resets below run only for pieces untracked at the start of
                        // this pass.
                        if (!pieceIds.contains(piece.id) && ArrayUtils.indexOfObject(groups4, group) < 0) {
                            int slot = builds.size - 1;
                            while (true) {
                                // A slot matches when it has the same group, a stored position
                                // equal in x, y and z, and the same angle; the piece then fills
                                // that planned slot.
                                if (slot >= 0) {
                                    Vec3i position = (Vec3i) positions.get(slot);
                                    if (position != null && group == builds.get(slot)) {
                                        Vec3i piecePosition = piece.placed.position;
                                        piecePosition.getClass();
                                        if (piecePosition.equalsXYZ(position.xPos, position.yPos, position.zPos)
                                                && piece.placed.angle == priorities.get(slot)) {
                                            Diagnostics.logDebug("AI Realm: placement found for " + group);
                                            pieceIds.set(slot, piece.id);
                                            break;
                                        }
                                    }
                                    slot--;
                                    continue;
                                }
                                // No slot matched, so a new slot is appended to all six lists with
                                // a pooled copy of the position, Long.MIN_VALUE as build time and
                                // the area found below.
                                pieceIds.add(piece.id);
                                builds.add(group);
                                Vec3i copy = allocator.obtainRect();
                                copy.assign(piece.placed.position);
                                positions.add(copy);
                                priorities.add(piece.placed.angle);
                                PlacedComponent placed = piece.placed;
                                placed.getClass();
                                MapGrid placedGrid = world.grid;
                                Piece owner = (Piece) placed.delegate;
                                int positionType = owner.model.position.lay2.index;
                                Vec3i origin = placed.position;
                                Entity targetArea;
                                findArea: {
                                    // Position types 0, 1, 3 and 4 use the area at the piece's
                                    // origin, type 2 scans the footprint for a tile whose center
                                    // object is this piece, and other types throw ArenaException.
                                    // Either way only a mirrored area is kept; otherwise the
                                    // target is null.
                                    if (positionType != 0 && positionType != 1) {
                                        if (positionType == 2) {
                                            CardinalDirection direction = CardinalDirection.fromAngle(owner.placed.angle);
                                            BoxLayout box = ((Piece) placed.delegate).modelSpec.kind;
                                            int minX = box.getTileX(direction, origin.xPos);
                                            int y = box.getTileY(direction, origin.yPos);
                                            int maxX = box.getMaxX(direction, origin.xPos);
                                            int maxY = box.getMaxY(direction, origin.yPos);
                                            for (; y <= maxY; y++) {
                                                for (int x = minX; x <= maxX; x++) {
                                                    Cell tile = placedGrid.getCell(x, y);
                                                    // For type 2 the first footprint tile centered on
                                                    // this piece in a mirrored area wins; tiles in other
                                                    // areas are passed over.
                                                    if (tile.centerObject == (Piece) placed.delegate) {
                                                        targetArea = tile.tagInfo;
                                                        if (targetArea.mirrored) {
                                                            break findArea;
                                                        }
                                                    }
                                                }
                                            }
                                            targetArea = null;
                                            break findArea;
                                        }
                                        if (positionType != 3 && positionType != 4) {
                                            throw new ArenaException("Position type not implemented: " + ((Piece) placed.delegate).model.position.lay2, 0);
                                        }
                                    }
                                    targetArea = placedGrid.getAreaAtPos(origin);
                                    if (!targetArea.mirrored) {
                                        targetArea = null;
                                    }
                                }
                                targets.add(targetArea);
                                times.add(Long.MIN_VALUE);
                                counts.addCount(1, group);
                                Diagnostics.logDebug("AI Realm: new structures found for " + group);
                                Model model = piece.model;
                                PlacedComponent piecePlaced = piece.placed;
                                // The new structure is also registered with the map actions at its
                                // position and angle.
                                self.registerStructure(session, model, piecePlaced.position, piecePlaced.angle);
                                break;
                            }
                            // Newly tracked crewed pieces that are not busy get their passive and
                            // marker flags cleared through separate inputs, each sent only when
                            // that flag is set.
                            if (piece.crewed && !piece.crewState.busy) {
                                if (piece.roster.passive) {
                                    core.getClass();
                                    SetPassiveFlagEffect passiveEffect = new SetPassiveFlagEffect();
                                    (passiveEffect.targets = new long[1])[0] = piece.id;
                                    passiveEffect.passive = false;
                                    core.submitInput(passiveEffect);
                                }
                                if (piece.roster.marked) {
                                    core.getClass();
                                    SetMarkerEffect markerEffect = new SetMarkerEffect();
                                    (markerEffect.targets = new long[1])[0] = piece.id;
                                    markerEffect.marked = false;
                                    core.submitInput(markerEffect);
                                }
                            }
                        }
                        // For bay pieces that send units out without a tel relay, an existing
                        // rally target on non-blocking terrain is kept and the piece is skipped.
                        if (piece.hasMountBay) {
                            MountBay mountBay = piece.mountBay;
                            if (mountBay.out && !mountBay.hasTelRelay()) {
                                if (piece.rally.hasRallyTarget(world)) {
                                    TargetRef currentTarget = piece.rally.rallyTarget;
                                    if (!grid.getTerrainTypeAt(null, currentActor,
                                            currentTarget.isSet() ? currentTarget.resolve(world).placed.position : currentTarget.pos).blocking) {
                                        continue;
                                    }
                                }
                                // nearest free tile within 10 tiles becomes the rally point
                                Vec3i position = piece.placed.position;
                                int maxX = position.xTile();
                                int tileY = position.yTile();
                                // The search window is 10 tiles each way, clamped to the map.
                                // Example: a piece at tile (3, 50) on a 100 by 100 grid searches x
                                // 0 to 13 and y 40 to 60.
                                int minX = maxX - 10;
                                if (minX <= 0) {
                                    minX = 0;
                                }
                                int minY = tileY - 10;
                                if (minY <= 0) {
                                    minY = 0;
                                }
                                maxX += 10;
                                int lastX = gridWidth - 1;
                                if (maxX > lastX) {
                                    maxX = lastX;
                                }
                                int maxY = tileY + 10;
                                int lastY = gridHeight - 1;
                                if (maxY > lastY) {
                                    maxY = lastY;
                                }
                                Node bayArea = piece.rally.findTargetGroup(world, null);
                                long nearestDistance = Long.MAX_VALUE;
                                Vec3i rally = null;
                                // Rows run from maxY down and strict < keeps the first cell at the
                                // smallest distance, so ties go to the higher row, then the lower
                                // x.
                                for (; maxY >= minY; maxY--) {
                                    for (int x = minX; x <= maxX; x++) {
                                        Cell tile = grid.getCell(x, maxY);
                                        // A rally cell must be free of center objects, in the
                                        // bay's target group area and not blocking for this actor.
                                        if (tile.centerObject == null && ArrayUtils.equalsNullSafe(bayArea, tile.tagInfo)
                                                && !grid.getTerrainTypeAt(null, currentActor, tile.position).blocking) {
                                            long distance = position.planarDistSqTo(tile.position);
                                            if (distance < nearestDistance) {
                                                rally = tile.position;
                                                nearestDistance = distance;
                                            }
                                        }
                                    }
                                }
                                if (rally != null) {
                                    // The pooled target gets id 0 and only a position, and the
                                    // TriggerEffect submits it for this piece.
                                    TargetRef rallyTarget = world.pool.obtainKey();
                                    rallyTarget.getClass();
                                    int rallyX = rally.xPos;
                                    int rallyY = rally.yPos;
                                    int rallyZ = rally.zPos;
                                    rallyTarget.id = 0L;
                                    rallyTarget.pos.set(rallyX, rallyY, rallyZ);
                                    core.getClass();
                                    TriggerEffect trigger = new TriggerEffect();
                                    (trigger.targets = new long[1])[0] = piece.id;
                                    trigger.target = rallyTarget;
                                    core.submitInput(trigger);
                                } else {
                                    Diagnostics.logErrorArg(piece, "AI Realm: cannot set rally point for {0}.");
                                }
                            }
                        }
                    }
                }
                // Third pass: each slot without a piece but with a planned position is checked at
                // its stored position and angle against the group 4 models of dispatcher.third.
                for (int slot = builds.size - 1; slot >= 0; slot--) {
                    if (pieceIds.get(slot) == 0L) {
                        Vec3i position = (Vec3i) positions.get(slot);
                        if (position != null) {
                            ChainScore group = (ChainScore) builds.get(slot);
                            PositionSpec spec = group.head().position;
                            int angle = priorities.get(slot);
                            spec.getClass();
                            PlacementError error = spec.checkTile(world, currentActor, position.xPos, position.yPos, position.zPos,
                                    angle, true, models4);
                            // PlacementError.MINE counts as buildable here; any other error means
                            // the spot is blocked.
                            if (error != null && error != PlacementError.MINE) {
                                Piece blocker;
                                // A base-layout slot in groups 13, 49 or 51 whose tile holds a
                                // unit with a validator owned by this actor is dropped entirely.
                                if (group.head().layout.base
                                        && (ArrayUtils.indexOfObject(groups13, group) >= 0
                                                || (ArrayUtils.indexOfObject(groups49, group) >= 0
                                                        || ArrayUtils.indexOfObject(groups51, group) >= 0))
                                        && (blocker = grid.getUnitAtPos(position)) != null && blocker.hasValidator
                                        && blocker.ownership.matchesOwner(currentActor)) {
                                    pieceIds.removeIndex(slot);
                                    builds.removeIndex(slot);
                                    positions.removeIndex(slot);
                                    priorities.removeIndex(slot);
                                    targets.removeIndex(slot);
                                    times.removeIndex(slot);
                                    counts.addCount(-1, group);
                                } else {
                                    // Otherwise every unit on the footprint is listed with "(us)",
                                    // its owner or "(neutral)" for the log, and the slot keeps its
                                    // group with position null and angle -1, so later passes skip
                                    // its placement check.
                                    Vec3i stored = (Vec3i) positions.get(slot);
                                    int storedAngle = priorities.get(slot);
                                    CardinalDirection direction = group.head().layout.mode.pickAlternative(storedAngle);
                                    BoxLayout box = group.head().layout.kind;
                                    int minX = box.getTileX(direction, stored.xPos);
                                    int y = box.getTileY(direction, stored.yPos);
                                    int maxX = box.getMaxX(direction, stored.xPos);
                                    int maxY = box.getMaxY(direction, stored.yPos);
                                    String blockers = "";
                                    for (; y <= maxY; y++) {
                                        for (int x = minX; x <= maxX; x++) {
                                            Piece blocking = grid.getUnitAt(x, y);
                                            if (blocking != null) {
                                                if (blockers.length() > 0) {
                                                    blockers = blockers.concat(", ");
                                                }
                                                StringBuilder builder = new StringBuilder().append(blockers).append(blocking);
                                                String suffix;
                                                if (blocking.hasValidator) {
                                                    if (blocking.ownership.isOwnedBy(currentActor)) {
                                                        suffix = "(us)";
                                                    } else {
                                                        suffix = "(" + blocking.ownership.owner + ")";
                                                    }
                                                } else {
                                                    suffix = "(neutral)";
                                                }
                                                blockers = builder.append(suffix).toString();
                                            }
                                        }
                                    }
                                    Logger logger = Diagnostics.getLogger();
                                    logger.getClass();
                                    logger.logWithArgs(LogLevel.INFO, (Throwable) null,
                                            "AI Realm: blocking structure for {0}: {1}.", group, blockers);
                                    positions.set(slot, null);
                                    priorities.set(slot, -1);
                                }
                                // In both branches the pooled position is returned, since the slot
                                // no longer references it.
                                allocator.releaseRect(position);
                            }
                        }
                    }
                }
                // Only this path returns true, and resetting step to 0 keeps later calls in
                // maintenance.
                realmAi.step = 0;
                return true;
            }
            // Phase -1: the scan runs down without a break, so the model kept is the lowest index
            // in dispatcher.third[0] with the MOD_CREATE objective; no match sends nothing.
            UnitKind kind = UnitKind.FIELD_AMO;
            Model[] models = ((Model[][]) dispatcher.third)[0];
            int modelIndex = models.length - 1;
            Model creator = null;
            for (; modelIndex >= 0; modelIndex--) {
                Model model = models[modelIndex];
                if (model.position.tag == ModObjective.MOD_CREATE) {
                    creator = model;
                }
            }
            if (creator != null) {
                Vec3i target = realmAi.origin;
                // realmAi.origin is non-null here because phase -4 only advanced once it had a
                // center.
                core.sendPositionInput(0, target.xPos, target.yPos, currentActor, creator);
            }
            // The step advances even when no creator model exists.
            realmAi.step++;
        } else {
            // queue neighbor areas that are large or have at least two strong neighbors
            ObjectList links = area.links;
            int linkIndex;
            // A node without a links list counts as having none.
            if (links != null) {
                linkIndex = links.size;
            } else {
                linkIndex = 0;
            }
            linkIndex--;
            for (; linkIndex >= 0; linkIndex--) {
                Link link = (Link) area.links.get(linkIndex);
                Node neighbor = link.first;
                // A link holds both ends, so the end that is not this area is the neighbor.
                if (ArrayUtils.equalsNullSafe(area, neighbor)) {
                    neighbor = link.second;
                }
                if (!neighbor.isSpecial()) {
                    int count = neighbor.count;
                    ObjectList queue = realmAi.subRealms;
                    // Neighbors with a count of at least 400 are queued at once; smaller ones need
                    // two or more linked areas that are flipped, not special and above 25.
                    // Example: a neighbor with count 120 linked to flipped areas of 30, 10 and 50
                    // has two strong links and is queued. The link back to this area counts too
                    // when this area meets the test.
                    if (count >= 400) {
                        queue.add(neighbor);
                    } else {
                        ObjectList neighborLinks = neighbor.links;
                        int neighborIndex;
                        if (neighborLinks != null) {
                            neighborIndex = neighborLinks.size;
                        } else {
                            neighborIndex = 0;
                        }
                        neighborIndex--;
                        int strongNeighbors = 0;
                        for (; neighborIndex >= 0; neighborIndex--) {
                            Link neighborLink = (Link) neighbor.links.get(neighborIndex);
                            Entity next = neighborLink.first;
                            if (ArrayUtils.equalsNullSafe(neighbor, next)) {
                                next = neighborLink.second;
                            }
                            if (next.flipped && !next.isSpecial() && next.count > 25) {
                                strongNeighbors++;
                            }
                        }
                        if (strongNeighbors >= 2) {
                            queue.add(neighbor);
                        }
                    }
                }
            }
            realmAi.step++;
        }
        return false;
    }

    /**
     * Maps the key to autoMetadata, the comparable to transportName, the list to entries, the
     * track to buffer, the options to encodedPayload and the format to config; every other field
     * keeps its default.
     */
    public TerrainSettings(SourceKey key, Comparable comparable, ObjectList list, LinearLayout track, SourceOptions options,
            AlignedWidget format) {
        this.autoMetadata = key;
        this.transportName = comparable;
        this.entries = list;
        this.buffer = track;
        this.encodedPayload = options;
        this.config = format;
    }

    /**
     * Leaves every field at its default; build on such an instance throws listing all five
     * required names: transportName encodedPayload eventMillis uptimeMillis autoMetadata.
     */
    public TerrainSettings() {
    }

    /**
     * entries must hold an ObjectList of RealmAi.
     */
    public RealmAi getEntry(int index) {
        return (RealmAi) ((ObjectList) this.entries).get(index);
    }

    /**
     * Returns the last entry whose realm equals node, or null for no match or an empty list; node
     * must be non-null because equals is called on it.
     */
    public RealmAi findEntry(Node node) {
        ObjectList list = (ObjectList) this.entries;
        int i = list.size;

        while (true) {
            --i;
            if (i < 0) {
                return null;
            }

            RealmAi entry = (RealmAi) list.get(i);
            if (node.equals(entry.realm)) {
                return entry;
            }
        }
    }

    public MapActions getConfig() {
        return (MapActions) this.config;
    }

    /**
     * slot indexes the Buffer2 that is buffer's primary, and the id found there is looked up in
     * the current world; a piece that no longer exists yields null.
     */
    public Model getTypeAt(int slot) {
        World world = ((SessionContext) this.transportName).core.currentWorld();
        Piece piece = world.findPiece(((Buffer2) ((Builder) this.buffer).primary).get(slot));
        return piece != null ? piece.model : null;
    }

    /**
     * Adds the actor's stat for the model to what each realm AI reports through
     * queuedCounts.rankOf. Example: a stat of 3 and realms reporting 1 and 0 give 4.
     */
    public int countOf(Model model) {
        Actor actor = ((SessionContext) this.transportName).core.currentActor();
        int sum = actor.getStat(model);

        for (int i = 0; i < ((ObjectList) this.entries).size; ++i) {
            RealmAi entry = (RealmAi) ((ObjectList) this.entries).get(i);
            sum += entry.queuedCounts.rankOf(model);
        }

        return sum;
    }

    /**
     * Sums countOf over the array from the last model down; an empty array gives 0.
     */
    public int countAll(Model[] models) {
        int sum = 0;
        int i = models.length - 1;

        while (true) {
            if (i < 0) {
                return sum;
            }

            Model model = models[i];
            sum += this.countOf(model);
            --i;
        }
    }

    /**
     * Fills out with the actor's command queue, subtracts the initial price of generated units in
     * the rally queues of crewed pieces, and with resources set also subtracts what the planners
     * and up to two buildable generated models would cost.
     */
    public void collectOverlays(Asset out, boolean resources) {
        SessionContext core = (SessionContext) this.transportName;
        World world = core.core.currentWorld();
        ObjectPool allocator = world.pool;
        Actor actor = core.core.currentActor();
        out.putAll(actor.cmdQueue);

        for (int i = actor.buffs.size - 1; i >= 0; i--) {
            Piece piece = actor.getBuff(i);
            if (piece != null && piece.crewed) {
                int j = 0;

                while (true) {
                    RallyQueue roster = piece.rallyQueue;
                    if (j >= roster.entries.size) {
                        break;
                    }

                    UnitRecord compute = roster.getEntry(j);
                    if (compute.unit.isGen) {
                        // The price is subtracted height - width times; for example height 5 and
                        // width 2 subtract it 3 times, and a zero or negative difference subtracts
                        // nothing.
                        int mark = compute.height - compute.width;

                        for (int reuse = 0; reuse < mark; ++reuse) {
                            out.subtractAll(compute.unit.buildInfo.iniPrice);
                        }
                    }
                    j++;
                }
            }
        }

        // With resources false only the command queue and rally-queue subtractions apply.
        if (resources) {
            // The pooled asset gathers both planner lists and the reserved models before one
            // subtraction, and goes back to the pool afterwards.
            Asset shape = allocator.obtainNode();
            RouteCache path = core.pathing;
            Planner planner = path.planner;
            planner.collectInto(world, actor, shape, (ObjectList) planner.primaryList);
            Planner secondPlanner = path.planner;
            secondPlanner.collectInto(world, actor, shape, (ObjectList) secondPlanner.secondaryList);
            UnitKind kind = UnitKind.FIELD_AMO;
            Model[] models = ((Model[][]) path.level.third)[19];
            // at most two affordable models are reserved
            int length = models.length;
            if (2 <= length) {
                length = 2;
            }
            // length starts at the smaller of the array length and 2 and counts down per added
            // model. Example: with five models where indexes 1 and 3 qualify, both prices are
            // added and the loop stops at 3.
            for (int i = 0; i < models.length; i++) {
                Model model = models[i];
                if (model.isGen && model.buildInfo.canBuildFor(world, actor, false)) {
                    shape.addAll(model.buildInfo.iniPrice);
                    if (--length <= 0) {
                        break;
                    }
                }
            }
            out.subtractAll(shape);
            allocator.releaseNode(shape);
            return;
        }
    }

    /**
     * Adds the piece id to the builder only if the piece is selectable, not docked in a carrier
     * whose bay drives out, not in a frozen group, and not owned by an eliminated owner. Active
     * hangars of group 28 models are left out.
     */
    public void enqueueIfReady(Piece piece) {
        // A null piece is ignored like an unselectable one.
        if (piece != null && piece.selectable) {
            if (!piece.mount.isDocked() || !piece.mount.carrier.mountBay.drivesOut) {
                if (!piece.mount.isGrouped() || !piece.mount.group.info.frozen) {
                    if (!piece.ownership.isEliminated()) {
                        if (piece.hasMountBay && piece.rally.rallyEnabled) {
                            TaskDispatcher attacc = ((SessionContext) this.transportName).pathing.level;
                            UnitKind level = UnitKind.FIELD_AMO;
                            Model[] otherSide = ((Model[][]) attacc.third)[28];
                            if (ArrayUtils.indexOfObject(otherSide, piece.model) >= 0) {
                                return;
                            }
                        }

                        ((Builder) this.buffer).addValue(piece.id);
                    }
                }
            }
        }
    }

    /**
     * Unpacks the 15-bit colors from packColor back to 8-bit channels with the low 3 bits zero,
     * and stores each channel's min and max over sorted[lower..upper]. For example, 0x21F gives r
     * 248, g 128, b 0. An empty range leaves min 255 and max 0.
     */
    public void computeColorBounds(ColorBox2 quantizer) {
        int min_r = 255;
        int min_g = 255;
        int min_b = 255;
        int max_r = 0;
        int max_g = 0;
        int max_b = 0;

        // lower and upper are inclusive indexes into sorted.
        for (int i = quantizer.lower; i <= quantizer.upper; ++i) {
            int color = this.sorted[i];
            int r = (color & 0x1f) << 3;
            // Shifting right by 2 and masking with 248 moves green bits 5-9 to bits 3-7 in one
            // step; blue takes bits 10-14 the same way with a shift of 7. For example 0x7FFF gives
            // 248 on all three channels.
            int g = (color >> 2) & 248;
            int b = (color >> 7) & 248;
            if (r > max_r) {
                max_r = r;
            }

            if (r < min_r) {
                min_r = r;
            }

            if (g > max_g) {
                max_g = g;
            }

            if (g < min_g) {
                min_g = g;
            }

            if (b > max_b) {
                max_b = b;
            }

            if (b < min_b) {
                min_b = b;
            }
        }

        quantizer.rmin = min_r;
        quantizer.rmax = max_r;
        quantizer.gmin = min_g;
        quantizer.gmax = max_g;
        quantizer.bmin = min_b;
        quantizer.bmax = max_b;
    }

    /**
     * autoMetadata must hold a HashMap; a value put under an existing key replaces the old one.
     */
    public void putAutoMetadata(String key, String value) {
        HashMap metadata = (HashMap) this.autoMetadata;
        if (metadata == null) {
            throw new IllegalStateException("Property \"autoMetadata\" has not been set");
        } else {
            metadata.put(key, value);
        }
    }

    /**
     * Gathers the names of all missing required properties into one IllegalStateException instead
     * of failing at the first. config is reported as eventMillis and entries as uptimeMillis;
     * buffer, read as Integer, is not checked and may be null.
     */
    public h_2 build() {
        String set;
        // Each name carries a leading space, so with only transportName and autoMetadata missing
        // the message reads "Missing required properties: transportName autoMetadata".
        if ((String) this.transportName == null) {
            set = " transportName";
        } else {
            set = "";
        }

        if ((k) this.encodedPayload == null) {
            set = set + " encodedPayload";
        }

        if ((Long) this.config == null) {
            set = set + " eventMillis";
        }

        if ((Long) this.entries == null) {
            set = set + " uptimeMillis";
        }

        if ((HashMap) this.autoMetadata == null) {
            set = set + " autoMetadata";
        }

        if (!set.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + set);
        } else {
            return new h_2((String) this.transportName, (Integer) this.buffer, (k) this.encodedPayload,
                    (Long) this.config, (Long) this.entries, (HashMap) this.autoMetadata);
        }
    }

    /**
     * Adds up getRallyCount over the actor's pieces whose bay drives out; pieces without a bay are
     * skipped and an actor without buffs gives 0.
     */
    public int sumStorage() {
        int total = 0;
        Actor actor = ((SessionContext) this.transportName).core.currentActor();
        int i = actor.buffs.size - 1;

        while (true) {
            if (i >= 0) {
                Piece piece = actor.getBuff(i);
                if (!piece.hasMountBay || !piece.mountBay.drivesOut) {
                    --i;
                    continue;
                }

                total += piece.rally.getRallyCount();
                --i;
                continue;
            }

            return total;
        }
    }
}
