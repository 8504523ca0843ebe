/*
 * Executes game commands ("alters") against a World through eight fixed handler instances, each
 * choosing its behaviour by the integer kind it was built with. invoke is the entry point. Join,
 * kick, quit and swap commands are rebroadcast through the world's pulse as BoundHandler tasks
 * when the world has a parent, and applied directly otherwise. Init, make, send and sync commands
 * always run in place. apply offers the direct join, kick, leave and transfer effects, and the
 * three static methods expose them as well. The make command prepares the world: it syncs random
 * seeds, can rearrange the map by blocks, assigns technologies, and swaps in a timed id source and
 * a new pulse.
 */
package ai2;

import actor.Actor;
import actor.ActorLabel;
import actor.ActorRef;

import alter.Alter;
import alter.AlterVisitor;
import alter.InitAlter;
import alter.JoinAlter;
import alter.KickAlter;
import alter.MakeAlter;
import alter.QuitAlter;
import alter.SendAlter;
import alter.SwapAlter;
import alter.SyncAlter;

import app.arena.MapGrid;
import app.arena.SpawnEntry;
import app.arena.Turf;

import app.codec.CompassPoint;
import app.codec.Movement;
import app.codec.RouteState;
import app.codec.TargetRef;
import app.codec.TileType;
import app.codec.Vec3i;

import app.collect.Builder;
import app.collect.LongKeyCache;
import app.collect.ObjectList;
import app.collect.RankedList;
import app.collect.RingBuffer;

import app.crash.Diagnostics;

import app.editor.AbstractFontRenderer;

import app.geometry2.Point;

import app.ids.IntCode;
import app.ids.Suid;

import app.model3.GridArea;

import app.model5.Piece;
import app.model5.SequentialIdGenerator;
import app.model5.TimedIdGenerator;

import app.pulse.JoinData;
import app.pulse.WorldPulse;

import app.timecontrol.TurnTracker;

import codec2.ActionTask;
import codec2.ActorInput;
import codec2.BoundHandler;
import codec2.InputBatch;
import codec2.InputHandler;


import app.error2.ArenaException;

import game.GameState;
import game.Scenario;

import game.mission.World;

import spawn.SpawnTable;
import spawn.SteerMode;

import app.math.MathUtil;

/**
 * The only field is the final kind, so each shared constant behaves the same for every world and
 * alter it is given.
 */
public final class CommandHandler implements AlterVisitor, InputHandler {

   //=================//
    //   Constants    //
   //=================//

    /** Handles InitAlter */
    public static final CommandHandler UPDATE = new CommandHandler(0);
    /** Handles JoinAlter */
    public static final CommandHandler JOIN = new CommandHandler(1);
    /** Handles KickAlter */
    public static final CommandHandler CANCEL = new CommandHandler(2);
    /** Handles MakeAlter */
    public static final CommandHandler SYNC = new CommandHandler(3);
    /** Handles QuitAlter */
    public static final CommandHandler LEAVE = new CommandHandler(4);
    /** Handles SendAlter */
    public static final CommandHandler ACTION = new CommandHandler(5);
    /** Handles SwapAlter */
    public static final CommandHandler TRANSFER = new CommandHandler(6);
    /** Handles SyncAlter */
    public static final CommandHandler DEFAULT = new CommandHandler(7);
    /**
     * A sync command bound to the DEFAULT handler, built once so it can be reused.
     */
    public static final SyncAlter NOOP = new SyncAlter(DEFAULT);

    // selects which alter type this handler processes
    public final int kind;

    /**
     * Kinds 0 to 7 match the constants above. invoke treats any other value like 7, and apply
     * casts the alter for anything but 1, 2 and 4 to a swap.
     */
    public CommandHandler(int k) { kind = k; }

    //=================//
    //   Visitor       //
    //=================//

    @Override
    public void apply(World w, Alter p) {
        // Each case casts p to the alter type of its kind, so p must match the handler that
        // receives it. Kinds 1, 2 and 4 give the same effects as invoke's local branch.
        switch (kind) {
            case 1 -> applyJoin(w, (JoinAlter) p);
            case 2 -> {
                // Unlike applyLeave, a kick only unseats the user and clears the leader; the
                // actor's label keeps its name, tint and technology.
                var s = w.getActorByUser(((KickAlter) p).targetId);
                if (s != null) {
                    s.clearUser();
                    s.leader = null;
                }
            }
            case 4 -> applyLeave(w, (QuitAlter) p);
            default -> applyTransfer(w, (SwapAlter) p);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void invoke(World c, Alter p) {
        // Kinds 1, 2, 4 and 6 forward the alter through the pulse when the world has a parent, and
        // change the world directly only when it has none. The other kinds always act in place.
        switch (kind) {
            case 0 -> {
                var w = c;
                InitAlter init = (InitAlter) p;
                Scenario f = w.board;
                GameState s = w.state;
                // Nothing in this case happens unless the tracker reports isInit.
                if (s.owner.isInit()) {
                    // Before players have joined, unowned auto-spawn units are removed from the
                    // world entirely.
                    if (!s.route.joined) {
                        int i = 0;
                        while (i < w.getUnitCount()) {
                            var unit = w.getUnit(i);
                            if (!unit.hasUser() && unit.autoSpawn) {
                                w.removeUnit(i);
                                // The index is not advanced after a removal because the next unit
                                // shifts down into slot i; incrementing would skip it.
                                continue;
                            }
                            i++;
                        }
                    }
                    for (int i = 0; i < w.getUnitCount(); i++) {
                        var unit = w.getUnit(i);
                        var host = w.host;
                        // A unit is placed only when the host is absent or ready, and the unit is
                        // unowned, auto-spawning, still void, has spawn points and has a
                        // commander. A void unit that already has a user is left for applyJoin to
                        // place.
                        boolean place = (host == null || host.value == null || ((Suid) host.value).isReady())
                                && (!unit.hasUser() && unit.autoSpawn && unit.state.isVoid()
                                && unit.stance.hasSpawns() && SpawnTable.findCommander(unit) != null);
                        if (place) {
                            // State is set before the label check below, so a freshly placed unit
                            // also counts as non-void and gets a random root if it has no info
                            // yet.
                            unit.setState(game2.GameState.PLAY, w.state.owner.turns);
                        }
                        if (!unit.state.isVoid() && unit.getInfo() == null) {
                            // Roots are drawn with leftStyle, so the choice follows the seed the
                            // make command may have synced.
                            unit.label.ref = f.findRootByOrder(s.leftStyle);
                        }
                        if (place) {
                            var table = unit.stance;
                            // The id source supplies the count handed to placeSpawns for this
                            // unit.
                            long count = w.idSource.countFor(unit);
                            table.placeSpawns(w, count, unit, SpawnTable.findCommander(unit));
                        }
                    }
                    // Started with the init command's time only after every unit has been
                    // processed.
                    s.owner.start(init.time);
                }
            }
            case 1 -> {
                JoinAlter a = (JoinAlter) p;
                var w = c;
                // With a parent, the join is wrapped with the JOIN constant and broadcast instead
                // of being applied here.
                if (w.hasParent()) {
                    w.pulse.broadcast(new BoundHandler(JOIN, a));
                } else {
                    applyJoin(w, a);
                }
            }
            case 2 -> {
                KickAlter k = (KickAlter) p;
                var w = c;
                if (w.hasParent()) {
                    w.pulse.broadcast(new BoundHandler(CANCEL, k));
                    break;
                }

                var s = w.getActorByUser(k.targetId);

                // A kick for a user who holds no actor is ignored.
                if (s == null) break;

                s.clearUser();
                s.leader = null;
            }
            case 3 -> {
                MakeAlter a = (MakeAlter) p;
                World w = c;
                GameState s = w.state;
                Scenario f = w.board;

                // The same seed goes to both styles and to the world's timeline so all three random
                // sources stay in step.
                if (s.route.syncSeed) {
                    var seedVal = a.spec.seed;
                    s.leftStyle.seed = seedVal;
                    s.rightStyle.seed = seedVal;
                    // The pulse may still be null here; in that case only the two styles are
                    // seeded.
                    if (w.pulse != null) w.pulse.randomSeed = seedVal;
                }

                // In the selection, left and top are the numbers of blocks across and down in the
                // new layout, and width and height are the size of one block in tiles. Example:
                // left 4, top 3 and 8x8 blocks give a 32x24 result, while a 64x48 grid holds 8x6 =
                // 48 source blocks.
                if (s.hasSelection()) {
                    GridArea a1 = s.selection;
                    MapGrid b = w.grid;
                    int width1 = a1.left;
                    int height1 = a1.top;
                    int tWidth1 = a1.width;
                    int tHeight1 = a1.height;
                    int width = tWidth1 * width1;
                    int height = tHeight1 * height1;
                    int x = b.width;
                    int y = b.height;
                    int iCnt = x / tWidth1;
                    int jCnt = y / tHeight1;
                    int[] scratch = MathUtil.scratch;
                    // The grid is first widened by the new layout's width (to 96 in the example)
                    // so moved blocks can be written to the right of the old map without
                    // overwriting it. Its height becomes the larger of the two heights.
                    b.resizeIfChanged(x + width, Math.max(y, height), 0);
                    // Source blocks are listed row by row. Every block that contains a unit is
                    // pushed to the front so those are moved first, and preselected counts them.
                    ObjectList<Point> toMove = new ObjectList<>(iCnt * jCnt, true);
                    int preselected = 0;

                    for (int i = 0; i < jCnt; i++) {
                        for (int j = 0; j < iCnt; j++) {
                            var c1 = Point.of(j, i);
                            if (a1.containsUnit(j, i, w)) {
                                toMove.insertAt(0, c1);
                                preselected++;
                            } else {
                                toMove.add(c1);
                            }
                        }
                    }

                    // twoDim collects destination slots for the preselected blocks, starting from
                    // one random slot; it holds at least one slot even when no block contains a
                    // unit.
                    ObjectList<Point> twoDim = new ObjectList<>(width1 * height1, true);
                    twoDim.add(Point.of(
                            s.leftStyle.nextInt(width1),
                            s.leftStyle.nextInt(height1)));

                    // spread the remaining targets by picking the best of 10 random candidates
                    while (twoDim.size < preselected) {
                        // Each round keeps the candidate whose nearest already chosen slot is
                        // farthest away, by squared distance. For example, candidates at 2 and 13
                        // from their nearest slots: the one at 13 wins.
                        Point best = null;
                        long maxVal = Long.MIN_VALUE;
                        for (int i = 0; i < 10; i++) {
                            Point rndD;
                            // Candidates already chosen are redrawn, so each slot appears once.
                            do {
                                rndD = Point.of(
                                        s.leftStyle.nextInt(width1),
                                        s.leftStyle.nextInt(height1));
                            } while (twoDim.contains(rndD, false));

                            long minDist = Long.MAX_VALUE;
                            for (int j = 0; j < twoDim.size; j++) {
                                Point a2 = twoDim.get(j);
                                long dist = rndD.distanceSquared(a2.x, a2.y);
                                if (dist < minDist) minDist = dist;
                            }
                            if (minDist > maxVal) {
                                maxVal = minDist;
                                best = rndD;
                            }
                        }
                        twoDim.add(best);
                    }

                    // The remaining free slots, in row order, serve the blocks without units.
                    ObjectList<Point> exclWorlds = new ObjectList<>(width1 * height1, true);
                    for (int i = 0; i < height1; i++) {
                        for (int j = 0; j < width1; j++) {
                            var pt = Point.of(j, i);
                            if (!twoDim.contains(pt, false)) {
                                exclWorlds.add(pt);
                            }
                        }
                    }
                    // Preselected blocks are taken from the front in order and given a random
                    // spread slot. After that, random remaining blocks get random free slots. This
                    // stops when blocks or free slots run out, and any leftover blocks are not
                    // moved.
                    while (toMove.size > 0 && exclWorlds.size > 0) {
                        Point c1;
                        Point source;
                        if (preselected > 0) {
                            c1 = toMove.removeAt(0);
                            source = twoDim.removeAt(s.leftStyle.nextInt(twoDim.size));
                            preselected--;
                        } else {
                            c1 = toMove.removeAt(s.leftStyle.nextInt(toMove.size));
                            source = exclWorlds.removeAt(s.leftStyle.nextInt(exclWorlds.size));
                        }
                        // Source corner in old tiles, and destination corner past the old width x.
                        // For example, with 8x8 blocks, block (2,1) moving to slot (3,0) goes from
                        // (16,8) to (88,0).
                        int p1X = c1.x * tWidth1;
                        int p1Y = c1.y * tHeight1;
                        int p2X = source.x * tWidth1 + x;
                        int p2Y = source.y * tHeight1;

                        World aSide = b.world;
                        Scenario game = aSide.board;
                        for (int ey = 0; ey < tHeight1; ey++) {
                            for (int ex = 0; ex < tWidth1; ex++) {
                                // The row stride is the grid width read after the widening resize.
                                SpawnEntry[] tiles = b.cells;
                                int ix = b.width;

                                int from = p1X + ex + (p1Y + ey) * ix;
                                // Each tile reference moves to the destination, and its old cell
                                // gets a fresh blank entry on the board's first turf, so no entry
                                // sits in both places.
                                tiles[p2X + ex + (p2Y + ey) * ix] = tiles[from];

                                var nof = (Turf) game.turfs.get(0);
                                var tar = new SpawnEntry();
                                tar.position = null;
                                tar.turf = nof;
                                tar.active = false;
                                tar.leftObject = null;
                                tar.rightObject = null;
                                tar.centerObject = null;
                                tar.status = TileType.NONE;
                                tiles[from] = tar;
                            }
                        }

                        // tile offset in fixed-point position units
                        int delTmp = (p2X - p1X) << 10;
                        // Example: the move from (16,8) to (88,0) is 72 tiles right and 8 up,
                        // giving offsets of 73728 and -8192.
                        int fvtTmp = (p2Y - p1Y) << 10;

                        // Only pieces standing inside the source block are shifted; their tile is
                        // checked before the offset is applied.
                        for (int i = 0; i < aSide.getPieceCount(); i++) {
                            Piece e = aSide.getPieceAt(i);
                            Vec3i oriPos = e.placed.position;
                            if (oriPos.xTile() < p1X || oriPos.xTile() >= p1X + tWidth1 ||
                                    oriPos.yTile() < p1Y || oriPos.yTile() >= p1Y + tHeight1) {
                                continue;
                            }

                            oriPos.offsetXY(delTmp, fvtTmp);
                            if (e.hasTrail) {
                                // The route is walked from head through previous links. Points
                                // inside the block are shifted and invalid points are skipped. The
                                // first valid point outside the block cuts the chain via
                                // unlinkOutside and ends the walk.
                                RouteState p3 = e.routeChain.head;
                                while (p3 != null) {
                                    Vec3i dot = p3.position;
                                    if (dot.isValid()) {
                                        int snapX = dot.xTile();
                                        int snapY = dot.yTile();
                                        if (snapX < p1X || snapY < p1Y || snapX >= p1X + tWidth1 || snapY >= p1Y + tHeight1) {
                                            e.routeChain.unlinkOutside(aSide);
                                            p3 = null;
                                        } else {
                                            dot.offsetXY(delTmp, fvtTmp);
                                            p3 = p3.previous;
                                        }
                                        continue;
                                    }
                                    p3 = p3.previous;
                                }
                            }
                            if (e.hasTarget) {
                                TargetRef oriEp = e.targetHolder.ref;
                                // A target that is only a position is shifted with the piece if it
                                // lies inside the block, and dropped otherwise. Targets that refer
                                // to a piece are handled in the next loop.
                                if (!oriEp.isSet()) {
                                    Vec3i epPos = oriEp.pos;
                                    if (epPos.isValid()) {
                                        int epX = epPos.xTile();
                                        int epY = epPos.yTile();
                                        if (epX < p1X || epY < p1Y || epX >= p1X + tWidth1 || epY >= p1Y + tHeight1) {
                                            e.targetHolder.dropTarget();
                                        } else {
                                            epPos.offsetXY(delTmp, fvtTmp);
                                        }
                                    }
                                }
                            }
                        }
                        // This runs after every piece of the block has moved, so a target that
                        // refers to a piece copies that piece's already shifted position. Targets
                        // whose piece no longer resolves are dropped.
                        for (int i = 0; i < aSide.getPieceCount(); i++) {
                            var e = aSide.getPieceAt(i);
                            if (e.hasTarget) {
                                var oriEp = e.targetHolder.ref;
                                if (oriEp.isSet()) {
                                    Piece oEp = oriEp.resolve(aSide);
                                    if (oEp != null) {
                                        var pos = oEp.placed.position;
                                        oriEp.pos.assign(pos);
                                    } else {
                                        e.targetHolder.dropTarget();
                                    }
                                }
                            }
                        }
                    }
                    // The grid is then cut down to the new layout size, with -x passed as the
                    // shift, the offset at which all blocks were written.
                    b.resizeIfChanged(width, height, -x);

                    Turf open = null;
                    Turf closed = null;
                    Turf neutral = null;

                    // closed is the first turf without restrictedA and neutral is the second one.
                    // If the board has fewer such turfs, they stay null.
                    for (int i = 0; i < f.getTurfCount(); i++) {
                        var turf = f.getTurfAt(i);
                        if (turf.restrictedA) {
                            if (open == null) open = turf;
                        } else if (closed == null) {
                            closed = turf;
                        } else if (neutral == null) {
                            neutral = turf;
                        }
                    }

                    // Tiles to change are gathered first and updated only after a full scan, so
                    // each pass judges every tile by the turf it had when the pass began.
                    var inputBuffer = new ObjectList<SpawnEntry>(128, true);

                    // smooth the tiles along the block borders
                    for (int ii = 0; ii < 3; ii++) {
                        for (int iy = 0; iy < height; iy++) {
                            for (int ix = 0; ix < width; ix++) {
                                // Pass 0 (and pass 2) looks at the first and last row and column
                                // of every block, and pass 1 at the second and second-to-last.
                                // With 8-wide blocks, pass 0 takes x = 0, 7, 8, 15 and pass 1
                                // takes x = 1, 6, 9, 14.
                                if ((ix - (ii % 2)) % tWidth1 == 0
                                        || (iy - (ii % 2)) % tHeight1 == 0
                                        || (ix + (ii % 2) + 1) % tWidth1 == 0
                                        || (iy + (ii % 2) + 1) % tHeight1 == 0) {

                                    int openCnt = 0;
                                    int neutCnt = 0;
                                    for (int i = 0; i < CompassPoint.ALL.length; i++) {
                                        var facing = CompassPoint.ALL[i];

                                        var tar = b.getCell(facing.getDx() + ix, facing.getDy() + iy);
                                        // Null neighbours are left out of both counts.
                                        if (tar == null) continue;

                                        if (tar.turf.restrictedA) {
                                            openCnt++;
                                        } else {
                                            neutCnt++;
                                        }
                                    }

                                    int cnt = openCnt + neutCnt;
                                    if (cnt > 0) {
                                        // percent is the share of neighbours without restrictedA,
                                        // using integer division; for example, 5 of 8 gives 62.
                                        int percent = neutCnt * 100 / cnt;
                                        SpawnEntry tile = b.getCell(ix, iy);
                                        if (ii == 2) {
                                            // In the last pass, any border tile whose counted
                                            // neighbours all lack restrictedA is set to neutral,
                                            // whatever its own turf.
                                            if (percent >= 100) {
                                                inputBuffer.add(tile);
                                            }
                                        } else if (tile.turf.restrictedA) {
                                            // In passes 0 and 1, a restrictedA tile turns closed
                                            // when more than half its neighbours lack the flag.
                                            // When the share is above 30 and at most 50, it turns
                                            // closed with 78 chances in 100 (draws 0 to 77).
                                            if (percent > 50) {
                                                inputBuffer.add(tile);
                                            } else if (percent > 30) {
                                                int value = s.leftStyle.nextInt(100);
                                                if (value <= 77) {
                                                    inputBuffer.add(tile);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        var buffer = new Object[inputBuffer.size];
                        while (inputBuffer.size > 0) {
                            var tile = inputBuffer.removeAt(inputBuffer.size - 1);
                            boolean before = tile.turf.restrictedA;
                            if (ii == 2) {
                                tile.setTurf(w, neutral);
                            } else {
                                tile.setTurf(w, closed);
                            }
                            // removeMatching is called only when the new turf flipped restrictedA.
                            if (before != tile.turf.restrictedA) tile.turf.removeMatching(w, tile);
                        }
                    }
                    b.resize(b.width, b.height, 0, 0);
                }

                // The configured root is applied only if its id equals ONE_KEY or the turn value
                // is at least 14; otherwise it is logged as unavailable.
                var m = s.route.config;
                if (m != null) {
                    ActorRef rn = w.board.getRootById(m);
                    if (rn != null && (ActorRef.ONE_KEY.equals(rn.id) || s.turn >= 14)) {
                        for (int i = 0; i < w.getUnitCount(); i++) {
                            var unit = w.getUnit(i);
                            // From turn value 6 on, units whose definition lacks rootAnyTec keep
                            // their current label.
                            if (!unit.def.rootAnyTec && s.turn >= 6) continue;

                            var l = unit.label;
                            l.ref = rn;
                            // fallbackRef is also set; applyLeave restores it when the turn value
                            // is at least 14.
                            l.fallbackRef = rn;
                        }
                    } else {
                        Diagnostics.logDetail(s.route.config.value, "Selected initial technology not available: {0}.");
                    }
                }

                for (int i = 0; i < w.getUnitCount(); i++) {
                    var unit = w.getUnit(i);
                    // Each unit's queued commands are copied into its pending map.
                    unit.pendingCmds.putAll(unit.cmdQueue);
                }

                var acc = a.time;
                // The tracker is replaced by a fresh one in the INIT state, starting at the make
                // command's time.
                s.owner = new TurnTracker(app.timecontrol.GameState.INIT, acc, 0L);
                if (s.route.dirty && s.turn >= 6) {
                    var tidg = new TimedIdGenerator(w);
                    // The timed generator only replaces a sequential generator (kind 1) whose
                    // current id is still below rangeSize. Either failure throws before the
                    // world's id source or pulse is changed.
                    if (w.idSource.getKind() != 1) {
                        throw new ArenaException("ID Generator not of type 'Increasing'.", 0);
                    }

                    var sidg = (SequentialIdGenerator) w.idSource;
                    if (sidg.current >= TimedIdGenerator.rangeSize) {
                        throw new ArenaException("ID Generator is initialized with too large ID = " + sidg.current + ".", 0);
                    }

                    w.idSource = tidg;
                    var pulse = new WorldPulse(w);
                    long tt = w.state.ownerInfo.span;
                    pulse.handleIfNoneOf = 320L;
                    // Limits are divided by the span. For example, a span of 50 gives mergeConfig
                    // 60, frameCounter 7200, jamThreshold 3600, jamRatio 1800 and maskBias 2200. A
                    // span of 0 throws ArithmeticException.
                    pulse.mergeConfig = 3000L / tt;
                    pulse.frameCounter = 360000L / tt;
                    pulse.pendingInput = pulse.mergeConfig;
                    pulse.jamThreshold = 180_000L / tt;
                    pulse.turnReservoir = pulse.mergeConfig;
                    pulse.jamRatio = 90000L / tt;
                    pulse.initialCup = 3;
                    pulse.maskBias = 110000L / tt;
                    pulse.counterTable = new RankedList(32);
                    pulse.secondaryCounterTable = new RankedList(32);
                    pulse.pendingInputs = new RingBuffer(1024, 0);
                    pulse.primaryDelayLine = new LongKeyCache(32);
                    pulse.secondaryDelayLine = new LongKeyCache(32);
                    pulse.delayQueue = new Builder(128, 4);
                    pulse.chronoGroups = new RingBuffer(32, 0);
                    pulse.initialize();
                    // The pulse is attached only after initialize, and fog is set up after it.
                    w.pulse = pulse;
                    w.grid.initFog();

                    var hm = w.grid.mapData;
                    if (w.state.route.dirty) {
                        // Map progress is reduced by 360000 and passed through clampToRange with
                        // the total before the spawn percentage is recomputed.
                        hm.progress = MathUtil.clampToRange(hm.progress - 360000L, hm.total);
                        hm.updateSpawnPercent();
                    }
                }

                // Below turn value 11, reverse is cleared and movable models lose CAST and PATH
                // movement.
                if (s.turn < 11) {
                    s.route.reverse = false;
                    for (int i = f.getModelCount() - 1; i >= 0; --i) {
                        var model = f.getModelAt(i);
                        if (!model.isMov) continue;
                        var mx = model.mountData;
                        if (mx.gig == Movement.CAST || mx.gig == Movement.PATH) {
                            mx.gig = Movement.NONE;
                        }
                    }
                }
                // Below 15, FULL_TOTAL steering is lowered to FULL.
                if (s.turn < 15 && s.route.filter == SteerMode.FULL_TOTAL) {
                    s.route.filter = SteerMode.FULL;
                }
            }
            case 4 -> {
                QuitAlter k = (QuitAlter) p;
                var w = c;
                if (w.hasParent()) {
                    w.pulse.broadcast(new BoundHandler(LEAVE, k));
                } else {
                    applyLeave(w, k);
                }
            }
            case 5 -> {
                SendAlter b = (SendAlter) p;
                var w = c;
                ActorInput input = (ActorInput) b.input;
                // The input runs with the sender's player id and the current turn count.
                input.process(w, b.playerId, w.state.owner.turns);
            }
            case 6 -> {
                SwapAlter z = (SwapAlter) p;
                var w = c;
                if (w.hasParent()) {
                    w.pulse.broadcast(new BoundHandler(TRANSFER, z));
                } else {
                    applyTransfer(w, z);
                }
            }
            default -> {
                SyncAlter a = (SyncAlter) p;
                var w = c;
                WorldPulse pulse = w.pulse;
                if (pulse != null) {
                    // With a pulse, a snapshot is broadcast as an ActionTask, and the batch items
                    // are then applied in array order.
                    if (a.snapshot != null) {
                        pulse.broadcast(new ActionTask(a, 0));
                    }
                    Object state = a.state;
                    if (state != null) {
                        InputBatch batch = (InputBatch) state;
                        for (var i = 0; i < batch.items.length; i++) {
                            batch.items[i].apply(w);
                        }
                        WorldPulse current = w.pulse;
                        if (current != null && current.deferredActions != null) {
                            long lim = current.world.currentState().state.owner.turns - 1L;
                            // Deferred actions whose offset is below the current turn count minus
                            // one are removed. For example, at turn 10, offsets up to 8 go and 9
                            // stays. The loop runs backwards so removeAt does not shift entries
                            // not yet visited.
                            for (int i = current.deferredActions.size - 1; i >= 0; --i) {
                                if (current.deferredActions.get(i).offset < lim)
                                    current.deferredActions.removeAt(i);
                            }
                        }
                    }
                    TurnTracker owner = w.state.owner;
                    long start = owner.turns;
                    // Polled input for the starting turn is run until the tracker has moved one
                    // turn past start.
                    while (owner.turns < start + 1L) {
                        pulse.pollInput(start).run(w);
                    }

                    Long dt = a.time;
                    if (dt != null) {
                        long tk = w.state.ownerInfo.span;
                        // Only the part of the reported time beyond one span is added; for
                        // example, 65 with a span of 50 adds 15.
                        w.state.owner.elapsed.millis += dt - tk;
                    }
                } else {
                    // Without a pulse, the snapshot is queued on the state's scheduler and units
                    // are ticked directly.
                    if (a.snapshot != null) {
                        w.state.snapshot.scheduler.enqueue(a);
                    }

                    AbstractFontRenderer.tickUnits(w);
                    Long dt = a.time;
                    if (dt != null) {
                        // The reported time is added if present; otherwise one span is added.
                        w.state.owner.addElapsed(dt);
                        return;
                    }
                    var st = w.state;
                    st.owner.addElapsed(st.ownerInfo.span);
                }
            }
        }
    }

    /**
     * Joins the player to the actor in the given seat, applies the optional join data to its
     * label, gives it a root if it still has none, and places its spawns when it is still void. A
     * player who already holds an actor is ignored.
     */
    public static void applyJoin(World w, JoinAlter c) {
        if (w.getActorByUser(c.playerId) != null) return;
        var la = w.findActor(c.seat);
        la.setUser(c.playerId, w);

        Object obj = c.options;
        if (obj != null) {
            JoinData jd = (JoinData) obj;
            ActorLabel lb = la.label;

            lb.text = jd.name;
            lb.cachedLocale = null;
            lb.info = jd.description;

            int bTint = jd.value;
            // A value of 0 means the definition's tint.
            if (bTint == 0) bTint = la.def.tint;

            // A requested tint equal to the actor's current colour keeps the stored label tint.
            // Otherwise the tint is kept only if no actor already shows it; this actor cannot
            // match, since its colour differs. The definition's tint is stored as 0, so value 0
            // with a current colour unlike the definition stores 0.
            if (bTint != la.argb()) {
                // a tint already used by another actor is not taken over
                Actor taken = null;
                for (int i = 0; i < ((ObjectList<?>) w.units.primary).size; i++) {
                    Actor other = (Actor) w.units.getItem(i);
                    if (other.argb() == bTint) {
                        taken = other;
                        break;
                    }
                }
                if (taken != null) {
                    bTint = la.label.tint;
                } else if (bTint == la.def.tint) {
                    bTint = 0;
                }
            } else {
                bTint = la.label.tint;
            }
            lb.tint = bTint;

            IntCode techCode = jd.tech;
            // A tech code applies only when the actor's definition has no fixed root.
            if (techCode != null && la.def.root == null) {
                lb.ref = w.board.getRootById(techCode);
            }
            lb.icon = jd.primaryPicture;
            lb.fallbackIcon = jd.secondaryPicture;
        }

        // Falls back to a random root from leftStyle when the label still has no info.
        if (la.getInfo() == null) {
            Diagnostics.logInfo("No Tech Selected (or via Editor): Join doesn't have a 'tech' defined (picking random one).");
            la.label.ref = w.board.findRootByOrder(w.state.leftStyle);
        }
        la.leader = c.senderId;
        // Unlike the init command, spawns are placed here before the state becomes PLAY.
        if (la.state.isVoid()) {
            var st = la.stance;
            long sharedVal = w.idSource.countFor(la);
            st.placeSpawns(w, sharedVal, la, SpawnTable.findCommander(la));
            la.setState(game2.GameState.PLAY, w.state.owner.turns);
        }
    }

    /**
     * Frees the quitting player's actor. While the tracker reports isInit, the label is also
     * cleared, restoring the fallback root at turn value 14 and above and setting no root below
     * that.
     */
    public static void applyLeave(World w, QuitAlter k) {
        var s = w.getActorByUser(k.playerId);
        if (s != null) {
            s.clearUser();
            s.leader = null;
            var g = w.state;
            var mot = g.owner;
            if (mot.isInit()) {
                ActorLabel q = s.label;
                q.text = null;
                q.cachedLocale = null;
                q.info = null;
                q.tint = 0;
                if (g.turn >= 14) {
                    var rn = q.fallbackRef;
                    q.ref = rn;
                } else {
                    q.ref = null;
                }

                q.icon = null;
                q.fallbackIcon = null;
            }
        }
    }

    /**
     * Moves the player from their current actor to the one in the given seat, carrying over the
     * leader. Nothing changes if the seat is empty or not playing, or if the player has no actor
     * or already holds that seat.
     */
    public static void applyTransfer(World w, SwapAlter x) {
        var h0 = w.getActorByUser(x.playerId);
        var h1 = w.findActor(x.seat);
        if (h1 == null || h1.state != game2.GameState.PLAY) return;
        if (h0 == null || h0.equals(h1)) return;

        h1.setUser(x.playerId, w);
        h0.clearUser();
        h1.leader = h0.leader;
        h0.leader = null;
    }
}
